/*
 * Slides a single menu child up from the bottom of this layout over a colored full-size overlay,
 * and slides it back out. onFinishInflate requires exactly one child with id android.R.id.content,
 * builds the show and hide animation sets from that child's layout height, adds the overlay behind
 * it and re-adds the menu pinned bottom-center. onAnimationStart makes the layout visible and sets
 * m_animating. onAnimationEnd records m_shown and, after hiding, sets the menu, overlay and layout
 * back to GONE. A tap outside the menu starts the hide pair, but only when close-on-touch is on,
 * the menu is shown and no animation is running.
 */
package com.obdetia.combination.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.obdetia.combination.AttrIds;

/**
 * 在窗体的底部出现或隐藏菜单项的菜单界面
 * 使用注意事项：
 * 	1、默认情况下菜单是不显示的
 * 	2、调用者需要将ID命名为content，不能修改
 * 	3、调用者需要同时处理显示和隐藏菜单时按下按钮响应
 */
public class CustomVerticalMenu extends RelativeLayout 
	implements View.OnTouchListener, Animation.AnimationListener {
	//对象引用
	private Context m_context;
	//用于控制菜单打开和关闭的动画变量与对应的引用
	private AnimationSet m_hideSet,m_showSet;
	/**
	 * The overlay fades in and out with these while the menu plays m_showSet or m_hideSet; all
	 * four are null until onFinishInflate runs.
	 */
	private AlphaAnimation m_fadeIn,m_fadeOut;
	private View m_menuView,m_overlay;
	//对象属性
	private boolean m_closeOnTouch,m_shown,m_animating;
	private int m_overlayColor;
	/**
	 * Durations in milliseconds, defaulting to 500. The show value sets the menu slide and overlay
	 * fade-in, and the hide value sets the slide, alpha fade and overlay fade-out.
	 */
	private long m_hideDuration,m_showDuration;
	//全局变量
	private static Interpolator m_interpolator = new IdentityInterpolator();

	/**
	 * 类的构造函数
	 */	
	public CustomVerticalMenu(Context context,AttributeSet atts){
		super(context,atts);
		m_context=context;
		// Indexes 0 to 3 follow the order of AttrIds.styleAttrsD: close-on-touch, overlay color,
		// show duration, hide duration.
		TypedArray a = m_context.obtainStyledAttributes(atts, AttrIds.styleAttrsD);
		m_closeOnTouch = a.getBoolean(0, true);
	    m_overlayColor = a.getColor(1, android.graphics.Color.BLACK);
	    m_showDuration = a.getInteger(2, 500);
        m_hideDuration = a.getInteger(3, 500);
	    // Every value must be read before recycle, because the TypedArray goes back to a shared
	    // pool.
	    a.recycle();
	}

	/**
	 * 初始化函数，目的在于找到关键的View引用，并借此构造动画效果
	 */		
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//取子对象数量
		int childCount=getChildCount();
		// Exactly one child is accepted, so the loop below only ever checks that child's id.
		if(childCount == 0){
			throw new RuntimeException("The CommonMenu must contains a child view!");
		}
		else if (childCount > 1){
			throw new RuntimeException("The CommonMenu could only contain a child view!");
		}
		//查找menuView对象引用
		boolean menuInstantiated=false;

		for(int i=0;i<childCount;i++){
			View child=getChildAt(i);
			if (child.getId() == android.R.id.content) {
				menuInstantiated=true;
				m_menuView = child;
				break;
			}
		}
		// This is reached when the single child exists but its id is not android.R.id.content.
		if(menuInstantiated==false){
			throw new RuntimeException("The CommonMenu must contains a child view!");
		}
		//构造显示时采用的动画效果
		TranslateAnimation startAnimTranslate = new TranslateAnimation(0,0, m_menuView.getLayoutParams().height, 0);
		startAnimTranslate.setDuration(m_showDuration);
		AlphaAnimation alphaAnimShow = new AlphaAnimation(0.2f,1.0f);
		// Passing false keeps each child animation's own interpolator instead of sharing one.
		m_showSet = new AnimationSet(false);
		m_showSet.setAnimationListener(this);
		m_showSet.addAnimation(startAnimTranslate);
		m_showSet.addAnimation(alphaAnimShow);

		//构造隐藏是采用的动画效果
		TranslateAnimation hideAnimTranslate = new TranslateAnimation(0,0, 0, m_menuView.getLayoutParams().height);
		hideAnimTranslate.setDuration(m_hideDuration);
		AlphaAnimation alphaAnimHide = new AlphaAnimation(1.0f,0.2f);
		alphaAnimHide.setDuration(m_hideDuration);
		m_hideSet = new AnimationSet(false);
		m_hideSet.setAnimationListener(this);
		m_hideSet.addAnimation(hideAnimTranslate);
		m_hideSet.addAnimation(alphaAnimHide);

		//滤镜部分的动画效果处理
		m_fadeIn = new AlphaAnimation(0,1);
		m_fadeIn.setDuration(m_showDuration);
		m_fadeOut = new AlphaAnimation(1,0);
		m_fadeOut.setDuration(m_hideDuration);

		//生成蒙板
		m_overlay = new View(m_context);
		m_overlay.setBackgroundColor(m_overlayColor);
		m_overlay.setVisibility(GONE);
		addView(m_overlay, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				m_menuView.getLayoutParams().width, 
				m_menuView.getLayoutParams().height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Removing and re-adding the menu applies the bottom-center params and makes it the last,
		// topmost child.
		removeView(m_menuView);
		addView(m_menuView,params);
		// The menu consumes its own ACTION_DOWN, so taps on it never reach this layout's
		// onTouchEvent and cannot close it.
		m_menuView.setOnTouchListener(this);
		m_menuView.setVisibility(GONE);
		// The layout starts hidden; it becomes visible only in onAnimationStart.
		setVisibility(GONE);
	}

	/**
	 * 不拦截触摸事件，交由子控件和onTouchEvent处理
	 */	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the menu see events first; only touches the menu does not consume
		// fall through to onTouchEvent.
		return false;
	}

	/**
	 * 重载onTouchEvent方法的目的在于，实现在显示状态，点击空白界面即可隐藏菜单的功能
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled=false;
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN is consumed even when no hide starts, so taps never pass through to
				// views behind this layout.
				if (m_closeOnTouch&&m_shown) {
					if(!m_animating){
						m_menuView.startAnimation(m_hideSet);
						m_overlay.startAnimation(m_fadeOut);
					}
				}
				handled=true;
				break;
            default:
            	handled=false;
            	break;
		}
		return handled;
	}

	/**
	 * 菜单控件的触动消息实现，消费按下事件，防止穿透
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The view is compared by reference, so only the menu view consumes presses here.
		if (v == m_menuView) {				
			switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
				    return true;
                default:
        			return false;
			}
		}
		return false;
	}	

    /**
     * 动画结束时推送过来后的处理函数
     */
	@Override
	public void onAnimationEnd(Animation animation) {

		// m_animating is cleared first so the next tap can start a new hide even if no branch
		// below matches.
		m_animating=false;	
		if (animation == m_showSet) {
			m_shown = true;
		} else if (animation == m_hideSet) {
			m_shown = false;
			m_menuView.setVisibility(GONE);
			m_overlay.setVisibility(GONE);
			// The whole layout goes GONE only after the hide set ends, so the slide-out stays
			// visible while it plays.
			setVisibility(GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

    @Override
    /**
     * 在菜单弹出的过程中，应该要让菜单是可见的
     */
	public void onAnimationStart(Animation animation) {
		// This runs for both sets; for the hide set the views are already visible, so only
		// m_animating changes.
		setVisibility(VISIBLE);
		if (animation==m_showSet) {
			m_menuView.setVisibility(VISIBLE);
			m_overlay.setVisibility(VISIBLE);
		}
		m_animating = true;
	}
}
