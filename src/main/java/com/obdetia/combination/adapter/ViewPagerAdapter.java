package com.obdetia.combination.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 *ViewPager的数据adapter
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {
	/**
	 * May be null; getCount then reports zero pages.
	 */
	private List<T> items;

    /**
     * 初始化 ViewPager 适配器
     *
     * @param items 页面视图列表
     */
    public ViewPagerAdapter(List<T> items) {
        // Keeps the caller's list itself, so changes to it must be followed by
        // notifyDataSetChanged.
        this.items = items;
    }

	public final List<T> getItems() {
		return items;
	}

    /**
     * 从 ViewPager 中移除对应位置的视图
     *
     * @param container 实际使用的 ViewPager 容器
     * @param position  页面位置
     * @param object    页面对象
     */
    @Override
    public void destroyItem(android.view.View container, int position, Object object) {
        ((ViewPager) container).removeView(items.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * 返回页数
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 添加视图并返回对应的对象
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(items.get(position), 0);
        // The page view is its own key object, which isViewFromObject matches by identity.
        return items.get(position);
    }

    /**
     * 判断页面视图是否对应 instantiateItem() 返回的对象
     *
     * @param view   页面视图
     * @param object instantiateItem() 创建的对象
     * @return 两者是否为同一对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison holds because instantiateItem returns the view it added.
        return object == view;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader classLoader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so after a restore pages are built again from items.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
