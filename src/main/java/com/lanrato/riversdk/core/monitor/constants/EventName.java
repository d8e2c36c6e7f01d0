/*
 * Holds the event names passed to trackEvent, such as LOGINVIEW_OUTDSIDE_CLICK sent by
 * AutoClickDetector. Names are grouped loosely by feature, and some values differ from their
 * constant names, so the string value, not the identifier, is what must stay stable. Many also
 * equal an EventKey value under the same constant name.
 */
package com.lanrato.riversdk.core.monitor.constants;

/**
 * @desc : 上报事件名
 */

public class EventName {

    // ---------------- 以下primary 事件key相关内容 -----------------------
    // user center
    public static final String USER_CENTER = "user_center";
    public static final String LOGIN_CACHE = "login_cache";
    public static final String LOGIN = "login";
    /**
     * BIND_CALLBACK, LOGIN_CALLBACK and SHOW_WINDOW equal the EventKey constants of the same name;
     * CLOSE_WINDOW and the two login names above have no EventKey counterpart.
     */
    public static final String BIND_CALLBACK = "bind_callback";
    public static final String LOGIN_CALLBACK = "login_callback";
    public static final String SHOW_WINDOW = "show_window";
    public static final String CLOSE_WINDOW = "close_window";
    //Floatview
    public static final String FLOATVIEW = "floatview";
    //Tab Purchase
    public static final String STORE = "store";
    public static final String PURCHASE = "purchase";
    public static final String SHARE = "share";
    //Tab NewUser
    public static final String FIRST_PURCHASE = "first_purchase";
    public static final String ONE_DOLLAR = "one_dollar";
    /**
     * The value "privacy_kr_dialog" does not follow the constant name.
     */
    public static final String SHOW_KOREA_PPRIVACY = "privacy_kr_dialog";
    /**
     * This constant sends "pre_loginview", which shares no words with its name.
     */
    public static final String SHOW_KOREA_PPRIVACY_LOGIN_DIALOG = "pre_loginview";
    public static final String SHOW_PRIVACY_CUSTOM_DIALOG = "privacy_custom_dialog";
    public static final String ADD_SERVER = "add_server";

    public static final String CREATE_CHARACTER = "create_character";
    public static final String DEVICE_INFO = "device_info";
    public static final String APP_SCORE_CONFIG = "app_score_config";
    public static final String COMPLAIN_DIALOG = "complain_dialog";
    /**
     * POPUP_SCORE_DIALOG sends "score_log", while REVIEW_DIALOG below sends "score_dialog"; the
     * two strings differ.
     */
    public static final String POPUP_SCORE_DIALOG = "score_log";
    /**
     * GAME_FEEDBACK sends "complain_log", distinct from COMPLAIN_DIALOG's "complain_dialog".
     */
    public static final String GAME_FEEDBACK = "complain_log";
    public static final String NETWORK = "network";
    public static final String PUSH_STATE = "push_state";
    /**
     * Same string as ReportParams.PurchaseStage.INIT_END.
     */
    public static final String INIT_END = "init_end";

    /**
     * SDK_INIT and SDK_REGISTER match the EventKey values of the same name.
     */
    public static final  String  SDK_INIT = "sdk_init";
    public static final String SDK_REGISTER = "sdk_register"; //sdk注册
    public static final String REGISTER = "register";
    //推送相关
    public static final String GOOGLE = "google";
    public static final String ACTIVE_DAYS = "activeDays";
    public static final String PUSH_DIALOG = "push_dialog";
    public static final String PUSH_CLICK = "push_click"; //推送点击
    public static final String INVITE = "invite"; //邀请
    public static final String CHECK_NETWORK = "check_network"; // 在线网络巡检
    /**
     * Purchase success and failure are two separate event names rather than one event with a
     * result parameter.
     */
    public static final String PURCHASE_SUCCESS = "purchase_success"; //支付成功
    public static final String PURCHASE_FAILED = "purchase_failed"; //支付失败
    public static final String CUSTOM_NET_ERROR = "custom_net_error";
    public static final String CUSTOM_NET_DNS = "custom_net_dns";
    public static final String NET_ENCRYPT_FAILED = "net_encrypt_failed";
    public static final String NET_DECRYPT_FAILED = "net_decrypt_failed";
    /**
     * The four NET_LATENCY names share one prefix and cover start, stop, upload and upload
     * failure.
     */
    public static final String NET_LATENCY_START = "net_latency_start";
    public static final String NET_LATENCY_STOP = "net_latency_stop";
    public static final String NET_LATENCY_UPLOAD = "net_latency_upload";
    public static final String NET_LATENCY_UPLOAD_FAILED = "net_latency_upload_failed";
    public static final String THIRDPART = "third_part";
    public static final String CHECK_VERSION = "check_version"; //检查更新
    public static final String UPDATE_DIALOG = "update_dialog";
    public static final String CONVERSION = "conversion";
    public static final String CALL_BIND = "call_bind";
    public static final String CALL_LOGIN = "call_login";
    public static final String SAFETYNET_ATTESTATION = "safetynet_attestation";
    public static final String PRE_REGISTER = "pre_register";
    public static final String IP_DIRECT_TEST = "ip_direct_test";
    // ---------------- 以上primary 事件key相关内容 -----------------------

    public static final String APP_FOREGROUND = "app_foreground"; //app 从后台返回前台
    public static final String APP_BACKGROUND = "app_background"; //app 按Home键退到后台

    /**
     * The value is "score_dialog", the same string as EventKey.REVIEW_DIALOG.
     */
    public static final String REVIEW_DIALOG = "score_dialog";
    public static final String VISIT = "visit";
    public static final String PLAY_TIME = "play_time";

    // ---------------- 以下网络 事件key相关内容 -----------------------
    public static final String WEBVIEW = "webview";
    public static final String WITHIN_DAYS_HIDE = "within_days_hide"; //在规定的天数内隐藏
    /**
     * HOST
     */
    public static final String HOST = "host";
    public static final String WEB_LOAD_TIME = "web_load_time";
    public static final String SHOW_PPRIVACY = "show_privacy";
    public static final String PRELOAD_WINDOW = "preload_window";
    public static final String WITH_PARENT_AGREEMENT = "with_parent_agreement";
    public static final String WITHOUT_PARENT_AGREEMENT = "without_parent_agreement";
    /**
     * Sent by AutoClickDetector with ReportParams.POINTS holding a list of "x|y" strings, for
     * example three entries after three outside taps.
     */
    public static final String LOGINVIEW_OUTDSIDE_CLICK = "loginview_outside_click";
    /**
     * HOST_UPGRADE sends "reserveDomain", which is camelCase and shares no words with the
     * constant.
     */
    public static final String HOST_UPGRADE = "reserveDomain";
    /**
     * PRELOADING_WINDOW ("preloading_window") and PRELOAD_WINDOW ("preload_window") are different
     * events.
     */
    public static final String PRELOADING_WINDOW = "preloading_window";
    public static final String SHOW_FAILED = "show_failed";
    public static final String LOGIN_FAILED = "login_failed";
    /**
     * LOGIN_SUCCESS and LOGIN_FAILED end in full words, while the later success events use the
     * "_succ" suffix.
     */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String WEB_IAP_FAILED = "web_iap_failed";
    public static final String NEW_USER_CENTER_LOAD_TIME = "new_user_center_load_time";
    public static final String GET_BILLING_CONFIG_FAILED =  "get_billing_config_failed";
    /**
     * The value is "show_iap_msg_succ", shorter than the constant name.
     */
    public static final String SHOW_IN_APP_PURCHASE_SUCC = "show_iap_msg_succ";
    public static final String CAPTCHA_VERIFY_FAILED = "captcha_verify_failed";
    public static final String CAPTCHA_VERIFY_CANCEL = "captcha_verify_cancel";
    public static final String CAPTCHA_HTML_FAILED  = "captcha_html_failed";
    public static final String WEBVIEW_RETRY =  "webview_retry" ;

    public static final String PLAY_LICENSING = "play_licensing";

    public static final String VIDEO_COMPRESS = "video_compress";

    public static final String GIFT_CARD_PURCHASE = "gift_card_purchase";
    //买游戏币
    public static final String PLAY_POINTS_PURCHASE = "play_points_purchase";
    // 禮金通知
    public static final String GIFT_REWARD = "gift_reward";
    // 聊天模式-增加伺服器
    public static final String FINISH_ADD_SERVER = "finish_add_server";


    /**
     * These values shorten "success" to "succ", so they do not follow the pattern of
     * PURCHASE_SUCCESS.
     */
    public static final String PLAY_POINTS_PURCHASE_SUCCESS = "play_points_purchase_succ"; //买游戏币
    public static final String GIFT_CARD_PURCHASE_SUCCESS = "gift_card_purchase_succ";
    public static final String PRE_REGISTER_SUCCESS = "pre_register_succ";
}
