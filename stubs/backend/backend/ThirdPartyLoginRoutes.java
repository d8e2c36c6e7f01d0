/*
 * The back-end stand-in's third-party logins (Google, Facebook, Google Play Games, Huawei ID) and
 * the terms page that the login's privacy dialog shows, whose script reaches the SDK's "sdkCtrl"
 * bridge to agree or to refuse.
 */
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class ThirdPartyLoginRoutes {

    /** User ids by account ("SERVICE_USER"). */
    private final Map<String, String> userIds = new HashMap<>();

    static void register(RiverBackend b) {
        ThirdPartyLoginRoutes routes = new ThirdPartyLoginRoutes();
        b.route("google/sdk_login", p -> routes.login(p, "google", "GOOGLE_TYPE"));
        b.route("facebook/sdk_login", p -> routes.login(p, "facebook", "FACEBOOK_TYPE"));
        b.route("pgs/sdk_login", p -> routes.login(p, "pgs", "PGS_TYPE"));
        b.route("hw_login/sdk_login", p -> routes.login(p, "hw", "HUAWEI_TYPE"));
        b.page("platform/terms.html", p -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms</title></head><body>"
                + "<h1>Terms of service</h1><p>Terms for game " + p.getOrDefault("gid", "") + ".</p>"
                + "<button onclick=\"sdkCtrl.viewProtocolFinish('{&quot;agree&quot;:1}')\">Agree</button>"
                + "<button onclick=\"sdkCtrl.exitApp('')\">Disagree</button></body></html>");
    }

    /**
     * A token the service issued ("SERVICE.USER") logs in its user's account, made on its first
     * login; a missing token, or one another service issued, is refused. Answers as auto-login does.
     */
    private synchronized Map<String, Object> login(Map<String, String> p, String service, String userType) {
        String token = p.getOrDefault("token", "");
        String device = p.getOrDefault("deviceId", "");
        if (!token.startsWith(service + ".") || token.length() == service.length() + 1) return RiverBackend.refuse("invalid token");
        if (device.isEmpty()) return RiverBackend.refuse("missing device id");
        String account = service + "_" + token.substring(service.length() + 1);
        String userId = userIds.computeIfAbsent(account, a -> String.valueOf(20000001 + userIds.size()));
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UID", userId);
        data.put("LOGIN_ACCOUNT", account);
        data.put("TIMESTAMP", timeStamp);
        data.put("GAME_TOKEN", RiverBackend.md5(userId + p.get("gid") + timeStamp + device));
        data.put("USER_TYPE", userType);
        return RiverBackend.ok("login ok", data);
    }
}
