/*
 * Tag object for a message row's views. MessageBoxAdapter.getView fills it once when the row is
 * inflated and reads it back whenever the view is handed in for reuse.
 */
package com.obdetia.combination.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageViewHolder {
	MessageViewHolder(MessageBoxAdapter owner) {
		super();
        this.owner = owner;
	}
    final MessageBoxAdapter owner;
    WebView webView;
	View fillView;
	ImageView head;
	TextView titleText;
	TextView timeText;
	Button signButton;
	TextView contentText;
	LinearLayout rootLayout;
	
}
