/*
 * Stand-in for the device identifier service (MSA OAID SDK). It answers as the service does on a
 * supported device: the ids arrive later on the main thread, and the call returns the
 * "asynchronous, wait for the result" code. The ids are derived from the device's ANDROID_ID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static final int INIT_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String seed = context.getPackageName() + ":" + androidId;
        final IdSupplier supplier = new IdSupplier() {
            public String getOAID() {
                return UUID.nameUUIDFromBytes(("oaid:" + seed).getBytes()).toString();
            }

            public String getVAID() {
                return UUID.nameUUIDFromBytes(("vaid:" + seed).getBytes()).toString();
            }

            public String getAAID() {
                return UUID.nameUUIDFromBytes(("aaid:" + seed).getBytes()).toString();
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.OnSupport(true, supplier);
            }
        });
        return INIT_RESULT_DELAY;
    }
}
