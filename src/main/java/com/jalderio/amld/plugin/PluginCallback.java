/*
 * A static bridge from Java to the Unity scene. Each public method turns an SDK or platform event
 * into a call of a named method on the Unity GameObject "GameEnter", carrying one string, and most
 * also log the message through Logger. Non-string values are turned into text first, and events
 * with no data send an empty string. All sends go through Sendunitydata, which logs link errors
 * and exceptions and swallows them instead of throwing to the caller.
 */
package com.jalderio.amld.plugin;

import com.jalderio.amld.util.Logger;
import com.unity3d.player.UnityPlayer;

public class PluginCallback {

    /**
     * Sent with an empty payload, so the Unity handler receives "".
     */
    public static void Sendunity3dSDKInitSuccess()    {
        Sendunitydata("OnInitAndroid", "");
    }

    public static void Sendunity3dInputString(String data)    {
        Logger.d((new StringBuilder("send message to Unity3D, message data=")).append(data).toString(), false);
        Sendunitydata("OnInputString", data);
    }

    public static void Sendunity3dLoginData(String data)    {
        Logger.d("send message to Unity3D, OnReceiveLogin", false);
        Sendunitydata("OnReceiveLogin", data);
    }

    public static void Sendunity3dChangeAccount(String data)    {
        Logger.d("send message to Unity3D, OnReceiveChangeAccount", false);
        Sendunitydata("OnReceiveChangeAccount", data);
    }

    /**
     * The log line names OnReceiveChangeAccount, but the Unity method called is
     * OnReceiveSwitchAccount.
     */
    public static void Sendunity3dSwithAccount(String data)    {
        Logger.d("send message to Unity3D, OnReceiveChangeAccount", false);
        Sendunitydata("OnReceiveSwitchAccount", data);
    }

    public static void Sendunity3dCancelLogin()    {
        Logger.d("send message to Unity3D, OnReceiveCancelLogin", false);
        Sendunitydata("OnReceiveCancelLogin", "");
    }

    public static void Sendunity3dLogout()    {
        Logger.d("send message to Unity3D, OnReceiveLogout", false);
        Sendunitydata("OnReceiveLogout", "");
    }

    public static void Sendunity3dNetChange(String data)    {
        Logger.d("send message to Unity3D, OnNetChange", false);
        Sendunitydata("OnNetChange", data);
    }

    public static void Sendunity3dOrientChange(String data)    {
        Sendunitydata("OnReceiveOrientChange", data);
    }

    public static void Sendunity3dScreenShot()    {
        Logger.d("send message to Unity3D, OnCreateScreenShot", false);
        Sendunitydata("OnCreateScreenShot", "");
    }

    public static void Sendunity3dPermission(String data)    {
        Logger.d("send message to Unity3D, GetPhonePermission", false);
        Sendunitydata("GetPhonePermission", data);
    }

    public static void Sendunity3dLog(String data)    {
        Sendunitydata("GetLog", data);
    }

    /**
     * The result and the flag are joined with a double underscore, so data "order1" with flag true
     * becomes "order1__true", and the receiver has to split on "__".
     */
    public static void Sendunity3dChargeResult(String data, boolean flag)    {
        Logger.d("send message to Unity3D, OnReceiveChargeResult", false);
        Sendunitydata("OnReceiveChargeResult", new StringBuilder().append(data).append("__").append(String.valueOf(flag)).toString());
    }

    /**
     * The int is sent as decimal text, so 3 becomes "3".
     */
    public static void Sendunity3dSetDownloadState(int state)    {
        Logger.d((new StringBuilder("send message to Unity3D, SetDownloadState : ")).append(state).toString(), false);
        Sendunitydata("SetDownloadState", String.valueOf(state));
    }

    public static void Sendunity3dDensityDpiChanged(String data)    {
        Logger.d("send message to Unity3D, Sendunity3dDensityDpiChanged", false);
        Sendunitydata("OnAndroidDensityDpiChanged", data);
    }

    public static void Sendunity3dListenAuthFail(String data)    {
        Logger.d("send message to Unity3D, Sendunity3dListenAuthFail", false);
        Sendunitydata("AuthResultFail", data);
    }

    public static void Sendunity3dGetPhoneShareResult(String data)    {
        Logger.d("send message to Unity3D, GetPhoneShareResult", false);
        Sendunitydata("GetPhoneShareResult", data);
    }

    /**
     * The boolean arrives in Unity as the text "true" or "false".
     */
    public static void Sendunity3dLiveShowRoomOpen(boolean flag)    {
        Logger.d("send message to Unity3D, LiveShowRoomOpen", false);
        Sendunitydata("LiveShowRoomOpen", String.valueOf(flag));
    }

    public static void Sendunity3dLiveShowRoomClose()    {
        Logger.d("send message to Unity3D, LiveShowRoomClose", false);
        Sendunitydata("LiveShowRoomClose", "");
    }

    public static void Sendunity3dLiveShowRoomVoiceChange(boolean flag)    {
        Logger.d("send message to Unity3D, LiveShowRoomVoiceChange", false);
        Sendunitydata("LiveShowRoomVoiceChange", String.valueOf(flag));
    }

    /**
     * Every sender passes through here. It calls the given method on the GameObject named
     * GameEnter with data as the only string argument, and returns nothing to the caller.
     */
    static void Sendunitydata(String method, String data)    {
        try   {
            UnityPlayer.UnitySendMessage("GameEnter", method, data);
        }
        catch(UnsatisfiedLinkError error)        {
            Logger.d((new StringBuilder("xxxxxxxxxxxxxx Sendunitydata UnsatisfiedLinkError:")).append(error.toString()).toString(), false);
        }
        catch(Exception exception)        {
            Logger.d((new StringBuilder("send message to Unity3D error:")).append(method).toString(), false);
        }
    }

    public static void Sendunity3dUpdateShopData(String data)
    {
        Logger.d("send message to Unity3D, UpdateShopDataResult="+data, false);
        Sendunitydata("OnUpdateShopData", data);
    }

    // 给Unity发送重要权限
    public static void Sendunity3dSpecialPermission(String data)
    {
        Logger.d("send message to Unity3D, OnSpecialPermission="+data, false);
        Sendunitydata("OnSpecialPermission", data);
    }

    // SDK打开网页的回调
    public static void Sendunity3dSdkOpenWebView(String data){
        Logger.d("send message to Unity3D, OnSdkOpenWebView="+data, false);
        Sendunitydata("OnSdkOpenWebView", data);
    }

    // 推送回调
    public static void Sendunity3dSdkReceiveGeTuiClientId(String data){
        Logger.d("send message to Unity3D, OnReceiveGeTuiClientId="+data, false);
        Sendunitydata("OnReceiveGeTuiClientId", data);
    }

    // 按钮点击事件
    public static void Sendunity3dSdkSetButtonData(String data){
        Logger.d("send message to Unity3D, OnUpdataSdkButton="+data, false);
        // The Unity method called here is OnReceiveSdkAndroidButtonClick, not the label used in
        // the log line above.
        Sendunitydata("OnReceiveSdkAndroidButtonClick", data);
    }
}
