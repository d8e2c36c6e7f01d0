/*
 * Checks that the connectivity receiver reports each network state to the game as a code on every
 * broadcast, but toasts only when the state differs from the last one.
 */
package com.jalderio.amld.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalderio.amld.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConnectListenerTest {
    @Rule public UnityMessages unity = new UnityMessages();

    private void network(Context context, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void stateChangesReachUnityAndToastOnlyOnChange() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Set before any broadcast, so the listener works against this test's activity.
        UnityPlayer.currentActivity = activity;
        ConnectListener listener = new ConnectListener();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        network(activity, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        listener.onReceive(activity, change);
        // The same Wi-Fi state again is still reported but does not toast.
        listener.onReceive(activity, change);
        network(activity, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        listener.onReceive(activity, change);
        network(activity, null);
        // With no active network, the state is read again through InitNetState rather than a
        // broadcast.
        ConnectListener.InitNetState();
        // The toasts are shown through main-looper tasks, so the looper must run before counting
        // them.
        shadowOf(Looper.getMainLooper()).idle();

        // Wi-Fi gives "3", mobile "2" and no network "1".
        assertEquals(Arrays.asList("3", "3", "2", "1"), unity.payloads("OnNetChange"));
        // Three toasts: Wi-Fi, mobile and no network; the repeated Wi-Fi broadcast adds none.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("當前無網路連接", ShadowToast.getTextOfLatestToast());
    }
}
