/*
 * Supplies gallery rows from a list of KetangGalleryItem. Each new row looks up both a horizontal
 * and a vertical view set once and caches them in a KetangViewHolder. getView then shows only the
 * set that matches the item's getVetical value, sizes its icon from the width given at
 * construction and picks a badge drawable by position. It also loads the logo through
 * ImageDownloader and toggles the read marker from getReaded.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;
import com.obdetia.combination.response.KetangGalleryItem;
import com.obdetia.combination.ui.InterceptTouchView;
import com.obdetia.combination.util.ImageDownloader;

import java.util.List;

public final class KetangGalleryAdapter extends BaseInflaterAdapter {
	
	private List<KetangGalleryItem> items;
	private KetangSelectionListener selectionListener;
	private boolean readedVisible = false;
	private int selectedIndex = 0;
	private int itemSize;
	
	/**
	 * Twenty-three drawables used in a cycle by position; getView indexes them with position%23,
	 * so that modulus must match the array length.
	 */
	private final int[] unitImages = new int[] { R.drawable.img_unit_1,
			R.drawable.img_unit_2, R.drawable.img_unit_3,
			R.drawable.img_unit_4, R.drawable.img_unit_5, R.drawable.img_unit_6,
			R.drawable.img_unit_7, R.drawable.img_unit_8, R.drawable.img_unit_9,
			R.drawable.img_unit_10, R.drawable.img_unit_11,
			R.drawable.img_unit_12, R.drawable.img_unit_13,
			R.drawable.img_unit_14, R.drawable.img_unit_15,
			R.drawable.img_unit_16, R.drawable.img_unit_17,
			R.drawable.img_unit_18, R.drawable.img_unit_19,
			R.drawable.img_unit_20, R.drawable.img_unit_21,
			R.drawable.img_unit_22, R.drawable.img_unit_23 };

	public KetangGalleryAdapter(Context context, int width) {
		super(context);
		// Integer math runs left to right: a width of 600 gives 600*3*9/15 = 1080.
		this.itemSize = width*3*9/15;
	}
	
	public final List<KetangGalleryItem> getItems() {
		return items;
	}
	
	public final void setSelectionListener(KetangSelectionListener listener) {
		selectionListener = listener;
	}
	
	/**
	 * The first call keeps the caller's list object itself, so later addAll and clearItems change
	 * that same list.
	 */
	public final void addItems(List<KetangGalleryItem> items) {
		if (this.items == null)
			this.items = items;
		else
			this.items.addAll(items);
	}
	
	public final void setReadedVisible(boolean readedVisible) {
		this.readedVisible = readedVisible;
	}
	
	public final void clearItems() {
		if (items != null)
			items.clear();
	}
	
	@Override
	public final int getCount() {
		// Returns 0 until addItems has supplied a list.
		return items == null ? 0 : items.size();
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		KetangViewHolder holder;
		// Both orientation view sets are looked up at once, because a recycled row may next have
		// to show either one.
		if (convertView == null) {
			convertView = inflateLayout(R.layout.ketang_gallery_item);
			holder = new KetangViewHolder(this);
			holder.horizontalLayout = convertView.findViewById(R.id.horizontalLayout);
			holder.verticalLayout = convertView.findViewById(R.id.verticalLayout);
			holder.horizontalHolder.parentLayout  = (RelativeLayout) holder.horizontalLayout.findViewById(R.id.parentLayout);
			holder.horizontalHolder.mailLayout  = (RelativeLayout) holder.horizontalLayout.findViewById(R.id.mailLayout);
			holder.horizontalHolder.icon = (ImageView) holder.horizontalLayout.findViewById(R.id.icon);
			holder.horizontalHolder.unitImage = (ImageView) holder.horizontalLayout.findViewById(R.id.unit);
			holder.horizontalHolder.readedButton = (ImageButton) holder.horizontalLayout.findViewById(R.id.readed);
			holder.horizontalHolder.shadow = (InterceptTouchView) holder.horizontalLayout.findViewById(R.id.shadow);
			holder.verticalHolder.parentLayout  = (RelativeLayout) holder.verticalLayout.findViewById(R.id.parentLayout);
			holder.verticalHolder.mailLayout  = (RelativeLayout) holder.verticalLayout.findViewById(R.id.mailLayout);
			holder.verticalHolder.icon = (ImageView) holder.verticalLayout.findViewById(R.id.icon);
			holder.verticalHolder.unitImage = (ImageView) holder.verticalLayout.findViewById(R.id.unit);
			holder.verticalHolder.readedButton = (ImageButton) holder.verticalLayout.findViewById(R.id.readed);
			holder.verticalHolder.shadow = (InterceptTouchView) holder.verticalLayout.findViewById(R.id.shadow);
			convertView.setTag(holder);
		} else {
			holder = (KetangViewHolder) convertView.getTag();
		}
		final KetangGalleryItem item = items.get(position);
		
		// For itemSize 1080 the horizontal icon is 1080 by 1080*390/600 = 702, and mailLayout is 8
		// pixels larger each way, 1088 by 710.
		if(item.getVetical()==0){
				RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(itemSize, itemSize*390/600);
				holder.horizontalHolder.icon.setLayoutParams(iconLp);
				RelativeLayout.LayoutParams mailLp = new RelativeLayout.LayoutParams(itemSize+8, itemSize*390/600+8);
				holder.horizontalHolder.mailLayout.setLayoutParams(mailLp);
				
				
				// Only one orientation is visible at a time; the other is GONE, so it takes no
				// space in the row.
				holder.horizontalLayout.setVisibility(View.VISIBLE);
				holder.verticalLayout.setVisibility(View.GONE);
				// Position 24 picks index 1, so the drawables repeat every 23 rows.
				holder.horizontalHolder.unitImage.setImageResource(unitImages[position%23]);
				ImageDownloader.displayImage(item.getLogo(), holder.horizontalHolder.icon);
				// Any readed value other than 1 hides the marker, and setting both states clears
				// whatever a recycled row showed before.
				if(item.getReaded()==1){
					holder.horizontalHolder.readedButton.setVisibility(View.VISIBLE);
				}else{
					holder.horizontalHolder.readedButton.setVisibility(View.GONE);
				}
			
		}else{//0是横版，其他为竖板
				// The vertical case swaps the dimensions: the icon is 702 by 1080 and mailLayout
				// is 710 by 1088 for itemSize 1080.
				RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(itemSize*390/600, itemSize);
				holder.verticalHolder.icon.setLayoutParams(iconLp);
				RelativeLayout.LayoutParams mailLp = new RelativeLayout.LayoutParams(itemSize*390/600+8, itemSize+8);
				holder.verticalHolder.mailLayout.setLayoutParams(mailLp);
				
				holder.horizontalLayout.setVisibility(View.GONE);
				holder.verticalLayout.setVisibility(View.VISIBLE);				
				holder.verticalHolder.unitImage.setImageResource(unitImages[position%23]);
				ImageDownloader.displayImage(item.getLogo(), holder.verticalHolder.icon);
				if(item.getReaded()==1){
					holder.verticalHolder.readedButton.setVisibility(View.VISIBLE);
				}else{
					holder.verticalHolder.readedButton.setVisibility(View.GONE);
				}
			
		}
		
		return convertView;
	}
}
