/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss SimpleDateFormat, created on first get.
 */
package com.obdetia.combination.util;

import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
	@Override
	protected final SimpleDateFormat initialValue() {
		return new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
	}
}
