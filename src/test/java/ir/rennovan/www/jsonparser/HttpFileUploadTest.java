package ir.rennovan.www.jsonparser;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.perfrences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Image upload of the ad, banner and profile screens: the multipart request, and the slot's
 * views afterwards (a visible progress view blocks sending the form).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFileUploadTest {
    private LoopbackServer server;
    private Context context;
    private ImageView done;
    private RotateLoading progress;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        context = RuntimeEnvironment.getApplication();
        perfrences.setUserDetailes(context, new UserProfile("7", "tok", "", "", "", "", "", "", "", "", ""));
        done = new ImageView(context);
        done.setVisibility(View.GONE);
        progress = new RotateLoading(context);
        progress.setVisibility(View.VISIBLE);
        progress.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void upload() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        out.close();
        new HttpFileUpload(new FileInputStream(file), "aBcDe.jpg", server.url("/api/upload/PostAdvertisementImages/7"),
                "my file title", "my file description", context, done, progress)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        long end = System.currentTimeMillis() + 10000;
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sendsTheFileAndTextPartsThenShowsDone() throws Exception {
        upload();

        assertEquals("POST", server.method);
        assertEquals("Bearer tok", server.authorization);
        assertTrue(server.contentType.startsWith("multipart/form-data; boundary="));
        String body = new String(server.body, "ISO-8859-1");
        assertTrue(body.contains("Content-Disposition: form-data; name=\"file\"; filename=\"aBcDe.jpg\""));
        assertTrue(body.contains("\r\n\r\n\u00FF\u00D8\u0001\u0002\u0003\u00FF\u00D9\r\n"));
        assertTrue(body.contains("name=\"title\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nmy file title\r\n"));
        assertTrue(body.contains("name=\"description\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nmy file description\r\n"));

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(false, progress.isStart());
        assertEquals(View.VISIBLE, done.getVisibility());
    }

    @Test
    public void aRefusedUploadEndsTheProgressButShowsNoDone() throws Exception {
        server.status = 500;
        upload();

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, done.getVisibility());
    }
}
