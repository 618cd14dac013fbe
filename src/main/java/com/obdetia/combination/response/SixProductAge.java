/*
 * Holds one age-grouped entry as plain get/set properties: four text fields, a string id and one
 * nested SixProduct, all null until set. Because it implements Serializable, Java serialization of
 * a non-null product also needs SixProduct to be serializable.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

public class SixProductAge implements Serializable{
	private String forage;
	private String id;
	private String logo;
	private String logoon;
	private String name;
	private SixProduct product;
	public String getForage() {
		return forage;
	}
	public String getId() {
		return id;
	}
	public String getLogo() {
		return logo;
	}
	public String getLogoon() {
		return logoon;
	}
	public String getName() {
		return name;
	}
	public SixProduct getProduct() {
		return product;
	}
	public void setForage(String forage) {
		this.forage = forage;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setLogoon(String logoon) {
		this.logoon = logoon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProduct(SixProduct product) {
		this.product = product;
	}
}
