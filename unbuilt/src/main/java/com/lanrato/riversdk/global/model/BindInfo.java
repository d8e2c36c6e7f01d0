/*
 * Holds a user's account-binding data: the per-platform bind records, the list of supported
 * platform codes, a login path and the user info of type d. Fields are public and also exposed
 * through getters and setters. The short string constants are the platform codes.
 */
package com.lanrato.riversdk.global.model;

import java.util.List;

/**
 * 描述：绑定帐号信息 </br>
 */
public class BindInfo {
    public List<PlatBindInfo> bind_info;
    public List<String> bind_support;
    public String loginPath;
    public d userInfo;
    //绑定平台
    public static final String FACEBOOK = "fb";
    public static final String GOOGLEPLAY = "gp";
    public static final String MIGRATE_CODE = "mg";
    public static final String ANYNOMOUS = "am";
    public static final String VK = "vk";
    public static final String TWITTER = "tw";
    public static final String LINE = "ln";
    public static final String HUAWEI = "hw";
    public static final String GAMECENTER = "gc";
    public static final String NAVER = "nv";

    /**
     * The no-argument constructor leaves every field null.
     */
    public BindInfo()
    {

    }

    public List<PlatBindInfo> getBind_info() {
        return bind_info;
    }

    public void setBind_info(List<PlatBindInfo> bind_info) {
        this.bind_info = bind_info;
    }

    public List<String> getBind_support() {
        return bind_support;
    }

    public void setBind_support(List<String> bind_support) {
        this.bind_support = bind_support;
    }

    public String getLoginPath() {
        return loginPath;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    /**
     * This constructor leaves bind_support and userInfo null until their setters are called.
     */
    public BindInfo(List<PlatBindInfo> bind_info, String loginPath) {
        this.bind_info = bind_info;
        this.loginPath = loginPath;
    }

    public void setUserInfo(d userInfo)
    {
        this.userInfo = userInfo;
    }

    public d getUserInfo() {
        return userInfo;
    }
}
