/*
 * Posts the current user, server and role ids to the game-button list address and parses a
 * successful answer's data with Gson. The buttons are stored in a static map under the role id,
 * and the caller gets each button serialized back to JSON, keyed by its id. getRoleGameButtons
 * exposes that same map, and getBizReportParam reads one query parameter of a button's link.
 */
package com.lanrato.riversdk.gamebutton;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.global.gamebtn.model.GameButtonList;
import com.lanrato.riversdk.request.ServerRequester;
import com.lanrato.riversdk.url.ServerUrls;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game buttons the back end lists for the current role, kept by role id.
 */
public class GameButtonRepository {

    /**
     * Each successful fetch replaces the list under its role id; lists stored for other roles
     * stay.
     */
    private static final Map<String, List<GameButtonList.GameButton>> roleGameButtons = new HashMap<>();

    public static Map<String, List<GameButtonList.GameButton>> getRoleGameButtons() {
        return roleGameButtons;
    }

    /** The button id that a button's link carries. */
    public static String getBizReportParam(String url) {
        // Null when the link has no sdkBizReportParam parameter.
        return Uri.parse(url).getQueryParameter("sdkBizReportParam");
    }

    /**
     * Asks the back end for the current role's buttons, keeps them, and answers each button's
     * JSON by its id, in the back end's order; or the back end's msg or the request's error.
     */
    public static void fetch(Context context, final ResponseCallback<Map<String, String>> callback) {
        UserInformation user = UserInformation.getInstance();
        // Read before the request is sent, so the answer is stored under the role that was current
        // when it was asked for, even if the role changes meanwhile.
        final String roleId = user.getRoleId();
        Bundle bundle = new Bundle();
        bundle.putString("userId", user.getUserId());
        bundle.putString("serverId", user.getServerId());
        bundle.putString("roleId", roleId);
        ServerRequester.getInstance().post(context, ServerUrls.INSTANCE.getGameButtonListUrl(), RequestEntity.obtain(bundle),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        // A result other than 1, or a missing data object, fails with the back
                        // end's msg, or with "bad answer" when msg is absent.
                        if (result.optInt("result") != 1 || data == null) {
                            callback.callbackError(result.optString("msg", "bad answer"));
                            return;
                        }
                        // HTML escaping is off, so characters such as < or & in names and links
                        // stay as written in the JSON handed on.
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        List<GameButtonList.GameButton> buttons = gson.fromJson(data.toString(), GameButtonList.class).getList();
                        roleGameButtons.put(roleId, buttons);
                        // LinkedHashMap keeps the back end's order; two buttons with the same id
                        // keep the first one's position and the last one's JSON.
                        Map<String, String> answer = new LinkedHashMap<>();
                        for (GameButtonList.GameButton button : buttons) {
                            answer.put(String.valueOf(button.getId()), gson.toJson(button));
                        }
                        callback.callbackSuccess(answer);
                    }

                    @Override
                    public void callbackError(String error) {
                        callback.callbackError(error);
                    }
                });
    }
}
