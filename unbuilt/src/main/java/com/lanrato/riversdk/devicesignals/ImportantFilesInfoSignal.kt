/*
 * Serializes the timestamps of a list of files into one optional JSON signal keyed
 * "importantFilesInfo". The string is rebuilt on each read. Each file becomes a nested object
 * holding mTime, cTime and aTime, stored under its path in an outer object.
 */
package com.lanrato.riversdk.devicesignals

import com.lanrato.peninksdk.Fingerprinter
import com.lanrato.peninksdk.signal_providers.StabilityLevel
import com.lanrato.riversdk.deviceinfo.ImportantFileInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 采集文件的修改时间mTime、状态修改时间cTime和访问时间aTime，以文件路径为键拼成json
 */
class ImportantFilesInfoSignal(override val value: List<ImportantFileInfo>) :
    BaseSignal<List<ImportantFileInfo>>() {
    override val info: Info
        get() = Companion.info()

    override val stringValue: String
        get() {
            val filesInfoObject = JSONObject()
            value.forEach { fileInfo ->
                try {
                    val fileObject = JSONObject()
                    fileObject.put("mTime", fileInfo.modifiedTime)
                    fileObject.put("cTime", fileInfo.changeTime)
                    fileObject.put("aTime", fileInfo.accessTime)
                    // JSONObject.put replaces an existing key, so a repeated path keeps only the
                    // last entry's times.
                    filesInfoObject.put(fileInfo.path, fileObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // An empty list yields "{}".
            return filesInfoObject.toString()
        }

    override val key: String
        get() = "importantFilesInfo"

    override fun isOptional(): Boolean = true

    companion object {
        private val defaultInfo = Info(Fingerprinter.Version.V_101, null, StabilityLevel.OPTIMAL)
        fun info(): Info = defaultInfo
    }
}
