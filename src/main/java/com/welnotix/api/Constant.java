/*
 * Holds the string constants the client uses to reach its server: request URLs, a local web cache
 * folder name, and the keys of server-side public values. Nearly every URL is WELNOTIX plus a
 * path, so changing that base moves them all at once. The upload URL, RECIPE_PIC and
 * GET_SHARE_TEXT are full literals and do not follow it. Several URLs end in a query parameter
 * with an empty value, such as state=, ids= or kitchenIds=, so callers append the value straight
 * onto the string.
 */
package com.welnotix.api;

/**
 * The final fields are compile-time constants, so Java copies their values into every class that
 * reads them; editing one means recompiling those classes, not only this one. RECIPE_PIC is the
 * only field without final, so it can be reassigned at run time and every later reader sees the
 * new value. GET_PER_AVG_ORDER_SOLUTION and GET_RUMINATE_ORDER_SOLUTION resolve to the same URL.
 * GET_PAY_OK_SHARE_COPY_WRITING repeats the SHARE_KEY text inside its query instead of referring
 * to it, so renaming that key means changing both fields.
 */
public class Constant {
    /**
     * 接口根地址
     */
    public static final String WELNOTIX = "https://api.homedining.example/";
    /**
     * 获取首页城市列表
     */
    public static final String GET_HOME_CITY_LIST = WELNOTIX + "public/getCityList.shtml";
    /**
     * 获取首页厨房id
     */
    public static final String GET_HOME_KITCHEN_IDS = WELNOTIX + "public/getHomeKitchenIds.shtml";
    /**
     * 获取厨房详情信息
     */
    public static final String GET_HOME_KITCHEN_LIST_BY_IDS = WELNOTIX + "public/getKitchenListByIds.shtml";

    /**
     * 获取首页当前开通城市
     */
    public static final String GET_OPEN_CITY_LIST = WELNOTIX + "public/getOpenCityList.shtml";
    /**
     * webCache 缓存文件夹路径
     */
    public static final String APP_CACHE_DIRNAME = "/xcs_webcache";
    /**
     * 用户登录
     */
    public static final String LOGIN = WELNOTIX + "public/login.shtml";
    /**
     * 图片url写死
     */
    public static String RECIPE_PIC = "http://pic.homedining.example/";
    /**
     * 发送短信验证码
     */
    public static final String SEND_MSG_CODE = WELNOTIX + "public/sendMessageVc.shtml";
    /**
     * 根据厨房id获取html文本
     */
    public static final String GET_HTML_TEXT_BY_KITCHEN_ID = WELNOTIX + "public/getHtmlTextByKitchenId.shtml";
    /**
     * 根据厨房id获取供餐列表
     */
    public static final String GET_SUPPLY_LIST_BY_KITCHEN_ID = WELNOTIX + "public/getSupplyListByKitchenid.shtml";
    /**
     * 根据厨房id获取人均价供餐列表
     */
    public static final String GET_PERCAPITA_SUPPLY_LIST_BY_KITCHEN_ID = WELNOTIX + "public/getPerCapitaSupplyListByKitchenid.shtml";
    /**
     * 获取订单方案
     */
    public static final String GET_ORDER_SOLUTION = WELNOTIX + "user/getOrderSolution.shtml";
    /**
     * 获取人均价订单方案
     */
    public static final String GET_PER_AVG_ORDER_SOLUTION = WELNOTIX + "user/getRuminateOrderSolution.shtml";
    /**
     * 获取厨房某餐的菜品库存
     */
    public static final String GET_ORDER_RECIPE_STOCKS = WELNOTIX + "public/getRecipeStocksForKidAndMeal.shtml";
    /**
     * 获取厨房图片列表
     */
    public static final String GET_ORDER_KITCHEN_IMG_ID = WELNOTIX + "public/getMediaListByKitchenId.shtml";
    /**
     * 获取用户个人信息
     */
    public static final String GET_ME_ACCOUNT_INFO = WELNOTIX + "user/getAccountInfo.shtml";
    /**
     * 提交订单
     */
    public static final String INSERT_ORDER = WELNOTIX + "user/insertOrder.shtml";
    /**
     * 根据厨房id获取菜品列表
     */
    public static final String GET_RECIPE_LIST_BY_KITCHEN_ID = WELNOTIX + "public/getRecipeListByKitchenId.shtml";
    /**
     * 获取人均价订单方案
     */
    public static final String GET_RUMINATE_ORDER_SOLUTION = WELNOTIX + "user/getRuminateOrderSolution.shtml";
    /*
     * 根据id获取人均价列表
     */
    public static final String GET_PER_AVG_LIST_BY_ID = WELNOTIX + "public/getPerCapitaListByIds.shtml";
    /**
     * 获取订单可用优惠券列表
     */
    public static final String GET_PRIVILEGE_FOR_PAY = WELNOTIX + "user/getValidPrivilegeListForOrder.shtml";
    /*
     * 客服热线key
     */
    public static final String CUSTOMER_SERVICE = "CUSTORMER_SERVICE_HOTLINE";
    /*
     * 获取分享文案
     */
    public static final String GET_PAY_OK_SHARE_COPY_WRITING = WELNOTIX + "public/getPublicValueForKey.shtml?key=SHARE_COPYWRITING";
    /*
     * 分享文案key
     */
    public static final String SHARE_KEY = "SHARE_COPYWRITING";
    /**
     * 通过优惠代码获取优惠券
     */
    public static final String GET_PRIVILEGE_BY_CODE = WELNOTIX + "user/getPrivilegeByCode.shtml";
    /**
     * 我的 订单列表
     */
    public static final String GET_ME_ORDER_LIST = WELNOTIX + "user/getOrderListByState.shtml?state=";
    /**
     * 我的 订单厨房列表
     */
    public static final String GET_ME_ORDER_KITCHEN = WELNOTIX + "public/getKitchenListByIds.shtml?kitchenIds=";
    /**
     * 我的 订单菜单列表：
     */
    public static final String GET_ME_ORDER_DISH = WELNOTIX + "public/getRecipeListByIds.shtml?ids=";
    /**
     * 我的 订单详情
     */
    public static final String GET_ME_ORDER_DETAIL = WELNOTIX + "user/getOrderListByIds.shtml?ids=";
    /**
     * 获取优惠券列表
     */
    public static final String GET_ALL_PRIVILEGES = WELNOTIX + "user/getAllPrivileges.shtml";
    /**
     * 获取客服电话
     */
    public static final String GET_ME_SERVICE_PHONE = WELNOTIX + "public/getPublicValueForKey.shtml";
    /**
     * 上传图片
     */
    public static final String UPLOAD_IMAGE_TO_SERVLET = "https://upload.homedining.example/user/uploadServlet";
    /**
     * 更新用户个人信息
     */
    public static final String UPDATE_ACCOUNT_INFO = WELNOTIX + "user/updateAccountInfo.shtml";
    /**
     * 请求语音验证码
     */
    public static final String GET_VOICE_AUTH_CODE = WELNOTIX + "public/getVoiceCode.shtml";
    /**
     * 获取用户 消息最新ID
     */
    public static final String GET_ME_LATEST_MESSAGE_ID = WELNOTIX + "user/getLatestMessageid.shtml";
    /**
     * 获取用户 消息列表
     */
    public static final String GET_MESSAGE_LIST = WELNOTIX + "user/getMessageList.shtml";
    /**
     * 获取分享码
     */
    public static final String GET_SHARE_CODE = WELNOTIX + "user/getShareCode.shtml";
    /**
     * 获取分享文本
     */
    public static final String GET_SHARE_TEXT = "https://api.homedining.example//user/getShareText.shtml";
    /**
     * 取消订单
     */
    public static final String ME_ORDER_CANCEL_ORDER = WELNOTIX + "order/cancelOrder.shtml";
}
