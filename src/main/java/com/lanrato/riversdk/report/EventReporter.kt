/*
 * Builds one deep-link report from three sources: the link's data and sign kept by
 * DeepLinkBundleStore, the current user's id from UserInformation, and the given role's server and
 * role fields. It posts the report through ServerRequester to ServerUrls.deepLinkReportUrl. With
 * no callback, the answer is only logged.
 */
package com.lanrato.riversdk.report

import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.base.net.ResponseCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.deeplink.DeepLinkBundleStore
import com.lanrato.riversdk.request.ServerRequester
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.url.ServerUrls
import org.json.JSONObject

/** Reports events of the user's game to the back end, for the game server. */
object EventReporter {

    private const val TAG = "EventReporter"

    /** The kept deep link, opened in the role's game (type 2: in a game server). */
    fun reportDeepLinkEvent(context: Context?, type: Int, role: RoleData, callback: ResponseCallback<JSONObject>?) {
        val deepLink = DeepLinkBundleStore.getBundle()
        val bundle = Bundle()
        bundle.putString("type", type.toString())
        // A missing key is sent as an empty string rather than left out, so the report goes out
        // even when no deep link is kept.
        bundle.putString("deepLinkData", deepLink.getString("deep_link_data", ""))
        bundle.putString("deepLinkSign", deepLink.getString("deep_link_sign", ""))
        bundle.putString("userId", UserInformation.getInstance().userId)
        bundle.putString("serverId", role.serverId)
        bundle.putString("roleId", role.roleId)
        bundle.putString("roleName", role.roleName)
        bundle.putString("roleLevel", role.roleLevel)
        ServerRequester.getInstance().post(context, ServerUrls.deepLinkReportUrl, RequestEntity.obtain(bundle),
            callback ?: object : ResponseCallback<JSONObject> {
                override fun callbackSuccess(result: JSONObject?) {
                    LogHelper.i(TAG, "deep link reported: $result")
                }

                override fun callbackError(error: String) {
                    LogHelper.e(TAG, "deep link report failed: $error")
                }
            })
    }
}
