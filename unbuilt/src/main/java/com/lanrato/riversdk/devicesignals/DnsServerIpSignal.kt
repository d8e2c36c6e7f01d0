/*
 * Device signal under key dnsServerIP that holds DNS server addresses and reports them as a
 * comma-joined string in the order given, without sorting. An empty array gives an empty string.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class DnsServerIpSignal(private val value: Array<String>) : BaseSignal<Array<String>>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.UNIQUE)
    }
    override fun signalInfo(): Info = info
    override fun key(): String = "dnsServerIP"
    override fun stringValue(): String = rawValue().joinToString(",")
    override fun rawValue(): Array<String> = value
}
