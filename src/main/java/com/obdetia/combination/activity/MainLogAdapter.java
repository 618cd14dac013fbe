/*
 * Grid adapter for five fixed drawable tiles in which every getView call builds a new button with
 * the tile image as its background, and the tile at position 1 becomes a TextButton showing
 * homeworkNum as a badge, kept so the activity can reach it through getButton.
 */
package com.obdetia.combination.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obdetia.combination.R;
import com.obdetia.combination.ui.TextButton;
import com.obdetia.combination.util.BitmapUtil;

final class MainLogAdapter extends BaseAdapter {
	private TextButton currentButton;
	/**
	 * Tile order; getCount, getItem and getView all index this array, so positions run from 0 to
	 * 4.
	 */
	private int[] pictures = new int[]{R.drawable.mainlog_04,R.drawable.mainlog_01,R.drawable.mainlog_05,R.drawable.mainlog_03,R.drawable.mainlog_02};// 5张图片
    private int homeworkNum=0;        // 作业数量
    final MainActivity activity;
	/**
	 * Returns the badge button from the latest getView call for position 1, or null if that tile
	 * has not been drawn yet.
	 */
	public TextButton getButton(){
		return this.currentButton;
	}
	
    MainLogAdapter(MainActivity activity){
        this.activity = activity;
    } 

    @Override
    public long getItemId(int position) {
		return position;
    }

    @Override
    public Object getItem(int position) {
	return pictures[position];
    }


    @Override
    public int getCount() {
    	return pictures.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	String log = "LIYM~~~~~~~~~~~~~~homeworkNum "+homeworkNum;
    	///第二个logo带数字显示 小标
        if(position == 1){
        	// convertView is never reused, so each redraw replaces currentButton with a new badge
        	// button.
        	currentButton=new TextButton(MainLogAdapter.this.activity);//这里我们用自定义的Button
        	currentButton.setBackground(BitmapUtil.loadDrawable(activity, pictures[position]));
            currentButton.setBadgeCount(homeworkNum);  //动态设置Button上显示的数量  
    		return currentButton;
		}
        Button btn=new Button(MainLogAdapter.this.activity);
        btn.setBackground(BitmapUtil.loadDrawable(activity, pictures[position]));
		return btn;
    }
}
