/*
 * Wraps a string as a required signal named userAgent, formatted unchanged, with Info at version
 * V_101 and level OPTIMAL.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class UserAgentSignal(override val value: String) : BaseSignal<String>() {
    override fun getFormattedValue(): String = value

    override fun getInfo(): Info = INFO

    companion object {
        private val INFO: Info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)

        /**
         * Returns the same INFO object as the instance method, so callers can read it without an
         * instance.
         */
        fun getInfo() = INFO
    }

    override val name: String
        get() = "userAgent"

    /**
     * Overrides isRequired to return true for every instance.
     */
    override val isRequired: Boolean
        get() = true
}
