package ir.rennovan.www.jsonparser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.perfrences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What every screen's request looks like on the wire, and what it gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonHandlerTest {
    private LoopbackServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String token) {
        perfrences.setUserDetailes(context, new UserProfile("7", token, "", "", "", "", "", "09120000000", "pw", "", ""));
    }

    @Test
    public void jsonBodiesArePostedAsUtf8JsonWithTheStoredToken() throws Exception {
        signIn("tok");
        JSONObject body = new JSONObject().put("RemovedResean", "تکراری");
        JSONObject answer = new JsonHandler(context).fetchJSONWithBody(body, server.url("/api/x"));

        assertEquals("success", answer.getString("status"));
        assertEquals("POST", server.method);
        assertEquals("application/json; charset=utf-8", server.contentType);
        assertEquals("Bearer tok", server.authorization);
        assertEquals(body.toString(), server.bodyText());

        JSONArray ids = new JSONArray().put("12").put("15");
        new JsonHandler(context).fetchJSONWithBodyRetJsonResponce(ids, server.url("/api/y"));
        assertEquals("[\"12\",\"15\"]", server.bodyText());
    }

    @Test
    public void getSendsNoAuthorizationWithoutAToken() throws Exception {
        signIn("");
        JSONObject answer = new JsonHandler(context).fetchJSON(server.url("/api/z"));

        assertEquals("success", answer.getString("status"));
        assertEquals("GET", server.method);
        assertNull(server.authorization);
    }

    @Test
    public void loginPostsTheOtherKeysAsAFormWithTheGivenContentType() throws Exception {
        signIn("");
        server.answer = "{\"access_token\":\"abc\"}";
        JSONObject body = new JSONObject()
                .put("Content-Type", "application/x-www-form-urlencoded")
                .put("username", "09120000000")
                .put("password", "a b&c=é")
                .put("grant_type", "password");
        JSONObject answer = new JsonHandler(context).fetchJSONWithBodyRetJsonResponceForLogin(body, server.url("/tadbirtoken"));

        assertEquals("abc", answer.getString("access_token"));
        assertEquals("application/x-www-form-urlencoded", server.contentType);
        Map<String, String> form = new HashMap<>();
        for (String pair : server.bodyText().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(3, form.size());
        assertEquals("09120000000", form.get("username"));
        assertEquals("a b&c=é", form.get("password"));
        assertEquals("password", form.get("grant_type"));
    }

    @Test
    public void errorAnswersAreParsedWhenJsonAndFailuresGiveNull() throws Exception {
        signIn("");
        server.status = 401;
        server.answer = "{\"status\":\"authentication\"}";
        assertEquals("authentication", new JsonHandler(context).fetchJSON(server.url("/a")).getString("status"));

        server.status = 200;
        server.answer = "<html>down</html>";
        assertNull(new JsonHandler(context).fetchJSON(server.url("/a")));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new JsonHandler(context).fetchJSON("http://127.0.0.1:" + closedPort + "/a"));
    }
}
