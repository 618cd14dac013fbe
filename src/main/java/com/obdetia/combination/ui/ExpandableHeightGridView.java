package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 根据子控件的大小设置容器控件自身的高度
 *
 */
public class ExpandableHeightGridView extends GridView {

	/**
	 * 构造函数，不作处理
	 * @param context
	 */
	public ExpandableHeightGridView(Context context) {
		super(context);
	}

	/**
	 * 构造函数，不作处理
	 * @param context
	 * @param attrs
	 */
	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造函数，不作处理
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * 测量控件的宽度和高度，目前设定宽度不变，将子控件总高度设置为容器自身的高度
	 * @param widthMeasureSpec  宽度测量规格
	 * @param heightMeasureSpec 高度测量规格
	 *
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {       
	    //以最大可能高度测量，使所有子项都能展开
	    int heightSpec = View.MeasureSpec.makeMeasureSpec((1<<29)-1, View.MeasureSpec.AT_MOST); 
	    super.onMeasure(widthMeasureSpec, heightSpec);  
	    // Writing the measured height into the layout params makes a scrolling parent see the full
	    // grid height.
	    getLayoutParams().height = getMeasuredHeight();
	}
}
