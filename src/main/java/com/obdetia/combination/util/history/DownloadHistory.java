/*
 * Stores book ID and version pairs in huifang_table of HistoryDbHelper's database. Each method
 * opens its own helper and writable database, binds the ID as a selection argument, and closes the
 * database before returning, so no connection is kept between calls. save looks the ID up first to
 * choose between an update and an insert.
 */
package com.obdetia.combination.util.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdetia.combination.response.DownLoadInfoItem;

import java.util.ArrayList;

/**
 * 下载历史管理
 * 
 */
public final class DownloadHistory {

	/** Context对象 */
	private Context context;
	/**
	 * Replaced on every queryAll call and returned directly, so a list from an earlier call never
	 * changes later.
	 */
	private ArrayList<DownLoadInfoItem> items;

	public DownloadHistory(Context activityContext) {
		context = activityContext;
	}

	/**
	 * 按图书ID查询下载记录
	 *
	 * @return DownLoadInfoItem
	 */
	public DownLoadInfoItem queryItem(String id) {
		HistoryDbHelper helper = new HistoryDbHelper(context);							
		SQLiteDatabase sdb = helper.getWritableDatabase();	
		String selection = "myid=?";
		String[] selectionArgs= new String[]{id};
		Cursor cursor = sdb.query("huifang_table",null, selection, selectionArgs, null, null, null);
		// A new item is returned even when no row matches, with its fields left at
		// DownLoadInfoItem's defaults, so a miss is never signalled by null.
		DownLoadInfoItem infoItem = new DownLoadInfoItem();
		// If several rows share the ID, each one overwrites the previous, so the last row read
		// wins.
		while (cursor.moveToNext()) {
			String myid = cursor.getString(cursor.getColumnIndexOrThrow("myid"));
			String version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
			infoItem.setBookid(myid);
			infoItem.setVersion(version);
		}
		cursor.close();
		sdb.close();
		helper.close();
		return infoItem;
	}

	/**
	 * 查询全部下载记录
	 *
	 * @return ArrayList<DownLoadInfoItem>
	 */
	public ArrayList<DownLoadInfoItem> queryAll() {
		items = new ArrayList<DownLoadInfoItem>();
		HistoryDbHelper helper = new HistoryDbHelper(context);							
		SQLiteDatabase sdb = helper.getWritableDatabase();	
		Cursor cursor = sdb.query("huifang_table",null, null, null, null, null, null);
		// One item is added per row in query order; an empty table gives an empty list, not null.
		while (cursor.moveToNext()) {
			DownLoadInfoItem infoItem = new DownLoadInfoItem();
			String bookid = cursor.getString(cursor.getColumnIndexOrThrow("myid"));
			String version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
			infoItem.setBookid(bookid);
			infoItem.setVersion(version);	
			items.add(infoItem);
		}
		cursor.close();
		sdb.close();
		helper.close();
		return items;
	}

	/**
	 * 将图书ID和版本存入数据库
	 * 
	 * @param object
	 *            DownLoadInfoItem
	 */
	public void save(DownLoadInfoItem object) {
		// 存储图书的ID和版本
		String bookid = object.getBookid();
		String versionnew = object.getVersion();
		ContentValues values = new ContentValues();
		// This pair performs the write below; the second pair is used for the lookup and closed
		// straight after it.
		HistoryDbHelper helperone = new HistoryDbHelper(context);							
		SQLiteDatabase sdbone = helperone.getWritableDatabase();	
		HistoryDbHelper helper = new HistoryDbHelper(context);							
		SQLiteDatabase sdb = helper.getWritableDatabase();	
		String selection = "myid=?";
		String[] selectionArgs= new String[]{bookid};
		boolean flag = true;
		Cursor cursor = sdb.query("huifang_table",null, selection, selectionArgs, null, null, null);
		cursor.moveToNext();
		// Only the count matters here: for ID "42", 0 rows leads to an insert, and 1 or more leads
		// to an update.
		int count = cursor.getCount();
		if (count != 0) {
			// 若存在，则更新
			flag = true;
		} else {
			// 若不存在，则插入
			flag = false;
		}
		cursor.close();
		sdb.close();
		helper.close();
		if (flag) {
			values.put("myid", bookid);
			values.put("version", versionnew);
			// Updates every row with this ID; rewriting myid leaves it unchanged.
			sdbone.update("huifang_table", values, "myid=?", new String[]{bookid});
			sdbone.close();			
			helperone.close();
		} else {
			values.put("myid", bookid);
			values.put("version", versionnew);
			// insertOrThrow raises SQLException on failure instead of returning -1.
			sdbone.insertOrThrow("huifang_table", null, values);
			sdbone.close();		
			helperone.close();
		}
	}

	/**
	 * 删除历史
	 * 
	 * @param id
	 *            图书ID
	 */
	public void deleteItem(String id) {
		HistoryDbHelper helperone = new HistoryDbHelper(context);							
		SQLiteDatabase sdbone = helperone.getWritableDatabase();	
		String selection = "myid=?";
		String[] selectionArgs= new String[]{id};
		// Removes all rows with this ID; an unknown ID deletes nothing and raises no error.
		sdbone.delete("huifang_table", selection, selectionArgs);
		sdbone.close();
	
	}
}
