/*
 * Device signal under key isKeyguardSecure that wraps a boolean, with UNIQUE stability and the
 * base isExtended default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class KeyguardSecureSignal(private val value: Boolean) : BaseSignal<Boolean>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
    }

    override fun signalInfo(): Info = info
    override fun key(): String = "isKeyguardSecure"
    /**
     * Encodes the flag as "1" for true and "0" for false, not as the words true and false.
     */
    override fun stringValue(): String = if (rawValue()) "1" else "0"
    override fun rawValue(): Boolean = value
}
