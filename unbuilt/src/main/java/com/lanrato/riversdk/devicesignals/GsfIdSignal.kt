/*
 * Wraps the GSF ID string as a signal keyed "gsfID" and returns it unchanged as its string form.
 * It keeps BaseSignal's isOptional default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 设备的GSF ID
 */
class GsfIdSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "gsfID"

    companion object {
        /**
         * Level OPTIMAL, built once and returned to every instance.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
        fun info(): Info = defaultInfo
    }
}
