/*
 * Holds one scene entry: an id, a scene number, a picture string and a nested SixProduct. It
 * implements Serializable, so serializing an instance also requires the held product to be
 * serializable or null.
 */
package com.obdetia.combination.response;

import java.io.Serializable;

public class MyClassEightSeanItem implements Serializable{
	private int id;
	private String picture;
	private SixProduct product;
	private int scene;
	public int getId() {
		return id;
	}
	public String getPicture() {
		return picture;
	}
 
	public SixProduct getProduct() {
		return product;
	}
	public int getScene() {
		return scene;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
 
	public void setProduct(SixProduct product) {
		this.product = product;
	}
	public void setScene(int scene) {
		this.scene = scene;
	}

}
