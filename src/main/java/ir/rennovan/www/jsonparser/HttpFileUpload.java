/*
 * Builds the whole multipart request in memory, posts it with a fixed length to the given url, and
 * shows the result on the two views the caller passes in. The file stream it is given is read to
 * its end and closed here.
 */
package ir.rennovan.www.jsonparser;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ir.rennovan.www.other.perfrences;

/**
 * Uploads one image off the UI thread as multipart/form-data: text parts "title" and
 * "description", and a part "file" with the given file name. The stored token, when there is
 * one, goes along as "Authorization: Bearer <token>". When the upload ends the progress view
 * stops and goes GONE (callers read a visible progress view as "still uploading"), and the done
 * view becomes VISIBLE if the server answered 2xx.
 */
public class HttpFileUpload extends AsyncTask<Void, Void, Boolean> {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Owned by this task: doInBackground reads it to the end and closes it whatever the outcome.
     */
    FileInputStream fileInputStream;
    String fileName;
    String url;
    String title;
    String description;
    Context context;
    ImageView doneView;
    RotateLoading progressView;

    public HttpFileUpload(FileInputStream fileInputStream, String fileName, String url, String title, String description, Context context, ImageView doneView, RotateLoading progressView) {
        this.fileInputStream = fileInputStream;
        this.fileName = fileName;
        this.url = url;
        this.title = title;
        this.description = description;
        this.context = context;
        this.doneView = doneView;
        this.progressView = progressView;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A time-based boundary such as "----<millis>"; each part starts with "--" plus it, and
        // the end line also adds "--" after it.
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            String token = perfrences.getUserDetailes(context).getToken();
            if (token != null && !token.equals("")) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }

            // The body is built first so it goes out with a Content-Length.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(body);
            writeTextPart(dos, boundary, "title", title);
            writeTextPart(dos, boundary, "description", description);

            dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
            // getBytes("UTF-8") keeps a non-ASCII file name intact; writeBytes would cut each char
            // to its low byte.
            dos.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END).getBytes("UTF-8"));
            dos.writeBytes("Content-Type: application/octet-stream" + LINE_END);
            dos.writeBytes(LINE_END);
            // The whole file is copied into memory, so its size bounds memory use.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, n);
            }
            dos.writeBytes(LINE_END);
            // The closing boundary ends in "--", which marks where the last part stops.
            dos.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            dos.flush();
            // Must be set before getOutputStream; the length is the buffered body's size in bytes.
            connection.setFixedLengthStreamingMode(body.size());
            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();

            int code = connection.getResponseCode();
            // Only a 2xx status counts as uploaded; the answer's body is not read.
            return code >= 200 && code < 300;
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure counts as not uploaded, so the done view stays hidden.
            return false;
        } finally {
            try {
                // Runs on success and on failure alike, so the caller must not reuse the stream.
                fileInputStream.close();
            } catch (IOException e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Header lines are ASCII, so writeBytes is enough; the value goes as UTF-8 bytes to match the
     * charset named in its header.
     */
    private void writeTextPart(DataOutputStream dos, String boundary, String name, String value) throws IOException {
        dos.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END);
        dos.writeBytes(LINE_END);
        dos.write(value.getBytes("UTF-8"));
        dos.writeBytes(LINE_END);
    }

    @Override
    protected void onPostExecute(Boolean uploaded) {
        // Runs on the UI thread after doInBackground; a failed upload only hides the progress
        // view.
        progressView.stop();
        progressView.setVisibility(View.GONE);
        if (uploaded) {
            doneView.setVisibility(View.VISIBLE);
        }
    }
}
