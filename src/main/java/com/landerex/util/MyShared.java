/*
 * Keeps app settings in one private SharedPreferences file named "enyuan" through static typed
 * setters and getters that each reopen the file from the given Context. Setters write with commit,
 * so the value is on disk when they return, and they return true in every case. Getters fall back
 * to an empty string, false or the caller's default when a key is absent.
 */
package com.landerex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyShared {
	
	final static String regularEx = "|"; 
	
	/**
	 * Stores a String value
	 * @param context
	 * @return
	 */
	public static boolean SetString(Context context,String tag,String value){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			usereditor.putString(tag, value);
			// commit writes synchronously on the calling thread, so a later GetString in the same
			// file sees this value.
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * Stores a Boolean value
	 * @param context
	 * @return
	 */
	public static boolean SetBoolean(Context context,String tag,Boolean value){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			// The Boolean argument is unboxed here, so passing null throws a NullPointerException.
			usereditor.putBoolean(tag, value);
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * Returns the value, GetString
	 * @param context
	 * @return
	 */
	public static String GetString(Context context,String tag){
		
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
 
			// An absent key also yields "", so a stored empty string and a missing one look the
			// same.
			return   user.getString(tag,"");
	}
	public static String GetString(Context context,String tag,String defaultStr){
		
		SharedPreferences user = context.getSharedPreferences("enyuan"//
				, Context.MODE_PRIVATE);
				

		return   user.getString(tag,defaultStr);
	}
	
	/**
	 * Returns the value, GetBoolean
	 * @param context
	 * @return
	 */
	public static Boolean GetBoolean(Context context,String tag){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			
			// An absent key reads as false.
			return   user.getBoolean(tag,false);
	}
	public static Boolean GetBooleanDefault(Context context,String tag,boolean defaultFlag){
		SharedPreferences user = context.getSharedPreferences("enyuan"//
				, Context.MODE_PRIVATE);
		
		
		return   user.getBoolean(tag,defaultFlag);
	}
	
	/**
	 * SetLong
	 * @param context
	 * @return
	 */
	public static boolean SetLong(Context context,String tag,long value){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			usereditor.putLong(tag, value);
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * Returns the value, GetLong
	 * @param context
	 * @return
	 */
	public static long GetLong(Context context,String tag,long defaultValue){
		
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
 
			// If the tag holds a non-long value, SharedPreferences throws ClassCastException
			// instead of returning the default.
			return   user.getLong(tag,defaultValue);
	}
}
