/*
 * Wraps the startup time, which the caller has already turned into a string, as the sysStartupTime
 * signal with UNIQUE stability and an unchanged string form.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

internal class StartupTimeSignal(override val value: String) : BaseSignal<String>() {
    companion object {
        private val DEFAULT_INFO = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)

        fun defaultInfo(): Info {
            return DEFAULT_INFO
        }
    }

    override val info: Info
        get() = DEFAULT_INFO

    override val stringValue: String
        get() = value

    override val name: String
        get() = "sysStartupTime"
}
