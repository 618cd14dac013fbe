/*
 * List adapter that shows message items as rows with a shortened title, a send date and HTML
 * content in a WebView. Each row is inflated once and reused through a MessageViewHolder kept in
 * the view's tag. The value passed to setMode picks the header icon and whether a sign-up button
 * appears. In mode 2 the button shows, and unless the item's read value is 2, a click reaches the
 * SignUpListener through SignUpClickListener.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.response.MessageItem;
import com.obdetia.combination.util.AppUtils;

import java.util.ArrayList;

public final class MessageBoxAdapter extends BaseInflaterAdapter {

	/**
	 * Kept as passed in, so it must not be null: getCount calls size on it without a check.
	 */
	private ArrayList<MessageItem> messages;
	SignUpListener listener;
	
	/**
	 * Starts at 0. Values other than 1, 2 or 3 change neither the head icon nor the sign button,
	 * so a reused row keeps what it showed before.
	 */
	private int mode;
	private Context context4;
	int viewType;
	
	public final void setListener(SignUpListener listener) {
		this.listener = listener;
	}
	
	public final void setMode(int mode){
		this.mode = mode;
	}

	public MessageBoxAdapter(Context context, ArrayList<MessageItem> list , int viewType) {
		super(context);
		this.context4 = context;
		this.messages = list;
		this.viewType = viewType;
		
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int index) {
		return messages.get(index);
	}

	@Override
	public long getItemId(int id) {
		// Positions double as ids, so ids are not tied to particular messages.
		return id;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final MessageViewHolder holder;
		// A new row is inflated only when no view is offered for reuse; otherwise the holder
		// stored in its tag is used.
		if(null==convertView){
			convertView = inflateLayout(R.layout.listitem_messagebox);
			holder = new MessageViewHolder(this);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.fillView = convertView.findViewById(R.id.fillView);
			holder.titleText = (TextView) convertView.findViewById(R.id.titleTv);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeTv);
			holder.signButton=(Button) convertView.findViewById(R.id.doSign);
			holder.contentText=(TextView) convertView.findViewById(R.id.contentTv);
			holder.webView=(WebView) convertView.findViewById(R.id.webView);
			holder.rootLayout=(LinearLayout)convertView.findViewById(R.id.rootlayout);
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder)convertView.getTag();
		}
		
		final MessageItem item = messages.get(pos);

		String title = item.getTitle();
		if (AppUtils.isBlankOrNull(title)) {
			holder.titleText.setText("");
		} else {
			
			// long titles are cut to 10 characters
			if(title.length()>10){
				// A 14-character title shows its first 10 characters plus three dots; a title of
				// exactly 10 characters shows unchanged.
				holder.titleText.setText(title.substring(0,10)+"...");
			}else{
				holder.titleText.setText(title);
			}
			
		}
		// Concatenating an empty string turns the send date into a String whatever its type; a
		// null reference would show as null.
		holder.timeText.setText(item.getSenddate()+"");
		// Cleared on every bind because the content is shown in the WebView, not in this text
		// view.
		holder.contentText.setText("");
		if(!AppUtils.isBlankOrNull(item.getContent())){
			holder.webView.getSettings().setJavaScriptEnabled(false);
			holder.webView.getSettings().setSupportZoom(false);
			holder.webView.getSettings().setBuiltInZoomControls(false);
			WebSettings.LayoutAlgorithm f = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
			holder.webView.getSettings().setLayoutAlgorithm(f);
			holder.webView.getSettings().setDefaultFontSize(16);
			// An empty base URL and empty history URL are passed, and the content is loaded as
			// UTF-8 HTML.
			holder.webView.loadDataWithBaseURL("",item.getContent(),"text/html","UTF-8","");
		}else{
			// Loading an empty page clears HTML that a reused row may still show from an earlier
			// message.
			holder.webView.loadDataWithBaseURL("","","text/html","UTF-8","");
		}
		if(mode==2){
			holder.head.setImageResource(R.drawable.icon_messagebox_head_active);
			holder.signButton.setVisibility(View.VISIBLE);
			// A read value of 2 shows the gray button with no handler, so it cannot fire. Any
			// other value gets a fresh SignUpClickListener for this item and position.
			if(item.getRead()==2){
				holder.signButton.setBackgroundResource(R.drawable.btn_yibaoming_gray);
				holder.signButton.setOnClickListener(null);
			}else{
				holder.signButton.setBackgroundResource(R.drawable.selector_btn_baoming);
				holder.signButton.setOnClickListener(new SignUpClickListener(this, item, pos));
			}
		}else if(mode ==1){
			holder.head.setImageResource(R.drawable.icon_messagebox_head_class);
			holder.signButton.setVisibility(View.GONE);
		}else if(mode==3){
			holder.head.setImageResource(R.drawable.icon_messagebox_head_camb);
			holder.signButton.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	

	
}
