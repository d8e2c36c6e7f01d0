/*
 * Wraps the sensor count as an optional signal keyed "deviceSensorCnt". The Int is rendered in
 * decimal, so a count of 0 still yields "0".
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 设备传感器数量
 */
class DeviceSensorCountSignal(override val value: Int) : BaseSignal<Int>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = "$value"

    override val key: String
        get() = "deviceSensorCnt"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * One shared Info instance with level STABLE, built once per class.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
