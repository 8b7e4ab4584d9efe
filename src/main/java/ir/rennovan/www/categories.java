/*
 * Browses the category tree one level at a time. Each JSONParse task fetches the children of a
 * category id, with "0" for the root. parsJsonForchildCategoryList shows those children and adds
 * an entry that opens search for the whole category. If the category has no children, it goes
 * straight to search. Tapping an entry pushes its id and name onto catHistory and catNameHistory
 * and loads that level; onBackPressed pops these lists to walk back up. Each task carries the id
 * and name of the level it loads, so the parser can build the search intent.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.EndlessRecyclerViewScrollListener;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.categoryDetailes;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.recycleAdapter.category_recycle_adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class categories extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Static, so one reference is shared by every instance and holds the spinner of the instance
     * created last.
     */
    static RotateLoading progressBar;

    customToast errorToast;

    JsonHandler obj;
    private static String LOG_TAG = "CardViewActivity";
    private NetworkStateReceiver networkStateReceiver;

    ImageView img_noConnection;
    RelativeLayout lyt_subMenu;

    String finalCatId = "";
    ArrayList<advertismentDetailes> dataAdv = new ArrayList<>();
    /**
     * Ids of the opened levels, not counting the root. The last entry is the level currently
     * shown.
     */
    ArrayList<String> catHistory = new ArrayList<>();
    // The names of the same levels, so going back can name the parent level again.
    ArrayList<String> catNameHistory = new ArrayList<>();
    int position = 0;
    String lastUrlRequest = "";
    String lastcatId = "";
    JSONObject lastJsonObjectRequest = null;
    JSONArray lastparamsarr = null;
    boolean refreshOnnetworkAvailable = false;
    int lastpage = 0;
    String selectedCat = "";

    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView mRecyclerViewctg;
    private RecyclerView.Adapter mAdapterctg;
    private RecyclerView.LayoutManager mLayoutManagerctg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        initialize();


    }

    private void initialize() {


        progressBar = (RotateLoading) findViewById(R.id.rotateloading);
        progressBar.start();
        img_noConnection = (ImageView) findViewById(R.id.img_noConnection);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Resetting here makes the first shown level the root, with an empty history.
        catHistory = new ArrayList<>();
        lyt_subMenu = (RelativeLayout) findViewById(R.id.lyt_subMenu);
        mRecyclerViewctg = (RecyclerView) findViewById(R.id.rcl_cat);
        mRecyclerViewctg.setHasFixedSize(true);
        mLayoutManagerctg = new LinearLayoutManager(this);
        mRecyclerViewctg.setLayoutManager(mLayoutManagerctg);
        // Turns off nested scrolling, so the list does not pass its scrolling on to an enclosing
        // scrolling layout.
        mRecyclerViewctg.setNestedScrollingEnabled(false);

        mRecyclerViewctg.setItemViewCacheSize(5000);

        // The root is loaded with "0" appended to the URL and an empty id and name. If the root
        // had no children, search would open with an empty category id and name.
        JSONParse a = new JSONParse(allUrl.getcategories + "0", "", "");
        a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // With one level open, back reloads the root and clears the history. With none open, it
        // leaves the activity. Deeper, it reloads the parent and pops the top: for example,
        // history [12, 40] reloads category 12, with its name from catNameHistory, and leaves [12].
        if (catHistory.size() == 1) {
            JSONParse a = new JSONParse(allUrl.getcategories + "0", "", "");
            a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            catHistory = new ArrayList<>();
            catNameHistory = new ArrayList<>();
        } else if (catHistory.size() == 0)

            super.onBackPressed();


        else if (catHistory.size() >= 2) {
            // The task is started before the removal. It keeps its own copies of the id, name and
            // URL, so this order does not affect the request.
            JSONParse a = new JSONParse(allUrl.getcategories + catHistory.get(catHistory.size() - 2), catHistory.get(catHistory.size() - 2), catNameHistory.get(catNameHistory.size() - 2));
            a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            catHistory.remove(catHistory.size() - 1);
            catNameHistory.remove(catNameHistory.size() - 1);
        }

    }

    public void clickListenermAdapterctg() {
        ((category_recycle_adapter) mAdapterctg).setOnItemClickListener(new category_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                final categoryDetailes categoryDetailes = ((category_recycle_adapter) mAdapterctg).getCategoryDetailes(position);





                // A name with this prefix marks the extra entry that the parser appends. It opens
                // search for that id and passes the name with the prefix and its trailing space
                // removed, so the prefix followed by a category name yields just that name.
                if (categoryDetailes.name.contains("همه ی آگهی های")) {
                    Intent intent = new Intent(categories.this, search.class).putExtra("categoryId", categoryDetailes.id).putExtra("categoryName", categoryDetailes.name.replace("همه ی آگهی های ", ""));
                    startActivity(intent);
                }
                else {
                    // Both histories are pushed together before the load, so they stay the same
                    // length and their last entries describe the level being requested.
                    catHistory.add(categoryDetailes.id);
                    catNameHistory.add(categoryDetailes.name);
                    selectedCat = categoryDetailes.name;
                    JSONParse a = new JSONParse(allUrl.getcategories + categoryDetailes.id, categoryDetailes.id, categoryDetailes.name);
                    a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    private void parsJsonForchildCategoryList(JSONObject jb, String catId, String catName) {
        try {
            JSONArray jsonArray = jb.getJSONArray("categoryList");
            ArrayList<categoryDetailes> arrayList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String parentId = "";
                try {
                    // A missing key leaves parentId empty, which still counts as "not null"
                    // below.
                    parentId = jsonObject.getString("parentId");
                } catch (Exception e) {
                }

                arrayList.add(new categoryDetailes(jsonObject.getString("id"), jsonObject.getString("name"), parentId));
            }

            // a category without children opens the search page directly
            if (arrayList.size() == 0) {
                // finish ends this activity, so the browsing history is dropped once search opens.
                Intent intent = new Intent(categories.this, search.class).putExtra("categoryId", catId).putExtra("categoryName", catName);
                startActivity(intent);
                finish();
                return;
            }
            // If the first child's parentId is anything other than the text "null", one extra
            // entry is appended for the current level. For example, opening category 12 named X,
            // whose children have parentId "12", appends id 12 with the prefix followed by X and
            // an empty parent.
            if (!arrayList.get(0).parent.equals("null"))
                arrayList.add(new categoryDetailes(catId, "همه ی آگهی های " + catName, ""));
            mAdapterctg = new category_recycle_adapter(this, arrayList);
            mRecyclerViewctg.setAdapter(mAdapterctg);
            // The submenu is shown only once a non-empty level has its adapter and items.
            lyt_subMenu.setVisibility(View.VISIBLE);
            clickListenermAdapterctg();
        } catch (Exception e) {

        }


    }


    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {


    }


    /**
     * The id and name are not sent to the server; they are passed to the parser, which uses them
     * to open search or label the extra entry.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String url = "", id = "", name = "";

        JSONObject params = null;

        public JSONParse(String url, String id, String name) {
            this.url = url;
            this.id = id;
            this.name = name;
        }

        public JSONParse(JSONObject params, String url) {
            this.params = params;
            this.url = url;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            img_noConnection.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // With a body set it posts that body, otherwise it sends a GET to the URL.
            if (params != null) {
                obj = new JsonHandler(categories.this);
                return obj.fetchJSONWithBody(params, url);
            } else {
                obj = new JsonHandler(categories.this);
                return obj.fetchJSON(url);
            }

        }


        @Override
        protected void onPostExecute(JSONObject json) {

            // The spinner and error image are hidden before the result is checked, so a null
            // result shows only the toast and keeps the previous list.
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);
            try {
                if (json != null) {

                    json = optimizejson(json);
                    parsJsonForchildCategoryList(json, id, name);

                } else {
                    customToast.showerrorInternet(categories.this);
                }


            } catch (Exception c) {
            }
        }

        // flattens doubly nested arrays in the response
        private JSONObject optimizejson(JSONObject json) {
            try {


                // For example {"categoryList":[[{...}]]} becomes {"categoryList":[{...}]}. If
                // reparsing fails, the original object is returned.
                String res = json.toString();
                if (res.contains("[[")) {
                    res = res.replace("[[", "[").replace("]]", "]");
                    json = new JSONObject(res);
                }
            } catch (Exception e) {
            }
            return json;
        }
    }


}
