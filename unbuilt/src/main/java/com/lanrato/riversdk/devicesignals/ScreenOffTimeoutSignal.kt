/*
 * Wraps the screen-off timeout, held as a String, as a signal keyed "screenOffTimeout" and returns
 * it unchanged. It uses BaseSignal's isOptional default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取熄灭屏幕的超时设置
 */
class ScreenOffTimeoutSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "screenOffTimeout"

    companion object {
        /**
         * Level UNIQUE, the same as the brightness signal. Built once and shared.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
        fun info(): Info = defaultInfo
    }
}
