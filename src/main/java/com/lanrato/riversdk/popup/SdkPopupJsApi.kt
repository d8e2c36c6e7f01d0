package com.lanrato.riversdk.popup

/** What a popup page asks of the SDK through its "sdkCtrl" bridge, each with the page's JSON. */
interface SdkPopupJsApi {

    fun hideWindowWithinDays(jsonParams: String?)

    fun initPopupInfo(jsonParams: String?)

    fun notifyVisit(jsonParams: String?)

    fun onPopupWindowFinished(jsonParams: String?)

    fun queryProductDetails(jsonParams: String?)

    fun startInAppPurchase(jsonParams: String?)
}
