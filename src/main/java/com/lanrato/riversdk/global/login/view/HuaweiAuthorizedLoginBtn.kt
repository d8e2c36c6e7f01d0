/*
 * Provides a Huawei login button: it gives the Huawei user type, looks up an icon and a label by
 * resource name, and leaves the actual login to the presenter with an empty DataBundle.
 */
package com.lanrato.riversdk.global.login.view

import android.app.Activity
import android.content.Context

import com.lanrato.riversdk.base.callback.AdChannelCallback
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.presenter.PrivacyLoginPresenter

class HuaweiAuthorizedLoginBtn(context: Context, presenter: PrivacyLoginPresenter, callback: AdChannelCallback<Map<String, String>>)
    : BaseAuthorizedLoginButton(context, presenter, callback) {

    override fun getLoginType(): UserType {
        return UserType.HUAWEI_TYPE
    }

    override fun getAuthorizedAppIconResId(): Int {
        // The id is found by resource name at runtime, so renaming the drawable breaks the lookup
        // without a compile error.
        return ResourceUtils.getDrawableId(mContext, "g1_sdk_huawei_login_icon")
    }

    override fun getAuthorizedAppNameId(): Int {
        return ResourceUtils.getStringId(mContext, "g1_sdk_huawei")
    }

    override fun login(activity: Activity?, callback: AdChannelCallback<Map<String, String>>) {
        // If mPresenter is null, nothing happens and the callback is never called.
        mPresenter?.login(activity, loginType, DataBundle(), callback)
    }

}
