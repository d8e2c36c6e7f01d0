/*
 * Wraps a string as a required signal named deviceFp, with Info at version V_101 and level
 * OPTIMAL.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class DeviceFingerprintSignal(override val value: String) : BaseSignal<String>() {
    /**
     * Replaces each space with an underscore, so "a b c" becomes "a_b_c"; other characters are
     * kept as they are.
     */
    override fun getFormattedValue(): String = value.replace(" ", "_")

    override fun getInfo(): Info = INFO

    companion object {
        private val INFO: Info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)

        fun getInfo() = INFO
    }

    override val name: String
        get() = "deviceFp"

    /**
     * Overrides isRequired to return true for every instance.
     */
    override val isRequired: Boolean
        get() = true
}
