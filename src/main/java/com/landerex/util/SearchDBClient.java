package com.landerex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class SearchDBClient extends DBHelper{

	private static SearchDBClient mClient;

	private String name = "sys_cascade_search";

	private SearchDBClient(Context context) {
		super(context);
	}
	
	public static SearchDBClient get(Context context) {
		if (mClient == null) {
			mClient = new  SearchDBClient(context);
		}
		return mClient;
	}
	
	public boolean insert(String search){
		SQLiteDatabase db = getWritableDatabase();
		boolean success = true;
		try {
			db.execSQL("create table if not exists " + name + " (searchname text)");
			db.execSQL("insert into " + name + "(searchname) values (?)", new Object[]{search});

		}catch(SQLException e) {
			success = false;
		}
		db.close();
		return success;
	}
	public void clear(){
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("drop table " + name);
		} catch (SQLiteException e) {
		} catch (SQLException e) {
		}
		db.close();
	}
	
	public boolean isEmpty(){
		SQLiteDatabase db = getWritableDatabase();
		SQLiteDatabase mSQLiteDatabase = db;
		Cursor c = mSQLiteDatabase.rawQuery(
                "select * from " + name,
                null);
		int num = c.getCount();
		c.close();
		db.close();
		return num==0;
	}
	
	public ArrayList<String> select(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = null;
		ArrayList<String> counts = null;
		try {
			c = db.rawQuery("select * from " + name, null);

			if (c != null && c.getCount() > 0) {
				counts = new ArrayList<String>();
				c.moveToFirst();
				// newest entries first
				for (int i = 0; i < c.getCount(); i++) {
					String count = c.getString(0);
					counts.add(0, count);
					c.moveToNext();
				}
			}

		} catch (Exception e) {
		}

		if (c != null) {
			c.close();
		}
		db.close();
		return counts;
	}
}
