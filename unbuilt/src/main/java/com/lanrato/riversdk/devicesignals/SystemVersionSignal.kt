/*
 * Wraps the system version string as the sysVersion signal, marked OPTIMAL and required, with the
 * value reported unchanged as its string form.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * 系统版本
 */
internal class SystemVersionSignal(override val value: String) : BaseSignal<String>() {
    companion object {
        private val DEFAULT_INFO = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)

        fun defaultInfo(): Info {
            return DEFAULT_INFO
        }
    }

    /**
     * Unconditionally true, so an empty version string is still treated as required.
     */
    override fun isRequired(): Boolean {
        return true
    }

    override val info: Info
        get() = DEFAULT_INFO

    override val stringValue: String
        get() = value

    override val name: String
        get() = "sysVersion"
}
