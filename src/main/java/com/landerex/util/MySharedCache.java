/*
 * Caches strings and booleans in a private SharedPreferences file named "apicache", separate from
 * the "enyuan" file, so equal tags in the two files never collide. Each static method reopens the
 * file from the given Context; setters commit synchronously and return true in every case, and
 * getters default to "" or false.
 */
package com.landerex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * APP缓存文件
 *
 */
public class MySharedCache {
	
	final static String regularEx = "|"; 
	
	/**
	 * 存取string  暂不支持set 
	 * @param context
	 * @return
	 */
	public static boolean SetStringShared(Context context,String tag,String value){
			SharedPreferences user = context.getSharedPreferences("apicache"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			usereditor.putString(tag, value);
			// Synchronous write; the value is persisted before true is returned.
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * 存取Boolean 暂不支持set
	 * @param context
	 * @return
	 */
	public static boolean SetBooleanShared(Context context,String tag,Boolean value){
			SharedPreferences user = context.getSharedPreferences("apicache"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			// A null Boolean argument throws NullPointerException on unboxing.
			usereditor.putBoolean(tag, value);
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * 返回Value GetString
	 * @param context
	 * @return
	 */
	public static String GetStringShared(Context context,String tag){
			SharedPreferences user = context.getSharedPreferences("apicache"//
					, Context.MODE_PRIVATE);
					
 
			return   user.getString(tag,"");
	}
	
	public static String GetStringShared(Context context,String tag,String defaultStr){
		
		SharedPreferences user = context.getSharedPreferences("apicache"//
				, Context.MODE_PRIVATE);
				

		return   user.getString(tag,defaultStr);
	}
	 
	/**
	 * 返回Value GetBoolean
	 * @param context
	 * @return
	 */
	public static Boolean GetBooleanShared(Context context,String tag){
			SharedPreferences user = context.getSharedPreferences("apicache"//
					, Context.MODE_PRIVATE);
  
			// A missing tag reads as false.
			return   user.getBoolean(tag,false);
	}
	  
}
