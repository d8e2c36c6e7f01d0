/*
 * Tests the interceptor's static resource list request against the local back end, with one case
 * for each callback. fetch turns whichever callback fires into a two-item list and blocks until
 * one has fired. The test then swaps the webview_op/pull route twice to drive the error path and
 * then the failure path.
 */
package com.lanrato.riversdk.global.webview;

import static org.junit.Assert.assertEquals;

import com.jalderio.amld.Backend;
import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GlobalWebviewInterceptorTest {
    @Rule public Backend backend = new Backend();

    /** What the list request answered: "success", "failure" or "error", then the htmls or the message. */
    private static List<Object> fetch(GlobalWebviewInterceptor interceptor) throws Exception {
        // Whichever callback fires fills this array. Slot 0 stays null until then, and that is
        // what the wait below polls.
        Object[] answer = new Object[2];
        interceptor.getStaticResourceList(new AdChannelCallback<CacheEntryData>() {
            @Override public void onError(int status, String errmsg) { answer[0] = "error"; answer[1] = errmsg; }
            @Override public void onFailure(int status, String errmsg) { answer[0] = "failure"; answer[1] = errmsg; }
            @Override public void onSuccess(int status, CacheEntryData data) { answer[0] = "success"; answer[1] = data.getHtmls(); }
        });
        Backend.until(() -> answer[0] != null);
        return Arrays.asList(answer);
    }

    @Test
    public void relativePagesGetTheBaseAddressAndAListWithoutPagesIsAnError() throws Exception {
        GlobalWebviewInterceptor interceptor = new GlobalWebviewInterceptor(new WebViewCacheInterceptor.Params(RuntimeEnvironment.getApplication()));
        String base = backend.server.baseUrl();
        // The default list gives its pages relative to the host, so each expected address is the
        // server's base, then the web host segment, then that path.
        assertEquals(Arrays.asList("success", Arrays.asList(base + "/web/platform/passport.html", base + "/web/notice.html")),
                fetch(interceptor));

        // A success envelope whose data has no htmls must come back through onError, not
        // onSuccess.
        backend.server.route("webview_op/pull", p -> Map.of("result", 1, "msg", "ok", "data", Map.of("preload", 1)));
        assertEquals(Arrays.asList("error", "no htmls in the static resource list"), fetch(interceptor));
        // Replaces the previous route. A result of 0 is a refusal and must reach onFailure with
        // the back end's msg.
        backend.server.route("webview_op/pull", p -> Map.of("result", 0, "msg", "unknown game"));
        assertEquals(Arrays.asList("failure", "unknown game"), fetch(interceptor));
    }
}
