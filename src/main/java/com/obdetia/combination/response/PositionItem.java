package com.obdetia.combination.response;

/**
 * One avatar part choice, 1-based, as ChangeClothesActivity saves it.
 */
public class PositionItem {
	public int position;
}
