/*
 * Wraps the device model as the required, STABLE deviceModel signal. Its string form edits the
 * text, while value keeps what was passed in.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * model
 */
internal class DeviceModelSignal(override val value: String) : BaseSignal<String>() {
    companion object {
        private val DEFAULT_INFO = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)

        fun defaultInfo(): Info {
            return DEFAULT_INFO
        }
    }

    override val info: Info
        get() = DEFAULT_INFO

    override fun isRequired(): Boolean {
        return true
    }

    /**
     * Every space becomes an underscore, so a model such as "Model A 12" is reported as
     * "Model_A_12". Other characters, including tabs, are left as they are.
     */
    override val stringValue: String
        get() = value.replace(" ", "_")

    override val name: String
        get() = "deviceModel"
}
