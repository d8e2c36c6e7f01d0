package com.lanrato.riversdk.popuplistener

import com.lanrato.riversdk.core.popup.TriggerPopupInfo

/** Told when a popup's page has loaded in the background and may be shown. */
interface PopupListener {

    fun onPopupPreloaded(triggerPopupInfo: TriggerPopupInfo)
}
