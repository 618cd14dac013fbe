/*
 * Feeds a grid of book cards to an Android list widget from an in-memory list of BookGalleryItem
 * objects. Each row inflates one layout that holds a horizontal and a vertical variant, and
 * getView shows only one of them, chosen by the book's vertical flag. Every child size is computed
 * in pixels from the width passed to the constructor. The flags addMode, limitEnabled and
 * freeCount decide which buttons show and which click objects attach. Setters and list edits only
 * change fields, so their effect appears the next time rows are drawn.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdetia.combination.R;
import com.obdetia.combination.response.BookGalleryItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;
import com.obdetia.combination.util.download.support.CoverImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter built on BaseInflaterAdapter, whose inflateLayout creates each new row; getCount,
 * getItem, getItemId and getView answer the list widget's questions about the rows.
 */
public final class BookGalleryAdapter extends BaseInflaterAdapter {
	/** 当前选中*/
	private int selectedPosition;
	/**
	 * Null until the first addBooks call; getCount reports 0 while it is null, so getView is not
	 * asked for rows before then.
	 */
	private List<BookGalleryItem> books;
	/**
	 * Starts true, so cards show the add button rather than the delete button until
	 * setAddMode(false).
	 */
	private boolean addMode = true;

	/** 每一个单元的大小*/
	private int gridWidth;
	/**
	 * Cover edge length in pixels, one fifth of the constructor width; most other child sizes
	 * scale from it.
	 */
	private int cellSize;

	/**
	 * Callback stored by setListener; package-private, so classes in this package can read it
	 * without a getter.
	 */
	BookGalleryListener listener;
	/**
	 * Starts true; with freeCount still 0, this means every card draws locked until setFreeCount
	 * is called.
	 */
	private boolean limitEnabled=true;

	/** 如果是限制模式，确定多少个是可选*/
	private int freeCount = 0;

	/**
	 * Application context rather than the passed one, so keeping it does not hold an Activity in
	 * memory.
	 */
	private Context appContext;

	/**
	 * width is taken as pixels, because both derived sizes go straight into LayoutParams, which
	 * use pixels.
	 */
	public BookGalleryAdapter(Context context, int width) {
		super(context);
		this.appContext = context.getApplicationContext();

		// Integer math, multiplied first: width 1000 gives 9000 / 10 = 900.
		gridWidth = width*9/10;
		// Evaluates left to right as ((width * 4) / 4) / 5, which equals width / 5; width 1000
		// gives 200, and width 1003 gives 4012 / 4 = 1003, then 1003 / 5 = 200.
		cellSize = width*4/4/5;
	}

	public List<BookGalleryItem> getBooks(){
		return books;
	}
	public void setListener(BookGalleryListener listener){
		this.listener=listener;
	}

	/**
	 * Removes at most one book, the first whose ctnid matches; it only edits the list and does not
	 * itself redraw the rows.
	 */
	public void removeBook(String ctnid) {
		// Null or empty ids return at once, so equals below is always called on a non-null string.
		if(TextUtils.isEmpty(ctnid)){
			return;
		}
		if(this.books!=null){
			Iterator<BookGalleryItem> iterator = this.books.iterator();
			while (iterator.hasNext()) {
				// Books with a null ctnid simply fail to match; break stops after the first hit,
				// so any later duplicate stays in the list.
				if (ctnid.equals((iterator.next()).getCtnid())) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that removing from the list inside the loop would cause.
					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * The first call adopts the caller's list object itself, not a copy, so later removeBook and
	 * clearBooks calls also change that caller-owned list. Later calls append in order and keep
	 * duplicates; passing null then throws from addAll.
	 */
	public void addBooks(List<BookGalleryItem> bookGallerysArray){
		if(this.books==null){
			this.books=bookGallerysArray;
		}else{
			this.books.addAll(bookGallerysArray);
		}
	}

	public void setLimitEnabled(boolean limitEnabled) {
		this.limitEnabled = limitEnabled;
	}

	/**
	 * Empties the list in place but leaves the field non-null, so a later addBooks appends to this
	 * same object rather than adopting a new one.
	 */
	public void clearBooks(){
		if(this.books!=null){
			this.books.clear();
		}
	}

	/**
	 * Number of leading positions that stay unlocked while limitEnabled is true; for example 3
	 * unlocks positions 0, 1 and 2.
	 */
	public void setFreeCount(int i){
		this.freeCount=i;
	}

	public void setAddMode(boolean add){
		this.addMode=add;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Throws if no list has been added yet or if position is outside 0 to size - 1.
	 */
	public BookGalleryItem getBook(int position){
		return this.books.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter with no books shows no rows.
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids move when books are removed or the list is cleared.
		return position;
	}

	/**
	 * Builds or reuses a row, then fills it for the book at position. Because rows are recycled,
	 * every branch below sets each view's visibility, alpha and click handlers explicitly; a view
	 * left untouched would keep the state of whatever book it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// New row: inflate it, find every child once, and store them in a holder so recycled rows
		// skip the lookups.
		if (convertView == null) {
			convertView=inflateLayout(R.layout.book_gallery_item);
			holder = new ItemViewHolder(this);
			// Each variant is looked up inside its own subtree, so the same child ids below
			// resolve to different views in the horizontal and vertical variants.
			holder.horizontalView=convertView.findViewById(R.id.horizontalLayout);
			holder.verticalView=convertView.findViewById(R.id.verticalLayout);

			holder.horizontalHolder.mailLayout= (RelativeLayout) holder.horizontalView.findViewById(R.id.mailLayout);
			holder.horizontalHolder.icon = (ImageView) holder.horizontalView.findViewById(R.id.icon);
			holder.horizontalHolder.info= (ImageView) holder.horizontalView.findViewById(R.id.info);
			holder.horizontalHolder.add = (ImageButton) holder.horizontalView.findViewById(R.id.add);
			holder.horizontalHolder.delete = (ImageButton) holder.horizontalView.findViewById(R.id.delete);
			holder.horizontalHolder.alreadyAdded = (ImageButton) holder.horizontalView.findViewById(R.id.alreadyAdded);
			holder.horizontalHolder.ifLockImg= (ImageView) holder.horizontalView.findViewById(R.id.ifLockImg);
			holder.horizontalHolder.readed= (ImageView) holder.horizontalView.findViewById(R.id.readed);
			holder.horizontalHolder.ifDownloadImg= (ImageView) holder.horizontalView.findViewById(R.id.ifDownloadImg);
			holder.horizontalHolder.readed= (ImageView) holder.horizontalView.findViewById(R.id.readed);
			holder.horizontalHolder.recorded= (ImageView) holder.horizontalView.findViewById(R.id.recorded);
			holder.horizontalHolder.exercised= (ImageView) holder.horizontalView.findViewById(R.id.exercised);
			holder.horizontalHolder.doListen= (ImageView) holder.horizontalView.findViewById(R.id.doListen);
			holder.horizontalHolder.doRecord= (ImageView) holder.horizontalView.findViewById(R.id.doRecord);
			holder.horizontalHolder.doExercise= (ImageView) holder.horizontalView.findViewById(R.id.doExercise);
			holder.horizontalHolder.listenLin= (LinearLayout) holder.horizontalView.findViewById(R.id.listenLin);
			holder.horizontalHolder.audioLin= (LinearLayout) holder.horizontalView.findViewById(R.id.audioLin);
			holder.horizontalHolder.quizLin= (LinearLayout) holder.horizontalView.findViewById(R.id.quizLin);
			holder.horizontalHolder.progressBar= (ProgressBar) holder.horizontalView.findViewById(R.id.progressBar);
			holder.horizontalHolder.doCollect= (ImageView) holder.horizontalView.findViewById(R.id.doCollect);

			holder.verticalHolder.mailLayout= (RelativeLayout) holder.verticalView.findViewById(R.id.mailLayout);
			holder.verticalHolder.icon = (ImageView) holder.verticalView.findViewById(R.id.icon);
			holder.verticalHolder.info= (ImageView) holder.verticalView.findViewById(R.id.info);
			holder.verticalHolder.add = (ImageButton) holder.verticalView.findViewById(R.id.add);
			holder.verticalHolder.delete = (ImageButton) holder.verticalView.findViewById(R.id.delete);
			holder.verticalHolder.alreadyAdded = (ImageButton) holder.verticalView.findViewById(R.id.alreadyAdded);
			holder.verticalHolder.ifLockImg= (ImageView) holder.verticalView.findViewById(R.id.ifLockImg);
			holder.verticalHolder.readed= (ImageView) holder.verticalView.findViewById(R.id.readed);
			holder.verticalHolder.ifDownloadImg= (ImageView) holder.verticalView.findViewById(R.id.ifDownloadImg);
			holder.verticalHolder.readed= (ImageView) holder.verticalView.findViewById(R.id.readed);
			holder.verticalHolder.recorded= (ImageView) holder.verticalView.findViewById(R.id.recorded);
			holder.verticalHolder.exercised= (ImageView) holder.verticalView.findViewById(R.id.exercised);
			holder.verticalHolder.doListen= (ImageView) holder.verticalView.findViewById(R.id.doListen);
			holder.verticalHolder.doRecord= (ImageView) holder.verticalView.findViewById(R.id.doRecord);
			holder.verticalHolder.doExercise= (ImageView) holder.verticalView.findViewById(R.id.doExercise);
			holder.verticalHolder.listenLin= (LinearLayout) holder.verticalView.findViewById(R.id.listenLin);
			holder.verticalHolder.audioLin= (LinearLayout) holder.verticalView.findViewById(R.id.audioLin);
			holder.verticalHolder.quizLin= (LinearLayout) holder.verticalView.findViewById(R.id.quizLin);
			holder.verticalHolder.progressBar= (ProgressBar) holder.verticalView.findViewById(R.id.progressBar);
			holder.verticalHolder.doCollect= (ImageView) holder.verticalView.findViewById(R.id.doCollect);

			// The tag is how the else branch gets the holder back when this row view is reused.
			convertView.setTag(holder);

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// 设置图片高度
		final BookGalleryItem book = books.get(position);

		// A vertical value of 0 selects the horizontal card; any other value falls through to the
		// vertical card.
		if(book.getVertical()==0) {
			// Card size from gridWidth 900: 900 / 4 = 225 wide, and 225 / 5 = 45, times 7 = 315
			// tall. Dividing before multiplying truncates, so gridWidth 901 also gives 315.
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
					gridWidth / 4, gridWidth / 4 / 5 * 7);
			holder.horizontalView.setLayoutParams(itemLayoutParams);

			// Landscape cover: cellSize 200 wide by 200 * 390 / 600 = 130 tall.
			RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(cellSize,
					cellSize * 390 / 600);
			coverParams.addRule(RelativeLayout.RIGHT_OF);
			holder.horizontalHolder.icon.setLayoutParams(coverParams);

			// The frame around the cover is 4 pixels larger than the cover in each direction, 204
			// by 134 for cellSize 200.
			LinearLayout.LayoutParams mailLayoutParams = new LinearLayout.LayoutParams(cellSize + 4,
					cellSize * 390 / 600 + 4);
			holder.horizontalHolder.mailLayout.setLayoutParams(mailLayoutParams);

			// The small icons scale from cellSize * 16 / 9: for 200 that is 355 after truncation,
			// and 355 * 200 / 1080 = 65, so each action button is 65 by 65.
			LinearLayout.LayoutParams operateImgsParams = new LinearLayout.LayoutParams(cellSize * 16 / 9 * 200 / 1080,
					cellSize * 16 / 9 * 200 / 1080);
			holder.horizontalHolder.doListen.setLayoutParams(operateImgsParams);
			holder.horizontalHolder.doRecord.setLayoutParams(operateImgsParams);
			holder.horizontalHolder.doExercise.setLayoutParams(operateImgsParams);

			// Same base of 355: 355 * 126 / 1080 = 41 wide and 355 * 153 / 1080 = 50 tall, pinned
			// to the right edge.
			RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(cellSize * 16 / 9 * 126 / 1080,
					cellSize * 16 / 9 * 153 / 1080);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			holder.horizontalHolder.info.setLayoutParams(infoParams);

			// The done marks are 355 * 160 / 1080 = 52 pixels square for cellSize 200.
			LinearLayout.LayoutParams readedParams = new LinearLayout.LayoutParams(cellSize * 16 / 9 * 160 / 1080,
					cellSize * 16 / 9 * 160 / 1080);
			holder.horizontalHolder.readed.setLayoutParams(readedParams);
			holder.horizontalHolder.recorded.setLayoutParams(readedParams);
			holder.horizontalHolder.exercised.setLayoutParams(readedParams);

			// The lock uses a larger base, cellSize * 24 / 9 = 533 for 200, giving 533 * 73 / 1080
			// = 36 by 533 * 95 / 1080 = 46, centred.
			RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(cellSize * 24 / 9 * 73 / 1080,
					cellSize * 24 / 9 * 95 / 1080);
			lockParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			holder.horizontalHolder.ifLockImg.setLayoutParams(lockParams);

			// The download badge is 355 * 100 / 1080 = 32 pixels square, in the bottom-right
			// corner.
			RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(cellSize * 16 / 9 * 100 / 1080,
					cellSize * 16 / 9 * 100 / 1080);
			downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			downloadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			holder.horizontalHolder.ifDownloadImg.setLayoutParams(downloadParams);

			// Both variants are set every time, because a recycled row may last have shown the
			// vertical card.
			holder.horizontalView.setVisibility(View.VISIBLE);
			holder.verticalView.setVisibility(View.GONE);


			/**
			 * 是否收藏
			 */
			ScreenUtil.setWidth(holder.horizontalHolder.doCollect, cellSize * 16 / 9 * 178 / 1080);
			// Together with the width set just above, the collect icon is 355 * 178 / 1080 = 58 by
			// 355 * 107 / 1080 = 35 for cellSize 200.
			ScreenUtil.setHeight(holder.horizontalHolder.doCollect, cellSize * 16 / 9 * 107 / 1080);

			// Only a loop value of exactly 1 shows the collected icon; any other value shows the
			// normal icon.
			if (book.getLoop() == 1) {
				holder.horizontalHolder.doCollect.setImageResource(R.drawable.icon_collected);
			} else {
				holder.horizontalHolder.doCollect.setImageResource(R.drawable.icon_collect_normal);
			}

			// A non-blank logo starts a cover load that also receives the progress bar.
			if (!AppUtils.isBlankOrNull(book.getLogo())) {
				CoverImageLoader.loadCover(book.getLogo(), holder.horizontalHolder.icon, holder.horizontalHolder.progressBar);
			} else {
				// With no logo, any pending load for this reused ImageView is cancelled first, so
				// an earlier book's cover cannot arrive later and replace the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(holder.horizontalHolder.icon);
				holder.horizontalHolder.icon.setImageResource(R.drawable.empty);
				holder.horizontalHolder.progressBar.setVisibility(View.VISIBLE);
			}

			// The info icon variant depends only on whether the book has a name.
			if (!AppUtils.isBlankOrNull(book.getName())) {
				holder.horizontalHolder.info.setImageResource(R.drawable.icon_info_selector_e);
			} else {
				holder.horizontalHolder.info.setImageResource(R.drawable.icon_info_selector_a);
			}

			// A fresh click object bound to this adapter and this book replaces whatever the
			// recycled view held.
			holder.horizontalHolder.info.setOnClickListener(new BookCardClickListener(this, book));
			// In add mode, a book already added (added == 1) shows none of the three buttons;
			// otherwise only the add button shows.
			if (addMode) {

				if (book.getAdded() == 1) {
					holder.horizontalHolder.add.setVisibility(View.GONE);
					holder.horizontalHolder.delete.setVisibility(View.GONE);
					holder.horizontalHolder.alreadyAdded.setVisibility(View.GONE);
				} else {
					holder.horizontalHolder.add.setVisibility(View.VISIBLE);
					holder.horizontalHolder.delete.setVisibility(View.GONE);
					holder.horizontalHolder.alreadyAdded.setVisibility(View.GONE);
					holder.horizontalHolder.add.setOnClickListener(new OpenInfoClickListener(this, book));
				}
			} else {
				// Outside add mode, only the delete button shows; the already-added button is
				// hidden on every path.
				holder.horizontalHolder.delete.setVisibility(View.VISIBLE);
				holder.horizontalHolder.add.setVisibility(View.GONE);
				holder.horizontalHolder.alreadyAdded.setVisibility(View.GONE);

				holder.horizontalHolder.delete.setOnClickListener(new ShareItemClickListener(this, book));
			}
			// With limits on, position decides the lock. For example, with freeCount 2, positions
			// 0 and 1 go to the free branch and position 2 onward are locked.
			if (limitEnabled) {

				if (position < freeCount) {
					holder.horizontalHolder.doCollect.setOnClickListener(new ItemSecondaryClickListener(this, book, position));
					holder.horizontalHolder.ifLockImg.setVisibility(View.GONE);
					holder.horizontalHolder.doListen.setOnClickListener(new PositionTapListener(this, book, position));
					holder.horizontalHolder.doRecord.setOnClickListener(new ItemPositionTapListener(this, book, position));

					// With no quiz file, the exercise button turns INVISIBLE, keeping its space,
					// and loses its click handler, so a recycled row cannot act for an earlier
					// book.
					if (AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
						holder.horizontalHolder.quizLin.setVisibility(View.GONE);
						holder.horizontalHolder.doExercise.setVisibility(View.INVISIBLE);
						holder.horizontalHolder.doExercise.setOnClickListener(null);
					} else {
						holder.horizontalHolder.quizLin.setVisibility(View.VISIBLE);
						holder.horizontalHolder.doExercise.setVisibility(View.VISIBLE);
						holder.horizontalHolder.doExercise.setOnClickListener(new ItemTapListener(this, book));
					}
					// Free cards show full opacity once downloaded (downloaded == 1); otherwise
					// they are dimmed to 0.6 and show the download badge.
					if (book.getDownloaded() == 1) {
						// A zero-length animation with setFillAfter(true) holds the alpha after it
						// ends; starting the next one replaces it, which is how a reused icon gets
						// back to full opacity.
						AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
						anim.setDuration(0); // animation duration in milliseconds
						anim.setFillAfter(true);
						holder.horizontalHolder.icon.startAnimation(anim);
						holder.horizontalHolder.doCollect.setVisibility(View.GONE);
						holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
					} else {
						AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
						anim.setDuration(0); // animation duration in milliseconds
						anim.setFillAfter(true);
						holder.horizontalHolder.icon.startAnimation(anim);
						holder.horizontalHolder.doCollect.setVisibility(View.GONE);
						holder.horizontalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
					}
				} else {
					// Locked card: the lock image shows, the download badge stays hidden whatever
					// the download state, and the cover is dimmed further.
					holder.horizontalHolder.doCollect.setOnClickListener(new ActionClickListener(this, book, position));
					holder.horizontalHolder.ifLockImg.setVisibility(View.VISIBLE);
					holder.horizontalHolder.ifLockImg.setImageResource(R.drawable.book_lock);
					holder.horizontalHolder.ifLockImg.setOnClickListener(new ActionTapListener(this, book, position));
					holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
					holder.horizontalHolder.ifLockImg.setVisibility(View.VISIBLE);
					holder.horizontalHolder.ifLockImg.setImageResource(R.drawable.book_lock);
					holder.horizontalHolder.ifLockImg.setOnClickListener(new BookItemClickListener(this, book, position));
					holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
					holder.horizontalHolder.doListen.setOnClickListener(new BookGalleryClickListener(this, book, position));
					holder.horizontalHolder.doRecord.setOnClickListener(new GalleryPlayClick(this, book, position));

					if (AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
						holder.horizontalHolder.quizLin.setVisibility(View.GONE);
						holder.horizontalHolder.doExercise.setVisibility(View.INVISIBLE);
						holder.horizontalHolder.doExercise.setOnClickListener(null);
					} else {
						holder.horizontalHolder.quizLin.setVisibility(View.VISIBLE);
						holder.horizontalHolder.doExercise.setVisibility(View.VISIBLE);
						holder.horizontalHolder.doExercise.setOnClickListener(new GalleryShareClick(this, book, position));
					}
					// 0.4 is applied whether or not the book is downloaded, so locked cards always
					// look dimmer than undownloaded free ones at 0.6.
					AlphaAnimation anim = new AlphaAnimation(0.4f, 0.4f);
					anim.setDuration(0); // animation duration in milliseconds
					anim.setFillAfter(true);
					holder.horizontalHolder.icon.startAnimation(anim);
					holder.horizontalHolder.doCollect.setVisibility(View.GONE);

				}
			} else {
				// With limits off, no card is locked. The lock image is set to its free drawable
				// but kept hidden.
				holder.horizontalHolder.doCollect.setOnClickListener(new GalleryCoverClick(this, book, position));
				holder.horizontalHolder.ifLockImg.setImageResource(R.drawable.book_free);
				holder.horizontalHolder.ifLockImg.setVisibility(View.GONE);
				holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
				holder.horizontalHolder.doListen.setOnClickListener(new GalleryLockClick(this, book, position));
				holder.horizontalHolder.doRecord.setOnClickListener(new ItemPositionClickListener2(this, book, position));

				if (AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
					holder.horizontalHolder.quizLin.setVisibility(View.GONE);
					holder.horizontalHolder.doExercise.setVisibility(View.INVISIBLE);
					holder.horizontalHolder.doExercise.setOnClickListener(null);
				} else {
					holder.horizontalHolder.quizLin.setVisibility(View.VISIBLE);
					holder.horizontalHolder.doExercise.setVisibility(View.VISIBLE);
					holder.horizontalHolder.doExercise.setOnClickListener(new DeleteItemClickListener(this, book));
				}
				// Only in this unlimited branch does a downloaded book show the collect icon; the
				// limited branches always hide it.
				if (book.getDownloaded() == 1) {
					AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
					anim.setDuration(0); // animation duration in milliseconds
					anim.setFillAfter(true);
					holder.horizontalHolder.icon.startAnimation(anim);
					holder.horizontalHolder.doCollect.setVisibility(View.VISIBLE);
					holder.horizontalHolder.ifDownloadImg.setVisibility(View.GONE);
				} else {
					AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
					anim.setDuration(0); // animation duration in milliseconds
					anim.setFillAfter(true);
					holder.horizontalHolder.icon.startAnimation(anim);
					holder.horizontalHolder.doCollect.setVisibility(View.GONE);
					holder.horizontalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
				}
			}

			/**
			 * 是否看完
			 */
			if (book.getReaded() == 1) {
				holder.horizontalHolder.readed.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the mark's space, so rows with and without it
				// line up.
				holder.horizontalHolder.readed.setVisibility(View.INVISIBLE);
			}

			/**
			 * Book询问有没有录过音
			 */
			if (!AppUtils.isBlankOrNull(book.getName())) {// 课文
				holder.horizontalHolder.doRecord.setVisibility(View.VISIBLE);
				holder.horizontalHolder.audioLin.setVisibility(View.VISIBLE);
				// Only audio == 1 shows the recorded mark. The same rule applies when the record
				// controls come from an ebook instead of a name.
				if (book.getAudio() == 1) {
					holder.horizontalHolder.recorded.setVisibility(View.VISIBLE);
				} else {
					holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
				}
			} else if (book.getEbook() != null) {// 绘本
				holder.horizontalHolder.doRecord.setVisibility(View.VISIBLE);
				holder.horizontalHolder.audioLin.setVisibility(View.VISIBLE);
				if (book.getAudio() == 1) {
					holder.horizontalHolder.recorded.setVisibility(View.VISIBLE);
				} else {
					holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
				}
			} else {
				// A book with neither a name nor an ebook loses the whole record group; its button
				// stays INVISIBLE but the group is GONE.
				holder.horizontalHolder.audioLin.setVisibility(View.GONE);
				holder.horizontalHolder.doRecord.setVisibility(View.INVISIBLE);
				holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
			}

			/**
			 * Quiz询问有没有做过作业
			 */
			if (book.getQuiz() == 1 && !AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
				holder.horizontalHolder.exercised.setVisibility(View.VISIBLE);
			} else {
				// A quiz flag without a quiz file also lands here, so the exercised mark never
				// shows for a book that has no exercise.
				holder.horizontalHolder.exercised.setVisibility(View.INVISIBLE);
			}
		}else{
			// Vertical card: the same sizes as above, except that the cover's width and height are
			// swapped.
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
					gridWidth / 4, gridWidth / 4 / 5 * 7);
			holder.verticalView.setLayoutParams(itemLayoutParams);

			// Portrait cover: 200 * 390 / 600 = 130 wide by cellSize 200 tall.
			RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(cellSize * 390 / 600,
					cellSize);
			coverParams.addRule(RelativeLayout.RIGHT_OF);
			holder.verticalHolder.icon.setLayoutParams(coverParams);

			// The frame is again 4 pixels larger than the cover in each direction: 134 by 204.
			LinearLayout.LayoutParams mailLayoutParams = new LinearLayout.LayoutParams(cellSize * 390 / 600+4,
					cellSize+4);
			holder.verticalHolder.mailLayout.setLayoutParams(mailLayoutParams);

			LinearLayout.LayoutParams operateImgsParams = new LinearLayout.LayoutParams(cellSize * 16 / 9 * 200 / 1080,
					cellSize * 16 / 9 * 200 / 1080);
			holder.verticalHolder.doListen.setLayoutParams(operateImgsParams);
			holder.verticalHolder.doRecord.setLayoutParams(operateImgsParams);
			holder.verticalHolder.doExercise.setLayoutParams(operateImgsParams);

			RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(cellSize * 16 / 9 * 126 / 1080,
					cellSize * 16 / 9 * 153 / 1080);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			holder.verticalHolder.info.setLayoutParams(infoParams);

			LinearLayout.LayoutParams readedParams = new LinearLayout.LayoutParams(cellSize * 16 / 9 * 160 / 1080,
					cellSize * 16 / 9 * 160 / 1080);
			holder.verticalHolder.readed.setLayoutParams(readedParams);
			holder.verticalHolder.recorded.setLayoutParams(readedParams);
			holder.verticalHolder.exercised.setLayoutParams(readedParams);

			RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(cellSize * 24 / 9 * 73 / 1080,
					cellSize * 24 / 9 * 95 / 1080);
			lockParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			holder.verticalHolder.ifLockImg.setLayoutParams(lockParams);

			RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(cellSize * 16 / 9 * 100 / 1080,
					cellSize * 16 / 9 * 100 / 1080);
			downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			downloadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			holder.verticalHolder.ifDownloadImg.setLayoutParams(downloadParams);

			// The mirror of the horizontal case: hide the landscape variant that a recycled row
			// may still show.
			holder.horizontalView.setVisibility(View.GONE);
			holder.verticalView.setVisibility(View.VISIBLE);


			/**
			 * 是否收藏
			 */
			ScreenUtil.setWidth(holder.verticalHolder.doCollect, cellSize * 16 / 9 * 178 / 1080);
			ScreenUtil.setHeight(holder.verticalHolder.doCollect, cellSize * 16 / 9 * 107 / 1080);

			if (book.getLoop() == 1) {
				holder.verticalHolder.doCollect.setImageResource(R.drawable.icon_collected);
			} else {
				holder.verticalHolder.doCollect.setImageResource(R.drawable.icon_collect_normal);
			}

			if (!AppUtils.isBlankOrNull(book.getLogo())) {
				CoverImageLoader.loadCover(book.getLogo(), holder.verticalHolder.icon, holder.verticalHolder.progressBar);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.verticalHolder.icon);
				holder.verticalHolder.icon.setImageResource(R.drawable.empty);
				holder.verticalHolder.progressBar.setVisibility(View.VISIBLE);
			}

			// TextUtils.isEmpty is true only for null or a zero-length string.
			if (!TextUtils.isEmpty(book.getName())) {
				holder.verticalHolder.info.setImageResource(R.drawable.icon_info_selector_e);
			} else {
				holder.verticalHolder.info.setImageResource(R.drawable.icon_info_selector_a);
			}

			holder.verticalHolder.info.setOnClickListener(new SelectItemClickListener(this, book));
			if (addMode) {

				if (book.getAdded() == 1) {
					holder.verticalHolder.add.setVisibility(View.GONE);
					holder.verticalHolder.delete.setVisibility(View.GONE);
					holder.verticalHolder.alreadyAdded.setVisibility(View.GONE);
				} else {
					holder.verticalHolder.add.setVisibility(View.VISIBLE);
					holder.verticalHolder.delete.setVisibility(View.GONE);
					holder.verticalHolder.alreadyAdded.setVisibility(View.GONE);
					holder.verticalHolder.add.setOnClickListener(new OpenInfoAltClickListener(this, book));
				}
			} else {
				holder.verticalHolder.delete.setVisibility(View.VISIBLE);
				holder.verticalHolder.add.setVisibility(View.GONE);
				holder.verticalHolder.alreadyAdded.setVisibility(View.GONE);

				holder.verticalHolder.delete.setOnClickListener(new ShareItemAltClickListener(this, book));
			}
			// The same lock rules as the horizontal card, applied to the vertical holder's views.
			if (limitEnabled) {

				// In the free case, the lock image is set to its free drawable and then hidden.
				if (position < freeCount) {
					holder.verticalHolder.doCollect.setOnClickListener(new OpenItemAtClickListener(this, book, position));
					holder.verticalHolder.ifLockImg.setImageResource(R.drawable.book_free);
					holder.verticalHolder.ifLockImg.setVisibility(View.GONE);
					holder.verticalHolder.doListen.setOnClickListener(new SelectPositionClickListener(this, book, position));
					holder.verticalHolder.doRecord.setOnClickListener(new ItemPositionAltClickListener(this, book, position));

					if (AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
						holder.verticalHolder.quizLin.setVisibility(View.GONE);
						holder.verticalHolder.doExercise.setVisibility(View.INVISIBLE);
						holder.verticalHolder.doExercise.setOnClickListener(null);
					} else {
						holder.verticalHolder.quizLin.setVisibility(View.VISIBLE);
						holder.verticalHolder.doExercise.setVisibility(View.VISIBLE);
						holder.verticalHolder.doExercise.setOnClickListener(new DeleteItemAltClickListener(this, book));
					}
					if (book.getDownloaded() == 1) {
						AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
						anim.setDuration(0); // animation duration in milliseconds
						anim.setFillAfter(true);
						holder.verticalHolder.icon.startAnimation(anim);
						holder.verticalHolder.doCollect.setVisibility(View.GONE);
						holder.verticalHolder.ifDownloadImg.setVisibility(View.GONE);
					} else {
						AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
						anim.setDuration(0); // animation duration in milliseconds
						anim.setFillAfter(true);
						holder.verticalHolder.icon.startAnimation(anim);
						holder.verticalHolder.doCollect.setVisibility(View.GONE);
						holder.verticalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
					}
				} else {
					// Locked vertical card: the lock shows, the download badge is hidden, and each
					// action gets a click object that carries the position.
					holder.verticalHolder.doCollect.setOnClickListener(new RefreshListClickListener(this, book, position));
					holder.verticalHolder.ifLockImg.setVisibility(View.VISIBLE);
					holder.verticalHolder.ifLockImg.setImageResource(R.drawable.book_lock);
					holder.verticalHolder.ifLockImg.setOnClickListener(new RefreshListAltClickListener(this, book, position));
					holder.verticalHolder.ifDownloadImg.setVisibility(View.GONE);
					holder.verticalHolder.doListen.setOnClickListener(new RefreshListSecondClickListener(this, book, position));
					holder.verticalHolder.doRecord.setOnClickListener(new RefreshListThirdClickListener(this, book, position));

					if (AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
						holder.verticalHolder.quizLin.setVisibility(View.GONE);
						holder.verticalHolder.doExercise.setVisibility(View.INVISIBLE);
						holder.verticalHolder.doExercise.setOnClickListener(null);
					} else {
						holder.verticalHolder.quizLin.setVisibility(View.VISIBLE);
						holder.verticalHolder.doExercise.setVisibility(View.VISIBLE);
						holder.verticalHolder.doExercise.setOnClickListener(new RefreshListFourthClickListener(this, book, position));
					}
					// The same fixed 0.4 dim as the horizontal locked card, whatever the download
					// state.
					AlphaAnimation anim = new AlphaAnimation(0.4f, 0.4f);
					anim.setDuration(0); // animation duration in milliseconds
					anim.setFillAfter(true);
					holder.verticalHolder.icon.startAnimation(anim);
					holder.verticalHolder.doCollect.setVisibility(View.GONE);

				}
			} else {
				// Unlimited vertical card: never locked; the collect icon shows only once
				// downloaded (downloaded == 1).
				holder.verticalHolder.doCollect.setOnClickListener(new OpenItemAtAltClickListener(this, book, position));
				holder.verticalHolder.ifLockImg.setImageResource(R.drawable.book_free);
				holder.verticalHolder.ifLockImg.setVisibility(View.GONE);
				holder.verticalHolder.ifDownloadImg.setVisibility(View.GONE);
				holder.verticalHolder.doListen.setOnClickListener(new PositionClickListener(this, book, position));
				holder.verticalHolder.doRecord.setOnClickListener(new ItemPositionClickListener(this, book, position));

				if (AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
					holder.verticalHolder.quizLin.setVisibility(View.GONE);
					holder.verticalHolder.doExercise.setVisibility(View.INVISIBLE);
					holder.verticalHolder.doExercise.setOnClickListener(null);
				} else {
					holder.verticalHolder.quizLin.setVisibility(View.VISIBLE);
					holder.verticalHolder.doExercise.setVisibility(View.VISIBLE);
					holder.verticalHolder.doExercise.setOnClickListener(new ItemClickListener(this, book));
				}
				// Downloaded books get full opacity and no badge; others get 0.6 and the badge,
				// with the collect icon hidden.
				if (book.getDownloaded() == 1) {
					AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
					anim.setDuration(0); // animation duration in milliseconds
					anim.setFillAfter(true);
					holder.verticalHolder.icon.startAnimation(anim);
					holder.verticalHolder.doCollect.setVisibility(View.VISIBLE);
					holder.verticalHolder.ifDownloadImg.setVisibility(View.GONE);
				} else {
					AlphaAnimation anim = new AlphaAnimation(0.6f, 0.6f);
					anim.setDuration(0); // animation duration in milliseconds
					anim.setFillAfter(true);
					holder.verticalHolder.icon.startAnimation(anim);
					holder.verticalHolder.doCollect.setVisibility(View.GONE);
					holder.verticalHolder.ifDownloadImg.setVisibility(View.VISIBLE);
				}
			}

			/**
			 * 是否看完
			 */
			if (book.getReaded() == 1) {
				holder.verticalHolder.readed.setVisibility(View.VISIBLE);
			} else {
				holder.verticalHolder.readed.setVisibility(View.INVISIBLE);
			}

			/**
			 * Book询问有没有录过音
			 */
			if (!AppUtils.isBlankOrNull(book.getName())) {// 课文
				holder.verticalHolder.doRecord.setVisibility(View.VISIBLE);
				holder.verticalHolder.audioLin.setVisibility(View.VISIBLE);
				if (book.getAudio() == 1) {
					holder.verticalHolder.recorded.setVisibility(View.VISIBLE);
				} else {
					holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
				}
			} else if (book.getEbook() != null) {// 绘本
				// Picture-book entries with no name still get the record controls when an ebook
				// object is present.
				holder.verticalHolder.audioLin.setVisibility(View.VISIBLE);
				holder.verticalHolder.doRecord.setVisibility(View.VISIBLE);
				if (book.getAudio() == 1) {
					holder.verticalHolder.recorded.setVisibility(View.VISIBLE);
				} else {
					holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
				}
			} else {
				// With neither a name nor an ebook, the record group collapses and the recorded
				// mark is hidden.
				holder.verticalHolder.audioLin.setVisibility(View.GONE);
				holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
				holder.verticalHolder.doRecord.setVisibility(View.INVISIBLE);
			}

			/**
			 * Quiz询问有没有做过作业
			 */
			if (book.getQuiz() == 1 && !AppUtils.isBlankOrNull(book.getQuizxmlfile())) {
				holder.verticalHolder.exercised.setVisibility(View.VISIBLE);
			} else {
				// Hidden unless quiz == 1 and a quiz file exists.
				holder.verticalHolder.exercised.setVisibility(View.INVISIBLE);
			}

		}

		// Returns the same view that holds the tagged holder, new or reused, so the next recycle
		// can read it back.
		return convertView;
	}
}
