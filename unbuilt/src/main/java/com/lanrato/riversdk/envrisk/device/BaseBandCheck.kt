/*
 * Defines a signal check with fixed metadata: the name "checkBaseBand", MAXIMUM priority, and a
 * descriptor taken from its companion object.
 */
package com.lanrato.riversdk.envrisk.device

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.envrisk.SignalPriority
import com.lanrato.riversdk.envrisk.base.SignalCheck
import com.lanrato.riversdk.envrisk.base.SignalCheckInput

internal class BaseBandCheck(override val input: SignalCheckInput) : SignalCheck<SignalCheckInput>() {

    companion object {

        internal fun descriptor(): Descriptor {
            return defaultDescriptor
        }

        /**
         * Built once when the companion initializes, so descriptor() and every instance's
         * descriptor getter return this same object.
         */
        private val defaultDescriptor = Descriptor(Fingerprinter.Version.V_101, null)

    }

    override val name: String
        get() = "checkBaseBand"
    override val descriptor: Descriptor
        get() = BaseBandCheck.descriptor()
    override val priority: SignalPriority
        get() = SignalPriority.MAXIMUM

}
