/*
 * Declares an internal signal check named "checkFridaSignal" with MAXIMUM priority; like the
 * device checks, its descriptor is a single constant in the companion object.
 */
package com.lanrato.riversdk.envrisk.frida

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.envrisk.SignalPriority
import com.lanrato.riversdk.envrisk.base.SignalCheck
import com.lanrato.riversdk.envrisk.base.SignalCheckInput

internal class FridaSignalCheck(override val input: SignalCheckInput) : SignalCheck<SignalCheckInput>() {

    companion object {

        internal fun descriptor(): Descriptor {
            return defaultDescriptor
        }

        private val defaultDescriptor = Descriptor(Fingerprinter.Version.V_101, null)
    }

    /**
     * These getters return constants, and nothing in this class reads input.
     */
    override val name: String
        get() = "checkFridaSignal"
    override val descriptor: Descriptor
        get() = FridaSignalCheck.descriptor()
    override val priority: SignalPriority
        get() = SignalPriority.MAXIMUM

}
