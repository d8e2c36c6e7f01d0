/*
 * Wraps the screen size string as a signal keyed "screenSize" and returns it unchanged as its
 * string form. It keeps BaseSignal's isOptional default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机屏幕尺寸
 */
class ScreenSizeSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "screenSize"

    companion object {
        /**
         * Level STABLE, with one instance shared by all objects.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
