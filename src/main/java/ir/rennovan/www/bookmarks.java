/*
 * Lists the advertisements the user has bookmarked. onCreate copies the saved ids from perfrences
 * into a JSONArray and starts a JSONParse task that posts that array to the server. Each task
 * records its URL and body in activity fields. If a response comes back null, the next
 * networkAvailable callback replays the recorded request. A successful response is flattened,
 * parsed into advertismentDetailes and shown. Tapping an item copies its fields into
 * advertisementDetailesHolder and opens advertisment_detailes. The connectivity receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.recycleAdapter.advertisment_recycle_adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class bookmarks extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    JsonHandler obj;
    /**
     * Static, so one reference is shared by every instance of this activity and holds the view of
     * the one created last.
     */
    static RotateLoading progressBar;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    LinearLayoutManager linearLayoutManager;
    ImageView img_noConnection;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set only when a response is null; networkAvailable clears it before retrying, so each
     * failure leads to at most one automatic retry.
     */
    boolean refreshOnnetworkAvailable = false;

    /**
     * These last-request fields are written by each task's doInBackground so that networkAvailable
     * can replay the request.
     */
    String lastUrlRequest = "";
    String lastcatId = "";
    JSONObject lastJsonObjectRequest = null;
    JSONArray lastparamsarr = null;

    @Override
    public void networkAvailable() {
        // A connectivity broadcast triggers a reload only after a failed load. At any other time
        // it is ignored.
        if (refreshOnnetworkAvailable) {
            refreshOnnetworkAvailable = false;

            if (lastparamsarr != null & lastUrlRequest != "") {
                // Replays the request with the same id array and URL that the last task recorded.
                JSONParse a = new JSONParse(lastparamsarr, lastUrlRequest);
                a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            }

        }
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered here so connectivity changes reach this activity as a listener. It must be
        // unregistered in onDestroy, which is done there.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        progressBar = (RotateLoading) findViewById(R.id.rotateloading);
        img_noConnection = (ImageView) findViewById(R.id.img_noConnection);
        progressBar.start();
        mRecyclerView = (RecyclerView) findViewById(R.id.rcl_main);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Keeps up to 5000 off-screen item views cached instead of rebinding them.
        mRecyclerView.setItemViewCacheSize(5000);

        // The saved ids are put one by one into a JSONArray that becomes the POST body. With no
        // saved ids, an empty array is still sent.
        ArrayList<String> markedIds = perfrences.getMarkedAdvertisment(this);
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i <= markedIds.size(); i++)
                jsonArray.put(markedIds.get(i));
        }
        catch (Exception e){}
        // This constructor sets only paramsarr, so doInBackground posts the array through
        // fetchJSONWithBodyRetJsonResponce.
        JSONParse a = new JSONParse(jsonArray, allUrl.getalladvertisementbyListOfIds);
        a.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    private void parsJsonForAdvertisment(JSONObject jb) {
        try {
            // A missing "advertisementList" or any missing field throws into the catch, which
            // hides the spinner and shows an error toast. The no-connection image stays hidden, as
            // onPreExecute left it.
            JSONArray jsonArray = jb.getJSONArray("advertisementList");

            ArrayList<advertismentDetailes> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String costType = jsonObject.getString("costTypes");
                // Each bookmarked item is built with the literal "true" as its ninth argument; the
                // other values come from the response.
                arrayList.add(new advertismentDetailes(jsonObject.getString("id"), jsonObject.getString("topic"),
                        jsonObject.getString("sector"),jsonObject.getString("publishDateTime"),
                        costType,
                        jsonObject.getString("cost"), jsonObject.getString("hasImage"), jsonObject.getString("numberOfImage"), "true",jsonObject.getString("pic1")));
            }
            mAdapter = new advertisment_recycle_adapter(this, arrayList);
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);
            // Attached only after the adapter exists, because the listener casts mAdapter.
            clickListenermAdapter();
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            customToast.showToast("دریافت اطلاعات با خطا مواجه شد.", bookmarks.this, true);
        }

    }

    private void clickListenermAdapter() {
        ((advertisment_recycle_adapter) mAdapter).setOnItemClickListener(new advertisment_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Reads the tapped item back from the adapter by its position.
                advertismentDetailes advertismentDetailes = ((advertisment_recycle_adapter) mAdapter).getAdvertismentDetailes(position);


                Intent intent = new Intent(bookmarks.this, advertisment_detailes.class);
                // The detail screen gets its data only through these static holder setters, since
                // the Intent carries no extras. They must be set before startActivity.
                advertisementDetailesHolder.setId(advertismentDetailes.id);
                advertisementDetailesHolder.setTime(advertismentDetailes.publishDateTime);
                advertisementDetailesHolder.setCostType(advertismentDetailes.costType);
                advertisementDetailesHolder.setHasImage(advertismentDetailes.hasImage);
                advertisementDetailesHolder.setNumberImage(advertismentDetailes.numberImage);
                advertisementDetailesHolder.setPic1(advertismentDetailes.pic1);
                startActivity(intent);

            }
        });
    }

    /**
     * Picks the request by which body is set: the array first, then the object, otherwise a GET.
     * Its only constructor takes the array, so params stays null here.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String url = "";

        JSONObject params = null;
        JSONArray paramsarr = null;

        public JSONParse(JSONArray paramsarr, String url) {
            this.paramsarr = paramsarr;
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
            // Recorded on the background thread before the request runs, so a null result can be
            // replayed later from networkAvailable.
            lastUrlRequest = url;
            lastJsonObjectRequest = params;
            lastparamsarr = paramsarr;
            if (paramsarr != null) {
                obj = new JsonHandler(bookmarks.this);
                return obj.fetchJSONWithBodyRetJsonResponce(paramsarr, url);
            } else if (params != null) {

                obj = new JsonHandler(bookmarks.this);
                return obj.fetchJSONWithBodyRetJsonResponce(params, url);

            } else {
                obj = new JsonHandler(bookmarks.this);
                return obj.fetchJSON(url);
            }//that mean GET ot POST

        }


        @Override
        protected void onPostExecute(JSONObject json) {


            try {
                if (json != null) {

                    json = optimizejson(json);
                    parsJsonForAdvertisment(json);



                } else {

                    // A null response arms the retry in networkAvailable, then hides the spinner,
                    // shows the no-connection image and shows a toast.
                    refreshOnnetworkAvailable = true;
                    progressBar.setVisibility(View.GONE);
                    img_noConnection.setVisibility(View.VISIBLE);
                    customToast.showerrorInternet(bookmarks.this);
                }


            }
            catch (Exception c) {

            }
        }

        // flattens doubly nested arrays in the response
        private JSONObject optimizejson(JSONObject json) {
            try {


                // For example {"advertisementList":[[{...}]]} becomes
                // {"advertisementList":[{...}]}. If reparsing fails, the original object is
                // returned.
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
