/*
 * Sends every GET and POST through one shared asynchronous HTTP client. Each request first runs
 * dealURL, which reads the stored session and adds or removes the Authorization header, then adds
 * the Accept-Encoding header. The POST variants also add the fixed parameters v=2 and
 * app=welnotix. The client is static, so headers and the timeout stay set on it between calls, and
 * each request goes out with whatever dealURL last set.
 */
package com.welnotix.app;

import android.text.TextUtils;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.utils.PreferencesUtil;

public class API {
	/**
	 * Every method in the class shares this one instance, so a header added by one call is still
	 * present on every later request until it is replaced or removed.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); // 实例话对象
	private static PreferencesUtil preferencesUtil = new PreferencesUtil();
	public static void get(String url,AsyncHttpResponseHandler responseHandler) {
		dealURL(url);
		
		client.get(url, responseHandler);
	}
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		dealURL(url);
		client.get(url, params, responseHandler);
	}

	public static void post(String url, AsyncHttpResponseHandler responseHandler) {
		dealURL(url);
		RequestParams params = new RequestParams();
		params.put("v", "2");
		params.put("app", "welnotix");
		client.post(url, params, responseHandler);
	}
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		dealURL(url);
		// The timeout is set on the shared client, so from the first parameterised POST onward it
		// also applies to later GETs and to plain POSTs.
		client.setTimeout(20000);
		// The caller's params object is changed in place. It must not be null, and after the call
		// it also holds v and app.
		params.put("v", "2");
		params.put("app", "welnotix");
		client.post(url, params, responseHandler);
	}

	
	/**
	 * get请求获取图片
	 * @param uString  图片URl
	 * @param bHandler 图片异步请求类
	 */
	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		dealURL(uString);
		client.get(uString, bHandler);
		
	}
	/* 
	 * @des 判断session是否为空，不为空则设置Header，并设置好压缩的header。
	*/
	private static void dealURL(String url) {
		try {
			String session = preferencesUtil.getSession();
			if (!TextUtils.isEmpty(session)) {
				// The header value is "SESSION " followed by the session's bytes in Base64 with no
				// line breaks, so a session "abc" gives "SESSION YWJj". The bytes come from the
				// platform default charset.
				client.addHeader("Authorization", "SESSION "+ Base64.encodeToString(session.getBytes(), Base64.NO_WRAP));
			} else {
				// Clearing the header on an empty session stops a logged-out user from sending the
				// previous session's credential.
				client.removeHeader("Authorization");
			}
			client.addHeader("Accept-Encoding", "gzip,deflate");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

}
