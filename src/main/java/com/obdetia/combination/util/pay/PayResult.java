package com.obdetia.combination.util.pay;

import android.text.TextUtils;

/**
 * The answer of the Alipay client, "resultStatus={9000};memo={...};result={...}": 9000 is paid,
 * 6001 cancelled.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
