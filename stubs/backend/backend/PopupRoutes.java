/*
 * The back-end stand-in's popup page (web/popup/shop.html), shown by the SDK's TCA popups: its
 * script tells the SDK's "sdkCtrl" bridge it is ready, and its buttons ask for a product's details,
 * report a visit, buy, or close; and the report of a deep link opened in a game server
 * (deeplink/report).
 */
package backend;

import java.util.Map;

class PopupRoutes {

    static void register(RiverBackend b) {
        b.page("popup/shop.html", PopupRoutes::shop);
        b.route("deeplink/report", PopupRoutes::deepLink);
    }

    /** A deep link with its data, opened by a role in its server; one without data or server is refused. */
    private static Map<String, Object> deepLink(Map<String, String> p) {
        if (p.getOrDefault("deepLinkData", "").isEmpty() || p.getOrDefault("serverId", "").isEmpty()) {
            return RiverBackend.refuse("missing deep link or server");
        }
        return RiverBackend.ok("deep link reported", new java.util.LinkedHashMap<>());
    }

    /** The shop popup of the TCA action the link names (tcaActionId), for the role it was opened for. */
    private static String shop(Map<String, String> p) {
        String action = p.getOrDefault("tcaActionId", "popup_open_shop").replaceAll("[^A-Za-z0-9_]", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Shop</title></head><body>"
                + "<h1>Shop</h1><p id=\"price\"></p>"
                + "<button onclick=\"sdkCtrl.queryProductDetails('{&quot;callback&quot;:&quot;showDetails&quot;,&quot;productId&quot;:&quot;gem_1&quot;}')\">Price</button>"
                + "<button onclick=\"sdkCtrl.notifyVisit('{&quot;page&quot;:&quot;shop&quot;}')\">Visit</button>"
                + "<button onclick=\"sdkCtrl.startInAppPurchase('{&quot;callback&quot;:&quot;bought&quot;,&quot;productId&quot;:&quot;gem_1&quot;,"
                + "&quot;cpProductId&quot;:&quot;cp_gem_1&quot;,&quot;activityId&quot;:&quot;shop&quot;,&quot;tcaActionId&quot;:&quot;" + action + "&quot;}')\">Buy</button>"
                + "<button onclick=\"sdkCtrl.gmoCloseScreen()\">Close</button>"
                + "<script>function showDetails(a){var d=JSON.parse(a).data;document.getElementById('price').textContent=d.gem_1?d.gem_1.price:'';}"
                + "function bought(a){}"
                + "sdkCtrl.onPopupWindowFinished('{}');</script></body></html>";
    }
}
