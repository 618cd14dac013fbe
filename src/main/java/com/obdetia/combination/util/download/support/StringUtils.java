package com.obdetia.combination.util.download.support;

/**
 * 此类描述的是：字符串操作工具包
 * 
 */
public final class StringUtils {

	/**
	 * 判断字符串是否为null或长度为0
	 * 
	 * @param str
	 *            待校验字符串
	 * @return boolean 返回类型
	 */
	public static boolean isNullOrEmpty(String str) {
		// Strings made only of whitespace count as non-empty.
		return null == str || "".equals(str);
	}
}
