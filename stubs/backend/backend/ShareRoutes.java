/*
 * The back-end stand-in's share routes: the award a game hands out for sharing to a social app.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareRoutes {

    /** The awards a share earns, by award id. */
    private static final Map<String, String> AWARDS = Map.of(
            "share_daily", "50 diamonds",
            "share_first", "100 diamonds");

    public static void register(RiverBackend b) {
        b.route("share/award", ShareRoutes::award);
    }

    /** A shared award: a known award id is granted to the user who shared, an unknown one refused. */
    private static Map<String, Object> award(Map<String, String> p) {
        String award = AWARDS.get(p.getOrDefault("awardId", ""));
        if (award == null) return RiverBackend.refuse("unknown award " + p.get("awardId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("awardId", p.get("awardId"));
        data.put("award", award);
        data.put("userId", p.get("userId"));
        return RiverBackend.ok("award " + award + " granted", data);
    }
}
