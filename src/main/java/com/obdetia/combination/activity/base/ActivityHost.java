package com.obdetia.combination.activity.base;

import com.obdetia.combination.model.ItemViewHolder;

/**
 * Implemented by activities hosted through ActivityDelegate. getLayoutId() of 0 means no content
 * view, and a null getTitleBar() hides the title bar.
 */
public interface ActivityHost {

	/**
	 * 
	 * <p>
	 * description: 获取Activity需要显示的布局
	 * </p>
	 * 
	 * @return activity布局
	 */
	public int getLayoutId();

	/**
	 * 
	 * <p>
	 * description:处理Activity回调的异步请求
	 * </p>
	 * 
	 * @param what  异步请求类型
	 * @param value 参数
	 */
	public void handleMessage(int what, String value);

	/**
	 * 
	 * <p>
	 * description:获取TitleBar
	 * </p>
	 */
	public ItemViewHolder getTitleBar();
}
