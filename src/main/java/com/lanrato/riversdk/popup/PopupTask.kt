/*
 * Tracks one cached popup preload: its lifecycle state, timing fields and the pooled web view,
 * which both teardown methods hand back to the pool before resetting to idle.
 */
package com.lanrato.riversdk.popup

import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.WebViewPool

/**
 * 缓存的预加载任务
 */
class PopupTask(var state: Int, val triggerPopupInfo: TriggerPopupInfo) {
    var preloadTime: Long = 0L
    var finishLoadTime: Long = 0L
    var loadingTime: Long = 0L
    var showingTime: Long = 0L
    var timestamp: Long = 0L
    var webView: SDKWebView? = null

    override fun toString(): String {
        return "PopupTask(state=$state, preloadTime=$preloadTime, finishLoadTime=$finishLoadTime, loadingTime=$loadingTime, sdkWebViewPresent=${webView != null})"
    }

    /**
     * Resets to idle and has the pool destroy the current web view, if there is one.
     */
    fun closeWebView() {
        state = PopupState.STATE_IDLE
        webView?.let {
            WebViewPool.getInstance().destroy(it)
        }
        // Dropping the reference stops a repeat call from passing the same view to the pool twice.
        webView = null
    }

    fun destroyWebView() {
        state = PopupState.STATE_IDLE
        webView?.let {
            // Unlike closeWebView, this returns the view through the pool's release call instead
            // of destroy.
            WebViewPool.getInstance().release(it)
        }
        webView = null
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PopupState {
        companion object {
            const val STATE_IDLE = -1
            const val STATE_PRELOADING = 0
            const val STATE_FAILED = 4
            const val STATE_PRELOADED = 5
            const val STATE_SHOWING = 10
        }
    }
}
