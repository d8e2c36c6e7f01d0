/*
 * Detects the active network type and reports it to Unity as a code string: "1" for none, "2" for
 * mobile, "3" for Wi-Fi or wired. Both the static InitNetState and the broadcast callback
 * onReceive run the same classification. They share the static nowNetStateTips, so a toast appears
 * only when the type differs from the last one seen, while Unity receives the code on every call.
 * The toast text is hard-coded in Chinese.
 */
package com.jalderio.amld.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalderio.amld.plugin.PluginCallback;
import com.unity3d.player.UnityPlayer;

public class ConnectListener  extends BroadcastReceiver {

    /**
     * Last announced state (1 none, 2 mobile, 3 Wi-Fi, 4 wired), used only to suppress repeated
     * toasts. It starts at 0, so the first check always shows a toast.
     */
    static int nowNetStateTips;

    /**
     * Probes the connection on demand through UnityPlayer.currentActivity, so it needs a live
     * Unity activity. It mirrors onReceive but does not log the type name.
     */
    public static void InitNetState()
    {
        Activity activity=  UnityPlayer.currentActivity;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo, or one that reports itself unavailable, falls to the else branch and
        // is treated as no connection.
        if(networkInfo != null && networkInfo.isAvailable()){
            switch(networkInfo.getType()){
                case ConnectivityManager. TYPE_WIFI:
                    Logger.d("nownetstate:3", false);
                    // The toast fires only on a change of state. For example, two Wi-Fi broadcasts
                    // in a row give one toast but two "3" messages to Unity.
                    if (nowNetStateTips != 3)
                    {
                        ToastUtil.ShowToast("正在使用Wifi網路");
                        nowNetStateTips = 3;
                    }
                    // Sent even when the state is unchanged, so Unity gets a report on each call.
                    PluginCallback.Sendunity3dNetChange("3");
                    break;
                case ConnectivityManager. TYPE_MOBILE:
                    Logger.d("nownetstate:2", false);
                    if (nowNetStateTips != 2) {
                        ToastUtil.ShowToast("正在使用移動網路");
                        nowNetStateTips = 2;
                    }
                    PluginCallback.Sendunity3dNetChange("2");
                    break;
                // The wired case keeps its own tip state 4, so switching between Wi-Fi and wired
                // still shows a toast.
                case ConnectivityManager. TYPE_ETHERNET:
                    Logger.d("nownetstate:4", false);
                    if (nowNetStateTips != 4) {
                        ToastUtil.ShowToast("正在使用有線網路");
                        nowNetStateTips = 4;
                    }
                    PluginCallback.Sendunity3dNetChange("3");
                    break;
                // Any other available type, such as Bluetooth or VPN, is reported as "1", the same
                // code as no connection.
                default:
                    Logger.d("nownetstate:1", false);
                    if (nowNetStateTips != 1) {
                        ToastUtil.ShowToast("當前無網路連接");
                        nowNetStateTips = 1;
                    }
                    PluginCallback.Sendunity3dNetChange("1");
                    break;
            }
        }
        else
        {
            Logger.d("nownetstate:1", false);
            if (nowNetStateTips != 1) {
                ToastUtil.ShowToast("當前無網路連接");
                nowNetStateTips = 1;
            }
            PluginCallback.Sendunity3dNetChange("1");
        }
    }



    /**
     * Handles connectivity broadcasts, classifying the network with the same rules and the shared
     * nowNetStateTips as InitNetState.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early without logging or notifying Unity when the context is null.
        if(context == null){
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isAvailable()){
            // Logs the platform's type name, which helps trace types that fall into the default
            // branch.
            Logger.d("nownetstatename:" + networkInfo.getTypeName(), false);
            switch(networkInfo.getType()){
                case ConnectivityManager. TYPE_WIFI:
                    Logger.d("nownetstate:3", false);
                    if (nowNetStateTips != 3)
                    {
                        ToastUtil.ShowToast("正在使用Wifi網路");
                        nowNetStateTips = 3;
                    }
                    PluginCallback.Sendunity3dNetChange("3");
                    break;
                case ConnectivityManager. TYPE_MOBILE:
                    Logger.d("nownetstate:2", false);
                    if (nowNetStateTips != 2) {
                        ToastUtil.ShowToast("正在使用移動網路");
                        nowNetStateTips = 2;
                    }
                    PluginCallback.Sendunity3dNetChange("2");
                    break;
                case ConnectivityManager. TYPE_ETHERNET:
                    Logger.d("nownetstate:4", false);
                    if (nowNetStateTips != 4) {
                        ToastUtil.ShowToast("正在使用有線網路");
                        nowNetStateTips = 4;
                    }
                    PluginCallback.Sendunity3dNetChange("3");
                    break;
                default:
                    Logger.d("nownetstate:1", false);
                    if (nowNetStateTips != 1) {
                        ToastUtil.ShowToast("當前無網路連接");
                        nowNetStateTips = 1;
                    }
                    PluginCallback.Sendunity3dNetChange("1");
                    break;
            }
        }
        else
        {
            Logger.d("nownetstate:1", false);
            if (nowNetStateTips != 1) {
                ToastUtil.ShowToast("當前無網路連接");
                nowNetStateTips = 1;
            }
            PluginCallback.Sendunity3dNetChange("1");
        }
    }

}
