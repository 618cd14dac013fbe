/*
 * Two PCM sample formats, each carrying a code and a width exposed through getters.
 */
package com.obdetia.combination.util.recordmp3;

public enum PcmFormat {

	PCM_8BIT(1, 3), PCM_16BIT(2, 2);

	private int code;
	private int width;

	private PcmFormat(int code, int width) {
		this.code = code;
		this.width = width;
	}

	public int getCode() {
		return code;
	}

	public int getWidth() {
		return width;
	}
}
