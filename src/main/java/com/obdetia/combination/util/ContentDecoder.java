package com.obdetia.combination.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The book XML keeps each text field escaped: %XX bytes of UTF-8 and %uXXXX characters, with
 * everything else, '+' included, as written. decode gives the text back.
 */
public final class ContentDecoder {

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '%' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, 4)) {
				flush(bytes, out);
				out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(text, i + 1, 2)) {
				bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				flush(bytes, out);
				out.append(c);
				i++;
			}
		}
		flush(bytes, out);
		return out.toString();
	}

	private static boolean isHex(String text, int from, int count) {
		if (from + count > text.length()) {
			return false;
		}
		for (int i = from; i < from + count; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}

	private static void flush(ByteArrayOutputStream bytes, StringBuilder out) {
		if (bytes.size() > 0) {
			try {
				out.append(bytes.toString("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bytes.reset();
		}
	}
}
