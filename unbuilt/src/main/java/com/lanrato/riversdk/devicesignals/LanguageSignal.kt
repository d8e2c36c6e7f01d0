/*
 * Extended device signal under key language that reports the stored language string unchanged and
 * shares one UNIQUE-stability Info across all instances.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class LanguageSignal(private val value: String) : BaseSignal<String>() {

    companion object {
        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
    }

    override fun signalInfo(): Info = info
    override fun key(): String = "language"
    override fun stringValue(): String = rawValue()
    override fun rawValue(): String = value
    override fun isExtended(): Boolean = true
}
