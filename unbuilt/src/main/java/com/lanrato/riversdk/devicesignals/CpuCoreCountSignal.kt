/*
 * Wraps the CPU core count as an optional signal keyed "cpuCoreCnt". Its string form is the Int in
 * decimal, so 8 becomes "8".
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机CPU核心数
 */
class CpuCoreCountSignal(override val value: Int) : BaseSignal<Int>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = "$value"

    override val key: String
        get() = "cpuCoreCnt"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * One Info instance, built once, serves every object of this class.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
