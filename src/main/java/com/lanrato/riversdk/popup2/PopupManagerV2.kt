/*
 * Uses the base V2 popup flow unchanged, adding only its own tag.
 */
package com.lanrato.riversdk.popup2

/**
 * 弹窗管理器 V2
 */
object PopupManagerV2 : BasePopupManager() {
    private const val TAG = "GlobalPopupMgrV2"

    override fun getTag(): String {
        return TAG
    }
}
