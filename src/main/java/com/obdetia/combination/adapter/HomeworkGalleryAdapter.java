/*
 * Binds homework items to gallery cards of two shapes, a horizontal and a vertical cover. Both
 * shapes exist in every inflated row, and only one is shown per item. All sizes come from a width
 * passed to the constructor and are recomputed on every bind, because rows are recycled. Each bind
 * loads the cover through the shared image loader, sets status lights for read, recorded and quiz,
 * and dims items not yet downloaded. It also attaches fresh click listeners that capture the
 * position and item; these read the package-visible listener field at click time and forward to it
 * when it is set.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCache;

import java.util.List;

public final class HomeworkGalleryAdapter extends BaseInflaterAdapter {
	private List<HomeworkGalleryItem> items;
	private BitmapCache imageHelper;
	private int contentWidth;
	private int itemHeight;
	/**
	 * Package-visible so the per-view click listener classes can read it on each click. It may
	 * stay null, and those listeners then do nothing.
	 */
	HomeworkItemListener listener;

	public HomeworkGalleryAdapter(Context context, int contentWidth) {
		super(context);
		this.imageHelper = new BitmapCache();
		// Nine tenths of the width passed in; for example, 1000 gives 900. The card cell sizes
		// below are fractions of this value.
		this.contentWidth = contentWidth*9/10;
		// Uses the constructor argument, not the field set just above: 1000*4/4/5 = 200. Every
		// icon, frame, light and button size below is derived from this value.
		this.itemHeight = contentWidth*4/4/5;
	}

	public List<HomeworkGalleryItem> getItems() {
		return this.items;
	}

	public void setListener(HomeworkItemListener listener) {
		this.listener = listener;
	}

	/**
	 * The first list passed in is adopted by reference. Later calls append into that same object,
	 * and clearItems empties it, so the caller sees those changes.
	 */
	public void addItems(List<HomeworkGalleryItem> items) {
		if (this.items == null) {
			this.items = items;
		} else {
			this.items.addAll(items);
		}
	}

	public HomeworkGalleryItem getHomeworkItem(int position) {
		return this.items.get(position);
	}

	public void clearItems() {
		if (this.items != null) {
			this.items.clear();
		}
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHomeworkItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		GalleryViewHolder holder;
		// A row is inflated once with both layouts inside it, and each later bind only
		// reconfigures the cached views.
		if (view == null) {
			view = inflateLayout(R.layout.homework_gallery_item);
			holder = new GalleryViewHolder(this);
			// The two halves reuse the same view ids, so every lookup starts from one half's own
			// root; a search from the row root could not tell the two copies apart.
			holder.horizontalView = view.findViewById(R.id.horizontalLayout);
			holder.verticalView = view.findViewById(R.id.verticalLayout);

			holder.horizontalHolder.parentLayout = (RelativeLayout) holder.horizontalView.findViewById(R.id.parentLayout);
			holder.horizontalHolder.mailLayout = (RelativeLayout) holder.horizontalView.findViewById(R.id.mailLayout);
			holder.horizontalHolder.icon = (ImageView) holder.horizontalView.findViewById(R.id.icon);
			holder.horizontalHolder.done = (ImageButton) holder.horizontalView.findViewById(R.id.done);
			holder.horizontalHolder.view = holder.horizontalView.findViewById(R.id.view);
			holder.horizontalHolder.timeText = (TextView) holder.horizontalView.findViewById(R.id.timeTv);
			holder.horizontalHolder.readed = (ImageView) holder.horizontalView.findViewById(R.id.readed);
			holder.horizontalHolder.recorded = (ImageView) holder.horizontalView.findViewById(R.id.recorded);
			holder.horizontalHolder.exercised = (ImageView) holder.horizontalView.findViewById(R.id.exercised);
			holder.horizontalHolder.doListen = (ImageView) holder.horizontalView.findViewById(R.id.doListen);
			holder.horizontalHolder.doRecord = (ImageView) holder.horizontalView.findViewById(R.id.doRecord);
			holder.horizontalHolder.doExercise = (ImageView) holder.horizontalView.findViewById(R.id.doExercise);
			holder.horizontalHolder.listenLin = (LinearLayout) holder.horizontalView.findViewById(R.id.listenLin);
			holder.horizontalHolder.audioLin = (LinearLayout) holder.horizontalView.findViewById(R.id.audioLin);
			holder.horizontalHolder.quizLin = (LinearLayout) holder.horizontalView.findViewById(R.id.quizLin);
			holder.horizontalHolder.progressBar = (ProgressBar) holder.horizontalView.findViewById(R.id.progressBar);
			holder.horizontalHolder.ifDownloadImg = (ImageView) holder.horizontalView.findViewById(R.id.ifDownloadImg);


			holder.verticalHolder.parentLayout = (RelativeLayout) holder.verticalView.findViewById(R.id.parentLayout);
			holder.verticalHolder.mailLayout = (RelativeLayout) holder.verticalView.findViewById(R.id.mailLayout);
			holder.verticalHolder.icon = (ImageView) holder.verticalView.findViewById(R.id.icon);
			holder.verticalHolder.done = (ImageButton) holder.verticalView.findViewById(R.id.done);
			holder.verticalHolder.view = holder.verticalView.findViewById(R.id.view);
			holder.verticalHolder.timeText = (TextView) holder.verticalView.findViewById(R.id.timeTv);
			holder.verticalHolder.readed = (ImageView) holder.verticalView.findViewById(R.id.readed);
			holder.verticalHolder.recorded = (ImageView) holder.verticalView.findViewById(R.id.recorded);
			holder.verticalHolder.exercised = (ImageView) holder.verticalView.findViewById(R.id.exercised);
			holder.verticalHolder.doListen = (ImageView) holder.verticalView.findViewById(R.id.doListen);
			holder.verticalHolder.doRecord = (ImageView) holder.verticalView.findViewById(R.id.doRecord);
			holder.verticalHolder.doExercise = (ImageView) holder.verticalView.findViewById(R.id.doExercise);
			holder.verticalHolder.listenLin = (LinearLayout) holder.verticalView.findViewById(R.id.listenLin);
			holder.verticalHolder.audioLin = (LinearLayout) holder.verticalView.findViewById(R.id.audioLin);
			holder.verticalHolder.quizLin = (LinearLayout) holder.verticalView.findViewById(R.id.quizLin);
			holder.verticalHolder.progressBar = (ProgressBar) holder.verticalView.findViewById(R.id.progressBar);
			holder.verticalHolder.ifDownloadImg = (ImageView) holder.verticalView.findViewById(R.id.ifDownloadImg);


			// The holder rides on the row as its tag, which is how the else branch gets it back
			// for a recycled row.
			view.setTag(holder);
		} else {
			holder = (GalleryViewHolder) view.getTag();

		}

		final HomeworkGalleryItem item = this.items.get(position);

		// A value of 0 selects the horizontal card, and any other value selects the vertical one.
		if(item.getVertical() == 0){

			/***************************** 横向内容 **********************************/

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(contentWidth/4, contentWidth*9/4/5);

			// The cell is a quarter of contentWidth wide and 9/20 of it tall. With 900 that is 225
			// by 900*9/4/5 = 405, the same size in both branches.
			holder.horizontalView.setLayoutParams(lp1);

			// The horizontal cover is itemHeight wide and 390/600 of it tall, so 200 gives 200 by
			// 130.
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(itemHeight, itemHeight*390/600);
			holder.horizontalHolder.icon.setLayoutParams(lp2);

			// The frame is 5 px larger each way than the cover, 205 by 135 for an itemHeight of
			// 200.
			RelativeLayout.LayoutParams lp2_1 = new RelativeLayout.LayoutParams(itemHeight+5, itemHeight*390/600+5);
			holder.horizontalHolder.mailLayout.setLayoutParams(lp2_1);

			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(1, itemHeight*390/600+5-itemHeight/8);

			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(itemHeight/4, itemHeight/4);
			// The done button is a quarter of itemHeight square, 50 px for 200.
			holder.horizontalHolder.done.setLayoutParams(lp4);

			// Chained integer division truncates at each step: 200*16/9 = 355, then 355*160/1080 =
			// 52, so each status light is 52 px square.
			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(itemHeight*16/9*160/1080, itemHeight*16/9*160/1080);
			holder.horizontalHolder.readed.setLayoutParams(lp5);
			holder.horizontalHolder.recorded.setLayoutParams(lp5);
			holder.horizontalHolder.exercised.setLayoutParams(lp5);

			// The same chain with 200 in place of 160 gives 355*200/1080 = 65 px for each action
			// button.
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(itemHeight*16/9*200/1080, itemHeight*16/9*200/1080);
			holder.horizontalHolder.doListen.setLayoutParams(lp6);
			holder.horizontalHolder.doRecord.setLayoutParams(lp6);
			holder.horizontalHolder.doExercise.setLayoutParams(lp6);

			// The outer layout matches the frame at 205 by 135, with a top margin of 200/14 = 14
			// px.
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(itemHeight + 5, itemHeight*390/600+5);
			lp7.topMargin = itemHeight/14;
			holder.horizontalHolder.parentLayout.setLayoutParams(lp7);



			// The download badge is 355*100/1080 = 32 px square. The value -1 equals
			// RelativeLayout.TRUE, pinning the badge to the bottom-right corner.
			RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(itemHeight*16/9*100/1080, itemHeight*16/9*100/1080);
			lpp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lpp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			holder.horizontalHolder.ifDownloadImg.setLayoutParams(lpp);


			/***************************** 横向内容 **********************************/
			holder.horizontalView.setVisibility(View.VISIBLE);
			// Every row holds both halves, so the unused one is hidden each time; a recycled row
			// last bound to the other shape would otherwise show both.
			holder.verticalView.setVisibility(View.GONE);

			//封面
			if (!AppUtils.isBlankOrNull(item.getLogo())) {
				// The horizontal and vertical options differ only in the cacheInMemory argument (true
				// here, false for vertical). RGB_565 decodes at 2 bytes per pixel with no alpha.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.empty)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
				// The cover address is a fixed prefix plus the item's logo name. A new
				// CoverLoadListener bound to this holder drives the progress bar.
				ImageLoader.getInstance().displayImage("http://app.coverhost.example/attach_rsc/cover_img/" + item.getLogo(),holder.horizontalHolder.icon,options,new CoverLoadListener(this,holder));
			} else {
				// A recycled ImageView may still have a pending load for an earlier item.
				// Cancelling it stops that old cover from arriving and replacing the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(holder.horizontalHolder.icon);
				holder.horizontalHolder.icon.setImageResource(R.drawable.empty);
				// The progress bar is left visible here, since no load is started and no callback
				// will hide it.
				holder.horizontalHolder.progressBar.setVisibility(View.VISIBLE);
			}

			//时间
			holder.horizontalHolder.timeText.setVisibility(View.VISIBLE);
			// A null time shows as the text null rather than throwing.
			holder.horizontalHolder.timeText.setText(item.getTimeStr() + "");

			//完成棒棒，按钮
			item.getDone();
			// The done button is hidden for every item, whatever its state.
			holder.horizontalHolder.done.setVisibility(View.GONE);


			//主页点击
			holder.horizontalHolder.parentLayout.setOnClickListener(new HorizontalItemClickListener(this, position, item));

			//如果阅读过的，亮灯
			if (item.getRead() == 1) {
				// INVISIBLE rather than GONE keeps each light's space, so the row of lights does
				// not shift between items.
				holder.horizontalHolder.readed.setVisibility(View.VISIBLE);
			} else {
				holder.horizontalHolder.readed.setVisibility(View.INVISIBLE);
			}

			//如果自己录音了，亮灯
			if (item.getAudio() == 1) {
				holder.horizontalHolder.recorded.setVisibility(View.VISIBLE);
			} else {
				holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
			}

			//如果下载了题库，亮灯
			if (item.getQuiz() == 1 && !AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
				// The quiz light needs both the quiz flag and a non-blank quiz file name.
				holder.horizontalHolder.exercised.setVisibility(View.VISIBLE);
			} else {
				holder.horizontalHolder.exercised.setVisibility(View.INVISIBLE);
			}

			if (item.getDownloaded() == 1) {
				// A zero-length animation with fill-after holds a constant alpha on the icon. Both
				// branches start one, so a recycled icon dimmed for an earlier item returns to
				// full opacity.
				AlphaAnimation aa1 = new AlphaAnimation(1f,1f);
				aa1.setDuration(0);
				aa1.setFillAfter(true);
				holder.horizontalHolder.icon.startAnimation(aa1);
				holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
			} else {
				// Items that are not downloaded show at 60 percent opacity with the download badge
				// visible.
				AlphaAnimation aa1 = new AlphaAnimation(0.6f,0.6f);
				aa1.setDuration(0);
				aa1.setFillAfter(true);
				holder.horizontalHolder.icon.startAnimation(aa1);
				holder.horizontalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
			}
			//==============听讲
			holder.horizontalHolder.doListen.setOnClickListener(new HorizontalListenClickListener(this, position, item));

			//==============录音
			holder.horizontalHolder.doRecord.setOnClickListener(new HomeworkRecordClickListener(this, position, item));
			//==============做题
			if (AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
				// Without a quiz file, the section is removed, the button is hidden and its
				// listener is cleared, so a recycled button cannot fire for a former item.
				holder.horizontalHolder.quizLin.setVisibility(View.GONE);
				holder.horizontalHolder.doExercise.setVisibility(View.INVISIBLE);
				holder.horizontalHolder.doExercise.setOnClickListener(null);
			} else {
				holder.horizontalHolder.quizLin.setVisibility(View.VISIBLE);
				holder.horizontalHolder.doExercise.setVisibility(View.VISIBLE);
				// The listener is rebuilt on each bind so that it carries this bind's position and
				// item.
				holder.horizontalHolder.doExercise.setOnClickListener(new HomeworkDoneClickListener(this, position, item));
			}

		}else{

			/***************************** 竖向内容 **********************************/

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(contentWidth/4, contentWidth*9/4/5);
			
			// The vertical cell uses the same cell size as the horizontal one; only the inner
			// cover and frame swap their width and height.
			holder.verticalView.setLayoutParams(lp1);

			// The vertical cover is 390/600 of itemHeight wide and itemHeight tall, so 200 gives
			// 130 by 200.
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(itemHeight*390/600, itemHeight);
			holder.verticalHolder.icon.setLayoutParams(lp2);

			// The frame is again 5 px larger each way, 135 by 205.
			RelativeLayout.LayoutParams lp2_1 = new RelativeLayout.LayoutParams(itemHeight*390/600+5, itemHeight+5);
			holder.verticalHolder.mailLayout.setLayoutParams(lp2_1);

			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(1, itemHeight+5-itemHeight/8);

			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(itemHeight/4, itemHeight/4);
			holder.verticalHolder.done.setLayoutParams(lp4);

			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(itemHeight*16/9*160/1080, itemHeight*16/9*160/1080);
			holder.verticalHolder.readed.setLayoutParams(lp5);
			holder.verticalHolder.recorded.setLayoutParams(lp5);
			holder.verticalHolder.exercised.setLayoutParams(lp5);

			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(itemHeight*16/9*200/1080, itemHeight*16/9*200/1080);
			holder.verticalHolder.doListen.setLayoutParams(lp6);
			holder.verticalHolder.doRecord.setLayoutParams(lp6);
			holder.verticalHolder.doExercise.setLayoutParams(lp6);

			// The outer layout matches the vertical frame, with the same itemHeight/14 top margin.
			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(itemHeight*390/600+5, itemHeight+5);
			lp7.topMargin = itemHeight/14;
			holder.verticalHolder.parentLayout.setLayoutParams(lp7);


			RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(itemHeight*16/9*100/1080, itemHeight*16/9*100/1080);
			lpp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lpp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			holder.verticalHolder.ifDownloadImg.setLayoutParams(lpp);


			/***************************** 竖向内容 **********************************/
			holder.horizontalView.setVisibility(View.GONE);
			holder.verticalView.setVisibility(View.VISIBLE);

			//封面
			if (!AppUtils.isBlankOrNull(item.getLogo())) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageOnLoading(R.drawable.empty)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
				// This branch uses a different load listener class, HomeworkCoverLoadListener,
				// built from the same adapter and holder.
				ImageLoader.getInstance().displayImage("http://app.coverhost.example/attach_rsc/cover_img/"+item.getLogo(), holder.verticalHolder.icon,options,new HomeworkCoverLoadListener(this, holder));
			} else {
				// The pending load on the recycled ImageView is cancelled here too, for the same
				// reason as on the horizontal card.
				ImageLoader.getInstance().cancelDisplayTask(holder.verticalHolder.icon);
				holder.verticalHolder.icon.setImageResource(R.drawable.empty);
				holder.verticalHolder.progressBar.setVisibility(View.VISIBLE);
			}

			//时间
			holder.verticalHolder.timeText.setVisibility(View.VISIBLE);
			holder.verticalHolder.timeText.setText(item.getTimeStr() + "");

			//完成棒棒，按钮
			item.getDone();
			holder.verticalHolder.done.setVisibility(View.GONE);


			//主页点击
			holder.verticalHolder.parentLayout.setOnClickListener(new HomeworkCardClickListener(this, position, item));
			if (item.getRead() == 1) {
				holder.verticalHolder.readed.setVisibility(View.VISIBLE);
			} else {
				holder.verticalHolder.readed.setVisibility(View.INVISIBLE);
			}

			//如果自己录音了，亮灯
			if (item.getAudio() == 1) {
				holder.verticalHolder.recorded.setVisibility(View.VISIBLE);
			} else {
				holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
			}

			//如果下载了题库，亮灯
			if (item.getQuiz() == 1 && !AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
				holder.verticalHolder.exercised.setVisibility(View.VISIBLE);
			} else {
				holder.verticalHolder.exercised.setVisibility(View.INVISIBLE);
			}

			// Items whose kcctype is audio also show at full opacity with no badge. The
			// constant-first equals returns false for a null kcctype instead of throwing.
			if (item.getDownloaded() == 1 || "audio".equals(item.getKcctype())) {
				AlphaAnimation aa1 = new AlphaAnimation(1f,1f);
				aa1.setDuration(0);
				aa1.setFillAfter(true);
				holder.verticalHolder.icon.startAnimation(aa1);
				holder.verticalHolder.ifDownloadImg.setVisibility(View.GONE);
			} else {
				AlphaAnimation aa1 = new AlphaAnimation(0.6f,0.6f);
				aa1.setDuration(0);
				aa1.setFillAfter(true);
				holder.verticalHolder.icon.startAnimation(aa1);
				holder.verticalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
			}			//==============听讲
			// This card uses HomeworkListenClickListener, while the horizontal card uses
			// HorizontalListenClickListener.
			holder.verticalHolder.doListen.setOnClickListener(new HomeworkListenClickListener(this, position, item));

			//==============录音
			holder.verticalHolder.doRecord.setOnClickListener(new HomeworkRecordTapListener(this, position, item));
			//==============做题
			if (AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
				holder.verticalHolder.quizLin.setVisibility(View.GONE);
				holder.verticalHolder.doExercise.setVisibility(View.INVISIBLE);
				holder.verticalHolder.doExercise.setOnClickListener(null);
			} else {
				holder.verticalHolder.quizLin.setVisibility(View.VISIBLE);
				holder.verticalHolder.doExercise.setVisibility(View.VISIBLE);
				// The vertical exercise button uses HorizontalExerciseClickListener, which reports
				// onDoneClick(item); the horizontal card uses HomeworkDoneClickListener instead.
				holder.verticalHolder.doExercise.setOnClickListener(new HorizontalExerciseClickListener(this, position, item));
			}

		}


		// The same row view is returned, so the list can recycle it for any later position.
		return view;
	}
}
