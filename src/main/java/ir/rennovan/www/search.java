/*
 * Lists advertisements in one activity, loaded one of three ways: a plain GET of an unfiltered
 * listing URL, a text search that first returns a list of advertisement ids, or a filter posted as
 * a JSON body. Every network call goes through the inner JSONParse task, which records the request
 * so networkAvailable can resend it after a failed response. A response holding an id list resets
 * paging and triggers sendIdsToGetAdvertisment, which posts the ids in batches of twenty. A
 * response holding advertisements either replaces the adapter or, when loadMore was set by the
 * endless scroll listener, is appended to it. The flags loadMore, searchOnProgress and
 * isDataRecievedForLoadMore, together with the id index, are shared by the UI callbacks and the
 * task results and decide which of these paths runs.
 */
package ir.rennovan.www;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.Holder.FilterHolder;
import ir.rennovan.www.ViewModel.FilterViewModel;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.EndlessRecyclerViewScrollListener;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;
import ir.rennovan.www.recycleAdapter.advertisment_recycle_adapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the network listener so the receiver registered in onCreate can call networkAvailable
 * and networkUnavailable on this activity.
 */
public class search extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Same code is used when the filter screen is opened from the extras and from the filter
     * button, so onActivityResult handles both results alike.
     */
    private static final int FILTER_REQUEST_CODE = 1332;
    private RecyclerView mRecyclerView;
    Animation animSlideDown, animSlideUp;
    Button btn_profilecl, btn_maincl, btn_searchcl, btn_categorycl;
    LinearLayout lyt_search;
    ImageView btn_cancelSearch;
    ImageView img_category, img_profile, img_main, img_setting, img_search;
    LinearLayout btn_profile, btn_main, btn_category, btn_search;
    private NetworkStateReceiver networkStateReceiver;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    static RotateLoading progressBar;
    LinearLayoutManager linearLayoutManager;
    /**
     * When true, the next advertisement list is appended to the current adapter instead of
     * replacing it; onLoadMore sets it, and each new search, filter or id list clears it.
     */
    boolean loadMore = false;
    /**
     * Index of the last item before an append, used to scroll back to it once new items are added.
     */
    int position = 0;
    /**
     * These request fields are written by JSONParse.onPreExecute for every request, so they always
     * describe the most recent one sent.
     */
    String lastUrlRequest = "";
    String lastcatId = "";
    JSONObject lastJsonObjectRequest = null;
    JSONArray lastparamsarr = null;
    /**
     * Set when a request returns no response and cleared when networkAvailable resends the
     * request.
     */
    boolean refreshOnnetworkAvailable = false;
    /**
     * Ids returned by a search or filter; indextOfAdvertismentIds is the position of the next id
     * not yet requested.
     */
    ArrayList<Long> advertismentIdList = new ArrayList<>();
    int indextOfAdvertismentIds = 0;
    private EndlessRecyclerViewScrollListener scrollListener;

    ImageView img_noConnection;
    /**
     * Keeps onFocusCleared from starting another search until an id list has arrived and
     * parsJsonForAdvertismentIdList clears it.
     */
    boolean searchOnProgress = false;

    /**
     * Set true on both filter paths and false when the filter screen asks to delete the filter.
     */
    boolean isFilter = false;

    FloatingSearchView txt_search;
    /**
     * Unfiltered listing URL, built in onCreate from the stored state and reused whenever the
     * query is empty or the filter is removed.
     */
    String baseUrl = "";
    String searchText = "";
    String categoryId = "";
    String categoryName = "";
    /**
     * Resends the last request only if it failed. Array bodies (id batches) are checked before
     * object bodies (filters). A request sent with no body matches neither branch, so only body
     * requests are resent here.
     */
    @Override
    public void networkAvailable() {
        if (refreshOnnetworkAvailable) {
            refreshOnnetworkAvailable = false;
            if (lastparamsarr != null & lastUrlRequest != "") {

                new JSONParse(lastparamsarr, lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (lastJsonObjectRequest != null & lastUrlRequest != "") {

                new JSONParse(lastJsonObjectRequest, lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Nothing happens on loss of connection; failures are handled instead when onPostExecute
     * receives a null result.
     */
    @Override
    public void networkUnavailable() {

    }

    /**
     * Replaced with a new handler on every doInBackground call.
     */
    JsonHandler obj;
    /**
     * Lets only one load-more run at a time. onLoadMore clears it, and it is set again when a
     * response with an advertisement list is parsed.
     */
    boolean isDataRecievedForLoadMore = true;

    /**
     * Reads the extras, builds baseUrl and wires the views, then picks the first load. A category
     * id takes precedence and runs doFilter, search text runs an id search, and otherwise the
     * unfiltered baseUrl is fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // get data from other activity

        Bundle extras = getIntent().getExtras();
        // Each extra is read in its own try. A missing key makes Bundle.getString return null, and
        // the call on it throws, which only skips that one branch.
        if (extras != null) {
            try {
                if (extras.getString("filter").equals("true")) {

                    // The filter screen opens at once, but onCreate keeps going, so the initial
                    // load below still runs and the filter result arrives later through
                    // onActivityResult.
                    Intent intent = new Intent(search.this, filter.class);
                    startActivityForResult(intent, FILTER_REQUEST_CODE);

                }
            } catch (Exception e) {

            }
            try
            {
                if(extras.getString("search").length()>0){
                    searchText = extras.getString("search");

                }
            }catch (Exception ex){

            }
            try
            {
                // categoryName is read only when a non-empty categoryId is present.
                if(extras.getString("categoryId").length()>0){
                    categoryId = extras.getString("categoryId");
                    categoryName = extras.getString("categoryName");
                }
            }catch (Exception ex){

            }



        }
        try {
            String state = "null";
            // When the stored state equals this label, the literal null segment stays in the URL;
            // otherwise the state name is URL-encoded.
            if (!perfrences.getState(search.this).equals("همه استان ها")) {

                // URLEncoder turns spaces into '+', which is replaced with %20 because the value
                // goes into a URL path segment; for example "a b" becomes "a+b" and then "a%20b".
                state = URLEncoder.encode(perfrences.getState(search.this), "utf-8").replace("+", "%20");
            }


            // all null means that is notfiltredurl
            baseUrl = allUrl.getFilterOnMainPage + "/false/null/0/0/" + state + "/null/null/null/null/null/null/null/null/0";
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not reached in
            // practice, and baseUrl would otherwise stay empty.
            e.printStackTrace();
        }
        ///  start code bottom sheet

        img_noConnection = (ImageView) findViewById(R.id.img_noConnection);
        btn_profilecl = (Button) findViewById(R.id.btn_profilecl);
        btn_maincl = (Button) findViewById(R.id.btn_maincl);
        btn_searchcl = (Button) findViewById(R.id.btn_searchcl);
        btn_categorycl = (Button) findViewById(R.id.btn_categorycl);

        img_category = (ImageView) findViewById(R.id.img_category);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        img_main = (ImageView) findViewById(R.id.img_main);
        img_search = (ImageView) findViewById(R.id.img_search);

        btn_profile = (LinearLayout) findViewById(R.id.btn_profile);
        btn_main = (LinearLayout) findViewById(R.id.btn_main);
        btn_search = (LinearLayout) findViewById(R.id.btn_search);
        btn_category = (LinearLayout) findViewById(R.id.btn_category);
        btn_cancelSearch = (ImageButton) findViewById(R.id.btn_cancelSearch);
        lyt_search = (LinearLayout) findViewById(R.id.lyt_search);


        // load the animation
        animSlideDown = AnimationUtils.loadAnimation(this,
                R.anim.sliddown);
        animSlideUp = AnimationUtils.loadAnimation(this,
                R.anim.slidup);

        ///  end code bottom sheet


        RelativeLayout btn_filter;

        btn_filter = (RelativeLayout) findViewById(R.id.btn_filter);


        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_main);

        // Keeps up to 5000 off-screen item views cached instead of rebinding them; fixed size
        // tells RecyclerView that adapter changes do not resize the view itself.
        mRecyclerView.setItemViewCacheSize(5000);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The second setLayoutManager call replaces the first. linearLayoutManager is the one
        // passed to the endless scroll listener and cast back in parsJsonForAdvertisment.
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        // The spinner is started here but hidden below; JSONParse.onPreExecute makes it visible
        // again for each request.
        progressBar = (RotateLoading) findViewById(R.id.rotateloading);
        progressBar.start();
        // Registered for connectivity broadcasts here and unregistered in onDestroy, so the two
        // calls must stay paired.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        txt_search = (FloatingSearchView) findViewById(R.id.txt_search);
        LinearLayout btn_newAdvertisment = (LinearLayout) findViewById(R.id.btn_newAdvertisment);


        // categoryId must be a decimal number, because Long.parseLong throws NumberFormatException
        // on anything else. The category id and name are passed to FilterViewModel, and
        // placeholder strings and zeros fill the other criteria.
        progressBar.setVisibility(View.INVISIBLE);
        if (categoryId.length() > 0) {
            FilterViewModel filter =new FilterViewModel(
                    false,
                    "null",
                    0,
                    0,
                    "null",
                    "null",
                    "null",
                    "null",
                    "null",
                    "null",
                    Long.parseLong(categoryId),
                    categoryName,
                    "null",
                    "null",
                    "null");
            // dofilter
            doFilter(filter);
            // Records in FilterHolder that a filter is active; doFilter has already stored the
            // filter model itself there.
            FilterHolder.setIsFiltered(true);

        } else if (searchText.length() > 0) {

            // do search
            progressBar.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            try {
                new JSONParse(allUrl.get500IdForSearchInContent(search.this) + URLEncoder.encode(searchText, "utf-8").replace("+", "%20")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {

            new JSONParse(baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        btn_newAdvertisment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user id that is non-null and non-empty counts as logged in; otherwise
                // the login screen opens instead of the new-advertisement screen.
                if (perfrences.getUserDetailes(search.this).getId() != null && perfrences.getUserDetailes(search.this).getId() != "") {
                    startActivity(new Intent(search.this, new_advertisment.class));
                } else {
                    startActivity(new Intent(search.this, LoginActivity.class));
                }

            }
        });

        // Ensures the first advertisement response replaces the adapter rather than appending to
        // it.
        loadMore = false;

        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(search.this, filter.class);
                startActivityForResult(intent, FILTER_REQUEST_CODE);

            }

        });


        txt_search.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {

            }
        });
        txt_search.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {


            }

            // Runs when the search box loses focus. A non-empty query starts an id search unless
            // one is still waiting for its id list. An empty query reloads the unfiltered listing.
            @Override
            public void onFocusCleared() {
                try {
                    if (searchOnProgress == false && txt_search.getQuery().toString().equals("") == false) {
                        // Paging is reset before the request so the new id list starts from its
                        // first batch and its first response replaces the list.
                        searchOnProgress = true;
                        loadMore = false;
                        indextOfAdvertismentIds = 0;
                        progressBar.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        try {
                            new JSONParse(allUrl.get500IdForSearchInContent(search.this) + URLEncoder.encode(txt_search.getQuery().toString(), "utf-8").replace("+", "%20")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (searchOnProgress == false && txt_search.getQuery().toString().equals("")) {

                        new JSONParse(baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        txt_search.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }

            // Unlike onFocusCleared this does not check searchOnProgress, and it reads the query
            // from the view rather than from currentQuery.
            @Override
            public void onSearchAction(String currentQuery) {
                try {
                    if (txt_search.getQuery().toString().equals("") == false) {
                        searchOnProgress = true;
                        loadMore = false;
                        indextOfAdvertismentIds = 0;
                        progressBar.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        new JSONParse(allUrl.get500IdForSearchInContent(search.this) + URLEncoder.encode(txt_search.getQuery().toString(), "utf-8").replace("+", "%20")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {

                        new JSONParse(baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        });
        // The panel is set INVISIBLE at once and GONE only after 500 ms. The show handlers open it
        // only when it is GONE, so they ignore taps while the slide-up animation plays.
        btn_cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyt_search.startAnimation(animSlideUp);
                lyt_search.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lyt_search.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        // The three search entries in the bottom bar share this behaviour and only slide the panel
        // down when it is fully hidden.
        btn_searchcl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyt_search.getVisibility() == View.GONE) {
                    lyt_search.startAnimation(animSlideDown);
                    lyt_search.setVisibility(View.VISIBLE);
                }
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyt_search.getVisibility() == View.GONE) {
                    lyt_search.startAnimation(animSlideDown);
                    lyt_search.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lyt_search.getVisibility() == View.GONE) {
                    lyt_search.startAnimation(animSlideDown);
                    lyt_search.setVisibility(View.VISIBLE);
                }

            }
        });

        // The main, category and profile entries each have three views that start the same
        // activity.
        btn_maincl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(search.this, MainActivity.class));
            }
        });
        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(search.this, MainActivity.class));
            }
        });
        btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(search.this, MainActivity.class));
            }
        });

        btn_categorycl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(search.this, categories.class));
            }
        });
        img_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(search.this, categories.class));
            }
        });
        btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(search.this, categories.class));
            }
        });

        // The profile screen gets the user id and the "main" source through the static
        // seeProfileDataHolder, not through intent extras.
        btn_profilecl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perfrences.getUserDetailes(search.this).getId() != null && perfrences.getUserDetailes(search.this).getId() != "") {
                    Intent intent = new Intent(search.this, profileOfUser.class);
                    seeProfileDataHolder.setId(perfrences.getUserDetailes(search.this).getId());

                    seeProfileDataHolder.setResource("main");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(search.this, LoginActivity.class));
                }
            }
        });
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perfrences.getUserDetailes(search.this).getId() != null && perfrences.getUserDetailes(search.this).getId() != "") {
                    Intent intent = new Intent(search.this, profileOfUser.class);
                    seeProfileDataHolder.setId(perfrences.getUserDetailes(search.this).getId());

                    seeProfileDataHolder.setResource("main");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(search.this, LoginActivity.class));
                }
            }
        });
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perfrences.getUserDetailes(search.this).getId() != null && perfrences.getUserDetailes(search.this).getId() != "") {
                    Intent intent = new Intent(search.this, profileOfUser.class);
                    seeProfileDataHolder.setId(perfrences.getUserDetailes(search.this).getId());

                    seeProfileDataHolder.setResource("main");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(search.this, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Stores the filter in FilterHolder, copies each criterion into a JSON body under fixed keys
     * and posts it to the filter search URL. A JSONException thrown while the body is built is
     * swallowed, so the body may be sent with only the keys put before the failure. The response
     * is expected to carry an id list, like a text search.
     */
    public void doFilter(FilterViewModel filterViewModel) {
        FilterHolder.setFilter(filterViewModel);
        String url = allUrl.prosearchWithPost;
        JSONObject jsonbody = new JSONObject();
        try {
            jsonbody.put("hasImage", filterViewModel.isHasImage());
            jsonbody.put("topic", filterViewModel.getTopic());
            jsonbody.put("minCost", filterViewModel.getMinCost());
            jsonbody.put("maxCost", filterViewModel.getMaxCost());
            jsonbody.put("state", filterViewModel.getState());
            jsonbody.put("city", filterViewModel.getCity());
            jsonbody.put("sector", filterViewModel.getSector());
            jsonbody.put("advertisementType", filterViewModel.getAdvertisementType());
            jsonbody.put("costType", filterViewModel.getCostType());
            jsonbody.put("package", filterViewModel.getPackageName());
            jsonbody.put("fatherid", filterViewModel.getFatherid());
            jsonbody.put("language", filterViewModel.getLanguage());
            jsonbody.put("gender", filterViewModel.getGender());
            jsonbody.put("otherLanguage", filterViewModel.getOtherLanguage());
        } catch (Exception ex) {

        }
        isFilter = true;
        new JSONParse(jsonbody, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only a successful result from the filter screen is handled. Paging is reset first, and the
     * list stays hidden until the new response is parsed.
     */
    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILTER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {


                loadMore = false;
                indextOfAdvertismentIds = 0;
                progressBar.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.GONE);

                // The result intent must carry a deleteFilter extra, since equals is called on it
                // directly; "true" drops the filter and reloads the unfiltered listing.
                if (intent.getStringExtra("deleteFilter").equals("true")) {
                    isFilter = false;
                    try {
                        new JSONParse(baseUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {

                    // build the filter body and post it
                    String url = allUrl.prosearchWithPost;
                    JSONObject jsonbody = new JSONObject();
                    try {
                        // Values are copied as the strings the filter screen put in the intent.
                        // Android's JSONObject.put with a null value removes the key, so missing
                        // extras are left out of the body. Here "package" is always the literal
                        // "null".
                        jsonbody.put("hasImage", intent.getStringExtra("HasImage"));
                        jsonbody.put("topic", intent.getStringExtra("Topic"));
                        jsonbody.put("minCost", intent.getStringExtra("minCost"));
                        jsonbody.put("maxCost", intent.getStringExtra("maxCost"));
                        jsonbody.put("state", intent.getStringExtra("State"));
                        jsonbody.put("city", intent.getStringExtra("City"));
                        jsonbody.put("sector", intent.getStringExtra("Sector"));
                        jsonbody.put("advertisementType", intent.getStringExtra("AdvertisementType"));
                        jsonbody.put("costType", intent.getStringExtra("CostType"));
                        jsonbody.put("language", intent.getStringExtra("Language"));
                        jsonbody.put("gender", intent.getStringExtra("gender"));
                        jsonbody.put("otherLanguage", intent.getStringExtra("otherLanguage"));
                        jsonbody.put("package", "null");
                        jsonbody.put("fatherid", intent.getStringExtra("catid"));
                    } catch (Exception ex) {
                    }
                    isFilter = true;

                    new JSONParse(jsonbody, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        }
    }

    /**
     * Runs one request per instance. The constructor sets the mode: a URL alone means a GET
     * through fetchJSON, and a JSONArray or a JSONObject means a POST with that body. Every
     * instance runs on the thread pool, so several can be in flight at once, and each
     * onPostExecute updates the list whenever its own response arrives.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        String url = "";
        JSONObject params = null;
        JSONArray paramsarr = null;

        public JSONParse(String url) {
            this.url = url;
        }

        public JSONParse(JSONArray paramsarr, String url) {
            this.paramsarr = paramsarr;
            this.url = url;
        }

        public JSONParse(JSONObject params, String url) {
            this.params = params;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request starts.
            progressBar.setVisibility(View.VISIBLE);
            img_noConnection.setVisibility(View.GONE);
            // Each request is recorded here, on the UI thread, before it is sent, so networkAvailable
            // can resend it; only one of params and paramsarr is set, depending on the constructor
            // used.
            lastUrlRequest = url;
            lastJsonObjectRequest = params;
            lastparamsarr = paramsarr;

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // Each constructor sets at most one body, so the order of these checks only matters in
            // picking the POST variant.
            if (paramsarr != null) {
                obj = new JsonHandler(search.this);
                return obj.fetchJSONWithBodyRetJsonResponce(paramsarr, url);
            } else if (params != null) {
                obj = new JsonHandler(search.this);
                return obj.fetchJSONWithBodyRetJsonResponce(params, url);
            } else {
                obj = new JsonHandler(search.this);
                return obj.fetchJSON(url);
            }
        }

        /**
         * A null result counts as a connection failure: the request is flagged for resending, the
         * no-connection image is shown and a toast appears. Otherwise both parsers run on every
         * result. Each fails on its own when its key is missing, so one response can drive either
         * path.
         */
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    result = optimizejson(result);
                    try {

                        // This parser's exceptions are swallowed here so that
                        // parsJsonForAdvertisment still runs on responses with no id list.
                        parsJsonForAdvertismentIdList(result);
                    } catch (Exception ex) {

                    }
                    parsJsonForAdvertisment(result);


                } else {
                    refreshOnnetworkAvailable = true;
                    progressBar.setVisibility(View.GONE);
                    img_noConnection.setVisibility(View.VISIBLE);
                    customToast.showerrorInternet(search.this);
                }

            } catch (Exception ex) {
            }
        }

        // flattens doubly nested arrays in the response
        private JSONObject optimizejson(JSONObject result) {
            try {
                if (result.toString().contains("[[")) {

                    String stringObj = result.toString().replace("[[", "[");
                    stringObj = stringObj.replace("]]", "]");
                    result = new JSONObject(stringObj);
                }
            } catch (Exception ex) {

            }
            return result;
        }
    }

    /**
     * Called after each parsed advertisement list. It binds the item click handler to whichever
     * adapter is current and attaches an endless scroll listener that requests the next id batch.
     */
    private void clickListenermAdapter() {
        ((advertisment_recycle_adapter) mAdapter).setOnItemClickListener(new advertisment_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The chosen advertisement's fields go to the detail screen through the static
                // advertisementDetailesHolder, not through intent extras.
                advertismentDetailes advertismentDetailes = ((advertisment_recycle_adapter) mAdapter).getAdvertismentDetailes(position);


                Intent intent = new Intent(search.this, advertisment_detailes.class);
                advertisementDetailesHolder.setId(advertismentDetailes.id);
                advertisementDetailesHolder.setTime(advertismentDetailes.publishDateTime);
                advertisementDetailesHolder.setCostType(advertismentDetailes.costType);
                advertisementDetailesHolder.setHasImage(advertismentDetailes.hasImage);
                advertisementDetailesHolder.setNumberImage(advertismentDetailes.numberImage);
                advertisementDetailesHolder.setPic1(advertismentDetailes.pic1);


                startActivity(intent);
            }
        });


        // The listener watches linearLayoutManager, which must be the manager actually set on the
        // RecyclerView.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list


                if (isDataRecievedForLoadMore) {

                    isDataRecievedForLoadMore = false;
                    loadMore = true;
                    sendIdsToGetAdvertisment(indextOfAdvertismentIds);

                }
            }

        };
        // Adds the scroll listener to RecyclerView
        mRecyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Looks up the entry in costTypeList whose id matches and returns its type. Returns an empty
     * string if there is no match or if any lookup throws.
     */
    private String getCostType(String costTypeId, JSONObject result) {
        try {
            JSONArray jsonArray = result.getJSONArray("costTypeList");
            for (int i = 0; i <= jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("id").equals(costTypeId)) {
                    return jsonObject.getString("type");
                }
            }

        } catch (Exception ex) {

        }

        return "";
    }

    /**
     * Unregisters the receiver registered in onCreate before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    /**
     * Opens the main screen instead of the default back action. Since super is not called, this
     * activity is not finished by the back key.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(search.this, MainActivity.class));
    }

    /**
     * Turns an advertisementList response into items, then either appends them (loadMore) or
     * installs a new adapter. Responses without that key throw at getJSONArray and change nothing.
     */
    private void parsJsonForAdvertisment(JSONObject result) {
        //parse json for advertisment
        try {
            // With 20 items shown, position becomes 19. On the first load mAdapter is still null,
            // the call throws, and position keeps its old value.
            position = mAdapter.getItemCount() - 1;     //total items seen
        } catch (Exception ex) {

        }
        try {
            JSONArray jsonArray = result.getJSONArray("advertisementList");

            // The flag is set as soon as the key is found, before any item is parsed, so a later
            // parse failure still allows another load-more.
            isDataRecievedForLoadMore = true; //  set that data load complite and can loadmore data
            ArrayList<advertismentDetailes> addadItemmList = new ArrayList<advertismentDetailes>();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every field is read with getString, so one item missing a key throws and drops
                // the whole batch through the outer catch.
                advertismentDetailes advertismentDetailes = new advertismentDetailes(
                        jsonObject.getString("id"),
                        jsonObject.getString("topic"),
                        jsonObject.getString("sector"),
                        jsonObject.getString("publishDateTime"),
                        jsonObject.getString("costTypes"),
                        jsonObject.getString("cost"),
                        jsonObject.getString("hasImage"),
                        jsonObject.getString("numberOfImage"),
                        "true",
                        jsonObject.getString("pic1")

                );
                addadItemmList.add(advertismentDetailes);
            }
            // The new items are added to the existing adapter, and the view scrolls back to the
            // item that was last before the append so the user's place is kept.
            if (loadMore) {
                ((advertisment_recycle_adapter) mAdapter).addToAdapter(addadItemmList);
                mAdapter.notifyDataSetChanged();
                // set last visited item
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, mAdapter.getItemCount());
            } else {
                // Any other response replaces the adapter, discarding the items shown before.
                mAdapter = new advertisment_recycle_adapter(search.this, addadItemmList);
                mRecyclerView.setAdapter(mAdapter);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);


            clickListenermAdapter();
        } catch (Exception ex) {

        }
    }

    /**
     * Reads an advertisementIdList response, replaces the stored ids and requests the first batch.
     * A response without the key throws before anything is reset, so advertisement batch responses
     * leave the paging state as it was.
     */
    private void parsJsonForAdvertismentIdList(JSONObject result) {
        try {
            JSONArray jsonArray = result.getJSONArray("advertisementIdList");
            // Only the arrival of an id list ends searchOnProgress; the previous ids and paging
            // index are discarded here, and its first batch replaces the list.
            searchOnProgress = false;
            advertismentIdList = new ArrayList<>();
            indextOfAdvertismentIds = 0;
            loadMore = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each id is read through toString and Long.parseLong, so both numeric and string
                // ids are accepted. A non-numeric id throws and abandons the rest of the list.
                advertismentIdList.add(Long.parseLong(jsonArray.get(i).toString()));
            }


            sendIdsToGetAdvertisment(indextOfAdvertismentIds);
            // With zero ids, sendIdsToGetAdvertisment sends nothing, so the spinner and list are
            // hidden here and no further response will arrive.
            if (advertismentIdList.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                img_noConnection.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The parameter shadows the field of the same name. Callers pass the current field value, and
     * the loop below advances the field itself.
     */
    private void sendIdsToGetAdvertisment(int indextOfAdvertismentIds) {


        // A batch of up to 20 is sent only when the index is 0 or a multiple of 20, the batch
        // stays within 500, and ids remain. Example: with 45 ids, batches go out at index 0, 20
        // and 40 (the last five); after it the index is 45 and nothing more is requested.
        if ((indextOfAdvertismentIds == 0 || indextOfAdvertismentIds % 20 == 0) & indextOfAdvertismentIds + 20 <= 500 & indextOfAdvertismentIds < advertismentIdList.size()) {
            // if can load 20 item


            JSONArray advertismentListBody = new JSONArray();
            // Reading past the end of the list throws IndexOutOfBoundsException, which stops the
            // loop, so the last batch can hold fewer than twenty ids. The cap in the condition
            // allows a batch starting at 480 (480 + 20 = 500) but not one at 500, so at most 500
            // ids are ever requested.
            for (int i = indextOfAdvertismentIds; i < indextOfAdvertismentIds + 20; i++) {
                try {

                    advertismentListBody.put(advertismentIdList.get(i));
                    // This writes the field, not the parameter that shadows it, so the next
                    // onLoadMore resumes after the last id of this batch.
                    this.indextOfAdvertismentIds = i + 1;
                } catch (Exception ex) {
                    break;
                }
            }

            // The batch is posted as a JSONArray. Its response is expected to carry
            // advertisementList, which parsJsonForAdvertisment appends or installs depending on
            // loadMore.
            new JSONParse(advertismentListBody, allUrl.getalladvertisementbyListOfIds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
}
