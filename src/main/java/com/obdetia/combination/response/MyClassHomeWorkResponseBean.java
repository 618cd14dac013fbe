/*
 * Extends ResponseBean with one MyClassHomeWork wrapper, so the item list sits one level deeper,
 * reached through getHomeWork().getItems().
 */
package com.obdetia.combination.response;

public class MyClassHomeWorkResponseBean extends ResponseBean {
	private MyClassHomeWork homeWork;

	public MyClassHomeWork getHomeWork() {
		return homeWork;
	}

	public void setHomeWork(MyClassHomeWork homeWork) {
		this.homeWork = homeWork;
	}
	 
}
