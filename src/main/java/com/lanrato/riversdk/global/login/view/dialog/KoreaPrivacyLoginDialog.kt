/*
 * Shows a full-screen dialog with a two-column grid of login buttons built from the given list,
 * and turns a tap into a login result for the caller. The adapter binds each row and forwards
 * clicks, after its click throttle, to the dialog's onItemClick. The account button closes the
 * dialog at once and returns START_LOGIN_ACTIVITY with an empty map. Third-party buttons run the
 * presenter's login and close the dialog only on success. Whether the back key may close it comes
 * from the allow_close_login_view setting.
 */
package com.lanrato.riversdk.global.login.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrato.riversdk.base.callback.AdChannelCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.DisPlayUtil
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.login.model.UserType
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.monitor.constants.CallLoginType
import com.lanrato.riversdk.core.view.BaseDialog
import com.lanrato.riversdk.core.view.OnAbortFastClickListener
import com.lanrato.riversdk.listeners.ItemClickListener
import com.lanrato.riversdk.presenter.PrivacyLoginPresenter
import java.util.Objects

/**
 * 韩国政策移动端专用：选择登录方式登录界面
 */
class KoreaPrivacyLoginDialog(
    val activity: Activity,
    private val loginButtonInfoList: List<LoginButtonInfo>,
    private val loginCallback: AdChannelCallback<Map<String, String>>
) : BaseDialog(activity), ItemClickListener<KoreaPrivacyLoginDialog.LoginButtonInfo> {

    /**
     * Used both to record which login entry was chosen and to run the third-party logins.
     */
    private val presenter: PrivacyLoginPresenter = PrivacyLoginPresenter()
    private val rvLoginButtons: RecyclerView
    private val viewAdapter: LoginViewAdapter

    /**
     * Value type for one button: two infos are equal when user type, icon resource name and
     * app-name string key all match, and hashCode hashes the same three fields so it stays
     * consistent with equals.
     */
    class LoginButtonInfo(
        var userType: UserType,
        var iconResName: String,
        var loginAppName: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || javaClass != other.javaClass) {
                return false
            }
            other as LoginButtonInfo
            return userType == other.userType && iconResName == other.iconResName && loginAppName == other.loginAppName
        }

        override fun hashCode(): Int {
            return Objects.hash(userType, iconResName, loginAppName)
        }
    }

    /**
     * Touches outside never close the dialog; at most the back key can, depending on the setting
     * read below.
     */
    init {
        setCanceledOnTouchOutside(false)
        val contentView = LayoutInflater.from(context).inflate(
            ResourceUtils.getLayoutId(context, "g1_sdk_korea_privacy_login_layout"), null
        )

        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        rvLoginButtons = contentView.findViewById<RecyclerView>(
            ResourceUtils.getResourceId(
                context, "rv_login_buttons"
            )
        )!!
        rvLoginButtons.overScrollMode = View.OVER_SCROLL_NEVER
        rvLoginButtons.layoutManager = GridLayoutManager(context, 2)
        // The adapter takes the list as given, so list order is screen order, filled left to
        // right, two per row.
        viewAdapter = LoginViewAdapter(context, loginButtonInfoList)
        rvLoginButtons.adapter = viewAdapter
        rvLoginButtons.addItemDecoration(SpacingDecoration(context.applicationContext))
        // The adapter reads the listener when it binds a row, so it must be set here, before the
        // dialog is shown and rows are bound; a row bound without it gets no click handler.
        viewAdapter.setOnItemClickListener(this)

        setContentView(contentView)
        fullScreen()
        // 根据 allow_close_login_view 配置控制是否禁止关闭
        val allowClose = SDKInformation.getInstance().getRiverSDKSettings(context).allowCloseLoginView
        // Only the exact string "1" makes the dialog cancelable; null, empty or any other value
        // keeps the back key from closing it.
        setCancelable("1" == allowClose)
    }

    override fun onItemClick(view: View?, info: LoginButtonInfo, position: Int) {
        if (info.userType == UserType.NORMAL_TYPE) {
            // Dismissed before the callback, so the caller opens its own account login with this
            // dialog already closed.
            dismiss()
            presenter.trackCallLogin("account")
            // 用户用账号登录
            loginCallback.onSuccess(START_LOGIN_ACTIVITY, emptyMap())
        } else {
            // For third-party logins the dialog stays up while the presenter works; errors and
            // failures are passed on unchanged without dismissing, so the user can pick another
            // button.
            presenter.trackCallLogin(CallLoginType.get(info.userType))
            // 用第三方登录
            presenter.login(
                activity,
                info.userType,
                DataBundle(),
                object : AdChannelCallback<Map<String, String>> {
                    override fun onError(resultCode: Int, msg: String) {
                        loginCallback.onError(resultCode, msg)
                    }

                    override fun onFailure(resultCode: Int, msg: String) {
                        loginCallback.onFailure(resultCode, msg)
                    }

                    override fun onSuccess(resultCode: Int, extraParams: Map<String, String>) {
                        dismiss()
                        loginCallback.onSuccess(resultCode, extraParams)
                    }
                })
        }
    }

    /**
     * Spacing for the two-column grid: every item past the first row gets 20dp above it, and
     * right-column items get 10dp on the left. Example: position 3 is second row, right column, so
     * top 20dp and left 10dp; position 0 gets neither.
     */
    private class SpacingDecoration(val context: Context) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) > 1) {
                outRect.top = DisPlayUtil.dpToPx(context, 20)
            }
            if (parent.getChildAdapterPosition(view) % 2 == 1) {
                outRect.left = DisPlayUtil.dpToPx(context, 10)
            }
        }
    }

    private class ButtonViewHolder(context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tvLoginAppName: TextView = itemView.findViewById<TextView>(
            ResourceUtils.getResourceId(context, "tv_login_app_name")
        )!!
        var ivLoginIcon: ImageView = itemView.findViewById<ImageView>(
            ResourceUtils.getResourceId(context, "iv_login_app_icon")
        )!!
    }

    private class LoginViewAdapter(
        private val context: Context,
        private val buttonInfos: List<LoginButtonInfo>
    ) : RecyclerView.Adapter<ButtonViewHolder>() {
        private var itemClickListener: ItemClickListener<LoginButtonInfo>? = null

        fun setOnItemClickListener(listener: ItemClickListener<LoginButtonInfo>) {
            itemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            val buttonView = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(
                    context, "g1_sdk_korea_privacy_login_button"
                ), parent, false
            )
            return ButtonViewHolder(context, buttonView)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            // The item, and the position passed on click, come from the holder's adapter position
            // rather than the position argument.
            val info = buttonInfos[holder.adapterPosition]
            holder.tvLoginAppName.text = ResourceUtils.getString(context, info.loginAppName)
            holder.ivLoginIcon.setImageResource(
                ResourceUtils.getDrawableId(
                    context, info.iconResName
                )
            )

            // With no listener set, the row gets no click handler at all.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(object : OnAbortFastClickListener(2000) { // 2秒防抖处理

                    // Clicks that pass the throttle reach the dialog; clicks it rejects go to
                    // onClickTooFast, which only logs.
                    override fun onClickProxy(v: View) {
                        itemClickListener!!.onItemClick(
                            holder.itemView, info, holder.adapterPosition
                        )
                    }

                    override fun onClickTooFast(v: View) {
                        LogHelper.d(TAG, "${info.loginAppName} click too fast!")
                    }
                })
            }
        }

        override fun getItemCount(): Int {
            return buttonInfos.size
        }
    }

    companion object {

        private const val TAG = "KoreaPrivacyLoginView"

        @JvmField
        val START_LOGIN_ACTIVITY = 37100
    }
}
