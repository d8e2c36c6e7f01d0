/*
 * Builds a full-screen popup overlay around a pooled web view and reports the popup's lifecycle to
 * a listener supplied by a subclass. Construction runs initView, createSDKWebView and initWebView
 * in that order: the container frame comes first, then the web view is taken from WebViewPool, and
 * then it is inserted into the frame with an optional close button. Page load callbacks from the
 * web view client arrive in onPageLoadStart, onPageLoadSuc and onPageLoadFail, and each forwards
 * the trigger ids read from the DataBundle. A close is reported by closePopup or, failing that, by
 * onDestroy, with the isCallbackClose flag shared between them.
 */
package com.lanrato.riversdk.core.popup.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.ClickEffectedImageView
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.core.webveiew.view.IContentView
import com.lanrato.riversdk.popuplistener.PopupPageStatusListener
import com.lanrato.riversdk.util.ActivityUtil
import com.lanrato.riversdk.util.StringUtils
import com.lanrato.riversdk.windowstyle.WindowUtil

/**
 * Subclasses provide the platform web view client and the status listener. getPlatWebViewClient is
 * called from the init block, before the subclass's own property initializers have run.
 */
abstract class PopupWebContentView(activity: Activity, bundle: DataBundle) : IContentView(activity, bundle), SDKWebViewClient.OnPageLoadResultListener {
    private val TAG = "PopupWebContentView"
    private var ivClose: ClickEffectedImageView? = null
    protected var tcaActionId: String
    protected var eventName: String
    protected var eventValue: String
    protected var enterAnimId: Int
    protected var exitAnimId: Int
    protected var flContentView: FrameLayout? = null
    protected var isCallbackClose: Boolean = false

    init {
        // A popup opened by no trigger (a game button's) has none of these: they are empty.
        tcaActionId = bundle.getStringData("tcaActionId") ?: ""
        eventName = bundle.getStringData("popupEvent") ?: ""
        eventValue = bundle.getStringData("popupEventValue") ?: ""
        // An animation id of -1 makes closePopup fall back to the SDK's named animation resources.
        enterAnimId = bundle.getIntData("POPUP_WBVIEW_ENTER_ANIM")
        exitAnimId = bundle.getIntData("POPUP_WBVIEW_EXIT_ANIM")
        // The order matters: initWebView adds sdkWebView into flContentView, so initView and
        // createSDKWebView must both run before it.
        initView()
        createSDKWebView()
        initWebView()
    }

    /**
     * The url the screen was opened with until its page starts loading, so a close is reported
     * with the page's url. This is declared after the init block, so its initializer runs after
     * init. Any value set during init would be reset here.
     */
    private var popupLoadUrl: String? = bundle.getStringData("URL") ?: ""

    private fun initView() {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        // A half-transparent black backdrop dims the screen behind the popup.
        setBackgroundColor(Color.parseColor("#80000000"))
        flContentView = FrameLayout(context).also {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        addView(flContentView)
        // The tag lets other code find this overlay with findViewWithTag.
        tag = TAG
    }

    private fun initWebView() {
        // A transparent popup clears both the web view and the dim backdrop set in initView;
        // otherwise the window style is applied instead.
        if (options.isTransparent) {
            sdkWebView.setBackgroundColor(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            WindowUtil.applyWindowStyle(mActivity, this)
        }
        sdkWebView.setWebviewScroolCallback(this)
        initJSData()
        flContentView?.let {
            // Index 0 keeps the web view below the close button, which is added later and so draws
            // on top.
            it.addView(sdkWebView, 0)
            //设置关闭按钮
            if (options?.isHideCloseButton != true) {
                ivClose = ClickEffectedImageView(context)
                ivClose?.tag = "SdkInnerCloseButton"
                ivClose?.scaleType = ImageView.ScaleType.FIT_CENTER
                ivClose?.setImageResource(ResourceUtils.getDrawableId(ivClose?.context, "r1_iv_sdk_popup_close"))
                ivClose?.setOnClickListener(this)
                ivClose?.visibility = if (options.isHideCloseButton) View.GONE else View.VISIBLE
                // A 30dp square button, placed at the top-right with 20dp top and right margins.
                val closeBtnWidth = DisPlayUtil.dpToPx(context, 30)
                val offset = DisPlayUtil.dpToPx(context, 20)
                it.addView(ivClose, FrameLayout.LayoutParams(closeBtnWidth, closeBtnWidth).apply {
                    gravity = Gravity.END
                    topMargin = offset
                    rightMargin = offset
                })
            }
        }
        // 这里要优先使用平台不同的WebViewClient
        val webViewClient = getPlatWebViewClient() ?: SDKWebViewClient(context)
        sdkWebView.webViewClient = webViewClient
        // Registering this view routes the client's page events to the onPageLoad methods below.
        webViewClient.setOnPageLoadResultListener(this)
    }

    override fun createSDKWebView() {
        // With no bundle or no tag the tag is empty. Caching defaults to true when the flag is absent.
        val webviewTag: String? = if (dataBundle == null) "" else dataBundle.getStringData("WEBVIEW_TAG") ?: ""
        val useCache = dataBundle?.getBoolData("USE_WEBVIEW_CACHE", true) ?: true
        LogHelper.i(TAG, "createSDKWebView webviewTag = $webviewTag usedWebViewCache = $useCache")
        // sdkWebView must be assigned here, because initWebView uses it right after this call.
        sdkWebView = WebViewPool.getInstance().acquireWebView(mActivity, webviewTag!!, useCache)
    }

    override fun addChild(view: View?) {
        if (view != null && flContentView != null) {
            // A View can have only one parent, and addView throws if it already has one, so the
            // view is detached first.
            if (view.parent != null) {
                val parent = view.parent as ViewGroup
                parent.removeView(view)
            }
            flContentView!!.addView(view)
        }
    }

    fun findChild(tag: String?): View? {
        // A null or empty tag returns null without searching. flContentView is assumed set, which
        // initView does during construction.
        return if (StringUtils.isNotEmpty(tag)) flContentView!!.findViewWithTag<View>(tag) else null
    }

    fun removeChild(view: View?) {
        if (view != null) {
            flContentView?.removeView(view)
        }
    }

    abstract fun getPlatWebViewClient(): SDKWebViewClient?
    abstract fun getOnPopupPageStatusListener(): PopupPageStatusListener

    /**
     * Nothing happens, not even the close report, unless the activity is valid. For example, an
     * exitAnimId of -1 resolves the resource "r1_webview_hide_anim".
     */
    fun closePopup() {
        if (ActivityUtil.isValid(activity)) {
            val enterAnim = if (enterAnimId == -1) {
                ResourceUtils.getAnimId(activity, "r1_webview_enter_anim")
            } else {
                enterAnimId
            }
            val exitAnim = if (exitAnimId == -1) {
                ResourceUtils.getAnimId(activity, "r1_webview_hide_anim")
            } else {
                exitAnimId
            }
            activity?.finish()
            // Called right after finish, so the transition applies to this activity's exit.
            activity?.overridePendingTransition(enterAnim, exitAnim)
            // Setting the flag stops onDestroy from sending a second close report.
            isCallbackClose = true
            getOnPopupPageStatusListener().onPopupPageClose(tcaActionId, eventName, eventValue, popupLoadUrl)
        }
    }

    override fun onDestroy(activity: Activity?) {
        super.onDestroy(activity)
        // This covers a destroy that closePopup did not handle, so the listener still gets one
        // close report.
        if (!isCallbackClose) {
            LogHelper.i(TAG, "Activity onDestroyed (not finishing): Likely due to singleTask/singleInstance clear.")
            getOnPopupPageStatusListener().onPopupPageClose(tcaActionId, eventName, eventValue, popupLoadUrl)
        }
    }

    override fun onPageLoadSuc(url: String?) {
        if (WebViewUtil.isIgnorableUrl(url)) {
            //类型判断不应该继续向后执行
            return
        }
        getOnPopupPageStatusListener().onPopupPageLoadSucceed(tcaActionId, eventName, eventValue, url)
    }

    override fun onPageLoadStart(url: String?) {
        if (WebViewUtil.isIgnorableUrl(url)) {
            //类型判断不应该继续向后执行
            return
        }
        // popup打开埋点上报
        popupLoadUrl = url
        getOnPopupPageStatusListener().onPopupPageStartLoad(tcaActionId, eventName, eventValue, popupLoadUrl)
    }

    override fun onPageLoadFail(url: String?, description: String, errorCode: Int) {
        // 加载失败埋点上报
        if (popupLoadUrl.isNullOrEmpty() || (url?.startsWith(popupLoadUrl!!) != true)) {
            // 忽略非popup中主页面的报错
            return
        }
        getOnPopupPageStatusListener().onPopupPageLoadFailed(tcaActionId, eventName, eventValue, url, errorCode, description)
    }

    override fun onClick(v: View) {
        //自动埋点
        RiverDataMonitor.getInstance().trackViewClick(this, v)
        when (v) {
            ivClose -> {
                closePopup()
            }
        }
    }
}
