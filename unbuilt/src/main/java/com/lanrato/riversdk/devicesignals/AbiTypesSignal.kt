/*
 * Extended, stable device signal under key abiTypes that holds an array of ABI names and reports
 * them as a comma-joined list.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class AbiTypesSignal(private val value: Array<String>) : BaseSignal<Array<String>>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
    }

    override fun signalInfo() = info
    override fun key(): String = "abiTypes"
    /**
     * 排序
     * */
    override fun stringValue(): String {
        // Sorts the stored array in place, so later rawValue calls also see the sorted order. For
        // example, [x86, arm64-v8a] gives "arm64-v8a,x86".
        rawValue().sort()
        return rawValue().joinToString (",")
    }

    override fun rawValue(): Array<String> = value

    override fun isExtended(): Boolean = true
}
