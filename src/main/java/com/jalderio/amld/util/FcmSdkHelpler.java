package com.jalderio.amld.util;

/**
 * Push start-up, run once after the SDK's init succeeds. The build carries no Firebase Messaging
 * client, so there is no token to register; the call is only logged.
 */
public class FcmSdkHelpler {

    public static void Init() {
        Logger.d("FcmSdkHelpler.Init: no push client in this build", false);
    }
}
