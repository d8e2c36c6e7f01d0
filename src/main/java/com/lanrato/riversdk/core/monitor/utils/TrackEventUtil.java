/*
 * Gathers tracking-event parameters from the SDK and user singletons into string-keyed maps.
 * getPublicParams builds a new HashMap of device, SDK, user and role values. The add* methods
 * write into a map the caller supplies, so a later put replaces any value an earlier call stored
 * under the same key, such as serverId or roleId. Every value is read at call time rather than
 * cached, so a map reflects the state at the moment it was filled. getSuitableMap gives callers a
 * small map to pass into the add* methods.
 */
package com.lanrato.riversdk.core.monitor.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.lanrato.riversdk.common.utils.NetworkUtil;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.flow.FlowTrack;
import com.lanrato.riversdk.core.monitor.flow.FlowTrackManager;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.manager.PurchaseModeUtil;
import com.lanrato.riversdk.role.RoleData;
import com.lanrato.riversdk.util.BatteryUtil;

import java.util.HashMap;
import java.util.Map;

public class TrackEventUtil {

    public static final String TAG = "TrackEventUtil";

    public static final int MSG_MAX_LENGTH = 500;

    /**
     * Returns a fresh map on every call. Values come straight from the getters, so a null getter
     * result is stored as a null value, which HashMap accepts.
     */
    public static Map<String, Object> getPublicParams() {
        Map<String, Object> params = new HashMap<>();
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String gameId = SDKInformation.getInstance().getChannelConfig().getStringData("PRODUCTID");

        // Captured once as a decimal string of epoch milliseconds, so the timeStamp key holds
        // text, not a number.
        String timeStamp = String.valueOf(System.currentTimeMillis());

        UserType userType = UserInformation.getInstance().getCurUserType();
        // A missing user type still yields a userType key holding an empty string. authPlatform
        // below is written only when both the type and its platform are non-null, so that key can
        // be absent.
        String userTypeStr = userType == null ? "" : userType.name();

        params.put("country", SDKInformation.getInstance().getCountry());
        params.put("loginAccount", loginAccount);
        params.put("userType", userTypeStr);

        if (userType != null && userType.getPlatform() != null) {
            params.put("authPlatform", userType.getPlatform().name());
        }

        params.put("language", SDKInformation.getInstance().getLanguage());
        params.put("battery", BatteryUtil.getBattery(RiverSDKApplicationProxy.getContext()));
        params.put("isFirst", String.valueOf(UserInformation.getInstance().getFirstRunFlag()));
        params.put("phoneModel", SDKInformation.getInstance().getPhoneModel());
        params.put("devicePlate", SDKInformation.getInstance().getDevicePlate());
        params.put("play_id", RiverDataMonitor.getInstance().getPlayId());
        params.put("osVersion", SDKInformation.getInstance().getOsVersion());
        // The publish platform comes from the publish config, while gameId comes from the channel
        // config's PRODUCTID entry.
        params.put("publishPlatForm", SDKInformation.getInstance().getPublishConfig().getStringData("RiverSDK.PublishPlatform"));
        params.put("sdkVersion", SDKInformation.getInstance().getSdkVersion());
        params.put("sdkVersionName", SDKInformation.getInstance().getSdkVersionName());
        params.put("gameId", gameId);
        params.put("netType", NetworkUtil.getNetType(RiverSDKApplicationProxy.getContext()));
        params.put("timeZone", SDKInformation.getInstance().getTimeZone());
        params.put("packageVersion", SDKInformation.getInstance().getPackageVersion());
        params.put("timeStamp", timeStamp);
        params.put("ratio", SDKInformation.getInstance().getRatio());
        params.put("appLanguage", UserInformation.getInstance().getAppLanguage());
        params.put("device_brand", SDKInformation.getInstance().getDeviceBrand());
        //游戏版本获取
        params.put("gameVersion", RiverDataMonitor.getInstance().getGameVersion());
        // Fixed literal, sent unchanged with every map built here.
        params.put("data_version", "3.2");
        // 设备安全监测
        params.put("root", SDKInformation.getInstance().isRoot() ? "1" : "0");
        params.put("emulator", SDKInformation.getInstance().isEmulator() ? "1" : "0");
        params.put("adbEnabled", SDKInformation.getInstance().isAdbEnabled() ? "1" : "0");

        // 写入 role_data
        params.put("roleId", UserInformation.getInstance().getRoleId());
        params.put("roleName", UserInformation.getInstance().getRoleName());
        params.put("serverId", UserInformation.getInstance().getServerId());
        // 写入 gms_version
        params.put("gmsVersion", SDKInformation.getInstance().getGmsVersion());
        return params;
    }

    /**
     * Looks up the flow registered under flowType. When there is none, the map is left untouched,
     * so any flowId already in it survives.
     */
    private static void addFlowId(final String flowType, Map<String, Object> params) {
        FlowTrack flowTrack = FlowTrackManager.getFlowTrack(flowType);
        if (flowTrack != null) {
            params.put("flowId", flowTrack.getFlowId());
        }
    }

    /**
     * Fills the caller's map in place with login, device and role values and overwrites any
     * existing entry with the same key. Unlike getPublicParams, it adds uid and omits timeStamp,
     * userType, play_id, osVersion and gameVersion.
     */
    public static void addContextParams(Map<String, Object> params) {
        String productId = SDKInformation.getInstance().getChannelConfig().getStringData("PRODUCTID");
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String userId = UserInformation.getInstance().getUserId();
        //登录信息
        params.put("language", SDKInformation.getInstance().getLanguage());
        params.put("battery", BatteryUtil.getBattery(RiverSDKApplicationProxy.getContext()));
        params.put("country", SDKInformation.getInstance().getCountry());
        params.put("loginAccount", loginAccount);
        params.put("uid", userId);
        params.put("language", SDKInformation.getInstance().getLanguage());
        params.put("battery", BatteryUtil.getBattery(RiverSDKApplicationProxy.getContext()));

        //设备信息
        params.put("phoneModel", SDKInformation.getInstance().getPhoneModel());
        params.put("devicePlate", SDKInformation.getInstance().getDevicePlate());
        params.put("sdkVersion", SDKInformation.getInstance().getSdkVersion());
        params.put("gameId", productId);
        params.put("netType", NetworkUtil.getNetType(RiverSDKApplicationProxy.getContext()));
        params.put("timeZone", SDKInformation.getInstance().getTimeZone());
        params.put("packageVersion", SDKInformation.getInstance().getPackageVersion());
        params.put("ratio", SDKInformation.getInstance().getRatio());
        params.put("appLanguage", UserInformation.getInstance().getAppLanguage());
        params.put("device_brand", SDKInformation.getInstance().getDeviceBrand());
        // 设备安全监测
        params.put("root", SDKInformation.getInstance().isRoot() ? "1" : "0");
        params.put("emulator", SDKInformation.getInstance().isEmulator() ? "1" : "0");
        params.put("adbEnabled", SDKInformation.getInstance().isAdbEnabled() ? "1" : "0");

        // 写入 role_data
        params.put("roleId", UserInformation.getInstance().getRoleId());
        params.put("roleName", UserInformation.getInstance().getRoleName());
        params.put("serverId", UserInformation.getInstance().getServerId());

        // 写入 gms_version
        params.put("gmsVersion", SDKInformation.getInstance().getGmsVersion());
    }

    /**
     * Each null value is replaced by an empty string, so all five keys are present and hold
     * strings after the call. The id goes under userId here, not uid as in addContextParams.
     */
    public static void addUserParams(Map<String, Object> params) {

        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String userId = UserInformation.getInstance().getUserId();

        String roleId = UserInformation.getInstance().getRoleId();
        String serverId = UserInformation.getInstance().getServerId();
        String roleLevel = UserInformation.getInstance().getRoleLevel();

        params.put("loginAccount", loginAccount != null ? loginAccount : "");
        params.put("userId", userId != null ? userId : "");


        params.put("roleId", roleId != null ? roleId : "");
        params.put("serverId", serverId != null ? serverId : "");
        params.put("roleLevel", roleLevel != null ? roleLevel : "");
    }


    /**
     * The purchase flowId is added before the null check, so a null purchaseInfo still gets that
     * key and nothing else. The purchase's own serverId and roleId overwrite any user-level values
     * already in the map.
     */
    public static void addPurchaseParams(PurchaseInfo purchaseInfo, Map<String, Object> params) {
        addFlowId("purchase", params);
        if (purchaseInfo == null) {
            return;
        }
        params.put("productId", purchaseInfo.getProductId());
        String serverId = purchaseInfo.getServerId();
        String roleId = purchaseInfo.getRoleId();
        String roleName = purchaseInfo.getRoleName();
        String roleLevel = purchaseInfo.getRoleLevel();
        String cpOrderId = purchaseInfo.getCpOrderId();
        String cpsign = purchaseInfo.getCpSign();
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("cpOrderId", cpOrderId);
        params.put("cpSign", cpsign);
        // isReward is stored with the getter's own type, while purchaseType is turned into a
        // string.
        params.put("isReward", purchaseInfo.isReward());
        params.put("cpProductId", purchaseInfo.getCpProductId());
        params.put("purchaseType", String.valueOf(purchaseInfo.getPurchaseType()));
        //打点支付来源
        String channelSource = purchaseInfo.getChannelSource();
        params.put("channelSource", channelSource);
        // The extra ids depend on the source: "popup" adds activityId and tcaActionId,
        // "deepLinkPopup" adds those plus deepLinkId, and any other value, including null, adds
        // none. The literal is on the left, so a null source cannot throw here.
        if ("popup".equals(channelSource)) {
            params.put("activityId", purchaseInfo.getActivityId());
            params.put("tcaActionId", purchaseInfo.getTcaActionId());
        }
        if ("deepLinkPopup".equals(channelSource)) {
            params.put("deepLinkId", purchaseInfo.getDeepLinkId());
            params.put("activityId", purchaseInfo.getActivityId());
            params.put("tcaActionId", purchaseInfo.getTcaActionId());
        }

        // 是否异步模式
        params.put("isAsync", PurchaseModeUtil.isAsync(purchaseInfo.getPurchaseMode()) ? "1" : "0");
    }

    /**
     * 添加角色信息
     *
     * @param roleData 角色数据
     */
    public static void addRoleDataParams(RoleData roleData, Map<String, Object> params) {
        // server_id
        params.put("serverId", roleData.getServerId());
        // role_id
        params.put("roleId", roleData.getRoleId());
        // role_name
        params.put("roleName", roleData.getRoleName());
        // role_level
        params.put("roleLevel", roleData.getRoleLevel());
        // vip level
        if (!TextUtils.isEmpty(roleData.getVipLevel())) {
            // Reached only for a non-null, non-empty value, so a missing vip level leaves no key
            // rather than an empty one, and diamonds below follows the same rule. roleData itself
            // is dereferenced without a check and must not be null.
            params.put("vipLevel", roleData.getVipLevel());
        }
        // diamonds
        if (!TextUtils.isEmpty(roleData.getDiamonds())) {
            params.put("diamonds", roleData.getDiamonds());
        }
    }

    /**
     * android.util.ArrayMap exists from API 19 (KITKAT) on, and is used there with an initial
     * capacity of 8 to keep small event maps compact. Older devices fall back to HashMap.
     */
    public static Map<String, Object> getSuitableMap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new ArrayMap<>(8);
        } else {
            return new HashMap<>();
        }
    }
}
