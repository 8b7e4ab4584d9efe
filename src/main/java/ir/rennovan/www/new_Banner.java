/*
 * Banner-ad composer screen: it collects a title, a link and either up to three images with a
 * caption and description, or a single image in GIF mode, uploads each confirmed image as soon as
 * it is picked, then posts the banner and opens the returned payment page. Every server call goes
 * through the inner JSONParse task, whose onPostExecute hands each response to several parsers in
 * turn; each parser acts only when its keys are present. On start, a token request and a
 * base-information request run in parallel; the token response triggers a login post, and the user
 * response stores the profile. Slot state is shared between the views, advertismentImage and
 * numberOfImg, and the last request is remembered so it can be replayed when connectivity returns.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.HttpFileUpload;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.ImageUpload;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.randomText;
import ir.rennovan.www.other.wattingPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with NetworkStateReceiver so a request that came back empty can be retried once
 * the network is back.
 */
public class new_Banner extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    /**
     * Request codes that route picker results in onActivityResult; 234 fills an image slot, 238
     * fills the GIF slot.
     */
    private static final int PICK_IMAGE_ID = 234;
    private static final int PICK_Gif_ID = 238;
    private NetworkStateReceiver networkStateReceiver;
    ImageView btn_cancel, btn_send;
    EditText txt_title, txt_link, txt_text, txt_disc;
    UserProfile up;
    Switch sw_hasGifFile;
    LinearLayout lyt_notGif, lyt_main;
    RelativeLayout lyt_gif;
    Button btn_add_image, btn_add_gif;
    ImageView img_1_delete, img_2_delete, img_3_delete, img_gif_delete;
    RelativeLayout lyt_img_1, lyt_img_2, lyt_img_3, lyt_img_gif;
    RotateLoading img1_progress, img2_progress, img3_progress, imggif_progress;
    ImageView img1_done, img2_done, img3_done, imggif_done;
    ImageView img_1, img_2, img_3, img_gif;

    /**
     * Handler of the most recently started JSONParse task; each doInBackground replaces it.
     */
    JsonHandler obj;
    /**
     * Count of filled image slots; picking an image adds one, deleting removes one, and the add
     * button refuses when it reaches 3.
     */
    int numberOfImg = 0;
    /**
     * Shared upload parameters; sendEachImage overwrites the filename entry on each call.
     */
    RequestParams params = new RequestParams();
    /**
     * Local file paths of the files shown in each slot; emptied when a slot is deleted.
     */
    String img_1_path = "", img_2_path = "", img_3_path = "", img_gif_path = "";
    boolean hasImage = false;
    String ip = "";
    /**
     * Set in every JSONParse onPreExecute, so they always describe the most recently started
     * request, which networkAvailable replays.
     */
    String lastUrlRequest = "";
    JSONObject lastJsonObjectRequest = null;
    /**
     * Raised when a request returns null and cleared when the replay starts, so each failure
     * causes at most one automatic retry.
     */
    boolean refreshOnnetworkAvailable = false;
    /**
     * Random server-side name of the last picked image; the confirm dialog's upload handler reads
     * it when clicked.
     */
    String imageName = "";
    /**
     * Server file names for the three image slots, by index 0 to 2; an empty string means the slot
     * is empty. sendData posts a compacted copy.
     */
    ArrayList<String> advertismentImage = new ArrayList<>(Arrays.asList("", "", ""));
    /**
     * Server file name of the GIF-mode image, posted as name when GIF mode is on.
     */
    String gifName = "";
    /**
     * Access token from the last token response, copied into the saved profile by gettoken and
     * checkForId.
     */
    String token = "";
    /**
     * Stays true until the first user response is handled; after that, each user response (as
     * after a re-login) resends the banner.
     */
    boolean isFistLogin = true;

    @Override
    public void networkAvailable() {
        // Replays only after a failed request; the flag is lowered first so a second connectivity
        // broadcast does not start a duplicate.
        if (refreshOnnetworkAvailable == true) {
            refreshOnnetworkAvailable = false;
            // A null body means the last request was a plain GET; otherwise it is replayed with
            // its JSON body. Nothing runs if no request was ever started.
            if ((lastJsonObjectRequest == null) & (lastUrlRequest != ""))
                new JSONParse(lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else if ((lastJsonObjectRequest != null) & (lastUrlRequest != ""))
                new JSONParse(lastJsonObjectRequest, lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void networkUnavailable() {
    }

    /**
     * Runs one server request off the main thread and, back on the main thread, feeds the response
     * to every parser of the activity. The body-less constructor issues a GET; the other one sends
     * params as the request body.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String url = "";
        JSONObject params = null;

        public JSONParse(String url) {
            this.url = url;
        }

        public JSONParse(JSONObject params, String url) {
            this.params = params;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recording the request here, before it runs, is what lets networkAvailable replay it
            // if the result is null.
            lastUrlRequest = url;
            lastJsonObjectRequest = params;
            // The waiting page is shown only if not already visible, so overlapping requests share
            // one spinner.
            if (wattingPage.isshow() == false) {
                wattingPage.showwaitting(new_Banner.this);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Three routes: a body to a URL containing tadbirtoken uses the login-specific fetch,
            // any other body uses fetchJSONWithBody, and no body uses fetchJSON.
            if (params != null && (!url.contains("tadbirtoken"))) {
                obj = new JsonHandler(new_Banner.this);
                return obj.fetchJSONWithBody(params, url);
            } else if (params != null && (url.contains("tadbirtoken"))) {
                obj = new JsonHandler(new_Banner.this);
                return obj.fetchJSONWithBodyRetJsonResponceForLogin(params, url);
            } else {
                obj = new JsonHandler(new_Banner.this);
                return obj.fetchJSON(url);
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The waiting page is dismissed when any one task finishes, even if other tasks are
            // still running.
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            JSONObject jsonresult = null;
            try {
                // A null result is treated as a connection failure: the replay flag is set and an
                // internet error toast is shown.
                if (json != null) {
                    jsonresult = optimizejson(json);
                    // Each parser has its own try so a response lacking one parser's keys does not
                    // stop the rest; a response usually matches only one of them.
                    try {
                        parsJsonForPriceBanner(jsonresult);
                    } catch (Exception ex) {
                    }
                    try {
                        checkForStatus(jsonresult);
                    } catch (Exception ex) {
                    }
                    try {
                        gettoken(jsonresult);
                    } catch (Exception ex) {
                    }
                    try {
                        checkForId(jsonresult);
                    } catch (Exception ex) {
                    }
                    // Not wrapped like the others, but it catches its own JSONException, so
                    // responses without currentTransactionId only print a stack trace.
                    parsJsonFortransId(jsonresult);
                } else {
                    refreshOnnetworkAvailable = true;
                    customToast.showerrorInternet(new_Banner.this);
                }
            } catch (Exception ex) {
            }
        }

        private JSONObject optimizejson(JSONObject jsonresult) {
            try {
                // Flattens doubly nested arrays by plain text replacement, e.g. {"a":[[1,2]]}
                // becomes {"a":[1,2]}; if the result does not parse, the original object is
                // returned.
                if (jsonresult.toString().contains("[[")) {
                    String result = jsonresult.toString().replace("[[", "[").replace("]]", "]");
                    jsonresult = new JSONObject(result);
                }
            } catch (Exception ex) {
            }
            return jsonresult;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_banner);

        // The profile is read once here and later used for the payment-status URL; other methods
        // reread it because login responses overwrite it.
        up = perfrences.getUserDetailes(this);

        sw_hasGifFile = (Switch) findViewById(R.id.sw_hasGifFile);

        btn_send = (ImageView) findViewById(R.id.btn_send);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);

        btn_add_image = (Button) findViewById(R.id.btn_add_image);
        btn_add_gif = (Button) findViewById(R.id.btn_add_gif);

        img_1_delete = (ImageView) findViewById(R.id.img_1_delete);
        img_2_delete = (ImageView) findViewById(R.id.img_2_delete);
        img_3_delete = (ImageView) findViewById(R.id.img_3_delete);
        img_gif_delete = (ImageView) findViewById(R.id.img_gif_delete);

        img1_progress = (RotateLoading) findViewById(R.id.img1_progress);
        img2_progress = (RotateLoading) findViewById(R.id.img2_progress);
        img3_progress = (RotateLoading) findViewById(R.id.img3_progress);
        // The spinners keep animating from here on; only their visibility changes, and
        // chackUploadingImage reads that visibility as an upload in progress.
        img1_progress.start();
        img2_progress.start();
        img3_progress.start();

        imggif_progress = (RotateLoading) findViewById(R.id.imggif_progress);
        imggif_progress.start();

        img1_done = (ImageView) findViewById(R.id.img1_done);
        img2_done = (ImageView) findViewById(R.id.img2_done);
        img3_done = (ImageView) findViewById(R.id.img3_done);
        imggif_done = (ImageView) findViewById(R.id.imggif_done);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_gif = (ImageView) findViewById(R.id.img_gif);

        lyt_img_1 = (RelativeLayout) findViewById(R.id.lyt_img_1);
        lyt_img_2 = (RelativeLayout) findViewById(R.id.lyt_img_2);
        lyt_img_3 = (RelativeLayout) findViewById(R.id.lyt_img_3);
        lyt_img_gif = (RelativeLayout) findViewById(R.id.lyt_img_gif);

        txt_text = (EditText) findViewById(R.id.txt_text);
        txt_link = (EditText) findViewById(R.id.txt_link);
        txt_title = (EditText) findViewById(R.id.txt_title);
        txt_disc = (EditText) findViewById(R.id.txt_disc);

        lyt_main = (LinearLayout) findViewById(R.id.lyt_main);
        lyt_notGif = (LinearLayout) findViewById(R.id.lyt_notGif);
        lyt_gif = (RelativeLayout) findViewById(R.id.lyt_gif);
        //Initialize NetworkStateReceiver
        networkStateReceiver = new NetworkStateReceiver();
        // Receives networkAvailable and networkUnavailable callbacks once the receiver is
        // registered below.
        networkStateReceiver.addListener(this);

        // Password-grant body built from the stored mobile and password; the same body is rebuilt
        // in checkForStatus when the server reports authentication.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Content-Type", "application/x-www-form-urlencoded");
            jsonObject.put("username", perfrences.getUserDetailes(this).getMobile());
            jsonObject.put("password", perfrences.getUserDetailes(this).getPassword());
            jsonObject.put("grant_type", "password");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts the login chain: token response, then gettoken posts the login, then checkForId
        // saves the user id.
        new JSONParse(jsonObject, allUrl.postUserForLoginToGetToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //Register broadcast receiver
        registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        //region Listener
        sw_hasGifFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The switch decides which layout is visible, and sendData reads lyt_gif's
                // visibility to choose between GIF mode and image mode.
                if (isChecked) {
                    lyt_gif.setVisibility(View.VISIBLE);
                    lyt_notGif.setVisibility(View.GONE);
                } else {
                    lyt_gif.setVisibility(View.GONE);
                    lyt_notGif.setVisibility(View.VISIBLE);
                }
            }
        });

        img_1_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drawable and background are both cleared because onActivityResult treats a slot
                // as free only when both are null.
                img_1.setImageDrawable(null);
                img_1.setBackground(null);
                lyt_img_1.setVisibility(View.GONE);
                numberOfImg--;
                img_1_path = "";
                // Runs after the drawable is cleared so a deleted main image hands the highlight
                // to the next filled slot.
                setMainImage();
                // Emptying the name keeps the deleted image out of the posted Pic fields.
                advertismentImage.set(0, "");
                // Hiding the spinner matters: a visible spinner would block sending through
                // chackUploadingImage.
                img1_progress.setVisibility(View.GONE);
                img1_done.setVisibility(View.GONE);
            }
        });
        img_2_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_2.setImageDrawable(null);
                img_2.setBackground(null);
                lyt_img_2.setVisibility(View.GONE);
                numberOfImg--;
                img_2_path = "";
                setMainImage();
                advertismentImage.set(1, "");
                img2_progress.setVisibility(View.GONE);
                img2_done.setVisibility(View.GONE);
            }
        });
        img_3_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_3.setImageDrawable(null);
                img_3.setBackground(null);
                lyt_img_3.setVisibility(View.GONE);
                numberOfImg--;
                img_3_path = "";
                setMainImage();
                advertismentImage.set(2, "");
                img3_progress.setVisibility(View.GONE);
                img3_done.setVisibility(View.GONE);
            }
        });
        img_gif_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_gif.setImageDrawable(null);
                img_gif.setBackground(null);
                // Deleting the GIF leaves numberOfImg and advertismentImage untouched, since the
                // GIF slot is counted separately.
                lyt_img_gif.setVisibility(View.GONE);
                img_gif_path = "";
                setMainImage();
                gifName = "";
                imggif_progress.setVisibility(View.GONE);
                imggif_done.setVisibility(View.GONE);
            }
        });

        // Uses the gallery picker like the image button; the request code alone sends the result
        // to the GIF branch.
        btn_add_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PICK_Gif_ID);
            }
        });

        btn_add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // numberOfImg reaches 3 only when every slot is filled, so the picker is not
                // opened.
                if (numberOfImg == 3) {
                    customToast.showToast("حداکثر تعداد عکس های بنر سه عدد است.", new_Banner.this, false);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, PICK_IMAGE_ID);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog cannot be dismissed by tapping outside; the positive button opens
                // MainActivity without finishing this screen, and the negative button only closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new_Banner.this);
                TextView title = new TextView(new_Banner.this);
                title.setText("انصراف");
                title.setPadding(0, 20, 40, 0);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.RIGHT);
                title.setTextSize(20);
                builder.setCustomTitle(title)
                        .setMessage("آیا از این عملیات انصراف میدهید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(new_Banner.this, MainActivity.class));
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
            }
        });

        // Sending goes through validation first; sendData is never called from here directly.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDataManager();
            }
        });

        //endregion


        new JSONParse(allUrl.GetAllBaseInformationForUser + perfrences.getUserDetailes(this).getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // When the screen is opened with data in its intent and a transaction id is known from an
        // earlier response, the payment status is queried; checkForStatus handles the reply.
        if (getIntent().getData() != null && !transId.equals("")) {
            new JSONParse(allUrl.getPaymentAnnouncmentStatus + up.getId() + "/" + transId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Validation gate for sending: if any upload is running or a required field is empty, nothing
     * is posted.
     */
    public void sendDataManager() {
        if (allTxtIsFull() == true) {
            sendData();
        }
    }

    /**
     * Shows the server-provided price text as the dialog title; the single button only dismisses,
     * and back or outside taps cannot.
     */
    private void showWarningPrice(String price) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(price);
        title.setPadding(0, 20, 40, 0);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.RIGHT);
        title.setTextSize(15);
        builder.setCustomTitle(title)
                .setCancelable(false)
                .setPositiveButton("قبول میکنم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Maps Arabic-Indic (U+0660 to U+0669) and Extended Arabic-Indic (U+06F0 to U+06F9) digits to
     * ASCII digits and leaves other characters unchanged; e.g. U+06F5 minus (0x06F0 minus 0x30)
     * gives 0x35, the character 5.
     */
    private static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Back always returns to MainActivity and removes this screen from the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(new_Banner.this, MainActivity.class));
    }

    /**
     * Matches the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkStateReceiver);
    }

    /**
     * Builds the banner JSON and posts it; the response carries currentTransactionId, which
     * parsJsonFortransId turns into the payment page.
     */
    public void sendData() {
        JSONObject postData1 = new JSONObject();
        try {
            // The stored id must be numeric; Long.parseLong does not accept other text.
            postData1.put("userid", Long.parseLong(perfrences.getUserDetailes(this).getId()));
            postData1.put("topic", txt_title.getText().toString());
            postData1.put("Link", txt_link.getText().toString());
            // GIF mode sends only the GIF name; image mode sends caption, description and the Pic
            // fields.
            if (lyt_gif.getVisibility() == View.VISIBLE) {
                postData1.put("hasGif", true);
                postData1.put("name", gifName);
            } else {
                postData1.put("hasGif", false);
                postData1.put("textShowInGif", txt_text.getText().toString());
                postData1.put("Disc", txt_disc.getText().toString());
                // A copy is compacted, so the list still matches the slots if the screen stays open.
                ArrayList<String> pics = new ArrayList<>(advertismentImage);
                optimizeAdvertismentImage(pics);
                int i;
                // Keys are 1-based: with pics ["b.jpg", "c.jpg", ""], Pic1 is b.jpg, Pic2 is c.jpg
                // and Pic3 is empty.
                for (i = 0; i < pics.size(); i++) {
                    postData1.put("Pic" + (i + 1), pics.get(i));
                }
                // Pads Pic4 and Pic5 with empty strings; with three slots, i ends at 3, so j runs
                // over 3 and 4.
                if (i < 5) {
                    for (int j = i; j < 5; j++) {
                        postData1.put("Pic" + (j + 1), "");
                    }
                }
            }

            // The user id is appended to the URL as well as included in the body.
            new JSONParse(postData1, allUrl.postoneNewBanners + perfrences.getUserDetailes(this).getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True as soon as any slot holds a server name; false for an all-empty list.
     */
    public boolean getHasImage() {
        boolean result = false;
        for (int i = 0; i < advertismentImage.size(); i++) {
            if (!advertismentImage.get(i).equals("")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Counts entries that are not empty strings; duplicate names are counted separately.
     */
    private int getNumberOfImage(ArrayList<String> items) {
        int result = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).equals("")) {
                result++;
            }
        }
        return result;
    }

    /**
     * Moves non-empty names to the front in their original order by swapping each empty entry with
     * its right neighbour.
     */
    private void optimizeAdvertismentImage(ArrayList<String> items) {
        // Two passes are enough for three entries: ["", "", "c"] becomes ["", "c", ""] after the
        // first pass and ["c", "", ""] after the second.
        for (int i = 0; i < 2; i++) {
            for (int j = 1; j < items.size(); j++) {
                int k = j - 1;
                if (items.get(k).equals("") && !items.get(j).equals("")) {
                    items.set(k, items.get(j));
                    items.set(j, "");
                }
            }
        }
    }

    /**
     * Any visible spinner, including the GIF one, counts as an upload in progress.
     */
    private boolean chackUploadingImage() {
        boolean uploading = false;
        if (img1_progress.getVisibility() == View.VISIBLE)
            uploading = true;
        if (img2_progress.getVisibility() == View.VISIBLE)
            uploading = true;
        if (img3_progress.getVisibility() == View.VISIBLE)
            uploading = true;
        if (imggif_progress.getVisibility() == View.VISIBLE)
            uploading = true;

        return uploading;
    }

    /**
     * Checks run in order and only the first failure is reported; caption and description are
     * optional.
     */
    public boolean allTxtIsFull() {
        if (chackUploadingImage()) {
            customToast.showErrorUploadingImage(this);
            return false;
        } else if (TextUtils.isEmpty(txt_title.getText().toString())) {
            txt_title.setError(getString(R.string.error_field_required));
            txt_title.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(txt_link.getText().toString())) {
            txt_link.setError(getString(R.string.error_field_required));
            txt_link.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Renders a view off-screen into a bitmap. The context must be an Activity because of the
     * cast.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The view is measured against the display size and drawn into an ARGB_8888 bitmap sized
        // to the measured width and height.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A zero padding marks a slot as not the main image, so this clears the mark from all four
     * slots before setMainImage sets one.
     */
    private void cleanMainImage() {
        lyt_img_1.setPadding(0, 0, 0, 0);
        lyt_img_2.setPadding(0, 0, 0, 0);
        lyt_img_3.setPadding(0, 0, 0, 0);
        lyt_img_gif.setPadding(0, 0, 0, 0);
    }

    /**
     * The name sent with the upload is the user id, prefixed with main* when the image is the main
     * one.
     */
    public void sendEachImage(String path, boolean ismainImage) {

        if (wattingPage.isshow() == false) {
            wattingPage.showwaitting(this);
        }

        hasImage = true;
        String name = "";
        if (ismainImage)
            name += "main*";
        name += perfrences.getUserDetailes(this).getId();
        // Because params is a field, this filename replaces the one from any earlier call.
        params.put("filename", name);
        new ImageUpload().encodeImagetoString(this, path, params);
    }

    /**
     * The main image is shown by a 4-pixel padding. An existing main mark is kept; otherwise the
     * first filled slot gets it. Example: slots 1 and 2 filled with slot 1 as main, then slot 1
     * deleted: no padded slot still has a drawable, so slot 2 becomes main. The GIF slot never
     * becomes main.
     */
    public void setMainImage() {
        boolean noMainImage = true;
        //a padded slot that still holds an image is already the main image
        if (lyt_img_1.getPaddingBottom() != 0 && img_1.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_2.getPaddingBottom() != 0 && img_2.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_3.getPaddingBottom() != 0 && img_3.getDrawable() != null)
            noMainImage = false;
        // If no slot has an image, every padding stays zero and no slot is marked.
        if (noMainImage) {
            cleanMainImage();
            //mark the first filled slot as main image
            if (img_1.getDrawable() != null) {
                lyt_img_1.setPadding(4, 4, 4, 4);
            } else if (img_2.getDrawable() != null) {
                lyt_img_2.setPadding(4, 4, 4, 4);
            } else if (img_3.getDrawable() != null) {
                lyt_img_3.setPadding(4, 4, 4, 4);
            }
        }
    }

    /**
     * Returns 1 when the source already fits; otherwise the smaller of the two rounded ratios.
     * Example: 4000 by 3000 against 700 by 525 gives round(5.71) = 6 for both, so 6.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Scales a bitmap so its longer edge is at most 700 pixels, saves it as a JPEG in the app's
     * files directory and returns a file URI, or null if any step throws.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            double bitmapHeight = mBitmap.getHeight();
            double bitmapWidth = mBitmap.getWidth();
            // Aspect ratio is kept: a 1400 by 2100 bitmap (width by height) has 2100 > 700, so the
            // width becomes 1400 / 3 = 466.67, truncated to 466, and the height becomes 700.
            if (bitmapHeight >= bitmapWidth) {
                if (bitmapHeight > 700) {
                    bitmapWidth = bitmapWidth / (bitmapHeight / 700);
                    bitmapHeight = 700;
                }
            } else {
                if (bitmapWidth > 700) {
                    bitmapHeight = bitmapHeight / (bitmapWidth / 700);
                    bitmapWidth = 700;
                }
            }
            // The fresh Options has no decoded bounds, and the result only sets a field that
            // createScaledBitmap below does not use.
            options.inSampleSize = calculateInSampleSize(options, (int) bitmapWidth, (int) bitmapHeight);
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, (int) bitmapWidth, (int) bitmapHeight, true);
            // A random int in the name keeps successive picks from overwriting each other's files;
            // the name can be negative.
            File f = new File(this.getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            FileOutputStream fo;

            // openFileOutput writes into the same files directory as f, so f's absolute path
            // points at the written file; the world-readable mode is tried only if the private one
            // throws.
            try {
                fo = this.openFileOutput(f.getName(), Context.MODE_PRIVATE);
            } catch (Exception ex) {
                fo = this.openFileOutput(f.getName(), Context.MODE_WORLD_READABLE);
            }

            try {
                // Quality 100 keeps the resized JPEG at full quality; the stream is closed even if
                // compressing fails.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                fo.flush();
            } finally {
                fo.close();
            }

            String path = f.getAbsolutePath();
            uri = Uri.fromFile(new File(path));
        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }

        return uri;
    }

    /**
     * Returns the DATA column for a content URI. If the resolver returns no cursor, it falls back
     * to the URI's own path, which for a file URI is the file path. A null URI yields null.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }

        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }

        return uri.getPath();
    }

    /**
     * Receives gallery picks. Each branch decodes the image, writes a resized copy, previews that
     * copy in a confirm dialog, and only on confirm fills a slot and starts its upload.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        // A null intent returns before the request code is checked, so the default branch never
        // sees it either.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case PICK_IMAGE_ID:
                try {
                    if (resultCode == RESULT_OK && intent != null) {
                        final Uri imageUri = intent.getData();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        // The random name ends in .jpg because the resized copy is a JPEG; it is
                        // the name the server file will carry and the name posted in the Pic
                        // fields.
                        imageName = randomText.getRandomText(15) + ".jpg";
                        Uri resizedImageUri = bitmapToUriConverter(bitmap);
                        final Bitmap resizedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resizedImageUri);
                        // The image branch uploads the resized copy, so its path comes from the
                        // resized file URI.
                        final String filePath = getPath(resizedImageUri);

                        if (resizedBitmap != null) {
                            //Confirm Image
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new_Banner.this);
                            TextView title = new TextView(new_Banner.this);
                            title.setText("تایید تصویر");
                            title.setPadding(0, 20, 40, 0);
                            title.setTextColor(Color.BLACK);
                            title.setGravity(Gravity.RIGHT);
                            title.setTextSize(20);

                            ImageView img = new ImageView(new_Banner.this);
                            img.setImageBitmap(resizedBitmap);
                            img.setPadding(20, 20, 20, 20);
                            builder.setCustomTitle(title)
                                    .setView(img)
                                    .setPositiveButton("آپلود", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            hasImage = true;
                                            // The first slot whose drawable and background are
                                            // both null is taken, so a deleted slot is refilled
                                            // before later ones.
                                            if (img_1.getDrawable() == null && img_1.getBackground() == null) {
                                                img_1.setImageBitmap(resizedBitmap);
                                                lyt_img_1.setVisibility(View.VISIBLE);
                                                // Showing the spinner marks the slot as uploading;
                                                // HttpFileUpload receives the same spinner and done
                                                // views.
                                                img1_progress.setVisibility(View.VISIBLE);
                                                img_1_path = filePath;
                                                numberOfImg++;
                                                // The slot's list index matches its view, so
                                                // deleting the slot clears the same entry.
                                                advertismentImage.set(0, imageName);
                                                try {
                                                    FileInputStream mmStream = new FileInputStream(filePath);

                                                    // The stream is opened on the confirm click; if the
                                                    // file is missing the slot stays filled with its
                                                    // spinner showing, and nothing is uploaded.
                                                    new HttpFileUpload(mmStream, imageName, allUrl.PostUserBannerImages + perfrences.getUserDetailes(new_Banner.this).getId(), "my file title", "my file description", new_Banner.this, img1_done, img1_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } catch (FileNotFoundException e) {
                                                }


                                            } else if (img_2.getDrawable() == null && img_2.getBackground() == null) {
                                                img_2.setImageBitmap(resizedBitmap);
                                                lyt_img_2.setVisibility(View.VISIBLE);
                                                img2_progress.setVisibility(View.VISIBLE);
                                                img_2_path = filePath;
                                                numberOfImg++;
                                                advertismentImage.set(1, imageName);
                                                try {
                                                    FileInputStream mmStream = new FileInputStream(filePath);
                                                    new HttpFileUpload(mmStream, imageName, allUrl.PostUserBannerImages + perfrences.getUserDetailes(new_Banner.this).getId(), "my file title", "my file description", new_Banner.this, img2_done, img2_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } catch (FileNotFoundException e) {
                                                }

                                            } else if (img_3.getDrawable() == null && img_3.getBackground() == null) {
                                                img_3.setImageBitmap(resizedBitmap);
                                                lyt_img_3.setVisibility(View.VISIBLE);
                                                img3_progress.setVisibility(View.VISIBLE);
                                                img_3_path = filePath;
                                                numberOfImg++;
                                                advertismentImage.set(2, imageName);
                                                try {
                                                    FileInputStream mmStream = new FileInputStream(filePath);
                                                    new HttpFileUpload(mmStream, imageName, allUrl.PostUserBannerImages + perfrences.getUserDetailes(new_Banner.this).getId(), "my file title", "my file description", new_Banner.this, img3_done, img3_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } catch (FileNotFoundException e) {
                                                }
                                            } else {
                                                // Reached when all three slots are taken, e.g. when
                                                // a second pick is confirmed after the slots filled
                                                // up.
                                                customToast.showToast("حداکثر تعداد عکس های بنر سه عدد است.", new_Banner.this, false);
                                            }
                                            // Runs after every confirm, so the first image picked
                                            // becomes the main one.
                                            setMainImage();
                                        }
                                    })
                                    .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    customToast.showToast("cash" + e.getMessage().toString(), this, true);
                }
                break;

            case PICK_Gif_ID:
                try {
                    if (resultCode == RESULT_OK && intent != null) {
                        final Uri imageUri = intent.getData();
                        // The GIF pick is decoded and resized only for the preview; the name still
                        // ends in .gif.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                        imageName = randomText.getRandomText(15) + ".gif";
                        Uri resizedImageUri = bitmapToUriConverter(bitmap);
                        final Bitmap resizedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resizedImageUri);
                        // Unlike the image branch, this path is that of the originally picked
                        // file, so the upload sends the original, not the resized copy.
                        final String filePath = getPath(imageUri);
                        if (resizedBitmap != null) {
                            //Confirm Image
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new_Banner.this);
                            TextView title = new TextView(new_Banner.this);
                            title.setText("تایید تصویر");
                            title.setPadding(0, 20, 40, 0);
                            title.setTextColor(Color.BLACK);
                            title.setGravity(Gravity.RIGHT);
                            title.setTextSize(20);

                            ImageView img = new ImageView(new_Banner.this);
                            img.setImageBitmap(resizedBitmap);
                            img.setPadding(20, 20, 20, 20);
                            builder.setCustomTitle(title)
                                    .setView(img)
                                    .setPositiveButton("آپلود", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // If the GIF slot is already filled, confirming does
                                            // nothing; the old GIF must be deleted first.
                                            if (img_gif.getDrawable() == null && img_gif.getBackground() == null) {
                                                img_gif.setImageBitmap(resizedBitmap);
                                                lyt_img_gif.setVisibility(View.VISIBLE);
                                                imggif_progress.setVisibility(View.VISIBLE);
                                                img_gif_path = filePath;
                                                gifName = imageName;
                                                try {
                                                    FileInputStream mmStream = new FileInputStream(filePath);
                                                    // GIF uploads go to a different endpoint from slot
                                                    // images and report to the GIF spinner and done
                                                    // view.
                                                    new HttpFileUpload(mmStream, imageName, allUrl.UploadBannersUser + perfrences.getUserDetailes(new_Banner.this).getId(), "my file title", "my file description", new_Banner.this, imggif_done, imggif_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } catch (FileNotFoundException e) {
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure in decoding, resizing or showing the dialog ends in an error
                    // toast with the exception message.
                    customToast.showToast("cash" + e.getMessage().toString(), this, true);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * File URI of the shared temporary photo file in external storage.
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Returns a file in the root of external storage, creating it if absent; a failed create is
     * ignored and the File is still returned.
     */
    private File getTempFile() {
        if (isSDCARDMounted()) {

            File f = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                f.createNewFile();
            } catch (IOException e) {
            }

            return f;
        } else {

            // Without mounted external storage there is no temporary file.
            return null;
        }
    }

    /**
     * Only a fully mounted state counts; a read-only mount returns false.
     */
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    /**
     * Only the base-information response has baseInformationList; its first entry's newBannerPrice
     * is shown as a warning. Other responses throw here and are silently ignored.
     */
    private void parsJsonForPriceBanner(JSONObject json) {
        try {
            JSONArray baseInformation = json.getJSONArray("baseInformationList");

            JSONObject obj = baseInformation.getJSONObject(0);
            String price = obj.getString("newBannerPrice");

            showWarningPrice(price);
        } catch (Exception ex) {
        }
    }

    /**
     * Handles the token response. A non-empty token triggers the login post and is saved with id 0
     * along with the stored mobile and password; checkForId later saves the real id.
     */
    private void gettoken(JSONObject json) {
        try {
            token = json.getString("access_token");

            // Responses without access_token throw JSONException before this point and change
            // nothing.
            if (!token.equals("")) {
                JSONObject params = new JSONObject();
                params.put("password", perfrences.getUserDetailes(this).getPassword());
                params.put("mobile", perfrences.getUserDetailes(this).getMobile());
                new JSONParse(params, allUrl.getuserloginWithPost).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // An empty token wipes the saved profile and opens the login screen; return skips
                // saving the token.
                perfrences.setUserDetailes(this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
                startActivity(new Intent(new_Banner.this, LoginActivity.class));
                return;
            }
            perfrences.setUserDetailesIdToken(this, new UserProfile("0", token, perfrences.getUserDetailes(this).getMobile(), perfrences.getUserDetailes(this).getPassword()));
        } catch (JSONException ex) {
        }
    }

    /**
     * Handles the login response: id 0 means login failed, so the profile is wiped and the login
     * screen opened; any other id is saved with the current token.
     */
    private void checkForId(JSONObject json) {
        try {
            JSONObject obj = json.getJSONArray("user").getJSONObject(0);

            if (obj.getString("id").equals("0")) {
                perfrences.setUserDetailes(this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
                startActivity(new Intent(new_Banner.this, LoginActivity.class));
            } else {
                perfrences.setUserDetailes(this, new UserProfile(obj.getString("id"), token, perfrences.getUserDetailes(this).getMobile(), perfrences.getUserDetailes(this).getPassword()));
                // The first user response, from the login started in onCreate, only records the
                // login; a later one comes from a re-login after an authentication status and
                // resends the banner.
                if (!isFistLogin)
                    sendDataManager();
                isFistLogin = false;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Static, so a transaction id from an earlier instance is still known when the screen is
     * reopened with data to check the payment status.
     */
    static String transId = "";

    /**
     * Handles status responses: payed shows success and leads to the banner list, notPayed shows
     * failure and stays, and authentication restarts the token and login chain.
     */
    private void checkForStatus(JSONObject json) {
        try {
            String status = json.getString("status");
            if (status.equals("payed")) {
                customToast.showSuccessPay(this);
                showDialog("پرداخت شما با موفقیت انجام شد. همکاران ما پس از تائید محتوای تبلیغات شما آن را منتشر خواهند کرد.", true);
            } else if (status.equals("notPayed")) {
                customToast.showErrorPay(this);
                showDialog("پرداخت شما با مشکل مواجه شد.", false);
            } else if (status.equals("authentication")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Content-Type", "application/x-www-form-urlencoded");
                    jsonObject.put("username", perfrences.getUserDetailes(this).getMobile());
                    jsonObject.put("password", perfrences.getUserDetailes(this).getPassword());
                    jsonObject.put("grant_type", "password");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This re-login ends in checkForId, which then calls sendDataManager because
                // isFistLogin is already false.
                new JSONParse(jsonObject, allUrl.postUserForLoginToGetToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Handles the banner-post response. A non-zero transaction id opens the payment page in a
     * browser with that id as OI; an id of 0 shows a transaction error.
     */
    private void parsJsonFortransId(JSONObject json) {
        try {
            String transactionId = json.getString("currentTransactionId");
            // Stored even when it is 0, and onCreate checks only for an empty string before
            // querying the payment status.
            transId = transactionId;
            if (!transactionId.equals("0")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(allUrl.bPMBuyBanner + "?OI=" + transactionId + "&type=android")));
            } else {
                customToast.showerrorTransaction(this);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a message dialog whose only button closes it; when close is true, the button also
     * opens the banner list.
     */
    public void showDialog(String text, final boolean close) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(text);
        title.setPadding(0, 20, 40, 0);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.RIGHT);
        title.setTextSize(16);
        builder.setCustomTitle(title)
                .setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (close) {
                            startActivity(new Intent(new_Banner.this, bannerList.class));
                        }
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }
}
