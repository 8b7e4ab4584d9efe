package ir.rennovan.www;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.perfrences;
import stubserver.BackendServer;

// Test helper: a fresh backend replacement for each test, reached through the proxy settings
// (https through its tunnel, trusting its own certificate), its admin calls, users and ads made
// through its own endpoints, and a wait for the app's AsyncTasks.
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static void start() {
        stop();
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static JSONObject admin(String path) throws Exception {
        return call("http://ws.classifieds.example/admin/" + path, null, null);
    }

    // One request as the app makes it: GET without a body, else POST of the JSON body.
    public static JSONObject call(String url, Object body, String token) throws Exception {
        return send(url, body == null ? null : body.toString(), "application/json; charset=utf-8", token);
    }

    private static JSONObject send(String url, String body, String contentType, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
    }

    // The bytes the server holds at the url, such as an uploaded picture.
    public static byte[] get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // An active user made through the server's own sign-up and activation: {id, token}.
    public static String[] user(String mobile, String password) throws Exception {
        JSONObject signUp = call(allUrl.postUserForSignUp, new JSONObject().put("mobile", mobile).put("password", password)
                .put("email", mobile + "@mail.example"), null);
        String id = signUp.getString("id");
        call(allUrl.UpdateActivationFieldWithMobile + id + "/" + mobile, new JSONObject().put("code", signUp.getString("code")), null);
        String form = "grant_type=password&username=" + URLEncoder.encode(mobile, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        String token = send(allUrl.postUserForLoginToGetToken, form, "application/x-www-form-urlencoded", null)
                .getString("access_token");
        return new String[]{id, token};
    }

    // The same user, logged in on this device as LoginActivity leaves it.
    public static String[] logIn(Context context, String mobile, String password) throws Exception {
        String[] user = user(mobile, password);
        perfrences.setUserDetailes(context, new UserProfile(user[0], user[1], mobile, password));
        return user;
    }

    // An ad of the user, posted as new_advertisment posts it, confirmed by the admin call when asked.
    public static String ad(String[] user, String topic, String state, String city, long categoryId, long cost,
                            boolean confirm) throws Exception {
        JSONObject ad = new JSONObject().put("CategoryId", categoryId).put("CostTypeId", cost > 0 ? 1 : 2)
                .put("AdvertisementTypeId", 1).put("LanguageId", 1).put("Gender", "آقایان و خانم ها")
                .put("Topic", topic).put("Explanation", "توضیح " + topic).put("phone", "02100000000").put("IP", "")
                .put("Cost", cost).put("Lat", "").put("Lng", "").put("State", state).put("City", city).put("Sector", "");
        call("https://ws.classifieds.example/api/advertisement/postoneadvertisement/" + user[0], ad, user[1]);
        String id = call(allUrl.getOneUserDetailsAndAdvertisementsbyId + user[0], null, user[1])
                .getJSONArray("advertisementList").getJSONObject(0).getString("id");
        if (confirm) {
            admin("confirm/" + id);
        }
        return id;
    }

    // Runs the main looper until the condition holds: AsyncTasks work on real threads and post
    // their results to the main looper.
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
