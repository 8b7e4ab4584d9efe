/*
 * Shows advertisement banners fetched as JSON. onCreate starts a background JSONParse task, and
 * its result is normalised and handed to parsForBanner, which adds one image view per banner and
 * loads each image with Glide. When a fetch returns nothing, a no-connection image is shown and a
 * flag is raised so the next connectivity broadcast repeats the last requested URL once. The
 * network receiver lives from onCreate to onDestroy.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.wattingPage;

import org.json.JSONArray;
import org.json.JSONObject;

public class tablighat extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    RotateLoading progressBar;
    LinearLayout lyt_tabligh_dynamic;
    JsonHandler obj;
    ImageView img_noConnection;
    /**
     * Written by each task before it fetches, so a retry after reconnection reuses whichever URL
     * was requested last.
     */
    String lastUrlRequest = "";
    @Override
    public void networkAvailable() {
        // Retries only after a failed fetch has raised the flag. Lowering the flag first means a
        // burst of connectivity broadcasts triggers one retry, not many.
        if(refreshOnnetworkAvailable){
            refreshOnnetworkAvailable=false;
            if(lastUrlRequest != "")
                new JSONParse(lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void networkUnavailable() {

    }
    private NetworkStateReceiver networkStateReceiver;
    boolean refreshOnnetworkAvailable = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablighat);
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Connectivity broadcasts reach networkAvailable through this receiver; it must be
        // unregistered in onDestroy to avoid leaking the activity.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        progressBar=(RotateLoading)findViewById(R.id.rotateloading);
        progressBar.start();
        img_noConnection = (ImageView)findViewById(R.id.img_noConnection);
        lyt_tabligh_dynamic = (LinearLayout) findViewById(R.id.lyt_tabligh_dynamic);

        // Runs on the thread pool executor instead of the default serial one, so this request does
        // not queue behind other AsyncTasks.
        new JSONParse(allUrl.GetActiveBanners).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkStateReceiver);
    }


    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        JSONObject params=null;
        String url = "";

        public JSONParse(String url) {
            this.url = url;
        }
        public JSONParse(JSONObject params,String url) {
            this.params = params;
            this.url = url;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before each fetch, so a retry hides the no-connection image
            // and shows the spinner again.
            progressBar.setVisibility(View.VISIBLE);
            img_noConnection.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Making HTTP request

            lastUrlRequest = url;
            obj = new JsonHandler(tablighat.this);
            // The result may be null; onPostExecute receives it on the UI thread.
            return  obj.fetchJSON(url);

        }
        @Override
        protected void onPostExecute(JSONObject data) {
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            try
            {
                if (data != null) {
                    data = optimizejson(data);
                    // some resutl ok
                    // then parse data
                    parsForBanner(data);
                } else{
                    // A null result means no data arrived; the flag lets the next connectivity
                    // broadcast repeat the request.
                    refreshOnnetworkAvailable=true;
                    // no result ok then show error toast
                    progressBar.setVisibility(View.GONE);
                    img_noConnection.setVisibility(View.VISIBLE);
                    customToast.showerrorInternet(tablighat.this);
                }
            }catch(Exception e)
            {
            }
        }
        /**
         * If the serialized JSON contains "[[", every "[[" becomes "[" and every "]]" becomes "]",
         * and the text is parsed again; for example {"a":[[1,2]]} becomes {"a":[1,2]}. If the
         * rewritten text does not parse, the original object is returned.
         */
        private  JSONObject optimizejson(JSONObject data){
            JSONObject result = data;
            try
            {
                if(data.toString().contains("[["))
                {
                    String json = data.toString().replace("[[", "[").replace("]]", "]");
                    result = new JSONObject(json);
                }
            }catch(Exception ex){}
            return result;
        }
    }

    /**
     * Adds one clickable image view per entry of "activeBannersList". Parsing stops at the first
     * entry without "name" or "link"; banners added before it stay, and the spinner gives way to
     * the no-connection image.
     */
    private void parsForBanner(JSONObject data)
    {
        try {
            // list object
            JSONArray arr = data.getJSONArray("activeBannersList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject bann = arr.getJSONObject(i);

                bann.getString("name");
                final String bannLink = bann.getString("link");
                // The image address is the banners base URL followed by the entry's name value.
                String imageUrl = allUrl.bannersImage +bann.getString("name");

                final ImageView bannerImg = new ImageView(this);
                // An empty link leaves the banner without a click listener, so it shows but does
                // nothing when tapped.
                if (!bannLink.equals("")) {
                    // add a scheme only when the link has none
                    final String finalLink = bannLink.contains("http://") || bannLink.contains("https://") ? bannLink : "http://" + bannLink;
                    bannerImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(finalLink));
                            startActivity(i);
                        }
                    });
                }
                bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each banner fills the width at a fixed height of 200 pixels, and FIT_XY
                // stretches the image to that box.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
                lp.setMargins(5,5,5,5);
                bannerImg.setLayoutParams(lp);

                lyt_tabligh_dynamic.addView(bannerImg);

                // The image is loaded as a GIF, and the no_image drawable is shown if loading
                // fails.
                Glide.with(this)
                        .load(imageUrl)
                        .asGif()
                        .error(R.drawable.no_image)
                        .into(bannerImg);
            }
            // Reached only when every entry parsed. An empty list ends here too, leaving the
            // layout empty with both indicators hidden.
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);
        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.VISIBLE);
        }

    }
}
