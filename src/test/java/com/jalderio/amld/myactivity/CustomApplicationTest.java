/*
 * Checks that CustomApplication.onCreate deletes the SoUpdate and il2cpp folders under the files
 * directory only when the "lastversion" stored in the "amld" preferences differs from
 * GetAppVersion, and that it then stores the current version.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void patchFoldersGoOnlyWhenTheVersionChanges() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        File soUpdate = new File(app.getFilesDir(), "SoUpdate/lib");
        File il2cpp = new File(app.getFilesDir(), "il2cpp");
        assertTrue(soUpdate.mkdirs() && il2cpp.mkdirs());
        assertTrue(new File(soUpdate, "patch.so").createNewFile());

        // With no "lastversion" stored, this first onCreate leaves the folders and patch.so in
        // place.
        app.onCreate();
        assertTrue(soUpdate.exists());

        // "0.9" differs from the app version, so the second onCreate removes the whole SoUpdate
        // tree and il2cpp, and then writes the current version back.
        app.getSharedPreferences("amld", Context.MODE_PRIVATE).edit().putString("lastversion", "0.9").commit();
        app.onCreate();
        assertFalse(new File(app.getFilesDir(), "SoUpdate").exists());
        assertFalse(il2cpp.exists());
        assertEquals(app.GetAppVersion(), app.getSharedPreferences("amld", Context.MODE_PRIVATE).getString("lastversion", ""));
    }
}
