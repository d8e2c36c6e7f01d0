/*
 * Wraps a Long as a required signal named totalStorage, formatted as decimal text, with Info at
 * version V_101 and level STABLE.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class TotalStorageSignal(override val value: Long) : BaseSignal<Long>() {
    /**
     * A value of 64000 formats as "64000", with no grouping or units added.
     */
    override fun getFormattedValue(): String = value.toString()

    override fun getInfo(): Info = INFO

    companion object {
        private val INFO: Info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)

        fun getInfo() = INFO
    }

    override val name: String
        get() = "totalStorage"

    /**
     * Overrides isRequired to return true for every instance.
     */
    override val isRequired: Boolean
        get() = true
}
