/*
 * Stand-in for the device identifier service's loader (MSA OAID SDK). There is no native part to
 * load here.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
