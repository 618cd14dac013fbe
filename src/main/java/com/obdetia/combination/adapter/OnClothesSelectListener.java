package com.obdetia.combination.adapter;

/**
 * 换装服饰选中回调
 */
public interface OnClothesSelectListener {
    /**
     * 换装服饰列表项选中触发
     *
     * @param position 服饰列表中的位置
     */
    void onItemSelected(int position);
}
