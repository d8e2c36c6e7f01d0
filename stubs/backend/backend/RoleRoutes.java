/*
 * The back-end stand-in's role report (add_server): it answers with the role it was sent; an
 * unknown server code or a missing role id is refused.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The role report: a role entering one of the game's servers. */
final class RoleRoutes {

    /** The game's servers, by code. */
    private static final Set<String> SERVERS = Set.of("s1", "s2");

    static void register(RiverBackend b) {
        b.route("add_server", RoleRoutes::addServer);
    }

    /** Answers with the role it was sent; an unknown server code or a missing role id is refused. */
    private static Map<String, Object> addServer(Map<String, String> p) {
        if (!SERVERS.contains(p.getOrDefault("serverCode", ""))) return RiverBackend.refuse("unknown server code");
        if (p.getOrDefault("roleId", "").isEmpty()) return RiverBackend.refuse("missing role id");
        Map<String, Object> role = new LinkedHashMap<>();
        for (String key : new String[]{"serverCode", "roleId", "roleName", "roleLevel", "vipLevel", "diamonds"}) {
            role.put(key, p.get(key));
        }
        return RiverBackend.ok("role reported", role);
    }
}
