/*
 * Lets the user fill in an advertisement form, attach up to five pictures that upload one at a
 * time, and submit the whole form to the server as JSON, either as a new ad or, when started with
 * type "edit", as an update of an existing one. Every request runs through the inner JSONParse
 * task, whose onPostExecute passes each response to all the parsers in turn; a parser that does
 * not find its keys throws inside its own try and leaves the form alone. The parts share state
 * through fields: catId, the slot-indexed advertismentImage name list, lat/lng, and the per-slot
 * image views, whose drawable marks a used slot and whose padding marks the main picture. Edit
 * details are requested only after the requirement lists have arrived, and a request that got no
 * response is stored and sent again when NetworkStateReceiver reports connectivity.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.HttpFileUpload;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.ImageUpload;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.getBitmapFromUrl;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.randomText;
import ir.rennovan.www.other.selectedAddressPointHolder;
import ir.rennovan.www.other.spinnerIdNameDetailes;
import ir.rennovan.www.other.stateAndCityParameter;
import ir.rennovan.www.other.wattingPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class new_advertisment extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener{
    /**
     * Request code for the gallery pick started by btn_add_image; onActivityResult uses it to pick
     * the image branch.
     */
    private static final int PICK_IMAGE_ID = 234;
    /**
     * File name that getTempFile creates in external storage.
     */
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    /***spinner***/
    public Spinner spn_costType;
    /**
     * Searchable pickers for state and city. The city list is rebuilt from the chosen state by
     * setValueTospn_cities.
     */
    SearchableSpinner spinner_state, spinner_city;

    public Spinner spn_language;
    public Spinner spn_advertismentType;
    public Spinner spn_gender;
    /***button and eddittext submit***/
    ImageView btn_send;
    /***eddittext***/
    EditText txt_title, txt_phone, txt_payment, txt_disc, txt_sector;
    /***image****/
    ImageView img_1, img_2, img_3, img_4, img_5, img_6;
    /**
     * One loading spinner per picture slot. A visible spinner means that slot's upload is in
     * progress; chackUploadingImage reads their visibility, and each spinner goes to its slot's
     * HttpFileUpload together with the matching done mark.
     */
    RotateLoading img1_progress, img2_progress, img3_progress, img4_progress, img5_progress, img6_progress;
    ImageView img1_done, img2_done, img3_done, img4_done, img5_done, img6_done;
    /**
     * Per-slot delete buttons. Each one empties its slot's views, its path and its
     * advertismentImage entry, then lets setMainImage choose a new main picture.
     */
    ImageView img_1_delete, img_2_delete, img_3_delete, img_4_delete, img_5_delete, img_6_delete;
    /**
     * Container for each picture slot. VISIBLE means the slot holds a picture, and a padding of 4
     * (set by setMainImage) marks the main picture.
     */
    RelativeLayout lyt_img_1, lyt_img_2, lyt_img_3, lyt_img_4, lyt_img_5, lyt_img_6;
    ImageView btn_cancel;
    /**
     * Number of pictures currently attached. It goes up when an upload is confirmed or an edited
     * ad's picture is loaded and down on each delete; btn_add_image refuses to open the gallery
     * when it reaches 5.
     */
    int numberOfImg = 0;
    private static final int CATEGORY_REQUEST_CODE = 1332;
    private static final int MAP_REQUEST_CODE = 13345;
    /**
     * Reused by sendEachImage, which overwrites its "filename" entry on every call before handing
     * it to ImageUpload.
     */
    RequestParams params = new RequestParams();
    String img_1_path = "", img_2_path = "", img_3_path = "", img_4_path = "", img_5_path = "", img_6_path = "";
    TextInputLayout mt_txt_payment;
    Button btn_categorySelect;
    Button btn_add_image;
     Button txt_newAdvertisementHelp;
    String finalurl;
    /**
     * Id of the chosen category. It stays "0" until the category screen or the edit details set
     * it, and sendDataManager refuses to send while it is "0" or empty.
     */
    String catId = "0";
    /**
     * The three lists below run parallel to their spinners' adapters: the spinner's selected
     * position indexes the list to get the server id. parsJsonForRequirmentsList rebuilds them.
     */
    ArrayList<spinnerIdNameDetailes> dataAdapterCostTypeList = new ArrayList<>();
    ArrayList<spinnerIdNameDetailes> dataAdapterLanguageList = new ArrayList<>();
    ArrayList<spinnerIdNameDetailes> dataAdapteradvertismentTypeList = new ArrayList<>();
    UserProfile up;
    boolean hasImage = false;
    String ip = "";
    /**
     * Url and body of the last request that got no response, kept for networkAvailable to send
     * again. A null body means the request was a GET.
     */
    String lastUrlRequest = "";
    JSONObject lastJsonObjectRequest = null;
    JsonHandler obj;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set when a request fails. It makes the next networkAvailable callback resend the stored
     * request, and only once.
     */
    boolean refreshOnnetworkAvailable = false;
    /**
     * Edit mode and the id of the ad being edited, both read from the launching intent's extras in
     * onCreate.
     */
    boolean edit = false;
    String editId = "";
    stateAndCityParameter sc = new stateAndCityParameter();
    LinearLayout lyt_main;
    String imageName = "";
    /**
     * Server-side picture names indexed by slot, five entries, with "" for an empty slot. Uploads
     * write the generated name at their slot index, deletes reset it, and the send methods compact
     * a copy of it into Pic1..Pic5.
     */
    ArrayList<String> advertismentImage = new ArrayList<>(Arrays.asList("", "", "", "", ""));
    boolean datasetted = false;
    /**
     * Location from the map screen or the edited ad, kept as the text form of the coordinates and
     * sent as "Lat" and "Lng".
     */
    String lat = "", lng = "";
    @Override
    public void networkAvailable() {
        if (refreshOnnetworkAvailable) {
            refreshOnnetworkAvailable = false;
            if (lastJsonObjectRequest == null & lastUrlRequest != "") {
                JSONParse j = new JSONParse(lastUrlRequest);
                j.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (lastJsonObjectRequest != null & lastUrlRequest != "") {
                JSONParse j = new JSONParse(lastJsonObjectRequest, lastUrlRequest);
                j.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Nothing happens when the connection drops; failures are noticed through null responses in
     * onPostExecute.
     */
    @Override
    public void networkUnavailable() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // MultiDex.install is called here so the secondary dex files are loaded before any code
        // from them runs in this activity.
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate binds the views, then starts three requests at once: the requirement lists, a
        // token login, and the user's base information. If the activity was opened with a data URI
        // and a transaction id is stored, a payment-status request is started too.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_advertisment);
        up = perfrences.getUserDetailes(this);
        // A missing "type" extra makes getString return null, and the resulting exception is
        // swallowed, so the screen stays in new-ad mode.
        try {
            Bundle extra = this.getIntent().getExtras();
            if (extra != null)
                if (extra.getString("type").equals("edit")) {
                    edit = true;
                    editId = extra.getString("editid");
                }
        } catch (Exception ex) {
        }
        /***spinner***/
        spinner_state = (SearchableSpinner) findViewById(R.id.spn_state);
        spinner_city = (SearchableSpinner) findViewById(R.id.spn_city);
        spn_costType = (Spinner) findViewById(R.id.spn_costType);
        spn_language = (Spinner) findViewById(R.id.spn_language);
        spn_advertismentType = (Spinner) findViewById(R.id.spn_advertismentType);
        spn_gender = (Spinner) findViewById(R.id.spn_gender);
        btn_send = (ImageView) findViewById(R.id.btn_send);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_add_image = (Button) findViewById(R.id.btn_add_image);
        btn_categorySelect = (Button) findViewById(R.id.btn_categorySelect);
        txt_newAdvertisementHelp=(Button)findViewById(R.id.txt_newAdvertisementHelp);

        img_1_delete = (ImageView) findViewById(R.id.img_1_delete);
        img_2_delete = (ImageView) findViewById(R.id.img_2_delete);
        img_3_delete = (ImageView) findViewById(R.id.img_3_delete);
        img_4_delete = (ImageView) findViewById(R.id.img_4_delete);
        img_5_delete = (ImageView) findViewById(R.id.img_5_delete);
        img_6_delete = (ImageView) findViewById(R.id.img_6_delete);
        img1_progress = (RotateLoading) findViewById(R.id.img1_progress);
        img2_progress = (RotateLoading) findViewById(R.id.img2_progress);
        img3_progress = (RotateLoading) findViewById(R.id.img3_progress);
        img4_progress = (RotateLoading) findViewById(R.id.img4_progress);
        img5_progress = (RotateLoading) findViewById(R.id.img5_progress);
        img6_progress = (RotateLoading) findViewById(R.id.img6_progress);
        // All six spinners start animating now. Whether they are seen depends only on their
        // visibility, which the upload and delete code switches.
        img1_progress.start();
        img2_progress.start();
        img3_progress.start();
        img4_progress.start();
        img5_progress.start();
        img6_progress.start();
        img1_done = (ImageView) findViewById(R.id.img1_done);
        img2_done = (ImageView) findViewById(R.id.img2_done);
        img3_done = (ImageView) findViewById(R.id.img3_done);
        img4_done = (ImageView) findViewById(R.id.img4_done);
        img5_done = (ImageView) findViewById(R.id.img5_done);
        img6_done = (ImageView) findViewById(R.id.img6_done);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_4 = (ImageView) findViewById(R.id.img_4);
        img_5 = (ImageView) findViewById(R.id.img_5);
        img_6 = (ImageView) findViewById(R.id.img_6);
        lyt_img_1 = (RelativeLayout) findViewById(R.id.lyt_img_1);
        lyt_img_2 = (RelativeLayout) findViewById(R.id.lyt_img_2);
        lyt_img_3 = (RelativeLayout) findViewById(R.id.lyt_img_3);
        lyt_img_4 = (RelativeLayout) findViewById(R.id.lyt_img_4);
        lyt_img_5 = (RelativeLayout) findViewById(R.id.lyt_img_5);
        lyt_img_6 = (RelativeLayout) findViewById(R.id.lyt_img_6);
        /***eddittext***/
        txt_title = (EditText) findViewById(R.id.txt_title);
        txt_phone = (EditText) findViewById(R.id.txt_phone);
        txt_payment = (EditText) findViewById(R.id.txt_payment);
        txt_sector = (EditText) findViewById(R.id.txt_sector);
        txt_disc = (EditText) findViewById(R.id.txt_disc);
        mt_txt_payment = (TextInputLayout) findViewById(R.id.mt_txt_payment);
        lyt_main = (LinearLayout) findViewById(R.id.lyt_main);
        // The requirements response fills the cost type, language and ad type spinners; in edit
        // mode it also triggers the request for the ad's details.
        new JSONParse(allUrl.getrequirmentsForNewAdvertisment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Token request. Its response goes to gettoken, which sends a login request whose answer
        // checkForId stores as the user's id.
        JSONObject body = new JSONObject();
        try {
            body.put("Content-Type", "application/x-www-form-urlencoded");
            body.put("username", up.getMobile());
            body.put("password", up.getPassword());
            body.put("grant_type", "password");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JSONParse(body, allUrl.postUserForLoginToGetToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Registered here and unregistered in onDestroy, so connectivity callbacks arrive only
        // while the activity exists.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The state adapter has to be set before the saved state can be selected by index below.
        setValueToStates();
        spinner_city.setTitle("انتخاب شهر");
        spinner_city.setPositiveButton("ثبت");

        spinner_state.setTitle("انتخاب استان");
        spinner_state.setPositiveButton("ثبت");
        // For a new ad the state saved in preferences is preselected and its cities loaded. Any
        // error, such as a missing saved state, leaves the state unselected.
        if (!edit)
        {
           try{
            List<String> allS = sc.getAllState();
            for (int i = 0; i < allS.size(); i++) {
                if (allS.get(i).equals(perfrences.getState(this))) {
                    spinner_state.setSelection(i);
                    setValueTospn_cities(""+spinner_state.getSelectedItem());
                    break;
                }
            }
        }catch (Exception ex){}}
        txt_newAdvertisementHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both the drawable and the background are cleared, because onActivityResult treats a slot
        // as free only when both are null. setMainImage then moves the main mark: for example, if
        // slot 1 was main, its padding stays 4 but its drawable is now null, so no main picture is
        // found and the first slot that still has a drawable gets the padding.
        img_1_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setImageDrawable(null);
                img_1.setBackground(null);
                lyt_img_1.setVisibility(View.GONE);
                numberOfImg--;
                img_1_path = "";
                setMainImage();
                advertismentImage.set(0, "");
                img1_progress.setVisibility(View.GONE);
                img1_done.setVisibility(View.GONE);
            }
        });
        // Same steps as slot 1, for index 1 of advertismentImage.
        img_2_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
        img_4_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_4.setImageDrawable(null);
                img_4.setBackground(null);
                lyt_img_4.setVisibility(View.GONE);
                numberOfImg--;
                img_4_path = "";
                setMainImage();
                advertismentImage.set(3, "");
                img4_progress.setVisibility(View.GONE);
                img4_done.setVisibility(View.GONE);
            }
        });
        img_5_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_5.setImageDrawable(null);
                img_5.setBackground(null);
                lyt_img_5.setVisibility(View.GONE);
                numberOfImg--;
                img_5_path = "";
                setMainImage();
                advertismentImage.set(4, "");
                img5_progress.setVisibility(View.GONE);
                img5_done.setVisibility(View.GONE);
            }
        });
        img_6_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_6.setImageDrawable(null);
                img_6.setBackground(null);
                lyt_img_6.setVisibility(View.GONE);
                img_6_path = "";
                numberOfImg--;
                setMainImage();
                advertismentImage.set(5, "");
                img6_progress.setVisibility(View.GONE);
                img6_done.setVisibility(View.GONE);
            }
        });
        // At five pictures a toast is shown instead of the gallery. Otherwise the system image
        // picker opens, and its result comes back under PICK_IMAGE_ID.
        btn_add_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (numberOfImg == 5)
                    customToast.showToast("حداکثر تعداد عکس های آگهی پنج عدد است.",new_advertisment.this, false);
                else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, PICK_IMAGE_ID);
                }
            }
        });
        // Confirms leaving the form. "Yes" opens MainActivity, "No" only closes the dialog, and
        // the dialog cannot be dismissed any other way.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(new_advertisment.this);
                TextView title = new TextView(new_advertisment.this);
                title.setText("انصراف");
                title.setPadding(0, 20, 40, 0);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.RIGHT);
                title.setTextSize(20);
                builder.setCustomTitle(title)
                        .setMessage("آیا از این عملیات انصراف میدهید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(new_advertisment.this, MainActivity.class));
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
            }
        });
        // The chosen category's label and id come back under CATEGORY_REQUEST_CODE.
        btn_categorySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent inter = new Intent(new_advertisment.this, category_for_new_advertisment.class);
                startActivityForResult(inter, CATEGORY_REQUEST_CODE);
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDataManager();
            }
        });
        // The map screen writes the chosen point into selectedAddressPointHolder, and the
        // MAP_REQUEST_CODE branch reads it from there.
        findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(new_advertisment.this, map.class), MAP_REQUEST_CODE);
            }
        });

        spinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // citiesOf holds the state whose cities are loaded. When the same state is
                // reported again, for example after setSelection in edit loading already built its
                // list, the city adapter is not replaced, so the chosen city stays.
                if (!citiesOf.equals(""+spinner_state.getSelectedItem()))
                    setValueTospn_cities(""+spinner_state.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txt_payment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher removes itself before setText and adds itself back at the end;
                // otherwise setText would call afterTextChanged again without end.
                txt_payment.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();
                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Commas are removed and the number is formatted again with grouping, for
                    // example "1234567" becomes "1,234,567", and the cursor moves to the end.
                    // Empty text, non-digit text or a value beyond the long range throws
                    // NumberFormatException, which is caught, and the text is left as typed.
                    longval = Long.parseLong(originalString);
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    txt_payment.setText(formattedString);
                    txt_payment.setSelection(txt_payment.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt_payment.addTextChangedListener(this);
            }
        });
        // The user's id is appended to the base-information url; the response goes through the
        // same parser chain as every other request.
        JSONParse j = new JSONParse(allUrl.GetAllBaseInformationForUser + up.getId());
        j.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The static transId was stored by parsJsonFortransId before the payment page opened. When
        // that page sends the user back through a data URI, the status of that transaction is
        // requested, and checkForStatus shows the "payed" or "notPayed" dialog.
        if (getIntent().getData() != null) {
            if (!transId.equals("")) {
                JSONParse j2 = new JSONParse(allUrl.getPaymentStatus + up.getId() + "/" + transId);
                j2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

    /**
     * A right-aligned message with a single accept button. The dialog cannot be cancelled, so only
     * that button closes it.
     */
    private void showWarningPrice(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(message);
        title.setPadding(0, 20, 40, 0);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.RIGHT);
        title.setTextSize(15);
        builder.setCustomTitle(title)
                .setCancelable(false)
                .setPositiveButton("قبول میکنم", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Maps Arabic-Indic (U+0660–U+0669) and Extended Arabic-Indic (U+06F0–U+06F9) digits to ASCII
     * digits by shifting each code point down to '0'; for example U+06F5 − (0x06F0 − 0x30) = 0x35,
     * which is '5'. Every other character is copied unchanged, so the length stays the same.
     */
    private static String arabicToDecimal(String arabicNumber) {
        char[] chars = new char[arabicNumber.length()];
        for (int i = 0; i < arabicNumber.length(); i++) {
            char ch = arabicNumber.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate.
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and opens MainActivity.
        finish();
        startActivity(new Intent(this,MainActivity.class));
    }

    /**
     * Checks in this order: category, then field validation, then new versus update. checkForId
     * also calls it after a fresh login, so a submission answered with "authentication" is sent
     * again once the user has been logged in anew.
     */
    public void sendDataManager() {
        if (catId == "0" || catId == "") {
            customToast. showerrorCatNewAdvertisment(this);
        } else {
            if (allTxtIsFull()) {
                if (!edit)
                    sendDataForNewAdvertisement();
                else
                    sendDataForUpdateAdvertisement();
            }
        }
    }

    /***send data to server from new advertisement activity***/
    public void sendDataForNewAdvertisement() {
        // Builds the create request. Spinner positions index the parallel id lists; a missing
        // ad-type list falls back to id 1. Any other failure, such as an unparsable user id or an
        // empty cost-type list, is caught at the end, shows the save-error toast, and nothing is
        // sent.
        JSONObject jsn = new JSONObject();
        try {
            jsn.put("userid", Long.parseLong(up.getId()));
            jsn.put("CategoryId", Long.parseLong(catId));
            jsn.put("CostTypeId", dataAdapterCostTypeList.get(spn_costType.getSelectedItemPosition()).getId());
            try {
                jsn.put("AdvertisementTypeId", dataAdapteradvertismentTypeList.get(spn_advertismentType.getSelectedItemPosition()).getId());
            } catch (Exception ex) {
                jsn.put("AdvertisementTypeId", 1);
            }
            jsn.put("LanguageId", dataAdapterLanguageList.get(spn_language.getSelectedItemPosition()).getId());
            jsn.put("Gender", spn_gender.getSelectedItem());
            jsn.put("HasImage",getHasImage());
            jsn.put("PublishDateTime", "");
            jsn.put("Promotion", "false");
            jsn.put("Explanation", txt_disc.getText().toString());
            jsn.put("Confirmation", false);
            jsn.put("Topic", txt_title.getText().toString());
            jsn.put("phone", txt_phone.getText().toString());
            jsn.put("IP", this.ip);
            jsn.put("Active", true);
            try {
                // Cost is sent only while the payment field is visible, with commas removed:
                // "1,250,000" becomes 1250000. A hidden field or unparsable text gives 0.
                jsn.put("Cost", mt_txt_payment.getVisibility() == View.VISIBLE ? Long.parseLong(txt_payment.getText().toString().replace(",", "")) : 0);
            } catch (Exception ex) {
                jsn.put("Cost", 0);
            }
            jsn.put("Lat",lat);
            jsn.put("Lng",lng);
            jsn.put("State", spinner_state.getSelectedItem().toString());
            jsn.put("City", spinner_city.getSelectedItem().toString());
            jsn.put("Sector", txt_sector.getText().toString());
            jsn.put("numberOfImage",getNumberOfImage(advertismentImage));
            jsn.put("rejectedDesc","");
            // A copy of the list is compacted before the Pic fields are written. Pic1 is then always
            // the first remaining image, and the gaps left by deleted slots go to the end.
            ArrayList<String> pics = new ArrayList<>(advertismentImage);
            optimizeAdvertismentImage(pics);
            int i=0;
            // With the five-entry list the loop always ends with i at 5, so the padding loop below
            // runs only when the list is shorter. Example: names ["", "a", "", "b", ""] compact to
            // ["a","b","","",""], giving Pic1="a", Pic2="b" and Pic3–Pic5 empty.
            for ( i=0;i<pics.size();i++)
                jsn.put("Pic"+(i+1), pics.get(i));
            if(i<5) {
                for(int j=i;j<5;j++){
                    jsn.put("Pic"+(j+1),"");
                }
            }
            // The response's "status" is read by checkForStatus (success, or re-login on
            // "authentication") and "duplicate" by checkForDuplicate.
            JSONParse j = new JSONParse(jsn, allUrl.postoneadvertisement(this));
            j.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            customToast.showerrorSave(this);
        }
    }
    /**
     * True when at least one slot holds a picture name.
     */
    public boolean getHasImage(){
        for(int i=0;i<advertismentImage.size();i++){
            if(!advertismentImage.get(i).equals("")) return true;
        }
        return false;
    }
    /***get count of pic in total***/
    private int getNumberOfImage(ArrayList<String> adverpic){
        int ret=0;
        for (int i=0;i<adverpic.size();i++)
        {
            if(!adverpic.get(i).equals("")) ret+=1;
        }
        return ret;
    }

    /***send data to server from update advertisement activity***/
    public void sendDataForUpdateAdvertisement() {
        try {
            JSONObject jsn = new JSONObject();
            jsn.put("CategoryId", Long.parseLong(catId));
            jsn.put("CostTypeId", dataAdapterCostTypeList.get(spn_costType.getSelectedItemPosition()).getId());
            try {
                jsn.put("AdvertisementTypeId", dataAdapteradvertismentTypeList.get(spn_advertismentType.getSelectedItemPosition()).getId());
            } catch (Exception ex) {
                jsn.put("AdvertisementTypeId", 1);
            }
            jsn.put("LanguageId", dataAdapterLanguageList.get(spn_language.getSelectedItemPosition()).getId());
            jsn.put("Gender", spn_gender.getSelectedItem());
            jsn.put("HasImage",getHasImage());
            jsn.put("Explanation", txt_disc.getText().toString());
            jsn.put("Confirmation", false);
            jsn.put("Topic", txt_title.getText().toString());
            jsn.put("phone", txt_phone.getText().toString());
            jsn.put("IP", this.ip);
            try {
                jsn.put("Cost", mt_txt_payment.getVisibility() == View.VISIBLE ? Long.parseLong(txt_payment.getText().toString().replace(",", "")) : 0);
            } catch (Exception ex) {
                jsn.put("Cost", 0);
            }
            try{
                jsn.put("Lat",lat);
                jsn.put("Lng",lng);
            }catch (Exception ex){}
            jsn.put("State", spinner_state.getSelectedItem().toString());
            jsn.put("City", spinner_city.getSelectedItem().toString());
            jsn.put("Sector", txt_sector.getText().toString());
            ArrayList<String> pics = new ArrayList<>(advertismentImage);
            optimizeAdvertismentImage(pics);
            jsn.put("numberOfImage",getNumberOfImage(advertismentImage));
            int i=0;
            for ( i=0;i<pics.size();i++)
                jsn.put("Pic"+(i+1), pics.get(i));
            if(i<5) {
                for(int j=i;j<5;j++){
                    jsn.put("Pic"+(j+1),"");
                }
            }
            JSONParse j = new JSONParse(jsn, allUrl.postoneadvertisementUpdate(this)+editId);
            j.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            customToast.showerrorSave(this);
        }
    }

    /**
     * Moves names left over empty entries while keeping their order. One forward sweep moves each
     * name at most one step, and four sweeps cover the longest move in a five-entry list:
     * ["","","","","e"] becomes ["","","","e",""] after the first sweep and ["e","","","",""]
     * after the fourth.
     */
    private void optimizeAdvertismentImage(ArrayList<String> advertismentImage) {
        for(int j=0;j<4;j++)
        {
            for (int i = 1; i < advertismentImage.size(); i++) {
                if (advertismentImage.get(i - 1).equals("") && !advertismentImage.get(i).equals("")) {
                    advertismentImage.set(i - 1, advertismentImage.get(i));
                    advertismentImage.set(i, "");
                }
            }
        }
    }

    /***check uploading of all image***/
    private boolean chackUploadingImage() {
        boolean flag = false;
        if (img1_progress.getVisibility() == View.VISIBLE)
            flag = true;
        if (img2_progress.getVisibility() == View.VISIBLE)
            flag = true;
        if (img3_progress.getVisibility() == View.VISIBLE)
            flag = true;
        if (img4_progress.getVisibility() == View.VISIBLE)
            flag = true;
        if (img5_progress.getVisibility() == View.VISIBLE)
            flag = true;
        return flag;
    }

    /***check validat data ***/
    public boolean allTxtIsFull() {
        if (chackUploadingImage()) {
            customToast.showErrorUploadingImage(this);
            return false;
        }
        if (TextUtils.isEmpty(txt_title.getText().toString())) {
            txt_title.setError(getString(R.string.error_field_required));
            txt_title.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(txt_phone.getText().toString())) {
            txt_phone.setError(getString(R.string.error_field_required));
            txt_phone.requestFocus();
            return false;
        }
        if (mt_txt_payment.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(txt_payment.getText().toString())) {
                txt_payment.setError(getString(R.string.error_field_required));
                txt_payment.requestFocus();
                return false;
            }
        }
        if(spinner_state.getSelectedItem().toString().equals("انتخاب کنید")){
            customToast.showErrorSelectState(this);
            spinner_state.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(txt_sector.getText().toString())) {
            txt_sector.setError(getString(R.string.error_field_required));
            txt_sector.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(txt_disc.getText().toString())) {
            txt_disc.setError(getString(R.string.error_field_required));
            txt_disc.requestFocus();
            return false;
        }
        if (txt_title.getText().toString().length() > 40) {
            txt_title.setError(getString(R.string.error_titleLenght));
            txt_title.requestFocus();
            return false;
        }
        if (txt_sector.getText().toString().length() > 50) {
            txt_sector.setError(getString(R.string.error_sectorLenght));
            txt_sector.requestFocus();
            return false;
        }

        return true;
    }

    /***convert view to drawable(bitmap)***/
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /***clean padding of each button of main picture ***/
    private void cleanMainImage() {
        lyt_img_1.setPadding(0, 0, 0, 0);
        lyt_img_2.setPadding(0, 0, 0, 0);
        lyt_img_3.setPadding(0, 0, 0, 0);
        lyt_img_4.setPadding(0, 0, 0, 0);
        lyt_img_5.setPadding(0, 0, 0, 0);
        lyt_img_6.setPadding(0, 0, 0, 0);
    }

    /***upload each picture to server called by fileUpload***/
    public void sendEachImage(String imagePath, boolean main) {
        if (!wattingPage.isshow())
            wattingPage.showwaitting(this);
        hasImage = true;
        String fileName = "";
        if (main)
        {
            fileName+="main*";
        }
        fileName += up.getId();
        params.put("filename", fileName);
        ImageUpload g = new ImageUpload();
        g.encodeImagetoString(this, imagePath, params);
    }

    /***sarch which picture is main picture or change main if delete***/
    public void setMainImage() {
        boolean noMainImage = true;
        if (lyt_img_1.getPaddingBottom() != 0 && img_1.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_2.getPaddingBottom() != 0 && img_2.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_3.getPaddingBottom() != 0 && img_3.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_4.getPaddingBottom() != 0 && img_4.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_5.getPaddingBottom() != 0 && img_5.getDrawable() != null)
            noMainImage = false;
        if (lyt_img_6.getPaddingBottom() != 0 && img_6.getDrawable() != null)
            noMainImage = false;
        if (noMainImage == false)
            return;
        cleanMainImage();
        if (img_1.getDrawable() != null)
            lyt_img_1.setPadding(4, 4, 4, 4);
        else if (img_2.getDrawable() != null)
            lyt_img_2.setPadding(4, 4, 4, 4);
        else if (img_3.getDrawable() != null)
            lyt_img_3.setPadding(4, 4, 4, 4);
        else if (img_4.getDrawable() != null)
            lyt_img_4.setPadding(4, 4, 4, 4);
        else if (img_5.getDrawable() != null)
            lyt_img_5.setPadding(4, 4, 4, 4);
        else if (img_6.getDrawable() != null)
            lyt_img_6.setPadding(4, 4, 4, 4);
    }

    /***resize bitmap image***/
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /***convert bitmap to uri***/
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            final int THUMBNAIL_SIZE = 700;
            double height = mBitmap.getHeight();
            double width = mBitmap.getWidth();

            // shrink the longer side to THUMBNAIL_SIZE, keeping the aspect ratio
            if (height >= width) {
                if (height > THUMBNAIL_SIZE) {
                    width /= height / THUMBNAIL_SIZE;
                    height = THUMBNAIL_SIZE;
                }
            } else if (width > THUMBNAIL_SIZE) {
                height /= width / THUMBNAIL_SIZE;
                width = THUMBNAIL_SIZE;
            }

            Bitmap imageBitmap = null;
            int reqwidth = (int) width;
            int reqheight = (int) height;

            options.inSampleSize = calculateInSampleSize(options, reqwidth, reqheight);
            options.inJustDecodeBounds = false;

            imageBitmap = Bitmap.createScaledBitmap(mBitmap, reqwidth, reqheight, true);
            File file = new File(getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            FileOutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE);
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            String path = file.getAbsolutePath();
            imageBitmap = null;
            uri = Uri.fromFile(new File(path));
        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

    /***convert uri to real uri***/
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String p=cursor.getString(column_index);
            cursor.close();
            return p;
        }
        return uri.getPath();
    }

    /**
     * A null result intent skips every branch, the default one included.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent imageReturnedIntent) {
        if (imageReturnedIntent != null)
            switch (requestCode) {
                case PICK_IMAGE_ID:
                    if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
                        try {
                            // The picked image is read, scaled down through bitmapToUriConverter
                            // and read back from that file; the scaled copy is the one previewed
                            // and uploaded.
                            Uri selectedImageUri = imageReturnedIntent.getData();
                            Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                            /***create random name***/
                            imageName = randomText.getRandomText(15) + ".jpg";
                            /***make uri path***/
                            selectedImageUri = this.bitmapToUriConverter(imageBitmap);
                            final Bitmap resizedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                            /***make path of image***/
                            final String filePath = getPath(selectedImageUri);
                            if (resizedBitmap != null) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                                TextView title = new TextView(this);
                                title.setText("تایید تصویر");
                                title.setPadding(0, 20, 40, 0);
                                title.setTextColor(Color.BLACK);
                                title.setGravity(Gravity.RIGHT);
                                title.setTextSize(20);
                                ImageView ii = new ImageView(this);
                                ii.setImageBitmap(resizedBitmap);
                                ii.setPadding(20, 20, 20, 20);
                                builder.setCustomTitle(title).setView(ii)
                                        .setPositiveButton("آپلود", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                hasImage = true;
                                                // The first slot of 1–5 whose drawable and
                                                // background are both null gets the picture: it
                                                // becomes visible with its spinner running, the
                                                // count and slot name are set, and HttpFileUpload
                                                // sends the file to the user's image url with that
                                                // slot's done and progress views. If all five are
                                                // full, only the limit toast is shown.
                                                if (img_1.getDrawable() == null && img_1.getBackground() == null) {
                                                    img_1.setImageBitmap(resizedBitmap);
                                                    lyt_img_1.setVisibility(View.VISIBLE);
                                                    img1_progress.setVisibility(View.VISIBLE);
                                                    img_1_path = filePath;
                                                    numberOfImg++;
                                                    // The name is stored at this slot's index, and the
                                                    // list is read by position when the form is sent.
                                                    advertismentImage.set(0,imageName);
                                                    try {
                                                        final HttpFileUpload hfu = new HttpFileUpload(
                                                                new FileInputStream(filePath), imageName,
                                                                allUrl.postAdvertisementImages + up.getId(), "my file title",
                                                                "my file description", new_advertisment.this, img1_done, img1_progress);
                                                        hfu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (FileNotFoundException e) {
                                                    }
                                                } else if (img_2.getDrawable() == null && img_2.getBackground() == null) {
                                                    img_2.setImageBitmap(resizedBitmap);
                                                    lyt_img_2.setVisibility(View.VISIBLE);
                                                    img2_progress.setVisibility(View.VISIBLE);
                                                    img_2_path = filePath;
                                                    numberOfImg++;
                                                    advertismentImage.set(1,imageName);
                                                    try {
                                                        final HttpFileUpload hfu = new HttpFileUpload(
                                                                new FileInputStream(filePath), imageName,
                                                                allUrl.postAdvertisementImages + up.getId(), "my file title",
                                                                "my file description", new_advertisment.this, img2_done, img2_progress);
                                                        hfu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (FileNotFoundException e) {
                                                    }
                                                } else if (img_3.getDrawable() == null && img_3.getBackground() == null) {
                                                    img_3.setImageBitmap(resizedBitmap);
                                                    lyt_img_3.setVisibility(View.VISIBLE);
                                                    img3_progress.setVisibility(View.VISIBLE);
                                                    img_3_path = filePath;
                                                    numberOfImg++;
                                                    advertismentImage.set(2,imageName);
                                                    try {
                                                        final HttpFileUpload hfu = new HttpFileUpload(
                                                                new FileInputStream(filePath), imageName,
                                                                allUrl.postAdvertisementImages + up.getId(), "my file title",
                                                                "my file description", new_advertisment.this, img3_done, img3_progress);
                                                        hfu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (FileNotFoundException e) {
                                                    }
                                                } else if (img_4.getDrawable() == null && img_4.getBackground() == null) {
                                                    img_4.setImageBitmap(resizedBitmap);
                                                    lyt_img_4.setVisibility(View.VISIBLE);
                                                    img4_progress.setVisibility(View.VISIBLE);
                                                    img_4_path = filePath;
                                                    numberOfImg++;
                                                    advertismentImage.set(3,imageName);
                                                    try {
                                                        final HttpFileUpload hfu = new HttpFileUpload(
                                                                new FileInputStream(filePath), imageName,
                                                                allUrl.postAdvertisementImages + up.getId(), "my file title",
                                                                "my file description", new_advertisment.this, img4_done, img4_progress);
                                                        hfu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (FileNotFoundException e) {
                                                    }
                                                } else if (img_5.getDrawable() == null && img_5.getBackground() == null) {
                                                    img_5.setImageBitmap(resizedBitmap);
                                                    lyt_img_5.setVisibility(View.VISIBLE);
                                                    img5_progress.setVisibility(View.VISIBLE);
                                                    img_5_path = filePath;
                                                    numberOfImg++;
                                                    advertismentImage.set(4,imageName);
                                                    try {
                                                        /***upload the image***/
                                                        final HttpFileUpload hfu = new HttpFileUpload(
                                                                new FileInputStream(filePath), imageName,
                                                                allUrl.postAdvertisementImages + up.getId(), "my file title",
                                                                "my file description", new_advertisment.this, img5_done, img5_progress);
                                                        hfu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (FileNotFoundException e) {
                                                    }
                                                } else {
                                                    customToast.showToast("حداکثر تعداد عکس های آگهی پنج عدد است.", new_advertisment.this, false);
                                                }
                                                setMainImage();
                                            }
                                        })
                                        .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                        /* User clicked Cancel */
                                            }
                                        })
                                        .show();
                            }
                        } catch (Exception e) {
                            // Any failure in reading, scaling or previewing shows a toast with the
                            // exception message, and no slot is changed.
                            customToast.showToast("cash" + e.getMessage().toString(), this, true);
                        }
                    }
                    break;
                case CATEGORY_REQUEST_CODE://category select
                    if (resultCode == RESULT_OK) {
                        // The category screen returns its label in "category" and its id in
                        // "categoryid"; the id becomes catId, which sendDataManager requires.
                        String newText = imageReturnedIntent.getStringExtra("category");
                        btn_categorySelect.setText(newText);
                        catId = imageReturnedIntent.getStringExtra("categoryid");
                        lyt_main.setVisibility(View.VISIBLE);
                    }
                    break;
                case MAP_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        // The coordinates come from the static selectedAddressPointHolder that the
                        // map screen filled, not from the result intent.
                        lat = "" + selectedAddressPointHolder.latLng.latitude;
                        lng = "" + selectedAddressPointHolder.latLng.longitude;
                        // The map's answer ("ثبت شد" or the address found) replaces the button's label; an empty one keeps it.
                        String address = imageReturnedIntent.getStringExtra("address");
                        if (address != null && !address.trim().isEmpty()) ((Button) findViewById(R.id.btn_map)).setText(address.trim());
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                    break;
            }
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Creates the file in the external storage root when storage is mounted, ignoring a failure to
     * create it, and returns null when storage is not mounted.
     */
    private File getTempFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
            try {
                f.createNewFile();
            } catch (IOException e) {

            }
            return f;
        } else return null;
    }

    /**
     * State whose cities are currently in spinner_city; the state listener compares against it to
     * skip rebuilding the list.
     */
    String citiesOf = "";
    /**
     * The old adapter is detached first when a city is selected, and a new one is built from sc's
     * cities for the given state, so the city selection returns to the first entry.
     */
    private void setValueTospn_cities(String value){
        citiesOf = value;
        if(spinner_city.getSelectedItem()!= null)
            spinner_city.setAdapter(null);
        List<String> allCItys=sc.getCityFromState(value);
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, allCItys);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_city.setAdapter(cityAdapter);
    }
    /**
     * Runs only while no state is selected, so a chosen state is not replaced. The entry matching
     * the literal is removed from the adapter so it cannot be picked for an ad.
     */
    private void setValueToStates(){
        if(spinner_state.getSelectedItem()==null){
        List<String> allS=sc.getAllState();
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, allS);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateAdapter.remove("همه استان ها");
        spinner_state.setAdapter(stateAdapter);
        }
    }
    /**
     * Static so the id survives while the payment page is open. onCreate uses it to ask for the
     * payment status when the activity is reopened through a data URI.
     */
    static String transId = "";

    /*json parser*/
    private void parsJsonForPriceAdver(JSONObject jsn) {
        try {
            jsn.getJSONArray("baseInformationList").getJSONObject(0);
        } catch (Exception ex) {
        }
    }
    String token="";
    /**
     * Only responses with "access_token" get past the first line; any other response throws
     * JSONException, which is caught and changes nothing. A non-empty token starts a POST login
     * with mobile and password, which checkForId handles; an empty one clears the stored profile
     * and opens LoginActivity.
     */
    private void gettoken(JSONObject jsn){
        try {
            token=jsn.getString("access_token");
            if(!token.equals("")) {
                JSONObject loginBody = new JSONObject();
                loginBody.put("password", up.getPassword());
                loginBody.put("mobile", up.getMobile());
                JSONParse J = new JSONParse(loginBody, allUrl.getuserloginWithPost);
                J.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                perfrences.setUserDetailes(this, new UserProfile("", "", "", "","","","","","","",""));
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // With a token this stores the profile with id "0" and the new token until checkForId
            // writes the real id.
            perfrences.setUserDetailesIdToken(this,new UserProfile("0",token,up.getMobile(),up.getPassword()));
        }catch (JSONException ex){

        }
    }
    /**
     * False after the first successful id check. That first check comes from onCreate's login and
     * does not resend; later checks come from a re-login after an "authentication" status and
     * resend the form.
     */
    boolean isFistLogin=true;
    /**
     * Acts only on responses with a "user" array. Id "0" clears the profile and opens
     * LoginActivity; any other id is stored with the token and the saved mobile and password.
     */
    private void checkForId(JSONObject jsn){
        try{
            JSONObject user=jsn.getJSONArray("user").getJSONObject(0);
            if(user.getString("id").equals("0")){
                perfrences.setUserDetailes(this, new UserProfile("", "", "", "","","","","","","",""));
                startActivity(new Intent(this, LoginActivity.class));
            }else{
                perfrences.setUserDetailes(this,
                        new UserProfile(user.getString("id"),
                                token, up.getMobile(), up.getPassword()));
                if(!isFistLogin)
                    sendDataManager();
                isFistLogin=false;
            }
        }catch (Exception ex){
        }
    }
    /**
     * Acts only on responses with an "advertisement" array, and fills the form from its first
     * entry. Pictures pic1..pic5 load into slots 1–5 in the background; their spinners are hidden
     * so validation does not block, and their names go into advertismentImage at the same index.
     * Language, cost type and ad type are chosen by matching the type text against the lists built
     * from the requirements response.
     */
    private void parsJsonForGetDetailes(JSONObject jsn) {

        try {
            JSONObject advertisement = jsn.getJSONArray("advertisement").getJSONObject(0);
            catId = advertisement.getString("categoryId");
            btn_categorySelect.setText(advertisement.getString("categoryName"));
            txt_title.setText(advertisement.getString("topic"));
            txt_phone.setText(advertisement.getString("phone"));
            // setText goes through the payment watcher, so the stored cost shows with grouping
            // commas.
            txt_payment.setText(advertisement.getString("cost"));
            txt_disc.setText(advertisement.getString("explanation"));
            txt_sector.setText(advertisement.getString("sector"));
            lyt_main.setVisibility(View.VISIBLE);
            if(!advertisement.getString("pic1").equals("")) {
                getBitmapFromUrl d1 = new getBitmapFromUrl(img_1, allUrl.adImage + advertisement.getString("pic1"));
                d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                lyt_img_1.setVisibility(View.VISIBLE);
                numberOfImg++;
                advertismentImage.set(0,advertisement.getString("pic1"));
                img1_progress.setVisibility(View.GONE);
            }
            if(!advertisement.getString("pic2").equals("")) {
                getBitmapFromUrl d1 = new getBitmapFromUrl(img_2, allUrl.adImage + advertisement.getString("pic2"));
                d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                lyt_img_2.setVisibility(View.VISIBLE);
                numberOfImg++;
                advertismentImage.set(1,advertisement.getString("pic2"));
                img2_progress.setVisibility(View.GONE);
            }
            if(!advertisement.getString("pic3").equals("")) {
                getBitmapFromUrl d1 = new getBitmapFromUrl(img_3, allUrl.adImage + advertisement.getString("pic3"));
                d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                lyt_img_3.setVisibility(View.VISIBLE);
                numberOfImg++;
                advertismentImage.set(2,advertisement.getString("pic3"));
                img3_progress.setVisibility(View.GONE);
            }
            if(!advertisement.getString("pic4").equals("")) {
                getBitmapFromUrl d1 = new getBitmapFromUrl(img_4, allUrl.adImage + advertisement.getString("pic4"));
                d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                lyt_img_4.setVisibility(View.VISIBLE);
                numberOfImg++;
                advertismentImage.set(3,advertisement.getString("pic4"));
                img4_progress.setVisibility(View.GONE);
            }
            if(!advertisement.getString("pic5").equals("")) {
                getBitmapFromUrl d1 = new getBitmapFromUrl(img_5, allUrl.adImage + advertisement.getString("pic5"));
                d1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                lyt_img_5.setVisibility(View.VISIBLE);
                numberOfImg++;
                advertismentImage.set(4,advertisement.getString("pic5"));
                img5_progress.setVisibility(View.GONE);
            }
            try {
                for (int i = 0; i < dataAdapterLanguageList.size(); i++) {
                    if (dataAdapterLanguageList.get(i).getType().equals(advertisement.getString("languages"))) {
                        spn_language.setSelection(i);
                        break;
                    }
                }
            } catch (Exception ex) {
            }
            try {
                // The indices 0–2 match the order of the three gender entries that
                // parsJsonForRequirmentsList adds.
                if (advertisement.getString("gender").equals("") || advertisement.getString("gender").equals("آقایان و خانم ها"))
                    spn_gender.setSelection(0);
                else if (advertisement.getString("gender").equals("آقایان"))
                    spn_gender.setSelection(1);
                else if (advertisement.getString("gender").equals("خانم ها"))
                    spn_gender.setSelection(2);
            } catch (Exception ex) {
            }
            try {
                for (int i = 0; i < dataAdapterCostTypeList.size(); i++) {
                    if (dataAdapterCostTypeList.get(i).getType().equals(advertisement.getString("costType"))) {
                        spn_costType.setSelection(i);
                        break;
                    }
                }
            } catch (Exception ex) {
            }
            try {
                for (int i = 0; i < dataAdapteradvertismentTypeList.size(); i++) {
                    if (dataAdapteradvertismentTypeList.get(i).getType().equals(advertisement.getString("advertisementType"))) {
                        spn_advertismentType.setSelection(i);
                        break;
                    }
                }
            } catch (Exception ex) {
            }
            try {
                lat = advertisement.getString("lat");
                lng = advertisement.getString("lng");
            } catch (Exception ex) {
            }
            // The state is selected first and its cities loaded, because the city is looked up in
            // the list for whatever state is then selected.
            try{
                List<String> allS = sc.getAllState();
                for (int i = 0; i < allS.size(); i++) {
                    if (allS.get(i).equals(advertisement.getString("state"))) {
                        spinner_state.setSelection(i);
                        setValueTospn_cities(""+spinner_state.getSelectedItem());
                        break;
                    }
                }
            }catch (Exception ex){}
            List<String> allCity = sc.getCityFromState(""+spinner_state.getSelectedItem());
            for (int i = 0; i < allCity.size(); i++) {
                if (allCity.get(i).equals(advertisement.getString("city"))) {
                    spinner_city.setSelection(i);
                    break;
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Each block has its own try. A response without a given list throws at getJSONArray, before
     * the stored list or the spinner are touched, so responses to other requests leave the lists
     * and selections alone.
     */
    private void parsJsonForRequirmentsList(JSONObject jsn) {
        try {
            JSONArray costTypes = jsn.getJSONArray("costTypeList");
            ArrayList<String> tempList = new ArrayList<String>();
            dataAdapterCostTypeList = new ArrayList<spinnerIdNameDetailes>();
            for (int i = 0; i < costTypes.length(); i++) {
                JSONObject a = costTypes.getJSONObject(i);
                dataAdapterCostTypeList.add(new spinnerIdNameDetailes(Long.parseLong(a.getString("id")),
                        a.getString("type")));
                tempList.add(a.getString("type"));
            }
            // An adapter that already has a selection is detached before the new one is set, so
            // the new list shows from its first entry.
            if(spn_costType.getSelectedItem() != null)
                spn_costType.setAdapter(null);
            ArrayAdapter<String> costTypeAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, tempList);
            costTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_costType.setAdapter(costTypeAdapter);
            // The payment field is shown only while the selected cost type equals the literal
            // checked here. It is hidden for every other type, and hiding it also drops it from
            // validation and makes the sent cost 0.
            spn_costType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spn_costType.getSelectedItem().equals("مقطوع")) {
                        mt_txt_payment.setVisibility(View.VISIBLE);
                    } else {
                        mt_txt_payment.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
        }
        try {
            JSONArray languages = jsn.getJSONArray("languageList");
            ArrayList<String> tempList = new ArrayList<String>();
            dataAdapterLanguageList = new ArrayList<spinnerIdNameDetailes>();
            for (int i = 0; i < languages.length(); i++) {
                JSONObject a = languages.getJSONObject(i);
                dataAdapterLanguageList.add(new spinnerIdNameDetailes(Long.parseLong(a.getString("id")),
                        a.getString("languageType")));
                tempList.add(a.getString("languageType"));
            }
            if(spn_language.getSelectedItem() != null)
                spn_language.setAdapter(null);
            ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, tempList);
            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_language.setAdapter(languageAdapter);
        } catch (Exception ex) {
        }
        // The gender list does not depend on jsn. It is attached on the first response only, so a
        // chosen gender stays. Its three entries, in this order, are the indices 0, 1 and 2 that
        // parsJsonForGetDetailes selects.
        try {
            ArrayList<String> tempList = new ArrayList<String>();
            tempList.add("آقایان و خانم ها");
            tempList.add("آقایان");
            tempList.add("خانم ها");
            ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, tempList);
            genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if(spn_gender.getSelectedItem() == null)
                spn_gender.setAdapter(genderAdapter);
        } catch (Exception ex) {
        }
        try {

            JSONArray advertisementTypes = jsn.getJSONArray("advertisementTypeList");
            ArrayList<String> tempList = new ArrayList<String>();
            dataAdapteradvertismentTypeList = new ArrayList<spinnerIdNameDetailes>();
            for (int i = 0; i < advertisementTypes.length(); i++) {
                JSONObject a = advertisementTypes.getJSONObject(i);
                dataAdapteradvertismentTypeList.add(new spinnerIdNameDetailes(Long.parseLong(a.getString("id")),
                        a.getString("type")));
                tempList.add(a.getString("type"));
            }
            if(spn_advertismentType.getSelectedItem() != null)
                spn_advertismentType.setAdapter(null);
            ArrayAdapter<String> advertisementTypeAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, tempList);
            advertisementTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_advertismentType.setAdapter(advertisementTypeAdapter);
        } catch (Exception ex) {
        }
        // Set after every response, whether or not it held any lists.
        datasetted=true;
        // In edit mode the ad's details are asked for once the lists they are matched against are here.
        if (edit && jsn.has("costTypeList"))
            new JSONParse(allUrl.getOneAdvertismentById+editId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * When "duplicate" is the string "true", a toast and a dialog are shown. The dialog's close
     * button leaves the user on the form.
     */
    private void checkForDuplicate(JSONObject jsn) {
        try {
            if (jsn.getString("duplicate").equals("true")) {
                customToast.showErrorDuplicate(this);
                showDialog("آگهی وارد شده تکراری میباشد.", false);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * "success" shows the saved or updated toast and opens MainActivity. "payed" and "notPayed"
     * show a dialog, and only the "payed" one leaves the form on close. "authentication" starts a
     * fresh token request, and checkForId then resends the form.
     */
    private void checkForStatus(JSONObject jsn) {
        try {
            if (jsn.getString("status").equals("success")) {
                if (!edit)
                    customToast.showsaveAdvertisment(this);
                else
                    customToast.showupdateAdvertisment(this);
                startActivity(new Intent(this, MainActivity.class));
            } else if (jsn.getString("status").equals("payed")) {
                customToast.showSuccessPay(this);
                showDialog("پرداخت شما با موفقیت انجام شد. همکاران ما پس از تائید محتوای تبلیغات شما آن را منتشر خواهند کرد.", true);
            } else if (jsn.getString("status").equals("notPayed")) {
                customToast.showErrorPay(this);
                showDialog("پرداخت شما با مشکل مواجه شد.", false);
            }else if (jsn.getString("status").equals("authentication")){
                JSONObject body = new JSONObject();
                try {
                    body.put("Content-Type", "application/x-www-form-urlencoded");
                    body.put("username", up.getMobile());
                    body.put("password", up.getPassword());
                    body.put("grant_type", "password");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new JSONParse(body, allUrl.postUserForLoginToGetToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * The dialog cannot be cancelled; its only button closes it and, when close is true, opens
     * MainActivity.
     */
    public void showDialog(String tt, final boolean close) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(tt);
        title.setPadding(0, 20, 40, 0);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.RIGHT);
        title.setTextSize(16);
        builder.setCustomTitle(title)
                .setPositiveButton("بستن", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (close)
                            startActivity(new Intent(new_advertisment.this, MainActivity.class));
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    /**
     * A non-"0" id is kept in transId and the payment page opens through ACTION_VIEW with the id
     * in the OI query parameter; "0" shows the transaction-error toast. A response without the key
     * throws JSONException, which is only printed.
     */
    private void parsJsonFortransId(JSONObject jsn) {
        try {
            String tempId = jsn.getString("currentTransactionId");
            transId = tempId;
            if (!tempId.equals("0"))
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(allUrl.bankport + "?OI="+ tempId +"&type=android")));
            else
                customToast.showerrorTransaction(this);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs one request in the background. onPreExecute shows the shared waiting page and
     * onPostExecute hands the response to every parser on the UI thread. The request kind is fixed
     * by the constructor: url alone for GET, body plus url for POST.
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
            if (!wattingPage.isshow())
                wattingPage.showwaitting(new_advertisment.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // A body with a url that does not contain the marker substring goes through
            // fetchJSONWithBody. A body with such a url uses the login-response variant, which is
            // the path the token request takes. No body means a plain fetchJSON.
            if (params != null && !url.contains("tadbirtoken")) {
                obj = new JsonHandler(new_advertisment.this);
                return obj.fetchJSONWithBody(params, url);
            } else if (params != null && url.contains("tadbirtoken")) {
                obj = new JsonHandler(new_advertisment.this);
                return obj.fetchJSONWithBodyRetJsonResponceForLogin(params, url);
            } else {
                obj = new JsonHandler(new_advertisment.this);
                return obj.fetchJSON(url);
            }
        }

        /**
         * Dismisses the waiting page and hands the response to the parsers
         **/
        @Override
        protected void onPostExecute(JSONObject jsn) {
            if (wattingPage.isshow())
                wattingPage.dismiswaitting();
            try {
                // A null response counts as a network failure. It records this request's url and
                // body and arms refreshOnnetworkAvailable so that the next connectivity callback
                // replays it once.
                if (jsn == null) {
                    // Only the most recent failure is stored; an earlier failed request that was
                    // not resent yet is replaced.
                    lastUrlRequest = url;
                    lastJsonObjectRequest = params;
                    refreshOnnetworkAvailable = true;
                    customToast.showerrorInternet(new_advertisment.this);
                } else {
                    // Nested arrays are flattened in the text, for example {"user":[[{"id":"5"}]]}
                    // becomes {"user":[{"id":"5"}]}, so the parsers'
                    // getJSONArray(...).getJSONObject(0) calls find the object. If the rewritten
                    // text does not parse, the original object is kept.
                    jsn = optimizejson(jsn);
                    try {
                        // The order matters. The requirements lists must already be filled before
                        // the edit details are parsed, because parsJsonForGetDetailes matches its
                        // language, cost type and advertisement type against those lists; the
                        // details are requested only once the lists have arrived.
                        parsJsonForPriceAdver(jsn);
                    } catch (Exception ex) {
                    }
                    try {
                        // Each parser has its own try, so one parser throwing on a response
                        // without its keys does not stop the ones after it.
                        parsJsonForRequirmentsList(jsn);
                    } catch (Exception ex) {
                    }
                    try {
                        checkForStatus(jsn);
                    } catch (Exception ex) {
                    }
                    try {
                        // Guarded by edit, so a new ad's form is never filled from a response.
                        if (edit)
                            parsJsonForGetDetailes(jsn);
                    } catch (Exception ex) {
                    }
                    try {
                        gettoken(jsn);
                    } catch (Exception ex) {
                    }
                    try {
                        checkForId(jsn);
                    } catch (Exception ex) {
                    }
                    // Needs no try of its own, because checkForDuplicate catches everything
                    // itself.
                    checkForDuplicate(jsn);
                }
            } catch (Exception ex) {
            }
        }

        private JSONObject optimizejson(JSONObject jsn) {
            try {
                if (jsn.toString().contains("[["))
                    jsn = new JSONObject(jsn.toString().replace("[[","[").replace("]]","]"));
            } catch (Exception ex) {
            }
            return jsn;
        }
    }
}
