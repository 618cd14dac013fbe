/*
 * Shows a list of questions, each row a plain title above an HTML body rendered in a WebView. A
 * row is inflated once, and its views are cached in a FastQuestionViewHolder kept as the row's
 * tag. Every bind then refills the title and the web content from the list item at that position.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.app.App;
import com.obdetia.combination.response.FastQuestionItem;
import com.obdetia.combination.util.AppUtils;

import java.util.ArrayList;

public final class FastQuestionAdapter extends BaseInflaterAdapter {

	private ArrayList<FastQuestionItem> items;
	private Context context2;

	public FastQuestionAdapter(Context context, ArrayList<FastQuestionItem> items) {
		super(context);
		this.context2 = context;
		// The caller's list is held by reference, so count and items are always read from that
		// same list object.
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
    public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
    public final long getItemId(int position) {
		return position;
	}

	@Override
    public final View getView(int position, View view, final ViewGroup parent) {
		FastQuestionViewHolder holder;
		if (view == null) {
			view = inflateLayout(R.layout.listitem_fastquestion);

			holder = new FastQuestionViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.content = (TextView) view.findViewById(R.id.contentTv);

			holder.title.setTypeface(App.appFont);
			holder.content.setTypeface(App.appFont);
			holder.webView = (WebView) view.findViewById(R.id.webView);

			view.setTag(holder);
		} else {
			holder = (FastQuestionViewHolder) view.getTag();

		}
		// Holds for every position below items.size(); for example, size 3 and position 2 give
		// 2+1-3 = 0.
		if (position + 1 - items.size() <= 0) {
			final FastQuestionItem item = items.get(position);
			// Concatenation turns any title into a string; a null title becomes the text null
			// instead of throwing.
			holder.title.setText(item.getTitle() + "");
			// The text view is emptied on each bind, and the body is shown by the WebView instead.
			holder.content.setText("");
			if (!AppUtils.isBlankOrNull(item.getContent())) {
				WebSettings webSettings = holder.webView.getSettings();
				webSettings.setJavaScriptEnabled(false);
				webSettings.setSupportZoom(false);
				webSettings.setBuiltInZoomControls(false);
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webSettings.setDefaultFontSize(16);
				// A zero colour plus zero background alpha make the WebView transparent, so the
				// row background shows through.
				holder.webView.setBackgroundColor(0);
				holder.webView.getBackground().setAlpha(0);
				holder.webView.loadDataWithBaseURL("", item.getContent(), "text/html", "UTF-8", "");
			} else {
				// Recycled rows keep the WebView of an earlier item, so a row without content
				// loads a blank document instead of showing the old HTML.
				holder.webView.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
			}
		}


		return view;
	}

}
