/*
 * List adapter for gallery items, each drawn in one of two layouts picked per item by getVetical.
 * Both layouts live in one inflated row; getView shows one, hides the other, and sizes icons,
 * frames and buttons from itemWidth. Each bind creates new click handlers that capture the item
 * and position and forward clicks to the GalleryItemListener given to setListener. The last
 * position is drawn differently: it has no logo and no status marks, and in the vertical layout
 * its buttons lose their handlers.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.response.KetangGallerySubItem;
import com.obdetia.combination.ui.InterceptTouchView;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.BitmapCache;
import com.obdetia.combination.util.ImageDownloader;
import com.obdetia.combination.util.ScreenUtil;

import java.util.List;

public final class KetangGalleryAdapter2 extends BaseInflaterAdapter {
	
	/**
	 * Null until the first addItems call. After that it is the caller's own list, so later calls
	 * add into that list.
	 */
	private List<KetangGallerySubItem> items;
	/**
	 * Picked by position % 4 for the unit image; for example, position 5 gets the second entry.
	 */
	private final int[] bookImages = {R.drawable.img_book01,R.drawable.img_book02,R.drawable.img_book03,R.drawable.img_book04};
	/**
	 * Package-visible so the click handler classes can read it at click time; while it is null,
	 * clicks are dropped.
	 */
	GalleryItemListener listener;
	
	private boolean visible = true;
	private boolean enabled = false;
	
	public final List<KetangGallerySubItem> getItems() {
		return items;
	}
	
	/**
	 * Base size for all row measurements, computed once in the constructor.
	 */
	private int itemWidth;
	
	public final void setListener(GalleryItemListener listener){
		this.listener = listener;
	}
	
	/**
	 * The first call keeps the given list itself, and later calls append to it, so that first list
	 * must support addAll. Nothing here notifies the list view; the caller refreshes it.
	 */
	public final void addItems(List<KetangGallerySubItem> items){
		if(this.items==null){
			this.items = items;
		}else{
			this.items.addAll(items);
		}
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, and NullPointerException
	 * if no items were ever added.
	 */
	public final KetangGallerySubItem getSubItem(int pos){
		return items.get(pos);
	}
	
	/**
	 * Empties the held list in place, which also empties the list the caller passed to addItems.
	 * items stays non-null, so getCount then returns 0.
	 */
	public final void clearItems(){
		if(null!=items){
			items.clear();
		}
	}
	
	public KetangGalleryAdapter2(Context context, int width) {
		super(context);
		// Integer math runs left to right: a width of 330 gives 330*3*18 = 17820, then 17820/33 =
		// 540.
		itemWidth = width *3*18/33;
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list view can ask for the count before any items
		// arrive.
		return items == null? 0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return getSubItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot, not the item.
		return position;
	}
	
	private BitmapCache helper = new BitmapCache();
	public final BitmapCache getHelper() {
		return helper;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GalleryViewHolder3 holder;
		final KetangGallerySubItem item;
		// Both layouts' views are looked up once, at inflation, and kept in the tag, so a reused
		// row makes no findViewById calls.
		if(null==convertView){
			convertView = inflateLayout(R.layout.ketang_gallery_item_sub);
			holder = new GalleryViewHolder3(this);
			holder.horizontalView = convertView.findViewById(R.id.horizontalLayout);
			holder.verticalView = convertView.findViewById(R.id.verticalLayout);
			
			// The two subtrees use the same view ids, so each lookup starts from its own subtree
			// root to reach the right instance.
			holder.horizontalHolder.mailLayout = (RelativeLayout)holder.horizontalView.findViewById(R.id.mailLayout);
			holder.horizontalHolder.icon = (ImageView)holder.horizontalView.findViewById(R.id.icon);
			holder.horizontalHolder.unit = (ImageView)holder.horizontalView.findViewById(R.id.unit);
			holder.horizontalHolder.readed = (ImageView)holder.horizontalView.findViewById(R.id.readed);
			holder.horizontalHolder.recorded = (ImageView)holder.horizontalView.findViewById(R.id.recorded);
			holder.horizontalHolder.exercised = (ImageView)holder.horizontalView.findViewById(R.id.exercised);
			holder.horizontalHolder.shadow = (InterceptTouchView)holder.horizontalView.findViewById(R.id.shadow);
			holder.horizontalHolder.doListen = (ImageView)holder.horizontalView.findViewById(R.id.doListen);
			holder.horizontalHolder.doRecord = (ImageView)holder.horizontalView.findViewById(R.id.doRecord);
			holder.horizontalHolder.doExercise = (ImageView)holder.horizontalView.findViewById(R.id.doExercise);
			holder.horizontalHolder.listenLin = (LinearLayout)holder.horizontalView.findViewById(R.id.listenLin);
			holder.horizontalHolder.audioLin = (LinearLayout)holder.horizontalView.findViewById(R.id.audioLin);
			holder.horizontalHolder.quizLin = (LinearLayout)holder.horizontalView.findViewById(R.id.quizLin);
			holder.horizontalHolder.doCollect = (ImageView)holder.horizontalView.findViewById(R.id.doCollect);
			
			
			holder.verticalHolder.mailLayout = (RelativeLayout)holder.verticalView.findViewById(R.id.mailLayout);
			holder.verticalHolder.icon = (ImageView)holder.verticalView.findViewById(R.id.icon);
			holder.verticalHolder.unit = (ImageView)holder.verticalView.findViewById(R.id.unit);
			holder.verticalHolder.readed = (ImageView)holder.verticalView.findViewById(R.id.readed);
			holder.verticalHolder.recorded = (ImageView)holder.verticalView.findViewById(R.id.recorded);
			holder.verticalHolder.exercised = (ImageView)holder.verticalView.findViewById(R.id.exercised);
			holder.verticalHolder.shadow = (InterceptTouchView)holder.verticalView.findViewById(R.id.shadow);
			holder.verticalHolder.doListen = (ImageView)holder.verticalView.findViewById(R.id.doListen);
			holder.verticalHolder.doRecord = (ImageView)holder.verticalView.findViewById(R.id.doRecord);
			holder.verticalHolder.doExercise = (ImageView)holder.verticalView.findViewById(R.id.doExercise);
			holder.verticalHolder.listenLin = (LinearLayout)holder.verticalView.findViewById(R.id.listenLin);
			holder.verticalHolder.audioLin = (LinearLayout)holder.verticalView.findViewById(R.id.audioLin);
			holder.verticalHolder.quizLin = (LinearLayout)holder.verticalView.findViewById(R.id.quizLin);
			// bk4Img is looked up only in the vertical subtree.
			holder.verticalHolder.bk4Img = (ImageView)holder.verticalView.findViewById(R.id.bk4Img);
			holder.verticalHolder.doCollect = (ImageView)holder.verticalView.findViewById(R.id.doCollect);
			convertView.setTag(holder);
		}else{
			holder = (GalleryViewHolder3)convertView.getTag();
		}
		
		item = items.get(position);
		// A getVetical value of 0 selects the horizontal layout; any other value selects the
		// vertical one.
		if(item.getVetical()==0){
			
			// The icon is itemWidth wide and 390/600 of that tall: with itemWidth 540, that is 540
			// by 540*390/600 = 351.
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemWidth, itemWidth*390/600);
			params1.addRule(RelativeLayout.RIGHT_OF);
		
			holder.horizontalHolder.icon.setLayoutParams(params1);
			
			// The frame is 8 pixels larger than the icon in each direction, 548 by 359 for
			// itemWidth 540, with a top margin of 540/20 = 27.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth+8, itemWidth*390/600+8);
			params2.topMargin = itemWidth/20;
			holder.horizontalHolder.mailLayout.setLayoutParams(params2);
			
			
			// Square button size, truncated at each step: 540*16/9 = 960, then 960*146 = 140160,
			// then 140160/1080 = 129.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemWidth*16/9*146/1080,itemWidth*16/9*146/1080);
			// One params object is shared by all three buttons.
			holder.horizontalHolder.doListen.setLayoutParams(p);
			holder.horizontalHolder.doRecord.setLayoutParams(p);
			holder.horizontalHolder.doExercise.setLayoutParams(p);
			
			// Listen and record handlers are set before the last-row check, so the last horizontal
			// row keeps them too.
			holder.horizontalHolder.doListen.setOnClickListener(new ListenClickListener(this, item, position));
			holder.horizontalHolder.doRecord.setOnClickListener(new RecordClickListener(this, item, position));
			
			// With a quiz file, the exercise button shows and is clickable; without one, the
			// button is INVISIBLE, its container is GONE, and it has no handler.
			if(!AppUtils.isBlankOrNull(item.getQuizxmlfile())){
				holder.horizontalHolder.quizLin.setVisibility(View.VISIBLE);
				holder.horizontalHolder.doExercise.setVisibility(View.VISIBLE);
				holder.horizontalHolder.doExercise.setOnClickListener(new ExerciseClickListener(this, item));
			}else{
				holder.horizontalHolder.doExercise.setVisibility(View.INVISIBLE);
				holder.horizontalHolder.quizLin.setVisibility(View.GONE);
				// Clearing the handler matters on reuse, since a view that last showed an item
				// with a quiz file would otherwise keep that item's handler.
				holder.horizontalHolder.doExercise.setOnClickListener(null);
			}
			
			// Only one subtree is shown at a time; the other is GONE so it takes no space.
			holder.horizontalView.setVisibility(View.VISIBLE);
			holder.verticalView.setVisibility(View.GONE);
			holder.horizontalHolder.unit.setImageResource(bookImages[position%4]);
			
			if(position == getCount()-1){
				holder.horizontalHolder.doCollect.setVisibility(View.GONE);
				// A null drawable removes any logo left over from the item this view showed
				// before.
				holder.horizontalHolder.icon.setImageDrawable(null);
				holder.horizontalHolder.readed.setVisibility(View.INVISIBLE);
				holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
				holder.horizontalHolder.exercised.setVisibility(View.INVISIBLE);
			}else{
				holder.horizontalHolder.doCollect.setVisibility(View.GONE);
				
				// A loop value of 1 picks the collected image; any other value picks the normal
				// one.
				if(item.getLoop() == 1){
					holder.horizontalHolder.doCollect.setImageResource(R.drawable.icon_collected);
				}else{
					holder.horizontalHolder.doCollect.setImageResource(R.drawable.icon_collect_normal);
				}
				
				// For itemWidth 540, the collect button is 960*178/1080 = 158 wide and
				// 960*107/1080 = 95 tall, with a top margin of 540/7 = 77.
				ScreenUtil.setWidth(holder.horizontalHolder.doCollect , itemWidth*16/9*178/1080);
				ScreenUtil.setHeight(holder.horizontalHolder.doCollect , itemWidth*16/9*107/1080);
				// An exception from setting margins is printed and skipped, so the rest of the row
				// still binds.
				try {
					ScreenUtil.setMargins(holder.horizontalHolder.doCollect, 0, itemWidth/7, 0, 0);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				holder.horizontalHolder.doCollect.setOnClickListener(new CollectClickListener(this, item, position));
				ImageDownloader.displayImage(item.getLogo(), holder.horizontalHolder.icon);
				
				// Each mark is set in both directions, so a reused view never keeps a mark from an
				// earlier item.
				if(item.getRead()==1){
					holder.horizontalHolder.readed.setVisibility(View.VISIBLE);
				}else{
					holder.horizontalHolder.readed.setVisibility(View.INVISIBLE);
				}
				
				if(item.getAudio()==1){
					holder.horizontalHolder.recorded.setVisibility(View.VISIBLE);
				}else{
					holder.horizontalHolder.recorded.setVisibility(View.INVISIBLE);
				}
				
				// For non-last rows, the exercised mark shows only when quiz is 1 and a quiz file
				// exists; quizLin follows the quiz file alone, as set above.
				if(item.getQuiz() == 1&&!AppUtils.isBlankOrNull(item.getQuizxmlfile())){
					holder.horizontalHolder.exercised.setVisibility(View.VISIBLE);
				}else{
					holder.horizontalHolder.quizLin.setVisibility(AppUtils.isBlankOrNull(item.getQuizxmlfile()) ? View.GONE : View.VISIBLE);
					holder.horizontalHolder.exercised.setVisibility(View.INVISIBLE);
				}
			}
		}else{
			
			// The vertical icon swaps the horizontal sizes: 351 wide by 540 tall for itemWidth
			// 540.
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(itemWidth*390/600, itemWidth);
			params3.addRule(RelativeLayout.RIGHT_OF);
			
			holder.verticalHolder.icon.setLayoutParams(params3);
			
			
			// The frame is again 8 pixels larger each way: 359 by 548 for itemWidth 540.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth*390/600+8, itemWidth+8);
			params2.topMargin = itemWidth/20;
			holder.verticalHolder.mailLayout.setLayoutParams(params2);
			
			// Buttons are slightly smaller in this layout: 960*140/1080 = 124 for itemWidth 540.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(itemWidth*16/9*140/1080, itemWidth*16/9*140/1080);
			holder.verticalHolder.doListen.setLayoutParams(p);
			holder.verticalHolder.doRecord.setLayoutParams(p);
			holder.verticalHolder.doExercise.setLayoutParams(p);
			
			if(position == getCount()-1){
				
				holder.verticalHolder.doCollect.setVisibility(View.GONE);
				// The last row shows bk4Img in place of the three button containers, which are set
				// INVISIBLE so they still keep their space.
				holder.verticalHolder.bk4Img.setVisibility(View.VISIBLE);
				holder.verticalHolder.listenLin.setVisibility(View.INVISIBLE);
				holder.verticalHolder.audioLin.setVisibility(View.INVISIBLE);
				holder.verticalHolder.quizLin.setVisibility(View.INVISIBLE);
				holder.verticalHolder.icon.setImageDrawable(null);
				holder.verticalHolder.readed.setVisibility(View.INVISIBLE);
				holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
				holder.verticalHolder.exercised.setVisibility(View.INVISIBLE);
				
			}else{
				holder.verticalHolder.doCollect.setVisibility(View.GONE);
				if(item.getLoop() == 1){
					holder.verticalHolder.doCollect.setImageResource(R.drawable.icon_collected);
				}else{
					holder.verticalHolder.doCollect.setImageResource(R.drawable.icon_collect_normal);
				}
				
				ScreenUtil.setWidth(holder.verticalHolder.doCollect , itemWidth*16/9*178/1080);
				ScreenUtil.setHeight(holder.verticalHolder.doCollect , itemWidth*16/9*107/1080);
				try {
					ScreenUtil.setMargins(holder.verticalHolder.doCollect, 0, itemWidth/7, 0, 0);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				// SideCollectClickListener calls the same onCollectClick as the horizontal collect
				// handler.
				holder.verticalHolder.doCollect.setOnClickListener(new SideCollectClickListener(this, item, position));
				
				
				// Undoes any last-row state a reused view may carry by hiding bk4Img and showing
				// the containers again.
				holder.verticalHolder.bk4Img.setVisibility(View.GONE);
				holder.verticalHolder.listenLin.setVisibility(View.VISIBLE);
				holder.verticalHolder.audioLin.setVisibility(View.VISIBLE);
				holder.verticalHolder.quizLin.setVisibility(View.VISIBLE);

            	ImageDownloader.displayImage(item.getLogo(), holder.verticalHolder.icon);
            	
            	if(item.getRead()==1){
					holder.verticalHolder.readed.setVisibility(View.VISIBLE);
				}else{
					holder.verticalHolder.readed.setVisibility(View.INVISIBLE);
				}
				
				if(item.getAudio()==1){
					holder.verticalHolder.recorded.setVisibility(View.VISIBLE);
				}else{
					holder.verticalHolder.recorded.setVisibility(View.INVISIBLE);
				}
				
				if(item.getQuiz() == 1&&!AppUtils.isBlankOrNull(item.getQuizxmlfile())){
					holder.verticalHolder.exercised.setVisibility(View.VISIBLE);
				}else{
					holder.verticalHolder.exercised.setVisibility(View.INVISIBLE);
				}
			}
            
			// For rows other than the last, these run after the last-row check, so quizLin ends
			// VISIBLE or GONE by the quiz file alone, overriding what was set above.
			if(position == getCount()-1){
				// Clearing the handlers stops a reused view from firing for the item it showed
				// before.
				holder.verticalHolder.doListen.setOnClickListener(null);
				holder.verticalHolder.doRecord.setOnClickListener(null);
				holder.verticalHolder.doExercise.setOnClickListener(null);
			}else{
				// The side handlers forward to the same listener methods as the horizontal ones.
				holder.verticalHolder.doListen.setOnClickListener(new SideListenClickListener(this, item, position));
				holder.verticalHolder.doRecord.setOnClickListener(new SideRecordClickListener(this, item, position));
				if(!AppUtils.isBlankOrNull(item.getQuizxmlfile())){
					holder.verticalHolder.quizLin.setVisibility(View.VISIBLE);
					holder.verticalHolder.doExercise.setVisibility(View.VISIBLE);
					holder.verticalHolder.doExercise.setOnClickListener(new SideExerciseClickListener(this, item));
				}else{
					holder.verticalHolder.quizLin.setVisibility(View.GONE);
					holder.verticalHolder.doExercise.setVisibility(View.INVISIBLE);
					holder.verticalHolder.doExercise.setOnClickListener(null);
				}
			}
			
			
			holder.horizontalView.setVisibility(View.GONE);
			holder.verticalView.setVisibility(View.VISIBLE);
			// Picks the unit image the same way as the horizontal branch does.
			holder.verticalHolder.unit.setImageResource(bookImages[position%4]);
		}
		
		// The same convertView is returned whether it was just inflated or reused.
		return convertView;
	}
}
