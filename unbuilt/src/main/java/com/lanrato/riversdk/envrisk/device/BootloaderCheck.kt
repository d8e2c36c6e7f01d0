/*
 * Defines a signal check whose name is "checkBootloader", whose priority is MAXIMUM, and whose
 * descriptor is held as one constant in the companion object.
 */
package com.lanrato.riversdk.envrisk.device

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.envrisk.SignalPriority
import com.lanrato.riversdk.envrisk.base.SignalCheck
import com.lanrato.riversdk.envrisk.base.SignalCheckInput

class BootloaderCheck(override val input: SignalCheckInput) : SignalCheck<SignalCheckInput>() {
    companion object {

        fun descriptor(): Descriptor {
            return defaultDescriptor
        }

        /**
         * A single Descriptor for version V_101 with a null second argument, reused for every
         * call.
         */
        private val defaultDescriptor = Descriptor(Fingerprinter.Version.V_101, null)

    }

    override val name: String
        get() = "checkBootloader"
    override val descriptor: Descriptor
        get() = BootloaderCheck.descriptor()
    override val priority: SignalPriority
        get() = SignalPriority.MAXIMUM

}
