/*
 * Groups string constants by feature under section markers, with no behaviour of its own. Many
 * values equal the EventName constant of the same name, and a few differ from their own
 * identifier, so data must be matched by the string. Renaming a constant is harmless, but changing
 * its value changes the data keyed by it.
 */
package com.lanrato.riversdk.core.monitor.constants;

/**
 * @desc : 上报参数的key，一般保存在上报时传入的map中的
 */

public class EventKey {
    // ---------------- 以下primary 事件key相关内容 -----------------------
    // user center
    public static final String USER_CENTER = "user_center";
    /**
     * BIND_CALLBACK, LOGIN_CALLBACK and SHOW_WINDOW equal the EventName constants of the same
     * name.
     */
    public static final String BIND_CALLBACK = "bind_callback";
    public static final String LOGIN_CALLBACK = "login_callback";
    public static final String SHOW_WINDOW = "show_window";
    //Floatview
    public static final String FLOATVIEW = "floatview";
    //Tab Purchase
    public static final String STORE = "store";
    public static final String PURCHASE = "purchase";
    public static final String SHARE = "share";
    //Tab NewUser
    public static final String FIRST_PURCHASE = "first_purchase";
    public static final String ONE_DOLLAR = "one_dollar";
    public static final String INIT = "init";
    /**
     * The value is "show_privacy", the same string as EventName.SHOW_PPRIVACY.
     */
    public static final String SHOW_PPRIVACY = "show_privacy";
    public static final String ADD_SERVER = "add_server";
    public static final String CHECK_VERSION = "check_version"; //检查更新
    public static final String APP_BACKGROUND = "app_background"; //app 按Home键退到后台
    public static final String APP_FOREGROUND = "app_foreground"; //app 从后台返回前台
    public static final String NEED_PARENT_AGREEMENT_AGE = "need_parent_agreement_age"; //需要监护人同意的年龄
    public static final String ADULT_AGE = "adult_age"; //成人年龄
    public static final String WITH_PARENT_AGREEMENT = "with_parent_agreement"; //监护人已同意
    public static final String UNDER_REQUIRED_AGE = "under_required_age"; //未达到要求年龄
    public static final String WITHOUT_PARENT_AGREEMENT = "without_parent_agreement"; //未得到监护人同意
    public static final String BUTTON = "button";
    /**
     * The value is "score_dialog", not "review_dialog"; EventName.REVIEW_DIALOG uses the same
     * string.
     */
    public static final String REVIEW_DIALOG = "score_dialog";
    public static final String VISIT = "visit";
    public static final String LOAD_FINISH = "load_finish";
    public static final String GOOGLE = "google";
    /**
     * The value is "third_part", matching EventName.THIRDPART.
     */
    public static final String THIRDPART = "third_part";
    public static final String DISPLAY = "display";
    public static final String WEB_LOAD_TIME = "web_load_time";
    public static final String NETWORK = "network";
    /**
     * The value drops the KEY_ prefix and is just "native_so".
     */
    public static final String KEY_NATIVE_SO = "native_so";
    public static final String COMPLAIN_DIALOG = "complain_dialog";
    /**
     * Unlike most keys here the value is camelCase, as are ACTIVE_DAYS and IS_NOTIFICATION_OPENED;
     * ReportParams.BADWORD holds the same string.
     */
    public static final String BADWORD = "badWord";
    //推送相关
    public static final String ACTIVE_DAYS = "activeDays";
    public static final String IS_NOTIFICATION_OPENED = "isNotificationOpened";
    public static final String SDK_INIT = "sdk_init"; //sdk初始化
    public static final String SDK_REGISTER = "sdk_register"; //sdk注册
    public static final String PUSH_CLICK = "push_click"; //推送点击
    public static final String INVITE = "invite"; //邀请
    /**
     * Same string as ReportParams.MSG.
     */
    public static final String MSG = "msg";
    public static final String REGISTER = "register"; // 注册
    public static final String AGREE = "agree"; // 同意
    public static final String CALL_LOGIN = "call_login";
    public static final String CALL_BIND = "call_bind";
    public static final String PLAY_TIME = "play_time"; // 游戏时长
    public static final String PRELOAD_WINDOW = "preload_window";

    /**
     * URL and TAG repeat ReportParams.URL and ReportParams.TAG, so either class yields the same
     * map key.
     */
    public static final String URL = "url";
    public static final String TAG = "tag";
    public static final String SDK_VERSION = "sdk_version";
    public static final String LOAD_FAILED = "load_failed";
    public static final String WEBVIEW = "webview";

    public static final String DNS_SERVICE_TYPE = "dns_service_type";
    /**
     * PRE_REGISTER, like CHECK_VERSION and WITHIN_DAYS_HIDE, has the identical value in EventName.
     */
    public static final String PRE_REGISTER = "pre_register";
    public static final String WITHIN_DAYS_HIDE = "within_days_hide"; //在规定的天数内隐藏
    /**
     * Also defined in EventName with the same string.
     */
    public static final String APP_SCORE_CONFIG = "app_score_config"; //评论配置列表
    public static final String EXECUTE_LOGIN = "execute_login";

    // ---------------- 以上primary 事件key相关内容 -----------------------

    // ---------------- 以下网络 事件key相关内容 -----------------------
    public static final String KEY = "key";

    /**
     * 账号
     */
    public static final String ACCOUNT = "account";

}
