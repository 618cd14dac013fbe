/*
 * Pager adapter over the activity's pageViews list, where each page is the stored view itself: it
 * is added to the ViewPager when instantiated, removed when destroyed and returned as the key, so
 * isViewFromObject matches by identity and the page count follows the list size.
 */
package com.obdetia.combination.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class NoticePagerAdapter extends PagerAdapter
{

    final NoticeActivity activity;

    NoticePagerAdapter(NoticeActivity noticeactivity)
    {
        activity = noticeactivity;
    }

    public void destroyItem(View view, int i, Object obj)
    {
        (new StringBuilder("LIYM~~~~~~~~~~~~destroyItem  ")).append(i).toString();
        ((ViewPager)view).removeView(activity.pageViews.get(i));
    }

    public int getCount()
    {
        return activity.pageViews.size();
    }

    public Object instantiateItem(View view, int i)
    {
        (new StringBuilder("LIYM~~~~~~~~~~~~arg1  ")).append(i).toString();
        activity.pageViews.size();
        ((ViewPager)view).addView(activity.pageViews.get(i));
        return activity.pageViews.get(i);
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }
}
