/*
 * Before the base SDK application starts, deletes the SoUpdate and il2cpp folders under the files
 * directory whenever the installed versionName differs from the one stored in the "amld"
 * preferences. It records the new version and then initializes Firebase.
 */
package com.jalderio.amld.myactivity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;
import com.lanrato.riversdk.core.RiverSDKApplication;
import com.jalderio.amld.util.DeleteFileUtil;
import com.jalderio.amld.util.Logger;

public class CustomApplication extends RiverSDKApplication {
	private SharedPreferences preferences;

	@Override
	public void onCreate() {
        // Runs before super.onCreate, so the folders are gone before the base class's startup code
        // runs.
        DeleteDllByUpgradeApk();
		super.onCreate();
		FirebaseApp.initializeApp(this);
	}

	// 版本变化时删除旧的补丁目录
	void DeleteDllByUpgradeApk() {
		preferences = getSharedPreferences("amld", MODE_PRIVATE);
		String last = preferences.getString("lastversion", "");
		String cur = GetAppVersion();
		Logger.d("----lastversion:" + last, false);
		Logger.d("----curversion:" + cur, false);
		if (!cur.equals(last)) {
			DeleteFileUtil
					.delFolder(getFilesDir() + "/SoUpdate");
			DeleteFileUtil.delFolder(getFilesDir()
					+ "/il2cpp");
			// commit writes synchronously, so the version is saved before startup continues. On
			// first launch the stored value is empty, so the folders are cleared once.
			preferences.edit().putString("lastversion", cur).commit();
		}
	}

	public String GetAppVersion() {
		String currentversion = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			currentversion = packInfo.versionName;
		} catch (Exception e) {
		}
		// Returns an empty string when the package lookup fails.
		return currentversion;
	}
}
