/*
 * Turns a PGS login result into a flat string map for the caller. loginWithPgs reads the result
 * held by PgsLoginApi and the locally saved user type, then passes both to the inherited
 * handleLoginResult. The overridden onLoginSuccess copies a fixed set of JSON fields into the map
 * and reports success. Logout is handed straight to PgsLoginApi.
 */
package com.lanrato.riversdk.auth

import android.app.Activity

import com.lanrato.riversdk.base.callback.AdChannelCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.login.BaseLoginManager
import com.lanrato.riversdk.userdata.UserDataManager
import com.lanrato.riversdk.util.StringUtils

import org.json.JSONObject

/**
 * Pgs登录
 */
internal object PgsLoginManager : BaseLoginManager() {
    fun loginWithPgs(activity: Activity, callback: AdChannelCallback<Map<String, String>>) {
        val data = PgsLoginApi.getLoginResult()
        val localUserType = UserDataManager.getUserType(activity)
        // Stays NULL_TYPE when nothing is stored locally; otherwise the stored string is converted
        // with UserType.toUserType.
        var userType = UserType.NULL_TYPE

        if (StringUtils.isNotEmpty(localUserType)) {
            userType = UserType.toUserType(localUserType)
        }
        LogHelper.i("GlobalBaseLoginManager", "PGSManager LOGIN:$data，userType:$localUserType")
        // With no login result nothing is passed on, so this method never invokes the callback in
        // that case.
        if (data != null) {
            handleLoginResult(activity, userType, null, data, callback)
        }
    }

    override fun logout(activity: Activity?, statusCode: Int) {
        PgsLoginApi.logout(activity, statusCode)
    }


    override fun onLoginSuccess(
        activity: Activity,
        userType: UserType,
        msg: String,
        result: JSONObject,
        callback: AdChannelCallback<Map<String, String>>
    ) {
        // optString yields an empty string for a missing key, so every key below is always present
        // in the map, possibly empty. Apart from USER_TYPE and msg, the map keys repeat the JSON
        // key names.
        val userInfo: MutableMap<String, String> = HashMap()
        val uid = result.optString("UID")
        val timestamp = result.optString("TIMESTAMP")
        val loginAccount = result.optString("LOGIN_ACCOUNT")
        val loginGameToken = result.optString("GAME_TOKEN")
        val loginToken = result.optString("LOGIN_TOKEN")
        val sid = result.optString("SID")
        val pid = result.optString("PID")

        val needComplete = result.optString("NEED_COMPLETE")
        val remark = result.optString("REMARK")
        val isUpgrade = result.optString("IS_UPGRADE")
        val upgradeName = result.optString("UPGRADE_NAME")
        val isBindPgs = result.optString("IS_BIND_PGS")
        userInfo["USER_TYPE"] = userType.toString()
        userInfo["UID"] = uid
        userInfo["msg"] = msg

        userInfo["TIMESTAMP"] = timestamp
        userInfo["LOGIN_ACCOUNT"] = loginAccount

        userInfo["GAME_TOKEN"] = loginGameToken
        userInfo["LOGIN_TOKEN"] = loginToken
        userInfo["SID"] = sid
        userInfo["PID"] = pid

        userInfo["NEED_COMPLETE"] = needComplete
        userInfo["REMARK"] = remark
        userInfo["IS_UPGRADE"] = isUpgrade
        userInfo["UPGRADE_NAME"] = upgradeName
        userInfo["IS_BIND_PGS"] = isBindPgs
        // Success is always reported with the fixed code 1 and the filled map.
        callback.onSuccess(1, userInfo)
    }
}
