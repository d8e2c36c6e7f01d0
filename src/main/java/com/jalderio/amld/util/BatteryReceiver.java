package com.jalderio.amld.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the latest battery level, in percent, in a static field for polling.
 */
public class BatteryReceiver extends BroadcastReceiver {

    public static int CurBatteryLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale > 0) {
            CurBatteryLevel = level * 100 / scale;
        }
    }
}
