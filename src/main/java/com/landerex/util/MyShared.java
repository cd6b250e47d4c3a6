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
	public static boolean SetString(Context context,String tag,String server){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			usereditor.putString(tag, server);
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * Stores a Boolean value
	 * @param context
	 * @return
	 */
	public static boolean SetBoolean(Context context,String tag,Boolean server){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			usereditor.putBoolean(tag, server);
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
	public static boolean SetLong(Context context,String tag,long current){
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
			SharedPreferences.Editor usereditor = user.edit() ;
		 
			usereditor.putLong(tag, current);
			usereditor.commit();
			
			return true;
	}
	
	/**
	 * Returns the value, GetLong
	 * @param context
	 * @return
	 */
	public static long GetLong(Context context,String tag,long current){
		
			SharedPreferences user = context.getSharedPreferences("enyuan"//
					, Context.MODE_PRIVATE);
					
 
			return   user.getLong(tag,current);
	}
}
