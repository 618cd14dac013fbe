/*
 * Opens dload.db at version 1 and, on first open, creates huifang_table with an auto-numbered _id
 * plus text columns myid and version, where myid is not unique.
 */
package com.obdetia.combination.util.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库整体操作类
 * 
 */
public final class HistoryDbHelper extends SQLiteOpenHelper {
	/** 建表语句*/
	private String createTableSql = 
			"create table if not exists huifang_table(_id integer primary key, myid TEXT,version TEXT)";

	/**
	 * 创建数据库
	 */
	public HistoryDbHelper(Context context) {
		super(context, "dload.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	   db.execSQL(createTableSql);
	}

	/**
	 * Runs only when the version passed to super rises above the stored one; because it is empty,
	 * the table stays as first created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


}
