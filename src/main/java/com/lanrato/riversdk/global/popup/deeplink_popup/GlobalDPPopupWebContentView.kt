/*
 * Same page as GlobalPopupWebContentView except that page status events go to
 * GlobalDeeplinkPopupMgr, the manager whose getContentViewPath names this class.
 */
package com.lanrato.riversdk.global.popup.deeplink_popup

import android.app.Activity
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.popuplistener.PopupPageStatusListener
import com.lanrato.riversdk.global.popup.GlobalPopupWebContentView

internal class GlobalDPPopupWebContentView(activity: Activity, bundle: DataBundle) : GlobalPopupWebContentView(activity, bundle){
    override fun getOnPopupPageStatusListener(): PopupPageStatusListener = GlobalDeeplinkPopupMgr
}
