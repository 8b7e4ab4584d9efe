/*
 * Runs JsonHandler against the Backend, which is started before each test and stopped after it.
 * signUpAndLogIn walks a new account through sign-up, SMS code, activation and form login, then
 * stores the id and token with perfrences.setUserDetailes. The token saved there is what the later
 * advertisement post depends on: once the stored token is emptied, the same post answers with
 * status authentication. Stopping the Backend inside a test shows that both fetch methods return
 * null rather than throwing when no server answers.
 */
package ir.rennovan.www.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import ir.rennovan.www.Backend;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.perfrences;

// The network layer against the backend replacement: GET, JSON object and array bodies, the
// login form, the stored token, no server, and an upload that is served back.
@RunWith(RobolectricTestRunner.class)
public class JsonHandlerTest {

    private Context context;
    private JsonHandler handler;

    @Before
    public void setUp() {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        handler = new JsonHandler(context);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * The grant is sent as one JSONObject holding the form fields and a Content-Type entry. The
     * access_token read from the answer is an empty string when login is refused, as the
     * assertions below expect.
     */
    private String token(String mobile, String password) throws Exception {
        JSONObject form = new JSONObject().put("Content-Type", "application/x-www-form-urlencoded")
                .put("username", mobile).put("password", password).put("grant_type", "password");
        return handler.fetchJSONWithBodyRetJsonResponceForLogin(form, allUrl.postUserForLoginToGetToken).getString("access_token");
    }

    // Signs up and activates a user through the object-body calls, then logs in with the form.
    private String signUpAndLogIn(String mobile, String password) throws Exception {
        JSONObject user = handler.fetchJSONWithBodyRetJsonResponce(new JSONObject().put("mobile", mobile)
                .put("password", password).put("email", mobile + "@mail.example"), allUrl.postUserForSignUp);
        String id = user.getString("id");
        // The activation code returned by sign-up must equal the code the admin route reports as
        // sent by SMS to that mobile.
        assertEquals(user.getString("code"), Backend.admin("sms?mobile=" + mobile).getString("code"));
        // Before activation, even the right password yields an empty token.
        assertEquals("", token(mobile, password));
        JSONObject activated = handler.fetchJSONWithBody(new JSONObject().put("code", user.getString("code")),
                allUrl.UpdateActivationFieldWithMobile + id + "/" + mobile);
        assertEquals("success", activated.getString("status"));
        assertEquals("", token(mobile, "wrong & password"));
        String token = token(mobile, password);
        assertTrue(token.length() > 0);
        perfrences.setUserDetailes(context, new UserProfile(id, token, mobile, password));
        return id;
    }

    @Test
    public void callsCarryTheirBodiesAndTheStoredToken() throws Exception {
        // The password mixes Persian letters, a space, & and =. All of these have to survive the
        // login form intact for the token check inside signUpAndLogIn to pass.
        String id = signUpAndLogIn("09120000001", "پسورد 1&=");

        JSONObject requirements = handler.fetchJSON(allUrl.getrequirmentsForNewAdvertisment);
        assertTrue(requirements.getJSONArray("costTypeList").length() > 0);

        JSONObject ad = new JSONObject().put("CategoryId", 15).put("CostTypeId", 1).put("AdvertisementTypeId", 1)
                .put("LanguageId", 1).put("Topic", "کلاس مکالمه").put("Explanation", "هر روز").put("Cost", 150000)
                .put("State", "تهران").put("City", "تهران");
        assertEquals("success", handler.fetchJSONWithBody(ad, allUrl.postoneadvertisement(context)).getString("status"));
        String adId = handler.fetchJSON(allUrl.getOneUserDetailsAndAdvertisementsbyId + id)
                .getJSONArray("advertisementList").getJSONObject(0).getString("id");
        // Confirms the new ad through the admin route before asking for it by id.
        Backend.admin("confirm/" + adId);
        // The list call takes a JSON array of numeric ids as its body, so the id string is parsed
        // to a long.
        JSONArray ids = new JSONArray().put(Long.parseLong(adId));
        JSONObject list = handler.fetchJSONWithBodyRetJsonResponce(ids, allUrl.getalladvertisementbyListOfIds);
        assertEquals("کلاس مکالمه", list.getJSONArray("advertisementList").getJSONObject(0).getString("topic"));

        // Replaces the stored profile with one whose token is empty, leaving everything else about
        // the post unchanged.
        perfrences.setUserDetailes(context, new UserProfile(id, "", "09120000001", ""));
        assertEquals("authentication", handler.fetchJSONWithBody(ad, allUrl.postoneadvertisement(context)).getString("status"));
    }

    @Test
    public void noServerGivesNull() throws Exception {
        // tearDown stops the Backend a second time after this.
        Backend.stop();
        assertNull(handler.fetchJSON(allUrl.getrequirmentsForNewAdvertisment));
        assertNull(handler.fetchJSONWithBodyRetJsonResponce(new JSONArray().put(1), allUrl.getalladvertisementbyListOfIds));
    }

    @Test
    public void anUploadIsStoredAndServedBack() throws Exception {
        String id = signUpAndLogIn("09120000002", "secret");
        // The bytes include 0, 13, 10 and values above 127, so the round trip checks that the
        // upload keeps binary content byte for byte.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, 13, 10, (byte) 0xFF, (byte) 0xD9};
        File file = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // These are the views HttpFileUpload is given. The test waits until progress stops being
        // VISIBLE and then expects done to be VISIBLE.
        final ImageView done = new ImageView(context);
        done.setVisibility(View.GONE);
        final RotateLoading progress = new RotateLoading(context);
        progress.start();

        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the pool rather than the
        // default serial executor, while Backend.waitFor polls on the test thread.
        new HttpFileUpload(new FileInputStream(file), "aBcDe.jpg", allUrl.postAdvertisementImages + id,
                "my file title", "my file description", context, done, progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Backend.waitFor(() -> progress.getVisibility() != View.VISIBLE);

        assertEquals(View.VISIBLE, done.getVisibility());
        // The image is fetched under the name passed to the upload, not the temp file's name.
        assertTrue(Arrays.equals(picture, Backend.get(allUrl.adImage + "aBcDe.jpg")));
    }
}
