/*
 * Wraps the minimum CPU frequency, a Long, as an optional signal keyed "cpuMinFreq". Its string
 * form is the decimal text of that Long.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机CPU最小频率
 */
class CpuMinFreqSignal(override val value: Long) : BaseSignal<Long>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = "$value"

    override val key: String
        get() = "cpuMinFreq"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Level OPTIMAL, matching the max-frequency signal. One instance is shared by all objects
         * of this class.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
        fun info(): Info = defaultInfo
    }
}
