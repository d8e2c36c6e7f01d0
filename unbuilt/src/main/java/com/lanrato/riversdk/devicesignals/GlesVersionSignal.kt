/*
 * Wraps an OpenGL ES version string as an optional signal keyed "glesVersion" and passes the text
 * through untouched.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel

/**
 * Description: 获取OpenGL ES版本
 */
class GlesVersionSignal(override val value: String) : BaseSignal<String>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() = value

    override val key: String
        get() = "glesVersion"

    override fun isOptional(): Boolean = true

    companion object {
        /**
         * Created once and shared by every instance, with level STABLE.
         */
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.STABLE)
        fun info(): Info = defaultInfo
    }
}
