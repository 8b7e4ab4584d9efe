/*
 * Checks that the package's launch intent resolves to SwitcherActivity and that its tiles start
 * the right screens. The blog tile sends ACTION_VIEW for the weblog address. The sign-up tile
 * starts LoginActivity with the signupshow extra set, and that LoginActivity shows its sign-up
 * layout and hides the login one. Backend is started before each test and stopped after it.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitcherActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void tilesOpenTheLearningSiteAndSignUp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ir.rennovan.www");
        assertEquals(SwitcherActivity.class.getName(), launch.getComponent().getClassName());
        SwitcherActivity hub = Robolectric.buildActivity(SwitcherActivity.class, launch).setup().get();

        hub.findViewById(R.id.blog).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the queue, so reading right
        // after each click pairs every intent with its own tile.
        Intent web = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://learnhub.example/weblog/", web.getDataString());

        hub.findViewById(R.id.signUp).performClick();
        Intent signUp = shadowOf(hub).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signUp.getComponent().getClassName());
        assertTrue(signUp.getBooleanExtra("signupshow", false));

        // LoginActivity is built from the very intent the hub started, so it receives the same
        // signupshow extra.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signUp).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_lyt_signup).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_lyt_login).getVisibility());
    }
}
