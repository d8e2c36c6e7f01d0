/*
 * Shows a full-screen privacy dialog that loads a terms page into a web view taken from a pool and
 * lets the page decide the outcome. The page calls back through the sdkCtrl JavaScript bridge:
 * confirming closes the dialog and calls the listener's onConfirm once, while exitApp, or a back
 * press the page declines, reports onCancel. Touch and the back key can't cancel it, so it closes
 * on confirm or on a main-frame load error. The presenter records init, display, load_finish,
 * load_failed and agree events tagged with the URL.
 */
package com.lanrato.riversdk.global.login.view.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.lanrato.riversdk.base.callback.PrivacyCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil
import com.lanrato.riversdk.presenter.PrivacyLoginPresenter
import com.lanrato.riversdk.task.TaskDispatcher
import com.lanrato.riversdk.url.ServerUrls
import com.lanrato.riversdk.util.ActivityUtil
import org.json.JSONObject

/**
 * 韩国移动端需求的隐私弹窗
 */
class KoreaWebPrivacyDialog @JvmOverloads constructor(
    val activity: Activity,
    val listener: PrivacyCallback?,
    private val customUrl: String = buildUrl()
) : BaseDialog(
    activity, ResourceUtils.getStyleId(
        activity, "g1_dialog_style"
    )
) {
    /**
     * Guards the confirm path so dismissal and listener.onConfirm run at most once, even if the
     * page confirms repeatedly through either onConfirm overload.
     */
    private var accept = false
    private var sdkWebView: SDKWebView? = null
    private val privacyLoginPresenter: PrivacyLoginPresenter = PrivacyLoginPresenter()
    private val flContentView: FrameLayout
    private val progressBar: ProgressBar

    init {
        RiverDataMonitor.getInstance().trackShowPrivacy()

        val contentView = LayoutInflater.from(context).inflate(
            ResourceUtils.getLayoutId(context, "g1_sdk_webview_korea_privacy_layout"), null
        )

        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        flContentView =
            contentView.findViewById<FrameLayout>(ResourceUtils.getResourceId(context, "fl_content_view"))!!
        progressBar =
            contentView.findViewById<ProgressBar>(ResourceUtils.getResourceId(context, "pb_progress"))!!
        // initWebView assigns sdkWebView, so it has to run before the view is added to the
        // container.
        initWebView()
        flContentView.addView(sdkWebView)

        setContentView(contentView)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        fullScreen()

        // Loading starts during construction, before show, so the init event is recorded ahead of
        // display.
        loadUrl()
    }

    private fun initWebView() {
        // Set on the window before the web view is acquired and attached.
        setHardwareAccelerated()
        sdkWebView = WebViewPool.getInstance().acquire(activity)
        sdkWebView!!.setProgressBar(progressBar)
        sdkWebView!!.setWebViewClient(object : SDKWebViewClient(activity) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                privacyLoginPresenter.trackPrivacyEvent("load_finish", customUrl)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures end the dialog; errors for images, scripts and other
                // sub-resources are ignored. On such a failure the listener is told onConfirm, so
                // the flow continues as if accepted, without setting the accept flag.
                request?.let {
                    if (it.isForMainFrame) {
                        privacyLoginPresenter.trackPrivacyEvent("load_failed", customUrl)
                        listener?.onConfirm()
                        dismiss()
                    }
                }
            }
        })

        sdkWebView!!.setBackgroundColor(Color.TRANSPARENT)

        // Bridges the page to the outer listener: cancel passes straight through, and both confirm
        // overloads funnel into the guarded no-argument one.
        val sdkJSMethod: SDKJSMethod =
            KoreaPrivacyJSMethod(privacyLoginPresenter, object : PrivacyCallback {
                override fun onCancel() {
                    listener?.onCancel()
                }

                override fun onConfirm(params: String?) {
                    onConfirm()
                }

                override fun onConfirm() {
                    if (!accept) {
                        accept = true
                        dismiss()
                        listener?.onConfirm()
                    }
                }
            })

        sdkJSMethod.setWebView(sdkWebView)
        sdkWebView!!.addJavascriptInterface(sdkJSMethod, "sdkCtrl")
    }

    private fun loadUrl() {
        sdkWebView?.loadUrl(customUrl)
        privacyLoginPresenter.trackPrivacyEvent("init", customUrl)
    }

    /**
     * 开启硬件加速
     */
    private fun setHardwareAccelerated() {
        val window = window
        if (window != null) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
    }

    /**
     * Inner class so its bridge methods can use the dialog's customUrl and flContentView.
     */
    private inner class KoreaPrivacyJSMethod(
        val loginPresenter: PrivacyLoginPresenter,
        listener: PrivacyCallback?
    ) : GlobalWebPrivacyDialog.PrivacyJSMethod(listener) {
        @JavascriptInterface
        fun exitApp(params: String) {
            LogHelper.i("SDKJSMethod", "exitApp params = $params")
            // Reports cancel only; the dialog stays showing for the listener to deal with.
            listener?.onCancel()
        }

        @JavascriptInterface
        fun exitApplication(params: String) {
            LogHelper.i("SDKJSMethod", "exitApplication params = $params")
            ActivityUtil.exitApplication()
        }

        /**
         * 设置容器背景色
         */
        @JavascriptInterface
        fun setBackgroundColor(params: String) {
            LogHelper.d(KoreaWebPrivacyDialog.TAG, "setBackgroundColor params = $params")
            // Expects JSON such as {"colorString":"#FF000000"}. Unparseable JSON is logged, a
            // missing or empty colorString does nothing, and a value Color.parseColor rejects is
            // logged; only a valid color is applied. It is posted to the main thread because
            // JavaScript interface methods are called off the UI thread.
            runCatching {
                JSONObject(params)
            }.onFailure { e ->
                LogHelper.e(KoreaWebPrivacyDialog.TAG, "setBackgroundColor JSON parse failed", e)
            }.getOrNull()?.let { jsonObject ->
                val colorString: String? =
                    jsonObject.optString("colorString").takeIf { it.isNotEmpty() }

                colorString?.let { value ->
                    runCatching {
                        Color.parseColor(value)
                    }.onSuccess { colorValue ->
                        TaskDispatcher.getInstance().runOnMainThread {
                            flContentView.setBackgroundColor(colorValue)
                        }
                    }.onFailure { e ->
                        LogHelper.e(KoreaWebPrivacyDialog.TAG, "Invalid color format: $value", e)
                    }
                }
            }
        }

        @JavascriptInterface
        override fun viewProtocolFinish(jsonString: String) {
            // Agreement is recorded before the parent class handles the finish.
            loginPresenter.trackPrivacyEvent("agree", customUrl)
            super.viewProtocolFinish(jsonString)
        }
    }

    public override fun onBackPressed() {
        LogHelper.d(TAG, "onBackPressed")
        // The back key never dismisses directly: the page is asked whether it can go back, and
        // only a false answer reports onCancel; a true answer leaves it to the page.
        sdkWebView?.canReturn { result ->
            LogHelper.i(TAG, "canReturn js return callback->$result")
            if (!result) {
                listener?.onCancel()
            }
        }
    }

    override fun dismiss() {
        // Confirm and main-frame load failure both close through here, so the web view is
        // destroyed before the dialog goes away.
        if (sdkWebView != null) {
            sdkWebView!!.destroy()
        }
        super.dismiss()
    }

    override fun show() {
        privacyLoginPresenter.trackPrivacyEvent("display", customUrl)
        super.show()
    }

    companion object {
        private const val TAG = "KoreaWebPrivacyDialog"
        /**
         * Runs for each construction that omits customUrl: the public request params get a url
         * entry set to the terms page address, and the whole map is turned into the URL string
         * that gets loaded.
         */
        private fun buildUrl(): String {
            val params = com.lanrato.riversdk.params.PublicParams.getPublicParams()
            params.putString(
                "url", ServerUrls.termsPageUrl
            ) // 加上 url 参数
            return WebViewUtil.parseMap2URLString(
                RequestEntity.obtain(params)
            )
        }
    }
}
