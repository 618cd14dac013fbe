/*
 * Plays flash content in a `WebView`, with the page chosen by the intent action. The ABOOK action
 * embeds one flash file named by the "swf" extra, and the CONVERSATION action builds the page from
 * the "swfs" array. The title comes from the "title" extra.
 */
package com.obdetia.combination.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.model.ItemViewHolder;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.DialogHtmlBuilder;

public class SwfWebPlayerActivity extends BaseActivity {
    private WebView webView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	webView = (WebView) getView(R.id.webview);
	WebSettings webSettings = webView.getSettings();
	// JavaScript runs the page's `init()`, which sets the embed's height to half the screen
	// height, and plugins must be on for the embed to play.
	webSettings.setJavaScriptEnabled(true);
	webSettings.setPluginState(WebSettings.PluginState.ON);
	webSettings.setUseWideViewPort(true);
	webSettings.setLoadWithOverviewMode(true);
	
	String html = null;
	if ("com.cambkids.pep.ABOOK".equals(this.getIntent().getAction())) {
	    String swf = getIntent().getStringExtra("swf");
	    String id = getIntent().getStringExtra("id");
	    

//		根据尺寸大小来动态调整展现格式
	    String temp = "abook = " + String
		    .format("<!DOCTYPE HTML><html><head><title></title><script type=\"text/javascript\">function init(){var height=window.screen.height;document.getElementById(\"my_swf\").height=height*0.5;}</script></head><body onLoad=\"init();\" style=\"text-align:center;\"><div><embed id =\"my_swf\" width=\"700\" height=\"600\" src=\"http://www.kidsbooks.example/kid/resource/flash/%2$s\"/></div></body></html>",
			    id, swf);

	    // Only `%2$s` appears in the template, so just `swf` is inserted. For example, swf "a.swf"
	    // ends the source URL with "flash/a.swf".
	    html = String
		    .format("<!DOCTYPE HTML><html><head><title></title><script type=\"text/javascript\">function init(){var height=window.screen.height;document.getElementById(\"my_swf\").height=height*0.5;}</script></head><body onLoad=\"init();\" style=\"text-align:center;\"><div><embed id =\"my_swf\" width=\"700\" height=\"600\" src=\"http://www.kidsbooks.example/kid/resource/flash/%2$s\"/></div></body></html>",
			    id, swf);
	} else if ("com.cambkids.pep.CONVERSATION".equals(this.getIntent()
		.getAction())) {
	    String[] swfs = getIntent().getStringArrayExtra("swfs");
	    html = DialogHtmlBuilder.buildSwipeHtml(swfs);
	}
	
	// No base URL is given. If the action matches neither branch, `html` is still null when it is
	// passed here.
	webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Closes any loading dialog and releases the `WebView` as the activity is torn down.
	dismissLoading();
	webView.destroy();

	finish();
	System.gc();
    }


    @Override
    public final int getLayoutId() {
        return R.layout.webview_layout;
    }

    @Override
    public final ItemViewHolder getTitleBar() {
        return DialogButtonFactory.createFinishButton(this, getIntent().getStringExtra("title"));
    }

}
