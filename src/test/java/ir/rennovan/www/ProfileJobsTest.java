/*
 * Exercises the profile screens under Robolectric against the Backend started before each test. A
 * test logs a user in through Backend.logIn, opens a screen with buildActivity, and follows each
 * intent that screen starts with next, which checks the target class. Asynchronous loads are
 * awaited through Backend.waitFor on a visible view, a toast or a finishing activity. Dialogs are
 * answered through the latest shown dialog. Results are checked on screen, in toasts, in stored
 * preferences and by calling the backend again.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.VerticalMarqueeTextView;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;
import ir.rennovan.www.recycleAdapter.advertisment_profile_recycle_adapter;

// The own profile and its ads, edits, pictures, password and sign out, another user's
// profile, and the two help tours, against the backend replacement.
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Shared by the stored preferences, the package manager shadow and the adapter test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        // A state is stored before any screen opens, so screens that read it find a value.
        perfrences.setState(app, "تهران");
    }

    @After
    public void tearDown() {
        // Stops the backend after each test so the next test's setUp can start it again.
        Backend.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // accept clicks at once; the intent may be null, as for the home.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Takes one started intent off the queue, so the calls to next must follow the order in
        // which the screen starts them; with none started, intent is null and the test fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        // Runs the tasks now due on the main looper; dialog clicks and pager moves post work that
        // only runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static profileOfUser profile(Intent intent) throws Exception {
        profileOfUser profile = open(profileOfUser.class, intent);
        // A visible lyt_main is taken as the sign that the profile data has arrived.
        Backend.waitFor(() -> profile.findViewById(R.id.lyt_main).getVisibility() == View.VISIBLE);
        return profile;
    }

    // The own profile as the home opens it once the help tour was seen.
    private profileOfUser ownProfile() throws Exception {
        // With the tour marked seen, the home button opens the profile directly instead of
        // profileHelp, as the first test shows.
        perfrences.sethelpProfile(app, "true");
        MainActivity home = open(MainActivity.class, null);
        home.findViewById(R.id.main_btn_profile).performClick();
        return profile(next(home, profileOfUser.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first preorder walk that adds the root and then each descendant of the given type, so
     * index 0 is the first such view in layout order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    private static Dialog dialog() {
        // The latest dialog stays latest until another is shown; the read-only test relies on this
        // to prove that no new dialog appeared.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Handles both the platform and the support AlertDialog; which is one of the
     * DialogInterface.BUTTON_ constants, and the looper is idled so that the click's posted work
     * runs.
     */
    private static void press(int which) {
        Dialog dialog = dialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    // Types into the latest edit dialog and confirms it.
    private static void answer(String value) {
        // Fills only the first EditText, so a dialog with several fields would need a different
        // helper; chained dialogs such as the password change are answered one call at a time.
        views(dialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(value);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static String toast() {
        // Returns the latest toast, even one from an earlier step, so checks that follow
        // asynchronous work wait until the exact text appears.
        return ShadowToast.getTextOfLatestToast();
    }

    private JSONObject details(String[] user) throws Exception {
        // Reads the stored user straight from the backend, with user[0] as the id in the path and
        // user[1] as the token.
        return Backend.call(allUrl.getOneUserDetailsAndAdvertisementsbyId + user[0], null, user[1])
                .getJSONArray("userDetails").getJSONObject(0);
    }

    // A picture picked in the gallery and confirmed for upload.
    private static void pick(Activity profile, int color) throws Exception {
        profile.findViewById(R.id.btn_add_image).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // The add button must start a gallery pick, otherwise the result below would answer
        // nothing.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // One file per color keeps each pick's picture separate in the cache.
        File file = new File(profile.getCacheDir(), "pick" + color + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        // For colors 1 to 5 no channel overflows: 1 gives 0xFF302010 and 5 gives 0xFFF0A050, so
        // each picture differs.
        bitmap.eraseColor(0xFF000000 + color * 0x302010);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Hands the file's Uri back as the gallery's result; the positive button then confirms the
        // upload dialog that the result opens.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void ownProfileFromTheHomeAfterItsHelpTour() throws Exception {
        // logIn returns the id at index 0 and the token at index 1, as the password test checks
        // against the stored profile.
        String[] me = Backend.logIn(app, "09350010001", "pw1");
        // Backend.ad returns the new ad's id, which the row click must pass on to the details
        // screen.
        String ad = Backend.ad(me, "کلاس زبان", "تهران", "تهران", 1, 1500, false);
        MainActivity home = open(MainActivity.class, null);
        home.findViewById(R.id.main_btn_profile).performClick();
        // The tour has not been seen yet, so the home opens profileHelp first, and skipping it
        // leads on to the profile.
        profileHelp help = open(profileHelp.class, next(home, profileHelp.class));
        help.findViewById(R.id.txt_skip).performClick();
        profileOfUser profile = profile(next(help, profileOfUser.class));

        assertEquals("09350010001", text(profile, R.id.txt_mobile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgProfile).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_remembertxt).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fab_signout).getVisibility());
        // The own profile shows sign out, and the call button is only made invisible, not gone.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.fab_call).getVisibility());
        TabHost tabs = profile.findViewById(R.id.tabHost);
        assertEquals("آگهی ها", tabs.getCurrentTabTag());
        tabs.setCurrentTabByTag("اطلاعات");
        assertEquals("اطلاعات", tabs.getCurrentTabTag());
        RecyclerView ads = profile.findViewById(R.id.rcl_profile);
        // A RecyclerView creates no rows until it is measured and laid out; without these calls
        // getChildAt(0) returns null.
        ads.measure(0, 0);
        ads.layout(0, 0, 1000, 1000);
        View row = ads.getChildAt(0);
        assertEquals("کلاس زبان", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_confirm).getVisibility());
        row.performClick();
        next(profile, advertisment_detailes.class);
        // The row click stores the ad id in the holder that the details screen reads.
        assertEquals(ad, advertisementDetailesHolder.getId());

        profile.findViewById(R.id.txt_helpprofile).performClick();
        next(profile, profileHelp.class);
        profile.findViewById(R.id.txt_newbanner).performClick();
        // Of the two screens opened, only the banner list is checked to finish the profile.
        next(profile, bannerList.class);
        assertTrue(profile.isFinishing());
        // the tour was seen: the home goes to the profile at once
        home.findViewById(R.id.main_btn_profile).performClick();
        next(home, profileOfUser.class);
    }

    @Test
    public void eachFieldIsEditedAndSaved() throws Exception {
        String[] me = Backend.logIn(app, "09350010002", "pw2");
        profileOfUser profile = ownProfile();
        // Save stays hidden until some field is changed.
        assertEquals(View.GONE, profile.findViewById(R.id.fab_save).getVisibility());
        // Fields, values and the keys below line up by index, so the i-th answer must come back
        // under the i-th key.
        int[] fields = {R.id.txt_companyName, R.id.txt_managmentdisc, R.id.txt_jobdisc, R.id.txt_address,
                R.id.txt_phonedisc, R.id.txt_web, R.id.txt_discdisc};
        String[] values = {"آموزشگاه", "علی", "تدریس", "خیابان یک", "02155555555", "www.a.example", "کلاس ها"};
        for (int i = 0; i < fields.length; i++) {
            profile.findViewById(fields[i]).performClick();
            answer(values[i]);
        }
        profile.findViewById(R.id.txt_mobile).performClick();
        // The mobile field gives a toast instead of an edit dialog.
        assertEquals("امکان تغییر موبایل وجود ندارد.", toast());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fab_save).getVisibility());

        profile.findViewById(R.id.fab_save).performClick();
        // Saving finishes the profile once the backend answers, and it also starts a fresh
        // profile, opened at the end of this test.
        Backend.waitFor(profile::isFinishing);
        assertEquals("تغییرات با موفقیت ذخیره شد.", toast());
        JSONObject saved = details(me);
        String[] keys = {"companyName", "fullName", "activityField", "address", "phone", "webSite", "description"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], saved.getString(keys[i]));
        }
        profileOfUser again = profile(next(profile, profileOfUser.class));
        // The reloaded description shows in txt_disc, not in txt_discdisc, which was clicked to
        // edit it.
        assertEquals("کلاس ها", text(again, R.id.txt_disc));
    }

    @Test
    public void picturesAreUploadedDeletedAndSaved() throws Exception {
        String[] me = Backend.logIn(app, "09350010003", "pw3");
        profileOfUser profile = ownProfile();
        for (int i = 1; i <= 5; i++) {
            pick(profile, i);
        }
        int[] done = {R.id.img1_done, R.id.img2_done, R.id.img3_done, R.id.img4_done, R.id.img5_done};
        // Uploads run asynchronously, so the test waits for all five done marks before trying a
        // sixth picture.
        Backend.waitFor(() -> Arrays.stream(done).allMatch(d -> profile.findViewById(d).getVisibility() == View.VISIBLE));
        profile.findViewById(R.id.btn_add_image).performClick();
        assertEquals("حداکثر تعداد عکس های بنر پنج عدد است.", toast());
        // The sixth attempt is refused with a toast and starts no gallery pick.
        assertNull(shadowOf(profile).getNextStartedActivity());

        // slot 1 deleted and filled again, then slot 2 deleted
        profile.findViewById(R.id.img_1_delete).performClick();
        // Once slot 1 is deleted, the next pick fills slot 1, which is why img1_done is awaited.
        pick(profile, 6);
        Backend.waitFor(() -> profile.findViewById(R.id.img1_done).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.img_2_delete).performClick();
        profile.findViewById(R.id.fab_save).performClick();
        Backend.waitFor(profile::isFinishing);

        JSONObject saved = details(me);
        // Five uploads, with slot 2 deleted and slot 1 refilled, leave 4 pictures stored in pic1
        // to pic4 with no gap, so pic5 is empty.
        assertEquals(4, saved.getInt("numberOfImage"));
        assertEquals("", saved.getString("pic5"));
        ArrayList<String> names = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            names.add(saved.getString("pic" + i));
            // Each stored name must be served from the userImage address with status 200.
            HttpURLConnection image = (HttpURLConnection) new URL(allUrl.userImage + names.get(i - 1)).openConnection();
            assertEquals(200, image.getResponseCode());
        }
        profileOfUser again = profile(next(profile, profileOfUser.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyt_img_4).getVisibility());
        // After the reload, slots follow numberOfImage: slot 4 is shown and slot 5 is gone.
        assertEquals(View.GONE, again.findViewById(R.id.lyt_img_5).getVisibility());
        again.findViewById(R.id.zoomin).performClick();
        Intent show = next(again, showPic.class);
        // The picture viewer gets the names in pic1 to pic4 order.
        assertEquals(names, show.getStringArrayListExtra("imagenames"));
        assertEquals("user", show.getStringExtra("type"));
    }

    @Test
    public void passwordChangeKeepsTheUserLoggedIn() throws Exception {
        String[] me = Backend.logIn(app, "09350010004", "old4");
        profileOfUser profile = ownProfile();
        profile.findViewById(R.id.txt_remembertxt).performClick();
        // A wrong old password only gives a toast and opens no dialog for the new one.
        answer("wrong");
        assertEquals("رمز عبور قبلی وارد شده صحیح نمی باشد.", toast());

        profile.findViewById(R.id.txt_remembertxt).performClick();
        answer("old4");
        // The right old password opens a second dialog, which takes the new password.
        answer("new4");
        Backend.waitFor(() -> "رمز عبور شما با موفقیت تغییر کرد.".equals(toast()));
        // The stored profile keeps the same id and token and only the password changes, so the
        // user stays logged in.
        UserProfile stored = perfrences.getUserDetailes(app);
        assertEquals(me[0], stored.getId());
        assertEquals(me[1], stored.getToken());
        assertEquals("09350010004", stored.getMobile());
        assertEquals("new4", stored.getPassword());
        // Logging in anew with the new password returns the same user id, which shows that the
        // backend changed too.
        JSONObject login = Backend.call(allUrl.getuserloginWithPost,
                new JSONObject().put("mobile", "09350010004").put("password", "new4"), null);
        assertEquals(me[0], login.getJSONArray("user").getJSONObject(0).getString("id"));
        // Reaching the profile again proves that the stored login still works.
        ownProfile();
    }

    @Test
    public void signOutLeadsHomeLoggedOut() throws Exception {
        Backend.logIn(app, "09350010005", "pw5");
        profileOfUser profile = ownProfile();
        profile.findViewById(R.id.fab_signout).performClick();
        // Sign out asks for confirmation first.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("خروج از حساب کاربری با موفقیت انجام شد.", toast());
        MainActivity home = open(MainActivity.class, next(profile, MainActivity.class));
        // The stored id is emptied, so the home now sends the profile button to signInHelp.
        assertEquals("", perfrences.getUserDetailes(app).getId());
        home.findViewById(R.id.main_btn_profile).performClick();
        next(home, signInHelp.class);
    }

    @Test
    public void backWithUnsavedChangesAsks() throws Exception {
        String[] me = Backend.logIn(app, "09350010006", "pw6");
        profileOfUser profile = ownProfile();
        profile.findViewById(R.id.txt_companyName).performClick();
        answer("نام رها شده");
        profile.onBackPressed();
        // With an unsaved change, back asks; the positive button discards the change and goes home
        // with CLEAR_TOP and NEW_TASK, so companyName stays empty.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                next(profile, MainActivity.class).getFlags());
        assertTrue(profile.isFinishing());
        assertEquals("", details(me).getString("companyName"));

        profile = ownProfile();
        profile.findViewById(R.id.txt_companyName).performClick();
        answer("نام ذخیره شده");
        profile.onBackPressed();
        // The negative button saves and leaves; the save finishes after the home intent, so the
        // test waits for its toast, and the null check shows that only one screen was started.
        press(DialogInterface.BUTTON_NEGATIVE);
        next(profile, MainActivity.class);
        Backend.waitFor(() -> "تغییرات با موفقیت ذخیره شد.".equals(toast()));
        assertEquals("نام ذخیره شده", details(me).getString("companyName"));
        assertNull(shadowOf(profile).getNextStartedActivity());

        profile = ownProfile();
        // With nothing changed, back goes home without a dialog.
        profile.onBackPressed();
        next(profile, MainActivity.class);
    }

    @Test
    public void aReusedRowOfOwnAdsShowsItsOwnPictureAndConfirmation() {
        // The first ad has the picture name a.jpg and the second an empty one, with other flags
        // differing too.
        ArrayList<advertismentDetailes> ads = new ArrayList<>(Arrays.asList(
                new advertismentDetailes("1", "با عکس", "", "", "", "0", "true", "1", "false", "a.jpg"),
                new advertismentDetailes("2", "بی عکس", "", "", "", "0", "false", "0", "true", "")));
        advertisment_profile_recycle_adapter adapter = new advertisment_profile_recycle_adapter(app, ads);
        advertisment_profile_recycle_adapter.DataObjectHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        ((ImageView) row.itemView.findViewById(R.id.img_advertisment)).setImageResource(R.drawable.no_image);
        adapter.onBindViewHolder(row, 1);
        assertNull(((ImageView) row.itemView.findViewById(R.id.img_advertisment)).getDrawable());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.txt_noImage).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.txt_confirm).getVisibility());
    }

    @Test
    public void closedProfileLeavesNoReceiverRegistered() throws Exception {
        String[] me = Backend.logIn(app, "09350010010", "pw10");
        // The holder is filled directly in place of the screen that would open the profile.
        seeProfileDataHolder.setId(me[0]);
        seeProfileDataHolder.setResource("main");
        ActivityController<profileOfUser> screen = Robolectric.buildActivity(profileOfUser.class).setup();
        Backend.waitFor(() -> screen.get().findViewById(R.id.lyt_main).getVisibility() == View.VISIBLE);
        // After the full teardown, no NetworkStateReceiver may remain registered.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof NetworkStateReceiver));
    }

    @Test
    public void anotherUsersProfileIsReadOnlyWithCallAndSms() throws Exception {
        // Backend.user creates the owner without logging in on this device; the owner's token then
        // updates the owner's own fields.
        String[] owner = Backend.user("09350010007", "pw7");
        Backend.call(allUrl.putUserUpdate + owner[0], new JSONObject().put("companyName", "آموزشگاه آفتاب")
                .put("phone", "02177777777"), owner[1]);
        String ad = Backend.ad(owner, "کلاس ریاضی", "تهران", "تهران", 1, 0, true);
        // Of the owner's two ads, only one appears in the viewer's list, as the count below
        // checks.
        Backend.ad(owner, "کلاس شیمی", "تهران", "تهران", 1, 0, false);
        Backend.logIn(app, "09350010008", "pw8");
        // The holder is set as the ads list would set it before opening the details screen.
        advertisementDetailesHolder.setId(ad);
        advertisementDetailesHolder.setPic1("");
        advertisementDetailesHolder.setHasImage("false");
        advertisment_detailes page = open(advertisment_detailes.class, null);
        Backend.waitFor(() -> text(page, R.id.txt_title).equals("کلاس ریاضی"));
        page.findViewById(R.id.lyt_seeProfile).performClick();
        profileOfUser profile = profile(next(page, profileOfUser.class));

        assertEquals("آموزشگاه آفتاب", text(profile, R.id.txt_companyName));
        assertEquals(View.GONE, profile.findViewById(R.id.imgProfile).getVisibility());
        assertFalse(profile.findViewById(R.id.txt_remembertxt).isShown());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.rcl_profile)).getAdapter().getItemCount());
        Dialog before = dialog();
        profile.findViewById(R.id.txt_companyName).performClick();
        // A click on a field of another user's profile opens no edit dialog, so the latest dialog
        // is unchanged.
        assertSame(before, dialog());

        // With telephony present, the dialog's buttons in order dial the mobile, dial the phone
        // and open an SMS to the mobile.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        profile.findViewById(R.id.fab_call).performClick();
        List<Button> buttons = views(dialog().getWindow().getDecorView(), Button.class, new ArrayList<>());
        String[][] wanted = {{Intent.ACTION_DIAL, "tel:09350010007"}, {Intent.ACTION_DIAL, "tel:02177777777"},
                {Intent.ACTION_VIEW, "sms:09350010007"}};
        for (int i = 0; i < wanted.length; i++) {
            buttons.get(i).performClick();
            Intent intent = shadowOf(profile).getNextStartedActivity();
            assertEquals(wanted[i][0], intent.getAction());
            assertEquals(wanted[i][1], intent.getDataString());
        }
        // Without telephony, the first button gives a toast and starts nothing.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        buttons.get(0).performClick();
        assertEquals("دستگاه اندرویدی شما از سیم کارت پشتیبانی نمیکند", toast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        profile.onBackPressed();
        // Back returns to the ad details, the screen the profile came from.
        next(profile, advertisment_detailes.class);
    }

    // The pages move the views as they scroll, a text of page 1 scrolls, and the last page leaves.
    private static void pageThrough(Activity help) {
        ViewPager pager = help.findViewById(R.id.viewpager_main_activity);
        View moving = help.findViewById(R.id.imageview_main_activity_currently_work);
        VerticalMarqueeTextView text = help.findViewById(R.id.imageview_main_activity_mobile);
        Point size = new Point();
        help.getWindowManager().getDefaultDisplay().getSize(size);
        // At page 0 the moving view sits at 0 and the text waits 1.5 screen widths to the right;
        // tolerance is one pixel.
        assertEquals(0, moving.getTranslationX(), 1);
        assertEquals(size.x * 1.5f, text.getTranslationX(), 1);
        pager.setCurrentItem(1, false);
        idle();
        // At page 1 the moving view has left by one screen width and the text has arrived at 0.
        assertEquals(-size.x, moving.getTranslationX(), 1);
        assertEquals(0, text.getTranslationX(), 1);
        int y = text.getScrollY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time must scroll the marquee by more than 10 pixels.
        assertTrue(text.getScrollY() > y + 10);
        assertNull(shadowOf(help).getNextStartedActivity());
        // Page 4 is the last; moving there starts the next screen, which the caller checks.
        pager.setCurrentItem(4, false);
        idle();
    }

    @Test
    public void profileHelpTourLeadsToTheProfileOrLogin() throws Exception {
        String[] me = Backend.logIn(app, "09350010009", "pw9");
        profileHelp help = open(profileHelp.class, null);
        // Opening the tour marks it as seen.
        assertEquals("true", perfrences.getHelpprofile(app));
        pageThrough(help);
        // While logged in, the last page leads to the profile.
        profile(next(help, profileOfUser.class));
        help.findViewById(R.id.imageview_main_activity_at_skex).performClick();
        next(help, profileOfUser.class);
        // Back goes home and finishes the tour.
        help.onBackPressed();
        next(help, MainActivity.class);
        assertTrue(help.isFinishing());

        // An all-empty stored profile stands for a logged-out user, so skipping now leads to
        // login.
        perfrences.setUserDetailes(app, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
        help = open(profileHelp.class, null);
        help.findViewById(R.id.txt_skip).performClick();
        next(help, LoginActivity.class);
    }

    @Test
    public void signInHelpTourLeadsToLogin() throws Exception {
        MainActivity home = open(MainActivity.class, null);
        home.findViewById(R.id.main_btn_profile).performClick();
        signInHelp help = open(signInHelp.class, next(home, signInHelp.class));
        // Opening this tour marks it as seen, so afterwards the home sends the profile button
        // straight to login.
        assertEquals("true", perfrences.getHelpSignInList(app));
        pageThrough(help);
        next(help, LoginActivity.class);
        help.findViewById(R.id.txt_skip).performClick();
        next(help, LoginActivity.class);
        help.onBackPressed();
        next(help, MainActivity.class);
        home.findViewById(R.id.main_btn_profile).performClick();
        next(home, LoginActivity.class);
    }
}
