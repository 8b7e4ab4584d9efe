/*
 * Shows the current user's banners in a scrolling list. onCreate starts the spinner, sets up the
 * RecyclerView and starts a JSONParse task that sends a GET request to a URL built from the stored
 * user id. The task fetches in the background, then on the UI thread flattens the response and
 * hands it to parsForBanner. parsForBanner either fills the list or shows the no-connection image.
 * A button opens new_Banner.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.bannerDetailes;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.wattingPage;
import ir.rennovan.www.recycleAdapter.bannerlist_recycle_adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class bannerList extends AppCompatActivity {

    JsonHandler obj;
    RotateLoading progressBar;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    LinearLayoutManager linearLayoutManager;
    ImageView img_noConnection;
    Button btn_newBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_list);
        btn_newBanner=(Button) findViewById(R.id.btn_newBanner);
        img_noConnection=(ImageView) findViewById(R.id.img_noConnection);
        progressBar=(RotateLoading) findViewById(R.id.rotateloading);
        // The spinner keeps turning until parsForBanner or the null-response branch of
        // onPostExecute hides it.
        progressBar.start();

        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_main);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        // This replaces the manager set a few lines above, so linearLayoutManager is the one the
        // list actually uses.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Keeps up to 5000 off-screen item views cached instead of rebinding them when they scroll
        // back into view.
        mRecyclerView.setItemViewCacheSize(5000);

      // The one-argument constructor leaves params null, so doInBackground takes the GET branch.
      // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting on
      // the serial default executor.
      JSONParse a = new JSONParse(allUrl.GetOneUserBanners+perfrences.getUserDetailes(this).getId());
            a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        btn_newBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(bannerList.this,new_Banner.class));
            }
        });

    }







    private void parsForBanner(JSONObject jb) {
        try {



            // A missing key or a non-array value throws into the catch, which hides the spinner and
            // shows the no-connection image.
            JSONArray jsonArray = jb.getJSONArray("bannersList");
            ArrayList<bannerDetailes> arrayList = new ArrayList<>();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);



                // Every field except "active" has each "null" substring removed, so a JSON null,
                // which getString returns as the text "null", ends up as an empty string. A
                // missing key throws into the catch below.
                arrayList.add(new bannerDetailes(jsonObject.getString("name").replace("null", ""), jsonObject.getString("topic").replace("null", ""), jsonObject.getString("active"), jsonObject.getString("link").replace("null", ""), jsonObject.getString("pic1").replace("null", ""), jsonObject.getString("textShowInGif").replace("null", ""), jsonObject.getString("disc").replace("null", "")));
            }
            // The adapter must exist before clickListenermAdapter runs, because that method casts
            // mAdapter.
            mAdapter = new bannerlist_recycle_adapter(this, arrayList);
            mRecyclerView.setAdapter(mAdapter);
            clickListenermAdapter();

            // On success the list is shown and both the spinner and the no-connection image are
            // hidden.
            mRecyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Must be called only after parsForBanner has set mAdapter, because the cast needs a
     * bannerlist_recycle_adapter.
     */
    public void clickListenermAdapter()
    {


        ((bannerlist_recycle_adapter) mAdapter).setOnItemClickListener(new bannerlist_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
            }
        });
    }


    /**
     * Fetches one JSON object off the UI thread. With params null it sends a GET through
     * fetchJSON, otherwise it posts params through fetchJSONWithBody. The result reaches
     * onPostExecute on the UI thread.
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
            // Shows the spinner and clears the error image before the request starts.
            progressBar.setVisibility(View.VISIBLE);
            img_noConnection.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {


            if (params == null) {
                // obj is the activity's field, so each task overwrites it with a fresh handler.
                obj = new JsonHandler(bannerList.this);
                return obj.fetchJSON(url);
            } else {

                obj = new JsonHandler(bannerList.this);
                return obj.fetchJSONWithBody(params, url);

            }//that mean GET ot POST

        }


        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismisses the shared waiting dialog if it is showing, before the result is handled.
            if (wattingPage.isshow()) wattingPage.dismiswaitting();

            try {
                if (json != null) {

                    json = optimizejson(json);
                    parsForBanner(json);



                } else {

                    // A null result hides the spinner, shows the no-connection image and shows a
                    // network error toast.
                    progressBar.setVisibility(View.GONE);
                    img_noConnection.setVisibility(View.VISIBLE);
                    customToast.showerrorInternet(bannerList.this);
                }


            } catch (Exception c) {


            }
        }

        // flattens doubly nested arrays in the response
        private JSONObject optimizejson(JSONObject json) {
            try {


                // Works on the serialized text, for example {"bannersList":[[{...}]]} becomes
                // {"bannersList":[{...}]}. If the rewritten text does not parse, json is never
                // reassigned and the original object is returned.
                String res = json.toString();
                if (res.contains("[["))
                {
                    res = res.replace("[[", "[").replace("]]", "]");
                    json = new JSONObject(res);
                }
            }

            catch (Exception e){}
            return json;
        }

    }


}
