package com.lanrato.riversdk.core.tca.actions.impl

import android.content.Context
import com.lanrato.riversdk.action.RealTimeAction
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.popup2.PopupManagerV2
import com.lanrato.riversdk.popuplistener.PopupListener
import org.json.JSONObject

/**
 * The "sdkPopup" action of the role's stage: the stage's "sdkPopup" data configures the popups;
 * a matching trigger preloads its popup page, shown once the page reports it is ready.
 */
object SdkPopupAction : RealTimeAction("sdkPopup", "sdkPopup"), PopupListener {

    override fun getStage(): Int = 2

    override fun parseParams(mode: Int, jsonObject: JSONObject?, param: Any?) {
        if (mode == 0) {
            PopupManagerV2.init(RiverSDKApplicationProxy.getContext(), jsonObject?.optJSONObject(name), this)
        }
    }

    override fun process(context: Context?, trigger: Trigger?) {
        trigger ?: return
        PopupManagerV2.tcaPopupWindowByActionId(context, trigger.tcaActionId, trigger.eventName, trigger.eventValue, null)
    }

    override fun onPopupPreloaded(triggerPopupInfo: TriggerPopupInfo) {
        PopupManagerV2.realShowPopup(triggerPopupInfo.eventName, triggerPopupInfo.eventValue, triggerPopupInfo.tcaActionId, null)
    }
}
