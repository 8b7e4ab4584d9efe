/*
 * Shows one advertisement in full. onCreate reads the ad's id and summary values from the static
 * advertisementDetailesHolder, binds the views and starts a JSONParse task that fetches the ad
 * from the server. When that task finishes, parsJsonForGetDetailes fills the image slider and text
 * fields, and it picks the visible actions by comparing the ad's owner with the signed-in user.
 * The promote button reuses the same task class, so both server replies pass through one
 * onPostExecute, which also runs checkForStatus. Bookmarks are kept as a list of ad ids in
 * perfrences and toggled by the bookmark icon.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.test.espresso.core.deps.guava.collect.Lists;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;
import ir.rennovan.www.other.sliderAnimation;
import ir.rennovan.www.other.wattingPage;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class advertisment_detailes extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    /**
     * Both values come from the holder in onCreate. publishTime is the base text of the time row,
     * and costType is shown in place of the price when the server reports a zero cost.
     */
    String publishTime = "", costType = "";
    private SliderLayout mDemoSlider;
    TextView txt_title, txt_discription, txt_timetoSend, txt_advertisementType, txt_language, txt_gender,
            txt_state, txt_cost, txt_costdisc, txt_languageDisc, txt_genderDisc, txt_rejectedDesc;
    ImageView img_bookmark, img_share;
    RelativeLayout lyt_disc, lyt_main, lyt_map, lyt_main2;
    /**
     * Static, so the JSONParse task and click handlers all show and hide the same spinner
     * instance. onCreate starts it before the first fetch.
     */
    static RotateLoading progressBar;
    LinearLayout lyt_report, lyt_seeProfile, lyt_editAdvertisement, lyt_deleteAdvertisement, lyt_parameterImportant,
            lyt_promotAdvertisement, lyt_call;
    /**
     * userId stays null until parsJsonForGetDetailes copies the ad owner's id from the response,
     * so the see-profile handler passes null if tapped before the fetch completes.
     */
    String userId, hasImage = "", numberImage = "0", id = "";
    /**
     * Image file names for the slider and the full-screen viewer. Index 0 is pic1 from the holder,
     * and later entries come from the server's pic2 to pic5 fields.
     */
    ArrayList<String> imageNames = new ArrayList<>();
    /**
     * Mirrors whether id is in the stored bookmark list. setBookMarkeIfNeed sets it at startup and
     * the bookmark click handler flips it.
     */
    boolean bookMarked = false;
    TextView txt_call;
    FrameLayout lyt_viewpager;
    NestedScrollView lyt_scroll;
    LatLng latlng = null;
    ImageView zoomin;
    /**
     * Created inside doInBackground on the task's worker thread each time a fetch runs.
     */
    JsonHandler obj;

    public Spinner spinner_report;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisment_detailes);
        // These holder reads must happen before the views and listeners below use id, hasImage or
        // imageNames.
        id = advertisementDetailesHolder.getId();
        publishTime = advertisementDetailesHolder.getTime();
        costType = advertisementDetailesHolder.getCostType();
        hasImage = advertisementDetailesHolder.getHasImage();
        numberImage = advertisementDetailesHolder.getNumberImage();
        // Seeds slot 0 so that parsJsonForGetDetailes can insert pic2 to pic5 at indexes 1 to 4
        // behind it.
        imageNames.add(0, advertisementDetailesHolder.getPic1());


        mDemoSlider = findViewById(R.id.slider);
        progressBar = findViewById(R.id.rotateloading);
        // The spinner runs until onPostExecute or parsJsonForGetDetailes hides it.
        progressBar.start();

        txt_discription = findViewById(R.id.txt_discription);
        txt_timetoSend = findViewById(R.id.txt_timetoSend);
        txt_state = findViewById(R.id.txt_state);
        txt_title = findViewById(R.id.txt_title);
        txt_cost = findViewById(R.id.txt_cost);
        txt_costdisc = findViewById(R.id.txt_costdisc);
        txt_advertisementType = findViewById(R.id.txt_advertisementType);
        txt_language = findViewById(R.id.txt_language);
        txt_languageDisc = findViewById(R.id.txt_languageDisc);
        txt_gender = findViewById(R.id.txt_gender);
        txt_genderDisc = findViewById(R.id.txt_genderDisc);
        txt_rejectedDesc = findViewById(R.id.txt_rejectedDesc);
        txt_call = findViewById(R.id.txt_call);
        lyt_parameterImportant = findViewById(R.id.lyt_parameterImportant);
        lyt_call = findViewById(R.id.lyt_call);
        lyt_report = findViewById(R.id.lyt_report);
        lyt_seeProfile = findViewById(R.id.lyt_seeProfile);
        lyt_editAdvertisement = findViewById(R.id.lyt_editAdvertisement);
        lyt_deleteAdvertisement = findViewById(R.id.lyt_deleteAdvertisement);
        lyt_promotAdvertisement = findViewById(R.id.lyt_promotAdvertisement);
        lyt_disc = findViewById(R.id.lyt_disc);
        lyt_map = findViewById(R.id.lyt_map);
        lyt_main = findViewById(R.id.lyt_main);
        lyt_main2 = findViewById(R.id.lyt_main2);
        lyt_scroll = findViewById(R.id.lyt_scroll);
        img_bookmark = findViewById(R.id.img_bookmark);
        img_share = findViewById(R.id.img_share);
        lyt_viewpager = findViewById(R.id.lyt_viewpager);
        zoomin = findViewById(R.id.zoomin);


        try {
            // The ad id is appended directly to the endpoint. The fetch runs on the thread-pool
            // executor, so it does not queue behind other AsyncTasks.
            JSONParse dd = new JSONParse(allUrl.getOneAdvertismentById + id);
            dd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            zoomin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the whole image name list, with type "adv", to showPic. The list holds
                    // only pic1 until the fetch has added the rest.
                    Intent i = new Intent(advertisment_detailes.this, showPic.class);
                    i.putExtra("imagenames", imageNames);
                    i.putExtra("type", "adv");
                    startActivity(i);
                }
            });
        } catch (Exception e) {
        }

        // Reads the stored bookmarks at once, without waiting for the fetch, because it needs only
        // id.
        setBookMarkeIfNeed();

        // Copy of id taken after the holder read. The report and delete listeners send this copy
        // as the advertismentId extra.
        final String finalId = id;
        lyt_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(advertisment_detailes.this, reportAdvertisment.class);
                i.putExtra("advertismentId", finalId);
                startActivity(i);
            }
        });
        lyt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a dialog in code with one button labelled with the phone number currently
                // in txt_call. parsJsonForGetDetailes sets that number, or hides this row when the
                // ad has none.
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(advertisment_detailes.this);
                final LinearLayout lytLinearLyt = new LinearLayout(advertisment_detailes.this);
                lytLinearLyt.setOrientation(LinearLayout.VERTICAL);
                lytLinearLyt.setBackgroundColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams lp;
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 5, 0);
                Button btnCall = new Button(advertisment_detailes.this);
                btnCall.setHint("برقرای تماس با شماره " + txt_call.getText().toString().trim());
                btnCall.setWidth(50);
                btnCall.setPadding(20, 0, 0, 20);
                btnCall.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                btnCall.setTextColor(getResources().getColor(R.color.colorPrimary));

                btnCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in. On
                            // devices without telephony, or if starting the dialer throws, the
                            // same SIM error toast is shown.
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txt_call.getText().toString().trim())));
                            } else {
                                customToast.showerrorSimCart(advertisment_detailes.this);
                            }
                        } catch (Exception e) {
                            customToast.showerrorSimCart(advertisment_detailes.this);
                        }


                    }
                });
                lytLinearLyt.addView(btnCall);
                TextView tv = new TextView(advertisment_detailes.this);
                tv.setText("برقراری ارتباط با آگهی دهنده");
                tv.setPadding(0, 20, 40, 0);
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.RIGHT);
                tv.setTextSize(20);
                builder.setCustomTitle(tv)
                        .setView(lytLinearLyt)
                        .setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .show();
                // Runs after the dialog is shown. The button already has its LinearLayout parent,
                // so the MATCH_PARENT width and right margin still apply.
                btnCall.setLayoutParams(lp);

            }
        });
        lyt_seeProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(advertisment_detailes.this, profileOfUser.class);
                // Passes the owner id and the "addetailes" source through the static
                // seeProfileDataHolder instead of intent extras. This screen then finishes, so it
                // is not on the back stack.
                seeProfileDataHolder.setId(userId);
                seeProfileDataHolder.setResource("addetailes");
                startActivity(i);
                finish();

            }
        });
        lyt_deleteAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is deleted here. The positive button only opens deleteAdvertisement with
                // the ad id, and the negative button just closes the dialog.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(advertisment_detailes.this);
                TextView tv = new TextView(advertisment_detailes.this);
                tv.setText("حذف");
                tv.setPadding(0, 20, 40, 0);
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.RIGHT);
                tv.setTextSize(20);
                builder.setCustomTitle(tv)
                        .setMessage("آیا مایل به حذف این آگهی هستید؟")
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(advertisment_detailes.this, deleteAdvertisement.class);
                                i.putExtra("advertismentId", finalId);
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .show();
            }
        });

        lyt_promotAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the ad id to the promote endpoint with a new JSONParse. onPostExecute then
                // runs checkForStatus on the reply and shows the success toast when status is
                // "success".
                progressBar.setVisibility(View.VISIBLE);
                JSONParse dd = new JSONParse(allUrl.postadvertisementtoPromote(advertisment_detailes.this) + id);
                dd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        lyt_editAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(advertisment_detailes.this, new_advertisment.class);
                i.putExtra("editid", id);
                i.putExtra("type", "edit");
                startActivity(i);
            }
        });
        img_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reads the stored list, adds or removes this id, and writes the list
                // back, so the stored list stays the source of truth. bookMarked and the icon
                // follow it.
                if (bookMarked) {
                    img_bookmark.setBackgroundResource(R.drawable.bookmarkunselect);
                    ArrayList<String> allBookmarke = perfrences.getMarkedAdvertisment(advertisment_detailes.this);
                    allBookmarke.remove(id);
                    perfrences.setMarkedAdvertisment(advertisment_detailes.this, allBookmarke);
                    bookMarked = false;
                    customToast.showRemoveBookmark(advertisment_detailes.this);
                } else {
                    img_bookmark.setBackgroundResource(R.drawable.bookmarksselect);
                    ArrayList<String> allBookmarke = perfrences.getMarkedAdvertisment(advertisment_detailes.this);
                    allBookmarke.add(id);
                    perfrences.setMarkedAdvertisment(advertisment_detailes.this, allBookmarke);
                    bookMarked = true;
                    customToast.showAddBookmark(advertisment_detailes.this);
                }
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "آموزش آسان");
                    // The shared text is built from the title view at tap time, so before the
                    // fetch completes it carries whatever the layout shows. Exceptions from the
                    // chooser are ignored.
                    String shareBodyText = "\nآگهی " + txt_title.getText() + " را در آموزش آسان دنبال کنید." + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText + "http://www.com/Pages/Details?Ad=" + id + " \n\n");
                    startActivity(Intent.createChooser(sendIntent, "انتخاب کنید."));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Scans the stored bookmark ids for this ad's id and stops at the first match. The match marks
     * the screen as bookmarked and swaps in the selected icon.
     */
    private void setBookMarkeIfNeed() {
        ArrayList<String> allBookmarke = perfrences.getMarkedAdvertisment(advertisment_detailes.this);
        for (int i = 0; i < allBookmarke.size(); i++) {
            if (allBookmarke.get(i).equals(id)) {
                bookMarked = true;
                allBookmarke.add(id);
                perfrences.setMarkedAdvertisment(advertisment_detailes.this, allBookmarke);
                img_bookmark.setBackgroundResource(R.drawable.bookmarksselect);
                break;
            }

        }

    }

    /**
     * Measures and lays out the view at the display's pixel size, then draws it into an ARGB_8888
     * bitmap of its measured size. The context must be an Activity, or the cast throws a
     * ClassCastException.
     */
    public static Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Decodes the no_image drawable and returns it as a one-element list holding its JPEG bytes.
     */
    private List<byte[]> getBgResForNull() {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.no_image);
        BitmapDrawable bitDw = new BitmapDrawable(b);
        byte[] b1 = getbyteaArrayfromDrawble(bitDw);
        return Lists.newArrayList(b1);
    }

    /**
     * Only BitmapDrawable inputs work, since the cast throws for other drawables. The bitmap is
     * compressed as JPEG at quality 100 into memory.
     */
    public byte[] getbyteaArrayfromDrawble(Drawable d) {
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }


    /**
     * Single placeholder title "-", the text counterpart of getBgResForNull.
     */
    private List<String> getTitlesForNull() {
        return Lists.newArrayList("-");
    }


    @Override
    protected void onStop() {
        // Stops the slider's automatic paging whenever the screen is no longer visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * Fetches the url as given. Both callers pass an endpoint with the ad id already appended.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        String url = "";

        /**
         * The url is fixed at construction and doInBackground ignores its varargs, so
         * executeOnExecutor is called with no arguments.
         */
        public JSONParse(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs off the UI thread. A null result is handled in onPostExecute as a network
            // failure.
            obj = new JsonHandler(advertisment_detailes.this);
            JSONObject json = obj.fetchJSON(url);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Closes the shared waiting page if another screen left it open, before any result
            // handling.
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            if (json != null) {
                try {
                    // Every reply, whether ad details or promote status, goes through both
                    // parsers. Each parser is in its own try, so a reply that lacks one parser's
                    // keys only makes that parser fail quietly.
                    json = optimizejson(json);
                    try {
                        parsJsonForGetDetailes(json);
                    } catch (Exception ee) {
                    }
                    try {
                        checkForStatus(json);
                    } catch (Exception ee) {
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception ex) {
                }
            } else {
                progressBar.setVisibility(View.GONE);
                // A null reply means the fetch returned nothing. The spinner is hidden and an
                // internet error toast is shown.
                customToast.showerrorInternet(advertisment_detailes.this);
            }
        }

        /**
         * Adds ten identical fixed-text rows to the important-parameters layout. The
         * allParameterCodes argument is not read.
         */
        private void setParameterTextView(String allParameterCodes) {
            for (int i = 0; i < 10; i++) {
                TextView tvParmeter = new TextView(advertisment_detailes.this);
                tvParmeter.setText("قیمت : توافقی");
                tvParmeter.setTextColor(Color.BLACK);
                lyt_parameterImportant.addView(tvParmeter);
            }

        }


        // flattens doubly nested arrays in the server response
        private JSONObject optimizejson(JSONObject json) {
            try {
                // Example: {"advertisement":[[{...}]]} becomes {"advertisement":[{...}]}, which is
                // the shape parsJsonForGetDetailes reads with getJSONArray and index 0. If
                // re-parsing fails, the original object is returned unchanged.
                if (json.toString().contains("[[")) {
                    String s1 = json.toString().replace("[[", "[");
                    String s2 = s1.replace("]]", "]");
                    json = new JSONObject(s2);
                }
            } catch (Exception e) {
            }
            return json;
        }
    }

    private void checkForStatus(JSONObject jSon) {
        try {
            // getString throws when the key is missing. The catch absorbs that, which is the
            // normal case for an ad-detail reply.
            if (jSon.getString("status").equals("success")) {
                customToast.showSuccesspromoteAdvertisment(advertisment_detailes.this);

            }


        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void parsJsonForGetDetailes(JSONObject jSon) {
        try {
            // Only the first element of the advertisement array is used. A missing key or empty
            // array throws into the outer catch, which then leaves lyt_main hidden and the spinner
            // running.
            JSONArray jsonarray = jSon.getJSONArray("advertisement");
            JSONObject jobj = jsonarray.getJSONObject(0);
            // Reads pic2 to pic5 in order and stops at the first empty one, so images after a gap
            // are skipped. Example: pic2="a" and pic3="" give [pic1, "a"].
            for (int i = 2; i <= 5; i++) {
                if (jobj.getString("pic" + i).equals(""))
                    break;
                else
                    imageNames.add(i - 1, jobj.getString("pic" + i));

            }
            // When pic1 was empty and no other picture was found, the list becomes empty, so the
            // slider block runs only if hasImage is "true".
            if (imageNames.size() == 1 && imageNames.get(0).equals(""))
                imageNames.remove(0);
            if (hasImage.equals("true") || imageNames.size() != 0) {

                HashMap<String, String> url_maps = new HashMap<>();
                for (int i = 0; i < imageNames.size(); i++) {
                    // Each slide's URL is the adImage base plus the file name. The map keys img0,
                    // img1 and so on exist only to look the URL back up for the slide.
                    url_maps.put("img" + i, allUrl.adImage + imageNames.get(i));
                    TextSliderView textSliderView = new TextSliderView(advertisment_detailes.this);
                    textSliderView
                            .image(url_maps.get("img" + i))
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(advertisment_detailes.this);
                    mDemoSlider.addSlider(textSliderView);

                }
                // With a single image, auto-cycling would have nothing to rotate, so it is
                // stopped.
                if (imageNames.size() == 1) {
                    mDemoSlider.stopAutoCycle();
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
                mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                mDemoSlider.setDuration(4000);
                mDemoSlider.addOnPageChangeListener(advertisment_detailes.this);
                // Replaces the Accordion transformer set above with one chosen by
                // sliderAnimation.getRandom().
                mDemoSlider.setPresetTransformer(sliderAnimation.getRandom());
            } else
                lyt_viewpager.setVisibility(View.GONE);
            txt_title.setText(jobj.getString("topic"));
            txt_state.setText(jobj.getString("state") + " - " + jobj.getString("city"));
            // An empty sector leaves just the holder's publish time. Otherwise the sector is
            // appended after a fixed connector word.
            if (jobj.getString("sector").equals(""))
                txt_timetoSend.setText(publishTime);
            else
                txt_timetoSend.setText(publishTime + " در " + jobj.getString("sector"));
            // Cost is compared as text, so both "0.0" and "0" count as no price and show the
            // holder's costType with a different label. Any other value is shown as given.
            if (jobj.getString("cost").equals("0.0") || jobj.getString("cost").equals("0")) {
                txt_cost.setText(costType);
                txt_costdisc.setText("وضعیت فروش به صورت : ");
            } else {
                txt_cost.setText(jobj.getString("cost"));
                txt_costdisc.setText("قیمت : ");
            }
            // Owner check: if the signed-in user's id matches the ad's userId, report and
            // see-profile are hidden. Otherwise edit, delete and promote are hidden. A null stored
            // id always takes the non-owner branch.
            if (perfrences.getUserDetailes(advertisment_detailes.this).getId() != null && perfrences.getUserDetailes(advertisment_detailes.this).getId().equals(jobj.getString("userId"))) {

                lyt_report.setVisibility(View.GONE);
                lyt_seeProfile.setVisibility(View.GONE);
            } else {
                lyt_editAdvertisement.setVisibility(View.GONE);
                lyt_deleteAdvertisement.setVisibility(View.GONE);
                lyt_promotAdvertisement.setVisibility(View.GONE);

            }
            // An empty explanation hides the whole description block instead of showing an empty
            // text.
            if (!jobj.getString("explanation").equals(""))
                txt_discription.setText(jobj.getString("explanation"));
            else {
                lyt_disc.setVisibility(View.GONE);
            }
            userId = jobj.getString("userId");
            txt_advertisementType.setText(jobj.getString("advertisementType"));
            txt_language.setText(jobj.getString("languageType"));
            txt_gender.setText(jobj.getString("gender"));
            try {
                // An empty phone, the literal text "null", or a missing phone key (which makes
                // getString throw) all hide the call row. This inner try keeps a missing phone
                // from aborting the rest of the parse.
                if (!jobj.getString("phone").equals("") && !jobj.getString("phone").equals("null"))
                    txt_call.setText(jobj.getString("phone"));
                else
                    lyt_call.setVisibility(View.GONE);
            } catch (Exception ee) {
                lyt_call.setVisibility(View.GONE);
            }
            // Only the text "false" marks the ad as unconfirmed. The rejection reason is shown, or
            // a fixed fallback when the server sends an empty one.
            if (jobj.getString("confirmation").equals("false")) {
                if (!jobj.getString("rejectedDesc").equals(""))
                    txt_rejectedDesc.setText(jobj.getString("rejectedDesc"));
                else
                    txt_rejectedDesc.setText("تائید نشده");
                txt_rejectedDesc.setVisibility(View.VISIBLE);
            }


            // The main layout is revealed only here, after every field above has been set without
            // an exception.
            lyt_main.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (Exception exp) {
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
    }
}
