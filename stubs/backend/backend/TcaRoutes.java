/*
 * The back-end stand-in's TCA routes: a stage's triggers and actions from tca.json, and the trigger
 * interceptor's check.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The TCA paths: a stage's triggers and popup configuration (src/test/resources/backend/tca.json,
 * popup links there relative to the back end) and the check whether a trigger goes on, which holds
 * where the role's level reaches the trigger's minimum.
 */
final class TcaRoutes {

    /** The game's secret key, which the stand-in shares with the SDK's config. */
    private static final String SECRET_KEY = "amld-local-secret";

    static void register(RiverBackend b) {
        b.route("sdkInit/checkTca", p -> stageTriggers(b, p));
        b.route("sdkInit/checkTcaV2", TcaRoutes::check);
    }

    private static JsonObject data() {
        return JsonParser.parseReader(new InputStreamReader(
                TcaRoutes.class.getResourceAsStream("/backend/tca.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The stage's triggers for a logged-in user; a stage without triggers has an empty list. */
    private static Map<String, Object> stageTriggers(RiverBackend b, Map<String, String> p) {
        if (p.getOrDefault("userId", "").isEmpty()) return RiverBackend.refuse("missing user");
        JsonObject stages = data().getAsJsonObject("stages");
        JsonObject popups = data().getAsJsonObject("sdkPopup");
        String stage = p.getOrDefault("stage", "");
        JsonObject tca = new JsonObject();
        tca.add("taList", stages.has(stage) ? stages.get(stage) : new JsonArray());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tca", tca);
        if (popups.has(stage)) {
            JsonObject popup = popups.getAsJsonObject(stage).deepCopy();
            popup.addProperty("popupLink", b.baseUrl() + popup.get("popupLink").getAsString());
            answer.put("sdkPopup", popup);
        }
        return RiverBackend.ok("tca ok", answer);
    }

    /** Per trigger id sent: whether it runs (the role's level at least the minimum); a bad sign is refused. */
    private static Map<String, Object> check(Map<String, String> p) {
        String ids = p.getOrDefault("tcaActionIdList", "");
        String sign = RiverBackend.md5(p.get("eventName") + p.get("eventValue") + ids + p.get("timeStamp") + SECRET_KEY);
        if (!sign.equals(p.get("sign"))) return RiverBackend.refuse("bad sign");
        JsonObject minLevels = data().getAsJsonObject("minRoleLevel");
        int level = Integer.parseInt(p.getOrDefault("roleLevel", "0").isEmpty() ? "0" : p.get("roleLevel"));
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String id : ids.split(",")) {
            int min = minLevels.has(id) ? minLevels.get(id).getAsInt() : 0;
            Map<String, String> result = new LinkedHashMap<>();
            result.put("isTrigger", String.valueOf(level >= min));
            result.put("isContinue", "true");
            answer.put(id, result);
        }
        return RiverBackend.ok("tca check ok", answer);
    }
}
