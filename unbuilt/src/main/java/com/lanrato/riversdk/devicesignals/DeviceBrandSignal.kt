/*
 * Wraps the device brand string as an optional signal keyed "deviceBrand" and passes the text
 * through unchanged.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机设备品牌号
 */
class DeviceBrandSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    /**
     * No trimming or case change is applied, so the text is kept exactly as collected.
     */
    override val stringValue: String
        get() = value

    override val key: String
        get() = "deviceBrand"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Shared Info with level STABLE, the same for every instance.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
