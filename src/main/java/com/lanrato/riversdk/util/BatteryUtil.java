/*
 * Reads the battery charge from the system battery service.
 */
package com.lanrato.riversdk.util;

import android.content.Context;
import android.os.BatteryManager;

/**
 * The device's battery.
 */
public class BatteryUtil {

    /** The battery's charge in percent. */
    public static int getBattery(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Asks the service on every call; nothing is cached.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
