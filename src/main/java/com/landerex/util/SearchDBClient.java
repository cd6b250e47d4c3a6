/*
 * Keeps a list of search strings in the SQLite table sys_cascade_search through one shared
 * instance built on DBHelper. insert creates the table on demand, clear drops it, and select reads
 * the rows back in reverse cursor order. Each method opens the writable database and closes it
 * before returning.
 */
package com.landerex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class SearchDBClient extends DBHelper{

	private static SearchDBClient mClient;

	private String tableName = "sys_cascade_search";

	private SearchDBClient(Context context) {
		super(context);
	}
	
	/**
	 * Not synchronized; the first Context passed is the one kept for the life of the instance.
	 */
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
			// Recreated on each insert because clear drops the table rather than deleting rows.
			db.execSQL("create table if not exists " + tableName + " (searchname text)");
			// The search text is bound as a parameter, so quotes in it need no escaping.
			db.execSQL("insert into " + tableName + "(searchname) values (?)", new Object[]{search});

		}catch(SQLException e) {
			success = false;
		}
		db.close();
		return success;
	}
	public void clear(){
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Dropping a table that does not exist throws, and that exception is swallowed.
			db.execSQL("drop table " + tableName);
		} catch (SQLiteException e) {
		} catch (SQLException e) {
		}
		db.close();
	}
	
	public boolean isEmpty(){
		SQLiteDatabase db = getWritableDatabase();
		// No catch here, so before the first insert or after clear the missing table makes
		// rawQuery throw to the caller.
		Cursor c = db.rawQuery(
                "select * from " + tableName,
                null);
		int num = c.getCount();
		c.close();
		db.close();
		return num==0;
	}
	
	public ArrayList<String> select(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = null;
		// Stays null when the table is missing or has no rows, so callers get null rather than an
		// empty list.
		ArrayList<String> searches = null;
		try {
			c = db.rawQuery("select * from " + tableName, null);

			if (c != null && c.getCount() > 0) {
				searches = new ArrayList<String>();
				c.moveToFirst();
				// newest entries first
				for (int i = 0; i < c.getCount(); i++) {
					String search = c.getString(0);
					// Inserting at index 0 reverses cursor order, e.g. rows a, b, c become [c, b,
					// a].
					searches.add(0, search);
					c.moveToNext();
				}
			}

		} catch (Exception e) {
		}

		if (c != null) {
			c.close();
		}
		db.close();
		return searches;
	}
}
