/*
 * Wraps a string-to-string map as the envr7 signal with UNIQUE stability. The raw map stays
 * available through value, while stringValue passes it to PenInkSDKNative.cosp with a null first
 * argument each time it is read.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.PenInkSDKNative
import com.lanrato.peninksdk.signal_providers.StabilityLevel

internal class EnvironmentMapSignal(override val value: Map<String, String>) :
    BaseSignal<Map<String, String>>() {
    companion object {
        private val DEFAULT_INFO = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)

        fun defaultInfo(): Info {
            return DEFAULT_INFO
        }
    }

    override val info: Info
        get() = DEFAULT_INFO

    // The map is turned into its string form by the native layer.
    override val stringValue: String
        get() = PenInkSDKNative.cosp(null, value)

    override val name: String
        get() = "envr7"
}
