/*
 * Posts and edits ads through new_advertisment, its category picker and the map screen under
 * Robolectric, against the local backend that setUp starts and tearDown stops. Each form test logs
 * in with Backend.logIn, opens the form with open(), fills spinners and fields through helpers
 * that drive the real widgets, and picks pictures that upload in the background. After sending, it
 * reads the stored ad back over HTTP and compares it field by field through summary(). The map
 * tests grant location permission, feed fixes through the shadow LocationManager and read the
 * chosen point from selectedAddressPointHolder; a shadow Geocoder that knows a single place name
 * serves the search test.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.victor.loading.rotate.RotateLoading;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ir.rennovan.www.jsonparser.HttpFileUpload;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.selectedAddressPointHolder;
import ir.rennovan.www.recycleAdapter.category_recycle_adapter;

// A new ad with pictures and a map point, and the edit of an ad, through new_advertisment
// and map against the backend replacement.
@RunWith(RobolectricTestRunner.class)
public class NewAdJobsTest {

    /**
     * Both arrays are indexed by picture slot 0 to 4, in the same order as the progress and slot
     * arrays in uploaded.
     */
    private static final int[] DONE = {R.id.img1_done, R.id.img2_done, R.id.img3_done, R.id.img4_done, R.id.img5_done};
    private static final int[] DELETE = {R.id.img_1_delete, R.id.img_2_delete, R.id.img_3_delete, R.id.img_4_delete, R.id.img_5_delete};
    /**
     * The toast shown once a new ad has been accepted.
     */
    private static final String SAVED = "آگهی با موفقیت ثبت شد و پس از تایید منتشر خواهد شد.";
    /**
     * The ad's JSON keys, in the order summary reads them; the expected strings list the 19 values
     * in the same order, so an ad with two pictures ends in "|||" for the three empty slots.
     */
    private static final String AD = "topic phone cost costType categoryId languages advertisementType gender state city sector"
            + " explanation lat lng pic1 pic2 pic3 pic4 pic5";

    private Application app;
    /**
     * Set by each test from Backend.logIn before the form opens; open() compares the stored token
     * with element 1.
     */
    private String[] user;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void postWithPicturesAndMapPoint() throws Exception {
        user = Backend.logIn(app, "09129090001", "pw9001");
        new_advertisment na = open(new Intent(app, new_advertisment.class));

        // The picker goes three levels deep, and each tap replaces its list, so tapCategory waits
        // for each level's first row before tapping it.
        na.findViewById(R.id.btn_categorySelect).performClick();
        Intent forCategory = shadowOf(na).getNextStartedActivity();
        category_for_new_advertisment picker = Robolectric.buildActivity(category_for_new_advertisment.class, forCategory).setup().get();
        tapCategory(picker, "آموزش زبان");
        tapCategory(picker, "زبان انگلیسی");
        tapCategory(picker, "مکالمه");
        // The third level's tap finishes the picker once the choice is made.
        Backend.waitFor(picker::isFinishing);
        shadowOf(na).receiveResult(forCategory, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The form's main layout is shown only after a category has come back.
        assertEquals(View.VISIBLE, na.lyt_main.getVisibility());

        choose(na.spinner_state, "تهران");
        choose(na.spinner_city, "دماوند");
        select(na.spn_costType, "مقطوع");
        select(na.spn_language, "انگلیسی");
        select(na.spn_advertismentType, "ارائه خدمات");
        select(na.spn_gender, "خانم ها");
        fill(na, "کلاس مکالمه", "09129090001", "نارمک", "کلاس گروهی مکالمه");
        // The payment field regroups its own text with thousands separators as it changes.
        na.txt_payment.setText("2500000");
        assertEquals("2,500,000", na.txt_payment.getText().toString());

        // A deleted picture is not sent, though a new pick takes its slot: A, B, delete 1, C, delete 2, D.
        pick(na);
        pick(na);
        // A and B have both finished uploading into slots 0 and 1.
        uploaded(na, "xx---");
        na.findViewById(DELETE[0]).performClick();
        // C fills slot 0, which the deletion of A emptied.
        String c = pick(na);
        na.findViewById(DELETE[1]).performClick();
        String d = pick(na);
        // D takes slot 1 after B is deleted, so the slots look the same as before but hold C and
        // D, and only those two are sent.
        uploaded(na, "xx---");

        // Granted before the map opens, so the screen can listen for GPS fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        na.findViewById(R.id.btn_map).performClick();
        ShadowActivity.IntentForResult forMap = shadowOf(na).getNextStartedActivityForResult();
        assertEquals(map.class.getName(), forMap.intent.getComponent().getClassName());
        map m = Robolectric.buildActivity(map.class, forMap.intent).setup().get();
        idle();
        // The simulated fix moves the map's point, and OK returns it; it is stored as lat 35.74
        // and lng 52.06.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(place(35.74, 52.06));
        idle();
        m.findViewById(R.id.btn_ok).performClick();
        assertTrue(m.isFinishing());
        shadowOf(na).receiveResult(forMap.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());

        na.findViewById(R.id.btn_send).performClick();
        Backend.waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the form starts MainActivity.
        assertEquals(MainActivity.class.getName(), started(na));

        // The token is read from preferences, not taken from user[1], because open() waited until
        // the form's own login had replaced it.
        String token = perfrences.getUserDetailes(app).getToken();
        // The account owns only this ad, so element 0 is it.
        JSONObject own = Backend.call(allUrl.getOneUserDetailsAndAdvertisementsbyId + user[0], null, token)
                .getJSONArray("advertisementList").getJSONObject(0);
        assertFalse(own.getBoolean("confirmation"));
        assertEquals("کلاس مکالمه|09129090001|2500000|مقطوع|15|انگلیسی|ارائه خدمات|خانم ها|تهران|دماوند|نارمک|کلاس گروهی مکالمه"
                + "|35.74|52.06|" + c + "|" + d + "|||", summary(ad(own.getString("id"), token), AD));
        // The second kept picture, D, is served at the image address.
        assertEquals(200, ((HttpURLConnection) new URL(allUrl.adImage + d).openConnection()).getResponseCode());
        // The unconfirmed ad is missing from the public list until the admin call confirms it,
        // after which the list holds one ad.
        assertEquals(0, Backend.call(allUrl.getAllAdverisments, null, null).getJSONArray("advertisementList").length());
        Backend.admin("confirm/" + own.getString("id"));
        assertEquals(1, Backend.call(allUrl.getAllAdverisments, null, null).getJSONArray("advertisementList").length());
    }

    @Test
    public void editOwnAd() throws Exception {
        user = Backend.logIn(app, "09129090002", "pw9002");
        // Both pictures are uploaded straight through HttpFileUpload under these names, so the ad
        // below can refer to them.
        upload("editfirst.jpg");
        upload("editsecond.jpg");
        JSONObject body = new JSONObject().put("CategoryId", 7).put("CostTypeId", 1).put("AdvertisementTypeId", 2)
                .put("LanguageId", 4).put("Gender", "آقایان").put("Topic", "کلاس آلمانی").put("Explanation", "سطح یک")
                .put("phone", "0311000000").put("IP", "").put("Cost", 1800000).put("Lat", "32.65").put("Lng", "51.67")
                .put("State", "اصفهان").put("City", "کاشان").put("Sector", "مرکز")
                .put("Pic1", "editfirst.jpg").put("Pic2", "editsecond.jpg").put("Pic3", "").put("Pic4", "").put("Pic5", "");
        // The ad is posted directly, so the edit starts from known values.
        Backend.call(allUrl.postoneadvertisement(app), body, user[1]);
        String id = Backend.call(allUrl.getOneUserDetailsAndAdvertisementsbyId + user[0], null, user[1])
                .getJSONArray("advertisementList").getJSONObject(0).getString("id");

        // With type "edit" and an id, the form loads that ad in place of starting empty.
        new_advertisment na = open(new Intent(app, new_advertisment.class).putExtra("type", "edit").putExtra("editid", id));
        // Both stored pictures must have loaded before the form is compared.
        Backend.waitFor(() -> na.img_1.getDrawable() != null && na.img_2.getDrawable() != null);
        assertEquals(View.VISIBLE, na.lyt_main.getVisibility());
        // The numeric ids that were posted come back as the option names the spinners show, and
        // the cost 1800000 is shown grouped as 1,800,000.
        assertEquals("زبان آلمانی|کلاس آلمانی|0311000000|1,800,000|مرکز|سطح یک|مقطوع|آلمانی|خرید|آقایان|اصفهان|کاشان|",
                shown(na.btn_categorySelect, na.txt_title, na.txt_phone, na.txt_payment, na.txt_sector, na.txt_disc,
                        na.spn_costType, na.spn_language, na.spn_advertismentType, na.spn_gender, na.spinner_state, na.spinner_city));
        assertEquals(View.VISIBLE, na.mt_txt_payment.getVisibility());

        na.txt_title.setText("کلاس آلمانی فشرده");
        select(na.spn_gender, "خانم ها");
        select(na.spn_costType, "توافقی");
        // Choosing توافقی hides the payment field, and the edited ad is then stored with cost 0.
        assertEquals(View.GONE, na.mt_txt_payment.getVisibility());
        // Deleting slot 0 drops editfirst.jpg, and the stored pictures close up: editsecond.jpg
        // becomes pic1 and pic2 to pic5 are empty.
        na.findViewById(DELETE[0]).performClick();
        na.findViewById(R.id.btn_send).performClick();
        Backend.waitFor(() -> "تغییرات آگهی با موفقیت ثبت شد و پس از تایید منتشر خواهد شد.".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject ad = ad(id, user[1]);
        assertEquals("کلاس آلمانی فشرده|0311000000|0|توافقی|7|آلمانی|خرید|خانم ها|اصفهان|کاشان|مرکز|سطح یک|32.65|51.67"
                + "|editsecond.jpg||||", summary(ad, AD));
        // After an edit the ad is unconfirmed again.
        assertFalse(ad.getBoolean("confirmation"));
    }

    @Test
    public void formRulesCancelAndBack() throws Exception {
        user = Backend.logIn(app, "09129090003", "pw9003");
        new_advertisment na = open(new Intent(app, new_advertisment.class));
        na.findViewById(R.id.btn_send).performClick();
        // Sending before a category is chosen is stopped with a toast.
        assertEquals("لطفا دسته بندی خود را انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        category(na);

        select(na.spn_costType, "رایگان");
        assertEquals(View.GONE, na.mt_txt_payment.getVisibility());
        select(na.spn_costType, "مقطوع");
        assertEquals(View.VISIBLE, na.mt_txt_payment.getVisibility());
        // Each pair is typed text and the expected result: 1234567 becomes 1,234,567; 12,34 is
        // regrouped as 1,234; 12a stays as typed; empty stays empty.
        for (String[] typed : new String[][]{{"1234567", "1,234,567"}, {"12,34", "1,234"}, {"12a", "12a"}, {"", ""}}) {
            na.txt_payment.setText(typed[0]);
            assertEquals(typed[1], na.txt_payment.getText().toString());
        }

        // The checks run in this order, and each send stops at the first failing field, so every
        // step fixes one field to reach the next.
        String required = app.getString(R.string.error_field_required);
        assertError(na, na.txt_title, required);
        na.txt_title.setText("عنوان");
        assertError(na, na.txt_phone, required);
        na.txt_phone.setText("0210000000");
        // With a fixed cost type an empty amount is an error; switching to توافقی below removes
        // that check.
        assertError(na, na.txt_payment, required);
        select(na.spn_costType, "توافقی");
        // Cleared so the toast read next can only come from this send.
        ShadowToast.reset();
        na.findViewById(R.id.btn_send).performClick();
        // No province has been chosen yet, so the address check fails with a toast instead of a
        // field error.
        assertEquals("آدرس انتخاب شده معتبر نیست", ShadowToast.getTextOfLatestToast());
        choose(na.spinner_state, "یزد");
        assertError(na, na.txt_sector, required);
        // 51 characters: long enough to fail the sector length check later, but not empty.
        na.txt_sector.setText(repeat("س", 51));
        assertError(na, na.txt_disc, required);
        na.txt_disc.setText("توضیح");
        // 41 characters fails the title length check, while 40 below passes it and lets the
        // sector's length error show.
        na.txt_title.setText(repeat("ع", 41));
        assertError(na, na.txt_title, app.getString(R.string.error_titleLenght));
        na.txt_title.setText(repeat("ع", 40));
        assertError(na, na.txt_sector, app.getString(R.string.error_sectorLenght));

        na.findViewById(R.id.btn_cancel).performClick();
        // Declining the cancel dialog leaves the form open and starts nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(na).getNextStartedActivity());
        na.findViewById(R.id.btn_cancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), started(na));
        // Back finishes the form and also starts MainActivity.
        na.onBackPressed();
        assertTrue(na.isFinishing());
        assertEquals(MainActivity.class.getName(), started(na));
    }

    @Test
    public void picturesAndGenderSurviveADuplicateAnswer() throws Exception {
        user = Backend.logIn(app, "09129090004", "pw9004");
        // An ad with the same topic in the same category and province already exists, which is
        // what makes the first send a duplicate.
        Backend.ad(user, "کلاس ریاضی", "تهران", "تهران", 6, 0, false);
        new_advertisment na = open(new Intent(app, new_advertisment.class));
        category(na);
        choose(na.spinner_state, "تهران");
        select(na.spn_costType, "توافقی");
        select(na.spn_gender, "آقایان");
        fill(na, "کلاس ریاضی", "0210000000", "پونک", "توضیح کلاس ریاضی");

        pick(na);
        na.findViewById(R.id.btn_send).performClick();
        // Sending while a picture is still uploading is stopped with this toast.
        assertEquals("عکس(ها) انتخاب شده در حال بارگذاری هستند. لطفا منتظر بمانید.", ShadowToast.getTextOfLatestToast());
        String b = pick(na);
        na.findViewById(DELETE[0]).performClick();
        // B sits in slot 1 and slot 0 is empty after A was deleted.
        uploaded(na, "-x---");
        na.findViewById(R.id.btn_send).performClick();
        Backend.waitFor(() -> "آگهی وارد شده تکراری میباشد.".equals(ShadowToast.getTextOfLatestToast()));
        // The duplicate answer also opens a dialog with the same text.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "آگهی وارد شده تکراری میباشد."));

        // A new description is enough for the second send to be accepted.
        na.txt_disc.setText("توضیح کلاس ریاضی دوم");
        // C fills the empty slot 0, and D, E and F fill slots 2 to 4, so all five slots are full.
        String c = pick(na);
        String d = pick(na);
        String e = pick(na);
        String f = pick(na);
        uploaded(na, "xxxxx");
        ShadowToast.reset();
        // With five pictures the add button only toasts and opens no gallery.
        na.findViewById(R.id.btn_add_image).performClick();
        assertEquals("حداکثر تعداد عکس های آگهی پنج عدد است.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(na).getNextStartedActivity());
        na.findViewById(R.id.btn_send).performClick();
        Backend.waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()));

        String id = Backend.call(allUrl.getOneUserDetailsAndAdvertisementsbyId + user[0], null, user[1])
                .getJSONArray("advertisementList").getJSONObject(0).getString("id");
        // The pictures are stored in slot order, not in the order they were picked: C, B, D, E, F;
        // the gender chosen before the duplicate answer is kept.
        assertEquals(String.join("|", "آقایان", "0", c, b, d, e, f), summary(ad(id, user[1]), "gender cost pic1 pic2 pic3 pic4 pic5"));
    }

    @Test
    @Config(shadows = NewAdJobsTest.PlacesGeocoder.class)
    public void mapSearchAndMyLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map m = Robolectric.buildActivity(map.class, new Intent(app, map.class)).setup().get();
        idle();
        assertEquals(View.VISIBLE, m.findViewById(R.id.lyt_search).getVisibility());
        // With no fix yet, OK returns this starting point.
        assertPoint(m, 32.6444566, 51.6674625);

        ((EditText) m.findViewById(R.id.txt_search)).setText("میدان آزادی");
        m.findViewById(R.id.btn_search).performClick();
        // The search moves the point to the address the shadow Geocoder gives for that name.
        assertPoint(m, 35.6997, 51.338);

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The my-location button uses the last known GPS location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, place(29.61, 52.53));
        m.findViewById(R.id.myLocationButton).performClick();
        assertPoint(m, 29.61, 52.53);
    }

    @Test
    public void mapListensForGpsOnlyWhileShown() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<map> screen = Robolectric.buildActivity(map.class, new Intent(app, map.class)).setup();
        idle();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // A pause and resume must leave exactly one GPS listener, not add a second one.
        screen.pause().resume();
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        screen.pause().stop().destroy();
        // Once destroyed, the screen has removed every listener.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsFixBeforeTheMapIsReady() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built without the postCreate and visible steps that setup() adds, so a fix can arrive
        // before the map is ready.
        map m = Robolectric.buildActivity(map.class, new Intent(app, map.class)).create().start().resume().get();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, place(29.61, 52.53));
        // The fix is handed to the screen's listener directly, before the map is ready.
        locations.getLocationUpdateListeners().get(0).onLocationChanged(place(29.61, 52.53));
        idle();
        locations.simulateLocation(place(29.62, 52.54));
        idle();
        // The later fix wins, so the early one did not hold the point.
        assertPoint(m, 29.62, 52.54);
    }

    // The platform Geocoder has no provider under Robolectric: this one knows one place.
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(35.6997);
            address.setLongitude(51.338);
            // Any name other than this one gets an empty list.
            return name.equals("میدان آزادی") ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    // new_advertisment as search and advertisment_detailes open it, once its option lists and its
    // silent login have arrived.
    private new_advertisment open(Intent intent) throws Exception {
        new_advertisment na = Robolectric.buildActivity(new_advertisment.class, intent).setup().get();
        // Three conditions: the cost types have arrived, the stored token is no longer the one
        // logIn gave, and the stored id is no longer "0".
        Backend.waitFor(() -> na.spn_costType.getCount() > 0 && !perfrences.getUserDetailes(app).getToken().equals(user[1])
                && !perfrences.getUserDetailes(app).getId().equals("0"));
        return na;
    }

    private static void category(new_advertisment na) {
        na.findViewById(R.id.btn_categorySelect).performClick();
        // A picker result built here, handed to the form without running the picker.
        Intent picked = new Intent().putExtra("category", "زبان انگلیسی").putExtra("categoryid", "6");
        shadowOf(na).receiveResult(shadowOf(na).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    // Taps the first row of the picker's list once it shows the given name.
    private static void tapCategory(category_for_new_advertisment picker, String name) throws Exception {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rcl_cat);
        // Each level replaces the adapter's rows, so the wait holds until row 0 carries the
        // expected name.
        Backend.waitFor(() -> list.getAdapter() != null
                && ((category_recycle_adapter) list.getAdapter()).getCategoryDetailes(0).name.equals(name));
        // A RecyclerView has no child views until it is measured and laid out, so this is done by
        // hand before getChildAt(0).
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
    }

    // Chooses through the searchable spinner's dialog: the search box narrows the list, a tap chooses.
    private static void choose(SearchableSpinner spinner, String name) {
        spinner.performClick();
        // The spinner's dialog view holds the search box as child 0 and the list as child 1.
        LinearLayout box = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) box.getChildAt(0)).setText(name);
        ListView rows = (ListView) box.getChildAt(1);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i).equals(name)) {
                // Clicks each row matching the name in the filtered list.
                rows.performItemClick(null, i, i);
            }
        }
        // Runs queued main-looper tasks so the selection reaches the spinner before the check.
        idle();
        assertEquals(name, spinner.getSelectedItem());
    }

    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // If several items match, the last one is selected; if none does, the assertion below
            // fails.
            if (spinner.getItemAtPosition(i).equals(name)) {
                spinner.setSelection(i);
            }
        }
        idle();
        assertEquals(name, spinner.getSelectedItem());
    }

    private static void fill(new_advertisment na, String title, String phone, String sector, String description) {
        na.txt_title.setText(title);
        na.txt_phone.setText(phone);
        na.txt_sector.setText(sector);
        na.txt_disc.setText(description);
    }

    // A picture picked in the gallery (its Uri) and confirmed for upload; the name the screen gave it.
    private String pick(new_advertisment na) throws Exception {
        na.findViewById(R.id.btn_add_image).performClick();
        Intent gallery = shadowOf(na).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with the Uri of a freshly written photo.
        shadowOf(na).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // Lets the form show its upload confirmation dialog before its positive button is pressed.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // only the button's message: the upload goes on, its end is not delivered yet
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The name the form gave this picture, which is later compared with the stored pic fields.
        return na.imageName;
    }

    // The slots marked x show a picture whose upload has ended (progress gone, done mark shown), the others nothing.
    private static void uploaded(new_advertisment na, String shown) throws Exception {
        View[] progress = {na.img1_progress, na.img2_progress, na.img3_progress, na.img4_progress, na.img5_progress};
        View[] slots = {na.lyt_img_1, na.lyt_img_2, na.lyt_img_3, na.lyt_img_4, na.lyt_img_5};
        // Waits until no slot shows upload progress, so every started upload has ended.
        Backend.waitFor(() -> Arrays.stream(progress).noneMatch(p -> p.getVisibility() == View.VISIBLE));
        for (int i = 0; i < 5; i++) {
            // A slot counts as shown only if both the slot and its done mark are visible.
            assertEquals(shown.charAt(i) == 'x',
                    slots[i].getVisibility() == View.VISIBLE && na.findViewById(DONE[i]).getVisibility() == View.VISIBLE);
        }
    }

    private File photo() throws Exception {
        // Every call writes a new 64 by 48 JPEG over the same cache file.
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void upload(String name) throws Exception {
        ImageView done = new ImageView(app);
        done.setVisibility(View.GONE);
        // The done view is made visible when the upload ends, which is what the wait below
        // watches; the picture is filed under the account's id.
        new HttpFileUpload(new FileInputStream(photo()), name, allUrl.postAdvertisementImages + user[0], "", "", app, done,
                new RotateLoading(app)).execute();
        Backend.waitFor(() -> done.getVisibility() == View.VISIBLE);
    }

    private static JSONObject ad(String id, String token) throws Exception {
        // The ad is the first element of the "advertisement" array.
        return Backend.call(allUrl.getOneAdvertismentById + id, null, token).getJSONArray("advertisement").getJSONObject(0);
    }

    private static String summary(JSONObject ad, String keys) throws Exception {
        String[] values = keys.split(" ");
        for (int i = 0; i < values.length; i++) {
            // getString throws if a key is missing, so a misspelled key in the list fails the
            // test.
            values[i] = ad.getString(values[i]);
        }
        return String.join("|", values);
    }

    private static String shown(View... views) {
        StringBuilder s = new StringBuilder();
        for (View v : views) {
            // Every value is followed by '|', which is why the expected strings in editOwnAd end
            // with one.
            s.append(v instanceof Spinner ? ((Spinner) v).getSelectedItem() : ((TextView) v).getText()).append('|');
        }
        return s.toString();
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Searches the whole view tree depth-first and reports a match anywhere in it.
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static Location place(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static void assertPoint(map m, double latitude, double longitude) {
        // Pressing OK sets the result, so the screen reports whatever point it holds at that
        // moment.
        m.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("ثبت شد", shadowOf(m).getResultIntent().getStringExtra("address"));
        // The point is compared within 1e-9 degrees.
        assertEquals(latitude, selectedAddressPointHolder.latLng.latitude, 1e-9);
        assertEquals(longitude, selectedAddressPointHolder.latLng.longitude, 1e-9);
    }

    private static void assertError(new_advertisment na, EditText field, String error) {
        na.findViewById(R.id.btn_send).performClick();
        // String.valueOf turns a missing error into "null", so the check fails rather than
        // throwing.
        assertEquals(error, String.valueOf(field.getError()));
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String started(Activity activity) {
        // Takes one Intent off the queue, and throws if the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String repeat(String s, int n) {
        // n NUL characters, each replaced by s; repeat("ع", 41) gives 41 letters.
        return new String(new char[n]).replace("\0", s);
    }
}
