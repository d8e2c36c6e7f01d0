/*
 * Handles a popup's requests to query product details and to start an in-app purchase. Each entry
 * point parses the JSON string it is given and checks it. A bad request is tracked through
 * popupMgr and answered either by a JS callback or by a toast. A good request goes to
 * context.presenter, whose reply is passed unchanged to the JS method named by "callback".
 * parseResult runs JSON parsing and the callback check, then the overridable parsePurchaseInfo and
 * isPurchaseValid, so subclasses change only field parsing and checks. This class assigns error
 * codes -16 through -21.
 */
package com.lanrato.riversdk.popupiap

import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.common.utils.ToastUtil
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.iapactivity.IAPActivityStrategy
import com.lanrato.riversdk.iapactivity.IAPActivityStrategyContext
import com.lanrato.riversdk.iapactivity.NormalIAPActivityStrategy.PurchaseValidationResult
import com.lanrato.riversdk.util.StringUtils
import org.json.JSONObject

/**
 * 弹购内购策略实现
 * 实现 startInAppPurchase 方法，处理弹购场景的内购逻辑
 */
open class PopupIapStrategy : IAPActivityStrategy {

    private val logTag = "PopupIAPActivityStrategy"

    /**
     * Parses the params and queries product details. The result is returned to JS through the
     * "callback" method named in the params.
     */
    override fun queryProductDetails(context: IAPActivityStrategyContext, jsonParams: String?) {
        LogHelper.i(logTag, "queryProductDetails tcaActionId=${context.triggerPopupInfo?.tcaActionId} jsonParams = $jsonParams")

        // A null string, an empty string and malformed JSON all become null here, so one branch
        // handles all three.
        val paramsJson = if (!jsonParams.isNullOrEmpty()) {
            try {
                JSONObject(jsonParams)
            } catch (e: Exception) {
                e.printStackTrace()
                LogHelper.e(logTag, "queryProductDetails error = $e")
                null
            }
        } else null

        if (paramsJson == null) {
            // No callback name is known yet, so the failure goes through popupMgr instead of
            // callbackToJS; the !! throws if triggerPopupInfo is absent.
            context.popupMgr?.trackShowFailedAndCallback(context.triggerPopupInfo!!, -16, "非法JSON参数！", mutableMapOf("jsonParams" to (jsonParams ?: "")))
            return
        }

        val callbackMethod = paramsJson.optString("callback")
        val productIds = paramsJson.optString("productId")
        val purchaseType = paramsJson.optString("purchaseType")

        when {
            // The callback is checked first because without it there is no JS method to answer; a
            // missing productId gets both tracking and a JS error reply.
            callbackMethod.isEmpty() -> {
                LogHelper.w(logTag, "queryProductDetails tcaActionId=${context.triggerPopupInfo?.tcaActionId} callbackMethod is empty!")
                context.popupMgr?.trackShowFailedAndCallback(context.triggerPopupInfo!!, -17, "参数不完整，缺少必要参数！", mutableMapOf("jsonParams" to (jsonParams ?: "")))
                return
            }
            productIds.isEmpty() -> {
                LogHelper.w(logTag, "queryProductDetails tcaActionId=${context.triggerPopupInfo?.tcaActionId} productIds is empty!")
                reportPurchaseError(context, -17, "参数不完整，缺少必要参数！", jsonParams)
                val errorResponse = context.buildErrorResponse(-17, "参数不完整，缺少必要参数！")
                context.callbackToJS("queryProductDetails", callbackMethod, errorResponse)
                return
            }
            else -> {
                val presenter = context.presenter
                // purchaseType is passed as the raw string, empty when absent, unlike
                // parsePurchaseInfo, which maps it to 1 or 2.
                presenter.queryProductDetails(context.activity, callbackMethod, purchaseType, productIds) { state, msg ->
                    try {
                        val resultJson = JSONObject(msg)
                        val result = resultJson.optString("result")
                        // The default -18 stays when "result" is missing or not an integer, e.g.
                        // "result":"ok" is reported as -18.
                        var resultInt = -18
                        try {
                            resultInt = result.toInt()
                        } catch (_: Exception) {
                        }
                        // Only result 1 counts as success; any other value is tracked, but msg is
                        // still forwarded unchanged to JS.
                        if (resultInt != 1) {
                            val errorMsg = resultJson.optString("msg")
                            reportPurchaseError(context, resultInt, errorMsg, jsonParams)
                        }
                        context.callbackToJS("queryProductDetails", callbackMethod, msg)
                    } catch (e: Exception) {
                        // If msg is not JSON, the failure is reported as -18 with the exception
                        // text, and the raw msg is still sent, so JS always gets a reply.
                        e.printStackTrace()
                        LogHelper.e(logTag, "queryProductDetails tcaActionId=${context.triggerPopupInfo?.tcaActionId} callback error:$e")
                        reportPurchaseError(context, -18, e.toString(), jsonParams)
                        context.callbackToJS("queryProductDetails", callbackMethod, msg)
                    }
                }
            }
        }
    }

    override fun startInAppPurchase(context: IAPActivityStrategyContext, jsonParams: String?) {
        LogHelper.i(logTag, "startInAppPurchase tcaActionId=${context.triggerPopupInfo?.tcaActionId} jsonParams=$jsonParams")

        // 参数校验（子类可覆写验证逻辑）
        val validationResult = parseResult(jsonParams)
        
        // On failure the error is tracked, then answered by JS callback or toast; e.g. code -20
        // gives a message starting with "[-20]" followed by the localized string.
        if (validationResult.isFailure) {
            LogHelper.i(logTag, "startInAppPurchase purchase params invalid! errorCode:${validationResult.errorCode} errorMsg:${validationResult.errorMsg}")
            LogHelper.i(logTag, "startInAppPurchase purchaseInfo:${validationResult.purchaseInfo}")

            // 上报内购错误
            reportPurchaseError(context, validationResult.errorCode, validationResult.errorMsg, jsonParams)
            
            val toastMsg = "[${validationResult.errorCode}]${ResourceUtils.getString(context.activity, "r1_gp_billing_exception")}"
            // callbackMethod is empty when parsing failed (-19) or "callback" was missing (-20),
            // so only a toast can be shown then.
            if (validationResult.callbackMethod.isNotEmpty()) {
                // 回调失败
                val errorResponse = context.buildErrorResponse(validationResult.errorCode, toastMsg)
                context.callbackToJS("startInAppPurchase", validationResult.callbackMethod, errorResponse)
            } else {
                // 提示错误：出醒目的Toast提示
                ToastUtil.toastByData(context.activity, toastMsg)
            }
            // Returning here keeps the presenter from being called with a null purchaseInfo.
            return
        }

        try {
            val presenter = context.presenter
            // The success branch of parseResult always carries a built purchaseInfo, which the !!
            // relies on; the presenter's state is ignored and only msg goes to JS.
            presenter.startInAppPurchase(context.activity, validationResult.callbackMethod, validationResult.purchaseInfo!!) { state, msg ->
                context.callbackToJS("startInAppPurchase", validationResult.callbackMethod, msg)
            }
        } catch (e: Exception) {
            // Only exceptions thrown while starting the purchase land here; tracking gets the
            // exception text, while JS gets code -21 and the localized message.
            e.printStackTrace()
            LogHelper.e(logTag, "startInAppPurchase tcaActionId=${context.triggerPopupInfo?.tcaActionId} callback error:$e")
            var resultMsg = "[-21]" + ResourceUtils.getString(context.activity, "r1_gp_billing_exception")
            val errorResponse = context.buildErrorResponse(-21, resultMsg)
            reportPurchaseError(context, -21, e.toString(), jsonParams)
            context.callbackToJS("startInAppPurchase", validationResult.callbackMethod, errorResponse)
        }
    }

    /**
     * 解析并校验弹购内购参数
     * 默认提供三步验证：
     * 1. JSON 解析
     * 2. 回调方法检查
     * 3. 购买信息构建和字段完整性检查
     * @param jsonParams 内购参数 JSON 字符串
     * @return 校验结果对象
     */
    override fun parseResult(jsonParams: String?): PurchaseValidationResult {
        // Step 1: JSON解析检查
        if (jsonParams.isNullOrEmpty()) {
            // A null or empty string and unparseable JSON share code -19 and an empty callback
            // name.
            LogHelper.w(logTag, "validateAndBuildPurchaseInfo jsonParams is empty!")
            return PurchaseValidationResult.failure("", -19, "非法JSON参数！")
        }
        
        val inputJson = try {
            JSONObject(jsonParams)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.e(logTag, "validateAndBuildPurchaseInfo Exception = $e")
            return PurchaseValidationResult.failure("", -19, "非法JSON参数！")
        }
        
        // Step 2: 回调方法检查
        val callbackMethod = inputJson.optString("callback")
        if (callbackMethod.isEmpty()) {
            // The callback name is empty here, so callers treat this -20 like -19 and fall back to
            // a toast.
            LogHelper.w(logTag, "validateAndBuildPurchaseInfo callbackMethod is empty!")
            return PurchaseValidationResult.failure(callbackMethod, -20, "参数不完整，缺少必要参数！")
        }
        
        // Step 3: 构建购买信息（默认实现，子类可覆写）
        val purchaseInfo = parsePurchaseInfo(inputJson)
        
        // Step 4: 购买信息校验（子类可覆写）
        if (!isPurchaseValid(purchaseInfo)) {
            // isPurchaseValid is open, so a subclass's extra checks decide this branch.
            LogHelper.w(logTag, "validateAndBuildPurchaseInfo purchaseInfo validation failed: $purchaseInfo")
            // Same -20 code as a missing callback, but callbackMethod is now known, so the caller
            // can reply to JS.
            return PurchaseValidationResult.failure(callbackMethod, -20, "参数不完整，缺少必要参数！")
        }
        
        return PurchaseValidationResult.success(callbackMethod, purchaseInfo)
    }

    /**
     * 解析JSON参数为PurchaseInfo对象（供子类覆写）
     * 默认实现为弹购场景的解析逻辑
     * @param params JSON对象
     * @return PurchaseInfo对象
     */
    override fun parsePurchaseInfo(params: JSONObject): PurchaseInfo {
        // Only the string "2" gives type 2; any other value, including an absent key, gives 1.
        val purchaseType = if ("2" == params.optString("purchaseType")) 2 else 1
        // Role and server fields come from the UserInformation singleton, not the params, so empty
        // role state fails isPurchaseValid.
        val purchaseInfo = PurchaseInfo().apply {
            channelSource = "popup"
            this.purchaseType = purchaseType
            // optString gives "" for missing keys, and isPurchaseValid then rejects that.
            productId = params.optString("productId")
            cpProductId = params.optString("cpProductId")
            remark = params.optString("remark")
            roleId = UserInformation.getInstance().roleId
            roleLevel = UserInformation.getInstance().roleLevel
            roleName = UserInformation.getInstance().roleName
            serverId = UserInformation.getInstance().serverId
            activityId = params.optString("activityId")
            tcaActionId = params.optString("tcaActionId")
        }
        return purchaseInfo
    }

    /**
     * 检查PurchaseInfo字段完整性（供子类覆写）
     * 默认实现为弹购场景的校验逻辑：检查所有必填字段
     * @param purchaseInfo PurchaseInfo对象
     * @return true表示校验通过，false表示失败
     */
    override fun isPurchaseValid(purchaseInfo: PurchaseInfo): Boolean {
        // All six fields must be non-empty; remark and purchaseType are not checked.
        return StringUtils.isNotEmpty(purchaseInfo.roleId) &&
               StringUtils.isNotEmpty(purchaseInfo.serverId) &&
               StringUtils.isNotEmpty(purchaseInfo.productId) &&
               StringUtils.isNotEmpty(purchaseInfo.cpProductId) &&
               StringUtils.isNotEmpty(purchaseInfo.activityId) &&
               StringUtils.isNotEmpty(purchaseInfo.tcaActionId)
    }

    /**
     * 上报内购错误（准备 productId + 调用 popupMgr）
     * @param context 策略上下文
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param originalJsonParams 原始 JSON 参数（用于提取 productId 和补充 extParams）
     */
    private fun reportPurchaseError(context: IAPActivityStrategyContext, errorCode: Int, errorMsg: String, originalJsonParams: String?) {
        // 从原始参数中提取 productId
        val productId = try {
            // The raw string is parsed again; missing or malformed input yields an empty
            // productId, so the error is still tracked.
            if (!originalJsonParams.isNullOrEmpty()) {
                JSONObject(originalJsonParams).optString("productId")
            } else ""
        } catch (e: Exception) {
            ""
        }
        
        // When popupMgr is null, nothing is tracked and the arguments, including the !! and the
        // map writes, are never evaluated.
        context.popupMgr?.trackPopupShowFailed(
            context.triggerPopupInfo!!.eventName,
            context.triggerPopupInfo!!.eventValue,
            context.triggerPopupInfo!!.tcaActionId,
            errorCode,
            errorMsg,
            context.triggerPopupInfo!!.extParams.apply {
                // These two keys overwrite any same-named entries in the map that extParams
                // returns.
                put("productId", productId)
                put("jsonParams", originalJsonParams ?: "")
            }
        )
    }
}
