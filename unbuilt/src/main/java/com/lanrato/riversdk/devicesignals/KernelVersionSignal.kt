/*
 * Extended device signal under key kernelVersion that reports the stored kernel version string
 * unchanged, with OPTIMAL stability. Its Info is shared by every instance through the companion
 * object.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class KernelVersionSignal(private val value: String) : BaseSignal<String>() {

    companion object {
        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
    }

    override fun signalInfo(): Info = info
    override fun key(): String = "kernelVersion"
    override fun stringValue(): String = rawValue()
    override fun rawValue(): String = value
    override fun isExtended(): Boolean = true
}
