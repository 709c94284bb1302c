/*
 * Application subclass that runs once at process start. It stores itself as the static instance,
 * checks the saved login, sets up the image loader and resets the resource configuration. The
 * login check re-posts the stored phone and code to the login endpoint and sets the static isLogin
 * flag when the answer arrives. A failed check sends a "login" broadcast. Activities registered
 * through addActivity are held weakly so that exit can finish them before it ends the process.
 */
package com.welnotix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.welnotix.model.LoginInfo;
import com.welnotix.utils.JsonTools;
import com.welnotix.utils.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppController extends Application {

	/**
	 * Weak references keep this list from holding finished activities in memory. Entries are never
	 * removed, so cleared references simply pile up until exit.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<>();
	private static AppController instance;
	private static final String TAG = "AppController";
	/**
	 * The login check is asynchronous, so this stays false from startup until the server replies
	 * with state "1". Code that reads it early sees false.
	 */
	public static boolean isLogin = false;

	/**
	 * Action string of the intent sent whenever the stored login turns out to be missing or
	 * rejected.
	 */
	private final String ACTION_NAME = "login";

	public AppController() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set before anything else, so getInstance returns this object once
		// onCreate has started.
		instance = this;
		ButterKnife.setDebug(false);
		judgeIsLogin();
		AppController.initImageLoader(getApplicationContext());
		//重置为默认配置
		Resources res = getResources();
		Configuration config = new Configuration();
		// A fresh Configuration given default values replaces the current one on these resources,
		// so user settings such as font scale are ignored for this app's resources.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());

		MobclickAgent.setCatchUncaughtExceptions(true);

	}


	/**
	 * Before onCreate runs, this builds a bare AppController that has no application context.
	 */
	public static AppController getInstance(){
		if(instance==null){
			instance=new AppController();
		}
		return instance;
	}

	/**
	   * 判断是否已经登录 
	   */
	private void judgeIsLogin() {
		PreferencesUtil preferencesUtil = new PreferencesUtil(this);

        String loginStr = preferencesUtil.getLoginMessage();
       
		// An empty stored login only clears the flag, without a broadcast, unlike the other
		// failure paths.
		if (TextUtils.isEmpty(loginStr)) {
			isLogin = false;
		}
		else {
			LoginInfo loginInfo = JsonTools.jsonToLoginInfo(loginStr);
			// The server check needs both phone and code. If either is missing, the app treats the
			// user as logged out and broadcasts.
			if (loginInfo.getPhone() != null && loginInfo.getCode() != null) {
				verifyLogin(loginInfo.getPhone(), loginInfo.getCode());
			}
			else {
				isLogin = false;
				Intent mIntent = new Intent(ACTION_NAME);
				Log.e("app", "发广播");
				sendBroadcast(mIntent); 
			}
			
		}
	}
	 /**
	   * 查证登录
	   */
	 private void verifyLogin(String mobile, String code) {
		RequestParams param = new RequestParams();
		param.put("mobile", mobile);
		param.put("code", code);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();

			}
			@Override
			public void onSuccess(String result) {
				Map<String, String> resultMap = JsonTools.jsonStr2Map(result);
				if (resultMap != null && !resultMap.isEmpty()) {
					// Only a state of exactly "1" counts as logged in. Any other value, or an
					// empty or null map, clears the flag and broadcasts.
					if (TextUtils.equals(resultMap.get("state").toString(), "1")) {
						isLogin=true;													
					}
					else{
						isLogin=false;	
						Intent mIntent = new Intent(ACTION_NAME);
						Log.e("app", "发广播");
						sendBroadcast(mIntent); 							
					}					
				}
				else {
					isLogin=false;
					Intent mIntent = new Intent(ACTION_NAME);
					Log.e("app", "发广播");
					sendBroadcast(mIntent); 								
				}
			}
			// On a network failure neither isLogin nor any broadcast is touched, so the flag keeps
			// its previous value.
			@Override
			public void onFailure(Throwable throwable, String s){
				super.onFailure(throwable, s);
			}
		};
		// Going through API.post adds the v and app parameters and any stored session header to
		// the login request.
		API.post(Constant.LOGIN, param, responseHandler);
	}
	public static void initImageLoader(Context context){
		// Loader threads run two levels below normal priority. LIFO order loads the most recently
		// requested images first. Disk cache files are named by MD5, and memory keeps only one
		// size of each image.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context)
										.threadPriority(Thread.NORM_PRIORITY - 2)
										.denyCacheImageMultipleSizesInMemory()
										.discCacheFileNameGenerator(new Md5FileNameGenerator())
										.tasksProcessingOrder(QueueProcessingType.LIFO)
										.writeDebugLogs() // Remove for release app
										.build();
		ImageLoader.getInstance().init(config);	
}
	
	public void addActivity(Activity activity){
		activityList.add(new WeakReference<>(activity));
	}
	public void exit(){
		// References whose activity has already been collected return null and are skipped.
		for (WeakReference<Activity> reference : activityList) {
			Activity activity = reference.get();
			if (activity != null) {
				activity.finish();
			}
		}
		// Once the live activities are finished, this ends the whole process.
		System.exit(0);
	}

}
