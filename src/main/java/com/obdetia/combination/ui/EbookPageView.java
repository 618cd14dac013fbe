/*
 * Renders one page of an audio read-along: a cover image, a label line from the page's bookmark,
 * the book's title text as the main sentence, and optional translations from the page note. The
 * constructor inflates the layout and splits label plus title into one words array, counting the
 * label words in firstPartWordCount. play, pause, stopPlayer and reset drive a MediaPlayer and two
 * runnables posted to the view's Handler, with state moving between IDLE, PLAYING and PAUSE.
 * highlight and getCurrentWordRange turn wordIndex into a red span in the right TextView.
 * onMeasure positions and sizes the views once, scaling stored values by the width over 780.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.model.Book;
import com.obdetia.combination.model.Bookmark;
import com.obdetia.combination.model.ReadRecord;
import com.obdetia.combination.model.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**播放页面
 */
public final class EbookPageView extends LinearLayout {

	/**当前页面的数据对象*/
	ReadRecord pageData;
	/**文本内容分割后的单词*/
	String[] words;
	/**标签部分的单词数*/
	int firstPartWordCount;
	/**
	 * Created by play, then released and set to null by stopPlayer; pause calls it without a null
	 * check, so pause needs a prior successful play.
	 */
	MediaPlayer player;
	PlayerCallback listener;
	/**
	 * Picks the extra font size onMeasure adds to the main text: 1.5 instead of 3 pixels, before
	 * scaling.
	 */
	private boolean justRecord=false;
	/**是否已经测量过标志符*/
	boolean measured;
	/**各种控件*/
	ProgressBar progressBar;
	TextView sentenceView, titleView, translationView, pagePercentView;
	ImageView coverView;
	CheckBox translationCheck;
	Bitmap coverBitmap;
	RelativeLayout rootLayout;
	/**音频*/
	File audioFile;
	/**
	 * Filled from the note split on "@", so "Hello@World" gives two entries; String.split drops
	 * trailing empties, so "Hi@" gives one. Stays null when the note is empty.
	 */
	String[] translations;
	/**用于页面句子，音频播放时候的句子同步*/
	PlaybackTickRunnable highlightTask;
	HighlightTickRunnable progressTask;
	Handler handler;
	int wordIndex; //当前正在播放的单词的下标
	/**句子翻译下标*/
	int translationIndex;
	{
		state = PlayState2.IDLE;
	}
	
	/**
	 * With wordOffset 6 and 12 words this is 1000*6/12 = 500; when words is null the divisor is 1,
	 * giving 6000.
	 */
	int sentenceUnit;	//1000*pageData.getWordOffset()/words.length
	int translationUnit;
	
	public EbookPageView(Context context,ReadRecord pageData){
		super(context);
		this.pageData = pageData;
		handler = new Handler();
		
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.ebook_page, null);
		rootLayout = (RelativeLayout)view.findViewById(R.id.rootRelative);
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		coverView = (ImageView)view.findViewById(R.id.cover);
		sentenceView = (TextView)view.findViewById(R.id.sentence);
		titleView = (TextView)view.findViewById(R.id.title);
		translationView = (TextView)view.findViewById(R.id.translation);
		translationCheck = (CheckBox)view.findViewById(R.id.showTranslationCheck);
		translationCheck.setOnCheckedChangeListener(new PlayerCheckListener(this));
		pagePercentView = (TextView)view.findViewById(R.id.pagePercent);
		
		rootLayout.setOnClickListener(new PlayerClickListener(this));
		LayoutParams layout = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		addView(view,layout);
		// Must follow the findViewById calls, since splitWords writes the title into sentenceView
		// and fills words and firstPartWordCount, which are used below.
		splitWords();
		if(this.pageData.getBookmark()!=null)titleView.setText(this.pageData.getBookmark().getLabel());
		String note = this.pageData.getNote();
		if(!TextUtils.isEmpty(note)) {
			if(note.contains("@")){
				translations = note.split("@");
			}else{
				translations = new String[1];
				translations[0] = note;
			}
		}
		if(words==null){
			sentenceUnit = 1000*this.pageData.getWordOffset()/1;
		}else{
		    sentenceUnit = 1000*this.pageData.getWordOffset()/words.length;
		}
		if(!TextUtils.isEmpty(this.pageData.getNote()))translationUnit = 1000*this.pageData.getWordOffset()/translations.length;
	}
	
	/**
	 * 当前单词在全文中的开始和结束位置
	 */
	int[] getCurrentWordRange(){
		// Offsets assume the words are joined by single spaces across label and title: for the
		// words Good, day, Tom and wordIndex 2, start is 4+1+3+1 = 9 and end is 12. wordIndex must
		// be below words.length; with no words the range is {0,0}.
		int start;
		int end;
		if(words!=null){
			start = 0;
			for(int index=0; index<wordIndex; index++){
				start = start + words[index].length() + 1;
			}
			end = words[wordIndex].length() + start;
		}else{
			start = 0;
			end = 0;
		}
		return new int[]{start, end};
	}
	
	/**
	 * 高亮显示句子
	 * @param start 句子显示的开始位置
	 * @param end 句子显示的结束位置
	 */
	final void highlight(int start, int end){
		if(hasPrefix()){
			// The pair (0,0) means no highlight: the label is redrawn plain and the main sentence
			// is cleared.
			if(start == 0 && end== 0){
			    SpannableStringBuilder ssb = new SpannableStringBuilder(pageData.getBookmark().getLabel());
			    titleView.setText(ssb);
			    ssb = new SpannableStringBuilder("");
			    sentenceView.setText(ssb);
			}else{
				// Label words are highlighted in titleView at their raw offsets, because the label
				// comes first in the combined text.
				if(wordIndex<firstPartWordCount){
					SpannableStringBuilder ssb = new SpannableStringBuilder(pageData.getBookmark().getLabel());
					if(start!=0 || (end!=0 && end>start))ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				    titleView.setText(ssb);
				}else{
					// On the first main word the label is redrawn without a span, which drops the
					// red from its last word.
					if(wordIndex==firstPartWordCount){
						SpannableStringBuilder ssb = new SpannableStringBuilder(pageData.getBookmark().getLabel());
				        titleView.setText(ssb);
					}
					SpannableStringBuilder ssb = new SpannableStringBuilder(pageData.getBook().getTitle());
					// Main offsets are shifted back by the label length plus the joining space:
					// with the label "Unit 1", a range 7..12 becomes 0..5.
					if(start!=0 || (end!=0 && end>start))ssb.setSpan(new ForegroundColorSpan(Color.RED), start-pageData.getBookmark().getLabel().length()-1, end-pageData.getBookmark().getLabel().length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					sentenceView.setText(ssb);
				}
			}
		}else{
			SpannableStringBuilder ssb = new SpannableStringBuilder(pageData.getBook().getTitle());
			if(start!=0 || (end!=0 && end>start))ssb.setSpan(new ForegroundColorSpan(Color.RED), start-firstPartWordCount, end-firstPartWordCount, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		    sentenceView.setText(ssb);
		}
	}
	
	/**
	 * 显示当前句子的翻译
	 */
	void showCurrentTranslation(){
		if(translations!=null && translations.length>0 && translationIndex<translations.length){
			translationView.setText(translations[translationIndex]);
		}
	}
	
	/**
	 * 判断此课程是否存在标签号
	 */
	private boolean hasPrefix(){
		return pageData.getBookmark()!=null;
	}
	/**
	 * 将文本内容分割成单词
	 */
	private void splitWords(){
		sentenceView.setText(pageData.getBook().getTitle());
		if(!TextUtils.isEmpty(pageData.getBook().getTitle())){
			String[] prefixes = null;
			if(hasPrefix()){
				prefixes = pageData.getBookmark().getLabel().split(" ");
			}
			String[] main = pageData.getBook().getTitle().split(" ");
			List<String> sum = new ArrayList<String>();
			if (prefixes != null) {
				for (String prefix : prefixes) {
					// Empty tokens from repeated spaces are skipped, so "Unit  1" counts as 2
					// label words. firstPartWordCount only ever grows, and splitWords runs once,
					// from the constructor.
					if(!TextUtils.isEmpty(prefix)){
						sum.add(prefix);
					    firstPartWordCount++;
					}
				}
				
			}
			if (main != null) {
				for (String mainWord : main) {
					if(!TextUtils.isEmpty(mainWord)){
						sum.add(mainWord);
					}
				}
			}
			words = sum.toArray(new String[sum.size()]);
		}
	}

	/**
	 * 重置播放时状态
	 */
	final void reset(){
		if(highlightTask!=null){
			// Callbacks are removed before the reference is nulled, so a pending tick cannot run
			// after the reset.
			handler.removeCallbacks(highlightTask);
			highlightTask = null;
		}
		wordIndex = 0;
		highlight(0, 0);
		if(progressTask!=null){
			handler.removeCallbacks(progressTask);
			progressTask = null;
		}
		translationIndex = 0;
		state = PlayState2.IDLE;
	}
	
	/**隐藏加载菊花方法*/
	public void hideLoading() {
		if(progressBar.getVisibility()==View.VISIBLE){
			progressBar.setVisibility(View.INVISIBLE);
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	/**设置页面上显示当前页码*/
	public void setPagePercent(int current,int total) {
		pagePercentView.setText(current+File.separator+total);
	}
	/**设置封面的图片*/
	public void setCoverBitmap(Bitmap coverBitmap) {
		this.coverBitmap = coverBitmap;
		coverView.setImageBitmap(coverBitmap);
	}

	/**设置回调*/
	public void setListener(PlayerCallback listener) {
		this.listener = listener; 
	}

	public void setAudioFile(File audioFile) {
		this.audioFile = audioFile;
	}
	public void setJustRecord(boolean justRecord){
		this.justRecord = justRecord;
	}

	/**隐藏翻译标示*/
	public void hideTranslationCheck() {
		translationCheck.setVisibility(View.INVISIBLE);
	}
	
	/**设置页面上的翻译*/
	public void setTranslationShown(boolean shown){
		translationCheck.setChecked(shown);
		// The check's icon flips to icon_hide while translations show; GONE removes the view from
		// layout instead of leaving a blank space.
		if(shown){
			translationCheck.setBackgroundResource(R.drawable.icon_hide);
			translationView.setVisibility(View.VISIBLE);
		}else{
			translationCheck.setBackgroundResource(R.drawable.icon_show);
			translationView.setVisibility(View.GONE);
		}
		
	}
	
	public ImageView getCoverView() {
		return coverView;
	}

	PlayState2 state;
	
	/**开始播放音频的方法*/
	public void play() {
		if(audioFile==null){
			return;
		}
		// Both tick runnables are replaced on every call, so a resume restarts them rather than
		// stacking a second copy.
		if(highlightTask !=null){
			handler.removeCallbacks(highlightTask);
			highlightTask = null;
		}
		highlightTask = new PlaybackTickRunnable(this);
		handler.post(highlightTask);
		
		if(progressTask!=null){
			handler.removeCallbacks(progressTask);
			progressTask = null;
		}
		progressTask = new HighlightTickRunnable(this);
		handler.post(progressTask);
				
		// After a pause the existing prepared player is reused and resumes where it stopped; in
		// any other state the old player is released and a new one is prepared synchronously from
		// audioFile.
		if(state!=PlayState2.PAUSE){
			if(player!=null){
			    try{
				    player.stop();
				}catch(Exception e){
					
				}finally{
					player.release();
					player = null;
				}
			}
			player = new MediaPlayer();
			try {
				player.setDataSource(audioFile.getAbsolutePath());
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		player.start();
		PlayerCallback listener = this.listener;
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		state = PlayState2.PLAYING;
		
	}
	
	/**播放暂停方法*/
	public void pause(){
		if(highlightTask!=null){
			handler.removeCallbacks(highlightTask);
			highlightTask = null;
		}
		if(progressTask!=null){
			handler.removeCallbacks(progressTask);
			progressTask = null;
		}
		player.pause();
		state = PlayState2.PAUSE; 
	}

	/**停止播放方法*/
	public void stopPlayer(){
		if(player!=null){
			try{
			    // stop can throw in some player states; the exception is ignored and release still
			    // runs in finally.
			    player.stop();
			}catch(Exception e){
				
			}finally{
				player.release();
				player = null;
			}
		}
		reset();
	}
	
	public void restart(){
		// Since stopPlayer leaves state IDLE, play prepares the audio again from the beginning.
		stopPlayer();
		play();
	}
	
	/**删除以及回收造作数据*/
	public void recycle(){
		stopPlayer();
		if(coverBitmap!=null){
			coverBitmap.recycle();
			coverBitmap = null;
		}
		if(audioFile!=null){
			audioFile = null;
		}
	}
	
	public PlayState2 getState(){
		return state;
	}

	/**
	 * 页面自相适应大小，控件的大小和位置也随着变化
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentHeight = getDefaultSize(0, heightMeasureSpec);
		int parentWidth = getDefaultSize(0, widthMeasureSpec);
		
		// measured makes this block run once, at the first pass with a nonzero height, so later
		// layout passes keep the computed sizes.
		if(parentHeight!=0 && (!measured)){
			measured = true;
			// Stored positions are on a 780-wide scale: a width of 1560 gives ratio 2.0 and a root
			// height of 1560*7/12 = 910.
			float ratio = parentWidth/780f;
			
			String info = "ratio = " + ratio + "   height: " + parentHeight + "   width: " + parentWidth;
			RelativeLayout.LayoutParams  layout = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
			layout.height = parentWidth*7/12;
			layout.width = parentWidth;
			
			Book book = pageData.getBook();
			layout = (RelativeLayout.LayoutParams)sentenceView.getLayoutParams();
			layout.setMargins((int)(book.getLastPage()*ratio), (int)(book.getProgress()*ratio), 0, 0);
			// The author field is read as a size such as "20px": with px stripped and ratio 2 it
			// gives (20+3)*2 = 46 pixels, or 43 with justRecord. A value that is not a number
			// makes parseFloat throw NumberFormatException.
			String size = pageData.getBook().getAuthor();
			if(!TextUtils.isEmpty(size)){
				size = size.replace("px", "");
				if(justRecord)sentenceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float.parseFloat(size)+1.5f)*ratio);
				else sentenceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float.parseFloat(size)+3)*ratio);
			}
			Section section = pageData.getSection();
			layout = (RelativeLayout.LayoutParams)coverView.getLayoutParams();
			layout.width = (int)(ratio*section.getSectionId());
			layout.height = (int)(ratio*section.getStartIndex());
			layout.setMargins((int)(section.getEndIndex()*ratio), (int)(section.getLength()*ratio), 0, 0);
			Bookmark bookmark = pageData.getBookmark(); 
			if(bookmark!=null){
				layout = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
				layout.width = (int)(bookmark.getStartPos()*ratio);
				layout.setMargins((int)(bookmark.getPageNumber()*ratio), (int)(bookmark.getColorId()*ratio), 0, 0);
				
				// The anchor string is parsed like the author size, but with no extra pixels
				// added.
				size = pageData.getBookmark().getAnchor(); 
				if(!TextUtils.isEmpty(size)){
					size = size.replace("px", "");
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(size)*ratio);
				}
			}
		}
	}
}
