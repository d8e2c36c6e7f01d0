/*
 * Reads a role from the game's extras and stores it on the shared UserInformation. It then posts
 * the extras, with the logged-in account and user id, to the add-server address. The role is saved
 * before the request, so it stays stored whatever the back end answers. Only a reply whose
 * "result" is 1 goes on: the ADD_SERVER event is tracked under "custom_sdk_func" and TCA stage 2
 * starts with the role. A refusal or a failed request is only logged.
 */
package com.lanrato.riversdk.role;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.constants.EventName;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;
import com.lanrato.riversdk.request.ServerRequester;
import com.lanrato.riversdk.tca.TcaManager;
import com.lanrato.riversdk.url.ServerUrls;

import org.json.JSONObject;

import java.util.Map;

/**
 * The game's report of the role it entered a server with: the SDK keeps the role, reports it to
 * the back end with the logged-in user, and once the back end takes it tracks the role's
 * add_server event and starts the TCA stage 2 with the role.
 */
public class RoleReporter {

    private static final String TAG = "RoleReporter";

    public static void report(final Context context, Bundle extend) {
        // A key absent from the bundle leaves that field null; the role is final so the callback
        // below can read it.
        final RoleData role = new RoleData(extend.getString("serverCode"), extend.getString("roleId"),
                extend.getString("roleName"), extend.getString("roleLevel"), extend.getString("vipLevel"),
                extend.getString("diamonds"));
        UserInformation user = UserInformation.getInstance();
        user.saveRole(role.getServerId(), role.getRoleId(), role.getRoleName(), role.getRoleLevel());

        // Copied so that the loginAccount and userId added here never land in the caller's bundle.
        Bundle bundle = new Bundle(extend);
        bundle.putString("loginAccount", user.getLoginAccount());
        bundle.putString("userId", user.getUserId());
        ServerRequester.getInstance().post(context, ServerUrls.INSTANCE.getAddServerUrl(), RequestEntity.obtain(bundle),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        // optInt gives 0 for a missing or non-numeric "result", so such a reply
                        // counts as refused.
                        if (result.optInt("result") != 1) {
                            LogHelper.w(TAG, "role report refused: " + result.optString("msg"));
                            return;
                        }
                        Map<String, Object> params = TrackEventUtil.getSuitableMap();
                        TrackEventUtil.addRoleDataParams(role, params);
                        RiverDataMonitor.getInstance().trackEvent("custom_sdk_func", EventName.ADD_SERVER, params);
                        // The role goes as the stage's parameter, and
                        // TcaManager.dispatchStageRequest adds a RoleData's serverId, roleId and
                        // roleLevel to the checkTca request.
                        TcaManager.INSTANCE.startStage(context, 2, role, null);
                    }

                    @Override
                    public void callbackError(String error) {
                        LogHelper.w(TAG, "role report failed: " + error);
                    }
                });
    }
}
