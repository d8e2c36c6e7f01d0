/*
 * Wraps a camera count as an optional signal keyed "cameraCnt". Its string form is the decimal
 * text of the Int, so 2 becomes "2".
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 设备支持的相机数量
 */
class CameraCountSignal(override val value: Int) : BaseSignal<Int>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = "$value"

    override val key: String
        get() = "cameraCnt"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Shared by every instance and by direct info() calls.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
