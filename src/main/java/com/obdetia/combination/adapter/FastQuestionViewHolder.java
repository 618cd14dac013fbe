/*
 * Holds one question row's title, text and HTML views, looked up once per inflated row.
 */
package com.obdetia.combination.adapter;

import android.webkit.WebView;
import android.widget.TextView;

final class FastQuestionViewHolder {
	final FastQuestionAdapter adapter;
	TextView title;
	TextView content;
	WebView webView;

	FastQuestionViewHolder(FastQuestionAdapter a) {
		this.adapter = a;
	}
}
