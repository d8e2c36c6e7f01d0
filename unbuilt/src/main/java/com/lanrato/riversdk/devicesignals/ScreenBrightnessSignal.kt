/*
 * Wraps the brightness value, held as a String, as a signal keyed "screenBrightness" and returns
 * it unchanged. It uses BaseSignal's isOptional default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机屏幕亮度值
 */
class ScreenBrightnessSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "screenBrightness"

    companion object {
        /**
         * Level UNIQUE, unlike the STABLE level of the hardware signals. One instance is shared.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
        fun info(): Info = defaultInfo
    }
}
