/*
 * Holds the server endpoint addresses as static strings. Most are built by joining a path onto the
 * base API address in XIAO_CHU_SHUO. The image upload endpoint uses a separate host, and PIC is
 * the only non-final field. GET_ME_ACCOUNT_INFO and DOWNLOAD_USER_INFO hold the same address.
 * APP_CACHE_DIRNAME is a directory name rather than an address.
 */
package com.welnotix.app;

/**
 * The final String fields here are compile-time constants, so Java copies their values into each
 * class that uses them. After changing one, rebuild every class that uses it, not just this one.
 */
public class Constant {
	/**
	 * Because this field is not final, it is not inlined: code can reassign it at runtime, and
	 * every reader sees the new value.
	 */
	public static String PIC = "http://pic.kitchen-app.example/";
	/**
	 * API地址
	 */
	public static final String XIAO_CHU_SHUO = "https://api.kitchen-app.example/";

	/**
	 * 登陆
	 */
	public static final String LOGIN = XIAO_CHU_SHUO + "public/login.shtml";

	/**
	 * 发送验证码
	 */
	public static final String SEND_MSG_CODE = XIAO_CHU_SHUO + "public/sendMessageVc.shtml";

	/**
	 * 获取开通的城市
	 */
	public static final String GET_OPEN_CITY_LIST = XIAO_CHU_SHUO + "public/getOpenCityList.shtml";

	/**
	 * 获取主页的厨房Id
	 */
	public static final String GET_HOME_KITCHEN_IDS = XIAO_CHU_SHUO + "public/getHomeKitchenIds.shtml";

	/**
	 * 获取主页的厨房详情
	 */
	public static final String GET_HOME_KITCHEN_LIST_BY_IDS = XIAO_CHU_SHUO + "public/getKitchenListByIds.shtml";

	/**
	 * 根据厨房Id组装图文信息
	 */
	public static final String GET_HTML_TEXT_BY_KITCHEN_ID = XIAO_CHU_SHUO + "public/getHtmlTextByKitchenId.shtml";

	/**
	 * 获取当前可预约人均
	 */
	public static final String GET_PERCAPITA_SUPPLY_LIST_BY_KITCHEN_ID = XIAO_CHU_SHUO
			+ "public/getPerCapitaSupplyListByKitchenid.shtml";

	/**
	 * 保存订单
	 */
	public static final String INSERT_ORDER = XIAO_CHU_SHUO + "user/insertOrder.shtml";
	
	/**
	 * 获取所有的未支付订单
	 */
	public static final String GET_NOT_OVER_ORDER_LIST = XIAO_CHU_SHUO + "order/notOverOrder.shtml";
	/**
	 * 获取所有的已经支付订单
	 */
	public static final String GET_OVER_ORDER_LIST = XIAO_CHU_SHUO + "order/isOverOrder.shtml";
	/**
	 * 获取反刍的方案
	 */
	public static final String GET_PER_AVG_ORDER_SOLUTION = XIAO_CHU_SHUO + "user/getRuminateOrderSolution.shtml";
	/**
	 * 获取订单的详细信息
	 */
	public static final String GET_ORDER_DETAIL = XIAO_CHU_SHUO + "order/getOrderDetail.shtml";
	/**
	 * 取消订单
	 */
	public static final String ME_ORDER_CANCEL_ORDER = XIAO_CHU_SHUO + "order/cancelOrder.shtml";

	/**
	 * 确认订单
	 */
	public static final String CONFIRM_ORDER = XIAO_CHU_SHUO + "order/confirmOrder.shtml";

	/**
	 * 支付后追加订单
	 */
	public static final String UPLOAD_ADDITIONAL_ORDER = XIAO_CHU_SHUO + "order/additionalOrder.shtml";

	/**
	 * 获取得到的可用的优惠券
	 */
	public static final String GET_PRIVILEGE_FOR_PAY = XIAO_CHU_SHUO + "user/getValidPrivilegeListForOrder.shtml";

	/**
	 * 获得可用的优惠券
	 */
	public static final String GET_AVAILABLE_PRIVILEGE = XIAO_CHU_SHUO + "user/getAvailablePrivileges.shtml";

	/**
	 * 获取已经遗弃的优惠券
	 */
	public static final String GET_HISTORY_PRIVILEGE = XIAO_CHU_SHUO + "user/getPrivilegesHistory.shtml";

	/**
	 * 根据code获取优惠券
	 */
	public static final String GET_PRIVILEGE_BY_CODE = XIAO_CHU_SHUO + "user/getPrivilegeByCode.shtml";

	/**
	 * 上传图片到服务器
	 */
	public static final String UPLOAD_IMAGE_TO_SERVLET = "https://upload.kitchen-app.example/user/uploadServlet";

	/**
	 * 获取帐号的信息
	 */
	public static final String GET_ME_ACCOUNT_INFO = XIAO_CHU_SHUO + "user/getAccountInfo.shtml";
	/**
	 * 修改用户信息
	 */
	public static final String UPLOAD_USER_INFO = XIAO_CHU_SHUO + "user/updateAccountInfo.shtml";
	/**
	 * 下载帐号信息
	 */
	public static final String DOWNLOAD_USER_INFO = XIAO_CHU_SHUO + "user/getAccountInfo.shtml";

	/**
	 * 获取语音验证码
	 */
	public static final String GET_VOICE_AUTH_CODE = XIAO_CHU_SHUO + "public/getVoiceCode.shtml";

	/**
	 * 关于我们
	 */
	public static final String ABOUT_US = XIAO_CHU_SHUO + "user/setUp.shtml";

	/**
	 * 检测更新
	 */
	public static final String UPDATE_VERSION = XIAO_CHU_SHUO + "user/updateVersion.shtml";
	/**
	 * The leading slash lets this be appended directly to a base directory path without adding a
	 * separator.
	 */
	public static final String APP_CACHE_DIRNAME="/xcs_webcache";

}
