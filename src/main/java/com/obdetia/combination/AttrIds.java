/*
 * Holds five public integer arrays of attribute ids in one final class; the array references are
 * final, but any caller can still overwrite their elements, and every reader shares that one copy.
 */
package com.obdetia.combination;

public final class AttrIds {

	// styleable 属性 id 数组
	public static final int[] styleAttrsA = { 2130772000, 2130772001, 2130772002, 2130772003 };
	public static final int[] styleAttrsB = { 2130771987, 2130771988, 2130771989, 2130771990, 2130771991 };
	public static final int[] styleAttrsC = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
	public static final int[] styleAttrsD = { 2130771996, 2130771997, 2130771998, 2130771999 };
	public static final int[] styleAttrsE = { 2130771992, 2130771993, 2130771994, 2130771995 };
}
