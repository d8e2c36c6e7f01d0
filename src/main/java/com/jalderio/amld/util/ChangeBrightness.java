/*
 * Runnable that applies its brightness field to the current Unity activity's window as that
 * window's screen brightness.
 */
package com.jalderio.amld.util;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class ChangeBrightness implements Runnable {
    public int brightness;

    @Override
    public void run() {
        Activity activity = UnityPlayer.currentActivity;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // scale 0..255 to 0..1
        lp.screenBrightness = (brightness * 0.003921569F);
        activity.getWindow().setAttributes(lp);
    }
}
