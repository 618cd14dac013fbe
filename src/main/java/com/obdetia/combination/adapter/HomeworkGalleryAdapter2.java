/*
 * Builds the rows of a homework gallery from a growing list of HomeworkGalleryItem. Each row holds
 * a horizontal and a vertical layout, and only one is shown per item. getView inflates a row once
 * and caches its child views in a GalleryViewHolder2 stored as the view's tag. On every bind it
 * sizes the views from contentWidth and unitSize, loads the cover through the shared ImageLoader,
 * and sets badges and buttons from the item's flags. Taps go to listener objects built with the
 * adapter, position and item, which call the adapter's listener, passing viewMode where it
 * applies.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.response.HomeworkGalleryItem;
import com.obdetia.combination.util.AppUtils;

import java.util.List;

public final class HomeworkGalleryAdapter2 extends BaseInflaterAdapter {
    /**
     * The click listeners read this field at click time, so it can be set or replaced after rows
     * are bound; the listeners shown here skip the call when it is null.
     */
    HistoryHomeworkListener listener;
    int viewMode;
    /**
     * Null until the first addItems call; after that it is the very list the caller passed in, so
     * clearItems and later additions change that caller's list too.
     */
    private List<HomeworkGalleryItem> items;
    /**
     * Nine tenths of the constructor width; every row frame is a quarter of it wide.
     */
    private int contentWidth;
    /**
     * Base length for cover, badge and button sizes, equal to one fifth of the constructor width.
     */
    private int unitSize;

    public HomeworkGalleryAdapter2(Context context, int contentWidth1) {
        super(context);
        // Example: a width of 1000 gives contentWidth 900, screenWidth 4000 and unitSize 4000 / 4
        // / 5 = 200. Multiplying and then dividing by 4 cancels exactly, so unitSize is
        // contentWidth1 / 5 in integer arithmetic.
        contentWidth=contentWidth1*9/10;

        int screenWidth = contentWidth1 * 4;
        unitSize = (screenWidth / 4) / 5;
    }

    /**
     * Empties the held list in place, and does nothing if none was ever added. Both this method
     * and addItems only change the list; refreshing the shown rows is left to the caller.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * viewMode is read at click time and passed to onListenClick, onListen and onRecord.
     */
    public void setListener(HistoryHomeworkListener listener, int viewMode) {
        this.listener = listener ;
        this.viewMode = viewMode;
    }

    /**
     * The first call keeps the passed list itself, without copying it; later calls append to that
     * list. A null argument is accepted only on the first call, because addAll throws on null.
     */
    public void addItems(List<HomeworkGalleryItem> newItems) {
        if (this.items == null) {
            this.items = newItems;
        } else {
            this.items.addAll(newItems);
        }
    }

    @Override
    public int getCount() {
        // A missing list counts as empty, so the gallery can be shown before any items arrive.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items before a row are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 当前item对应的ViewHolder;
        GalleryViewHolder2 holder;
        // A row is inflated and searched only when there is no view to recycle; recycled views
        // bring their holder back through the tag.
        if (convertView == null) {
            convertView = inflateLayout(R.layout.homework_gallery_item);
            holder = new GalleryViewHolder2(this);
            // Both layouts live inside the same inflated row. Each bind makes one of them visible
            // and hides the other.
            holder.firstView = convertView.findViewById(R.id.horizontalLayout);
            holder.secondView = convertView.findViewById(R.id.verticalLayout);

            // The same ids are looked up under each layout root separately, so each of the two
            // holders gets the matching children of its own layout.
            holder.horizontalHolder.parentLayout = (RelativeLayout) holder.firstView
                    .findViewById(R.id.parentLayout);
            holder.horizontalHolder.mailLayout = (RelativeLayout) holder.firstView
                    .findViewById(R.id.mailLayout);
            holder.horizontalHolder.icon = (ImageView) holder.firstView.findViewById(R.id.icon);
            holder.horizontalHolder.done = (ImageButton) holder.firstView.findViewById(R.id.done);
            holder.horizontalHolder.view = holder.firstView.findViewById(R.id.view);
            holder.horizontalHolder.readed = (ImageView) holder.firstView.findViewById(R.id.readed);
            holder.horizontalHolder.recorded =  (ImageView) holder.firstView.findViewById(R.id.recorded);
            holder.horizontalHolder.exercised =  (ImageView) holder.firstView.findViewById(R.id.exercised);
            holder.horizontalHolder.doListen = (ImageView) holder.firstView.findViewById(R.id.doListen);
            holder.horizontalHolder.doRecord = (ImageView) holder.firstView.findViewById(R.id.doRecord);
            holder.horizontalHolder.doExercise = (ImageView) holder.firstView.findViewById(R.id.doExercise);
            holder.horizontalHolder.listenLin = (LinearLayout) holder.firstView.findViewById(R.id.listenLin);
            holder.horizontalHolder.audioLin = (LinearLayout) holder.firstView.findViewById(R.id.audioLin);
            holder.horizontalHolder.quizLin = (LinearLayout) holder.firstView.findViewById(R.id.quizLin);
            holder.horizontalHolder.progressBar = (ProgressBar) holder.firstView.findViewById(R.id.progressBar);
            holder.horizontalHolder.ifDownloadImg = (ImageView) holder.firstView.findViewById(R.id.ifDownloadImg);

            holder.verticalHolder.parentLayout = (RelativeLayout) holder.secondView
                    .findViewById(R.id.parentLayout);
            holder.verticalHolder.mailLayout = (RelativeLayout) holder.secondView
                    .findViewById(R.id.mailLayout);
            holder.verticalHolder.icon = (ImageView) holder.secondView.findViewById(R.id.icon);
            holder.verticalHolder.done = (ImageButton) holder.secondView.findViewById(R.id.done);
            holder.verticalHolder.view = holder.secondView.findViewById(R.id.view);
            holder.verticalHolder.readed = (ImageView) holder.secondView.findViewById(R.id.readed);
            holder.verticalHolder.recorded =  (ImageView) holder.secondView.findViewById(R.id.recorded);
            holder.verticalHolder.exercised =  (ImageView) holder.secondView.findViewById(R.id.exercised);
            holder.verticalHolder.doListen = (ImageView) holder.secondView.findViewById(R.id.doListen);
            holder.verticalHolder.doRecord = (ImageView) holder.secondView.findViewById(R.id.doRecord);
            holder.verticalHolder.doExercise = (ImageView) holder.secondView.findViewById(R.id.doExercise);
            holder.verticalHolder.listenLin = (LinearLayout) holder.secondView.findViewById(R.id.listenLin);
            holder.verticalHolder.audioLin = (LinearLayout) holder.secondView.findViewById(R.id.audioLin);
            holder.verticalHolder.quizLin = (LinearLayout) holder.secondView.findViewById(R.id.quizLin);
            holder.verticalHolder.progressBar = (ProgressBar) holder.secondView.findViewById(R.id.progressBar);
            holder.verticalHolder.ifDownloadImg = (ImageView) holder.secondView.findViewById(R.id.ifDownloadImg);
            // Storing the holder on the row lets later binds skip every findViewById lookup above.
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder2) convertView.getTag();
        }
        // getVertical() == 0 picks the horizontal layout below; any other value picks the vertical
        // one.
        final HomeworkGalleryItem item = items.get(position);

        //横图
        if(item.getVertical()==0){
            // With contentWidth 900, the frame is 900 / 4 = 225 wide and 225 / 5 * 8 = 360 tall.
            // The division by 5 happens before the multiply, so the height is always a multiple of
            // 8.
            LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(contentWidth/4, contentWidth/4/5*8);
            holder.firstView.setLayoutParams(parms2);
            // For unitSize 200, the cover is 200 × 200 * 390 / 600 = 200 × 130. The border layout
            // and parent layout add 8 to each side, giving 208 × 138.
            RelativeLayout.LayoutParams layout= new RelativeLayout.LayoutParams(unitSize,unitSize * 390 / 600);
            holder.horizontalHolder.icon.setLayoutParams(layout);
            layout= new RelativeLayout.LayoutParams(unitSize + 8,
                    unitSize * 390 / 600 + 8);
            holder.horizontalHolder.mailLayout.setLayoutParams(layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, unitSize * 390 / 600
                    + 8 - unitSize / 8);
            // The done button is a quarter of unitSize square, 50 × 50 for unitSize 200.
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(unitSize / 4, unitSize / 4);
            holder.horizontalHolder.done.setLayoutParams(itemLayout);
            // Integer division runs left to right: for unitSize 200, 200 * 16 / 9 = 355, then 355
            // * 160 / 1080 = 52, so each status badge is 52 × 52.
            itemLayout = new LinearLayout.LayoutParams(unitSize * 16 / 9 * 160 / 1080, unitSize * 16 / 9 * 160 / 1080);
            holder.horizontalHolder.readed.setLayoutParams(itemLayout);
            holder.horizontalHolder.recorded.setLayoutParams(itemLayout);
            holder.horizontalHolder.exercised.setLayoutParams(itemLayout);
            // Same chain with 200: 355 * 200 / 1080 = 65, so each action button is 65 × 65.
            itemLayout = new LinearLayout.LayoutParams(unitSize * 16 / 9 * 200 / 1080, unitSize * 16 / 9 * 200 / 1080);
            holder.horizontalHolder.doListen.setLayoutParams(itemLayout);
            holder.horizontalHolder.doRecord.setLayoutParams(itemLayout);
            holder.horizontalHolder.doExercise.setLayoutParams(itemLayout);
            parms2 = new LinearLayout.LayoutParams(unitSize + 8, unitSize * 390 / 600 + 8);
            holder.horizontalHolder.parentLayout.setLayoutParams(parms2);

            // The download badge is 355 * 100 / 1080 = 32 square for unitSize 200. The -1 passed
            // to addRule equals RelativeLayout.TRUE, which pins the badge to the parent's
            // bottom-right corner.
            RelativeLayout.LayoutParams ages = new RelativeLayout.LayoutParams(unitSize*16/9 *100/1080, unitSize*16/9 * 100/1080);
            ages.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            ages.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            holder.horizontalHolder.ifDownloadImg.setLayoutParams(ages);
            // Both visibilities are set on every bind, because a recycled row may have shown the
            // other layout for its previous item.
            holder.firstView.setVisibility(View.VISIBLE);
            holder.secondView.setVisibility(View.GONE);
            // 获取封面图
            if (!AppUtils.isBlankOrNull(item.getLogo())) {
                // Covers are cached in memory and on disk and decoded with an integer subsampling
                // factor. RGB_565 uses 2 bytes per pixel, and the empty drawable shows while the
                // cover loads.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.drawable.empty).bitmapConfig(Bitmap.Config.RGB_565).build();

                // The cover address is a fixed prefix followed by the item's logo.
                // HorizontalCoverLoadListener shows and hides this layout's progress bar as the
                // load runs.
                ImageLoader.getInstance().displayImage(
                        "http://app.covers.example/attach_rsc/cover_img/" + item.getLogo(),
                        holder.horizontalHolder.icon, options,
                        new HorizontalCoverLoadListener(this, holder));
            } else {
                // With no logo, no load starts, so the progress bar set visible here stays visible
                // until the row is bound again.
                holder.horizontalHolder.icon.setImageResource(R.drawable.empty);
                holder.horizontalHolder.progressBar.setVisibility(View.VISIBLE);
            }

            // 作业是否已完成
            int done = item.getDone();
            if (done == 1) {
                holder.horizontalHolder.done.setVisibility(View.GONE);
            } else {
                holder.horizontalHolder.done.setVisibility(View.GONE);
            }
            // 整个作业卡片
            holder.horizontalHolder.parentLayout
                    .setOnClickListener(new HorizontalCardClickListener(this, position, item));

            // INVISIBLE instead of GONE keeps each badge's space, so the other badges do not shift
            // when one is off.
            if (item.getRead() == 1) {
                holder.horizontalHolder.readed.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.readed.setVisibility(View.INVISIBLE);
            }

            if (item.getAudio() == 1) {
                holder.horizontalHolder.recorded.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
            }

            // The exercise badge needs both the quiz flag and a quiz file; a flag without a file
            // hides it.
            if (item.getQuiz() == 1 && !AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
                holder.horizontalHolder.exercised.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalHolder.exercised.setVisibility(View.INVISIBLE);
            }

            // An AlphaAnimation from a value to the same value, with zero duration and fillAfter,
            // just holds the icon at that opacity. Downloaded items show at full opacity with no
            // download badge; others show at 0.6 with the badge.
            if (item.getDownloaded() == 1) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                holder.horizontalHolder.icon.startAnimation(alphaAnimation);

                holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation((float) 0.6, (float) 0.6);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                holder.horizontalHolder.icon.startAnimation(alphaAnimation);

                holder.horizontalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
            }
            // Listeners are rebuilt on every bind so a recycled row's buttons report the current
            // position and item, not those of the row's previous item.
            holder.horizontalHolder.doListen .setOnClickListener(new HorizontalListenClickListener2(this, position, item));
            holder.horizontalHolder.doRecord .setOnClickListener(new HorizontalRecordClickListener(this, position, item));

            // Items of type audio show only the audio row. The blank check comes first, so equals
            // is never called on a null type.
            if (!AppUtils.isBlankOrNull(item.getKcctype()) && item.getKcctype().equals("audio")) {
                holder.horizontalHolder.listenLin .setVisibility(View.GONE);
                holder.horizontalHolder.quizLin .setVisibility(View.GONE);
                holder.horizontalHolder.audioLin .setVisibility(View.VISIBLE);
            }else{
                // Otherwise the listen and audio rows show, and the quiz row and exercise button
                // depend on a quiz file. Setting the click listener to null when there is none
                // stops a recycled row from firing an earlier item's handler.
                holder.horizontalHolder.listenLin .setVisibility(View.VISIBLE);
                holder.horizontalHolder.audioLin .setVisibility(View.VISIBLE);
                if (AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
                    holder.horizontalHolder.quizLin .setVisibility(View.GONE);
                    holder.horizontalHolder.doExercise.setVisibility(View.INVISIBLE);
                    holder.horizontalHolder.doExercise.setOnClickListener(null);
                } else {
                    holder.horizontalHolder.quizLin .setVisibility(View.VISIBLE);
                    holder.horizontalHolder.doExercise.setVisibility(View.VISIBLE);
                    holder.horizontalHolder.doExercise.setOnClickListener(new HorizontalExerciseClickListener2(this, position, item));
                }
            }
        }else{
            //竖图
            LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(contentWidth/4 , contentWidth/4/5*8);
            // The vertical frame uses the same 225 × 360 size as the horizontal one for
            // contentWidth 900.
            holder.secondView.setLayoutParams(parms2);

            // Cover sizes are transposed: for unitSize 200 the icon is 130 × 200, and the border
            // and parent layouts are 138 × 208.
            RelativeLayout.LayoutParams layout= new RelativeLayout.LayoutParams(unitSize*390/600,unitSize);
            holder.verticalHolder.icon.setLayoutParams(layout);
            layout= new RelativeLayout.LayoutParams(unitSize*390/600 + 8,
                    unitSize +8);
            holder.verticalHolder.mailLayout.setLayoutParams(layout);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, unitSize
                    + 8 - unitSize /8);
            LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(unitSize / 4, unitSize / 4);
            holder.verticalHolder.done.setLayoutParams(itemLayout);
            itemLayout = new LinearLayout.LayoutParams(unitSize*16/9*160/1080, unitSize*16/9 *160/1080);
            holder.verticalHolder.readed.setLayoutParams(itemLayout);
            holder.verticalHolder.recorded.setLayoutParams(itemLayout);
            holder.verticalHolder.exercised.setLayoutParams(itemLayout);
            itemLayout = new LinearLayout.LayoutParams(unitSize*16/9*200/1080, unitSize* 16/9 *200/1080);
            holder.verticalHolder.doListen.setLayoutParams(itemLayout);
            holder.verticalHolder.doRecord.setLayoutParams(itemLayout);
            holder.verticalHolder.doExercise.setLayoutParams(itemLayout);
            parms2 = new LinearLayout.LayoutParams(unitSize*390/600 + 8, unitSize + 8);
            holder.verticalHolder.parentLayout.setLayoutParams(parms2);


            RelativeLayout.LayoutParams ages = new RelativeLayout.LayoutParams(unitSize*16/9 *100/1080, unitSize*16/9 * 100/1080);
            ages.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            ages.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            holder.verticalHolder.ifDownloadImg.setLayoutParams(ages);

            holder.firstView.setVisibility(View.GONE);
            holder.secondView.setVisibility(View.VISIBLE);
            // 获取封面图
            if (!AppUtils.isBlankOrNull(item.getLogo())) {
                // Same options as the horizontal cover, except these covers are not kept in the
                // memory cache; they still go to the disk cache.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(R.drawable.empty).bitmapConfig(Bitmap.Config.RGB_565).build();
                // VerticalCoverLoadListener toggles the progress bar of this layout only.
                ImageLoader.getInstance()
                        .displayImage("http://app.covers.example/attach_rsc/cover_img/" + item.getLogo(),
                                holder.verticalHolder.icon, options,
                                new VerticalCoverLoadListener(this, holder));
            } else {
                // As in the horizontal branch, a missing logo leaves the placeholder shown with
                // its progress bar visible.
                holder.verticalHolder.icon.setImageResource(R.drawable.empty);
                holder.verticalHolder.progressBar.setVisibility(View.VISIBLE);
            }

            // 作业是否已完成
            int done = item.getDone();
            if (done == 1) {
                holder.verticalHolder.done.setVisibility(View.GONE);
            } else {
                holder.verticalHolder.done.setVisibility(View.GONE);
            }
            // 整个作业卡片
            holder.verticalHolder.parentLayout
                    .setOnClickListener(new ActionOneClickListener(this, position, item));

            if (item.getRead() == 1) {
                holder.verticalHolder.readed.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.readed.setVisibility(View.INVISIBLE);
            }

            if (item.getAudio() == 1) {
                holder.verticalHolder.recorded.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
            }

            if (item.getQuiz() == 1 && !AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
                holder.verticalHolder.exercised.setVisibility(View.VISIBLE);
            } else {
                holder.verticalHolder.exercised.setVisibility(View.INVISIBLE);
            }

            // Unlike the horizontal branch, audio items also show at full opacity with no download
            // badge, whatever their downloaded flag. Calling equals on the constant handles a null
            // type.
            if (item.getDownloaded() == 1 || "audio".equals(item.getKcctype())) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                holder.verticalHolder.icon.startAnimation(alphaAnimation);

                holder.verticalHolder.ifDownloadImg.setVisibility(View.GONE);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation((float) 0.6, (float) 0.6);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                holder.verticalHolder.icon.startAnimation(alphaAnimation);

                holder.verticalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
            }

            // These card and button listeners also get the adapter, position and item, and are
            // replaced on every bind.
            holder.verticalHolder.doListen .setOnClickListener(new ActionTwoClickListener(this, position, item));
            holder.verticalHolder.doRecord .setOnClickListener(new ActionThreeClickListener(this, position, item));
            // Same row rules as the horizontal branch: the audio type hides the listen and quiz
            // rows.
            if (!AppUtils.isBlankOrNull(item.getKcctype()) && item.getKcctype().equals("audio")) {
                holder.verticalHolder.listenLin .setVisibility(View.GONE);
                holder.verticalHolder.quizLin .setVisibility(View.GONE);
                holder.verticalHolder.audioLin .setVisibility(View.VISIBLE);
            }else{
                holder.verticalHolder.listenLin .setVisibility(View.VISIBLE);
                holder.verticalHolder.audioLin .setVisibility(View.VISIBLE);
                if (AppUtils.isBlankOrNull(item.getQuizXmlFile())) {
                    holder.verticalHolder.quizLin .setVisibility(View.GONE);
                    holder.verticalHolder.doExercise.setVisibility(View.INVISIBLE);
                    holder.verticalHolder.doExercise.setOnClickListener(null);
                } else {
                    holder.verticalHolder.quizLin .setVisibility(View.VISIBLE);
                    holder.verticalHolder.doExercise.setVisibility(View.VISIBLE);
                    // Exercise taps here go to VerticalExerciseClickListener, which calls onDone
                    // with the item.
                    holder.verticalHolder.doExercise.setOnClickListener(new VerticalExerciseClickListener(this, position, item));
                }
            }
        }

        // The same row view is returned whether it was inflated or recycled, now bound to this
        // position.
        return convertView;
    }


}
