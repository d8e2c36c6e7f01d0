/*
 * Device signal under key accessibilityEnabled whose string form is the stored string unchanged,
 * with UNIQUE stability. It does not override isExtended, so it keeps the base class default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class AccessibilityEnabledSignal(private val value: String) : BaseSignal<String>() {

    companion object {
        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
    }

    override fun signalInfo(): Info = info
    override fun key(): String = "accessibilityEnabled"
    override fun stringValue(): String = rawValue()
    override fun rawValue(): String = value
}
