/*
 * Implementers override only the screen transitions they react to; other calls do nothing.
 */
package com.lanrato.riversdk.login

/**
 * 登录界面切换的回调接口，默认实现为空
 */
interface LoginView {
    fun showLoginView(){}

    fun showPhoneLoginView(){}

    fun showEmailLoginView(){}

    fun showRegisterView(){}

    fun onBackPressed(){}
}
