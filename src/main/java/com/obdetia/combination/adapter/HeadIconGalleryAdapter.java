/*
 * Supplies four fixed robot drawables as image cells. Each cell is sized from the screen width
 * given at construction.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetia.combination.R;

public final class HeadIconGalleryAdapter extends BaseInflaterAdapter {
	private int iconHeight;
	private int[] robotIcons = new int[] {
			R.drawable.robot_1,
			R.drawable.robot_2,
			R.drawable.robot_3,
			R.drawable.robot_4,
	};

	public HeadIconGalleryAdapter(Context context,int screenWidth){
		super(context);
		// Integer math that multiplies before dividing: a 1080 px screen gives 1080*3*402/1080 =
		// 1206 px.
		this.iconHeight = screenWidth*3*402/1080;
	}

	@Override
	public int getCount() {
		return robotIcons.length;
	}

	@Override
	public Object getItem(int position) {
		return robotIcons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HeadIconViewHolder holder;
		if(view == null){
			view = inflateLayout(R.layout.headicon_gallery_item);
			holder = new HeadIconViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		}else{
			holder = (HeadIconViewHolder) view.getTag();
		}


		// Width follows height at 225/402, so a height of 1206 gives 675 px. The params are set
		// again on every bind because cells are recycled.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(iconHeight*225/402, iconHeight);
		holder.icon.setLayoutParams(layoutParams1);

		holder.icon.setImageResource(robotIcons[position]);
		return view;
	}
}
