/*
 * Wraps a string as a signal named packageVersionName whose formatted value is the string
 * unchanged, and pairs it with one shared Info built from version V_101, a null argument and level
 * UNIQUE.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class PackageVersionNameSignal(override val value: String) : BaseSignal<String>() {
    override fun getFormattedValue(): String = value

    override fun getInfo(): Info = INFO

    companion object {
        private val INFO: Info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)

        /**
         * Returns the same INFO object as the instance method, so callers can read it without an
         * instance.
         */
        fun getInfo() = INFO
    }

    override val name: String
        get() = "packageVersionName"
}
