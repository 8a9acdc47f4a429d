/*
 * Reads and writes key/value pairs in Android SharedPreferences. Most methods get the application
 * from MyApplication.getInstance(), store it in the static field and open the named file in
 * private mode. get and put instead use the caller's Context, the fixed file FILE_NAME and
 * multi-process mode, and choose the typed getter or setter from the runtime class of the value.
 * Every write finishes with a synchronous commit() whose result is ignored.
 */
package com.melreno.melrenoApp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.melreno.melrenoApp.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceUtil {
	/**
	 * Set again by each file-name method before use, so no call depends on an earlier one having
	 * set it.
	 */
	private static MyApplication myApplication;
	public static String USER_INFO = "UserInfo";
	public static  String TOKEN = "token";
	public static  String PHONE = "phone";
	public static  String LOGIN_TYPE = "loginType";
	public static  String PASSWORD = "passWord";
    public static  String NICKNAME = "nikeName";
    public static  String SIGN = "sign";
    public static  String DEVICETOKEN = "deviceToken";
    public static  String CONFIG = "config";
    public static  String GUIDETYPE = "guideType";
	public static final String FILE_NAME = "share_data";


	/**
	 * 存储map数据 到Preference中
	 */
	public static void setSharedPreference(Map<String,String> map,String fileName){
		// A null map writes nothing and does not even open the file.
		if(map != null){
			Iterator it = null;
			String key = null;
			myApplication = MyApplication.getInstance();
			SharedPreferences sharePres = myApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePres.edit();
			Set<String> set = map.keySet();
			it = set.iterator();
			while(it.hasNext()) {
				key = (String) it.next();
				String value = map.get(key);
				// Every value is stored as a String, so reading one back needs a String getter.
				editor.putString(key, value);
			}
			editor.commit();
		}
	}

	/**
	 * 以"info"为键存储String数据到Preference中
	 */
	public static void setSharedPreference(String value,String fileName){
		myApplication = MyApplication.getInstance();
		SharedPreferences sharePres = myApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePres.edit();
		// The key is always "info", so each call to this overload replaces the previous value in
		// that file.
		editor.putString("info",value);
		editor.commit();
	}

	/**
	 * 从SharedPreference中读取数据
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		// Always reads FILE_NAME, so keys written through the file-name overloads are not visible
		// here.
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_MULTI_PROCESS);
		// The class of the default picks the getter, for example an Integer default of 0 calls
		// getInt(key, 0).
		if (defaultObject instanceof String) {
			Log.i(key, (String) defaultObject);
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default, or one of another type, returns null without reading anything.
		return null;
	}

	/**
	 * put存储到SharedPreference中
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (!TextUtils.isEmpty(object.toString())) {
			editor.putString(key, object.toString());
		}
		editor.commit();
	}

	/**
	 * 存储数据到SharedPreference
	 */
	public static void setSharedPreference(String valueName,String value,String fileName){
		myApplication = MyApplication.getInstance();
		SharedPreferences sharePres = myApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePres.edit();
		editor.putString(valueName,value);
		editor.commit();
	}

	/**
	 * 清除SharedPreference中的数据
	 */
	public static void cleanAllData(String fileName){
		myApplication = MyApplication.getInstance();
		SharedPreferences sharePres = myApplication.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePres.edit();
		// Removes every key in the named file, not just the user keys declared above.
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取map数据 从preference中
	 */
	public static Map<String,String> getSharedPreference(List<String> list,String fileName){
		// A null list gives an empty map.
		Map<String,String> dataMap = new HashMap<String,String>();
		if(list !=  null){
			myApplication = MyApplication.getInstance();
			SharedPreferences sharePres = myApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			for(int i=0;i<list.size();i++){
				String key = list.get(i);
				// A key that is absent maps to null. Duplicate keys in the list end up as a single
				// entry.
				String value = sharePres.getString(key, null);
				dataMap.put(key,value);
			}
		}
		return  dataMap;
	}

	/**
	 * 获取String数据 从preference中
	 */
	public static String getSharedPreference(String valueName,String defaultValue,String fileName){
		myApplication = MyApplication.getInstance();
		SharedPreferences sharePres = myApplication.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// The default is returned when the key has never been stored.
		return sharePres.getString(valueName,defaultValue);
	}

	/**
	 * 获取Int数据 从preference中
	 */
	public static int getSharedPreferenceInt(String valueName,int defaultValue,String fileName){
		myApplication = MyApplication.getInstance();
		SharedPreferences sharePres = myApplication.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		return sharePres.getInt(valueName,defaultValue);
	}

	/**
	 * 存储int数据到SharedPreference
	 */
	public static void setSharedPreferenceInt(String valueName,int value,String fileName){
		myApplication = MyApplication.getInstance();
		SharedPreferences sharePres = myApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePres.edit();
		editor.putInt(valueName,value);
		editor.commit();
	}
}
