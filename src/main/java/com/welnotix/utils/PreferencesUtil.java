/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, with getters and setters for
 * session, login, message, privilege, kitchen, fragment and push-switch strings, plus an int
 * display width. Each setter opens the file, writes one key and commits synchronously; each getter
 * reads one key and returns an empty string, or 0 for the width, when it is absent. The HTML cache
 * keeps a JSON list of CacheHtml entries under one key: saveHtmlCache reads it, appends to it and
 * rewrites it, and readHtmlCacheByKitchenId parses it to find one kitchen's HTML. exitLogin
 * combines the session and login setters with the app-wide login flag.
 */
package com.welnotix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welnotix.app.AppController;
import com.welnotix.model.CacheHtml;

import java.util.ArrayList;
import java.util.List;

public class PreferencesUtil {
	private static final String PUSH_SWITCH = "push_switch";
	/**
	 * Defaults to the application instance, so the no-argument constructor needs no Activity; the
	 * Context constructor replaces this value.
	 */
	private Context context = AppController.getInstance();
	/**
	 * Every key below lives in this one file, so changing the file name or any key string leaves
	 * values saved earlier unreadable under the new name.
	 */
	private String PREFS_NAME = "com.welnotix";
	private String displaywidth = "displaywidth";
	private String meMessage = "meMessage";
	private String loginMessaage = "loginMessaage";
	private String newMessage = "newMessage";
	
	private String privilege = "privilege";                //授权验证
	private String kitchenIds = "KitchenIds";
	
	private String userImageId = "userImageId";            //用户头像
	private String singleMealFragment = "singleMealFragmen";                
	private String perAvgFragment = "preAvgFragment";                      //人均预算 缓存
	
	private String perAvgHtml = "perAvgHtml";                      //人均预算 缓存
	private String SESSION = "session";

	public  void saveHtmlCache(CacheHtml cacheHtml) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The stored list is read first so the new entry is appended instead of replacing older
		// ones; entries are never removed, so one kitchen id can appear more than once.
		String oldCache = readHtmlCache();
		List<CacheHtml> cacheHtmlList = new ArrayList<CacheHtml>();
		if(!TextUtils.isEmpty(oldCache)){
			cacheHtmlList = JsonTools.jsonToCacheHtmlList(oldCache);
		}
		String realCacheHtml = "";
		// If the stored text does not parse to a list, realCacheHtml stays empty and the write
		// below replaces the whole cache with an empty string.
		if(cacheHtmlList!=null){
			cacheHtmlList.add(cacheHtml);
			Gson gson = new Gson();
			realCacheHtml = gson.toJson(cacheHtmlList);
		}
		editor.putString(perAvgHtml, realCacheHtml);
		// commit writes to storage before returning, and its boolean result is not checked.
		editor.commit();
	}
	
	public  String readHtmlCache() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(perAvgHtml, "");
	}
	
	/**
	 * Returns the HTML of the last matching entry, because the loop keeps overwriting htmlCache
	 * without stopping; for entries with kitchens A, B and then A again, the second A's HTML is
	 * returned. Returns an empty string when nothing matches or the cache does not parse.
	 */
	public  String readHtmlCacheByKitchenId(String kitchenId) {
		String htmlCache = "";
		String allHtmlCache = readHtmlCache();
		List<CacheHtml> cacheHtmlList = JsonTools.jsonToCacheHtmlList(allHtmlCache);
		if(cacheHtmlList != null){
			for(CacheHtml cacheHtml:cacheHtmlList){
				// TextUtils.equals treats two nulls as equal, so a null kitchenId matches entries
				// that were stored without a kitchen id.
				if(TextUtils.equals(cacheHtml.getKitchenId(), kitchenId)){
					htmlCache = cacheHtml.getHtmlCache();
				}
			}
		}
		return htmlCache;
	}
	
	
	
	
	
	public PreferencesUtil() {

	}

	public PreferencesUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Overwrites the previous value under this key; unlike the HTML cache, nothing is appended.
	 */
	public  void savePerAvgFragment(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(perAvgFragment, info);
		editor.commit();
	}
	
	public  String getPerAvgFragment() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(perAvgFragment, "");
	}
	
	public  void saveSingleMealFragment(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(singleMealFragment, info);
		editor.commit();
	}
	
	public  String getSingleMealFragment() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(singleMealFragment, "");
	}
	
	
	/**
	 * exitLogin also writes an empty string here, so an empty session reads the same as one that
	 * was never saved.
	 */
	public  void saveSession(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SESSION, info);
		editor.commit(); 
	}
	
	public  String getSession() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(SESSION, "");
	}
	
	
	public  void saveUserImageId(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(userImageId, info);
		editor.commit();
	}
	
	public  String getUserImageId() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(userImageId, "");
	}
	
	
	public  void saveKitchenIds(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(kitchenIds, info);
		editor.commit(); 
	}
	
	public  String getKitchenIds() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(kitchenIds, "");
	}
	
	
	public  void savePrivilege(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(privilege, info);
		editor.commit();  
	}
	public  String getPrivilege() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(privilege, "");
	}
	
	
	
	public  void saveNewMessage(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(newMessage, info);
		editor.commit();
	}

	public  String getNewMessage() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(newMessage, "");
	}

	
	public  void saveMeMessage(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(meMessage, info);
		editor.commit();
	}

	public  String getMeMessage() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(meMessage, "");
	}

	 
	public  void saveLoginMessage(String info) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(loginMessaage, info);
		editor.commit();
	}

	public  String getLoginMessage() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(loginMessaage, "");
	}
	
	/**
	 * Writes empty strings over the login message and the session, then clears the static
	 * AppController.isLogin flag; other keys, such as privilege and kitchen ids, are left as they
	 * are.
	 */
	public  void exitLogin(){
		saveLoginMessage("");
		saveSession("");
		AppController.isLogin = false;
	}

	/**
	 * Uses the given Activity instead of the context field, but the file name and mode are the
	 * same, so it writes to the same preferences as the other methods.
	 */
	public  void saveDisplaywidth(Activity act, int width) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(displaywidth, width);
		editor.commit();
	}

	public  int getDisplaywidth(Context act) {
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Returns 0 until saveDisplaywidth has run, so callers must handle a zero width.
		return settings.getInt(displaywidth, 0);
	}
	
	/**
	 * The state is stored as free text with no check on its value; getSwitchSate returns an empty
	 * string until a state has been saved.
	 */
	public  void saveSwitchState(String state){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PUSH_SWITCH, state);
		editor.commit();
	}
	
	public  String getSwitchSate() {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(PUSH_SWITCH, "");
	}

}
