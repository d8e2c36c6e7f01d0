package com.lanrato.riversdk.envrisk.device

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.envrisk.SignalPriority
import com.lanrato.riversdk.envrisk.base.SignalCheck
import com.lanrato.riversdk.envrisk.base.SignalCheckInput

/**
 * Public signal check with fixed metadata: name "checkBoard", MAXIMUM priority, and a companion
 * descriptor that callers can read without an instance.
 */
class BoardCheck(override val input: SignalCheckInput) : SignalCheck<SignalCheckInput>() {

    companion object {

        fun descriptor(): Descriptor {
            return defaultDescriptor
        }

        private val defaultDescriptor = Descriptor(Fingerprinter.Version.V_101, null)

    }

    override val name: String
        get() = "checkBoard"
    override val descriptor: Descriptor
        get() = BoardCheck.descriptor()
    override val priority: SignalPriority
        get() = SignalPriority.MAXIMUM

}
