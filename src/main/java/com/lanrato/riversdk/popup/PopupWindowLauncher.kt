/*
 * Base for launching a popup as a separate transparent web activity. openPopupWindow packs the web
 * view options, URL, animations and an optional callback tag into a bundle, and subclasses turn it
 * into an intent. The launcher also offers helpers to join popup ids and forward visit reports.
 */
package com.lanrato.riversdk.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.popup.PopupAdInfo
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions
import com.lanrato.riversdk.popuplistener.PopupPageStatusListener
import com.lanrato.riversdk.tracker.PopupTracker
import com.lanrato.riversdk.util.GsonHolder

abstract class PopupWindowLauncher : PopupPageStatusListener {

    /**
     * isNotAllowClose both hides the close button and stops back from finishing the page; the exit
     * animation id is stored in the options and in the bundle.
     */
    open fun openPopupWindow(activity: Activity?, url: String, isNotAllowClose: Boolean, callbackTag:String? = null) {
        val enterAnim = getEnterAnimId(activity)
        val exitAnim = getHideAnimId(activity)
        val options = WebviewOptions()
        options.isTransparent = true
        options.isBackToFinish = !isNotAllowClose
        options.isHideCloseButton = isNotAllowClose
        options.isHideToolbar = true
        options.isShowProgressDialog = true
        options.exitAnimId = exitAnim
        val bundle = Bundle()
        bundle.putParcelable("WEBVIEW_OPTIONS", options)
        bundle.putString("URL", url)
        bundle.putInt("POPUP_WBVIEW_ENTER_ANIM", enterAnim)
        bundle.putInt("POPUP_WBVIEW_EXIT_ANIM", exitAnim)
        callbackTag?.let {
            bundle.putString("WEBVIEW_CALLBACK_TAG", it)
        }
        // With a null activity neither the launch nor the transition override happens; the
        // transition is applied right after startActivity.
        activity?.startActivity(createPopupIntent(activity, url, getContentViewPath(), bundle))
        activity?.overridePendingTransition(enterAnim, exitAnim)
    }

    abstract fun createPopupIntent(activity: Activity?, url: String, contentViewPath: String, bundle: Bundle?): Intent

    abstract fun getContentViewPath(): String

    abstract fun getLogTag(): String

    fun getEnterAnimId(context: Context?): Int {
        return ResourceUtils.getAnimId(context, "r1_popup_enter_anim")
    }

    fun getHideAnimId(context: Context?): Int {
        return ResourceUtils.getAnimId(context, "r1_popup_hide_anim")
    }

    protected fun joinPopupIds(adList: List<PopupAdInfo>?): String {
        // For popups with ids 3 and 7 this yields "3|7"; a null or empty list yields an empty
        // string.
        return adList?.joinToString("|") {
            it.popupId.toString()
        } ?: ""
    }

    /**
     * 处理上报结果
     * 通常不会在此方法使用Activity, 直接上报即可
     * @param jsonParams
     */
    fun reportNotifyVisit(jsonParams: String?) {
        // Parsing or cast failures are printed and swallowed, so a bad report never reaches the
        // tracker or the caller.
        try {
            val params =
                GsonHolder.getGson().fromJson(jsonParams, Map::class.java) as Map<String, Any>
            PopupTracker.trackNotifyVisit(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
