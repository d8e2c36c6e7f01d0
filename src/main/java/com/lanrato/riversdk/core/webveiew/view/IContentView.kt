package com.lanrato.riversdk.core.webveiew.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions

/**
 * A screen of WebViewActivity around a web view: its options come from the activity's
 * "WEBVIEW_OPTIONS" extra, its JavaScript bridge is the class named by "JS_METHOD_CLASS_PATH"
 * (else a plain SDKJSMethod), reached by pages as "INJECT_OBJECT_NAME" (else "sdkCtrl").
 */
abstract class IContentView(activity: Activity, val dataBundle: DataBundle?) : FrameLayout(activity), View.OnClickListener {

    protected val mActivity: Activity = activity

    val activity: Activity?
        get() = mActivity

    val options: WebviewOptions = activity.intent?.getParcelableExtra("WEBVIEW_OPTIONS") ?: WebviewOptions()

    lateinit var sdkWebView: SDKWebView

    val sdkJSMethod: SDKJSMethod = dataBundle?.getStringData("JS_METHOD_CLASS_PATH")
        ?.let { Class.forName(it).getDeclaredConstructor().newInstance() as SDKJSMethod } ?: SDKJSMethod()

    /** Sets sdkWebView. */
    abstract fun createSDKWebView()

    /** Hands the bridge its web view and puts it into the page. */
    protected open fun initJSData() {
        sdkJSMethod.setWebView(sdkWebView)
        sdkWebView.addJavascriptInterface(sdkJSMethod, dataBundle?.getStringData("INJECT_OBJECT_NAME") ?: "sdkCtrl")
    }

    abstract fun addChild(view: View?)

    abstract fun onBackPressed()

    /** The screen is gone: its web view leaves it and goes back to the pool. */
    open fun onDestroy(activity: Activity?) {
        (sdkWebView.parent as? ViewGroup)?.removeView(sdkWebView)
        WebViewPool.getInstance().release(sdkWebView)
    }
}
