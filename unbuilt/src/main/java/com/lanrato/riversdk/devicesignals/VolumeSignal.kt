/*
 * Holds the volume as an Int rather than a string, as the sysVolume signal with UNIQUE stability.
 * Its stringValue is the decimal text, so a value of 7 reports as "7" and -1 as "-1".
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

internal class VolumeSignal(override val value: Int) : BaseSignal<Int>() {
    companion object {
        private val DEFAULT_INFO = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)

        fun defaultInfo(): Info {
            return DEFAULT_INFO
        }
    }

    override val info: Info
        get() = DEFAULT_INFO

    override val stringValue: String
        get() = value.toString()

    override val name: String
        get() = "sysVolume"
}
