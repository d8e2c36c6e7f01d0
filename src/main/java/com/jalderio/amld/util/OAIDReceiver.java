/*
 * Listener that keeps the last OAID delivered in a static field and only logs errors.
 */
package com.jalderio.amld.util;

public class OAIDReceiver implements OAIDManager.AppIdsUpdater {

    /**
     * Stays "" until onReturnOAID is first called.
     */
    public static String OAID = "";

    @Override
    public void onReturnOAID(String oaid) {
        Logger.d("获取OAID：" + oaid, false);
        OAID = oaid;
    }

    @Override
    public void onError(String errorMsg) {
        Logger.d("获取OAID失败：" + errorMsg, false);
    }

}
