/*
 * Purchase tests. Message 20008 carries a charge and 100001 asks for product details. Each test
 * logs in through loggedIn, posts a message and waits for OnReceiveChargeResult, shaped
 * "cpOrderId__true" or "cpOrderId__false". Checks on the server log go through requests, which
 * filters by route, and sent, which matches key=value pairs. setPaid writes a static BillingClient
 * field by reflection, and unpaid resets it after every test so a paid state cannot carry into the
 * next one.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    /**
     * Builds twelve fields joined by "____", with the price tenth and the product id last. For
     * example, charge("cp001", "0.99", "gem_1") starts "cp001____Gems____USD____s1" and ends
     * "____0.99____1____gem_1".
     */
    static String charge(String cpOrderId, String price, String productId) {
        return cpOrderId + "____Gems____USD____s1____Server1____pay1____role1____Hero____10____" + price + "____1____" + productId;
    }

    /**
     * Posts the login only once V_IsSDKInit is set, then waits for exactly one login payload.
     */
    private void loggedIn() throws Exception {
        UnityTestActivity activity = UnityTestActivityTest.start();
        Backend.until(() -> activity.V_IsSDKInit);
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
    }

    private List<String> requests(String route) {
        // The trailing space makes the route match exactly, so a route such as
        // "google_play/submitAsync" does not also pick up longer routes that begin with the same
        // text.
        return backend.server.requests().stream().filter(r -> r.startsWith(route + " ")).collect(Collectors.toList());
    }

    /** Whether the logged request ("ROUTE {k=v, ...}") sent each of the pairs. */
    private static boolean sent(String request, String... pairs) {
        for (String pair : pairs) {
            // The pair must follow "{" or a space and come before "," or "}". So "userId=1" does
            // not match "userId=10000001", and Pattern.quote makes the "." in a value such as 0.99
            // match only itself.
            if (!request.matches(".*[{ ]" + Pattern.quote(pair) + "[,}].*")) return false;
        }
        return true;
    }

    /** The store stand-in answers unpaid; the test alone switches it to paid. */
    static void setPaid(boolean paid) throws Exception {
        // The field is static, so it is set with a null target. The value stays in force for the
        // rest of the process until it is set again.
        java.lang.reflect.Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }

    @Test
    public void unpaidPurchaseOrdersThenAnswersFalse() throws Exception {
        loggedIn();
        post(20008, charge("cp001", "0.99", "gem_1"));
        Backend.until(() -> unity.payloads("OnReceiveChargeResult").size() == 1);
        assertEquals("cp001__false", unity.payloads("OnReceiveChargeResult").get(0));
        assertTrue(unity.payloads("GetLog").contains("充值失败:not paid"));
        List<String> submits = requests("google_play/submitAsync");
        assertEquals(1, submits.size());
        // localMoney is the price times 1,000,000, so 0.99 is sent as 990000. Without payment,
        // only submitAsync is called and callbackAsync never is.
        assertTrue(sent(submits.get(0), "cpOrderId=cp001", "productId=gem_1", "userId=10000001", "localMoney=990000"));
        assertTrue(requests("google_play/callbackAsync").isEmpty());
    }

    @Test
    public void paidPurchaseIsDeliveredAndAnsweredTrue() throws Exception {
        setPaid(true);
        loggedIn();
        post(20008, charge("cp002", "4.99", "gem_2"));
        Backend.until(() -> unity.payloads("OnReceiveChargeResult").size() == 1);
        assertEquals("cp002__true", unity.payloads("OnReceiveChargeResult").get(0));
        String submit = requests("google_play/submitAsync").get(0);
        String deliver = requests("google_play/callbackAsync").get(0);
        // Takes the 32-hex sdkOrderId from the submit request so the delivery can be tied to the
        // same order. The price 4.99 is then expected as localMoney 4990000.
        String transId = submit.replaceAll(".*sdkOrderId=([0-9a-f]{32}),.*", "$1");
        assertTrue(sent(deliver, "sdkOrderId=" + transId, "orderId=RO100001", "localCurrency=USD", "localMoney=4990000"));
        // The delivery also carries a 32-hex sign and a platformOrderId that begins with "GPA.".
        assertTrue(deliver.matches(".* sign=[0-9a-f]{32},.*") && deliver.contains(" platformOrderId=GPA."));
    }

    @Test
    public void unknownProductFailsBeforeAnyOrder() throws Exception {
        loggedIn();
        post(20008, charge("cp003", "0.99", "gem_x"));
        Backend.until(() -> unity.payloads("OnReceiveChargeResult").size() == 1);
        assertEquals("cp003__false", unity.payloads("OnReceiveChargeResult").get(0));
        assertTrue(unity.payloads("GetLog").contains("充值失败:no product details for gem_x"));
        // An unknown product id fails at the product-details step, so no submitAsync request is
        // ever sent.
        assertTrue(requests("google_play/submitAsync").isEmpty());
    }

    @Test
    public void nonNumericPriceIsCaughtBeforeAnyRequest() throws Exception {
        loggedIn();
        // Takes a snapshot of the request count. After a non-numeric price and a wait, there is
        // still no charge result and no new request.
        int before = backend.server.requests().size();
        post(20008, charge("cp004", "abc", "gem_1"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity.payloads("OnReceiveChargeResult").isEmpty());
        assertEquals(before, backend.server.requests().size());
    }

    @Test
    public void skuDetailsOfTwoProductsAndNoneForAnEmptyList() throws Exception {
        loggedIn();
        // The empty product list is posted first. Only the second post produces a payload: one
        // OnUpdateShopData string whose "____"-separated parts are two JSON product objects. The
        // final wait and idle confirm that the empty list never sends a late payload.
        post(100001, "");
        post(100001, "gem_1____gem_2");
        Backend.until(() -> unity.payloads("OnUpdateShopData").size() == 1);
        String[] values = unity.payloads("OnUpdateShopData").get(0).split("____");
        assertEquals(2, values.length);
        JSONObject first = new JSONObject(values[0]);
        assertEquals("gem_1", first.getString("productId"));
        assertEquals("$0.99", first.getString("price"));
        assertEquals("gem_2", new JSONObject(values[1]).getString("productId"));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unity.payloads("OnUpdateShopData").size());
    }
}
