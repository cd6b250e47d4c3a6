/*
 * Static JSON helpers. The key lookups go through org.json and fall back to "", 0 or false when
 * parsing fails. The Gson conversions between text and beans print the error and return null. All
 * of them use one shared Gson instance, which Gson allows across threads, and isGoodJson checks
 * syntax without building a bean.
 */
package com.landerex.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description Gson 解析
 */
public final class JsonUtil {	
	
	

	/**
	 * json解析 按钥匙取数据
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static String getArrayString(String jsonString, String key) {
		// Returns the array re-serialized as JSON text, or "" if the input does not parse or the
		// key is missing or not an array.
		String obj = "";
		try {
			JSONObject json = new JSONObject(jsonString);
			obj = json.getJSONArray(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * json解析 按钥匙取数据
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static String getString(String jsonString, String key) {
		// Malformed input and a missing key both give "", so callers cannot tell them apart from a
		// stored empty string.
		String obj = "";
		try {
			JSONObject json = new JSONObject(jsonString);
			obj = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}
	public static String getString(JSONObject json, String key) {
		String obj = "";
		try {
			obj = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * json解析 按钥匙取数据
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static int getInt(String jsonString, String key) {
		// A missing key, a non-numeric value and a stored 0 all return 0.
		int obj = 0;
		try {
			JSONObject json = new JSONObject(jsonString);
			obj = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * json解析 按钥匙取数据
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static long getLong(String jsonString, String key) {
		long obj = 0;
		try {
			JSONObject json = new JSONObject(jsonString);
			obj = json.getLong(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * json解析 按钥匙取数据
	 * 
	 * @param jsonString
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(String jsonString, String key) {
		// Parse failure and a stored false both return false.
		boolean obj = false;
		try {
			JSONObject json = new JSONObject(jsonString);
			obj = json.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
	
	

	/**
	 *@Description Gson 解析JSon 数据
	 */

	public static Gson gson = new Gson();

	/**
	 * 转化json为任意bean
	 */
	public static <T> T convertJsonToObject(String json, Class<T> clazz) {
		T t = null;
		try {
			// Any exception, including a type mismatch, is printed and yields null, so callers
			// must check for null.
			t = gson.fromJson(json, clazz);
		} catch (Exception e) {
			System.out.println("解析JsonToObject错误:" + e.toString());
		}
		return t;
	}

	/**
	 * 解析JSONList集合
	 */

	public static <T> List<T> convertJsonToList(String json, Type type) {
		List<T> t = null;
		try {
			// The Type must describe the whole list, e.g. new TypeToken<List<Foo>>(){}.getType();
			// the result is an unchecked cast to List<T>.
			t = gson.fromJson(json, type);
		} catch (Exception e) {
			System.out.println("解析JsonToList错误:" + e.toString());
		}
		return t;
	}

	/**
	 * 将Bean转成Json数据
	 */

	public static String getJson(Object object) {
		String json = null;
		try {
			json = gson.toJson(object);
		} catch (Exception e) {
			System.out.println("解析getJson错误:" + e.toString());
		}
		return json;
	}

	/**
	 * Chosen over getJson(Object) only when the argument's static type is List<Type>.
	 */
	public static String getJson(List<Type> list) {
		String json = null;
		try {
			json = gson.toJson(list);
		} catch (Exception e) {
			System.out.println("解析getJson错误:" + e.toString());
		}
		return json;
	}
	
	
	/**
	 * 字符串列表转为Json数据，出错时返回 "[]"
	 */
	public static String convertListToJson(List<String> list) {
		String json ="[]";
		try {
			json = gson.toJson(list);
		} catch (Exception e) {
			System.out.println("解析getJson错误:" + e.toString());
		}
		return json;
	}

	/**
	 * 判断json格式是否正确
	 * 
	 * @param jsonString
	 * @return
	 */
	public static boolean isGoodJson(String jsonString) {
		// Input that StringUtils.isEmpty accepts returns false before any parsing.
		if (!StringUtils.isEmpty(jsonString)) {
			try {
				gson.getAdapter(JsonElement.class).fromJson(jsonString);  //严格解析，失败时抛出异常
				return true;
			} catch (JsonParseException | IOException e) {
				System.out.println("错误的json格式:" + jsonString);
				return false;
			}
		}
		return false;
	}
	

}
