package ir.rennovan.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

// Test helper: a fresh backend replacement for each test, reached through the proxy setting
// that GUIDE.md names, its admin calls, and a wait for the app's AsyncTasks.
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static void start() {
        stop();
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static JSONObject admin(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://ws.classifieds.example/admin/" + path).openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(out.toString("UTF-8"));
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
