/*
 * The back-end stand-in's Google Play order routes: an order id per submit, and delivery accepted
 * only for an order it issued.
 */
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back end's Google Play orders: submit issues an order id for a purchase, and callback
 * delivers an order it issued, once, for the purchase it was issued for.
 */
class PurchaseRoutes {

    /** The SDK's purchase id (sdkOrderId) of each order issued and not yet delivered. */
    private final Map<String, String> orders = new HashMap<>();
    private int issued;

    static void register(RiverBackend b) {
        PurchaseRoutes routes = new PurchaseRoutes();
        b.route("google_play/submitAsync", routes::submit);
        b.route("google_play/callbackAsync", routes::callback);
    }

    private synchronized Map<String, Object> submit(Map<String, String> p) {
        for (String key : new String[]{"userId", "productId", "cpOrderId", "sdkOrderId"}) {
            if (p.getOrDefault(key, "").isEmpty()) return RiverBackend.refuse("missing " + key);
        }
        String orderId = "RO" + (100001 + issued++);
        orders.put(orderId, p.get("sdkOrderId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", orderId);
        return RiverBackend.ok("order ok", data);
    }

    private synchronized Map<String, Object> callback(Map<String, String> p) {
        String orderId = p.getOrDefault("orderId", "");
        String sdkOrderId = orders.get(orderId);
        if (sdkOrderId == null || !sdkOrderId.equals(p.get("sdkOrderId"))) return RiverBackend.refuse("unknown order " + orderId);
        if (p.getOrDefault("purchaseData", "").isEmpty()) return RiverBackend.refuse("missing purchaseData");
        orders.remove(orderId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", orderId);
        return RiverBackend.ok("delivered", data);
    }
}
