/*
 * Device signal under key alarmAlertPath that carries one string and reports it unchanged, with
 * UNIQUE stability and the base isExtended default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class AlarmAlertPathSignal(private val value: String) : BaseSignal<String>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
    }

    override fun signalInfo(): Info = info
    override fun key(): String = "alarmAlertPath"
    override fun stringValue(): String = rawValue()
    override fun rawValue(): String = value
}
