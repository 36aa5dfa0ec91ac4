/*
 * Sends parameter maps through the app's client (CommonUtils.getClient, then doRequest) to a local
 * HttpServer and checks both sides of the exchange. The server decodes the form body and records
 * it along with the Authorization and User-Agent headers. It then answers with the status and body
 * encoded in the request path, "/<status>/<url-encoded body>". The tests compare the recorded form
 * fields a, b, c and d with the sent parameters and an MD5 signature, and check how each status
 * and body maps to an error code. A fresh server runs per test; Host.server() runs once per class.
 * The last test covers only ProgressRequestBody being written twice.
 */
package com.dordeno.socialframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Base64;

import com.dordeno.camdy.Host;
import com.dordeno.socialframework.commonservice.AbsCommonClient;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.jallarix.api.SocialResponse;
import com.jallarix.api.internal.util.okhttp.ProgressHelper;
import com.jallarix.api.internal.util.okhttp.ProgressRequestBody;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;

/**
 * The wire rules of the app's client (CommonUtils.getClient -> CommonRequest -> HttpUtil -> OkHttp -> CommonClient)
 * against a tiny server that records what it gets and answers the body the path names.
 */
@RunWith(RobolectricTestRunner.class)
public class WireRulesTest {

    /**
     * Started before each test on a free port and stopped after it, so no test sees another's
     * server.
     */
    private HttpServer http;
    /**
     * Filled on the server's thread under a lock on form; the tests read it once doRequest has
     * returned.
     */
    private final Map<String, String> form = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void startTinyServer() throws Exception {
        // Port 0 lets the system pick a free port, which send reads back from getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream body = ex.getRequestBody();
            byte[] buf = new byte[4096];
            // Reads the whole body; read returns -1 at the end, which ends the loop.
            for (int n; (n = body.read(buf)) > 0; ) {
                in.write(buf, 0, n);
            }
            synchronized (form) {
                // Cleared per request, so form holds only the latest request's fields; the headers
                // map is not cleared, but both of its keys are overwritten each time.
                form.clear();
                for (String pair : new String(in.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    // eq > 0 skips pieces with no '=' or an empty name; an empty body splits to
                    // one empty piece, so nothing is stored.
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                headers.put("Authorization", ex.getRequestHeaders().getFirst("Authorization"));
                headers.put("User-Agent", ex.getRequestHeaders().getFirst("User-Agent"));
            }
            String path = ex.getRequestURI().getRawPath();
            // For "/404/" the three characters after the first slash give 404 and substring(5)
            // gives the empty body, so the status must be exactly three digits.
            int status = Integer.parseInt(path.substring(1, 4));
            String answer = URLDecoder.decode(path.substring(5), "UTF-8");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is how send(404, "") answers
            // with nothing.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @After
    public void stopTinyServer() {
        http.stop(0);
    }

    /** Sends params through the app's client to a path whose tiny server answers status and body. */
    private SocialResponse send(int status, String body, Map<String, Object> params) throws Exception {
        // URLEncoder writes spaces as +, and these are turned into %20 for the path; for example,
        // "internal error" becomes "/500/internal%20error".
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/" + status + "/"
                + java.net.URLEncoder.encode(body, "UTF-8").replace("+", "%20");
        // Every call here goes through the client for "action.social.user".
        AbsCommonClient client = CommonUtils.getClient("action.social.user");
        return client.doRequest(url, params, false);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The signed BigInteger drops leading zero bytes, so %032x pads back to the full 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void bundleParamsGoOutAsSignedFormFields() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("ids", "[1,2]");
        extras.putString("ext", "{\"k\":\"v w\"}");
        extras.putString("odd", "{not json}");
        extras.putStringArrayList("one", new ArrayList<>(Arrays.asList("x")));
        extras.putStringArrayList("two", new ArrayList<>(Arrays.asList("x", "y")));
        extras.putInt("page", 3);
        extras.putString("gone", null);
        // bundle2Map parses JSON-looking strings into JSONArray or JSONObject and leaves invalid
        // JSON as text. It turns a one-element list into its element, keeps longer lists as lists,
        // and leaves out null values.
        Map<String, Object> params = CommonUtils.bundle2Map(extras);
        assertTrue(params.get("ids") instanceof JSONArray);
        assertTrue(params.get("ext") instanceof JSONObject);
        assertEquals("{not json}", params.get("odd"));
        assertEquals("x", params.get("one"));
        assertEquals(Arrays.asList("x", "y"), params.get("two"));
        params.remove("two");

        SocialResponse response = send(200, "{\"result\":true,\"data\":{\"id\":5}}", params);
        assertEquals(0, response.getErrorCode());
        assertEquals(5, response.getInt("id"));

        // Field a holds every parameter as one JSON object, with types kept: page stays the number
        // 3 and ids stays an array.
        JSONObject a = new JSONObject(form.get("a"));
        assertEquals(2, a.getJSONArray("ids").length());
        assertEquals("v w", a.getJSONObject("ext").getString("k"));
        assertEquals("x", a.getString("one"));
        assertEquals(3, a.get("page"));
        assertFalse(a.has("gone"));
        String c = form.get("c");
        // Field c is a 15-digit number; it also appears as the time value inside the signature.
        assertTrue(c, c.matches("\\d{15}"));
        // The salt in the signature is field d's bytes in URL-safe Base64 with no line wrap.
        String salt = Base64.encodeToString(form.get("d").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        // Field b is the MD5 of the parameters sorted by name and form-encoded, with spaces as +,
        // followed by time and salt. For example, {"k":"v w"} encodes as
        // %7B%22k%22%3A%22v+w%22%7D, and the order runs ext, ids, odd, one, page; "gone" is
        // absent.
        assertEquals(md5("ext=%7B%22k%22%3A%22v+w%22%7D&ids=%5B1%2C2%5D&odd=%7Bnot+json%7D&one=x&page=3&time=" + c
                + "&salt=" + salt), form.get("b"));
        assertEquals(CommonUtils.getAuthorityHeader(), headers.get("Authorization"));
        assertEquals("JallaRix Android", headers.get("User-Agent"));

        // no params (e.g. logout): no a, and the signature covers time and salt alone
        send(200, "{\"result\":true,\"data\":{}}", new HashMap<String, Object>());
        assertFalse(form.containsKey("a"));
        // The salt is reused from the first request, so the check also requires field d to be the
        // same in both requests.
        assertEquals(md5("time=" + form.get("c") + "&salt=" + salt), form.get("b"));
    }

    @Test
    public void answersMapToErrorCodes() throws Exception {
        Map<String, Object> none = new HashMap<>();
        // With result false, the error code and message come from the data object.
        SocialResponse refused = send(200, "{\"result\":false,\"data\":{\"errCode\":109,\"errMsg\":\"taken\"}}", none);
        assertEquals(109, refused.getErrorCode());
        assertEquals("taken", refused.getErrorMsg());
        // The same JSON as a success but followed by a newline is reported as 20, not 0.
        assertEquals(20, send(200, "{\"result\":true,\"data\":{}}\n", none).getErrorCode());
        // A 500 with a JSON errCode gives that code; a 500 with plain text gives 996, as does a
        // 201 even with a JSON body; a 404 with no body gives 923.
        assertEquals(77, send(500, "{\"errCode\":77}", none).getErrorCode());
        assertEquals(996, send(500, "internal error", none).getErrorCode());
        assertEquals(996, send(201, "{\"result\":true}", none).getErrorCode());
        assertEquals(923, send(404, "", none).getErrorCode());
    }

    @Test
    public void aProgressBodyWrittenAgainGoesToTheNewSinkAndCountsAfresh() throws Exception {
        final List<String> reports = new ArrayList<>();
        // The listener receives bytes written so far, total length and a done flag for each
        // report.
        ProgressRequestBody body = ProgressHelper.addProgressRequestListener(
                RequestBody.create(MediaType.parse("text/plain"), "hello"),
                (current, length, done) -> reports.add(current + "/" + length + " " + done));
        Buffer first = new Buffer();
        Buffer second = new Buffer();
        body.writeTo(first);
        // as the client writes the body again on a retry or a redirect
        body.writeTo(second);
        assertEquals("hello", first.readUtf8());
        assertEquals("hello", second.readUtf8());
        assertEquals(Arrays.asList("5/5 true", "5/5 true"), reports);
    }
}
