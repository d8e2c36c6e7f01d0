/*
 * Carries a hardware string gathered elsewhere as a signal keyed "buildHardware" and returns it
 * unchanged as its string form. It keeps BaseSignal's isOptional default.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取手机硬件信息
 */
class BuildHardwareSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "buildHardware"

    companion object {
        /**
         * Created once per class, so all instances and direct info() calls share this Info.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
