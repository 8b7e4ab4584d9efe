/*
 * Robolectric tests that drive the account screens against a Backend started before and stopped
 * after each test. They click real views, read the intents those clicks start through shadowOf,
 * and check toasts. They then check what perfrences stored as the current user, sometimes
 * confirming a stored token by calling the server directly with Backend.call. The private helpers
 * type into fields, open the user's own profile, assert the logged-out state and fetch the next
 * started activity.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;

// Sign up with an activation code, log in, recover a password, stay logged in.
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * These are the toast texts the app shows, compared verbatim, so any change to the app's
     * wording needs the same change here.
     */
    private static final String WRONG_CODE = "کد وارد شده معتبر نیست.";
    private static final String WRONG_LOGIN = "شماره تلفن همراه و رمز عبور وارد شده معتبر نمی باشد و یا حساب کاربری شما غیرفعال است";
    private static final String PASSWORD_SENT = "رمز عبور جدید به شماره تلفن شما پیامک شد.";

    /**
     * The test reads the stored user through this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The backend is started per test and stopped in tearDown even when a test fails, since
        // @After runs after failures too. Each test uses its own mobile number, from 09351110001
        // up to 09351110006.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // From the launcher's sign-up tile: a wrong code is refused, the resend button leads back to the
    // sign-up form, the new code activates the account and the user ends logged in on MainActivity.
    @Test
    public void signUpWithActivationCode() throws Exception {
        // setup() runs create, start and resume, so the hub's views exist and its click handlers
        // are live.
        SwitcherActivity hub = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        hub.findViewById(R.id.signUp).performClick();
        // The login screen is built from the exact intent the hub started, so any extras that
        // intent carries reach LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        type(login, R.id.login_txt_signupMobile, "09351110001");
        type(login, R.id.login_txt_signupEmail, "new1@mail.example");
        type(login, R.id.login_txt_signupPassword, "pass1");
        login.findViewById(R.id.login_btn_signup).performClick();
        Intent first = next(login);
        // Signing up does not log in yet; it only leads to the activation screen.
        assertEquals(insertActivationCode.class.getName(), first.getComponent().getClassName());

        insertActivationCode activation = Robolectric.buildActivity(insertActivationCode.class, first).setup().get();
        type(activation, R.id.txt_activeCode, "1");
        activation.findViewById(R.id.btn_checkCode).performClick();
        assertEquals(WRONG_CODE, ShadowToast.getTextOfLatestToast());
        View resend = activation.findViewById(R.id.btn_resendCode);
        assertEquals(View.GONE, resend.getVisibility());
        // The resend button starts hidden. Idling the main looper by 121 seconds runs everything
        // the screen posted with a delay of at most that long before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // Resending closes the activation screen and returns to the sign-up form, which is still
        // open, instead of starting a new one.
        assertTrue(activation.isFinishing());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_btn_signup).performClick();
        Intent again = next(login);
        // Signing up again with the same mobile reuses the account: the id matches the first
        // attempt.
        String id = again.getStringExtra("id");
        assertEquals(first.getStringExtra("id"), id);
        activation = Robolectric.buildActivity(insertActivationCode.class, again).setup().get();
        // The valid code is read from the backend's admin sms record for this mobile rather than
        // hard-coded.
        type(activation, R.id.txt_activeCode, Backend.admin("sms?mobile=09351110001").getString("code"));
        activation.findViewById(R.id.btn_checkCode).performClick();
        assertEquals(MainActivity.class.getName(), next(activation).getComponent().getClassName());
        // After activation, the stored id is the signed-up id, and the stored token must be
        // accepted by an authenticated update call.
        UserProfile user = perfrences.getUserDetailes(context);
        assertEquals(id, user.getId());
        assertEquals("success", Backend.call(allUrl.putUserUpdate + id, new JSONObject(), user.getToken()).getString("status"));

        // Once the user is logged in, the same sign-up tile opens the user's profile instead of
        // the login screen.
        hub.findViewById(R.id.signUp).performClick();
        assertEquals(profileOfUser.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    // The server checks the activation code too: id and mobile with a wrong code activate nothing.
    @Test
    public void activationNeedsTheSentCode() throws Exception {
        // The account is created straight through the API, and activation is sent with the wrong
        // code "1". The login that follows must return "0" as the first user's id, which the test
        // takes to mean that no account was activated.
        JSONObject user = new JSONObject().put("mobile", "09351110006").put("password", "pass6");
        String id = Backend.call(allUrl.postUserForSignUp, user, null).getString("id");
        Backend.call(allUrl.UpdateActivationFieldWithMobile + id + "/09351110006", new JSONObject().put("code", "1"), null);
        assertEquals("0", Backend.call(allUrl.getuserloginWithPost, user, null).getJSONArray("user").getJSONObject(0).getString("id"));
    }

    // A wrong password is refused and leaves nobody logged in; the right one logs in, and the hub,
    // search and MainActivity then treat the user as logged in.
    @Test
    public void logInIsSeenByHubSearchAndMain() throws Exception {
        String[] user = Backend.user("09351110002", "pass2");
        // The stored state is set before any screen is built, so every screen starts with it.
        perfrences.setState(context, "تهران");
        SwitcherActivity hub = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_txt_mobile, "09351110002");
        type(login, R.id.login_txt_password, "wrong");
        login.findViewById(R.id.login_btn_login).performClick();
        // The failed attempt is detected by its toast. The stored id then stays empty, the value
        // perfrences gives when nobody is logged in.
        Backend.waitFor(() -> WRONG_LOGIN.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", perfrences.getUserDetailes(context).getId());

        // The same login screen is reused; only the password field changes.
        type(login, R.id.login_txt_password, "pass2");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(user[0], perfrences.getUserDetailes(context).getId());

        // Three screens each check the login: the hub tile opens the profile, and the new-ad
        // buttons on search and MainActivity open new_advertisment.
        hub.findViewById(R.id.signUp).performClick();
        assertEquals(profileOfUser.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        search list = Robolectric.buildActivity(search.class).setup().get();
        list.findViewById(R.id.btn_newAdvertisment).performClick();
        assertEquals(new_advertisment.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_newAdvertisment).performClick();
        assertEquals(new_advertisment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // Forgot password: an unknown mobile is refused; for a known one the new password from the SMS logs in.
    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String[] user = Backend.user("09351110003", "pass3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown mobile gets the same toast as a wrong login.
        type(login, R.id.login_txt_mobile, "09351119999");
        login.findViewById(R.id.login_txt_forgot).performClick();
        Backend.waitFor(() -> WRONG_LOGIN.equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.login_txt_mobile, "09351110003");
        login.findViewById(R.id.login_txt_forgot).performClick();
        Backend.waitFor(() -> PASSWORD_SENT.equals(ShadowToast.getTextOfLatestToast()));
        // The new password is read from the backend's sms record for this mobile and then used in
        // an ordinary login.
        type(login, R.id.login_txt_password, Backend.admin("sms?mobile=09351110003").getString("password"));
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(user[0], perfrences.getUserDetailes(context).getId());
    }

    // An expired token: profileOfUser's save gets "authentication" and logs in again with the stored
    // mobile and password; the user stays logged in with a new token the server accepts.
    @Test
    public void expiredTokenLogsInAgainSilently() throws Exception {
        // Backend.logIn gives the user's id at index 0 and token at index 1. Revoking that id
        // makes the stored token stale while the stored mobile and password stay as they were.
        String[] user = Backend.logIn(context, "09351110004", "pass4");
        Backend.admin("revoke/" + user[0]);
        profileOfUser profile = ownProfile(user[0]);
        // The test waits until the profile has loaded, shown by the mobile field being filled,
        // before it saves.
        Backend.waitFor(() -> "09351110004".equals(((TextView) profile.findViewById(R.id.txt_mobile)).getText().toString()));
        profile.findViewById(R.id.fab_save).performClick();
        Backend.waitFor(() -> !user[1].equals(perfrences.getUserDetailes(context).getToken())
                && user[0].equals(perfrences.getUserDetailes(context).getId()));
        String token = perfrences.getUserDetailes(context).getToken();
        assertEquals("success", Backend.call(allUrl.putUserUpdate + user[0], new JSONObject(), token).getString("status"));
    }

    // A refused silent login (the password was changed elsewhere) in profileOfUser, new_advertisment
    // and new_Banner clears the stored user and opens LoginActivity: nobody is logged in, not id "0".
    @Test
    public void refusedSilentLoginLeavesNobodyLoggedIn() throws Exception {
        String[] user = Backend.logIn(context, "09351110005", "pass5");
        // forgotPassword replaces the password on the server, so the stored pass5 no longer logs
        // in. The revoke that follows forces each screen to try that silent login.
        Backend.call(allUrl.forgotPassword + "09351110005", null, null);
        Backend.admin("revoke/" + user[0]);
        profileOfUser profile = ownProfile(user[0]);
        profile.findViewById(R.id.fab_save).performClick();
        assertLoggedOut(profile);
        // The stored user is written back before each screen, because the previous assertLoggedOut
        // left it cleared.
        for (Class<? extends Activity> screen : Arrays.asList(new_advertisment.class, new_Banner.class)) {
            perfrences.setUserDetailes(context, new UserProfile(user[0], user[1], "09351110005", "pass5"));
            assertLoggedOut(Robolectric.buildActivity(screen).setup().get());
        }
    }

    /**
     * profileOfUser takes the profile to show from the static seeProfileDataHolder values, so
     * these must be set before the activity is built. Here they are this user's own id with
     * resource "main".
     */
    private profileOfUser ownProfile(String id) {
        seeProfileDataHolder.setId(id);
        seeProfileDataHolder.setResource("main");
        return Robolectric.buildActivity(profileOfUser.class).setup().get();
    }

    /**
     * Being logged out means the screen opened LoginActivity and perfrences now gives an empty id.
     */
    private void assertLoggedOut(Activity screen) throws Exception {
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("", perfrences.getUserDetailes(context).getId());
    }

    /**
     * Sets the text directly on the EditText; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity pops the intent it returns, so each call sees a newer start. The
     * one-element array lets the lambda hand back the intent it found, since a lambda can only
     * capture effectively final locals.
     */
    private static Intent next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
