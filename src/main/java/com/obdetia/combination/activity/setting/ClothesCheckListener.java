/*
 * Check-change listener for one clothes category button. When the button is checked, it resizes
 * the button, then refills the activity's shared sub-item list from that category's drawable and
 * count arrays, marks the entry at the category's stored position as purchased, and notifies the
 * adapter. When the button is unchecked, it only applies the same size.
 */
package com.obdetia.combination.activity.setting;

import android.widget.CompoundButton;

import com.obdetia.combination.response.CCSubItem;
import com.obdetia.combination.util.ScreenUtil;

final class ClothesCheckListener implements CompoundButton.OnCheckedChangeListener {
  final ChangeClothesActivity activity;
  private final int buttonSize;
  private final int position;

  ClothesCheckListener(ChangeClothesActivity activity, int buttonSize, int position) {
    this.activity = activity;
    this.buttonSize = buttonSize;
    this.position = position;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // The width keeps a 151:119 ratio to the height; for buttonSize 100 it becomes 15100 / 119 =
      // 126 after integer division.
      ScreenUtil.setWidth(buttonView, this.buttonSize * 151 / 119);
      ScreenUtil.setHeight(buttonView, this.buttonSize);
      // Clears the adapter's items before the loop adds this category's entries to
      // activity.subItems.
      this.activity.clothesAdapter.clearItems();
      for (int i = 0; i < this.activity.drawableLists.get(this.position).length; i++) {
        CCSubItem ccSubItem = new CCSubItem();
        ccSubItem.setDrawableId(this.activity.drawableLists.get(this.position)[i]);
        ccSubItem.setNum(this.activity.resourceNumLists.get(this.position)[i]);
        // Only the index saved for this category in positionItems is flagged; if that saved
        // position lies outside the array, no entry is flagged.
        if (this.activity.positionItems.get(this.position).position == i) {
          ccSubItem.setPurchase(true);
        } else {
          ccSubItem.setPurchase(false);
        }
        this.activity.subItems.add(ccSubItem);
      }
      this.activity.clothesAdapter.notifyDataSetChanged();
      return;
    }
    ScreenUtil.setWidth(buttonView, this.buttonSize * 151 / 119);
    ScreenUtil.setHeight(buttonView, this.buttonSize);
  }
}
