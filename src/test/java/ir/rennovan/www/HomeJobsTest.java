/*
 * Drives the classifieds home screens under Robolectric against a local backend that setUp starts
 * and tearDown stops around every test. Tests seed accounts and ads through Backend, build a
 * screen, click its views, then read the Intent the click started from the activity's shadow and
 * build the next screen from it. Results between two separately built screens are handed over by
 * calling receiveResult with the picker's result. The stored province in perfrences decides which
 * ads the home requests. The helpers at the end wait for the list's answer, lay out rows, read
 * text and check which screen a click opened.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;
import ir.rennovan.www.recycleAdapter.advertisment_recycle_adapter;

/**
 * The classifieds home: first-run province, its list, the settings screen and its pages, the
 * home's buttons and back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The same application the built activities run in, so a province written through it here is
     * the one MainActivity reads when it starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The backend runs for the whole test; the no-server test stops it and starts it again
        // partway through.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that stopped and restarted the backend itself.
        Backend.stop();
    }

    @Test
    public void firstRunAsksForTheProvinceThenListsItsConfirmedAdsNewestFirst() throws Exception {
        // Backend.user gives the account as an array; the last test compares element 0 with the
        // profile id the home stores.
        String[] user = Backend.user("09126000001", "pw6001");
        // Of these four ads, only the first and the last are both in اصفهان and confirmed, so the
        // list must hold exactly those two, the later-created one first.
        String older = Backend.ad(user, "دوره مکالمه", "اصفهان", "کاشان", 15, 0, true);
        Backend.ad(user, "کلاس خصوصی", "اصفهان", "اصفهان", 15, 0, false);
        Backend.ad(user, "کلاس تهران", "تهران", "تهران", 15, 0, true);
        Backend.ad(user, "کتاب زبان", "اصفهان", "اصفهان", 12, 1500000, true);

        // The hub's divarAsan view starts MainActivity, which is then built from that very Intent.
        SwitcherActivity hub = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        hub.findViewById(R.id.divarAsan).performClick();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        // With no province stored yet, the home asks choose_state for a result and marks the
        // request with type "main".
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(choose_state.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals("main", ask.intent.getStringExtra("type"));

        choose_state picker = Robolectric.buildActivity(choose_state.class, ask.intent).setup().get();
        // When the request comes from the home's first run, back leaves the picker open, so a
        // province must be picked.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        row(picker, R.id.rcl_states, 2).performClick(); // اصفهان, after همه استان ها and اردبیل
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result reaches the home only through this call, which is how the home
        // learns the province.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("اصفهان", perfrences.getState(context));

        RecyclerView list = loaded(home);
        // Two rows: the unconfirmed اصفهان ad and the تهران ad are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the ad created last, so the newest comes first.
        assertEquals("کتاب زبان", text(row(home, R.id.main_rcl_advertisment, 0), R.id.txt_title));
        // A cost of 1500000 is shown with thousands separators and the currency word.
        assertEquals("1,500,000 تومان", text(row(home, R.id.main_rcl_advertisment, 0), R.id.txt_payStatus));
        // An ad created moments ago shows this age text in the txt_name view.
        assertEquals("دقایقی پیش", text(row(home, R.id.main_rcl_advertisment, 0), R.id.txt_name));
        assertEquals("دوره مکالمه", text(row(home, R.id.main_rcl_advertisment, 1), R.id.txt_title));

        // Tapping the older ad's row stores its id in advertisementDetailesHolder before
        // advertisment_detailes opens.
        row(home, R.id.main_rcl_advertisment, 1).performClick();
        opened(home, advertisment_detailes.class);
        assertEquals(older, advertisementDetailesHolder.getId());
    }

    @Test
    public void allProvincesListsEveryProvinceAndFreeAdsShowTheirCostType() throws Exception {
        String[] user = Backend.user("09126000002", "pw6002");
        Backend.ad(user, "کلاس تهران", "تهران", "تهران", 15, 0, true);
        Backend.ad(user, "کلاس اردبیل", "اردبیل", "اردبیل", 15, 250000, true);
        // The all-provinces choice lifts the province filter, so ads from تهران and اردبیل both
        // come back.
        perfrences.setState(context, "همه استان ها");

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, loaded(home).getAdapter().getItemCount());
        // Row 0 is the اردبیل ad, created last, with its 250000 cost grouped as 250,000.
        assertEquals("250,000 تومان", text(row(home, R.id.main_rcl_advertisment, 0), R.id.txt_payStatus));
        assertEquals("کلاس تهران", text(row(home, R.id.main_rcl_advertisment, 1), R.id.txt_title));
        // An ad with cost 0 shows the cost-type text in place of an amount.
        assertEquals("توافقی", text(row(home, R.id.main_rcl_advertisment, 1), R.id.txt_payStatus));
    }

    @Test
    public void noServerShowsNoConnectionAndTheListLoadsWhenTheNetworkComesBack() throws Exception {
        perfrences.setState(context, "تهران");
        // Stopped before the home is built, so its first list request fails and the no-connection
        // image and toast appear.
        Backend.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noConnection = home.findViewById(R.id.img_noConnection);
        Backend.waitFor(() -> noConnection.getVisibility() == View.VISIBLE);
        assertEquals("دسترسی به اینترنت وجود ندارد.", ShadowToast.getTextOfLatestToast());

        Backend.start();
        // Only after this ad exists does a successful reload have one تهران row to show.
        Backend.ad(Backend.user("09126000003", "pw6003"), "کلاس تهران", "تهران", "تهران", 15, 0, true);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connectivity broadcast with no active network must leave the no-connection image in
        // place.
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, noConnection.getVisibility());

        // A connected WiFi network in the next broadcast makes the home request the list again,
        // now from the restarted backend.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView list = loaded(home);
        assertEquals(1, list.getAdapter().getItemCount());
        // A successful load hides the no-connection image again.
        assertEquals(View.GONE, noConnection.getVisibility());
    }

    @Test
    public void settingChangesTheProvinceAndBackOpensTheHomeForIt() throws Exception {
        String[] user = Backend.user("09126000004", "pw6004");
        Backend.ad(user, "کلاس تهران", "تهران", "تهران", 15, 0, true);
        Backend.ad(user, "کلاس اردبیل", "اردبیل", "اردبیل", 15, 0, true);
        perfrences.setState(context, "تهران");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(home);
        home.findViewById(R.id.main_btn_setting).performClick();
        setting settings = Robolectric.buildActivity(setting.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        TextView label = settings.findViewById(R.id.txt_state);
        // The settings screen reads the province stored by the home's run.
        assertEquals("شهر: تهران", label.getText().toString());

        settings.findViewById(R.id.lyt_state).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        // From settings the request is marked "setting", and in that case back closes the picker,
        // unlike the first-run case.
        assertEquals("setting", ask.intent.getStringExtra("type"));
        choose_state leftByBack = Robolectric.buildActivity(choose_state.class, ask.intent).setup().get();
        leftByBack.onBackPressed();
        assertTrue(leftByBack.isFinishing());
        // A second picker built from the same Intent, because the first one has already finished.
        choose_state picker = Robolectric.buildActivity(choose_state.class, ask.intent).setup().get();
        row(picker, R.id.rcl_states, 1).performClick(); // اردبیل
        // The picker's own result code is passed on here, so a cancelled pick would reach settings
        // as such.
        shadowOf(settings).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("شهر: اردبیل", label.getText().toString());

        // Back from settings finishes it and starts a new MainActivity, which then loads the newly
        // chosen province.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        MainActivity newHome = Robolectric.buildActivity(MainActivity.class, opened(settings, MainActivity.class))
                .setup().get();
        // Only the اردبیل ad is listed, which proves the new home used the changed province.
        assertEquals(1, loaded(newHome).getAdapter().getItemCount());
        assertEquals("کلاس اردبیل", text(row(newHome, R.id.main_rcl_advertisment, 0), R.id.txt_title));
    }

    @Test
    public void settingRowsOpenTheTextPagesBookmarksAndShare() {
        setting settings = Robolectric.buildActivity(setting.class).setup().get();
        // The three arrays are read by the same index, so each row is paired with its own title
        // and text strings.
        int[] rows = {R.id.lyt_aboutus, R.id.lyt_support, R.id.lyt_law};
        int[] titles = {R.string.textshow_aboutus_title, R.string.textshow_support_title, R.string.textshow_law_title};
        int[] texts = {R.string.textshow_aboutus_text, R.string.textshow_support_text, R.string.textshow_law_text};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            textShow page = Robolectric.buildActivity(textShow.class, shadowOf(settings).getNextStartedActivity())
                    .setup().get();
            // The strings are looked up in the decor view because textShow is not searched through
            // findViewById on the activity.
            assertEquals(context.getString(titles[i]), text(page.getWindow().getDecorView(), R.id.textshow_txt_title));
            assertEquals(context.getString(texts[i]), text(page.getWindow().getDecorView(), R.id.textshow_txt_text));
        }

        settings.findViewById(R.id.lyt_bookmark).performClick();
        assertEquals(bookmarks.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.lyt_share).performClick();
        // Share wraps an ACTION_SEND Intent inside a chooser, so the inner Intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the app's store page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://cafebazaar.ir/app/ir.rennovan.www/"));
    }

    @Test
    public void homeButtonsOpenTheirScreensLoggedOutAndLoggedIn() throws Exception {
        perfrences.setState(context, "تهران");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(home);
        EditText query = home.findViewById(R.id.main_txt_search);
        home.findViewById(R.id.main_btn_search).performClick();
        // An empty search box starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        query.setText("آیلتس");
        home.findViewById(R.id.main_btn_search).performClick();
        assertEquals("آیلتس", opened(home, search.class).getStringExtra("search"));
        home.findViewById(R.id.main_btn_filter).performClick();
        // The filter button opens search with the string "true" rather than a boolean extra.
        assertEquals("true", opened(home, search.class).getStringExtra("filter"));
        home.findViewById(R.id.main_btn_categories).performClick();
        opened(home, categories.class);
        home.findViewById(R.id.main_btn_tablighat).performClick();
        opened(home, tablighat.class);
        home.findViewById(R.id.main_btn_setting).performClick();
        opened(home, setting.class);

        // Logged out, a new ad goes to login; the profile button shows signInHelp until its help
        // flag is set to "true".
        home.findViewById(R.id.main_btn_newAdvertisment).performClick();
        opened(home, LoginActivity.class);
        home.findViewById(R.id.main_btn_profile).performClick();
        opened(home, signInHelp.class);
        perfrences.sethelpSignInList(context, "true");
        home.findViewById(R.id.main_btn_profile).performClick();
        opened(home, LoginActivity.class);

        // Backend.logIn stores the account in preferences, which the home's buttons read on each
        // click.
        String[] user = Backend.logIn(context, "09126000005", "pw6005");
        home.findViewById(R.id.main_btn_newAdvertisment).performClick();
        opened(home, new_advertisment.class);
        home.findViewById(R.id.main_btn_profile).performClick();
        // Logged in, the profile button shows profileHelp first and profileOfUser once that help
        // flag is set.
        opened(home, profileHelp.class);
        perfrences.sethelpProfile(context, "true");
        home.findViewById(R.id.main_btn_profile).performClick();
        opened(home, profileOfUser.class);
        // The home passes the stored account id and the source "main" through
        // seeProfileDataHolder.
        assertEquals(user[0], seeProfileDataHolder.getId());
        assertEquals("main", seeProfileDataHolder.getResource());
    }

    @Test
    public void backWarnsFirstAndExitsOnASecondPressWithinTwoSeconds() throws Exception {
        perfrences.setState(context, "تهران");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(home);
        // The first back only warns with a toast.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("برای خروج دوباره فشار دهید.", ShadowToast.getTextOfLatestToast());
        // After two seconds the window has run out, so the next press only warns again rather than
        // exiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A press straight after a warning falls inside the window and finishes the home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aReusedRowShowsItsOwnAdsPictureAndConfirmation() {
        ArrayList<advertismentDetailes> ads = new ArrayList<>();
        ads.add(new advertismentDetailes("1", "با عکس", "", "", "", "0", "true", "1", "false", "a.jpg"));
        ads.add(new advertismentDetailes("2", "بی عکس", "", "", "", "0", "false", "0", "true", ""));
        // Two ads bound in turn into one holder, the way a recycled row is reused: the first has a
        // picture and the second has none.
        advertisment_recycle_adapter adapter = new advertisment_recycle_adapter(context, ads);
        advertisment_recycle_adapter.DataObjectHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        ((ImageView) holder.itemView.findViewById(R.id.img_advertisment)).setImageResource(R.drawable.no_image);
        // The drawable set just above is what a recycled row would still hold; binding the
        // picture-less ad must clear it to null, show the no-image text and hide the confirmation
        // mark.
        adapter.onBindViewHolder(holder, 1);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.img_advertisment)).getDrawable());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txt_noImage).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_confirm).getVisibility());
    }

    // Waits until the home's list request has been answered.
    private static RecyclerView loaded(MainActivity home) throws Exception {
        RecyclerView list = home.findViewById(R.id.main_rcl_advertisment);
        // The list gets an adapter only once the request is answered, so a non-null adapter is the
        // signal waited for.
        Backend.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    // The laid-out row view at a position of a screen's list, as a tap reaches it.
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Runs the pending layout so view holders exist; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, and the next line would then throw.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing from that view.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent opened(Activity activity, Class<?> screen) {
        // Each call takes one started Intent off the shadow's queue, so the clicks and these
        // checks must come in the same order; a click that started nothing leaves null here and
        // the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
