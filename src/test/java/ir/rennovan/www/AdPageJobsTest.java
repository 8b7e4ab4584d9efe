/*
 * Drives the ad detail screen and the screens reached from it under Robolectric, against a backend
 * server that Backend starts fresh for each test. Each test makes users and ads through the
 * server's own endpoints. It opens the activity under test either from an intent another activity
 * started or by filling advertisementDetailesHolder the way a list row does. It then clicks views
 * and calls Backend.waitFor, which runs the main looper until the AsyncTask result appears.
 * Assertions check joined strings from text and visibility, toasts, intents recorded by the
 * activity shadows, and records read back from the server's admin endpoint.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.timeOfSent;
import ir.rennovan.www.recycleAdapter.advertisment_recycle_adapter;

// An ad's page and what a visitor or the owner does there, against the backend replacement.
@RunWith(RobolectricTestRunner.class)
public class AdPageJobsTest {

    /**
     * The Robolectric application context, used for preferences, system services and the broadcast
     * that signals a network change.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A new server for every test keeps ids predictable; bookmarksRetryWhenTheNetworkReturns
        // expects the first ad on a fresh server to get id "1".
        Backend.start();
    }

    @After
    public void tearDown() {
        // Tests that already stopped and restarted the server are covered, because Backend.stop
        // does nothing once the server is null.
        Backend.stop();
    }

    @Test
    public void bookmarkedAdOpensFromSettingsWithEveryFieldAndItsSlides() throws Exception {
        String[] owner = Backend.user("09128000001", "pw");
        String id = adWithPictures(owner);
        // The bookmark is stored by id in preferences before the settings screen opens, so the
        // bookmarks screen has something to load.
        perfrences.setMarkedAdvertisment(app, new ArrayList<>(Arrays.asList(id)));

        setting settings = Robolectric.buildActivity(setting.class).setup().get();
        settings.findViewById(R.id.lyt_bookmark).performClick();
        // The bookmarks screen is built from the intent that settings actually started, so this
        // checks the bookmark button's navigation as well.
        bookmarks list = Robolectric.buildActivity(bookmarks.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rcl_main);
        // Rows are filled after an asynchronous load, so the click has to wait until exactly one
        // row exists.
        Backend.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        advertisment_detailes page = details(shadowOf(list).getNextStartedActivity());

        // Values are joined with "|" by text() and come from the ad posted in adWithPictures; the
        // time field ends with the sector, and the phone 02188776655 is the ad's own number.
        assertEquals("کلاس زبان آلمانی|تهران - تهران|دقایقی پیش در ونک|قیمت : |150000|ترم تابستان|ارائه خدمات|آلمانی|خانم ها|"
                + "02188776655", text(page, R.id.txt_title, R.id.txt_state, R.id.txt_timetoSend, R.id.txt_costdisc,
                R.id.txt_cost, R.id.txt_discription, R.id.txt_advertisementType, R.id.txt_language, R.id.txt_gender, R.id.txt_call));
        assertEquals(View.GONE, page.findViewById(R.id.txt_rejectedDesc).getVisibility());
        // The ints are View constants, 0 for VISIBLE and 8 for GONE; the owner is made with
        // Backend.user and not logged in, so this device sees report and profile but none of the
        // owner's actions.
        assertEquals("[0, 0, 8, 8, 8]", visibility(page, R.id.lyt_report, R.id.lyt_seeProfile,
                R.id.lyt_editAdvertisement, R.id.lyt_deleteAdvertisement, R.id.lyt_promotAdvertisement));
        SliderLayout slider = page.findViewById(R.id.slider);
        Set<String> slides = new HashSet<>();
        // Four steps through a two-picture slider pass each slide at least once if the slider
        // cycles; the set keeps each URL only once.
        for (int i = 0; i < 4; i++) {
            slides.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        // Slide URLs are allUrl.adImage followed by the uploaded file name.
        assertEquals(new HashSet<>(Arrays.asList(allUrl.adImage + "wide.jpg", allUrl.adImage + "tall.jpg")), slides);
    }

    @Test
    public void picturesOpenFullScreenWithZoom() throws Exception {
        String[] owner = Backend.user("09128000002", "pw");
        adWithPictures(owner);
        advertisment_detailes page = open(owner);
        page.findViewById(R.id.zoomin).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("adv", intent.getStringExtra("type"));
        showPic pictures = Robolectric.buildActivity(showPic.class, intent).setup().get();
        final ImageView main = pictures.findViewById(R.id.mainImage);
        final ImageView second = pictures.findViewById(R.id.img_2_thumb);
        // Widths come from jpeg(): wide.jpg is 60 pixels wide and fills the main image, and
        // tall.jpg is 20 wide and fills the second thumbnail.
        Backend.waitFor(() -> width(main) == 60 && width(second) == 20);
        // Two pictures show two thumbnails and leave the other three GONE.
        assertEquals("[0, 0, 8, 8, 8]", visibility(pictures, R.id.img_1_thumb, R.id.img_2_thumb, R.id.img_3_thumb,
                R.id.img_4_thumb, R.id.img_5_thumb));

        second.performClick();
        // Clicking the second thumbnail puts tall.jpg, width 20, into the main view.
        Backend.waitFor(() -> width(main) == 20 && main.getVisibility() == View.VISIBLE);
        // MATRIX scaling is what lets the full-screen picture be zoomed.
        assertEquals(ImageView.ScaleType.MATRIX, main.getScaleType());
    }

    @Test
    public void advertiserProfileOpensWithItsPictureFullScreen() throws Exception {
        String[] owner = Backend.user("09128000003", "pw");
        // A 30-by-40 profile picture; its width 30 identifies it on the picture screen at the end
        // of the test.
        upload(allUrl.postImageForUserProfile + owner[0], "face.jpg", jpeg(30, 40), owner[1]);
        // Pic1 names the uploaded file, linking it to the profile along with the company name.
        Backend.call(allUrl.putUserUpdate + owner[0], new JSONObject().put("companyName", "آموزشگاه آوا")
                .put("Pic1", "face.jpg"), owner[1]);
        Backend.ad(owner, "کلاس نقاشی", "تهران", "تهران", 4, 0, true);
        advertisment_detailes page = open(owner);
        page.findViewById(R.id.lyt_seeProfile).performClick();
        // Opening the advertiser's profile finishes the detail page.
        assertTrue(page.isFinishing());
        final profileOfUser profile = Robolectric.buildActivity(profileOfUser.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The profile loads asynchronously; the company name showing up marks the end of that
        // load.
        Backend.waitFor(() -> text(profile, R.id.txt_companyName).equals("آموزشگاه آوا"));

        profile.findViewById(R.id.zoomin).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals("user", intent.getStringExtra("type"));
        showPic pictures = Robolectric.buildActivity(showPic.class, intent).setup().get();
        final ImageView main = pictures.findViewById(R.id.mainImage);
        Backend.waitFor(() -> width(main) == 30);
    }

    @Test
    public void bookmarkOnAndOffReachesTheBookmarksList() throws Exception {
        String[] owner = Backend.user("09128000004", "pw");
        Backend.ad(owner, "کتاب زبان", "تهران", "تهران", 6, 0, true);
        // The owner is not logged in, so the bookmark works the same as it would for any visitor.
        ImageView mark = open(owner).findViewById(R.id.img_bookmark);
        mark.performClick();
        assertEquals("آگهی به لیست نشان شده ها اضافه گردید.", ShadowToast.getTextOfLatestToast());
        // The shadow reports which drawable resource the background was built from, which reveals
        // the bookmark state.
        assertEquals(R.drawable.bookmarksselect, shadowOf(mark.getBackground()).getCreatedFromResId());
        assertEquals("[کتاب زبان]", bookmarked());
        // A newly opened page must show the marked icon read back from the stored bookmarks.
        ImageView again = open(owner).findViewById(R.id.img_bookmark);
        assertEquals(R.drawable.bookmarksselect, shadowOf(again.getBackground()).getCreatedFromResId());

        again.performClick();
        assertEquals("آگهی از لیست نشان شده ها حذف گردید.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bookmarkunselect, shadowOf(again.getBackground()).getCreatedFromResId());
        // Once unmarked, the bookmarks screen lists no titles.
        assertEquals("[]", bookmarked());
    }

    @Test
    public void bookmarksRetryWhenTheNetworkReturns() throws Exception {
        // With the server down before the screen opens, the first load fails.
        Backend.stop();
        perfrences.setMarkedAdvertisment(app, new ArrayList<>(Arrays.asList("1")));
        ActivityController<bookmarks> screen = Robolectric.buildActivity(bookmarks.class).setup();
        bookmarks list = screen.get();
        final View noConnection = list.findViewById(R.id.img_noConnection);
        // The failed load shows the no-connection image.
        Backend.waitFor(() -> noConnection.getVisibility() == View.VISIBLE);
        assertEquals("دسترسی به اینترنت وجود ندارد.", ShadowToast.getTextOfLatestToast());

        Backend.start();
        // After the restart, the first ad on the empty server gets id "1", matching the bookmark
        // stored while the server was down.
        assertEquals("1", Backend.ad(Backend.user("09128000005", "pw"), "کلاس کنکور", "تهران", "تهران", 2, 0, true));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric reports a connected Wi-Fi network, and the broadcast below tells the
        // screen's registered receiver to retry the load.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final RecyclerView rows = list.findViewById(R.id.rcl_main);
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // A successful retry hides the no-connection image again.
        assertEquals(View.GONE, noConnection.getVisibility());
        screen.pause().stop().destroy();
        // Destroying the screen must unregister its connectivity receiver; an empty list shows
        // that nothing is left registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void reportIsStoredByTheServer() throws Exception {
        String[] owner = Backend.user("09128000006", "pw");
        String id = Backend.ad(owner, "کلاس گیتار", "تهران", "تهران", 4, 0, true);
        advertisment_detailes page = open(owner);
        page.findViewById(R.id.lyt_report).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The report screen learns which ad it is about only through this extra.
        assertEquals(id, intent.getStringExtra("advertismentId"));
        final reportAdvertisment report = Robolectric.buildActivity(reportAdvertisment.class, intent).setup().get();
        final Spinner reasons = report.findViewById(R.id.spn_report);
        // The reasons list is loaded from the server; five entries means the load has finished.
        Backend.waitFor(() -> reasons.getCount() == 5);
        assertEquals("اطلاعات تماس نادرست", reasons.getItemAtPosition(1));
        reasons.setSelection(1);
        report.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(report::isFinishing);
        assertEquals("گزارش شما با موفقیت ثبت شد و همکاران ما در اسرع وقت پیگیری خواهند نمود.",
                ShadowToast.getTextOfLatestToast());
        JSONObject stored = Backend.admin("records").getJSONArray("reports").getJSONObject(0);
        // The test expects the reason at spinner position 1 to be stored as infractionCaseId 2.
        assertEquals(id + "/2", stored.getString("advertisementId") + "/" + stored.getString("infractionCaseId"));
    }

    @Test
    public void reportWithoutTheReasonsListTellsOfNoConnection() throws Exception {
        // With the server down, the reasons load fails.
        Backend.stop();
        final reportAdvertisment report = Robolectric.buildActivity(reportAdvertisment.class,
                new Intent(app, reportAdvertisment.class).putExtra("advertismentId", "1")).setup().get();
        // The dialog shown during the load is dismissed once the load fails; clicking before then
        // would test nothing.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("دسترسی به اینترنت وجود ندارد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerDeletesTheAdAndItLeavesTheLists() throws Exception {
        // logIn saves the owner in preferences, so the page shows the owner's actions.
        String[] owner = Backend.logIn(app, "09128000007", "pw");
        String id = Backend.ad(owner, "کلاس ریاضی", "تهران", "تهران", 2, 0, true);
        // "1,1" means the confirmed ad appears once in the state's list and once in the search
        // list.
        assertEquals("1,1", listed());
        advertisment_detailes page = open(owner);
        assertEquals("[8, 8, 0, 0, 0]", visibility(page, R.id.lyt_report, R.id.lyt_seeProfile,
                R.id.lyt_editAdvertisement, R.id.lyt_deleteAdvertisement, R.id.lyt_promotAdvertisement));
        page.findViewById(R.id.lyt_deleteAdvertisement).performClick();
        // Deletion first asks for confirmation in an alert dialog; its positive button continues
        // to the delete screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete screen is started only after asynchronous work, so the test waits for the
        // intent.
        Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        final deleteAdvertisement delete = Robolectric.buildActivity(deleteAdvertisement.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) delete.findViewById(R.id.txt_delete)).setText("کلاس تشکیل نشد");
        delete.findViewById(R.id.btn_ok).performClick();
        Backend.waitFor(() -> shadowOf(delete).peekNextStartedActivity() != null);
        // After a successful delete the app returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(delete).getNextStartedActivity().getComponent().getClassName());
        assertEquals("آگهی مورد نظر با موفقیت حذف شد.", ShadowToast.getTextOfLatestToast());
        JSONObject removed = Backend.admin("records").getJSONArray("removed").getJSONObject(0);
        assertEquals(id + "/کلاس تشکیل نشد", removed.getString("id") + "/" + removed.getString("removedReason"));
        // The removed ad is gone from both the state list and the search list.
        assertEquals("0,0", listed());
    }

    @Test
    public void ownerRequestsPromotion() throws Exception {
        String[] owner = Backend.logIn(app, "09128000008", "pw");
        String id = Backend.ad(owner, "کلاس شیمی", "تهران", "تهران", 2, 0, true);
        advertisment_detailes page = open(owner);
        // No toast yet, so the wait below ends only on the toast the promotion request produces.
        assertNull(ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.lyt_promotAdvertisement).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("درخواست ارتقا آگهی شما پس از تائید همکاران ما اعمال خواهد شد.", ShadowToast.getTextOfLatestToast());
        assertEquals(id, Backend.admin("records").getJSONArray("promotions").getJSONObject(0).getString("advertisementId"));
    }

    @Test
    public void ownerOpensTheAdForEditing() throws Exception {
        String[] owner = Backend.logIn(app, "09128000009", "pw");
        String id = Backend.ad(owner, "کلاس زیست", "تهران", "تهران", 2, 0, true);
        advertisment_detailes page = open(owner);
        page.findViewById(R.id.lyt_editAdvertisement).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(new_advertisment.class.getName(), intent.getComponent().getClassName());
        // new_advertisment opens in edit mode, with the ad id in editid.
        assertEquals("edit " + id, intent.getStringExtra("type") + " " + intent.getStringExtra("editid"));
    }

    @Test
    public void callOpensTheDialerOrTellsOfNoSimCard() throws Exception {
        String[] owner = Backend.user("09128000010", "pw");
        Backend.ad(owner, "کلاس فرانسه", "تهران", "تهران", 2, 0, true);
        advertisment_detailes page = open(owner);
        page.findViewById(R.id.lyt_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's custom area holds a container whose first child is the call button; this
        // path depends on that layout.
        Button call = (Button) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).getChildAt(0);
        // The hint carries the phone number Backend.ad posts for every ad.
        assertEquals("برقرای تماس با شماره 02100000000", call.getHint().toString());
        // The telephony feature decides between opening the dialer and showing the no-SIM toast.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        call.performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:02100000000", dial.getAction() + " " + dial.getDataString());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        call.performClick();
        assertEquals("دستگاه اندرویدی شما از سیم کارت پشتیبانی نمیکند", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTitleAndTheLink() throws Exception {
        String[] owner = Backend.user("09128000011", "pw");
        String id = Backend.ad(owner, "کلاس عربی", "تهران", "تهران", 2, 0, true);
        advertisment_detailes page = open(owner);
        page.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text holds the ad title and a details link ending in the ad id.
        assertEquals("\nآگهی کلاس عربی را در آموزش آسان دنبال کنید.\n\nhttp://www.com/Pages/Details?Ad=" + id + " \n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownUnconfirmedAdShowsItsNoteAndNoPriceOrPictures() throws Exception {
        String[] owner = Backend.logIn(app, "09128000012", "pw");
        // Cost 0 makes Backend.ad post CostTypeId 2, and the ad is left unconfirmed.
        String id = Backend.ad(owner, "تدریس فیزیک", "اصفهان", "اصفهان", 2, 0, false);
        // The rejection reason is URL-encoded because it travels in the query string.
        Backend.admin("reject/" + id + "?reason=" + URLEncoder.encode("شماره ناقص است", "UTF-8"));
        advertisment_detailes page = open(owner);
        // With cost type 2 the price label and value change, and with an empty sector the time
        // field has no suffix.
        assertEquals("شماره ناقص است|وضعیت فروش به صورت : |توافقی|دقایقی پیش", text(page, R.id.txt_rejectedDesc,
                R.id.txt_costdisc, R.id.txt_cost, R.id.txt_timetoSend));
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_rejectedDesc).getVisibility());
        // An ad without pictures hides the picture pager.
        assertEquals(View.GONE, page.findViewById(R.id.lyt_viewpager).getVisibility());

        Backend.admin("reject/" + id);
        // A rejection with no reason shows the generic not-confirmed text.
        assertEquals("تائید نشده", text(open(owner), R.id.txt_rejectedDesc));
    }

    // The ad posted as new_advertisment posts it, with two uploaded pictures of different sizes, confirmed.
    private String adWithPictures(String[] owner) throws Exception {
        // Two sizes, 60 by 20 and 20 by 50, let the picture screens tell the two files apart by
        // width.
        upload(allUrl.postAdvertisementImages + owner[0], "wide.jpg", jpeg(60, 20), owner[1]);
        upload(allUrl.postAdvertisementImages + owner[0], "tall.jpg", jpeg(20, 50), owner[1]);
        // Pic1 and Pic2 name the uploaded files and Pic3 is left empty, so the ad has exactly two
        // pictures.
        JSONObject ad = new JSONObject().put("CategoryId", 7).put("CostTypeId", 1).put("AdvertisementTypeId", 3)
                .put("LanguageId", 4).put("Gender", "خانم ها").put("Topic", "کلاس زبان آلمانی")
                .put("Explanation", "ترم تابستان").put("phone", "02188776655").put("IP", "").put("Cost", 150000)
                .put("Lat", "").put("Lng", "").put("State", "تهران").put("City", "تهران").put("Sector", "ونک")
                .put("Pic1", "wide.jpg").put("Pic2", "tall.jpg").put("Pic3", "");
        Backend.call("https://ws.classifieds.example/api/advertisement/postoneadvertisement/" + owner[0], ad, owner[1]);
        // The first entry of the owner's list is taken as the new ad; each test uses its own
        // mobile number on a fresh server, so the owner has no other ads.
        String id = Backend.call(allUrl.getOneUserDetailsAndAdvertisementsbyId + owner[0], null, owner[1])
                .getJSONArray("advertisementList").getJSONObject(0).getString("id");
        // Only a confirmed ad gets the visitor view and appears in public lists.
        Backend.admin("confirm/" + id);
        return id;
    }

    // The owner's newest ad opened as a list row opens it (profileOfUser, search, bookmarks fill the holder).
    private advertisment_detailes open(String[] owner) throws Exception {
        // The first entry is the owner's newest ad, matching what Backend.ad returns.
        JSONObject row = Backend.call(allUrl.getOneUserDetailsAndAdvertisementsbyId + owner[0], null, owner[1])
                .getJSONArray("advertisementList").getJSONObject(0);
        advertisementDetailesHolder.setId(row.getString("id"));
        // timeOfSent turns the raw publish time into the same display text list rows use.
        advertisementDetailesHolder.setTime(new timeOfSent(row.getString("publishDateTime")).getResualt());
        advertisementDetailesHolder.setCostType(row.getString("costType"));
        advertisementDetailesHolder.setHasImage(row.getString("hasImage"));
        advertisementDetailesHolder.setNumberImage(row.getString("numberOfImage"));
        advertisementDetailesHolder.setPic1(row.getString("pic1"));
        // The holder has to be filled before the activity is built, because the page reads it on
        // creation.
        return details(new Intent(app, advertisment_detailes.class));
    }

    // The titles the bookmarks screen lists.
    private static String bookmarked() throws Exception {
        // A new bookmarks screen on each call loads its list again from preferences and the
        // server.
        final RecyclerView rows = Robolectric.buildActivity(bookmarks.class).setup().get().findViewById(R.id.rcl_main);
        // The list becomes visible only after its load finishes, even when the load returns no
        // rows.
        Backend.waitFor(() -> rows.getVisibility() == View.VISIBLE);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // The title is read from the adapter's data, not from the views, so rows that were
            // never laid out are counted too.
            titles.add(((advertisment_recycle_adapter) rows.getAdapter()).getAdvertismentDetailes(i).topic);
        }
        return titles.toString();
    }

    // How many ads the state's list and the search list hold.
    private static String listed() throws Exception {
        // Both lists are public and are fetched without a token; the state name is URL-encoded
        // into the path.
        return Backend.call(allUrl.getAllAdverisments + URLEncoder.encode("تهران", "UTF-8"), null, null)
                .getJSONArray("advertisementList").length() + ","
                + Backend.call(allUrl.getFilterOnMainPage, null, null).getJSONArray("advertisementIdList").length();
    }

    private static int width(ImageView view) {
        // Returns 0 until a bitmap is set, so conditions in waitFor keep polling instead of
        // failing.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour fill gives the JPEG real content.
        bitmap.eraseColor(0xFF1565C0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps the pixel size, and the picture screens are checked against that size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // A multipart upload of one file part, as HttpFileUpload sends it.
    private static void upload(String url, String name, byte[] bytes, String token) throws Exception {
        // The connection goes through the proxy settings that Backend.start set.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // The boundary b0 must match the delimiters written in the body below.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        OutputStream out = connection.getOutputStream();
        out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        // The closing boundary ends with "--", which marks the end of the multipart body.
        out.write("\r\n--b0--\r\n".getBytes("UTF-8"));
        out.close();
        // Reading the response code sends the request and checks that the upload was accepted.
        assertEquals(200, connection.getResponseCode());
    }

    private static advertisment_detailes details(Intent intent) throws Exception {
        // Confirms the intent targets the detail page before building the activity from it.
        assertEquals(advertisment_detailes.class.getName(), intent.getComponent().getClassName());
        final advertisment_detailes page = Robolectric.buildActivity(advertisment_detailes.class, intent).setup().get();
        // The main layout becomes visible once the ad's details have loaded.
        Backend.waitFor(() -> page.findViewById(R.id.lyt_main).getVisibility() == View.VISIBLE);
        return page;
    }

    private static String text(android.app.Activity activity, int... ids) {
        StringBuilder found = new StringBuilder();
        for (int id : ids) {
            // The first value has no separator and each later one is preceded by "|", so three
            // views give "a|b|c".
            found.append(found.length() == 0 ? "" : "|").append(((TextView) activity.findViewById(id)).getText());
        }
        return found.toString();
    }

    private static String visibility(android.app.Activity activity, int... ids) {
        int[] found = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = activity.findViewById(ids[i]).getVisibility();
        }
        // For example, two views that are visible and gone give "[0, 8]".
        return Arrays.toString(found);
    }
}
