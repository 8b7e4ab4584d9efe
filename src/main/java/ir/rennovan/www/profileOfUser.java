/*
 * Shows one user's profile screen and, when the viewed id matches the signed-in user, lets that
 * user edit the profile. Every server call runs through the inner JSONParse task, and each
 * response is handed to all of the parsers in turn. Each parser ignores a response that lacks its
 * keys. State shared between steps includes advertismentImage, which holds five banner filenames,
 * and fab_save visibility, which marks unsaved edits. The last request is kept for a retry when
 * the network returns. An "authentication" status starts a chain: a token request, then a login,
 * then checkForId, which reloads the profile.
 */
package ir.rennovan.www;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.test.espresso.core.deps.guava.collect.Lists;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.HttpFileUpload;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.getBitmapFromUrl;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.randomText;
import ir.rennovan.www.other.seeProfileDataHolder;
import ir.rennovan.www.other.sliderAnimation;
import ir.rennovan.www.recycleAdapter.advertisment_profile_recycle_adapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class profileOfUser extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    private static final String TEMP_PHOTO_FILE = "temporary_holder.jpg";
    /**
     * Request code for the gallery pick that the add-image button starts. onActivityResult matches
     * this value to run the resize, preview and upload path; it passes any other code to super.
     */
    private static final int PICK_IMAGE_ID = 234;
    AppBarLayout appBarLayout;
    FloatingActionButton fab_call, fab_save, fab_signout;
    JsonHandler obj;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    TextView txt_companyName, txt_managment, txt_phone, txt_mobile, txt_web, txt_job, txt_address, txt_disc,
            txt_managmentdisc, txt_phonedisc, txt_mobiledisc, txt_webdisc, txt_jobdisc, txt_addressdisc, txt_discdisc, txt_rememberdisc, txt_emptyAdvertisment;
    ArrayList<advertismentDetailes> data = new ArrayList<>();
    /**
     * Id of the profile being shown. onCreate reads it from seeProfileDataHolder, and checkForId
     * replaces it after a re-login. It is appended to every profile, update and password URL.
     * Comparing it with the stored user id decides whether the screen runs in owner (editable)
     * mode.
     */
    String id = "";
    /**
     * Keeps the new password between the submit dialog and the "passsuccess" branch of
     * checkstatus. The password is written to preferences only after the server confirms the
     * change.
     */
    String newpass;
    /**
     * Together with lastJsonObjectRequest, records the most recent request; each JSONParse writes
     * both in doInBackground. networkAvailable replays that request after a failed call. A null
     * body means the request was sent without a body.
     */
    String lastUrlRequest = "";
    JSONObject lastJsonObjectRequest = null;
    /**
     * Set only when a request returns null, meaning no response. networkAvailable clears it before
     * replaying, so one reconnect triggers at most one retry.
     */
    boolean refreshOnnetworkAvailable = false;
    ScrollView childscroll;
    private NetworkStateReceiver networkStateReceiver;
    RotateLoading progressBar;
    ImageView img_noConnection, zoomin;
    TabHost mTabHost;
    String profileName = "";
    boolean isFromMainActivity = false;
    boolean isfromAdDetailes = false;
    String img_1_path = "";
    String img_2_path = "";
    String img_3_path = "";
    String img_4_path = "";
    String img_5_path = "";
    String img_6_path = "";
    RelativeLayout lyt_main, lyt_img_1, lyt_img_2, lyt_img_3, lyt_img_4, lyt_img_5;
    /**
     * Five banner slots. Index 0 to 4 maps to Pic1 to Pic5 in the update body and to img_1 to
     * img_5 on screen, and an empty string marks a free slot. Server data, uploads and the delete
     * buttons fill or clear the slots, and saveUpdate compacts them before sending.
     */
    ArrayList<String> advertismentImage = new ArrayList<>(Arrays.asList("", "", "", "", ""));
    /**
     * The string "true" when the server reports a profile image or after an upload is confirmed.
     * parsJsonForUserDetailes uses it, together with imageNames, to decide whether the header
     * slider stays visible.
     */
    String hasImageForHeader = "";
    /**
     * One spinner per banner slot, handed to HttpFileUpload along with that slot's done icon. They
     * are static, so onCreate of the newest instance decides which views they point to.
     */
    static RotateLoading img1_progress,img2_progress,img3_progress,img4_progress,img5_progress,img6_progress;
    ImageView img_1,img2_done,img3_done,img4_done,img5_done,img6_done,img1_done,img_2, img_3, img_4, img_5, img_1_delete, img_2_delete, img_3_delete, img_4_delete, img_5_delete;
    String numberImage = "0";
    LinearLayout imgProfile;
    /**
     * Access token taken from the token response in gettoken. checkForId later saves it with the
     * real user id.
     */
    String token = "";
    private SliderLayout mDemoSlider;
    Button btn_add_image, txt_newbanner;
    /**
     * Full-size image filenames for the header slider and for the showPic screen.
     * parsJsonForUserDetailes builds the list, so it stays empty until a details response arrives.
     */
    ArrayList<String> imageNames = new ArrayList<>();
    FrameLayout lyt_viewpager;
    Button txt_helpprofile;
    NestedScrollView parentscroll;

    @Override
    public void networkAvailable() {
        // Replays the last request once after connectivity returns. The check runs only if the
        // last request failed with no response.
        if (refreshOnnetworkAvailable) {
            refreshOnnetworkAvailable = false;
            // A null body repeats the request through the URL-only constructor. Otherwise the body
            // constructor is used, so the retry matches the original request exactly.
            if (lastJsonObjectRequest == null & lastUrlRequest != "") {
                new JSONParse(lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (lastJsonObjectRequest != null & lastUrlRequest != "") {
                new JSONParse(lastJsonObjectRequest, lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void networkUnavailable() {
        // Shows only a toast when connectivity drops. Requests already running are not cancelled.
        customToast.showerrorInternet(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_of_user);
        // The source value recorded by the caller selects where onBackPressed navigates:
        // MainActivity, the ad details screen, or the default back behaviour.
        id = seeProfileDataHolder.getId();
        if (seeProfileDataHolder.getResource().equals("main")) isFromMainActivity = true;
        else if (seeProfileDataHolder.getResource().equals("addetailes")) isfromAdDetailes = true;
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered for connectivity changes so networkAvailable and networkUnavailable fire.
        // onDestroy removes this registration.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        img_noConnection = (ImageView) findViewById(R.id.img_noConnection);
        progressBar = (RotateLoading) findViewById(R.id.rotateloading);
        // The page spinner runs until parsJsonForUserDetailes hides it or a null response replaces
        // it with the no-connection image.
        progressBar.start();
        fab_call = (FloatingActionButton) findViewById(R.id.fab_call);
        fab_save = (FloatingActionButton) findViewById(R.id.fab_save);
        fab_signout = (FloatingActionButton) findViewById(R.id.fab_signout);
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        mTabHost = (TabHost) findViewById(R.id.tabHost);
        mTabHost.setup();
        btn_add_image = (Button) findViewById(R.id.btn_add_image);
        imgProfile = (LinearLayout) findViewById(R.id.imgProfile);
        txt_companyName = (TextView) findViewById(R.id.txt_companyName);
        txt_managment = (TextView) findViewById(R.id.txt_managment);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_web = (TextView) findViewById(R.id.txt_web);
        txt_job = (TextView) findViewById(R.id.txt_job);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_disc = (TextView) findViewById(R.id.txt_disc);
        txt_managmentdisc = (TextView) findViewById(R.id.txt_managmentdisc);
        txt_phonedisc = (TextView) findViewById(R.id.txt_phonedisc);
        txt_mobiledisc = (TextView) findViewById(R.id.txt_mobiledisc);
        txt_webdisc = (TextView) findViewById(R.id.txt_webdisc);
        txt_jobdisc = (TextView) findViewById(R.id.txt_jobdisc);
        txt_addressdisc = (TextView) findViewById(R.id.txt_addressdisc);
        txt_discdisc = (TextView) findViewById(R.id.txt_discdisc);
        txt_rememberdisc = (TextView) findViewById(R.id.txt_remembertxt);
        childscroll = (ScrollView) findViewById(R.id.childscroll);
        parentscroll=(NestedScrollView)findViewById(R.id.parentscroll);
        txt_emptyAdvertisment = (TextView) findViewById(R.id.txt_emptyAdvertisment);
        lyt_main = (RelativeLayout) findViewById(R.id.lyt_main);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        img_1_delete = (ImageView) findViewById(R.id.img_1_delete);
        img_2_delete = (ImageView) findViewById(R.id.img_2_delete);
        img_3_delete = (ImageView) findViewById(R.id.img_3_delete);
        img_4_delete = (ImageView) findViewById(R.id.img_4_delete);
        img_5_delete = (ImageView) findViewById(R.id.img_5_delete);
        img1_progress=(RotateLoading)findViewById(R.id.img1_progress);
        img2_progress=(RotateLoading)findViewById(R.id.img2_progress);
        img3_progress=(RotateLoading)findViewById(R.id.img3_progress);
        img4_progress=(RotateLoading)findViewById(R.id.img4_progress);
        img5_progress=(RotateLoading)findViewById(R.id.img5_progress);
        img6_progress=(RotateLoading)findViewById(R.id.img6_progress);
        // All six slot spinners start at once. A spinner is hidden when its slot is filled from
        // server data. For uploads, the spinner and done icon are passed to HttpFileUpload.
        img1_progress.start();
        img2_progress.start();
        img3_progress.start();
        img4_progress.start();
        img5_progress.start();
        img6_progress.start();
        img1_done=(ImageView)findViewById(R.id.img1_done);
        img2_done=(ImageView)findViewById(R.id.img2_done);
        img3_done=(ImageView)findViewById(R.id.img3_done);
        img4_done=(ImageView)findViewById(R.id.img4_done);
        img5_done=(ImageView)findViewById(R.id.img5_done);
        img6_done=(ImageView)findViewById(R.id.img6_done);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        img_4 = (ImageView) findViewById(R.id.img_4);
        img_5 = (ImageView) findViewById(R.id.img_5);
        lyt_img_1 = (RelativeLayout) findViewById(R.id.lyt_img_1);
        lyt_img_2 = (RelativeLayout) findViewById(R.id.lyt_img_2);
        lyt_img_3 = (RelativeLayout) findViewById(R.id.lyt_img_3);
        lyt_img_4 = (RelativeLayout) findViewById(R.id.lyt_img_4);
        lyt_img_5 = (RelativeLayout) findViewById(R.id.lyt_img_5);
        zoomin = (ImageView) findViewById(R.id.zoomin);
        // Starts the outer scroll at the top. The tab listener set up next does the same on every
        // tab switch.
        parentscroll.smoothScrollTo(0, 0);
        // Must run after mTabHost.setup() and after parentscroll is found, because the tab-change
        // listener it installs scrolls parentscroll.
        initialazeTabs();
        lyt_viewpager = (FrameLayout) findViewById(R.id.lyt_viewpager);
        txt_newbanner = (Button) findViewById(R.id.txt_newbanner);
        txt_helpprofile = (Button) findViewById(R.id.txt_helpprofile);
        txt_helpprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(profileOfUser.this, profileHelp.class));
            }
        });
        txt_newbanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen before opening the banner list, so this profile is not left
                // underneath it on the back stack.
                finish();
                startActivity(new Intent(profileOfUser.this, bannerList.class));
            }
        });
        zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(profileOfUser.this, showPic.class);
                // Passes the slider's filenames to the full-screen viewer. If details have not
                // arrived yet, the list is empty.
                intent.putExtra("imagenames", imageNames);
                intent.putExtra("type", "user");
                startActivity(intent);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_profile);
        // A large view cache keeps every ad row in memory once bound, instead of rebinding rows as
        // they scroll in and out.
        mRecyclerView.setItemViewCacheSize(5000);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        perfrences.getUserDetailes(this).getId();
        // Owner check: when the stored user id equals the viewed id, the owner endpoint is
        // requested and the image panel and password link are shown. Any other viewer gets the
        // "forothers" endpoint, and those views stay in their layout state.
        if (perfrences.getUserDetailes(this).getId() != null && perfrences.getUserDetailes(this).getId().equals(id)) {
            new JSONParse(allUrl.getOneUserDetailsAndAdvertisementsbyId + id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            imgProfile.setVisibility(View.VISIBLE);
            txt_rememberdisc.setVisibility(View.VISIBLE);
        } else {
            new JSONParse(allUrl.getoneuserdetailsandadvertisementsbyidforothers + id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Attaches the edit listeners. It does something only in owner mode, so visitors get a
        // read-only screen.
        updateProfile();
        btn_add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts the non-empty slots. At five, a toast is shown and the picker is not
                // opened, so the upload dialog's own five-slot check is rarely reached.
                if (getNumberOfImage(advertismentImage) == 5) {
                    customToast.showToast("حداکثر تعداد عکس های بنر پنج عدد است.",profileOfUser.this,false);
                } else {
                    // Opens the gallery. The picked image comes back in onActivityResult under
                    // PICK_IMAGE_ID.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                intent.putExtra("return-data", true);
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, PICK_IMAGE_ID);
                }
            }
        });
        // Each delete handler clears both the drawable and the background. The upload dialog
        // treats a slot as free only when both are null, so this makes the slot reusable. It also
        // blanks the filename, marks the screen unsaved through fab_save, and resets that slot's
        // spinner and done icon for the next upload. Nothing goes to the server until saveUpdate.
        img_1_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setImageDrawable(null);
                img_1.setBackground(null);
                lyt_img_1.setVisibility(View.GONE);
                img_1_path = "";
                advertismentImage.set(0,"");
                fab_save.setVisibility(View.VISIBLE);
                img1_progress.setVisibility(View.VISIBLE);
                img1_done.setVisibility(View.GONE);
            }
        });
        // Same as the first slot, for slot index 1 (img_2, Pic2).
        img_2_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setImageDrawable(null);
                img_2.setBackground(null);
                lyt_img_2.setVisibility(View.GONE);
                img_2_path = "";
                fab_save.setVisibility(View.VISIBLE);
               advertismentImage.set(1,"");
                img2_progress.setVisibility(View.VISIBLE);
                img2_done.setVisibility(View.GONE);

            }
        });
        // Same as the first slot, for slot index 2.
        img_3_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_3.setImageDrawable(null);
                img_3.setBackground(null);
                lyt_img_3.setVisibility(View.GONE);
                img_3_path = "";
                fab_save.setVisibility(View.VISIBLE);
                advertismentImage.set(2,"");
                img3_progress.setVisibility(View.VISIBLE);
                img3_done.setVisibility(View.GONE);
            }
        });
        // Same as the first slot, for slot index 3.
        img_4_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_4.setImageDrawable(null);
                img_4.setBackground(null);
                lyt_img_4.setVisibility(View.GONE);
                img_4_path = "";
                fab_save.setVisibility(View.VISIBLE);
                advertismentImage.set(3,"");
                img4_progress.setVisibility(View.VISIBLE);
                img4_done.setVisibility(View.GONE);
            }
        });
        // Same as the first slot, for slot index 4, the last of the five.
        img_5_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_5.setImageDrawable(null);
                img_5.setBackground(null);
                lyt_img_5.setVisibility(View.GONE);
                img_5_path = "";
                fab_save.setVisibility(View.VISIBLE);
                advertismentImage.set(4,"");
                img5_progress.setVisibility(View.VISIBLE);
                img5_done.setVisibility(View.GONE);
            }
        });
        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every current field and the image list in one request. See saveUpdate.
                saveUpdate();
            }
        });
        fab_signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out confirmation with a right-aligned custom title to suit the
                // right-to-left text. Only the positive button acts.
                AlertDialog.Builder builder = new AlertDialog.Builder(profileOfUser.this);
                TextView title = new TextView(profileOfUser.this);
                title.setText("خروج");
                title.setPadding(0, 20, 40, 0);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.RIGHT);
                title.setTextSize(20);
                builder.setCustomTitle(title)
                        .setMessage("آیا مایل به خروج از حساب کاربری خود هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Signs out by overwriting the stored user with a profile of
                                // eleven empty fields, then opens MainActivity. This screen is not
                                // finished here.
                                perfrences.setUserDetailes(profileOfUser.this, new UserProfile("", "", "", "","","","","","","",""));
                                customToast.showSignOut(profileOfUser.this);
                                startActivity(new Intent(profileOfUser.this, MainActivity.class));
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .show();

            }
        });
    }

    private int getsizeOfadvertismentImage() {
        int size = 0;
        for (int i = 1; i < advertismentImage.size(); i++) {
            if (!advertismentImage.get(i).equals("")) size++;
        }
        return size;
    }

    /**
     * Builds the update body from the text views' current text, so dialog edits made earlier take
     * effect only here. The image list is compacted first, so the filled Pic keys are consecutive,
     * and numberOfImage is counted afterwards. A "success" reply reaches checkstatus, which
     * restarts the screen to reload from the server.
     */
    public void saveUpdate() {
        JSONObject object = new JSONObject();
        try {
            object.put("companyName", txt_companyName.getText().toString());
            object.put("fullName", txt_managment.getText().toString());
            object.put("activityField", txt_job.getText().toString());
            object.put("Description", txt_disc.getText().toString());
            object.put("address", txt_address.getText().toString());
            object.put("phone", txt_phone.getText().toString());
            object.put("webSite", txt_web.getText().toString());
            object.put("hasProfileImage", getHasImage());
            // Compacts in place. For example, ["", "a.jpg", "", "b.jpg", ""] becomes ["a.jpg",
            // "b.jpg", "", "", ""], so numberOfImage is 2, Pic1 is a.jpg, Pic2 is b.jpg and Pic3
            // to Pic5 are empty. The image views are not rearranged; the reload after success
            // rebuilds them.
            optimizeAdvertismentImage(advertismentImage);
            object.put("numberOfImage", getNumberOfImage(advertismentImage));
            int i = 0;
            // The list always has five entries here, so this loop writes Pic1 to Pic5. The padding
            // loop below runs only if the list were shorter, filling the remaining keys up to Pic5
            // with "".
            while (i < advertismentImage.size()) {
                object.put("Pic" + (i + 1), advertismentImage.get(i));
                i++;
            }
            if (i < 5)
                while (i < 5) {
                    i++;
                    object.put("Pic" + (i), "");
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows the page spinner for the request. Hiding fab_save right away means the screen no
        // longer counts as unsaved, even before the server answers.
        progressBar.setVisibility(View.VISIBLE);
        new JSONParse(object, allUrl.putUserUpdate + id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        fab_save.setVisibility(View.GONE);
    }

    /**
     * True as soon as any of the five slots holds a name, and false when all are empty. Sent as
     * hasProfileImage.
     */
    public boolean getHasImage() {
        for (int i = 0; i < advertismentImage.size(); i++) {
            if (!advertismentImage.get(i).equals("")) return true;
        }
        return false;
    }

    /**
     * Counts non-empty slots. The parameter shadows the field, but both callers pass the field
     * itself.
     */
    private int getNumberOfImage(ArrayList<String> advertismentImage) {
        int i = 0;
        for (int j = 0; j < advertismentImage.size(); j++) {
            if (!advertismentImage.get(j).equals("")) i++;
        }
        return i;
    }

    /**
     * Moves names left into empty slots like a bubble pass: each inner pass moves a name at most
     * one step into an empty left neighbour. A name can need at most four moves across five slots,
     * so four outer passes always leave every name packed at the front in its original order. For
     * example, ["", "", "", "", "x"] needs all four passes.
     */
    private void optimizeAdvertismentImage(ArrayList<String> advertismentImage) {
        for (int j = 0; j < 4; j++)
            for (int i = 1; i < advertismentImage.size(); i++) {
                if (advertismentImage.get(i - 1).equals("") && !advertismentImage.get(i).equals("")) {
                    advertismentImage.set(i - 1, advertismentImage.get(i));
                    advertismentImage.set(i, "");
                }
            }
    }


    private List<String> getTitlesForNull() {
        return Lists.newArrayList("-");
    }

    private List<byte[]> getBgResForNull() {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.no_image);
        //Covert bitmap to byte array
        byte[] b = getbyteaArrayfromDrawble(new BitmapDrawable(bitmap));
        return Lists.newArrayList(b);
    }

    /**
     * Casts the drawable, so any drawable that is not a BitmapDrawable throws ClassCastException.
     * The bitmap is JPEG-encoded at quality 100, and the bytes are returned.
     */
    public byte[] getbyteaArrayfromDrawble(Drawable myDrawable) {
        Bitmap bitmap;
        bitmap = ((BitmapDrawable) myDrawable).getBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageByteArray = stream.toByteArray();

        return imageByteArray;
    }

    /**
     * Picks a power-agnostic subsample factor from the decoded bounds in options. It is 1 when
     * both sides already fit. Otherwise it is the smaller of the two rounded ratios, so neither
     * side drops well below the request. Example: a 3000 by 2000 image requested at 700 by 467
     * gives widthRatio round(4.29)=4 and heightRatio round(4.28)=4, so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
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
     * Shrinks the bitmap so its longer side is at most 700 pixels, keeping the aspect ratio. It
     * writes the result as a quality-100 JPEG to the app's files directory and returns that file's
     * Uri. On any exception it logs and returns null. Example: 1400 wide by 1000 high goes to the
     * width branch, giving newWidth 700 and newHeight 1000/(1400/700)=500.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            File file;
            FileOutputStream outStream;
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            double height = mBitmap.getHeight();
            double width = mBitmap.getWidth();
            double newHeight;
            double newWidth;
            // A square image goes to the height branch. Either branch gives the same result,
            // because both sides are equal.
            if (height >= width) {
                if (height > 700) {
                    newHeight = 700;
                    newWidth = (width / (height / 700));
                } else {
                    newHeight = height;
                    newWidth = width;
                }

            } else {
                if (width > 700) {
                    newWidth = 700;
                    newHeight = (height / (width / 700));
                } else {
                    newHeight = height;
                    newWidth = width;
                }
            }
            bmpOptions.inSampleSize = calculateInSampleSize(bmpOptions, (int) newWidth, (int) newHeight);
            bmpOptions.inJustDecodeBounds = false;
            // The true flag requests filtered scaling, which makes the downsized preview and
            // upload smoother.
            mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) newWidth, (int) newHeight, true);
            // A random int in the name puts each pick in its own file. A negative value only adds
            // a minus sign, for example Image-42.jpeg.
            file = new File(this.getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            try {
                outStream = openFileOutput(file.getName(), MODE_PRIVATE);
            } catch (Exception ex) {
                outStream = openFileOutput(file.getName(), MODE_WORLD_READABLE);
            }
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            // Flushes and closes the stream before the path is built, so the file is complete when
            // it is decoded again and opened for upload.
            outStream.flush();
            outStream.close();
            String filePath = file.getAbsolutePath();
            uri = Uri.fromFile(new File(filePath));
            return uri;
        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return null;
    }

    /**
     * Returns null for a null Uri. When the resolver returns a cursor, the first row's DATA column
     * is returned. When no cursor comes back, the Uri's own path is used instead, as for a plain
     * file Uri.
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
            String s = "";
            s = cursor.getString(column_index);
            cursor.close();
            return s;
        }
        return uri.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // With no data Intent nothing happens, not even the call to super. A cancelled pick
        // therefore leaves the screen unchanged.
        if (data != null) {
            switch (requestCode) {
                case PICK_IMAGE_ID:
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            try {
                                // The pick pipeline: decode the chosen image; create a random
                                // 15-character name ending in .jpg for the server and the slot;
                                // shrink it into a private file; decode that file again for the
                                // preview; get its filesystem path for the upload stream.
                                Uri uri = data.getData();
                                Bitmap bitmap = MediaStore.Images.Media
                                        .getBitmap(this.getContentResolver(), uri);
                                profileName = randomText.getRandomText(15) + ".jpg";
                                uri = bitmapToUriConverter(bitmap);
                                final Bitmap bitmam = MediaStore.Images.Media
                                        .getBitmap(this.getContentResolver(), uri);
                                final String path = getPath(uri);
                                // Confirmation dialog showing the shrunk preview. The image is
                                // uploaded and placed in a slot only if the positive button is
                                // pressed.
                                if (bitmam != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(profileOfUser.this);
                                    TextView title = new TextView(profileOfUser.this);
                                    title.setText("تایید تصویر");
                                    title.setPadding(0, 20, 40, 0);
                                    title.setTextColor(Color.BLACK);
                                    title.setGravity(Gravity.RIGHT);
                                    title.setTextSize(20);
                                    final ImageView img = new ImageView(profileOfUser.this);
                                    img.setImageBitmap(bitmam);
                                    img.setPadding(20, 20, 20, 20);
                                    builder.setCustomTitle(title)
                                            .setView(img)
                                            .setPositiveButton("آپلود", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Fills the first slot, in order 1 to 5, whose
                                                    // ImageView has neither a drawable nor a background.
                                                    // Server thumbnails and earlier uploads occupy a
                                                    // slot through its drawable, and the delete handlers
                                                    // clear both, so a freed slot is found again.
                                                    hasImageForHeader = "true";
                                                    if (img_1.getDrawable() == null && img_1.getBackground() == null) {
                                                        img_1.setImageBitmap(bitmam);
                                                        lyt_img_1.setVisibility(View.VISIBLE);
                                                        img_1_path = path;
                                                        FileInputStream dataInputStream = null;
                                                        // The slot gets its filename before the upload
                                                        // finishes, so a save made meanwhile already records
                                                        // the name. HttpFileUpload receives this slot's own
                                                        // done icon and spinner to show its progress.
                                                        advertismentImage.set(0, profileName);
                                                        try {
                                                            dataInputStream = new FileInputStream(path);
                                                            // The upload URL ends with the id stored in
                                                            // preferences, not the id field. In owner mode the
                                                            // two were equal when the screen opened.
                                                            new HttpFileUpload(dataInputStream, profileName, allUrl.postImageForUserProfile+perfrences.getUserDetailes(profileOfUser.this).getId(), "my file title", "my file description",profileOfUser.this,img1_done,img1_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            fab_save.setVisibility(View.VISIBLE);
                                                        } catch (FileNotFoundException e) {
                                                        }

                                                    } else if (img_2.getDrawable() == null && img_2.getBackground() == null) {
                                                        img_2.setImageBitmap(bitmam);
                                                        lyt_img_2.setVisibility(View.VISIBLE);
                                                        img_2_path = path;
                                                        FileInputStream dataInputStream = null;
                                                        advertismentImage.set(1, profileName);
                                                        try {
                                                            dataInputStream = new FileInputStream(path);
                                                            new HttpFileUpload(dataInputStream, profileName, allUrl.postImageForUserProfile+perfrences.getUserDetailes(profileOfUser.this).getId(), "my file title", "my file description",profileOfUser.this,img2_done,img2_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            fab_save.setVisibility(View.VISIBLE);
                                                        } catch (FileNotFoundException e) {
                                                        }
                                                    } else if (img_3.getDrawable() == null && img_3.getBackground() == null) {
                                                        img_3.setImageBitmap(bitmam);
                                                        lyt_img_3.setVisibility(View.VISIBLE);
                                                        img_3_path = path;
                                                        FileInputStream dataInputStream = null;
                                                        advertismentImage.set(2, profileName);
                                                        try {
                                                            dataInputStream = new FileInputStream(path);
                                                            new HttpFileUpload(dataInputStream, profileName, allUrl.postImageForUserProfile+perfrences.getUserDetailes(profileOfUser.this).getId(), "my file title", "my file description",profileOfUser.this,img3_done,img3_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            fab_save.setVisibility(View.VISIBLE);
                                                        } catch (FileNotFoundException e) {
                                                        }
                                                    } else if (img_4.getDrawable() == null && img_4.getBackground() == null) {
                                                        img_4.setImageBitmap(bitmam);
                                                        lyt_img_4.setVisibility(View.VISIBLE);
                                                        img_4_path = path;
                                                        FileInputStream dataInputStream = null;
                                                        advertismentImage.set(3, profileName);
                                                        try {
                                                            dataInputStream = new FileInputStream(path);
                                                            new HttpFileUpload(dataInputStream, profileName, allUrl.postImageForUserProfile+perfrences.getUserDetailes(profileOfUser.this).getId(), "my file title", "my file description",profileOfUser.this,img4_done,img4_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            fab_save.setVisibility(View.VISIBLE);
                                                        } catch (FileNotFoundException e) {
                                                        }
                                                    } else if (img_5.getDrawable() == null && img_5.getBackground() == null) {
                                                        img_5.setImageBitmap(bitmam);
                                                        lyt_img_5.setVisibility(View.VISIBLE);
                                                        img_5_path = path;
                                                        FileInputStream dataInputStream = null;
                                                        advertismentImage.set(4, profileName);
                                                        try {
                                                            dataInputStream = new FileInputStream(path);
                                                            new HttpFileUpload(dataInputStream, profileName, allUrl.postImageForUserProfile+perfrences.getUserDetailes(profileOfUser.this).getId(), "my file title", "my file description",profileOfUser.this,img5_done,img5_progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            fab_save.setVisibility(View.VISIBLE);
                                                        } catch (FileNotFoundException e) {
                                                        }
                                                    } else {
                                                        // All five image views are occupied, so nothing is
                                                        // uploaded and a limit toast is shown.
                                                        customToast.showToast("حداکثر تعداد عکس های بنر پنج عدد است.",profileOfUser.this,false);
                                                    }

                                                }
                                            })
                                            .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            })
                                            .show();
                                }
                            } catch (Exception e) {

                                // Any failure in decoding, resizing or path lookup shows a toast
                                // with the exception message. No slot is changed.
                                customToast.showToast("cash"+e.getMessage(),this,true);
                            }
                        }
                    }
                    break;
                default:
                    // Other request codes are passed to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Runs in owner mode only. It hides the call button, shows sign-out, and wires each field and
     * its label view to the same editor, so a tap on either one opens it. Mobile taps only show a
     * toast, so the mobile number cannot be edited here.
     */
    private void updateProfile() {
        if (perfrences.getUserDetailes(this).getId() != null && perfrences.getUserDetailes(this).getId().equals(id)) {
            fab_call.setVisibility(View.INVISIBLE);
            fab_signout.setVisibility(View.VISIBLE);
            // Two-step password change. The typed old password is trimmed and compared with the
            // stored password. Only on a match does the second dialog take the new password and
            // send it to updatePassword plus the profile id. The result comes back as
            // "passsuccess" in checkstatus.
            txt_rememberdisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.support.v7.app.AlertDialog.Builder builder2 = new android.support.v7.app.AlertDialog.Builder(profileOfUser.this);
                    final EditText input = new EditText(profileOfUser.this);
                    input.setWidth(50);
                    input.setPadding(20, 20, 20, 20);
                    builder2.setView(input).setMessage("رمز عبور قبلی خود را وارد کنید")
                            .setPositiveButton("مرحله بعد", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (input.getText().toString().trim().equals(perfrences.getUserDetailes(profileOfUser.this).getPassword())) {
                                        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(profileOfUser.this);
                                        final EditText input1 = new EditText(profileOfUser.this);
                                        input1.setWidth(50);
                                        input1.setPadding(20, 20, 20, 20);
                                        builder1.setView(input1)
                                                .setMessage("رمز عبور جدید خود را وارد کنید")
                                                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        JSONObject object = new JSONObject();
                                                        try {
                                                            // Stored so checkstatus can save it to preferences
                                                            // after the server confirms the change.
                                                            newpass = input1.getText().toString().trim();
                                                            object.put("pass", input1.getText().toString().trim());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        progressBar.setVisibility(View.VISIBLE);
                                                        new JSONParse(object, allUrl.updatePassword + profileOfUser.this.id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        // Hides fab_save as saveUpdate does, although the
                                                        // password request does not include the other
                                                        // profile fields.
                                                        fab_save.setVisibility(View.GONE);
                                                    }
                                                })
                                                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                    }
                                                })
                                                .show();
                                    } else {
                                        // A wrong old password stops the flow at the first dialog
                                        // with an error toast, and no request is sent.
                                        customToast.showerrorRememberPassword(profileOfUser.this);
                                    }
                                }
                            })
                            .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            })
                            .show();
                }
            });

            txt_disc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDisc();
                }
            });

            txt_discdisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDisc();
                }
            });

            txt_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAddress();
                }
            });
            txt_addressdisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAddress();
                }
            });


            txt_job.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateJob();
                }
            });

            txt_jobdisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateJob();
                }
            });

            txt_managment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateManagment();
                }
            });
            txt_managmentdisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateManagment();
                }
            });

            // The mobile number is shown but cannot be edited. Both the value and its label only
            // show an explanatory toast.
            txt_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customToast.showerrorChangeMobileProfile(profileOfUser.this);
                }
            });

            txt_mobiledisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customToast.showerrorChangeMobileProfile(profileOfUser.this);
                }
            });


            txt_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePhone();
                }
            });

            txt_phonedisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePhone();
                }
            });

            txt_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateWeb();
                }
            });
            txt_webdisc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateWeb();
                }
            });
            txt_companyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCompany();
                }

            });

            txt_companyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCompany();
                }

            });
        }
    }

    /**
     * Each field editor follows the same pattern. A right-to-left EditText is filled with the
     * current value. Confirming writes the trimmed text back to the view and shows fab_save as the
     * unsaved marker. Nothing is sent until saveUpdate reads the views.
     */
    public void updateCompany() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_companyName.getText());
        input.setPadding(20, 20, 20, 20);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر نام شرکت")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_companyName.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Website editor, the same local-only edit as updateCompany. The text is sent as webSite on
     * save.
     */
    public void updateWeb() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_web.getText());
        input.setPadding(20, 20, 20, 20);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر وب سایت")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_web.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Phone editor. It uses a numeric input type, so the soft keyboard offers digits only; the
     * value is sent as phone on save.
     */
    public void updatePhone() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_phone.getText());
        input.setPadding(20, 20, 20, 20);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر تلفن")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_phone.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Editor for the field sent as fullName, shown in txt_managment.
     */
    public void updateManagment() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_managment.getText());
        input.setPadding(20, 20, 20, 20);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر مدیریت")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_managment.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Editor for the field sent as activityField.
     */
    public void updateJob() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_job.getText());
        input.setPadding(20, 20, 20, 20);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر زمینه فعالیت")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_job.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Address editor, sent as address on save.
     */
    public void updateAddress() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_address.getText());
        input.setPadding(20, 20, 20, 20);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر آدرس")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_address.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Description editor. The text is sent under the "Description" key, while the details response
     * supplies it under "description".
     */
    public void updateDisc() {
        android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        input.setWidth(50);
        input.setText(txt_disc.getText());
        input.setPadding(20, 20, 20, 20);
        input.setTextDirection(View.TEXT_DIRECTION_RTL);
        builder1.setView(input)
                .setMessage("تغییر توضیحات")
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        txt_disc.setText(input.getText().toString().trim());
                        fab_save.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .show();
    }

    /**
     * Sets the call button's action for the current numbers. parsJsonForUserDetailes calls it with
     * the mobile and phone just shown. Each tap builds a fresh dialog with three buttons: dial the
     * mobile, dial the phone, and text the mobile.
     */
    private void initialazefab(final String mobile, final String phone) {
        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LinearLayout layout = new LinearLayout(profileOfUser.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackgroundColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 5, 0);
                //dynamic btn number mobile.
                Button btnMobile = new Button(profileOfUser.this);
                // The number goes into the hint, so it appears in hint colour on a button that has
                // no text.
                btnMobile.setHint("برقرای تماس با شماره " + mobile);
                btnMobile.setWidth(50);
                btnMobile.setPadding(20, 0, 0, 20);
                btnMobile.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                btnMobile.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnMobile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The dialer is used only on devices with telephony. ACTION_DIAL opens
                            // the dialer with the number filled in, without placing the call. A
                            // missing feature or a failure to start the activity shows the same
                            // SIM error toast.
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                            } else {
                                customToast.showerrorSimCart(profileOfUser.this);
                            }
                        } catch (Exception e) {
                            customToast.showerrorSimCart(profileOfUser.this);
                        }
                    }
                });


                layout.addView(btnMobile);
                //dynamic btn number phone
                Button btnphone = new Button(profileOfUser.this);
                btnphone.setHint("برقرای تماس با شماره " + phone);
                btnphone.setWidth(50);
                btnphone.setPadding(20, 0, 0, 20);
                btnphone.setBackgroundColor(getResources().getColor(R.color.white));
                btnphone.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnphone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                            } else {
                                customToast.showerrorSimCart(profileOfUser.this);
                            }
                        } catch (Exception e) {
                            customToast.showerrorSimCart(profileOfUser.this);
                        }
                    }
                });
                layout.addView(btnphone);
                //dynamic btn send msg to mobile
                Button btnsms = new Button(profileOfUser.this);
                btnsms.setHint("ارسال پیامک به شماره " + mobile);
                btnsms.setWidth(50);
                btnsms.setPadding(20, 0, 0, 20);
                btnsms.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                btnsms.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnsms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                // An sms: Uri with ACTION_VIEW opens a messaging app addressed to
                                // the mobile number.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobile)));
                            } else {
                                customToast.showerrorSimCart(profileOfUser.this);
                            }
                        } catch (Exception e) {
                            customToast.showerrorSimCart(profileOfUser.this);
                        }
                    }
                });
                layout.addView(btnsms);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(profileOfUser.this);
                TextView title = new TextView(profileOfUser.this);
                // The dialog title includes the company name currently shown, so it reflects any
                // unsaved edit.
                title.setText("برقراری ارتباط با " + txt_companyName.getText().toString());
                title.setPadding(0, 20, 40, 0);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.RIGHT);
                title.setTextSize(20);
                builder.setCustomTitle(title)
                        .setView(layout)
                        .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .show();
                // The margins are applied after show(). By then the buttons are attached to the
                // layout, and setting new params triggers a relayout.
                btnsms.setLayoutParams(layoutParams);
                btnphone.setLayoutParams(layoutParams);
                btnMobile.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Two tabs, one holding the ad list and one holding the profile fields. Each uses the same
     * string as tag and indicator.
     */
    private void initialazeTabs() {
        TabHost.TabSpec spec = mTabHost.newTabSpec("آگهی ها");
        spec.setContent(R.id.first_Tab);
        spec.setIndicator("آگهی ها");
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("اطلاعات");
        spec.setContent(R.id.second_Tab);
        spec.setIndicator("اطلاعات");
        mTabHost.addTab(spec);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Switching tabs returns the outer scroll to the top, so the new tab's content
                // starts in view.
                parentscroll.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Required by the page-change interface, which is registered on the slider. No action is taken
     * on scroll, select or state change.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        // Stops the slider's automatic paging while the screen is not visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the listener is removed before the
        // activity goes away.
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    /**
     * Dispatches on the response's status. A response without "status" throws, and the exception
     * is swallowed, which is the normal case for details and list responses. "passsuccess" saves
     * the new password, "success" reloads the screen, and "authentication" starts the token chain.
     */
    private void checkstatus(JSONObject js) {
        try {
            if (js.getString("status").equals("passsuccess")) {
                customToast.showChangePassword(this);
                // The four-argument profile keeps the stored id, token and mobile and replaces
                // only the password with newpass.
                perfrences.setUserDetailes(this, new UserProfile(perfrences.getUserDetailes(this).getId(), perfrences.getUserDetailes(this).getToken(), perfrences.getUserDetailes(this).getMobile(), newpass));
                progressBar.setVisibility(View.GONE);
            } else if (js.getString("status").equals("success")) {
                customToast.showChangeSaved(this);
                // The isFinishing guard keeps a screen that is already closing from being
                // restarted again by a second success reply.
                if (isFinishing()) return;
                finish();
                // Reopens this screen with the same Intent, so it reloads the saved profile from
                // the server.
                startActivity(getIntent());
            }else if (js.getString("status").equals("authentication")){
                // The server rejected the session. A body of stored mobile, password and a
                // password grant_type is posted to the token URL. Its reply reaches gettoken
                // through onPostExecute.
                JSONObject object = new JSONObject();
                try {
                    object.put("Content-Type","application/x-www-form-urlencoded");
                    object.put("username", perfrences.getUserDetailes(profileOfUser.this).getMobile());
                    object.put("password", perfrences.getUserDetailes(profileOfUser.this).getPassword());
                    object.put("grant_type","password");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new JSONParse(object, allUrl.postUserForLoginToGetToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Handles a token reply. Every other response lacks access_token, so it throws here and is
     * ignored. A non-empty token is kept, a login request with the stored password and mobile is
     * sent, and the token is saved. An empty token clears the stored user and opens LoginActivity.
     */
    private void gettoken(JSONObject jsonObject) {
        try {
            String jsontoken = jsonObject.getString("access_token");
            token = jsontoken;

            if (!jsontoken.equals("")) {
                JSONObject object1 = new JSONObject();
                object1.put("password", perfrences.getUserDetailes(this).getPassword());
                object1.put("mobile", perfrences.getUserDetailes(this).getMobile());

                new JSONParse(object1, allUrl.getuserloginWithPost).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {

                perfrences.setUserDetailes(profileOfUser.this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
                startActivity(new Intent(profileOfUser.this, LoginActivity.class));
                return;
            }
            // Saves id "0" with the fresh token. checkForId overwrites the id when the login reply
            // arrives.
            perfrences.setUserDetailesIdToken(this, new UserProfile("0", token, perfrences.getUserDetailes(this).getMobile(), perfrences.getUserDetailes(this).getPassword()));

        } catch (JSONException e) {

        }
    }

    /**
     * Handles a login reply whose user array holds the account. Id "0" clears the stored user and
     * sends the user to LoginActivity. Any other id is adopted, saved with the token, and the
     * profile is requested again with the same owner check as onCreate. Replies without a user
     * array throw and are ignored.
     */
    private void checkForId(JSONObject jsonObject) {
        try {
            JSONObject js = jsonObject.getJSONArray("user").getJSONObject(0);
            if (js.getString("id").equals("0")) {
                perfrences.setUserDetailes(profileOfUser.this, new UserProfile("", "", "", "","","","","","","",""));
                startActivity(new Intent(profileOfUser.this, LoginActivity.class));
            } else {
                perfrences.getUserDetailes(this).getMobile();
                // Replacing the field means later saves and password changes target the id
                // returned by the login.
                id = js.getString("id");
                perfrences.setUserDetailes(profileOfUser.this, new UserProfile(js.getString("id"), token, perfrences.getUserDetailes(this).getMobile(), perfrences.getUserDetailes(this).getPassword()));

                if (perfrences.getUserDetailes(this).getId() != null && perfrences.getUserDetailes(this).getId().equals(id)) {
                    new JSONParse(allUrl.getOneUserDetailsAndAdvertisementsbyId + id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    imgProfile.setVisibility(View.VISIBLE);
                    txt_rememberdisc.setVisibility(View.VISIBLE);
                } else {
                    new JSONParse(allUrl.getoneuserdetailsandadvertisementsbyidforothers + id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the screen from userDetails[0] and sets up the call button with the values shown. In
     * owner mode it also loads each slot's thumbnail and records its name. It then builds the
     * header slider list. The main layout appears and the spinner hides only if every step
     * succeeds; an exception leaves the spinner showing.
     */
    private void parsJsonForUserDetailes(JSONObject jsonObject) {
        try {
            JSONObject js = jsonObject.getJSONArray("userDetails").getJSONObject(0);
            txt_companyName.setText(js.getString("companyName"));
            txt_managment.setText(js.getString("fullName"));
            txt_phone.setText(js.getString("phone"));
            txt_mobile.setText(js.getString("mobile"));
            txt_web.setText(js.getString("webSite"));
            txt_job.setText(js.getString("activityField"));
            txt_address.setText(js.getString("address"));
            txt_disc.setText(js.getString("description"));
            initialazefab(txt_mobile.getText().toString(), txt_phone.getText().toString());
            numberImage = js.getString("numberOfImage");
            hasImageForHeader = js.getString("hasProfileImage");
            if (perfrences.getUserDetailes(this).getId() != null && perfrences.getUserDetailes(this).getId().equals(id)) {
                // Both "" and a single space count as no image, so such a slot keeps its spinner
                // and stays free for uploads.
                if (!js.getString("pic1").equals("") && !js.getString("pic1").equals(" ")) {
                    // Loading the thumbnail into img_1 gives it a drawable, which marks the slot
                    // as taken for later uploads.
                    new getBitmapFromUrl(img_1, allUrl.userImageThumb + js.getString("pic1")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    lyt_img_1.setVisibility(View.VISIBLE);
                    advertismentImage.set(0, js.getString("pic1"));
                    img1_progress.setVisibility(View.GONE);
                }
                if (!js.getString("pic2").equals("") && !js.getString("pic2").equals(" ")) {
                    new getBitmapFromUrl(img_2, allUrl.userImageThumb + js.getString("pic2")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    lyt_img_2.setVisibility(View.VISIBLE);
                    advertismentImage.set(1, js.getString("pic2"));
                    img2_progress.setVisibility(View.GONE);
                }
                if (!js.getString("pic3").equals("") && !js.getString("pic3").equals(" ")) {
                    new getBitmapFromUrl(img_3, allUrl.userImageThumb + js.getString("pic3")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    lyt_img_3.setVisibility(View.VISIBLE);
                    advertismentImage.set(2, js.getString("pic3"));
                    img3_progress.setVisibility(View.GONE);
                }
                if (!js.getString("pic4").equals("") && !js.getString("pic4").equals(" ")) {
                    new getBitmapFromUrl(img_4, allUrl.userImageThumb + js.getString("pic4")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    lyt_img_4.setVisibility(View.VISIBLE);
                    advertismentImage.set(3, js.getString("pic4"));
                    img4_progress.setVisibility(View.GONE);
                }
                if (!js.getString("pic5").equals("") && !js.getString("pic5").equals(" ")) {
                    new getBitmapFromUrl(img_5, allUrl.userImageThumb + js.getString("pic5")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    lyt_img_5.setVisibility(View.VISIBLE);
                    advertismentImage.set(4, js.getString("pic5"));
                    img5_progress.setVisibility(View.GONE);
                }
            }
            // Takes pic1 onward while each name contains ".jpg" and stops at the first that does
            // not. For example, pic1 a.jpg, pic2 b.jpg and pic3 "" give [a.jpg, b.jpg], and a pic4
            // after the gap is not read.
            for (int i = 1; i <= 5; i++) {
                if (js.getString("pic" + i).contains(".jpg"))
                    imageNames.add(i - 1, js.getString("pic" + i));
                else break;
            }
            if (imageNames.size() == 1 && imageNames.get(0).equals(""))
                imageNames.remove(0);
            // The slider is built when the header flag is "true" or any names were found.
            // Otherwise its container is hidden. Each slide loads the full-size image URL, not the
            // thumbnail.
            if (hasImageForHeader.equals("true") || imageNames.size() != 0) {
                HashMap<String, String> file_maps = new HashMap<String, String>();
                for (int i = 0; i < imageNames.size(); i++) {
                    file_maps.put("img" + i, allUrl.userImage + imageNames.get(i));
                    TextSliderView textSliderView = new TextSliderView(this);
                    textSliderView.
                            image(file_maps.get("img" + i))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(this);
                    mDemoSlider.addSlider(textSliderView);
                }
                // With a single slide, auto-cycling is turned off so the image does not page to
                // itself.
                if (imageNames.size() == 1)
                    mDemoSlider.stopAutoCycle();
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                // Sets the time between automatic page changes to 4000 milliseconds.
                mDemoSlider.setDuration(4000);
                mDemoSlider.addOnPageChangeListener(this);
                mDemoSlider.setPresetTransformer(sliderAnimation.getRandom());
            } else lyt_viewpager.setVisibility(View.GONE);
            // Reveals the content and removes both the spinner and the no-connection image only
            // after the details were parsed.
            lyt_main.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the ad rows from advertisementList. Responses without that key throw at the first
     * line and are ignored. The confirmation field is optional: the value is "false" only when the
     * server says "false", and "true" when the field is missing. An empty list shows the
     * empty-list text.
     */
    private void parsJsonForadvertismentList(JSONObject jsonObject) {
        try {
            JSONArray js = jsonObject.getJSONArray("advertisementList");
            ArrayList<advertismentDetailes> advertismentDetailesArrayList = new ArrayList<>();
            for (int i = 0; i < js.length(); i++) {
                JSONObject jsonObject1 = js.getJSONObject(i);
                String confirm="true";
                try {
                     if (jsonObject1.getString("confirmation").equals("false"))
                         confirm="false";
                }catch (Exception e){
                }
                advertismentDetailesArrayList.add(new advertismentDetailes(jsonObject1.getString("id"), jsonObject1.getString("topic"), jsonObject1.getString("sector"), jsonObject1.getString("publishDateTime"), jsonObject1.getString("costType"), jsonObject1.getString("cost"), jsonObject1.getString("hasImage"), jsonObject1.getString("numberOfImage"), confirm, jsonObject1.getString("pic1")));
            }
            if (advertismentDetailesArrayList.size() == 0)
                txt_emptyAdvertisment.setVisibility(View.VISIBLE);
            // A new adapter is created for each list response. The click listener lives on the
            // adapter, so it is attached again just after.
            mAdapter = new advertisment_profile_recycle_adapter(this, advertismentDetailesArrayList);
            mRecyclerView.setAdapter(mAdapter);
            clickListenermAdapterctg();
        } catch (Exception e) {

        }
    }


    /**
     * Row clicks look up the row's details by position and copy them into
     * advertisementDetailesHolder. The details screen is then started with an Intent that carries
     * no extras.
     */
    private void clickListenermAdapterctg() {
        ((advertisment_profile_recycle_adapter) mAdapter).setOnItemClickListener(new advertisment_profile_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                advertismentDetailes d = ((advertisment_profile_recycle_adapter) mAdapter).getAdvertismentDetailes(position);
                Intent intent = new Intent(profileOfUser.this, advertisment_detailes.class);
                advertisementDetailesHolder.setId(d.id);
                advertisementDetailesHolder.setTime(d.publishDateTime);
                advertisementDetailesHolder.setCostType(d.costType);
                advertisementDetailesHolder.setHasImage(d.hasImage);
                advertisementDetailesHolder.setNumberImage(d.numberImage);
                advertisementDetailesHolder.setPic1(d.pic1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A visible fab_save means unsaved edits. The dialog offers to leave without saving or to
        // save and leave. Both choices clear the stack to MainActivity.
        if (fab_save.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(profileOfUser.this);
            TextView title = new TextView(profileOfUser.this);
            title.setText("خروج");
            title.setPadding(0, 20, 40, 0);
            title.setTextColor(Color.BLACK);
            title.setGravity(Gravity.RIGHT);
            title.setTextSize(20);
            builder.setCustomTitle(title)
                    .setMessage("تغییرات انجام شده ذخیره نشده است. آیا میخواهید خارج شوید؟")
                    .setPositiveButton("خروج", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(profileOfUser.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("ذخیره و خروج", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The save request is started on the thread pool, and this screen
                            // finishes right after, without waiting for the reply.
                            saveUpdate();
                            Intent intent = new Intent(profileOfUser.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .show();

        } else if (isfromAdDetailes) {
            Intent intent = new Intent(profileOfUser.this, advertisment_detailes.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (isFromMainActivity) {
            Intent intent = new Intent(profileOfUser.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }

    private void initialazeinformation() {

    }

    /**
     * The single task type used for every request. The URL-only constructor sends no body, and the
     * two-argument constructor sends the given JSON body. Each instance runs once on the thread
     * pool, and its reply goes to the shared parser chain.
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
            // Runs on the UI thread before each request, hiding the no-connection image and
            // showing the page spinner.
            img_noConnection.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Records the request for a retry. These fields are written from the worker thread.
            lastUrlRequest = url;
            lastJsonObjectRequest = params;
            // Chooses the JsonHandler call. A body with a URL containing "tadbirtoken" uses the
            // login-response fetch, any other body uses fetchJSONWithBody, and no body uses
            // fetchJSON.
            if (params != null && !url.contains("tadbirtoken")) {
                obj = new JsonHandler(profileOfUser.this);
                return obj.fetchJSONWithBody(params, url);
            } else if (params != null && url.contains("tadbirtoken")) {
                obj = new JsonHandler(profileOfUser.this);
                return obj.fetchJSONWithBodyRetJsonResponceForLogin(params, url);
            } else {
                obj = new JsonHandler(profileOfUser.this);
                return obj.fetchJSON(url);
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    // Every reply first has doubled brackets flattened, then goes to each parser
                    // in order. Each parser sits in its own try, so a parser that cannot read the
                    // reply does not stop the ones after it. checkForId catches its own
                    // exceptions.
                    jsonObject=optimizejson(jsonObject);

                    try {
                        parsJsonForadvertismentList(jsonObject);
                    } catch (Exception e) {
                    }
                    try {
                        parsJsonForUserDetailes(jsonObject);
                    } catch (Exception e) {
                    }

                    try {
                        checkstatus(jsonObject);
                    } catch (Exception e) {
                    }

                    try {
                        gettoken(jsonObject);
                    } catch (Exception e) {
                    }
                    checkForId(jsonObject);
                } else {
                    // A null reply means no usable response. The request is marked for a retry on
                    // reconnect, and the spinner is replaced with the no-connection image.
                    refreshOnnetworkAvailable = true;
                    progressBar.setVisibility(View.GONE);
                    img_noConnection.setVisibility(View.VISIBLE);
                    customToast.showerrorInternet(profileOfUser.this);
                }
            } catch (Exception e) {
            }
        }
        /**
         * Rewrites the serialized JSON, replacing every "[[" with "[" and every "]]" with "]". For
         * example, {"userDetails":[[{...}]]} becomes {"userDetails":[{...}]}. The replacement also
         * touches matching text inside string values. If parsing the rewritten text fails, the
         * unchanged object is returned.
         */
        private JSONObject optimizejson(JSONObject jsonObject) {
            try {
                if (jsonObject.toString().contains("[["))
                {
                    String s = jsonObject.toString().replace("[[","[").replace("]]","]");
                    jsonObject= new JSONObject(s);
                }
            }catch (Exception e){}
            return jsonObject;
        }
    }
    /**
     * Slides are registered with this listener, but a click on a slide does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {}
}
