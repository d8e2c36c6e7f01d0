package com.jalderio.amld.util;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push start-up, run once after the SDK's init succeeds: asks Firebase Messaging for this
 * device's push token and logs it, or logs why it could not be had.
 */
public class FcmSdkHelpler {

    public static void Init() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.d("FCM token: " + task.getResult(), false);
            } else {
                Logger.d("FCM token failed: " + task.getException(), false);
            }
        });
    }
}
