/*
 * Starts a platform code scan and hands the scanned token to a subclass hook. On the first
 * startScanCode call, a PlatformHandler is created for the SCAN_CODE platform and initialised with
 * that activity. It is then reused, and each scan installs a fresh result callback before
 * executing. Success delivers a non-empty token to onTokenReceived, while failure, cancel and
 * error are only logged. The host must forward its onActivityResult here so the handler receives
 * the scan result.
 */
package com.lanrato.riversdk.core.scancode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.r1.callback.ResultCallback
import com.lanrato.riversdk.r1.platform.PlatformHandler

open class ScanCodeManager {
    private var scanner: PlatformHandler? = null

    fun startScanCode(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The handler is created once and keeps the activity from the first call; later calls
        // reuse it.
        if (scanner == null) {
            scanner = PlatformHandler()
            PlatformInfo.ensureInitialized()
            scanner?.setPlatform(PlatformInfo.Platform.SCAN_CODE)
            scanner?.init(activity)
        }
        startScan(activity, PlatformInfo.Platform.SCAN_CODE, 2)
    }

    /**
     * If the handler has not been created yet, the safe calls skip both setCallback and execute,
     * so nothing is started. Each call replaces any earlier callback.
     */
    fun startScan(activity: Activity, platform: PlatformInfo.Platform, type: Int) {
        scanner?.setCallback(object : ResultCallback<Bundle>() {
            override fun onSuccess(params: Bundle?) {
                val token = params?.getString(TOKEN_KEY)
                // A missing or empty token ends the flow here, and onTokenReceived is not called.
                if (token.isNullOrEmpty()) {
                    LogHelper.e(LOG_TAG, "scan code token is empty")
                    return
                }
                onTokenReceived(activity, token)
            }

            override fun onFailure(code: Int, msg: String?) {
                LogHelper.e(LOG_TAG, "startScanCode onFailure, code:$code,msg:$msg")
            }

            override fun onCancel() {
                LogHelper.i(LOG_TAG, "startScanCode onCancel")
            }

            override fun onError(code: Int, msg: String?, params: MutableMap<String, String>?) {
                LogHelper.e(LOG_TAG, "startScanCode onError code:$code,msg:$msg,params:${params?.toString() ?: ""}")
            }
        })?.execute(activity, type, null)
    }

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // When no handler exists yet, the result is only logged.
        scanner?.onActivityResult(activity, requestCode, resultCode, data)
        LogHelper.i(LOG_TAG, "onActivityResult")
    }

    /**
     * The default does nothing; subclasses override it to act on the scanned token.
     */
    protected open fun onTokenReceived(activity: Activity, token: String) {
    }

    protected open fun onAuthorizationResult(activity: Activity, token: String, status: AuthorizationStatus) {

    }


    /**
     * Each constant carries a string code in its status property.
     */
    enum class AuthorizationStatus(var status: String) {
        CONFIRM("3"),
        REJECT("4")
    }

    companion object {
        const val LOG_TAG = "ScanCodeManager"
        /**
         * This is the Bundle key that onSuccess reads the token from.
         */
        const val TOKEN_KEY = "SCAN_CODE_TOKEN"
    }
}
