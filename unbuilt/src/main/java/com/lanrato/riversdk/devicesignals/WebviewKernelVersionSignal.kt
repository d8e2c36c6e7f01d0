/*
 * Wraps a string as a signal named webviewKernelVersion, with Info at version V_101 and level
 * OPTIMAL.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

class WebviewKernelVersionSignal(override val value: String) : BaseSignal<String>() {
    /**
     * Replaces each space with an underscore, so "x y" becomes "x_y"; a value without spaces comes
     * back unchanged.
     */
    override fun getFormattedValue(): String = value.replace(" ", "_")

    override fun getInfo(): Info = INFO

    companion object {
        private val INFO: Info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)

        fun getInfo() = INFO
    }

    override val name: String
        get() = "webviewKernelVersion"
}
