/*
 * Extended device signal under key defaultInputMethod that reports its stored string unchanged and
 * has UNIQUE stability, unlike the signals that keep the base isExtended default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class DefaultInputMethodSignal(private val value: String) : BaseSignal<String>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
    }

    override fun signalInfo(): Info = info
    override fun key(): String = "defaultInputMethod"
    override fun stringValue(): String = rawValue()
    override fun rawValue(): String = value
    override fun isExtended(): Boolean = true
}
