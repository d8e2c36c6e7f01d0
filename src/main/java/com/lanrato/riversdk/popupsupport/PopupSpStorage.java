package com.lanrato.riversdk.popupsupport;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A popup manager's records on disk (one preferences file per manager): when a popup was last
 * shown (overall and per TCA action), how many were shown today, the days the user chose to hide
 * them, and the deep-link signs already used.
 */
public class PopupSpStorage {

    private final String name;

    public PopupSpStorage(String name) {
        this.name = name;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLastPopupTime(Context context) {
        return sp(context).getLong("lastPopupTime", 0L);
    }

    public long getStrategyLastPopupTime(Context context, String tcaActionId) {
        return sp(context).getLong("lastPopupTime_" + tcaActionId, 0L);
    }

    /** Records a popup shown at the time, overall and for its action. */
    public void saveLastPopupTime(Context context, long time, String tcaActionId) {
        sp(context).edit().putLong("lastPopupTime", time).putLong("lastPopupTime_" + tcaActionId, time).apply();
    }

    public int getPopupCount(Context context) {
        return sp(context).getInt("popupCount", 0);
    }

    public void setPopupCount(Context context, int count) {
        sp(context).edit().putInt("popupCount", count).apply();
    }

    public int getGlobalHideDays(Context context) {
        return sp(context).getInt("hideDays", 0);
    }

    public void setGlobalHideDays(Context context, int days) {
        sp(context).edit().putInt("hideDays", days).apply();
    }

    public int getStrategyHideDays(Context context, String tcaActionId) {
        return sp(context).getInt("hideDays_" + tcaActionId, 0);
    }

    public void setStrategyHideDays(Context context, String tcaActionId, int days) {
        sp(context).edit().putInt("hideDays_" + tcaActionId, days).apply();
    }

    /** Whether the deep link whose hash this is was already used. */
    public boolean isSignUsed(Context context, String signHash) {
        return sp(context).getBoolean("signUsed_" + signHash, false);
    }

    public void markSignUsed(Context context, String signHash, boolean used) {
        sp(context).edit().putBoolean("signUsed_" + signHash, used).apply();
    }
}
