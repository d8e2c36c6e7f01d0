/*
 * Checks that asking the manager for device ids delivers a non-empty id to the receiver's static
 * OAID field, and that the manager stores the same id under KEY_DEVICE_OAID.
 */
package com.jalderio.amld.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OAIDManagerTest {

    @Test
    public void idReachesTheReceiverAndIsCached() {
        OAIDManager manager = OAIDManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getDeviceIds(new OAIDReceiver());
        // Runs the tasks queued on the main looper so that a delivery posted there reaches the
        // receiver before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        String oaid = OAIDReceiver.OAID;
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, OAIDManager.getString(RuntimeEnvironment.getApplication(), "KEY_DEVICE_OAID", ""));
    }
}
