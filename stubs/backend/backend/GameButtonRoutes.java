/*
 * Stand-in for the SDK back end's game-button list: the buttons of each game server, from
 * src/test/resources/backend/buttons.json; a server not listed there has none.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class GameButtonRoutes {

    static void register(RiverBackend b) {
        b.route("gameButton/buttonList", GameButtonRoutes::buttonList);
    }

    /** The buttons of the role's server; a request without a server is refused. */
    private static Map<String, Object> buttonList(Map<String, String> p) {
        String serverId = p.getOrDefault("serverId", "");
        if (serverId.isEmpty()) return RiverBackend.refuse("missing server id");
        JsonObject servers = JsonParser.parseReader(new InputStreamReader(
                GameButtonRoutes.class.getResourceAsStream("/backend/buttons.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", servers.has(serverId) ? servers.get(serverId) : new JsonArray());
        return RiverBackend.ok("button list ok", data);
    }
}
