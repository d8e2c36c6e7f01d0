/*
 * Resolves resource ids by name and type in the host app's package through
 * Resources.getIdentifier, so the resources are found wherever the app's build put them. A name
 * that is not found gives id 0.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host app's package.
 */
public class ResourceUtils {

    private static int id(Context context, String name, String type) {
        // getIdentifier returns 0 for an unknown name or type, and that 0 is passed straight to
        // the caller.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return id(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return id(context, name, "id");
    }

    public static String getString(Context context, String name) {
        // An unknown string name reaches getString as id 0, which throws
        // Resources.NotFoundException.
        return context.getString(id(context, name, "string"));
    }

    public static int getStringId(Context context, String name) {
        return id(context, name, "string");
    }

    public static int getAnimId(Context context, String name) {
        return id(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }
}
