/*
 * Holds the backend's request URLs as static strings, grouped by area: account, order,
 * configuration, ads, statistics and system. Each value is a complete absolute URL on one shared
 * host. It is written out literally rather than built from a base, so moving to another host means
 * editing every entry. The request methods in MkHttp take such a string as their url argument.
 */
package com.ss.booster.http;

/**
 * Has no instance state; every member is static and is read directly by name.
 */
public class HttpUrl {

    // 初始化
    public static String API_INIT = "https://api.app.example/device/entrance";

    // 登录/注册
    public static String API_USER_LOGIN = "https://api.app.example/account/login";

    /**
     * This field, the ones down to APT_GET_TASK_CONTENT, and the two above are public static but
     * not final, so any code can reassign them and later readers see the stored value; every entry
     * after them is final.
     */
    public static String API_UPLOAD_SIGN = "https://api.app.example/device/addDeviceExtend";
    /**
     * The path is /account/getInviteUserAmount; go by the path rather than the field name when
     * choosing this endpoint.
     */
    public static String API_UPLOAD_SHARE = "https://api.app.example/account/getInviteUserAmount";
    public static String API_USER_INFO = "https://api.app.example/device/getBaseInfo";
    public static String API_GET_ALL_PAY_PRICE = "https://api.app.example/order/getItemInfo";
    public static String API_GET_ORDER_STATUS = "https://api.app.example/order/phone/status";
    public static String API_AREA_INFO = "https://api.app.example/user/getArea";
    /**
     * This and API_SEND_VERIFY_SMS sit at the host root with no area segment, unlike the other
     * account calls under /account or /user.
     */
    public static String API_BIND_USER_EMAIL = "https://api.app.example/bindAccountNumber";

    public static String API_SEND_VERIFY_SMS = "https://api.app.example/sendVerifyCode";

    /**
     * A separate path under /auth, distinct from API_BIND_USER_EMAIL even though both concern
     * binding.
     */
    public static String API_AUTH_BIND = "https://api.app.example/auth/bindEmail";

    public static String API_UPDATE_USER_INFO = "https://api.app.example/user/updateUserInfo";

    public static String API_GET_ORDER_PREPAY = "https://api.app.example/order/prePay";

    /**
     * Sits under /version, a prefix no other entry here uses.
     */
    public static String API_CHECK_UPDATE = "https://api.app.example/version/getVersionUpdateInfo";

    public static String API_GET_ORDER_HISTORY = "https://api.app.example/order/listBuryingHistory";

    public static String API_GET_CAN_SCORE = "https://api.app.example/user/getPopupPermission";

    public static String APT_GET_TASK_CONTENT = "https://api.app.example/share/getShareId";


    // 获取折扣弹窗信息
    public static final String API_DISCOUNT_INFO = "https://api.app.example/order/getItemPop";

    // 获取试用弹窗信息
    public static final String API_GET_TRIAL_INFO = "https://api.app.example/account/getTrialInfo";
    // 开通试用VIP
    public static final String API_GET_TRIAL_VIP = "https://api.app.example/account/vipTrial";

    //-------------------------------------- base api-----------------------------------------
    // 获取常用配置
    public static final String API_GET_BASE_CONFIG = "https://api.app.example/config/common";
    /**
     * Uses a two-level /bigAir/plug prefix, deeper than the other base-config entries.
     */
    public static final String API_GET_BIG_AIR_LIST = "https://api.app.example/bigAir/plug/bigAirList";
    // 获取当前线路
    public static final String API_GET_CUR_AIR_LINE = "https://api.app.example/getCurrLine";
    // 设置当前线路
    public static final String API_UPLOAD_SET_CURR_LINE = "https://api.app.example/setCurrLine";
    // 上传安装包列表
    public static final String API_UPLOAD_INSTALL_PKG = "https://api.app.example/device/uploadPkgInstall";
    // 获取调查问卷广告
    public static final String API_GET_SURVEY_AD = "https://api.app.example/img/getAnIMG";
    // 加速界面应用配置
    public static final String API_SPEED_APP = "https://api.app.example/config/appSeq";

    // -------------------------------------广告-------------------------------------------
    //加速结果自有广告
    public static final String API_SPEED_OWN_AD = "https://api.app.example/advert/speedAdvertConfig";

    // -------------------------------------统计-------------------------------------------
    public static final String API_SPEED_CHECK = "https://api.app.example/speedCheck";
    /**
     * The statistics uploads split between /device for speed results and account speed state, and
     * /event for app events.
     */
    public static final String API_SPEED_LOG_UPLOAD = "https://api.app.example/device/speedResultLog";
    public static final String API_SPEED_STATUS_UPLOAD = "https://api.app.example/device/accountSpeedInfoLog";
    public static final String API_SPEED_SUCCESS_UPLOAD = "https://api.app.example/device/speedCheckLog";
    public static final String API_APP_EVENT_UPLOAD = "https://api.app.example/event/pull";
    /**
     * A separate endpoint from API_APP_EVENT_UPLOAD under the same /event prefix.
     */
    public static final String API_APP_EVENT_SUC_UPLOAD = "https://api.app.example/event/sucUpload";

    /**
     * Sits under /user but is placed with the statistics entries.
     */
    public static final String API_USER_START_UP = "https://api.app.example/user/startUp";
    //-------------------------------------------------system------------------------------------------
    //获取加速配置
    public static final String API_SPEED_CONFIG = "https://api.app.example/playair/getSpeedConfig";
    /**
     * At the host root, like API_SPEED_CHECK in the statistics group, although it is listed under
     * system.
     */
    public static final String API_SPEED_CHECK_NEVER_SHOW = "https://api.app.example/speedCheckNeverNotify";
    //------------------------------------------------------静态数据-------------------------------------------------
    private static final String BASE_AD_URL = "https://api.app.example";
    /**
     * BASE_AD_URL and BASE_URL are private and hold only the host. No public entry is built from
     * them, so changing these two alone alters no request URL.
     */
    private static final String BASE_URL = "https://api.app.example";

    // 私聊：是否有未读信息
    public static final String API_IM_HAS_NOT_READ = "https://api.app.example/im/hasNotRead";

    // 获取悬浮窗图标
    public static final String API_GET_FLOAT_CONFIG = "https://api.app.example/config/getFloatingBar";

    // 获取TabList信息
    public static final String API_GET_MAIN_TAB_CONFIG = "https://api.app.example/config/getTabList";

    // 获取mine功能列表
    public static final String API_GET_MINE_CONFIG = "https://api.app.example/config/getFunctionBlocks";

    // 获取 Banner Config
    public static final String API_GET_BANNER_CONFIG = "https://api.app.example/banner/getBannerList";

    // 上传谷歌订单ID
    public static final String API_GOOGLE_ACKONWLEDGED = "https://api.app.example/order/acknowledgeGP";

    // 上传 Token 信息
    public static final String API_UPLOAD_TOKEN = "https://api.app.example/user/fbTokenUpload";
    // 反馈
    public static final String API_FEED_BACK = "https://api.app.example/user/addFeedBack";

}
