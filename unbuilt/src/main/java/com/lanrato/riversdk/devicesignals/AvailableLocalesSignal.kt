/*
 * Wraps a list of strings as a signal named availableLocales, with Info at version V_101 and level
 * OPTIMAL, and marks it as required.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class AvailableLocalesSignal(override val value: List<String>) : BaseSignal<List<String>>() {
    override fun getFormattedValue(): String {
        val builder = StringBuilder()
        // Appends the items with no separator, so ["en-US", "fr-FR"] gives "en-USfr-FR", and an
        // empty list gives an empty string.
        value.forEach { builder.append(it) }
        return builder.toString()
    }

    override fun getInfo(): Info = INFO

    companion object {
        private val INFO: Info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)

        fun getInfo() = INFO
    }

    override val name: String
        get() = "availableLocales"

    /**
     * Overrides isRequired to return true for every instance.
     */
    override val isRequired: Boolean
        get() = true

}
