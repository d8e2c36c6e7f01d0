/*
 * Tests of AlertActivity and NotificationHelper, each on an activity built and set up by
 * Robolectric. The OK button finishes the popup and starts UnityTestActivity. SendNotification
 * posts a notification whose channel exists. An ACTION_CLOSE_SYSTEM_DIALOGS broadcast with reason
 * "homekey" or "recentapps" finishes the popup. View ids are looked up by resource name through
 * GetIdByName.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.jalderio.amld.util.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @Test
    public void okButtonReturnsToTheGame() {
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        TextView title = activity.findViewById(NotificationHelper.GetIdByName("alertTitle", activity));
        assertEquals("amld", title.getText().toString());
        Button ok = activity.findViewById(NotificationHelper.GetIdByName("alert_ok_btn", activity));
        ok.performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityTestActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared with equals, so any extra flag on the started intent fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void notificationIsPostedOnItsChannel() {
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        NotificationHelper.SendNotification(activity, "t", "m");
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Reads the first active notification, so the line throws an index error if
        // SendNotification posted nothing. The test then requires that the notification's channel
        // id names a registered channel.
        assertNotNull(manager.getNotificationChannel(manager.getActiveNotifications()[0].getNotification().getChannelId()));
    }

    @Test
    public void homeKeyClosesThePopup() {
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // A broadcast's receiver runs on the main looper. idle() delivers it before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentAppsClosesThePopup() {
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class).setup().get();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
