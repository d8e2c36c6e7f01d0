/*
 * Maps each input device's name, with spaces turned into underscores, to that device's value. It
 * then hands the map to JsonUtils to form the optional signal keyed "inputDevices".
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel
import com.lanrato.riversdk.utils.JsonUtils
import com.lanrato.riversdk.deviceinfo.InputDeviceInfo

/**
 * Description: 输入设备信息，名称中的空格替换为下划线后作为键，转成json
 */
class InputDevicesSignal(override val value: List<InputDeviceInfo>) :
    BaseSignal<List<InputDeviceInfo>>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() {
            // associate keeps the last pair for a repeated key. So "USB Pad" and "USB_Pad"
            // collapse into one entry holding the later device's value.
            val map = value.associate { it.name.replace(" ", "_") to it.value }
            return JsonUtils.map2JSONString(map)
        }

    override val key: String
        get() = "inputDevices"

    override fun isOptional() = true

    companion object {
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
        fun info(): Info = defaultInfo
    }
}
