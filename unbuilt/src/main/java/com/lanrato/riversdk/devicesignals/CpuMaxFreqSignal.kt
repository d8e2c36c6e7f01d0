/*
 * Wraps the maximum CPU frequency, a Long, as an optional signal keyed "cpuMaxFreq". Its string
 * form is the decimal text of that Long.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机CPU最大频率
 */
class CpuMaxFreqSignal(override val value: Long) : BaseSignal<Long>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = "$value"

    override val key: String
        get() = "cpuMaxFreq"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Marked StabilityLevel.OPTIMAL rather than STABLE as the core-count signal is. One
         * instance is shared by all objects.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
        fun info(): Info = defaultInfo
    }
}
