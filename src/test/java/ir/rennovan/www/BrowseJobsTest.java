/*
 * Robolectric tests for browsing: the category tree, search with paging, the filter screen with
 * its category picker, and behaviour without a server. Each test starts a Backend and clears
 * FilterHolder first, so no filter chosen in one test carries over into the next. A test sets the
 * stored province with perfrences.setState, seeds ads through Backend.ad, and then checks list
 * contents by reading the adapters directly rather than the drawn views. tap scrolls and lays out
 * a RecyclerView at a fixed size so that the row's holder exists before it is clicked. panel opens
 * a filter section, optionally picks a spinner item, and closes the section again.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ir.rennovan.www.Holder.FilterHolder;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.recycleAdapter.advertisment_recycle_adapter;
import ir.rennovan.www.recycleAdapter.category_recycle_adapter;

// Walking the categories, searching, paging through a long list, the filter.
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Application context used for the stored province, for logging in and for checking broadcast
     * receivers.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        // FilterHolder is cleared before every test so a filter set earlier cannot narrow this
        // test's search results.
        FilterHolder.clear();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void walksTheCategoriesDownToTheirAds() throws Exception {
        // The stored province decides which ads the search screen lists without a filter.
        perfrences.setState(app, "تهران");
        String[] user = Backend.user("09127000001", "pw7");
        // Ads are seeded with a topic, a province, a city, a category id, a cost and a final flag.
        // Ads with the flag false are never listed, as the search test shows.
        Backend.ad(user, "مکالمه روزمره", "تهران", "تهران", 15, 1000, true);
        Backend.ad(user, "گیتار کلاسیک", "تهران", "تهران", 17, 1000, true);
        categories screen = Robolectric.buildActivity(categories.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcl_cat);
        // The top level of the tree lists its five root categories.
        waitForNames(list, "آموزش زبان", "دروس مدرسه و دانشگاه", "کتاب و جزوه", "هنر و موسیقی", "کامپیوتر و برنامه نویسی");

        tap(list, "آموزش زبان");
        // Tapping a parent replaces the list with its children, followed by a row for all of that
        // parent's ads.
        waitForNames(list, "زبان انگلیسی", "زبان آلمانی", "زبان عربی", "همه ی آگهی های آموزش زبان");
        tap(list, "زبان انگلیسی");
        waitForNames(list, "مکالمه", "آیلتس و تافل", "همه ی آگهی های زبان انگلیسی");
        screen.onBackPressed();
        // Back climbs one level instead of leaving the screen.
        waitForNames(list, "زبان انگلیسی", "زبان آلمانی", "زبان عربی", "همه ی آگهی های آموزش زبان");
        tap(list, "همه ی آگهی های آموزش زبان");
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(search.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("categoryId"));
        // The "all ads" row opens search with the parent's id (1 for the languages category) and
        // its name.
        assertEquals("آموزش زبان", all.getStringExtra("categoryName"));

        screen.onBackPressed();
        waitForNames(list, "آموزش زبان", "دروس مدرسه و دانشگاه", "کتاب و جزوه", "هنر و موسیقی", "کامپیوتر و برنامه نویسی");
        tap(list, "هنر و موسیقی");
        waitForNames(list, "موسیقی", "نقاشی و طراحی", "همه ی آگهی های هنر و موسیقی");
        tap(list, "موسیقی");
        waitForNames(list, "گیتار", "پیانو", "همه ی آگهی های موسیقی");
        tap(list, "گیتار");
        // A category with no children ends the walk: the screen finishes and starts search with
        // that leaf's id, 17 for guitar.
        Backend.waitFor(() -> screen.isFinishing());
        Intent leaf = shadowOf(screen).getNextStartedActivity();
        assertEquals("17", leaf.getStringExtra("categoryId"));
        assertEquals("گیتار", leaf.getStringExtra("categoryName"));

        search ads = Robolectric.buildActivity(search.class, all).setup().get();
        // A search for category 1 lists the ad seeded in category 15 and leaves out the guitar ad
        // in 17, so a parent's search covers ads from its sub-categories.
        waitForTopics(ads, "مکالمه روزمره");
    }

    @Test
    public void searchesTheStoredProvinceAndOpensRowsAndScreens() throws Exception {
        perfrences.setState(app, "اصفهان");
        String[] user = Backend.user("09127000002", "pw7");
        Backend.ad(user, "کلاس پیانو", "اصفهان", "اصفهان", 18, 2000, true);
        Backend.ad(user, "کلاس گیتار", "اصفهان", "کاشان", 17, 0, true);
        Backend.ad(user, "پیانو در تهران", "تهران", "تهران", 18, 2000, true);
        Backend.ad(user, "پیانو بررسی نشده", "اصفهان", "اصفهان", 18, 2000, false);
        search screen = Robolectric.buildActivity(search.class).setup().get();
        // Only reviewed ads in Isfahan are listed, newest first. The Kashan ad counts because it
        // is in the same province, while the Tehran ad and the unreviewed ad are left out.
        waitForTopics(screen, "کلاس گیتار", "کلاس پیانو");

        EditText query = screen.findViewById(R.id.search_bar_text);
        query.setText("پیانو");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Pressing Enter in the search bar runs the query, and "پیانو" matches just one reviewed
        // Isfahan ad.
        waitForTopics(screen, "کلاس پیانو");
        query.setText("ویولن");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Backend.waitFor(() -> screen.findViewById(R.id.rotateloading).getVisibility() == View.GONE);
        // A query with no match ends the loading and hides the list.
        assertEquals(View.GONE, screen.findViewById(R.id.rcl_main).getVisibility());
        query.setText("کلاس");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForTopics(screen, "کلاس گیتار", "کلاس پیانو");

        RecyclerView list = screen.findViewById(R.id.rcl_main);
        tap(list, 1);
        assertEquals(advertisment_detailes.class.getName(), next(screen));
        assertEquals(((advertisment_recycle_adapter) list.getAdapter()).getAdvertismentDetailes(1).id,
                advertisementDetailesHolder.getId());
        screen.findViewById(R.id.btn_categorycl).performClick();
        assertEquals(categories.class.getName(), next(screen));
        screen.findViewById(R.id.btn_main).performClick();
        assertEquals(MainActivity.class.getName(), next(screen));
        screen.findViewById(R.id.btn_filter).performClick();
        assertEquals(filter.class.getName(), next(screen));
        screen.findViewById(R.id.btn_newAdvertisment).performClick();
        assertEquals(LoginActivity.class.getName(), next(screen));
        screen.findViewById(R.id.img_profile).performClick();
        // While logged out, both the new-ad button and the profile image lead to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(screen));
        // Logging in after the screen was built changes where the same buttons lead, so the screen
        // checks the login when a button is pressed.
        Backend.logIn(app, "09127000003", "pw7");
        screen.findViewById(R.id.btn_newAdvertisment).performClick();
        assertEquals(new_advertisment.class.getName(), next(screen));
        screen.findViewById(R.id.btn_profilecl).performClick();
        assertEquals(profileOfUser.class.getName(), next(screen));
    }

    @Test
    public void pagesThroughEveryAdOnceInOrder() throws Exception {
        perfrences.setState(app, "یزد");
        String[] user = Backend.user("09127000004", "pw7");
        List<String> expected = new ArrayList<>();
        // Ads are created in order from 1 to 45, while expected is filled at its front, so it ends
        // up newest first: آگهی 45 down to آگهی 1.
        for (int i = 1; i <= 45; i++) {
            Backend.ad(user, "آگهی " + i, "یزد", "یزد", 19, 1000 + i, true);
            expected.add(0, "آگهی " + i);
        }
        search screen = Robolectric.buildActivity(search.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcl_main);
        // The first load brings 20 of the 45 ads.
        Backend.waitFor(() -> topics(screen).size() == 20);
        // Scrolling to the last row lets the endless-scroll listener ask for the next batch.
        Backend.waitFor(() -> {
            // Each pass lays the list out, scrolls to its last row and lays it out again, so the
            // scroll listener sees the end and asks for another batch. This repeats until all 45
            // rows are present.
            layout(list);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            return topics(screen).size() >= 45;
        });
        // Exact equality with expected checks that no batch repeated or skipped an ad and that the
        // order stayed newest first.
        assertEquals(expected, topics(screen));
        // An empty search after paging shows the default list anew, not appended to the old one.
        EditText query = screen.findViewById(R.id.search_bar_text);
        query.setText("");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Backend.waitFor(() -> topics(screen).size() == 20);
        assertEquals(expected.subList(0, 20), topics(screen));
    }

    @Test
    public void filtersTheListAndRemovesTheFilter() throws Exception {
        perfrences.setState(app, "تهران");
        String[] user = Backend.user("09127000005", "pw7");
        Backend.ad(user, "تدریس پایتون", "تهران", "تهران", 19, 5000, true);
        Backend.ad(user, "پایتون در ری", "تهران", "ری", 19, 5000, true);
        Backend.ad(user, "طراحی سایت", "تهران", "تهران", 20, 5000, true);
        Backend.ad(user, "پایتون توافقی", "تهران", "تهران", 19, 0, true);
        Backend.ad(user, "پایتون گران", "تهران", "تهران", 19, 50000, true);
        search screen = Robolectric.buildActivity(search.class).setup().get();
        String[] all = {"پایتون گران", "پایتون توافقی", "طراحی سایت", "پایتون در ری", "تدریس پایتون"};
        // With no filter, all five Tehran ads are listed, newest first.
        waitForTopics(screen, all);

        screen.findViewById(R.id.btn_filter).performClick();
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        filter options = Robolectric.buildActivity(filter.class, toFilter).setup().get();
        Spinner costType = options.findViewById(R.id.spn_costType);
        Backend.waitFor(() -> costType.getAdapter() != null);
        // The option lists come from the server, so the test waits for the cost-type adapter
        // first. The counts, 4 for cost types and 7 for languages, are what this backend serves.
        assertEquals(4, costType.getAdapter().getCount());
        assertEquals(7, ((Spinner) options.findViewById(R.id.spn_languages)).getAdapter().getCount());
        // Choosing the city Tehran excludes the ad from Rey.
        panel(options, R.id.lyt_filter_address_swich, R.id.spn_city, "تهران");
        ((EditText) options.findViewById(R.id.txt_minCost)).setText("1000");
        ((EditText) options.findViewById(R.id.txt_maxCost)).setText("10000");
        panel(options, R.id.lyt_filter_cost_swich, 0, null);
        // Closing the cost panel shows the chosen range as its summary. The range 1000 to 10000
        // excludes the ad priced 0 and the one priced 50000.
        assertEquals("از 1000 تا 10000", ((TextView) options.findViewById(R.id.txt_ResualtCost)).getText().toString());
        panel(options, R.id.lyt_filter_costType_swich, R.id.spn_costType, "مقطوع");
        assertEquals("مقطوع", ((TextView) options.findViewById(R.id.txt_ResualtcostType)).getText().toString());
        panel(options, R.id.lyt_filter_advertisementType_swich, R.id.spn_advertisementType, "فروش");
        panel(options, R.id.lyt_filter_Gender_swich, R.id.spn_gender, "آقایان و خانم ها");
        panel(options, R.id.lyt_filter_Language_swich, R.id.spn_languages, "فارسی");

        options.findViewById(R.id.btn_categorySelect).performClick();
        Intent toPicker = shadowOf(options).getNextStartedActivity();
        category_for_new_advertisment picker = Robolectric.buildActivity(category_for_new_advertisment.class, toPicker).setup().get();
        RecyclerView tree = picker.findViewById(R.id.rcl_cat);
        String[] top = {"آموزش زبان", "دروس مدرسه و دانشگاه", "کتاب و جزوه", "هنر و موسیقی", "کامپیوتر و برنامه نویسی"};
        // The picker opens at the same five root categories as the browsing screen.
        waitForNames(tree, top);
        tap(tree, "کامپیوتر و برنامه نویسی");
        waitForNames(tree, "برنامه نویسی", "طراحی وب", "نرم افزارهای اداری");
        picker.onRefresh();     // what a pull on main_swipe calls
        // Idling for a second lets the refresh's posted work run, which returns the tree to its
        // root.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForNames(tree, top);
        tap(tree, "کامپیوتر و برنامه نویسی");
        waitForNames(tree, "برنامه نویسی", "طراحی وب", "نرم افزارهای اداری");
        tap(tree, "برنامه نویسی");
        Backend.waitFor(() -> picker.isFinishing());
        // Picking a leaf finishes the picker with RESULT_OK, and its result is handed back to the
        // filter screen as onActivityResult would be.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(options).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("برنامه نویسی", ((Button) options.findViewById(R.id.btn_categorySelect)).getText().toString());

        options.findViewById(R.id.btn_ok).performClick();
        Intent chosen = shadowOf(options).getResultIntent();
        // The chosen leaf goes out as catid 19, which excludes the web-design ad seeded in
        // category 20.
        assertEquals("19", chosen.getStringExtra("catid"));
        assertEquals("تهران", chosen.getStringExtra("City"));
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, chosen);
        // Tracing the five ads: the 50000 ad fails the maximum, the 0 ad fails the minimum, the
        // web-design ad has category 20 and the Rey ad the wrong city, so only تدریس پایتون
        // remains.
        waitForTopics(screen, "تدریس پایتون");

        screen.findViewById(R.id.btn_filter).performClick();
        toFilter = shadowOf(screen).getNextStartedActivity();
        options = Robolectric.buildActivity(filter.class, toFilter).setup().get();
        options.findViewById(R.id.btn_cancel).performClick();
        assertTrue(options.isFinishing());
        // Cancel finishes the filter screen with a result that clears the filter, and search goes
        // back to listing all five ads.
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        waitForTopics(screen, all);
    }

    @Test
    public void aProvinceOffersOnlyItsOwnCities() {
        // The province's name is also the start of another province's name, so the city list is
        // checked against cities from that other province.
        perfrences.setState(app, "کرمان");  // its name is part of کرمانشاه
        filter options = Robolectric.buildActivity(filter.class).setup().get();
        panel(options, R.id.lyt_filter_address_swich, R.id.spn_city, "کرمان");
        SpinnerAdapter cities = ((Spinner) options.findViewById(R.id.spn_city)).getAdapter();
        for (int i = 0; i < cities.getCount(); i++) {
            // No item in the spinner may be کرمانشاه.
            assertNotEquals("کرمانشاه", cities.getItem(i));
        }
    }

    @Test
    public void allProvincesAndUnchosenOptionsFilterNothing() throws Exception {
        perfrences.setState(app, "همه استان ها");
        String[] user = Backend.user("09127000006", "pw7");
        Backend.ad(user, "درس ریاضی", "قم", "قم", 9, 3000, true);
        Backend.ad(user, "درس فیزیک", "گیلان", "رشت", 9, 0, true);
        search screen = Robolectric.buildActivity(search.class).setup().get();
        waitForTopics(screen, "درس فیزیک", "درس ریاضی");

        screen.findViewById(R.id.btn_filter).performClick();
        Intent toFilter = shadowOf(screen).getNextStartedActivity();
        filter options = Robolectric.buildActivity(filter.class, toFilter).setup().get();
        Backend.waitFor(() -> ((Spinner) options.findViewById(R.id.spn_costType)).getAdapter() != null);
        // The province spinner opens on the stored all-provinces choice.
        assertEquals("همه استان ها", ((Spinner) options.findViewById(R.id.spn_state)).getSelectedItem());
        panel(options, R.id.lyt_filter_address_swich, R.id.spn_city, "همه استان ها");
        options.findViewById(R.id.btn_ok).performClick();
        Intent chosen = shadowOf(options).getResultIntent();
        // Pairs of extra name and expected value. Choices left unmade go out as the text "null",
        // and the numbers as "0", with HasImage "false". The extra's name serves as the assertion
        // message.
        String[] sent = {"State", "null", "City", "null", "Topic", "null", "Sector", "null", "CostType", "null",
                "AdvertisementType", "null", "Language", "null", "gender", "null", "otherLanguage", "null",
                "minCost", "0", "maxCost", "0", "catid", "0", "HasImage", "false"};
        for (int i = 0; i < sent.length; i += 2) {
            assertEquals(sent[i], sent[i + 1], chosen.getStringExtra(sent[i]));
        }
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, chosen);
        // A filter that chooses nothing lists both ads again, from two different provinces.
        waitForTopics(screen, "درس فیزیک", "درس ریاضی");

        screen.findViewById(R.id.btn_filter).performClick();
        toFilter = shadowOf(screen).getNextStartedActivity();
        filter again = Robolectric.buildActivity(filter.class, toFilter).setup().get();
        again.findViewById(R.id.lyt_filter_imagee_swich).performClick();
        assertEquals("عکس دار", ((TextView) again.findViewById(R.id.txt_hasimage)).getText().toString());
        again.findViewById(R.id.btn_ok).performClick();
        // Clicking the image row switches the filter to ads with images, and it is sent as
        // HasImage "true".
        assertEquals("true", shadowOf(again).getResultIntent().getStringExtra("HasImage"));
        shadowOf(screen).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        Backend.waitFor(() -> screen.findViewById(R.id.rotateloading).getVisibility() == View.GONE);
        // None of the seeded ads matches, so the list ends up hidden once loading stops.
        assertEquals(View.GONE, screen.findViewById(R.id.rcl_main).getVisibility());
    }

    @Test
    public void withoutTheServerEachScreenSaysSo() throws Exception {
        perfrences.setState(app, "تهران");
        Backend.stop();
        String noInternet = "دسترسی به اینترنت وجود ندارد.";
        search screen = Robolectric.buildActivity(search.class).setup().get();
        Backend.waitFor(() -> noInternet.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_noConnection).getVisibility());
        for (Class<? extends Activity> other : Arrays.asList(categories.class, filter.class, category_for_new_advertisment.class)) {
            // The toast is reset before each screen, so the wait sees that screen's own toast and
            // not the one left by the screen before it.
            ShadowToast.reset();
            Robolectric.buildActivity(other).setup();
            Backend.waitFor(() -> noInternet.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void filterPanelsOpenAndCloseWithoutTheOptionLists() throws Exception {
        Backend.stop();
        filter options = Robolectric.buildActivity(filter.class).setup().get();
        Backend.waitFor(() -> "دسترسی به اینترنت وجود ندارد.".equals(ShadowToast.getTextOfLatestToast()));
        // The panels still open and close with the server stopped; no spinner is touched because
        // the option lists never arrived.
        panel(options, R.id.lyt_filter_costType_swich, 0, null);
        panel(options, R.id.lyt_filter_advertisementType_swich, 0, null);
        panel(options, R.id.lyt_filter_Language_swich, 0, null);
        // Opening a panel closes the one that is open.
        for (int row : new int[] {R.id.lyt_filter_costType_swich, R.id.lyt_filter_advertisementType_swich, R.id.lyt_filter_topic_swich}) {
            options.findViewById(row).performClick();
            // The half-second idle after each click lets the panel's posted work finish before the
            // next row is clicked.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, options.findViewById(R.id.lyt_filter_advertisementType).getVisibility());
        // Cost type, then advertisement type, then topic were opened in turn. Only the last,
        // topic, is left visible.
        assertEquals(View.VISIBLE, options.findViewById(R.id.lyt_filter_topic).getVisibility());
    }

    @Test
    public void closedCategoriesScreenLeavesNoReceiver() throws Exception {
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        ActivityController<categories> screen = Robolectric.buildActivity(categories.class).setup();
        waitForNames(screen.get().findViewById(R.id.rcl_cat), "آموزش زبان", "دروس مدرسه و دانشگاه", "کتاب و جزوه", "هنر و موسیقی", "کامپیوتر و برنامه نویسی");
        // While the categories screen is alive, a receiver for connectivity changes is registered.
        assertTrue(shadowOf((Application) app).hasReceiverForIntent(connectivity));
        screen.pause().stop().destroy();
        // Destroying the screen unregisters that receiver.
        assertFalse(shadowOf((Application) app).hasReceiverForIntent(connectivity));
    }

    // Opens a filter panel, picks the item in its spinner (if any) and closes it again.
    private static void panel(Activity screen, int row, int spinner, String item) {
        screen.findViewById(row).performClick();
        // The idle after each click lets the panel finish opening or closing before the spinner is
        // read or the next click comes.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        if (spinner != 0) {
            Spinner list = screen.findViewById(spinner);
            // Every item equal to item is selected in turn, so the last match wins. If none
            // matches, the assertion below fails.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).equals(item)) {
                    list.setSelection(i);
                }
            }
            assertEquals(item, list.getSelectedItem());
        }
        screen.findViewById(row).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static String next(Activity screen) {
        // Consumes the next started intent and returns the class name of the screen it targets.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        category_recycle_adapter adapter = (category_recycle_adapter) list.getAdapter();
        // Returns an empty list while the adapter is not yet set, so waitForNames can keep
        // checking before the first load.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            names.add(adapter.getCategoryDetailes(i).name);
        }
        return names;
    }

    private static void waitForNames(RecyclerView list, String... names) throws Exception {
        // Passes only when the whole list of names matches in order, not just when the list
        // contains them.
        Backend.waitFor(() -> names(list).equals(Arrays.asList(names)));
    }

    private static List<String> topics(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rcl_main);
        List<String> topics = new ArrayList<>();
        advertisment_recycle_adapter adapter = (advertisment_recycle_adapter) list.getAdapter();
        // A hidden list reads as empty, so a search with no results gives an empty list of topics.
        for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            topics.add(adapter.getAdvertismentDetailes(i).topic);
        }
        return topics;
    }

    private static void waitForTopics(Activity screen, String... topics) throws Exception {
        // Passes only when the listed topics equal the given ones exactly and in order.
        Backend.waitFor(() -> topics(screen).equals(Arrays.asList(topics)));
    }

    private static void layout(RecyclerView list) {
        // An exact 480x800 size gives the RecyclerView room to create and bind the rows in view,
        // which Robolectric does not provide by itself.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    // A tap on the row at that position, as a finger would after scrolling it into view.
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        // Scrolling first and then laying out makes the row at that position bound, so its holder
        // exists before it is clicked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tap(RecyclerView list, String name) {
        // A name not in the list gives index -1, and the tap then fails because no holder exists
        // for that position.
        tap(list, names(list).indexOf(name));
    }
}
