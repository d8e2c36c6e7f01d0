/*
 * Shows a full-screen overlay on an activity that hosts a pooled web view under an optional
 * toolbar with back, close and logo buttons. The init block inflates the layout by resource name,
 * wires the buttons and applies the toolbar and back-button options. It then calls
 * createSDKWebView before initWebView, because initWebView configures the web view that
 * createSDKWebView takes from WebViewPool. initWebView adds the web view at index 0 of the content
 * frame, so the optional inner close button added just before it stays on top. Clicks go through
 * onClick, and back presses first ask the web view whether a dialog should be hidden before going
 * back in history or finishing the activity.
 */
package com.lanrato.riversdk.global.webview.view

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.lanrato.riversdk.chunkcallback.ChunkTaskCallback
import com.lanrato.riversdk.chunkmanager.ChunkTaskManager
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.net.chunks.ChunkTask
import com.lanrato.riversdk.core.view.ClickEffectedImageView
import com.lanrato.riversdk.core.view.DotLoadingView
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.view.IContentView
import com.lanrato.riversdk.global.webview.GlobalWebViewClient
import com.lanrato.riversdk.util.ActivityUtil
import com.lanrato.riversdk.windowstyle.WindowUtil

open class GlobalWebContentView(activity: Activity, dataBundle: DataBundle) : IContentView(activity, dataBundle) {

    private val TAG: String = "GlobalWebContentView"

    private val toolBar: RelativeLayout
    private val ivBack: ImageView
    private val ivClose: ImageView
    private val ivLogo: ImageView
    private val flContentView: FrameLayout

    private var ivInnerClose: ClickEffectedImageView? = null

    private val progressBar: ProgressBar
    private var dotLoadingView: DotLoadingView? = null

    /**
     * Counts logo taps. The fifth tap calls salvageLog and resets the count to zero, so taps 5,
     * 10, 15 and so on each trigger it.
     */
    private var logoClickCount = 0
    /**
     * Set while a salvageLog listener is registered and cleared in onFinished, onStop or onError.
     * Calls made while it is set only log and return.
     */
    private var uploadFlag = false

    init {
        tag = TAG
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // Uses an ARGB value with alpha 0x80 as a dimmed backdrop. initWebView replaces it with
        // transparent when options.isTransparent is set.
        setBackgroundColor(Color.parseColor("#80000000"))

        // 初始化布局
        val layoutId = ResourceUtils.getLayoutId(mActivity, "g1_sdk_webview_content_layout")
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find them. Each !! throws a NullPointerException if the
        // layout lacks that id.
        View.inflate(mActivity, layoutId, this)

        toolBar = findViewById<RelativeLayout>(ResourceUtils.getResourceId(context, "rl_container"))!!
        ivBack = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_back"))!!
        ivClose = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_close"))!!
        ivLogo = findViewById<ImageView>(ResourceUtils.getResourceId(context, "iv_sdk_icon"))!!
        ivLogo.setImageResource(ResourceUtils.getDrawableId(this.activity, "g1_sdk_icon"))
        ivBack.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        ivLogo.setOnClickListener(this)
        // A long press stores log mode 1 through LogHelper and returns true to consume the event,
        // so no click follows.
        ivLogo.setOnLongClickListener {
            LogHelper.saveLogMode(mActivity, 1)
            LogHelper.d(TAG, "成功开启log！")
            true
        }
        val showSDKLogo = SDKInformation.getInstance().getRiverSDKSettings(activity).showSDKLogo
        // Any setting other than exactly "1", including null, hides the logo. INVISIBLE keeps its
        // space in the toolbar, unlike GONE.
        if("1"!=showSDKLogo){
            ivLogo.visibility = View.INVISIBLE
        }

        toolBar.tag = "NavigationContainer"
        // 是否隐藏标题栏
        if (options.isHideToolbar) {
            toolBar.visibility = GONE
        }
        // 是否返回关闭界面
        if (!options.isBackToFinish) {
            ivBack.visibility = GONE
            ivClose.visibility = GONE
        }

        flContentView = findViewById<FrameLayout>(ResourceUtils.getResourceId(context, "fl_content_view"))!!
        progressBar = findViewById<ProgressBar>(ResourceUtils.getResourceId(context, "pb_progress"))!!
        // This lookup has no !! because the dot loading view may be absent. initWebView uses it
        // only when it is non-null.
        dotLoadingView = findViewById(ResourceUtils.getResourceId(context, "dot_loading_view"))

        // The order matters: createSDKWebView assigns sdkWebView, which initWebView uses
        // immediately.
        createSDKWebView()
        initWebView()

        sdkJSMethod.setExtraData(dataBundle)
    }

    /**
     * 打捞日志
     */
    private fun salvageLog() {
        if(uploadFlag){
            Log.e(TAG, "please wait a moment!!")
            return
        }
        // The flag is set before the listener is registered. The listener only logs task events
        // and clears the flag when a task finishes, stops or fails.
        uploadFlag = true
        ChunkTaskManager.addListener(object :ChunkTaskCallback{
            override fun onStart(task: ChunkTask) {
                Log.i(TAG, "salvageLog onStart ttask=" + task.taskName)
            }
            override fun onReady(task: ChunkTask) {
                Log.i(TAG, "salvageLog onReady task=" + task.taskName)
            }
            override fun onProgress(completedSize: Long, totalSize: Long) {
                Log.i(TAG, "salvageLog onProgress completedSize=$completedSize totalSize=$totalSize")
            }
            override fun onFinished(task: ChunkTask) {
                Log.i(TAG, "salvageLog onFinished task=" + task.taskName)
                uploadFlag=false
                // On finish the listener also detaches the task's listener from ChunkTaskManager
                // and cancels its worker.
                ChunkTaskManager.removeListener(task.listener)
                task.worker.cancel()
            }
            override fun onStop(task: ChunkTask) {
                uploadFlag=false
                Log.i(TAG, "salvageLog onStop task=" + task.taskName)
            }
            override fun onError(code: Int, task: ChunkTask, e: Exception) {
                uploadFlag=false
                Log.e(TAG, "salvageLog onError code=$code")
                Log.e(TAG, "salvageLog onError task=" + task.taskName)
                Log.e(TAG, "salvageLog onError Exception=$e")
            }
        })
    }

    override fun addChild(view: View?) {
        // Null views are ignored. Children go into the content frame, not directly into this view.
        view?.let { flContentView.addView(it) }
    }

    override fun createSDKWebView() {
        // A missing bundle or key falls back to an empty tag and no cache before the web view is
        // requested from WebViewPool.
        val webViewTag: String = dataBundle?.getStringData("WEBVIEW_TAG") ?: ""
        val useCache: Boolean = dataBundle?.getBoolData("USE_WEBVIEW_CACHE") ?: false

        sdkWebView = WebViewPool.getInstance().acquireWebView(mActivity, webViewTag, useCache)
    }

    protected open fun initWebView() {
        sdkWebView.setProgressBar(progressBar)
        // The progress bar is always attached. The dot view is attached only when the option asks
        // for it and the layout provides it.
        if (options.isShowDotLoadingView && dotLoadingView != null) {
            sdkWebView.setDotLoadingView(dotLoadingView!!)
        }

        // Transparency clears both the web view and this overlay's backdrop. Otherwise the window
        // style from WindowUtil is applied to this view.
        if (options.isTransparent) {
            sdkWebView.setBackgroundColor(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            WindowUtil.applyWindowStyle(mActivity, this)
        }

        // 设置内置关闭按钮
        if (!options.isHideCloseButton) {
            ivInnerClose = ClickEffectedImageView(context).apply {
                tag = "SdkInnerCloseButton"
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageResource(ResourceUtils.getDrawableId(context, "r1_iv_sdk_popup_close"))
                setOnClickListener(this@GlobalWebContentView)
                visibility = View.VISIBLE
            }
            // -1 means unset, which gives a 30dp default via DisPlayUtil.dpToPx. Any other value
            // goes straight into the layout params as pixels.
            val size = if (options.getInnerCloseButtonSize() == -1)
                DisPlayUtil.dpToPx(
                    context,
                    30
                ) else options.getInnerCloseButtonSize()
            // The margin follows the same -1 rule as the size: unset gives 20dp, and any other
            // value is used as pixels.
            val margin = if (options.getInnerCloseButtonMargin() == -1)
                DisPlayUtil.dpToPx(
                    context,
                    20
                ) else options.getInnerCloseButtonMargin()
            flContentView.addView(ivInnerClose, FrameLayout.LayoutParams(size, size).apply {
                // END gravity with a top margin places the button at the top of the content
                // frame's end edge.
                gravity = Gravity.END
                topMargin = margin
                rightMargin = margin
            })
        }

        sdkWebView.setWebviewScroolCallback(this)
        initJSData()

        // Index 0 puts the web view beneath any close button added above, so that button stays
        // clickable on top.
        flContentView.addView(sdkWebView, 0)

        // A new GlobalWebViewClient is created on each call and linked both ways with the web
        // view.
        val client: SDKWebViewClient = GlobalWebViewClient(mActivity)
        sdkWebView.setWebViewClient(client)
        client.setSDKWebView(sdkWebView)
    }

    override fun onBackPressed() {
        // canHideDialog answers through a callback. If it reports true, handling stops there.
        // Otherwise the web view goes back one page if it has history, or the activity finishes
        // only when it is valid and isBackToFinish is set.
        sdkWebView.canHideDialog { shouldTerminate ->
            if (shouldTerminate) {
                return@canHideDialog
            }
            if (sdkWebView != null && sdkWebView!!.canGoBack()) {
                sdkWebView!!.goBack()
            } else if (ActivityUtil.isValid(activity) && options.isBackToFinish) {
                activity?.finish()
            }
        }
    }

    override fun onClick(v: View) {
        // Every click is reported to RiverDataMonitor before it is dispatched.
        RiverDataMonitor.getInstance().trackViewClick(this,v)
        // The when branches compare the clicked view with the view fields. ivInnerClose stays null
        // when the close-button option hides it, so that branch never matches.
        when (v) {
            ivBack -> {
                onBackPressed()
            }

            ivClose -> {
                mActivity?.finish()
            }

            ivLogo -> {
                logoClickCount++
                if (logoClickCount == 5) {
                    salvageLog()
                    logoClickCount = 0
                }
            }

            ivInnerClose -> {
                // close the activity
                mActivity?.finish()
            }
            else -> {}
        }
    }
}
