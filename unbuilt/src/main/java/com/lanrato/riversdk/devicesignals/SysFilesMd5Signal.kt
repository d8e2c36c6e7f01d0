/*
 * Extended device signal under key sysFilesMD5 that turns a list of SysFileMd5 entries into one
 * JSON object mapping each name to its md5, with OPTIMAL stability.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel
import com.lanrato.riversdk.sysfiles.SysFileMd5
import org.json.JSONException
import org.json.JSONObject

/**
 * 系统文件md5
 */
class SysFilesMd5Signal(private val value: List<SysFileMd5>) : BaseSignal<List<SysFileMd5>>() {

    companion object {

        val info = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
    }

    override fun signalInfo(): Info = info

    override fun key(): String = "sysFilesMD5"

    override fun stringValue(): String {
        val jsonBean = JSONObject()
        rawValue().forEach {
            // A failing put is logged and skipped, so the remaining entries are still added. A
            // repeated name keeps only the last md5, and an empty list gives {}.
            try {
                jsonBean.put(it.name(), it.md5())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonBean.toString()
    }

    override fun rawValue(): List<SysFileMd5> = value

    override fun isExtended(): Boolean = true
}
