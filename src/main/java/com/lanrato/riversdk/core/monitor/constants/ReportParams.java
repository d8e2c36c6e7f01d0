/*
 * Holds the parameter keys that callers put into event maps before tracking, as AutoClickDetector
 * does with POINTS, plus two nested classes of stage names for the login and purchase flows. Keys
 * mix camelCase and snake_case, and several values differ from their constant names, so the string
 * values are what must stay fixed. Some repeat EventKey or EventName strings.
 */
package com.lanrato.riversdk.core.monitor.constants;

/**
 * @desc : 上报参数的key，一般保存在上报时传入的map中的
 */

public final class ReportParams {
    /**
     * These two keys are camelCase, while the EventName and EventKey values are mostly snake_case.
     */
    public static final String EVENT_NAME = "eventName";
    public static final String EVENT_KEY = "eventKey";

    // ---------------- 以下primary 事件key相关内容 -----------------------
    /**
     * tab Category
     */
    public static final String MAIN = "main";

    /**
     * name
     */
    public static final String NAME = "name";

    /**
     * http状态
     */
    public static final String STATUS = "status";

    /**
     * http状态码
     */
    public static final String STATUSCODE = "statusCode";

    /**
     * 版本 gameversion
     */
    public static final String GAMEVERSION = "gameVersion";

    /**
     * adb调试是否开启
     */
    public static final String ADBENABLED = "adbEnabled";
    /**
     * 模拟器状态
     */
    public static final String EMULATOR = "emulator";

    /**
     * One of the few snake_case keys in this class, along with DEVICE_BRAND and DATA_VERSION.
     */
    public static final String SHOW_TIMES_IN_A_DAY = "show_times_in_a_day";

    /**
     * 设备品牌
     */
    public static final String DEVICE_BRAND = "device_brand";
    /**
     * 本地服务器id
     */
    public static final String SERVER_ID = "serverId";

    /**
     * sdkOrderId
     */
    public static final String SDK_ORDER_ID = "sdkOrderId";


    /**
     * Login stage names, nested so they are written as ReportParams.LoginStage.X and cannot
     * collide with the outer keys.
     */
    public static final class LoginStage {
        public static final String LOGIN_START = "login_start"; // 登录开始
        public static final String SHOW_PRIVACY_DIALOG = "show_privacy_dialog"; // 显示隐私弹窗
        public static final String THIRD_AUTH = "third_auth"; // 授权
        public static final String REQUEST_LOGIN_API = "request_login_api"; // 请求登陆接口
        public static final String LOGIN_VIEW = "login_view"; // 显示登陆页面
    }

    /**
     * Purchase stage names come in _start/_end pairs, one pair per step from init to resupply;
     * INIT_END has the same string as EventName.INIT_END.
     */
    public static final class PurchaseStage {
        public static final String INIT_START = "init_start";
        public static final String INIT_END = "init_end";
        public static final String QUERY_PRODUCT_START = "query_product_start";
        public static final String QUERY_PRODUCT_END = "query_product_end";
        public static final String GET_ORDERID_START = "get_orderid_start";
        public static final String GET_ORDERID_END = "get_orderid_end";
        public static final String INAPP_PURCHASE_START = "inapp_purchase_start"; //开始下单
        public static final String INAPP_PURCHASE_END = "inapp_purchase_end";
        public static final String QUERY_PURCHASE_START = "query_purchase_start";
        public static final String QUERY_PURCHASE_END = "query_purchase_end";
        public static final String CONSUME_START = "consume_start";
        public static final String CONSUME_END = "consume_end";
        public static final String ACKNOWLEDGE_START = "acknowledge_start";
        public static final String ACKNOWLEDGE_END = "acknowledge_end";
        public static final String DELIVER_START = "deliver_start";
        public static final String DELIVER_END = "deliver_end";
        public static final String RESUPPLY_START = "resupply_start";
        public static final String RESUPPLY_END = "resupply_end";
    }
    /**
     * spare
     */
    public static final String SPARE = "spare";

    /**
     * stage
     */
    public static final String STAGE = "stage";
    /**
     * EVENT_CODE is camelCase, while USE_CACHE_REASON maps to the plain key "reason".
     */
    public static final String EVENT_CODE = "eventCode";
    public static final String USE_CACHE_REASON = "reason";

    /**
     * sdkTransId
     */
    public static final String SDK_TRANS_ID = "sdkTransId";
    /**
     * coOrderId
     */
    public static final String CO_ORDER_ID = "coOrderId";
    /**
     * coPurchaseToken
     */
    public static final String CO_PURCHASE_TOKEN = "coPurchaseToken";
    /**
     * cpProductId
     */
    public static final String CP_PRODUCT_ID = "cpProductId";

    /**
     * PRODUCTID ("productId") is a separate key from CP_PRODUCT_ID ("cpProductId").
     */
    public static final String  PRODUCTID = "productId";
    /**
     * gpProductType
     */
    public static final String GP_PRODUCT_TYPE = "gpProductType";

    /**
     * errorCode
     */
    public static final String ERRORCODE = "errorCode";
    /**
     * timeout
     */
    public static final String TIMEOUT = "timeout";
    /**
     * firstLoad
     */
    public static final String FIRST_LOAD = "firstLoad";
    public static final String LOAD_TOTAL_TIME = "loadTotalTime";

    public static final String DATA_VERSION = "data_version";
    /**
     * key
     */
    public static final String KEY = "key";
    /**
     * action
     */
    public static final String ACTION = "action";
    /**
     * PURCHASE_TYPE
     */
    public static final String PURCHASE_TYPE = "purchaseType";

    /**
     * ACTION_TYPE ("action_type") and ACTION ("action") are different keys.
     */
    public static final String ACTION_TYPE = "action_type";

    public static final String BUTTON = "button";
    /**
     * result
     */
    public static final String RESULT = "result";

    /**
     * remark
     */
    public static final String REMARK = "remark";

    /**
     * The CACHE_ constants mostly drop the prefix in their values: CACHE_TIME is "cacheTime", but
     * CACHE_LOGIN_TYPE is "loginType" and CACHE_UID is just "uid".
     */
    public static final String CACHE_TIME = "cacheTime";

    public static final String CACHE_LOGIN_TYPE = "loginType";

    public static final String CACHE_LOGIN_TOKEN = "loginToken";

    public static final String CACHE_OFFLINE_LOGIN = "offlineLogin";

    public static final String CACHE_UID = "uid";

    public static final String FAILED_COUNT = "failedCount";

    public static final String IS_ASYNC = "isAsync";

    public static final String IS_ALLOW = "isAllow";

    public static final String JSON_PARAMS = "jsonParams";

    /**
     * SDK_BTN_ID is snake_case and GAME_BUTTON_ID spells out "button", so the two id keys do not
     * share a pattern.
     */
    public static final String SDK_BTN_ID = "sdk_btn_id";

    public static final String GAME_BUTTON_ID = "game_button_id";

    public static final String TYPE = "type";

    public static final String DIALOG_TAG = "dialogTag";

    public static final String CONTENT = "content";

    /**
     * MSG and TAG hold the same strings as EventKey.MSG and EventKey.TAG.
     */
    public static final String MSG = "msg";

    public static final String TAG = "tag";

    public static final String SEND_ID = "sendId";

    public static final String OTHER_CODE = "otherCode";

    /**
     * Same value as EventName.HOST.
     */
    public static final String HOST = "host";

    public static final String HOST_HEADER = "hostHeader";

    public static final String ROOT = "root";

    /**
     * OPEATIONS maps to "operations".
     */
    public static final String OPEATIONS = "operations";

    public static final String HIDE_DAYS = "hide_days";

    public static final String ACTIVITY_ID = "activityId";
    public static final String FLOW_ID = "flowId";

    public static final String CREATE_WEB_TIME = "createWebTime";

    // user center params
    public static final String URL = "url";
    /**
     * AutoClickDetector stores its tap list under this key; three outside taps at (50,300),
     * (60,310) and (70,320) give ["50|300", "60|310", "70|320"].
     */
    public static final String POINTS = "points";

    /**
     * Same string as EventKey.BADWORD.
     */
    public static final String BADWORD = "badWord";
    public static final String GMSVERSION = "gmsVersion";
    public static final String ROLE_ID = "roleId";

    /**
     * The value is camelCase "deepLinkId", with a capital L.
     */
    public static final String DEEPLINK_ID = "deepLinkId";

    public static final String USER_TYPE = "userType";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String VIPLEVEL = "vipLevel";
    public static final String DIAMONDS = "diamonds";
    public static final String AUTH_PLATFORM = "authPlatform";
    public static final String STAGE_ID = "stageId";
    public static final String TCA_ACTION_ID = "tcaActionId";
    public static final String PRIVACY_DIALOG_TYPE = "privacyDialogType";


    // 以下跟评论弹窗上报有关
    public static final String POPUP_EVENT_VALUE = "popupEventValue";
    public static final String POPUP_TCA_ACTION_ID = "popupTcaActionId";
    public static final String POPUP_SHOWING_TIME = "popupShowingTime"; //popup最终展示的时机
    public static final String POPUP_EVENT = "popupEvent";
    /**
     * POPUP_SOURCE maps to the generic key "source", not a popup-prefixed one.
     */
    public static final String POPUP_SOURCE = "source";
    public static final String POPUPIDS = "popupIds";
    public static final String POPUP_LOADING_TIME = "popupLoadingTime"; //popup返回request的loading时机
    /**
     * The value "actionCreateId" drops both the popup and score parts of the constant name.
     */
    public static final String POPUP_SCORE_TCA_CREATE_ID = "actionCreateId";
    /**
     * EVENT_ID and EVENT_VALUE are camelCase, but EVENT_REASON below uses "event_reason".
     */
    public static final String EVENT_ID = "eventId";
    public static final String EVENT_VALUE = "eventValue";
    public static final String EVENT_REASON = "event_reason";

    //google purchase相关
    public static final String CO_PURCHASE_STATE = "purchaseState";
    public static final String CHANNEL_SOURCE = "channelSource";

    //--------------- 以下captcha上报字段内容 -------------
    public static final String CAPTCHA_APP_ID = "appid";
}
