/*
 * Holds an image resource id, an int num and a purchase flag; the flag's accessors are
 * isPurchase() and setPurchase(), following the bean convention for booleans.
 */
package com.obdetia.combination.response;

public class CCSubItem {
	private int drawableId;// 图片资源id
	private int num;
	private boolean isPurchase;// 是否已经购买

	public int getDrawableId() {
		return drawableId;
	}

	public int getNum() {
		return num;
	}

	public boolean isPurchase() {
		return isPurchase;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPurchase(boolean isPurchase) {
		this.isPurchase = isPurchase;
	}

}
