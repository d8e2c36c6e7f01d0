/*
 * Each callback names the popup by its TCA action id, an event name with an optional value, and
 * the page's URL, which may be null.
 */
package com.lanrato.riversdk.popuplistener

/** Told how a popup page fares: loading, loaded, failed, closed. */
interface PopupPageStatusListener {

    fun onPopupPageStartLoad(tcaActionId: String, eventName: String, eventValue: String?, url: String?)

    fun onPopupPageLoadSucceed(tcaActionId: String, eventName: String, eventValue: String?, url: String?)

    /**
     * A failed load adds an error code and message to the same four values.
     */
    fun onPopupPageLoadFailed(tcaActionId: String, eventName: String, eventValue: String?, url: String?, errorCode: Int, errorMsg: String)

    fun onPopupPageClose(tcaActionId: String, eventName: String, eventValue: String?, url: String?)
}
