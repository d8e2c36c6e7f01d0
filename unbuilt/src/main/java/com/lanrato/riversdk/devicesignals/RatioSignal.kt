/*
 * Wraps the screen ratio string as an optional signal keyed "ratio". The text is returned
 * unchanged, so its format is whatever the collector produced.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 屏幕比例值
 */
class RatioSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "ratio"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Shared Info with level STABLE, built once per class.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
