/*
 * Robolectric tests that drive the banner screens (new_Banner, bannerList, tablighat) and
 * bannerlist_recycle_adapter against a Backend that is started before each test and stopped after
 * it. A test logs a user in, opens new_Banner through open(), and fills picture or GIF slots
 * through pick(). It then sends the banner and checks the JSON the screen posted, the bank intent
 * it started, and what the list screens show afterwards. dialog, shows and press find a showing
 * dialog by its exact text and press one of its buttons. Native graphics mode lets Bitmap.compress
 * write real PNG bytes and lets the GIF be decoded.
 */
package ir.rennovan.www;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.bannerDetailes;
import ir.rennovan.www.recycleAdapter.bannerlist_recycle_adapter;

// Banners: a new banner with pictures or a GIF, its bank page and the return, my banners, and
// the active banners, against the backend replacement.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerJobsTest {

    // A valid 1x1 GIF89a.
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xFF, 0, 0,
            0, 0, 0, 0x21, (byte) 0xF9, 4, 0, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    /**
     * Text of the price dialog that open() waits for and accepts; shows() compares it with equals,
     * so it must match the TextView's text character for character.
     */
    private static final String PRICE = "هزینه ثبت هر بنر تبلیغاتی ۵۰٬۰۰۰ تومان است. بنر پس از پرداخت و تائید همکاران ما نمایش داده می شود.";
    /**
     * Expected twice after the return from the bank page: once as the latest toast and once as the
     * text of a dialog.
     */
    private static final String NOT_PAYED = "پرداخت شما با مشکل مواجه شد.";

    /**
     * Application context used for logging in, for the cache directory that holds picked files,
     * for resolving the return link and for sending the connectivity broadcast.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test creates one banner and then addresses it as 1 (activateBanner/1, OI=1), which
        // only matches if the backend started here holds no earlier banners.
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void pictureBannerGoesToTheBankComesBackNotPayedAndIsShownFromItsGifOnceActive() throws Exception {
        // Each test logs in with its own phone number and password, so the banners one test
        // creates never show up in another test's "my banners" list.
        Backend.logIn(app, "09350001101", "pw1101");
        bannerList list = Robolectric.buildActivity(bannerList.class).setup().get();
        // The new-banner button is pressed only after rcl_main has become visible, that is, after
        // the list screen's first load has finished.
        Backend.waitFor(() -> list.findViewById(R.id.rcl_main).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_newBanner).performClick();
        // The intent the click started is consumed here and handed to open(), which builds the
        // screen and accepts the price dialog.
        new_Banner nb = open(shadowOf(list).getNextStartedActivity());

        pick(nb, R.id.btn_add_image, picture(Color.RED));
        pick(nb, R.id.btn_add_image, picture(Color.BLUE));
        // The done markers appear only once each upload finishes, so both pictures are stored on
        // the server before any slot is deleted.
        Backend.waitFor(() -> nb.img1_done.getVisibility() == View.VISIBLE && nb.img2_done.getVisibility() == View.VISIBLE);
        nb.img_1_delete.performClick();
        // After slot 1 is deleted, its layout is hidden and slot 2 is left with a top padding of
        // 4.
        assertEquals(View.GONE, nb.lyt_img_1.getVisibility());
        assertEquals(4, nb.lyt_img_2.getPaddingTop());
        // A new pick fills the freed first slot; after the second is deleted a next pick fills it.
        pick(nb, R.id.btn_add_image, picture(Color.GREEN));
        Backend.waitFor(() -> nb.img1_done.getVisibility() == View.VISIBLE);
        // The green picture took the freed first slot, so its uploaded name is at index 0 and is
        // expected as Pic1 in the request.
        String third = nb.advertismentImage.get(0);
        nb.img_2_delete.performClick();
        pick(nb, R.id.btn_add_image, picture(Color.YELLOW));
        Backend.waitFor(() -> nb.img2_done.getVisibility() == View.VISIBLE);
        // The yellow picture refilled slot 2 after it was deleted, so index 1 holds its name,
        // which is expected as Pic2.
        String fourth = nb.advertismentImage.get(1);
        nb.txt_title.setText("بنر تصویری");
        nb.txt_link.setText("shop.example/a");
        nb.txt_text.setText("حراج");
        nb.txt_disc.setText("توضیح بنر");
        nb.btn_send.performClick();
        // peek leaves the bank intent queued, so that getNextStartedActivity can take it below.
        Backend.waitFor(() -> shadowOf(nb).peekNextStartedActivity() != null);

        // lastJsonObjectRequest is the body new_Banner posted. Only two slots were filled, so Pic3
        // goes out as an empty string, and hasGif is false because the GIF switch was never turned
        // on.
        JSONObject sent = nb.lastJsonObjectRequest;
        assertFalse(sent.getBoolean("hasGif"));
        assertEquals(third, sent.getString("Pic1"));
        assertEquals(fourth, sent.getString("Pic2"));
        assertEquals("", sent.getString("Pic3"));
        Intent bank = shadowOf(nb).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // OI=1 is the id of the first banner created on the fresh backend; type=android is
        // appended to every bank link.
        assertEquals(allUrl.bPMBuyBanner + "?OI=1&type=android", bank.getDataString());
        // The page bytes are fetched straight from the backend and decoded as UTF-8 before they
        // are searched as text.
        String page = new String(Backend.get(bank.getDataString()), "UTF-8");
        assertTrue(page.contains("Payment is not available here."));

        // The bank page's link back opens the screen, which asks the payment status.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        // The first href on the bank page is taken to be the link back into the app.
        assertTrue(link.find());
        // CATEGORY_BROWSABLE makes the package manager resolve the link as a browser would, so the
        // assertion checks that the manifest routes it to new_Banner.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1))).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
        assertEquals(new_Banner.class.getName(), target.activityInfo.name);
        // setClassName makes the intent explicit, so Robolectric builds new_Banner with the link's
        // data as its starting intent.
        new_Banner returned = Robolectric.buildActivity(new_Banner.class, back.setClassName(app, target.activityInfo.name)).setup().get();
        Backend.waitFor(() -> dialog(NOT_PAYED) != null);
        assertEquals(NOT_PAYED, ShadowToast.getTextOfLatestToast());
        press(NOT_PAYED, DialogInterface.BUTTON_POSITIVE);
        // Accepting the failure dialog starts no other screen.
        assertNull(shadowOf(returned).getNextStartedActivity());

        bannerList mine = Robolectric.buildActivity(bannerList.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rcl_main);
        // The row counts as ready only once its image view holds a drawable, which means the
        // picture load has finished and not just the text binding.
        Backend.waitFor(() -> rows.getChildCount() == 1 && ((ImageView) rows.getChildAt(0).findViewById(R.id.img_advertisment)).getDrawable() != null);
        View row = rows.getChildAt(0);
        assertEquals("بنر تصویری", text(row, R.id.txt_title));
        assertEquals("shop.example/a", text(row, R.id.txt_link));
        assertEquals("حراج", text(row, R.id.txt_text));
        assertEquals("توضیح بنر", text(row, R.id.txt_disc));
        // txt_confirm stays visible while the banner waits for activation.
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_confirm).getVisibility());

        // Once active, it is shown from the GIF the server made of its pictures, a frame each.
        Backend.admin("activateBanner/1");
        tablighat ads = Robolectric.buildActivity(tablighat.class).setup().get();
        LinearLayout banners = ads.findViewById(R.id.lyt_tabligh_dynamic);
        Backend.waitFor(() -> banners.getChildCount() == 1 && ((ImageView) banners.getChildAt(0)).getDrawable() instanceof GifDrawable);
        GifDrawable gif = (GifDrawable) ((ImageView) banners.getChildAt(0)).getDrawable();
        // The server built the GIF from the two pictures that were sent, so it holds one frame for
        // each, that is, 2.
        assertEquals(2, gif.getFrameCount());
    }

    @Test
    public void gifBannerIsUploadedAsPickedAndShownAmongTheActiveBanners() throws Exception {
        Backend.logIn(app, "09350001102", "pw1102");
        new_Banner nb = open(new Intent(app, new_Banner.class));
        // Turning the switch on swaps the picture panel for the GIF panel.
        nb.sw_hasGifFile.setChecked(true);
        assertEquals(View.VISIBLE, nb.lyt_gif.getVisibility());
        assertEquals(View.GONE, nb.lyt_notGif.getVisibility());

        // Deleting the GIF, with no pictures picked, empties its slot and its name; the pictures' count stays 0.
        pick(nb, R.id.btn_add_gif, file("first.gif", GIF));
        Backend.waitFor(() -> nb.imggif_done.getVisibility() == View.VISIBLE);
        nb.img_gif_delete.performClick();
        assertEquals(View.GONE, nb.lyt_img_gif.getVisibility());
        assertEquals("", nb.gifName);
        // numberOfImg stays 0 because the GIF slot is not counted among the pictures.
        assertEquals(0, nb.numberOfImg);

        // Sending waits for the GIF's upload.
        nb.txt_title.setText("بنر متحرک");
        nb.txt_link.setText("gif.example");
        pick(nb, R.id.btn_add_gif, file("second.gif", GIF));
        nb.btn_send.performClick();
        // The second GIF was picked just before sending and is still uploading, so the send stops
        // at this toast and posts nothing.
        assertEquals("عکس(ها) انتخاب شده در حال بارگذاری هستند. لطفا منتظر بمانید.", ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> nb.imggif_done.getVisibility() == View.VISIBLE);
        // The stored file is fetched under bannersImage plus gifName and compared byte for byte
        // with the picked GIF, so the upload kept it unchanged.
        assertArrayEquals(GIF, Backend.get(allUrl.bannersImage + nb.gifName));
        nb.btn_send.performClick();
        Backend.waitFor(() -> shadowOf(nb).peekNextStartedActivity() != null);
        assertTrue(nb.lastJsonObjectRequest.getBoolean("hasGif"));
        Backend.admin("activateBanner/1");

        bannerList mine = Robolectric.buildActivity(bannerList.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rcl_main);
        Backend.waitFor(() -> rows.getChildCount() == 1 && ((ImageView) rows.getChildAt(0).findViewById(R.id.img_advertisment)).getDrawable() != null);
        // Once the banner is active, its row hides the confirmation label.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.txt_confirm).getVisibility());

        tablighat ads = Robolectric.buildActivity(tablighat.class).setup().get();
        LinearLayout banners = ads.findViewById(R.id.lyt_tabligh_dynamic);
        Backend.waitFor(() -> banners.getChildCount() == 1 && ((ImageView) banners.getChildAt(0)).getDrawable() instanceof GifDrawable);
        banners.getChildAt(0).performClick();
        Intent link = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://gif.example", link.getDataString());
    }

    @Test
    public void newBannerChecksUploadsTitleLinkAndTransactionAndLeavesForHome() throws Exception {
        Backend.logIn(app, "09350001103", "pw1103");
        new_Banner nb = open(new Intent(app, new_Banner.class));
        String home = MainActivity.class.getName();

        pick(nb, R.id.btn_add_image, picture(Color.GREEN));
        // The progress indicator shows right after the pick, while the upload is still running.
        assertEquals(View.VISIBLE, nb.img1_progress.getVisibility());
        nb.btn_send.performClick();
        assertEquals("عکس(ها) انتخاب شده در حال بارگذاری هستند. لطفا منتظر بمانید.", ShadowToast.getTextOfLatestToast());
        Backend.waitFor(() -> nb.img1_progress.getVisibility() == View.GONE && nb.img1_done.getVisibility() == View.VISIBLE);

        nb.btn_send.performClick();
        // With the upload done but the title empty, the send stops at an error on the title field.
        assertNotNull(nb.txt_title.getError());
        nb.txt_title.setText("  ");
        nb.btn_send.performClick();
        // Two spaces get past the title check, so the send moves on and now stops at the empty
        // link.
        assertNotNull(nb.txt_link.getError());
        // A blank title passes here; the server then answers transaction 0.
        nb.txt_link.setText("blank.example");
        nb.btn_send.performClick();
        Backend.waitFor(() -> "مشکلی در ثبت تراکنش در سرور به وجود آمده لطفا مجددا تلاش کنید..".equals(ShadowToast.getTextOfLatestToast()));
        // With the transaction refused, the bank page is never opened.
        assertNull(shadowOf(nb).getNextStartedActivity());

        nb.sw_hasGifFile.setChecked(true);
        nb.sw_hasGifFile.setChecked(false);
        assertEquals(View.GONE, nb.lyt_gif.getVisibility());
        // Turning the switch back off restores the picture panel.
        assertEquals(View.VISIBLE, nb.lyt_notGif.getVisibility());

        nb.btn_cancel.performClick();
        press("آیا از این عملیات انصراف میدهید؟", DialogInterface.BUTTON_NEGATIVE);
        // The negative button of the cancel dialog keeps the user on the screen and starts
        // nothing.
        assertNull(shadowOf(nb).getNextStartedActivity());
        nb.btn_cancel.performClick();
        press("آیا از این عملیات انصراف میدهید؟", DialogInterface.BUTTON_POSITIVE);
        // The positive button starts MainActivity.
        assertEquals(home, shadowOf(nb).getNextStartedActivity().getComponent().getClassName());
        nb.onBackPressed();
        assertTrue(nb.isFinishing());
        // Pressing back both finishes the screen and starts MainActivity.
        assertEquals(home, shadowOf(nb).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutServerBannerScreensShowNoConnectionAndActiveBannersRetryWhenTheNetworkReturns() throws Exception {
        // The two values logIn returns are used as they stand below: the first is appended to the
        // banner URL and the second is passed with the call.
        String[] user = Backend.logIn(app, "09350001104", "pw1104");
        // The GIF banner is created through the backend alone, without the new-banner screen, so
        // the test starts directly with one active banner.
        Backend.call(allUrl.postoneNewBanners + user[0], new JSONObject().put("topic", "t").put("Link", "https://a.example")
                .put("hasGif", true).put("name", "a.gif"), user[1]);
        Backend.admin("activateBanner/1");
        // The current proxy port is saved so it can be restored before the network comes back.
        String port = System.getProperty("https.proxyPort");
        // With the HTTPS proxy port set to 1, the screens' requests fail, and both screens fall
        // back to their no-connection image.
        System.setProperty("https.proxyPort", "1");

        bannerList mine = Robolectric.buildActivity(bannerList.class).setup().get();
        Backend.waitFor(() -> mine.findViewById(R.id.img_noConnection).getVisibility() == View.VISIBLE);
        tablighat ads = Robolectric.buildActivity(tablighat.class).setup().get();
        Backend.waitFor(() -> ads.findViewById(R.id.img_noConnection).getVisibility() == View.VISIBLE);
        assertEquals("دسترسی به اینترنت وجود ندارد.", ShadowToast.getTextOfLatestToast());

        System.setProperty("https.proxyPort", port);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow is made to report a connected Wi-Fi network; the broadcast that follows tells
        // registered receivers the connection changed.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LinearLayout banners = ads.findViewById(R.id.lyt_tabligh_dynamic);
        // tablighat retries after the broadcast and lists the banner, with its no-connection image
        // hidden again.
        Backend.waitFor(() -> banners.getChildCount() == 1);
        assertEquals(View.GONE, ads.findViewById(R.id.img_noConnection).getVisibility());
        banners.getChildAt(0).performClick();
        assertEquals("https://a.example", shadowOf(ads).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRowReusedForAnActiveBannerHidesTheConfirmationLabel() {
        // The two entries differ in their third argument, "false" for the first and "true" for the
        // second.
        ArrayList<bannerDetailes> banners = new ArrayList<>(Arrays.asList(
                new bannerDetailes("a.gif", "منتظر", "false", "", "", "", ""),
                new bannerDetailes("b.gif", "فعال", "true", "", "", "", "")));
        bannerlist_recycle_adapter adapter = new bannerlist_recycle_adapter(app, banners);
        bannerlist_recycle_adapter.DataObjectHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding entry 0 and then entry 1 into the same holder checks that binding sets the
        // label's visibility both ways, not only to GONE.
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.txt_confirm).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.txt_confirm).getVisibility());
    }

    // The new-banner screen, once its silent login is done; its price dialog is accepted.
    private static new_Banner open(Intent intent) throws Exception {
        new_Banner nb = Robolectric.buildActivity(new_Banner.class, intent).setup().get();
        // The price dialog is pressed only once isFistLogin has turned false and the dialog is
        // showing. The loop condition rechecks both, because the dialog may appear before the
        // silent login ends.
        Backend.waitFor(() -> !nb.isFistLogin && dialog(PRICE) != null);
        press(PRICE, DialogInterface.BUTTON_POSITIVE);
        // After the press the price dialog is no longer showing.
        assertNull(dialog(PRICE));
        return nb;
    }

    // Picks a file in the gallery as the screen asks and confirms its upload.
    private static void pick(new_Banner nb, int button, File file) {
        nb.findViewById(button).performClick();
        // The click must have started an ACTION_PICK request; that request is consumed and
        // answered below with a RESULT_OK whose data is the file's URI.
        Intent request = shadowOf(nb).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(nb).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked image waits for the confirmation dialog; the upload is expected to start only
        // after it is accepted.
        press("تایید تصویر", DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * A 60x40 PNG filled with one colour. The file is named after the colour's int value, so
     * Color.RED (0xFFFF0000) is written as "-65536.png" and each colour gets its own file.
     */
    private File picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return file(color + ".png", png.toByteArray());
    }

    /**
     * Writes the bytes under the app's cache directory, replacing any earlier file with that name,
     * and returns the file for pick().
     */
    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Text of a TextView inside a list row, found by its id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first dialog Robolectric recorded as shown that is still showing and holds a
     * TextView with exactly this text, or null if there is none.
     */
    private static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Searches the view tree depth first and stops at the first TextView whose whole text equals
     * the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void press(String text, int which) {
        Dialog d = dialog(text);
        // The dialog may be a framework AlertDialog or a support AlertDialog, so the button is
        // fetched through whichever type it is.
        Button button = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        button.performClick();
        // The click and the dismissal are posted: run them, and nothing after them.
        while (d.isShowing()) {
            // Running one task at a time leaves later posted work, such as network callbacks,
            // queued for the test's own waits.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
