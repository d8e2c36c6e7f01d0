/*
 * Both entry points first call startShare, which checks the picture file, checks that the target
 * package can take the share, and starts the share activity. startShare returns an error text, or
 * null once the activity was started. share then reports success to the callback at once.
 * shareAward instead posts the award and user data to the share-award URL, and reports success
 * only when the back end answers result 1. Every failure, local or remote, ends in
 * RiverSDKApi.fail with a message and never in onResult.
 */
package com.lanrato.riversdk.core.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.request.ServerRequester;
import com.lanrato.riversdk.url.ServerUrls;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares a local picture to a social app with a share intent addressed to the app's package. The
 * picture goes through the host app's FileProvider (authority "PACKAGE.fileprovider"). A share for
 * an award reports the award to the back end once the app has taken the share.
 */
public class SocialShareManager {

    /**
     * Success here means only that the share screen was started, not that the user finished
     * sharing.
     */
    public static void share(Activity activity, SocialType type, String text, Uri picture, SDKCallback callback) {
        String error = startShare(activity, type, text, picture);
        if (error != null) {
            RiverSDKApi.fail(callback, error);
            return;
        }
        Map<String, String> result = new HashMap<>();
        result.put("msg", "shared to " + type.getPackageName());
        callback.onResult(1, result);
    }

    public static void shareAward(Activity activity, SocialType type, final String awardId, Uri picture, String serverId,
                                  String ext1, String ext2, final SDKCallback callback) {
        // Award shares carry no text, and the back end is called only after the share activity
        // started, so a missing picture or app never reaches it.
        String error = startShare(activity, type, null, picture);
        if (error != null) {
            RiverSDKApi.fail(callback, error);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("awardId", awardId);
        bundle.putString("serverId", serverId);
        bundle.putString("ext1", ext1);
        bundle.putString("ext2", ext2);
        bundle.putString("socialType", type.name());
        // The user id and login account come from the UserInformation singleton at call time, not
        // from the caller.
        bundle.putString("userId", UserInformation.getInstance().getUserId());
        bundle.putString("loginAccount", UserInformation.getInstance().getLoginAccount());
        ServerRequester.getInstance().post(activity, ServerUrls.INSTANCE.getShareAwardUrl(), RequestEntity.obtain(bundle),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        // A missing or non-numeric result reads as 0, so any answer without result
                        // 1 fails. The back end's msg is passed on, or "bad answer" when there is
                        // none.
                        if (result.optInt("result") != 1) {
                            RiverSDKApi.fail(callback, result.optString("msg", "bad answer"));
                            return;
                        }
                        Map<String, String> award = new HashMap<>();
                        award.put("msg", result.optString("msg"));
                        // The awardId handed back is the one the caller passed, not one read from
                        // the answer.
                        award.put("awardId", awardId);
                        callback.onResult(1, award);
                    }

                    @Override
                    public void callbackError(String error) {
                        RiverSDKApi.fail(callback, error);
                    }
                });
    }

    /** Hands the picture and text to the app; returns why it could not, or null once the app took them. */
    private static String startShare(Activity activity, SocialType type, String text, Uri picture) {
        // The Uri's path is taken as a local file path. A null Uri, a Uri with no path, or a path
        // naming a directory all fail here, with the path in the message.
        String path = picture == null ? null : picture.getPath();
        if (path == null || !new File(path).isFile()) {
            return "picture not found: " + path;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(type.getPackageName());
        // Resolution is checked before FileProvider is used, so an app that is not installed is
        // reported before the file is touched.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return type.getPackageName() + " is not installed";
        }
        try {
            // FileProvider throws IllegalArgumentException for a file outside the roots set up for
            // that authority. That case becomes an error text instead of a crash.
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
        } catch (IllegalArgumentException e) {
            return "picture cannot be shared from " + path;
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Without this flag the receiving app could not open the content Uri that FileProvider
        // returned.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        return null;
    }
}
