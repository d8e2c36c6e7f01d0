/*
 * A singleton that, on first use, registers its two actions and then initialises the core engine
 * with the application context. It supplies the core with its log tag, a V2 interceptor bound to
 * the checkTcaV2 address, and the stage request. That request adds the stage, the user id and any
 * role fields to the caller's parameters and goes to the checkTca address.
 */
package com.lanrato.riversdk.tca

import android.content.Context
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.tca.actions.impl.SdkPopupAction
import com.lanrato.riversdk.core.tca.actions.impl.ShowPurchaseMsgsAction
import com.lanrato.riversdk.interceptor.ActionInterceptor
import com.lanrato.riversdk.interceptor.ActionInterceptorV2
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.url.ServerUrls

/**
 * The SDK's TCA engine: asks the back end's checkTca path for a stage's triggers, and its checkTcaV2
 * path whether a matched trigger goes on.
 */
object TcaManager : TcaCoreManager() {

    init {
        registerAction(ShowPurchaseMsgsAction.name, ShowPurchaseMsgsAction)
        registerAction(SdkPopupAction.name, SdkPopupAction)
        // Runs after both actions are registered, once, when the object is first touched.
        init(RiverSDKApplicationProxy.getContext())
    }

    override fun getLogTag(): String = "TcaManager"

    override fun getInterceptor(): ActionInterceptor = ActionInterceptorV2(ServerUrls.checkTcaV2Url)

    override fun <T> dispatchStageRequest(context: Context?, stage: Int, curParam: T?, params: Map<String, String>?) {
        // Copied so the caller's map is left alone; null parameters start an empty map.
        val ext = HashMap(params ?: emptyMap())
        ext["stage"] = stage.toString()
        // A user with no id sends an empty string.
        ext["userId"] = UserInformation.getInstance().userId ?: ""
        // Only a RoleData adds these fields. For example, RoleReporter's stage 2 call puts that
        // role's serverId, roleId and roleLevel here, replacing any caller keys of the same name.
        if (curParam is RoleData) {
            ext["serverId"] = curParam.serverId
            ext["roleId"] = curParam.roleId
            ext["roleLevel"] = curParam.roleLevel
        }
        requestServer(context, stage, curParam, ServerUrls.checkTcaUrl, collectRequestParams(stage, curParam, ext))
    }
}
