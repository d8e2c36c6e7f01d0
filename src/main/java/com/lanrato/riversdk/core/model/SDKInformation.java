package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The SDK's configuration, read once from assets/riversdk_config.json, and the device's facts
 * that requests carry. The system property "riversdk.baseUrl" points the back end elsewhere than
 * the configured "baseUrl".
 */
public class SDKInformation {

    public static final String CONFIG_FILE = "riversdk_config.json";
    public static final String BASE_URL_PROPERTY = "riversdk.baseUrl";
    private static final String PREFS = "riversdk";
    private static final String SDK_VERSION = "1";
    private static final String SDK_VERSION_NAME = "1.0.0";

    private static final SDKInformation INSTANCE = new SDKInformation();

    private JSONObject config;
    private DataBundle localConfig;

    public static SDKInformation getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return RiverSDKApplicationProxy.getContext();
    }

    private synchronized JSONObject config() {
        if (config == null) {
            try (InputStream in = context().getAssets().open(CONFIG_FILE)) {
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
            localConfig = new DataBundle();
            JSONObject values = config.optJSONObject("config");
            if (values != null) {
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    localConfig.putStringData(key, values.optString(key));
                }
            }
        }
        return config;
    }

    public DataBundle getLocalConfig() {
        config();
        return localConfig;
    }

    public DataBundle getChannelConfig() {
        return getLocalConfig();
    }

    public DataBundle getDataBundle() {
        return getLocalConfig();
    }

    public DataBundle getPublishConfig() {
        return getLocalConfig();
    }

    public String getPid() {
        return config().optString("pid");
    }

    public String getGid() {
        return config().optString("gid");
    }

    public String getChannel() {
        return config().optString("channel");
    }

    /** The store the SDK sells through, the config's "RiverSDK.PublishPlatform"; null for a store it does not know. */
    public PlatformInfo.Platform getPlatform() {
        for (PlatformInfo.Platform platform : PlatformInfo.Platform.values()) {
            if (platform.name().equalsIgnoreCase(getLocalConfig().getStringData("RiverSDK.PublishPlatform"))) return platform;
        }
        return null;
    }

    /** The language picked from the config's "languages" (kept on disk), else the config's "language". */
    public String getLanguage() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("language", config().optString("language"));
    }

    /** Picks and keeps the n-th of the config's "languages"; an n outside them changes nothing. */
    public void setLanguage(int n) {
        JSONArray languages = config().optJSONArray("languages");
        if (languages == null || n < 0 || n >= languages.length()) return;
        context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("language", languages.optString(n)).apply();
    }

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, config().optString("baseUrl"));
    }

    /** The host name that the back end's group number n stands under, or "" for none. */
    public String getHostName(int n) {
        JSONObject hosts = config().optJSONObject("hosts");
        return hosts == null ? "" : hosts.optString(String.valueOf(n));
    }

    /** A random id made on the device's first start and kept from then on. */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getDevicePlate() {
        return "android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The app's version code, or "" when the package cannot be read. */
    public String getPackageVersion() {
        try {
            return String.valueOf(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The screen's size in pixels, "WIDTHxHEIGHT". */
    public String getRatio() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /** Whether an su binary is on the device. */
    public boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public boolean isAdbEnabled() {
        return Settings.Global.getInt(context().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /** The version of Google Play services, or "" without them. */
    public String getGmsVersion() {
        try {
            return context().getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The SDK's own settings from the config block (SHOW_SDK_LOGO: "1" shows the SDK's logo on its pages;
     * allow_close_login_view: "1" lets the back key close the login chooser).
     */
    public RiverSDKSettings getRiverSDKSettings(Context context) {
        return new RiverSDKSettings(getLocalConfig().getStringData("SHOW_SDK_LOGO"),
                getLocalConfig().getStringData("allow_close_login_view"));
    }

    public static class RiverSDKSettings {
        public final String showSDKLogo;
        public final String allowCloseLoginView;

        RiverSDKSettings(String showSDKLogo, String allowCloseLoginView) {
            this.showSDKLogo = showSDKLogo;
            this.allowCloseLoginView = allowCloseLoginView;
        }
    }
}
