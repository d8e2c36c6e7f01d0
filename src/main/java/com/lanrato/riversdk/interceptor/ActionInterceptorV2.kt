/*
 * Asks a server which TCA triggers for an event should fire and reports the result through an
 * InterruptListener. intercept stops early on an empty trigger list. Otherwise requestServerCheck
 * builds a signed Bundle with account, product and event fields, the comma-joined tcaActionIds
 * and, when the stage data is a RoleData, role fields. It then posts the Bundle to the URL given
 * to the constructor. A success with result 1 goes to handleInterruptResult, which sorts each
 * trigger by its key in the response data. Any other result, a request error or missing data
 * reports the whole list with no interrupt map.
 */
package com.lanrato.riversdk.interceptor

import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.callback.InterruptListener
import com.lanrato.riversdk.base.net.ResponseCallback
import com.lanrato.riversdk.request.ServerRequester
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.sign.SignHasher
import com.lanrato.riversdk.util.ActivityUtil
import com.lanrato.riversdk.util.StringUtils
import org.json.JSONObject

/**
 * data TCA 返回数据 key 与上传参数 tcaActionId 一致
 *
 * {
 * "result": "1",
 * "msg": "success",
 * "data": {
 *     "demo01": {              // 对应上传 tcaActionId = demo01
 *         "isTrigger": "true", // 是否触发任务
 *         "isContinue": "false" // 是否继续
 *     },
 *     "demo02": {
 *          "isTrigger": "false",
 *     }
 * }
 * }
 */
class ActionInterceptorV2(private val interceptedUrl: String) : ActionInterceptor {

    private val logTag: String = "ActionInterceptorV2"

    override fun intercept(
        context: Context?,
        eventName: String,
        eventValue: String,
        triggerList: List<Trigger>?,
        stageExtData: Any?,
        callback: InterruptListener?
    ) {
        // A null or empty list calls back with both collections null and a fixed message, and no
        // request is sent.
        if (triggerList.isNullOrEmpty()) {
            callback?.onInterrupt(null, null, "triggers is null!!")
            return
        }
        requestServerCheck(context, eventName, eventValue, triggerList, stageExtData, callback)
    }

    private fun requestServerCheck(
        context: Context?,
        eventName: String,
        eventValue: String,
        triggerList: List<Trigger>,
        stageExtData: Any?,
        callback: InterruptListener?
    ) {
        val loginAccount = UserInformation.getInstance().loginAccount
        val userId = UserInformation.getInstance().userId
        val timeStamp = ActivityUtil.getTimeStamp()
        val gameCode = SDKInformation.getInstance().getDataBundle().getStringData("GAMECODE")
        val productId = SDKInformation.getInstance().getDataBundle().getStringData("PRODUCTID")
        val secretKey = SDKInformation.getInstance().getDataBundle().getStringData("SECRETKEY")

        // For example, triggers with ids 7 and 12 give "7,12". The same string goes into both the
        // request and the sign, so the order of triggerList affects the signature.
        val tcaActionIdParams = triggerList.joinToString(",") { it.tcaActionId.toString() }
        val bundle = Bundle().apply {
            this.putString("gameId", productId) //产品Id
            this.putString("gameCode", gameCode)
            this.putString("timeStamp", timeStamp) //时间戳
            this.putString("loginAccount", loginAccount) //登录账号
            this.putString("uid", userId) //用户ID
            this.putString("eventName", eventName) //事件名称
            this.putString("eventValue", eventValue) //事件值
            this.putString("tcaActionIdList", tcaActionIdParams)

            // Role fields are added only when the stage data is a RoleData. Any other value,
            // including null, leaves them out of the request.
            if(stageExtData is RoleData){
                // 附加角色的扩展信息
                val roleData = stageExtData
                val roleId = roleData.getRoleId()
                val serverId = roleData.getServerId()
                val roleLevel = roleData.getRoleLevel()
                val roleName = roleData.getRoleName()
                val castleLevel = roleData.getCastleLevel()
                val vipLevel = roleData.getVipLevel()
                val diamonds = roleData.getDiamonds()
                this.putString("roleId", roleId) //角色Id
                this.putString("roleLevel", roleLevel) // 玩家等级
                this.putString("serverId", serverId) //区服Id
                this.putString("roleName", roleName) //角色名
                this.putString("castleLevel", castleLevel) // 玩家城堡等级
                this.putString("vipLevel", vipLevel) // vip等级
                this.putString("diamonds", diamonds) // 玩家钻石数量
            }

            // The sign input joins the event name, event value, joined ids, timestamp and secret
            // key with no separators before SignHasher hashes it. The role fields are not part of
            // it.
            val sign = eventName + eventValue + tcaActionIdParams + timeStamp + secretKey
            this.putString("sign", SignHasher.hash(sign)) //签名
        }

        val entity = RequestEntity.obtain(bundle)

        val responseCallback: ResponseCallback<JSONObject> = object : ResponseCallback<JSONObject> {
            override fun callbackSuccess(result: JSONObject?) {
                LogHelper.w(logTag, "requestServerCheckTcaV2 callbackSuccess result:" + StringUtils.toJsonString(result))
                // A null result ends handling here without calling the callback.
                result?.let {
                    // optInt also accepts the string "1". A missing or non-numeric result reads as
                    // 0 and takes the interrupt path.
                    val resultCode = it.optInt("result")
                    val msg = it.optString("msg")
                    if (resultCode == 1) {
                        LogHelper.i(logTag, "requestServerCheckTcaV2 onContinue!")
                        handleInterruptResult(it.optJSONObject("data"), triggerList, callback, msg)
                    } else {
                        LogHelper.i(logTag, "requestServerCheckTcaV2 onInterrupt msg = $msg")
                        callback?.onInterrupt(triggerList, null, msg)
                    }
                }
            }

            override fun callbackError(error: String) {
                LogHelper.e(logTag, "requestServerCheckTcaV2 error :$error")
                // A request error reports the whole trigger list with a null interrupt map and the
                // error text as the message.
                callback?.onInterrupt(triggerList, null, error)
            }
        }

        ServerRequester.getInstance().post(context, interceptedUrl, entity, responseCallback)
    }

    private fun handleInterruptResult(
        data: JSONObject?,
        triggerList: List<Trigger>,
        callback: InterruptListener?,
        msg: String?
    ) {
        if (data == null) {
            LogHelper.e(logTag, "handleInterruptResult data is null!")
            callback?.onInterrupt(triggerList, null, msg)
            return
        }

        // LinkedHashMap keeps the interrupted triggers in the same order as triggerList.
        val pass: MutableList<Trigger> = ArrayList()
        val interrupt: MutableMap<Trigger, String> = LinkedHashMap()

        for (trigger in triggerList) {
            // Each trigger is looked up by its tcaActionId as a string key. A trigger with no
            // entry in the data counts as passed.
            val triggerResult = data.optJSONObject(trigger.tcaActionId.toString())
            if (triggerResult == null) {
                pass.add(trigger)
                continue
            }
            // Only the text "true" marks a trigger. optString also turns a JSON boolean true into
            // "true", and a missing field defaults to "false".
            val isTrigger = triggerResult.optString("isTrigger", "false")
            if ("true" == isTrigger) {
                val isContinue = triggerResult.optString("isContinue", "false")
                // The raw isContinue string is stored for each interrupted trigger and defaults to
                // "false" when the field is absent.
                interrupt[trigger] = isContinue
            } else {
                pass.add(trigger)
            }
        }
        // For example, data {"demo01":{"isTrigger":"true","isContinue":"false"}} with triggers
        // demo01 and demo02 gives pass [demo02] and interrupt {demo01: "false"}.
        callback?.onInterrupt(pass, interrupt, msg)
    }
}
