/*
 * Backs a list of friends in which each row builds a figure from nine layered part images and
 * shows the friend's name and gold count. Pages of data come in through addItems, and clear
 * empties them, so getCount and getView read a growing list. For each row, getView reuses or
 * inflates the row layout and sizes every part view in proportion to cellSize. It then turns the
 * item's comma-separated robot string into nine indexes, one into each of the nine image arrays
 * that the constructor loads into partDrawables.
 */
package com.obdetia.combination.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetia.combination.R;
import com.obdetia.combination.constants.AppConstants;
import com.obdetia.combination.response.MyFriendsItem;
import com.obdetia.combination.util.AppUtils;
import com.obdetia.combination.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友适配器
 */
public final class MyFriendsAdapter extends BaseInflaterAdapter {

	/**
	 * The order of this list is fixed by the constructor and matches the field order of the robot
	 * string: slot 0 is the head and slot 8 is the hat.
	 */
	private ArrayList<int[]> partDrawables = new ArrayList<int[]>();// 存着9个部件的图片ID数组
	/**
	 * Stays null until the first addItems call, which is why getCount checks for null.
	 */
	private List<MyFriendsItem> items;
	/**
	 * Two fifths of the width passed to the constructor. For example, 1080 pixels gives a cellSize
	 * of 432.
	 */
	private int cellSize;

	public MyFriendsAdapter(Context context, int widthPixels) {
		super(context);
		this.cellSize = widthPixels * 2 / 5;
		// The add calls below set the order that getView relies on when it calls
		// partDrawables.get(0) through get(8).
		partDrawables.clear();
		partDrawables.add(AppConstants.headImages);
		partDrawables.add(AppConstants.eyeImages);
		partDrawables.add(AppConstants.chestImages);
		partDrawables.add(AppConstants.handImages);
		partDrawables.add(AppConstants.legImages);
		partDrawables.add(AppConstants.earImages);
		partDrawables.add(AppConstants.mouthImages);
		partDrawables.add(AppConstants.hairImages);
		partDrawables.add(AppConstants.hatImages);
	}

	/** 清除数据 */
	public void clear() {
		if (null != items) {
			items.clear();
		}
	}

	/** 添加一页数据 */
	public void addItems(List<MyFriendsItem> moreItems) {
		// The first page is kept as the caller's own list object. Later pages are appended to it,
		// and clear empties it.
		if (null == items) {
			items = moreItems;
		} else {
			items.addAll(moreItems);
		}
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the row id, so ids are not stable when items are cleared or
		// reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendsItemHolder holder = null;
		// A recycled row keeps its FriendsItemHolder in its tag, so the findViewById lookups run
		// only once for each inflated row.
		if (convertView == null) {
			convertView = inflateLayout(R.layout.myfriends_item);
			holder = new FriendsItemHolder(this);

			holder.boyLayout = (RelativeLayout) convertView.findViewById(R.id.boyRe);
			holder.exLegLayout = (RelativeLayout) convertView.findViewById(R.id.exLegRe);
			holder.legImage = (ImageView) convertView.findViewById(R.id.legImg);
			holder.earImage = (ImageView) convertView.findViewById(R.id.earImg);
			holder.handImage = (ImageView) convertView.findViewById(R.id.handImg);
			holder.chestImage = (ImageView) convertView.findViewById(R.id.chestImg);
			holder.headImage = (ImageView) convertView.findViewById(R.id.headImg);
			holder.eyeImage = (ImageView) convertView.findViewById(R.id.eyeImg);
			holder.mouthImage = (ImageView) convertView.findViewById(R.id.mouthImg);
			holder.mousImage = (ImageView) convertView.findViewById(R.id.mousImg);
			holder.capImage = (ImageView) convertView.findViewById(R.id.capImg);
			holder.tuopanImage = (ImageView) convertView.findViewById(R.id.tuopan);
			holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.nameRe);
			holder.scoreLayout = (RelativeLayout) convertView.findViewById(R.id.scoreRe);
			holder.nickNameText = (TextView) convertView.findViewById(R.id.nickNameTv);
			holder.starNumText = (TextView) convertView.findViewById(R.id.starNumTv);
			holder.star1Image = (ImageView) convertView.findViewById(R.id.star1);
			holder.star2Image = (ImageView) convertView.findViewById(R.id.star2);

			convertView.setTag(holder);
		} else {
			holder = (FriendsItemHolder) convertView.getTag();
		}
		final MyFriendsItem item = items.get(position);

		// All sizes derive from one unit. With a cellSize of 432, unit is 108, so boyLayout is 216
		// by 378 and the eye is 108*139/171, which is 87 after integer division. Part sizes are
		// scaled against 171 and the tray, name and score views against 120.
		int unit = cellSize / 4;
		ScreenUtil.setWidth(holder.boyLayout, unit * 2);
		ScreenUtil.setHeight(holder.boyLayout, unit * 7 / 2);
		ScreenUtil.setWidth(holder.legImage, unit);
		ScreenUtil.setHeight(holder.legImage, unit);

		ScreenUtil.setWidth(holder.eyeImage, unit * 139 / 171);
		ScreenUtil.setHeight(holder.eyeImage, unit * 139 / 171);
		ScreenUtil.setWidth(holder.chestImage, unit * 154 / 171);
		ScreenUtil.setHeight(holder.chestImage, unit * 154 / 171);
		ScreenUtil.setWidth(holder.handImage, unit * 345 / 171);
		ScreenUtil.setHeight(holder.handImage, unit * 345 / 171);
		ScreenUtil.setWidth(holder.headImage, unit * 217 / 171);
		ScreenUtil.setHeight(holder.headImage, unit * 217 / 171);
		ScreenUtil.setWidth(holder.capImage, unit * 165 / 171);
		ScreenUtil.setHeight(holder.capImage, unit * 165 / 171);
		
		ScreenUtil.setWidth(holder.tuopanImage, unit * 271 / 120);
		ScreenUtil.setHeight(holder.tuopanImage, unit * 49 / 120);
		ScreenUtil.setWidth(holder.nameLayout, unit * 271 / 120);
		ScreenUtil.setHeight(holder.nameLayout, unit * 80 / 120);
		
		ScreenUtil.setWidth(holder.scoreLayout, unit * 280 / 120);
		ScreenUtil.setHeight(holder.scoreLayout, unit * 80 / 120);
		ScreenUtil.setWidth(holder.star1Image, unit * 75 / 120);
		ScreenUtil.setHeight(holder.star1Image, unit * 75 / 120);
		ScreenUtil.setWidth(holder.star2Image, unit * 75 / 120);
		ScreenUtil.setHeight(holder.star2Image, unit * 75 / 120);
		
		try {

			// Bottom margins stack the parts vertically, and negative values make them overlap.
			// With a unit of 108, the leg is pulled down by 27 and exLegLayout by 108.
			ScreenUtil.setMargins(holder.legImage, 0, 0, 0, -(unit * 3 / 12));
			ScreenUtil.setMargins(holder.exLegLayout, 0, 0, 0, -unit);
			ScreenUtil.setMargins(holder.headImage, 0, 0, 0, unit * 188 / 171);
			ScreenUtil.setMargins(holder.eyeImage, 0, 0, 0, unit * 212 / 171);
			ScreenUtil.setMargins(holder.capImage, 0, 0, 0, unit * 233 / 171);
			ScreenUtil.setMargins(holder.chestImage, 0, 0, 0, unit * 128 / 171);
			ScreenUtil.setMargins(holder.handImage, 0, 0, 0, -unit * 4 / 171);

		} catch (Exception e) {
			e.printStackTrace();
		}

		String robot = item.getRobot();
		// A non-blank robot string must hold at least nine comma-separated integers, in the same
		// order as partDrawables.
		if (!AppUtils.isBlankOrNull(robot)) {
			String[] num_Strs = robot.split(",");

			int num0 = Integer.parseInt(num_Strs[0]);// 头
			// A value of 0 means the part is absent, so the slot shows the transparent color. Any
			// other value n picks index n-1, and values above 16 are capped at index 15. For
			// example, 3 picks index 2 and 20 picks index 15.
			if (num0 == 0) {
				holder.headImage.setImageResource(R.color.translate);
			} else {
				holder.headImage.setImageResource(partDrawables.get(0)[num0 > 16 ? 16 - 1 : num0 - 1]);
			}

			int num1 = Integer.parseInt(num_Strs[1]);// 眼
			if (num1 == 0) {
				holder.eyeImage.setImageResource(R.color.translate);
			} else {
				holder.eyeImage.setImageResource(partDrawables.get(1)[num1 > 16 ? 16 - 1 : num1 - 1]);
			}

			int num2 = Integer.parseInt(num_Strs[2]);// 胸

			if (num2 == 0) {
				holder.chestImage.setImageResource(R.color.translate);
			} else {

				holder.chestImage.setImageResource(partDrawables.get(2)[num2 > 16 ? 16 - 1 : num2 - 1]);
			}

			int num3 = Integer.parseInt(num_Strs[3]);// 手

			if (num3 == 0) {
				holder.handImage.setImageResource(R.color.translate);
			} else {
				holder.handImage.setImageResource(partDrawables.get(3)[num3 > 16 ? 16 - 1 : num3 - 1]);
			}

			int num4 = Integer.parseInt(num_Strs[4]);// 腿
			if (num4 == 0) {
				holder.legImage.setImageResource(R.color.translate);
			} else {
				holder.legImage.setImageResource(partDrawables.get(4)[num4 > 16 ? 16 - 1 : num4 - 1]);
			}

			/** 第六个 是耳朵 */
			int num5 = Integer.parseInt(num_Strs[5]);// 耳
			if (num5 == 0) {
				holder.earImage.setImageResource(R.color.translate);
			} else {
				holder.earImage.setImageResource(partDrawables.get(5)[num5 > 16 ? 16 - 1 : num5 - 1]);
			}
			/** 第七个 是嘴巴 */
			int num6 = Integer.parseInt(num_Strs[6]);// 嘴
			if (num6 == 0) {
				holder.mouthImage.setImageResource(R.color.translate);
			} else {
				holder.mouthImage.setImageResource(partDrawables.get(6)[num6 > 16 ? 16 - 1 : num6 - 1]);
			}

			/** 第八个 是胡子 */
			int num7 = Integer.parseInt(num_Strs[7]);// 胡子
			if (num7 == 0) {
				holder.mousImage.setImageResource(R.color.translate);
			} else {
				// The moustache and hat arrays are capped at 6, not 16. So 9 picks index 5 and 4
				// picks index 3.
				holder.mousImage.setImageResource(partDrawables.get(7)[num7 > 6 ? 6 - 1 : num7 - 1]);
			}

			/** 第九个 是帽子 */
			int num8 = Integer.parseInt(num_Strs[8]);// 帽子

			if (num8 == 0) {
				holder.capImage.setImageResource(R.color.translate);
			} else {
				holder.capImage.setImageResource(partDrawables.get(8)[num8 > 6 ? 6 - 1 : num8 - 1]);
			}
		} else {
			// Every slot must be reset because rows are recycled. Without this reset, a friend
			// with no robot string would show the previous occupant's parts.
			holder.headImage.setImageResource(R.color.translate);
			holder.eyeImage.setImageResource(R.color.translate);
			holder.chestImage.setImageResource(R.color.translate);
			holder.handImage.setImageResource(R.color.translate);
			holder.legImage.setImageResource(R.color.translate);
			holder.earImage.setImageResource(R.color.translate);
			holder.mouthImage.setImageResource(R.color.translate);
			holder.mousImage.setImageResource(R.color.translate);
			holder.capImage.setImageResource(R.color.translate);
		}

		// Concatenating with an empty string turns each value into a String before it is passed to
		// setText.
		holder.nickNameText.setText(item.getName() + "");
		holder.starNumText.setText(item.getGold() + "");

		
		return convertView;
	}

}
