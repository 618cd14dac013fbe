package com.obdetia.combination.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 横向菜单项容器,采用容器自动维度
 *
 */
public class HorizontalLayout extends RelativeLayout {

	boolean dimensionsApplied;

	/**
	 * 类的构造函数
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public HorizontalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int  height = getDefaultSize(0,heightMeasureSpec);
	    int  width = getDefaultSize(0,widthMeasureSpec);
	    // Every pass with both sizes nonzero is changed, so later passes keep the reduced size.
	    if( 0!=height && 0!=width)
	    {
	        String message = "### height = "+height+"  width = "+width   ;
	        dimensionsApplied = true ;
	        // Width 1000 becomes 400, and the height becomes 400 * 2 / 3 = 266.
	        width=(int)(width/2.5);
	        height=(int)(width * 2/3);//把整个控件变短
	        setMeasuredDimension(width ,height);
	    }
	}
}
