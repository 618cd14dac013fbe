/*
 * Carries the same properties as SixProductAge except that id is an int, so an unset id reads as 0
 * rather than null. Each setter stores its argument unchanged and each getter returns it. Java
 * serialization also writes any non-null product.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

public class SixProductForAgeItem implements Serializable{
	private String forage;
	private int id;
	private String logo;
	private String logoon;
	private String name;
	private SixProduct product;
	public String getForage() {
		return forage;
	}
	public int getId() {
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
	public void setId(int id) {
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
