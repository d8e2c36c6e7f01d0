/*
 * Turns a list of camera descriptions into one optional signal keyed "cameraInfo". Each camera's
 * id, format and sensor size are concatenated in list order.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel
import com.lanrato.riversdk.deviceinfo.CameraDeviceInfo

/**
 * Description: 设备支持的相机信息，按Id、格式、尺寸依次拼接
 */
class CameraInfoSignal(override val value: List<CameraDeviceInfo>) :
    BaseSignal<List<CameraDeviceInfo>>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() {
            val builder = StringBuilder()
            // No separator is written, so an entry printing "0", "35" and "4x3" adds "0354x3". The
            // field boundaries are lost, and an empty list gives an empty string.
            value.forEach {
                builder.append(it.id).append(it.format).append(it.sensorSize)
            }
            return builder.toString()
        }

    override val key: String
        get() = "cameraInfo"

    override fun isOptional(): Boolean = true

    companion object {
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
