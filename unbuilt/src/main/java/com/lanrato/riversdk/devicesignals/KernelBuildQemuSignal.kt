/*
 * Device signal under key buildKernelQemu that stores one string and reports it unchanged, with
 * OPTIMAL stability and the base isExtended default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class KernelBuildQemuSignal(private val value: String) : BaseSignal<String>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
    }
    override fun signalInfo(): Info = info
    override fun key(): String = "buildKernelQemu"
    override fun stringValue(): String = rawValue()
    override fun rawValue(): String = value
}
