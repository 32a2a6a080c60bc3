/*
 * Feeds crafted HTTP bodies straight into JsonOmniRequest.parseNetworkResponse and checks the
 * three shapes it returns. A top-level array comes back wrapped in an object, an empty body comes
 * back as its headers, and broken JSON comes back as a parse error. parse always builds a 200
 * response, so only the body and headers vary.
 */
package com.alsaro.mobile.datamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every DataModel load goes through JsonOmniRequest: the shapes its callers rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a parsing rule: no need to start the app
public class JsonOmniRequestTest {

    private static Response<JSONObject> parse(String body, Header... headers) {
        // parseNetworkResponse is called directly, so nothing is queued and the empty listeners
        // never run.
        JsonOmniRequest request = new JsonOmniRequest("http://127.0.0.1/", null, r -> { }, e -> { });
        return request.parseNetworkResponse(new NetworkResponse(200,
            body.getBytes(StandardCharsets.UTF_8), false, 0, Arrays.asList(headers)));
    }

    @Test
    public void topLevelArrayIsWrappedUnderArray() throws Exception {
        Response<JSONObject> r = parse("[{\"Suffix\":\"S1\"},{\"Suffix\":\"S2\"}]");
        assertTrue(r.isSuccess());
        assertEquals(2, r.result.getJSONArray("array").length());
        assertEquals("S2", r.result.getJSONArray("array").getJSONObject(1).getString("Suffix"));
    }

    @Test
    public void emptyBodyBecomesItsHeadersWithRepeatsNumbered() throws Exception {
        // There are two headers named A and two named B. The checks pin value 2 to key A0 and
        // value 4 to key B1, which is the numbering that callers read.
        Response<JSONObject> r = parse("", new Header("A", "1"), new Header("A", "2"),
            new Header("B", "3"), new Header("B", "4"));
        assertTrue(r.isSuccess());
        assertEquals("2", r.result.getString("A0"));
        assertEquals("4", r.result.getString("B1"));
    }

    @Test
    public void malformedBodyIsAParseError() {
        // A truncated object fails rather than yielding an empty or partial result.
        Response<JSONObject> r = parse("{\"Accounts\":");
        assertFalse(r.isSuccess());
        assertTrue(r.error instanceof ParseError);
    }
}
