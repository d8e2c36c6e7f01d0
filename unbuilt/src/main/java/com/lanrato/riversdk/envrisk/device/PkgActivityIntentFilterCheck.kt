/*
 * Declares an internal signal check named "checkPkgActivityIntentFilter" with MAXIMUM priority;
 * its descriptor comes from a constant held in the companion object.
 */
package com.lanrato.riversdk.envrisk.device

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.envrisk.SignalPriority
import com.lanrato.riversdk.envrisk.base.SignalCheck
import com.lanrato.riversdk.envrisk.base.SignalCheckInput

internal class PkgActivityIntentFilterCheck(override val input: SignalCheckInput) : SignalCheck<SignalCheckInput>() {

    companion object {

        /**
         * Gives the descriptor without building a check, which would need a SignalCheckInput.
         */
        internal fun descriptor(): Descriptor {
            return defaultDescriptor
        }

        private val defaultDescriptor = Descriptor(Fingerprinter.Version.V_101, null)
    }

    override val name: String
        get() = "checkPkgActivityIntentFilter"
    override val descriptor: Descriptor
        get() = PkgActivityIntentFilterCheck.descriptor()
    override val priority: SignalPriority
        get() = SignalPriority.MAXIMUM

}
