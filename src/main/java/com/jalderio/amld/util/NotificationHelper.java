/*
 * Posts notifications that open UnityTestActivity when tapped, and resolves resource ids by name
 * within the app package. It also turns bracket color markup into HTML font tags. A static counter
 * gives each notification its own id, so new ones stack rather than replace earlier ones.
 */
package com.jalderio.amld.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalderio.amld.myactivity.UnityTestActivity;

public class NotificationHelper {

	public static final int	NOTIFICATION_ID	= 1200;
	static final String CHANNEL_ID = "amld_notification_channel";
    /**
     * Offset added to NOTIFICATION_ID, giving 1200, 1201, 1202 and so on. It resets when the
     * process restarts.
     */
    static  int curIndex = 0;
	public static void SendNotification(Context context, String title,String message) {
		try {
			Intent notificationIntent = new Intent(context, UnityTestActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, whose extras are updated on each call.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Logger.d("title:"+title+"message"+ message, false);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
			notificationBuilder.setContentTitle(title).setContentText(message).setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis()).setTicker("有新消息")
                    .setOngoing(false)
                    .setSmallIcon(GetdrawableByName("app_icon", context));

			Notification notification = notificationBuilder.build();
			// Set after build(), so these values take effect directly on the built notification.
			notification.defaults = Notification.DEFAULT_SOUND;
            //通知属性：点击之后自动消失
            notification.flags=Notification.FLAG_AUTO_CANCEL ;

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// On Android 8 and later the channel must exist before notify. Re-creating a channel
			// with the same id has no further effect.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "amld", NotificationManager.IMPORTANCE_DEFAULT));
			}
			notificationManager.notify(NOTIFICATION_ID + curIndex, notification);
            curIndex++;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static int GetLayoutIdByName(String name, Context context) {
		return getIdByName(name, "layout", context);
	}

	public static int GetdrawableByName(String name, Context context) {
		return getIdByName(name, "drawable", context);
	}

	public static int GetIdByName(String name, Context context) {
		return getIdByName(name, "id", context);
	}

	/**
	 * Looks up the resource by name and type in the app's own package; it returns 0 when nothing
	 * matches.
	 */
	static int getIdByName(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());

	}

    /**
     * "[-]" must be replaced first, or the "[" rule would consume it. Example: "[ff0000]Hi[-]"
     * becomes "[ff0000]Hi</font>", then "<font color=\"#ff0000]Hi</font>", then "<font
     * color=\"#ff0000\">Hi</font>".
     */
    public static String getDate(String fromStr)
    {
        Logger.d("notification before:"+fromStr,false);
        String str = fromStr.replace("[-]","</font>");
        str = str.replace("[","<font color=\"#");
        str = str.replace("]","\">");
        Logger.d("notification after:"+str,false);

        return str;
    }
}
