/*
 * Wraps the Google Play services ID string as an optional signal keyed "gpid" and returns the text
 * unchanged as its string form.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: google play services ID
 */
class GpidSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "gpid"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Level OPTIMAL, unlike the STABLE level set by the build-hardware and camera signals. One
         * instance is shared.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
        fun info(): Info = defaultInfo
    }
}
