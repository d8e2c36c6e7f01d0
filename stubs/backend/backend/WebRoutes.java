/*
 * The back-end stand-in's web pages: the user center (passport home page), whose script reaches
 * the SDK's "sdkCtrl" bridge to log out, switch account or close; a plain notice page; and the
 * web cache's list of pages (webview_op/pull).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WebRoutes {

    static void register(RiverBackend b) {
        b.page("platform/passport.html", WebRoutes::userCenter);
        b.page("notice.html", WebRoutes::notice);
        b.route("webview_op/pull", WebRoutes::pull);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** The account the page was opened for (its userId, loginAccount and sign), or none. */
    private static String userCenter(Map<String, String> p) {
        boolean loggedIn = !p.getOrDefault("sign", "").isEmpty();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>User center</title></head><body>"
                + "<h1>User center</h1>"
                + (loggedIn ? "<p id=\"account\">" + escape(p.get("loginAccount")) + " (" + escape(p.get("userId")) + ")</p>"
                : "<p id=\"account\">Not logged in</p>")
                + "<button onclick=\"sdkCtrl.logout()\">Log out</button>"
                + "<p><input id=\"other\" placeholder=\"account\"><button onclick=\"switchTo()\">Switch account</button></p>"
                + "<button onclick=\"sdkCtrl.closeWebview()\">Close</button>"
                + "<script>function switchTo(){"
                + "var form='deviceId='+encodeURIComponent('" + escape(p.get("deviceId")) + "')+'&gid=" + escape(p.get("gid"))
                + "&loginAccount='+encodeURIComponent(document.getElementById('other').value);"
                + "fetch('/passport/auto_login_v2/sdk_login',{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},body:form})"
                + ".then(function(r){return r.json();}).then(function(a){if(a.result==1)sdkCtrl.switchAccount(JSON.stringify(a.data));});"
                + "}</script></body></html>";
    }

    /** A plain page; page n links to page n+1. */
    private static String notice(Map<String, String> p) {
        int n = Integer.parseInt(p.getOrDefault("page", "1"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Notice " + n + "</title></head><body>"
                + "<h1>Notice " + n + "</h1><a href=\"notice.html?page=" + (n + 1) + "\">Next</a></body></html>";
    }

    /** The pages the SDK may cache for a known game, to preload. */
    private static Map<String, Object> pull(Map<String, String> p) {
        if (p.getOrDefault("gameId", "").isEmpty()) return RiverBackend.refuse("unknown game");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("preload", 1);
        data.put("htmls", List.of("/platform/passport.html", "/notice.html"));
        data.put("lists", List.of());
        return RiverBackend.ok("webview list ok", data);
    }
}
