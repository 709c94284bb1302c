/*
 * Fetches payment parameters for an order id from the server and starts an Alipay payment with
 * them. getPayInfo posts the id; on success, jsonStr2Map parses the JSON reply into a map, mapSort
 * orders it by key and getOrderInfo joins it into one ampersand-separated string. The payment runs
 * on a new thread, and its result string reaches the caller's Handler as a message whose what is
 * PAY_SURE_FLAG. A request failure, a reply that does not parse or an empty reply ends in a toast
 * instead.
 */
package com.welnotix.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welnotix.app.API;
import com.welnotix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PayUtils {
	public static final String GET_RSA_SIGNATURE_PATH = "https://pay.app.example/signServlet";
	private final Activity mActivity;
	private static final int PAY_SURE_FLAG = 1;

	public PayUtils(Activity mActivity) {
		this.mActivity = mActivity;
	}
	// 拼接支付信息
	private static String getOrderInfo(List<Map.Entry<String, String>> map_list) {
		String orderInfo = "";
		for (int i = 0; i < map_list.size(); i++) {
			// Relies on each entry's toString giving key=value; neither keys nor values are
			// URL-encoded here.
			String entryText = map_list.get(i).toString();
			orderInfo += entryText + "&";
		}
		// An empty list returns here before the substring, so the length minus one below is never
		// negative; otherwise the trailing ampersand is cut, so entries a=1 and b=2 give a=1&b=2.
		if (orderInfo.length() == 0) {
			return orderInfo;
		}
		return orderInfo.substring(0, orderInfo.length() - 1);
	}

	private static List<Map.Entry<String, String>> mapSort(
			Map<String, String> map) {
		List<Map.Entry<String, String>> map_list = new ArrayList<Map.Entry<String, String>>(
				map.entrySet());

		// Compares keys with String.compareTo, so the order is by character code and
		// case-sensitive; for example, Z sorts before a.
		Collections.sort(map_list,
				new Comparator<Map.Entry<String, String>>() {
					@Override
					public int compare(Map.Entry<String, String> o1,
							Map.Entry<String, String> o2) {

						return o1.getKey().toString()
								.compareTo(o2.getKey());
					}
				});
		return map_list;
	}

	private static Map<String, String> jsonStr2Map(String jsonStr) {
		Map<String, String> map1 = null;
		try {
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			// Any parse error is swallowed and leaves map1 null, which onSuccess reports as a
			// payment failure.
			map1 = g.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
			}.getType());
		} catch (Exception e) {
		}
		return map1;
	}
	
	public void getPayInfo(String orderId, final Handler handler) {
		RequestParams param = new RequestParams();
		param.put("id", orderId);
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Log.e("OnStart()-sendPayInfo", "onStart");

			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Map<String, String> resultMap = jsonStr2Map(result);
				if (resultMap == null) {
					ToastUtil.show("支付失败，请稍后重试！");
				} else {
					final String payInfo = getOrderInfo(mapSort(resultMap));
					// A reply that parses to an empty map gives an empty string and stops here.
					if (TextUtils.isEmpty(payInfo)) {
						ToastUtil.show("支付失败，请稍后重试！");
						return;
					}
					// start the pay.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(mActivity);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(payInfo);
							Message msg = new Message();
							msg.what = PAY_SURE_FLAG;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					};
					// PayTask.pay blocks until the payment screen returns a result, so it runs on
					// its own thread, and the Handler brings that result back to its owner's
					// thread.
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String responseString) {
				super.onFailure(throwable, responseString);
				ToastUtil.show("暂时不能支付，请重试~");
			}
		};
		API.post(PayUtils.GET_RSA_SIGNATURE_PATH, param, responseHandler);
	}
}
