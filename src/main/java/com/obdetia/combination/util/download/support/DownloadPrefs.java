package com.obdetia.combination.util.download.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载设置
 */
public final class DownloadPrefs {
	
	/**
	 * 获取已设置URL的各项 position 值
	 * @param context
	 * @return position 列表
	 */
	public static List<Integer> getPositions (Context context) {
		// Only slots 0 to 2 are checked, and a slot counts only when its URL is non-empty. The
		// list therefore holds 0 to 3 entries, and an unset position reads as 0.
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			if(!StringUtils.isNullOrEmpty(getUrl(context, i))){
				items.add(getInt(context, "position" + i));
			}
		}
		return items;
	}
	
	/**
	 * 获取已设置URL的各项 position_sub 值
	 * @param context
	 * @return position_sub 列表
	 */
	public static List<Integer> getPositionSubs (Context context) {
		// This uses the same slot filter as getPositions, so entries at one index in either list
		// belong to the same slot.
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			if(!StringUtils.isNullOrEmpty(getUrl(context, i))){
				items.add(getInt(context, "position_sub" + i));
			}
		}
		return items;
	}
	
	/**
	 * 获取已设置URL的各项 fromwhere 值
	 * @param context
	 * @return fromwhere 列表
	 */
	public static List<Integer> getFromWheres (Context context) {
		// This uses the same slot filter, so index i lines up with the other two lists.
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			if(!StringUtils.isNullOrEmpty(getUrl(context, i))){
				items.add(getInt(context, "fromwhere" + i));
			}
		}
		return items;
	}
	
	/**
	 * 对应URL
	 * @param context
	 * @param type 序号
	 * @return URL，未设置时为空串
	 */
	public static String getUrl(Context context, int type) {
		// The key is "url" plus the slot number, e.g. slot 2 reads "url2".
		String url = "url" + type;
		return getString(context, url);
	}
	
	/**
	 * 存储String类型数据
	 * @param context
	 * @param key
	 * @param data
	 */
	public static void putString(Context context, String key, String data) {
		// All values share one private preferences file. commit writes synchronously, and its
		// result is not checked.
		SharedPreferences share = context.getSharedPreferences("com.obdetia.combination.download", Context.MODE_PRIVATE);
		if(share!=null){
			SharedPreferences.Editor editor = share.edit();
			editor.putString(key, data);
			editor.commit();
		}
	}
	
	/**
	 * 根据key读取String类型数据
	 * @param context
	 * @param key
	 * @return 读取的值，默认空串
	 */
	public static String getString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("com.obdetia.combination.download", Context.MODE_PRIVATE);
		if(share!=null){
			// A missing key gives the empty string, which getPositions treats as an unset slot.
			return  share.getString(key, "");
		}
		return "";
	}
	
	
	/**
	 * 存储int类型数据
	 * @param context
	 * @param key
	 * @param data
	 */
	public static void putInt(Context context, String key, int data) {
		SharedPreferences share = context.getSharedPreferences("com.obdetia.combination.download", Context.MODE_PRIVATE);
		if(share!=null){
			SharedPreferences.Editor editor = share.edit();
			editor.putInt(key, data);
			editor.commit();
		}
	}
	
	/**
	 * 根据Key读取int类型数据
	 * @param context
	 * @param key
	 * @return 读取的值，默认0
	 */
	private static int getInt(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("com.obdetia.combination.download", Context.MODE_PRIVATE);
		if(share!=null){
			// A missing key gives 0.
			return  share.getInt(key, 0);
		}
		return 0;
	}

	/**
	 * 存储long类型数据
	 * @param context
	 * @param key
	 * @param data
	 */
	public static void putLong(Context context, String key, long data) {
		SharedPreferences share = context.getSharedPreferences("com.obdetia.combination.download", Context.MODE_PRIVATE);
		if(share!=null){
			SharedPreferences.Editor editor = share.edit();
			editor.putLong(key, data);
			editor.commit();
		}
	}
	
	/**
	 * 增加long类型数据
	 * @param context
	 * @param key 键
	 * @param data 增量
	 */
	public static void addLong(Context context, String key, long data) {
		SharedPreferences share = context.getSharedPreferences("com.obdetia.combination.download", Context.MODE_PRIVATE);
		// A missing key counts as 0, e.g. nothing stored plus 50 saves 50, then adding 25 saves
		// 75. The sum follows Java long arithmetic.
		putLong(context, key, (share != null ? share.getLong(key, 0) : 0) + data);
	}
}
