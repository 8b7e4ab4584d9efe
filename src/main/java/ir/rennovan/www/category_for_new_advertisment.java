/*
 * Lets the user pick a category for a new advertisement by walking down a category tree loaded
 * from the server one level at a time. Each load runs as a JSONParse task on the thread pool. Its
 * result is flattened by optimizejson, and any fatherCategoryList replaces the shown list. A
 * childCategoryList then either replaces the list again or, when empty, ends the activity with the
 * chosen name, id and selectedCat as the result. Tapping a row loads that category's children,
 * pull-to-refresh reloads the top level, and only the most recently started task applies its
 * result.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.categoryDetailes;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.wattingPage;
import ir.rennovan.www.recycleAdapter.category_recycle_adapter;

import java.util.ArrayList;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class category_for_new_advertisment extends AppCompatActivity implements WaveSwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    JsonHandler obj;
    ArrayList<categoryDetailes> data = new ArrayList<>();
    /**
     * Extra returned with the final choice. The tap handler sets it only for ids 18 to 24, so a
     * tap on any other id keeps the value chosen at a higher level.
     */
    String selectedCat = "";
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;

    customToast errorToast;
    // The request started last; an earlier one that answers after it is ignored.
    JSONParse lastRequest;

    private static String LOG_TAG = "CardViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_for_new_advertisment);
        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.main_swipe);
        // The activity itself handles pull-to-refresh through onRefresh.
        mWaveSwipeRefreshLayout.setOnRefreshListener(this);
        mWaveSwipeRefreshLayout.setWaveColor(0xffffc400);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_cat);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Keeps up to 5000 off-screen item views cached so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(5000);
        // First load: top-level categories, with empty id and name since no category has been
        // tapped yet.
        new JSONParse(allUrl.getfathercategories, "", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Attaches the tap handler to the current adapter. Each parse step builds a new adapter, so
     * this must run after every mAdapter assignment or taps on the new list do nothing; it also
     * assumes mAdapter is a category_recycle_adapter.
     */
    public void clickListenermAdapterctg() {
        ((category_recycle_adapter) mAdapter).setOnItemClickListener(new category_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                categoryDetailes category = ((category_recycle_adapter) mAdapter).getCategoryDetailes(position);

                // Sets the returned tag from the tapped id. For example, tapping id 18 sets
                // "stone"; a later tap on a child with id 30 matches nothing below, so "stone" is
                // still sent with the final choice.
                switch (category.id) {
                    case "18":
                        selectedCat = "stone";
                        break;
                    case "19":
                        selectedCat = "cope";

                        break;
                }


                // Ids 20 to 24 clear any tag set at an earlier level.
                if (category.id.equals("20")) {
                    selectedCat = "";
                }
                if (category.id.equals("21")) {
                    selectedCat = "";
                }
                if (category.id.equals("22")) {
                    selectedCat = "";
                }
                if (category.id.equals("23")) {
                    selectedCat = "";
                }
                if (category.id.equals("24")) {
                    selectedCat = "";
                }

                // Loads the tapped category's children; its id and name ride along so they can be
                // returned if the list comes back empty.
                new JSONParse(allUrl.getCategoryWithParentId + category.id, category.id, category.name).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            }
        });
    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        JSONObject params = null;
        String url = "";
        String id = "";
        String name = "";

        public JSONParse(String url, String id, String name) {
            this.url = url;
            this.id = id;
            this.name = name;
        }


        public JSONParse(JSONObject params, String url) {
            this.params = params;
            this.url = url;
        }

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the shared waiting page only if it is not already up, so overlapping requests
            // share one page.
            if (!wattingPage.isshow()) {
                wattingPage.showwaitting(category_for_new_advertisment.this);
            }
            // Runs on the UI thread when the task is started, before any background work, so a tap
            // made afterwards supersedes this task.
            lastRequest = this;
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Getting JSON from URL
            if (params != null) {
                obj = new JsonHandler(category_for_new_advertisment.this);
                return obj.fetchJSONWithBody(params, url);
            }
            obj = new JsonHandler(category_for_new_advertisment.this);

            return obj.fetchJSON(url);
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // A superseded task returns here without touching the waiting page, leaving it for the
            // newest task to dismiss.
            if (this != lastRequest) {
                return;
            }
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            try {
                if (json != null) {
                    json = optimizejson(json);
                    // A top-level list, if present, is shown first; the child list is then checked
                    // on the same response.
                    try {
                        parsJsonForfatherCategoryList(json);
                    } catch (Exception ex) {

                    }
                    parsJsonForchildCategoryList(json, id, name);

                } else {
                    // A null result shows the internet error toast and leaves the current list
                    // unchanged.
                    errorToast.showerrorInternet(category_for_new_advertisment.this);
                }

            } catch (Exception e) {

            }
        }
    }

    // flattens doubly nested arrays in the server response
    private JSONObject optimizejson(JSONObject json) {
        // Works on the text form: for example {"a":[[1,2]]} becomes {"a":[1,2]}. If reparsing
        // fails, the original object is returned unchanged.
        try {
            if (json.toString().contains("[["))
                json = new JSONObject(json.toString().replace("[[", "[").replace("]]", "]"));
        } catch (Exception e) {

        }
        return json;
    }

    private void parsJsonForfatherCategoryList(JSONObject object) {
        try {
            JSONArray dataJsonArr;
            // A missing array, or any missing field other than parentId, throws to the outer catch
            // and leaves the old list and adapter in place.
            dataJsonArr = object.getJSONArray("fatherCategoryList");
            ArrayList<categoryDetailes> categoryList = new ArrayList<>();
            for (int i = 0; i < dataJsonArr.length(); i++) {

                JSONObject c = null;
                c = dataJsonArr.getJSONObject(i);
                String parentId = "";
                try {
                    // parentId is optional and defaults to the empty string.
                    parentId = c.getString("parentId");
                } catch (Exception e) {

                }
                categoryDetailes categoryDetailes = new categoryDetailes(c.getString("id"),
                        c.getString("name")
                        , parentId);
                categoryList.add(categoryDetailes);
            }
            // A new adapter replaces the old one, which is why the tap handler is attached again
            // right after.
            mAdapter = new category_recycle_adapter(this, categoryList);
            mRecyclerView.setAdapter(mAdapter);
            clickListenermAdapterctg();

        } catch (Exception e) {


        }

    }

    private void parsJsonForchildCategoryList(JSONObject object, String id, String name) {
        try {
            JSONArray dataJsonArr;

            // Without a childCategoryList key this throws and is swallowed, so a top-level
            // response leaves the screen as the father parse set it.
            dataJsonArr = object.getJSONArray("childCategoryList");

            ArrayList<categoryDetailes> categoryList = new ArrayList<>();
            for (int i = 0; i < dataJsonArr.length(); i++) {

                JSONObject c = null;
                c = dataJsonArr.getJSONObject(i);
                String parentId = "";
                try {
                    parentId = c.getString("parentId");
                } catch (Exception e) {

                }
                categoryDetailes categoryDetailes = new categoryDetailes(c.getString("id"),
                        c.getString("name")
                        , parentId);
                categoryList.add(categoryDetailes);
            }
            // a category without children is the final choice
            if (categoryList.size() == 0) {
                // Returned extras: category holds the name, categoryid the id, and selectedCat the
                // tag from the tap handler.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("category", name);
                returnIntent.putExtra("categoryid", id);
                returnIntent.putExtra("selectedCat", selectedCat);



                setResult(Activity.RESULT_OK, returnIntent);
                category_for_new_advertisment.this.finish();

            } else {

                mAdapter = new category_recycle_adapter(this, categoryList);
                mRecyclerView.setAdapter(mAdapter);
                clickListenermAdapterctg();
            }

        } catch (Exception e) {

        }

    }


    @Override
    public void onRefresh() {


        // Posts to the calling thread's looper: after 1000 ms the refresh indicator is stopped and
        // the top-level categories are fetched again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaveSwipeRefreshLayout.setRefreshing(false);
                new JSONParse(allUrl.getfathercategories, "", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }, 1000);


    }
}
