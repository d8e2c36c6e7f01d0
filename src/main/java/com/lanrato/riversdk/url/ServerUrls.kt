/*
 * Maps each server endpoint and web page the SDK uses onto a full URL. Relative paths are kept as
 * string constants. Each URL property is a getter that, on every read, calls River.getHost() and
 * passes an integer selector plus one path to getURL, then returns what that builds. Nothing is
 * cached, so a read made after the host object changes sees the change. The one mutable field,
 * activePath, is likewise read fresh by activePathUrl, and isVgmChannel compares the host's
 * channel with one of the channel constants.
 */
package com.lanrato.riversdk.url

import com.lanrato.riversdk.host.River

/**
 * 服务器相关端口
 */
object ServerUrls {

    /**
     * Relative endpoint paths, each without a leading slash. They become URLs only when a getter
     * below hands one to getURL together with an integer selector, so editing a value here changes
     * every URL built from it.
     */
    private const val naverBindPath = "naver/sdk_bind"
    private const val naverLoginPath = "naver/sdk_login"
    private const val naverUnbindPath = "naver/sdk_unbind"
    private const val googleLoginPath = "google/sdk_login"
    private const val googleBindPath = "google/sdk_bind"
    private const val googleUnbindPath = "google/sdk_unbind"
    private const val lineBindPath = "line/sdk_bind"
    private const val lineLoginPath = "line/sdk_login"
    private const val lineUnbindPath = "line/sdk_unbind"
    private const val facebookBindPath = "facebook/sdk_bind"
    private const val facebookLoginPath = "facebook/sdk_login"
    private const val facebookUnbindPath = "facebook/sdk_unbind"
    private const val twitterBindPath = "twitter/sdk_bind"
    private const val twitterLoginPath = "twitter/sdk_login"
    private const val twitterUnbindPath = "twitter/sdk_unbind"
    private const val hwBindPath = "hw_login/sdk_bind"
    private const val hwUnbindPath = "hw_login/sdk_unbind"
    private const val hwLoginPath = "hw_login/sdk_login"
    /**
     * Store purchase flows come in submit and callback pairs, and both paths of a pair go to
     * getURL with selector 5, as do the amazon, google_play, hms, one_store, aptoide and
     * dmm_recibo pairs further down.
     */
    private const val samsungSubmitPath = "samsung/submit"
    private const val samsungCallbackPath = "samsung/callback"

    /**
     * Declared public, unlike most paths here, so code outside this object can read the raw path
     * as well as the built dirLoginUrl.
     */
    const val dirLoginPath = "login/dirLogin"
    private const val emailLoginPath = "email_login/sdk_login"
    private const val phoneSendEblPath = "phone_login/send_ebl"
    private const val phoneLoginPath = "phone_login/sdk_login"
    private const val pgsBindPath = "pgs/sdk_bind"
    private const val pgsLoginPath = "pgs/sdk_login"
    private const val startupLoginCvPath = "startup_login_cv"
    private const val amazonSubmitPath = "amazon/submit"
    private const val amazonCallbackPath = "amazon/callback"
    private const val googlePlaySubmitPopupPath = "google_play/submit_popup"
    private const val googlePlaySubmitPath = "google_play/submit"
    private const val googlePlayCallbackPath = "google_play/callback"
    /**
     * The async paths sit beside the synchronous google_play submit and callback paths, and all
     * four are built with selector 5, so choosing between them changes only the path handed to
     * getURL.
     */
    private const val googlePlaySubmitAsyncPath = "google_play/submitAsync";
    private const val googlePlayCallbackAsyncPath="google_play/callbackAsync";
    private const val hmsSubmitPath = "hms/submit"
    private const val hmsCallbackPath = "hms/callback"
    private const val oneStoreSubmitPath = "one_store/submit"
    private const val oneStoreCallbackV5Path = "one_store/callback_v5"
    private const val vkLoginPath = "vk/sdk_login"
    private const val vkUnbindPath = "vk/sdk_unbind"
    private const val vkBindPath = "vk/sdk_bind"
    const val loginSdkPath = "login/sdk_login"
    private const val registerSdkPath = "register/sdk_register"
    /**
     * A var rather than a const, and the only mutable field in this object. Any code can reassign
     * it, and activePathUrl reads it on each access, so a new value takes effect on the next read
     * with no other step.
     */
    var  activePath ="email_login/send_ebl";
    private const val autoLoginV2Path = "auto_login_v2/sdk_login"
    private const val facebookLoginV2Path = "facebook/sdk_login_v2"
    private const val googleLoginV2Path = "google/sdk_login_v2"
    /**
     * Unlike the other login paths it already carries an sdk/ prefix, and it is built with
     * selector 12, the same selector startupUrl uses for startupPath.
     */
    private const val phoneLoginCheckPath="sdk/phone_login/check";

    private const val aptoideSubmitPath = "aptoide/submit"
    private const val aptoideCallbackPath = "aptoide/callback"

    private const val migrateCodePath = "migrate_code"
    /**
     * Both versions of this check are kept side by side. checkTcaUrl and checkTcaV2Url both use
     * selector 7, so callers pick the version only by which property they read.
     */
    private const val checkTcaPath="sdkInit/checkTca"
    private const val checkTcaV2Path="sdkInit/checkTcaV2"

    private const val dmmRecriboSubmitPath = "dmm_recibo/submit"
    private const val dmmRecriboCallbackPath = "dmm_recibo/callback"
    private const val createCharacterPath = "create_character"

    private const val installInfoPath = "install_info"
    /**
     * Public constant that directLoginUrl pairs with selector 1, so outside code and the getter
     * share this one value.
     */
    const val directLoginPath = "direct_login";
    const val addServerPath = "add_server";
    const val userInfoCompletionPath="/center/user_info/completion_url";
    private const val dmmEmulatorLoginPath="dmm_emulator_login/emulator_login"
    private const val qrCodeMarkPath="qr_code_login/qr_code_mark"
    private const val qrCodeConfirmPath ="qr_code_login/qr_code_confirm";
    /**
     * Web page routes made of an .html file plus a fragment after '#'. Every one of them is passed
     * to getURL with selector 3, and the fragment stays inside the path string handed over.
     */
    private const val  passportInstallServicePath="platform/passport.html#/installService"
    private const val storePayPath="platform/store.html#/pay"
    private const val  storeSelectPath  = "platform/store.html#/select"
    private const val  passportHomePath   ="platform/passport.html#/home"
    private const val passportRegistProfilePath  ="platform/passport.html#/registProfile"
    private const val  passportFindPwdPath ="platform/passport.html#/findPwd"
    private const val  officialPassportPath ="platform/officialPassport.html#/"
    private const val  termsPagePath ="platform/terms.html#/"
    private const val platformSupportMyListPath = "platform/support.html#/mylist"

    /**
     * Public privacy and service paths. Their getters, privicyPageUrl and servicePrivicyPageUrl,
     * use selector 1 rather than the 3 used for the platform page routes above.
     */
    const val  servicePrivicyServicePath="center/servicePrivicy/service";
    const val  servicePrivicyPrivicyPath="center/servicePrivicy/privicy";
    private const val  hardwareReportPath="hardware/report"
    /**
     * A bare file name with no directory part. psGifUrl passes it with selector 8, which no other
     * getter in this object uses.
     */
    private const val  psGifPath="ps.gif"
    private const val riverSdkExecutePath = "river_sdk/execute"
    private const val shareAwardPath = "share/award"
    private const val mobileOpenInfoPath="get_mobile_open_info"
    private const val isMobileOpen2Path="isMobileOpen2"

     /**
      * Public path that startupUrl builds with selector 12.
      */
     const val  startupPath="sdk/startup";
     const val  serverIp="203.0.113.1";

    // 平台标识
    const val superFastGameChannel = "superfastgame"
    const val superGameSkyChannel = "supergamesky"
    const val olGameVnChannel = "olgamevn"
    const val xxzGlobalChannel = "xxzglobal"
    const val morrocStudioChannel = "morrocstudio"
    const val ownChannel = "37games"
    /**
     * Holds the same text that isVgmChannel compares against as a literal, so changing one without
     * the other makes isVgmChannel disagree with this constant.
     */
    const val vgmChannel = "vgm"

    // 域名前缀
    const val gpassportHost = "gpassport"
    /**
     * Host-name prefixes kept as bare labels, with no scheme, dot or domain part.
     */
    const val gsupportHost = "gsupport"
    const val gabresHost = "gabres"
    const val gfbappsHost = "gfbapps"
    const val gstoreHost = "gstore"
    const val geventsapiHost = "geventsapi"
    const val gcollectdataHost = "gcollectdata"
    const val gcollectHost = "gcollect"
    const val metadataHost = "metadata"

    //tdata
    private const val tdUploadPath="td/upload"
    private const val webviewPullPath="webview_op/pull"
    private const val privicyVnPath="privicy/vn.html"
    private const val serviceVnPath="service/vn.html"
    private const val dmaPagePath="platform/dma.html"
    //=====WEB=====
    const val webFacebookLoginPath="web_facebook/sdk_login"
    const val webFacebookBindPath="web_facebook/sdk_bind"
    const val webTwitterLoginPath="web_twitter/sdk_login"
    const val webTwitterBindPath="web_twitter/sdk_bind"

    private const val offlineUploadPath="offline/upload"
    const val dmFpPath="dm/fp"
    const val dmRsPath="dm/rs"
    /**
     * The game button, collect token, deep link report and open times paths are all built with
     * selector 7.
     */
    private const val gameButtonListPath="gameButton/buttonList"
    private const val gameButtonClickCallbackPath="gameButton/clickCallback"
    private const val collectTokenPath = "game_message/collect_token"
    private const val deepLinkReportPath = "deeplink/report"
    private const val openTimesPath = "game_message/open_times"
    //检查渠道
    private const val gameVerifyPath = "game_verify";

    /**  facebook 登录 V2**/
    val facebookLoginV2Url: String
        get() {
            // The getter body runs on every read. River.getHost() is resolved again and getURL(1,
            // "facebook/sdk_login_v2") is called, so two reads can return different strings if the
            // host changes between them.
            return River.getHost().getURL(1, facebookLoginV2Path)
        }
    /**  twitter 登录**/
    val twitterLoginUrl: String
        get() {
            return River.getHost().getURL(1, twitterLoginPath)
        }
    /**  facebook 登录**/
    val facebookLoginUrl: String
        get() {
            return River.getHost().getURL(1, facebookLoginPath)
        }
    /**  商店支付**/
    val storePayPageUrl: String?
        get() {
            // Declared String?, so callers must handle null. Other getters with the same call
            // shape are declared String, so nullability comes from each property's declared type,
            // not from the selector.
            return River.getHost().getURL(3, storePayPath)
        }
    /**  找回密码**/
    val findPwdPageUrl: String?
        get() {
            return River.getHost().getURL(3, passportFindPwdPath)
        }

    /**  选择商店**/
    val storeSelectPageUrl: String?
        get() {
            return River.getHost().getURL(3, storeSelectPath)
        }
    /**  监听端口**/
    val psGifUrl: String?
        get() {
            return River.getHost().getURL(8, psGifPath)
        }
    /**  facebook 断绑定**/
    val facebookUnbindUrl: String
        get() {
            return River.getHost().getURL(1, facebookUnbindPath)
        }

    /** RiverSdk 执行端口  */
    val riverSdkExecuteUrl: String?
        get() = River.getHost().getURL(7, riverSdkExecutePath)

    /** 分享奖励上报  */
    val shareAwardUrl: String
        get() = River.getHost().getURL(7, shareAwardPath)

    /**  google 断绑定**/
    val googleUnbindUrl: String
        get() {
            return River.getHost().getURL(1, googleUnbindPath)
        }
    /**  google 登录**/
    val googleLoginV2Url: String
        get() {
            return River.getHost().getURL(1, googleLoginV2Path)
        }
    /**  hw 断绑定**/
    val hwUnbindUrl: String
        get() {
            return River.getHost().getURL(1, hwUnbindPath)
        }
    /**  Google Play 回调通道异步处理**/
    val googlePlayCallbackAsyncUrl: String
        get() {
            // Pairs with googlePlaySubmitAsyncUrl below. Both use selector 5, so the async submit
            // and its callback are built the same way apart from their paths.
            return River.getHost().getURL(5, googlePlayCallbackAsyncPath)
        }
    /**  line 断绑定**/
    val lineUnbindUrl: String
        get() {
            return River.getHost().getURL(1, lineUnbindPath)
        }
    /**  Google Play 回调通道**/
    val googlePlayCallbackUrl: String
        get() {
            return River.getHost().getURL(5, googlePlayCallbackPath)
        }
    /**  naver 断绑定**/
    val naverUnbindUrl: String
        get() {
            return River.getHost().getURL(1, naverUnbindPath)
        }
    /**  google 登录**/
    val googleLoginUrl: String
        get() {
            return River.getHost().getURL(1, googleLoginPath)
        }
    /**  twitter 断绑定**/
    val twitterUnbindUrl: String
        get() {
            return River.getHost().getURL(1, twitterUnbindPath)
        }
    /**  Google Play 提交异步**/
    val googlePlaySubmitAsyncUrl: String
        get() {
            return River.getHost().getURL(5, googlePlaySubmitAsyncPath)
        }
    /**  vk 断绑定**/
    val vkUnbindUrl: String
        get() {
            return River.getHost().getURL(1, vkUnbindPath)
        }
    /**  google play 弹窗
     */
    val googlePlaySubmitPopupUrl: String
        get() = River.getHost().getURL(5, googlePlaySubmitPopupPath)
    /**
     * Built with selector 11 on each read, like the other upload and report endpoints.
     */
    val offlineUploadUrl: String
        get() = River.getHost().getURL(11, offlineUploadPath)

    /**  google play 提交
     */
    val googlePlaySubmitUrl: String
        get() = River.getHost().getURL(5, googlePlaySubmitPath)

      /**
       * passport 首页
       */
    val passportHomePageUrl: String?
        get() = River.getHost().getURL(3, passportHomePath)

    /** 按钮点击回调
     */
    val gameButtonClickCallbackUrl: String
        get() = River.getHost().getURL(7, gameButtonClickCallbackPath)
    /**
     * pp 官方页面
     */
    val officialPassportPageUrl: String?
        get() = River.getHost().getURL(3, officialPassportPath)

    /** 按钮列表
     */
    val gameButtonListUrl: String
        get() = River.getHost().getURL(7, gameButtonListPath)

    /** 用户信息完善页 */
    val userInfoCompletionUrl: String
        get() {
            return River.getHost().getURL(1, userInfoCompletionPath)
        }

    /** 直接登录端口  */
    val directLoginUrl: String
        get() = River.getHost().getURL(1, directLoginPath)

    /**
     * Built with selector 3, like the platform web pages, while privicyPageUrl further down uses
     * selector 1 for its own privacy path.
     */
    val privicyVnUrl: String
        get() = River.getHost().getURL(3, privicyVnPath)
    /**  HW登录**/
    val hwLoginUrl: String
        get() {
            return River.getHost().getURL(1, hwLoginPath)
        }

    /**
     * 服务协议(vn)
     */
    val serviceVnUrl: String
        get() = River.getHost().getURL(3, serviceVnPath)

    /**  硬件信息上报**/
    val hardwareReportUrl: String
        get() {
            return River.getHost().getURL(11, hardwareReportPath)
        }
    /**
     * vk登录
     */
    val vkLoginUrl: String
        get() = River.getHost().getURL(1, vkLoginPath)

    /**
     * 预留域名
     */
    val reserveDomainUrl: String
        get() = River.getHost().getURL(7, "sdkInit/reserveDomain")
    /**
     * web facebook 账号绑定
     */
    val webFacebookBindUrl: String
        get() = River.getHost().getURL(1, webFacebookBindPath)
    /**
     * web facebook 登录
     */
    val webFacebookLoginUrl: String
        get() = River.getHost().getURL(1, webFacebookLoginPath)
    /**
     * 华为游戏回调支付结果
     */
    val hmsCallbackUrl: String
        get() = River.getHost().getURL(5, hmsCallbackPath)
    /**
     * 华为游戏提交支付
     */
    val hmsSubmitUrl: String
        get() = River.getHost().getURL(5, hmsSubmitPath)
    /**
     * web twitter 账号绑定
     */
    val webTwitterBindUrl: String
        get() = River.getHost().getURL(1, webTwitterBindPath)

    /** 安装页  */
    val installServicePageUrl: String?
        get() = River.getHost().getURL(3, passportInstallServicePath)
    /**
     * web twitter 登录
     */
    val webTwitterLoginUrl: String
        get() = River.getHost().getURL(1, webTwitterLoginPath)
    /**
     * install info
     */
    val installInfoUrl: String
        get() = River.getHost().getURL(1, installInfoPath)
    /** webview 拉取  */
    val webviewPullUrl: String
        get() = River.getHost().getURL(7, webviewPullPath)
    /**
     * Selector 5 here is shared with mobileOpenInfoUrl and with the payment submit and callback
     * endpoints.
     */
    val isMobileOpen2Url: String
        get() = River.getHost().getURL(5, isMobileOpen2Path)
    /**
     * Declared as a non-null String, while most other passport page getters built with selector 3
     * are declared String?.
     */
    val registProfilePageUrl: String
        get() = River.getHost().getURL(3, passportRegistProfilePath)
    val termsPageUrl: String
        get() = River.getHost().getURL(3, termsPagePath)

    /**
     * True only when the host's channel equals "vgm" exactly. Kotlin's == on the literal is
     * case-sensitive and gives false, not an exception, when getChannel() returns null. The
     * channel is read on every access, so the result follows any later channel change.
     */
    val isVgmChannel: Boolean
        get() = "vgm" == River.getHost().getChannel()

    /** line登录的接口  */
    val lineLoginUrl: String
        get() = River.getHost().getURL(1, lineLoginPath)

    /** 迁移码  */
    val migrateCodeUrl: String
        get() = River.getHost().getURL(1, migrateCodePath)

    /** 亚马逊回调  */
    val amazonCallbackUrl: String
        get() = River.getHost().getURL(5, amazonCallbackPath)

    /**
     * Built with selector 5 from "get_mobile_open_info", a path with no directory segment.
     */
    val mobileOpenInfoUrl: String
        get() = River.getHost().getURL(5, mobileOpenInfoPath)

    /** 亚马逊支付  */
    val amazonSubmitUrl: String
        get() = River.getHost().getURL(5, amazonSubmitPath)

    /** naver登录的接口  */
    val naverLoginUrl: String
        get() = River.getHost().getURL(1, naverLoginPath)

    /** 登录  */
    val loginUrl: String
        get() = River.getHost().getURL(1, loginSdkPath)

    /** 进入游戏  */
    val enterServerUrl: String
        get() {
            // The path is written inline instead of as a constant, as are the paths of
            // enterServerV2Url, sdkInitUrl and reserveDomainUrl. All four use selector 7.
            return River.getHost().getURL(7, "sdkInit/enterServer")
        }
    /** 进入游戏 V2 */
    val enterServerV2Url:String
            get() {
                // Same selector as enterServerUrl, and only the V2 suffix of the path differs, so
                // callers choose the version by which property they read.
                return River.getHost().getURL(7, "sdkInit/enterServerV2")
            }

    /**  ONE store 支付回调**/
    val oneStoreCallbackV5Url: String
        get() {
            return River.getHost().getURL(5, oneStoreCallbackV5Path)
        }

    // SDK 初始化
    val sdkInitUrl: String
        get() {
            // The bare "sdkInit" segment is also the prefix of the checkTca, checkTcaV2,
            // enterServer and reserveDomain paths, all of which are built with selector 7.
            return River.getHost().getURL(7, "sdkInit")
        }

    /**  ONE store 支付**/
    val oneStoreSubmitUrl: String
        get() {
            return River.getHost().getURL(5, oneStoreSubmitPath)
        }

    /**
     * Built with selector 1 from a path with no directory segment, unlike the login paths grouped
     * by provider.
     */
    val startupLoginCvUrl: String
        get() = River.getHost().getURL(1, startupLoginCvPath)

    /** pgs登录的接口  */
    val pgsLoginUrl: String
        get() = River.getHost().getURL(1, pgsLoginPath)

    val aptoideCallbackUrl: String
        get() = River.getHost().getURL(5, aptoideCallbackPath)

    /**
     * Uses selector 11, the same as offlineUploadUrl, hardwareReportUrl, dmFpUrl and dmRsUrl.
     */
    val tdUploadUrl: String
        get() = River.getHost().getURL(11, tdUploadPath)

    /**
     * Aptoide APP
     */
    val aptoideSubmitUrl: String
        get() = River.getHost().getURL(5, aptoideSubmitPath)

    /**
     * Uses selector 12, while phoneLoginUrl and phoneSendEblUrl, which share the phone_login
     * segment without the sdk/ prefix, use selector 1.
     */
    val phoneLoginCheckUrl: String
        get() = River.getHost().getURL(12, phoneLoginCheckPath)

    val autoLoginV2Url: String
        get() = River.getHost().getURL(1, autoLoginV2Path)

    val phoneLoginUrl: String
        get() = River.getHost().getURL(1, phoneLoginPath)

    /**
     * Declared String? but built with selector 1, the selector most account endpoints here use.
     */
    val privicyPageUrl: String?
        get() = River.getHost().getURL(1, servicePrivicyPrivicyPath)

    /**  facebook 绑定**/
    val facebookBindUrl: String
        get() {
            return River.getHost().getURL(1, facebookBindPath)
        }
    /**  google 绑定**/
    val googleBindUrl: String
        get() {
            return River.getHost().getURL(1, googleBindPath)
        }
    /**  一般注册**/
    val registerUrl: String
        get() {
            return River.getHost().getURL(1, registerSdkPath)
        }
    /**  hw 绑定**/
    val hwBindUrl: String
        get() {
            return River.getHost().getURL(1, hwBindPath)
        }
    /**  创建角色**/
    val createCharacterUrl: String
        get() {
            return River.getHost().getURL(1, createCharacterPath)
        }
    /**  line 绑定**/
    val lineBindUrl: String
        get() {
            return River.getHost().getURL(1, lineBindPath)
        }
    /** A deep link opened in the game's server. */
    val deepLinkReportUrl: String
        get() = River.getHost().getURL(7, deepLinkReportPath)

    /**  收集 token**/
    val collectTokenUrl: String
        get() {
            return River.getHost().getURL(7, collectTokenPath)
        }
    /**  naver 绑定**/
    val naverBindUrl: String
        get() {
            return River.getHost().getURL(1, naverBindPath)
        }
    /**  打开次数**/
    val openTimesUrl: String
        get() {
            return River.getHost().getURL(7, openTimesPath)
        }
    /**  pgs 绑定**/
    val pgsBindUrl: String
        get() {
            return River.getHost().getURL(1, pgsBindPath)
        }
    /**  添加服务器**/
    val addServerUrl: String
        get() {
            // Built from the public addServerPath, which code outside this object can also read
            // directly.
            return River.getHost().getURL(1, addServerPath)
        }
    /**  twitter 绑定**/
    val twitterBindUrl: String
        get() {
            return River.getHost().getURL(1, twitterBindPath)
        }
    /**  devicemapping指纹接口**/
    val dmFpUrl: String
        get() {
            return River.getHost().getURL(11, dmFpPath)
        }
    /**  vk 绑定**/
    val vkBindUrl: String
        get() {
            return River.getHost().getURL(1, vkBindPath)
        }
    /**  三星支付回调**/
    val samsungCallbackUrl: String
        get() {
            return River.getHost().getURL(5, samsungCallbackPath)
        }
    /**  dma隐私页**/
    val dmaPageUrl: String
        get() {
            return River.getHost().getURL(3, dmaPagePath)
        }
    /**  三星支付**/
    val samsungSubmitUrl: String
        get() {
            return River.getHost().getURL(5, samsungSubmitPath)
        }
    /**  dmm 支付回调**/
    val dmmRecriboCallbackUrl: String
        get() {
            return River.getHost().getURL(5, dmmRecriboCallbackPath)
        }
    /**  二维码确认**/
    val qrCodeConfirmUrl: String
        get() {
            // qrCodeMarkUrl and qrCodeConfirmUrl both use selector 1, so the mark and confirm
            // steps under qr_code_login are built the same way.
            return River.getHost().getURL(1, qrCodeConfirmPath)
        }
    /**  模拟器登录**/
    val emulatorLoginUrl: String
        get() {
            return River.getHost().getURL(1, dmmEmulatorLoginPath)
        }
    /**  二维码标记**/
    val qrCodeMarkUrl: String
        get() {
            return River.getHost().getURL(1, qrCodeMarkPath)
        }
    /**  dmm 支付**/
    val dmmRecriboSubmitUrl: String
        get() {
            return River.getHost().getURL(5, dmmRecriboSubmitPath)
        }
    //启动
    val startupUrl: String
        get() {
            // Reads the public startupPath with selector 12, the only selector it shares, and only
            // with phoneLoginCheckUrl.
            return River.getHost().getURL(12, startupPath)
        }
    val dirLoginUrl: String
        get() = River.getHost().getURL(1, dirLoginPath)

    /**
     * Reads activePath at call time. Until activePath is reassigned, this calls getURL(1,
     * "email_login/send_ebl"); after activePath is set to "x/y", the next read calls getURL(1,
     * "x/y").
     */
    val activePathUrl:String
        get() = River.getHost().getURL(1, activePath)
    /**  游戏短信验证码**/
    val phoneSendEblUrl: String
        get() {
            return River.getHost().getURL(1, phoneSendEblPath)
        }
    /**  游戏邮箱登录，注册**/
    val emailLoginUrl: String
        get() {
            return River.getHost().getURL(1, emailLoginPath)
        }
    /**  服务协议**/
    val servicePrivicyPageUrl: String?
        get() {
            // Declared String? and built with selector 1 from the public
            // servicePrivicyServicePath, the same pairing privicyPageUrl uses for the privacy
            // path.
            return River.getHost().getURL(1, servicePrivicyServicePath)
        }
    /**  devicemapping查询接口**/
    val dmRsUrl: String
        get() {
            // Pairs with dmFpUrl, and both read public device-mapping paths with selector 11.
            return River.getHost().getURL(11, dmRsPath)
        }
    /**登录渠道的检测接口**/
    val checkTcaUrl: String
        get() {
            return River.getHost().getURL(7, checkTcaPath)
        }
    /**
     * 支持mylist页
     */
    val supportMyListPageUrl: String
        get() = River.getHost().getURL(3, platformSupportMyListPath)
    /**登录渠道的检测接口 V2**/
    val checkTcaV2Url: String
        get() {
            // Kept alongside checkTcaUrl with the same selector 7, so switching a caller between
            // the two versions changes only the path sent to getURL.
            return River.getHost().getURL(7, checkTcaV2Path)
        }
}
