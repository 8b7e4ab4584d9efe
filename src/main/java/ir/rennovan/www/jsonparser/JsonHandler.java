/*
 * Each public method opens a connection through open, which sets the method and the Bearer header.
 * A POST writes its body through send, and every request then passes the connection to
 * readResponse, which picks the stream by status code and parses it. JSON posts go through
 * postJson; the login variant builds a URL-encoded form first.
 */
package ir.rennovan.www.jsonparser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import ir.rennovan.www.other.perfrences;

/**
 * Talks JSON to the backend. Every method blocks, so call it from a worker thread. Each one
 * returns the answer parsed as a JSONObject, also for a non-2xx answer whose body is JSON, and
 * null when the request fails or the answer is not a JSON object. The stored token, when there
 * is one, goes along as "Authorization: Bearer <token>".
 */
public class JsonHandler {
    Context context;

    public JsonHandler(Context context) {
        this.context = context;
    }

    /**
     * An IOException from opening or reading ends here as null.
     */
    public JSONObject fetchJSON(String url) {
        try {
            HttpURLConnection connection = open(url, "GET");
            return readResponse(connection);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The same request as both fetchJSONWithBodyRetJsonResponce methods: all three send the body's
     * text as JSON.
     */
    public JSONObject fetchJSONWithBody(JSONObject body, String url) {
        return postJson(body.toString(), url);
    }

    public JSONObject fetchJSONWithBodyRetJsonResponce(JSONObject body, String url) {
        return postJson(body.toString(), url);
    }

    /**
     * An array body goes out as its JSON text, e.g. [1,2]; the answer must still be a JSON object.
     */
    public JSONObject fetchJSONWithBodyRetJsonResponce(JSONArray body, String url) {
        return postJson(body.toString(), url);
    }

    /**
     * Posts body as a form: every key except "Content-Type" becomes a URL-encoded field, and the
     * "Content-Type" value is sent as the request's Content-Type header.
     */
    public JSONObject fetchJSONWithBodyRetJsonResponceForLogin(JSONObject body, String url) {
        try {
            StringBuilder form = new StringBuilder();
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The header value is skipped here and read with optString below.
                if (key.equals("Content-Type")) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                // Key and value are both encoded, e.g. a password "a&b" becomes password=a%26b, so
                // an & in a value cannot start a new field.
                form.append(URLEncoder.encode(key, "UTF-8"));
                form.append('=');
                form.append(URLEncoder.encode(body.getString(key), "UTF-8"));
            }
            HttpURLConnection connection = open(url, "POST");
            // Without a "Content-Type" key, the form type is used.
            connection.setRequestProperty("Content-Type", body.optString("Content-Type", "application/x-www-form-urlencoded"));
            return send(connection, form.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject postJson(String body, String url) {
        try {
            HttpURLConnection connection = open(url, "POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            return send(connection, body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // The token comes from the stored profile, not from the caller; a stored empty token sends
        // no header.
        String token = perfrences.getUserDetailes(context).getToken();
        if (token != null && !token.equals("")) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        return connection;
    }

    private JSONObject send(HttpURLConnection connection, String body) throws IOException {
        // The fixed length is the UTF-8 byte count, not the char count: "é" is 1 char but 2 bytes.
        // It must be set before getOutputStream.
        byte[] bytes = body.getBytes("UTF-8");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
        return readResponse(connection);
    }

    private JSONObject readResponse(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // A non-2xx answer is read from the error stream, so a JSON error body still reaches
            // the caller; that stream can be null, which gives null.
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // A body that is not a JSON object, such as a bare array or HTML, throws JSONException
            // and gives null.
            return new JSONObject(answer.toString("UTF-8"));
        } catch (JSONException e) {
            return null;
        } finally {
            // Runs on every path, including when an IOException goes on to the caller.
            connection.disconnect();
        }
    }
}
