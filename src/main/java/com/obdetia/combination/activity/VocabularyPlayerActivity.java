/*
 * Shows a vocabulary set as flash cards, one ViewPager page per word. The item list holds words in
 * its first half and matching sentences in its second, and buildCards pairs them into cards.
 * Images and audio for every item are downloaded under the set's id. The cards report scroll edges
 * through onBottomReached and onTopReached, which flip cards and let only the current card play
 * audio. Buttons move between pages, pause or resume audio, reset all cards, or finish, and only
 * the next button sets RESULT_OK.
 */
package com.obdetia.combination.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.activity.base.BaseActivity;
import com.obdetia.combination.adapter.ViewPagerAdapter;
import com.obdetia.combination.response.FlashCardItem;
import com.obdetia.combination.response.VocabularyItem;
import com.obdetia.combination.ui.FlashCardView;
import com.obdetia.combination.ui.PlayState;
import com.obdetia.combination.ui.ScrollBoundaryCallback;
import com.obdetia.combination.util.BatchImageDownloader;
import com.obdetia.combination.util.DialogButtonFactory;
import com.obdetia.combination.util.MediaBatchDownloader;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.ScrollerWithDuration;
import com.obdetia.combination.model.ItemViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VocabularyPlayerActivity extends BaseActivity  implements OnClickListener ,ScrollBoundaryCallback {
	
	ViewPager viewPager;
	ViewPagerAdapter<FlashCardView> cardAdapter;
	VocabularyItem vocabularyItem;
	int itemCount;
	BatchImageDownloader audioPlayer;
	MediaBatchDownloader imageLoader;
	boolean resumed;
	String id="";
	private RelativeLayout titleBar;
	private Button titleLeftButton;
	private Button closeButton;
	TextView indexText;
	ImageView toLeftButton;
	ImageView toRightButton;
	Animation leftInAnim,rightInAnim;
	Button replayButton;
	Button doNextButton;
	public static String getWordAudio(FlashCardItem item) {
		return item.getWordaudio();
	}
	
	/**
	 * With itemCount 2n, card i takes word item i and copies in the sentence and its word from
	 * item n+i: with 10 items, card 2 pairs items 2 and 7. The first-half items are changed in
	 * place, and with an odd count the last item goes into no card.
	 */
	private List<FlashCardView> buildCards() {
		List<FlashCardView> list = new ArrayList<FlashCardView>();	
		for (int i=0;i<itemCount/2;i++) {
			FlashCardItem item = vocabularyItem.getItems().get(i);
			item.setSen(vocabularyItem.getItems().get(itemCount/2+i).getSen());
			item.setWordWhenSen(vocabularyItem.getItems().get(itemCount/2+i).getWord());
			FlashCardView card = new FlashCardView(getActivityContext(), item,halfScreenWidth,thirdScreenHeight);
			card.setListener(this);
			list.add(card);
		}
		return list;
	}
	
	/**
	 * Every item's image is requested, second half included, through the BatchImageDownloader in
	 * audioPlayer; loadAudios does the same for word audio through imageLoader.
	 */
	private void loadImages() {
		List<String> images = new ArrayList<String>();
		for (FlashCardItem item : vocabularyItem.getItems()) {
			images.add(item.getImage());
		}
		audioPlayer.downloadImages(id, "vocabulary", images, new ImageLoadedCallback(this), "http://app.bookhost.example/wordspell/", false);
	}
	
	private void loadAudios() {
		List<String> sounds = new ArrayList<String>();
		for (FlashCardItem item : vocabularyItem.getItems()) {
			sounds.add(item.getWordaudio());
		}
		imageLoader.downloadAll(id, "vocabulary", sounds, new AudioDownloadCallback(this), "http://app.bookhost.example/wordspell/", false, true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, so they are already set while it runs.
		vocabularyItem = (VocabularyItem) getIntent().getSerializableExtra("vocabulary_item");
		id = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
		itemCount = vocabularyItem.getItems().size();
		audioPlayer = new BatchImageDownloader();
		imageLoader = new MediaBatchDownloader();
		
		titleBar = (RelativeLayout) getView(R.id.titleBar);
		// The title bar is a third of thirdScreenHeight high: 360 gives 120.
		ScreenUtil.setHeight(titleBar, thirdScreenHeight*1/3);
		titleLeftButton = (Button) getView(R.id.titlebarLeftButton);

		ScreenUtil.setHeight(titleLeftButton, thirdScreenHeight*4/18);
		// Width keeps a 343:93 ratio. With thirdScreenHeight 360 the height is 80 and the width 80*343/93 =
		// 295.
		ScreenUtil.setWidth(titleLeftButton, thirdScreenHeight*4/18*343/93);
	    
		viewPager = (ViewPager) getView(R.id.viewPager);
		cardAdapter = new ViewPagerAdapter<FlashCardView>(buildCards());
		viewPager.setAdapter(cardAdapter);
		(cardAdapter.getItems().get(0)).hideProgress();                 //cardAdapter.getItems();返回布局view
		// Reflection replaces ViewPager's private mScroller with a ScrollerWithDuration using an
		// accelerating curve, then calls useShortDuration; if the field cannot be reached, the
		// default scroller stays.
		try {
			Field mScroller = null;
	        mScroller = ViewPager.class.getDeclaredField("mScroller");
	        mScroller.setAccessible(true);
	        ScrollerWithDuration scroller = new ScrollerWithDuration(viewPager.getContext(),
	                new AccelerateInterpolator());
	        mScroller.set(viewPager, scroller);
	        scroller.useShortDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPager.setOnPageChangeListener(new PageChangeListener2(this));
		
		loadImages();
		loadAudios();
		indexText = (TextView) getView(R.id.indexTv);
		// Division binds before concatenation, so 10 items show "1/5": the counter counts cards,
		// not items.
		indexText.setText("1/"+itemCount/2);
		// The counter is a sixth of thirdScreenHeight high with a 195:54 ratio: 360 gives a height
		// of 60 and a width of 60*195/54 = 216.
		ScreenUtil.setWidth(indexText, thirdScreenHeight/6*195/54);
		ScreenUtil.setHeight(indexText, thirdScreenHeight/6);
		try {
			ScreenUtil.setMargins(indexText, -(thirdScreenHeight / 8), thirdScreenHeight / 16, 0, 0);
			indexText.setPadding(thirdScreenHeight / 16, 0, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		replayButton = (Button) getView(R.id.reRead);
		replayButton.setOnClickListener(this);
		doNextButton = (Button) getView(R.id.doNext);
		doNextButton.setOnClickListener(this);
		
		
		leftInAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.left_in);
		rightInAnim = AnimationUtils.loadAnimation(getActivityContext(), R.anim.right_in);
		leftInAnim.setAnimationListener(new FirstFadeInAnimationListener(this));
		
		rightInAnim.setAnimationListener(new SecondFadeInAnimationListener(this));
		
		toLeftButton = (ImageView) getView(R.id.toLeft);
		toLeftButton.setOnClickListener(this);
		toRightButton = (ImageView) getView(R.id.toRight);
		toRightButton.setOnClickListener(this);
		
		// hw is 3/5 of thirdScreenHeight: 360 gives 216. Replay height is then 259 and width 259*192/213 =
		// 233.
		int hw = ((thirdScreenHeight*3/5));
		
		ScreenUtil.setWidth(replayButton,hw*6/5*192/213);
		ScreenUtil.setHeight(replayButton,hw*6/5);
		ScreenUtil.setWidth(doNextButton,hw*6/5*192/213);
		ScreenUtil.setHeight(doNextButton,hw*6/5);
		
		// Arrows are hw high with an 87:173 ratio: hw 216 gives 216*87/173 = 108 wide.
		ScreenUtil.setWidth(toLeftButton,hw*87/173);
		ScreenUtil.setHeight(toLeftButton,hw);
		ScreenUtil.setWidth(toRightButton,hw*87/173);
		ScreenUtil.setHeight(toRightButton,hw);
		try {
			// With thirdScreenHeight 360 and hw 216, the top margin is 864/2-108 = 324. The side margin is
			// 864*899/560/2 = 693, mirrored for both arrows.
			ScreenUtil.setMargins(toLeftButton, 0, thirdScreenHeight*3*16/20/2-hw/2, thirdScreenHeight*3*16/20*899/560/2, 0);
			ScreenUtil.setMargins(toRightButton,thirdScreenHeight*3*16/20*899/560/2 , thirdScreenHeight*3*16/20/2-hw/2, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeButton = (Button) getView(R.id.doClose);
		closeButton.setOnClickListener(this);
		
		ScreenUtil.setWidth(closeButton, thirdScreenHeight/4);
		ScreenUtil.setHeight(closeButton, thirdScreenHeight/4);
		try {
			ScreenUtil.setMargins(closeButton, 0, thirdScreenHeight/16, thirdScreenHeight/16, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.vocabulary_player;
	}

	@Override
	public final ItemViewHolder getTitleBar() {
		return DialogButtonFactory.createFinishButton(this, "");
	}
	
	/**
	 * Plays the card on the current page and stops every other one, so only one card is heard.
	 * Cards are matched to pages by their index in the adapter list.
	 */
	final void pauseOtherCards() {
		int curItem = viewPager.getCurrentItem();
		for (FlashCardView card : cardAdapter.getItems()) {
			if (cardAdapter.getItems().indexOf(card) == curItem) {
				card.playAudio();
			} else {
				card.stopAudio();
			}
		}
	}
	
	/**
	 * When a card is scrolled to its bottom, the current card turns to its back side and becomes
	 * the only one playing.
	 */
	@Override
	public final void onBottomReached() {
		int curItem = viewPager.getCurrentItem();
		cardAdapter.getItems().get(curItem).setShowingFront(false);
		cardAdapter.getItems().get(curItem).refreshImage();         // 图片刷新----刷新
		pauseOtherCards();
		
	}
	
	
	/**
	 * At a card's top, if the current card shows its back, the next card is set to its front so it
	 * is face up when reached. The last card, index itemCount/2-1, has no next card.
	 */
	@Override
	public final void onTopReached() {
		int curItem = viewPager.getCurrentItem();
		if(!cardAdapter.getItems().get(curItem).isShowingFront()){
			if(curItem<itemCount/2-1){
				cardAdapter.getItems().get(curItem+1).setShowingFront(true);
				cardAdapter.getItems().get(curItem+1).refreshImage();
			}
		}
	}
	
	
	/**
	 * Every card returns to its front with the word highlighted. On page 0 that card is restarted
	 * unless it is IDLE; on any other page the pager just jumps to page 0.
	 */
	private void resetCards() {
		for (FlashCardView card : cardAdapter.getItems()) {
			card.setShowingFront(true);
			card.refreshImage();          //刷新图片
			card.highlightWord();
		}
		if (viewPager.getCurrentItem() == 0) {
			FlashCardView card = cardAdapter.getItems().get(0);
			if (!card.getState().equals(PlayState.IDLE)) {
				card.restart();
			}
		} else {
			viewPager.setCurrentItem(0);
		}
	}
	
	private PlayState currentCardState() {
		int curItem = viewPager.getCurrentItem();
		return cardAdapter.getItems().get(curItem).getState();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returning result 1 resets all cards for another pass.
		if(requestCode == 1){
			if(resultCode == 1){
				resetCards();
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int curItem = viewPager.getCurrentItem();
		// The title bar view toggles the current card between PLAYING and paused and relabels
		// itself; an IDLE card ignores it.
		if (v == getTitleBar2().getView()) {
			int position = viewPager.getCurrentItem();
			FlashCardView card = cardAdapter.getItems().get(position);
			PlayState state = currentCardState();
			if (!state.equals(PlayState.IDLE)) {
				if (state.equals(PlayState.PLAYING)) {
					card.pauseAudio();
					((TextView)getTitleBar2().getView()).setText("播放");
				} else {
					card.playAudio();
					((TextView)getTitleBar2().getView()).setText("暂停");
				}
			}
		} else if(v == toLeftButton) {
			// Arrows move one page and stop at the ends: left at 0, right at itemCount/2-1.
			if (curItem>0) {
				viewPager.setCurrentItem(--curItem,true);
			} 
		} else if(v == toRightButton) {
			if (curItem==itemCount/2-1) {
			} else {
				viewPager.setCurrentItem(++curItem,true);
			}
		} else if(v == replayButton) {
			resetCards();
		} else if(v == doNextButton) {
			// Next pauses audio that is playing and finishes with RESULT_OK; close finishes
			// without setting a result.
			int position = viewPager.getCurrentItem();
			FlashCardView card = cardAdapter.getItems().get(position);
			if(currentCardState().equals(PlayState.PLAYING)){
				card.pauseAudio();
			}
			setResult(Activity.RESULT_OK);
			finish();
		} else if(v == closeButton) {
			finish();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each card's release is called before CacheClearTask3 is started.
		for (FlashCardView card : cardAdapter.getItems()) {
			card.release();
		}
		new CacheClearTask3(VocabularyPlayerActivity.this).execute();
	}
}
