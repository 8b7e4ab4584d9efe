/*
 * Shows the stored province's ad list, fetched as JSON, and sends each button to its screen. The
 * list reloads when the stored province changes, and once when the network returns after a failed
 * fetch. The background task records the url it asks for; on a null answer it sets a flag that
 * networkAvailable uses to repeat that request. A parsed answer replaces the adapter, and
 * clickListenermAdapter binds item clicks, copying the chosen ad's fields into
 * advertisementDetailesHolder before opening the details screen. The requests and the adapter
 * share lastUrlRequest, refreshOnnetworkAvailable, loadedState and mAdapter.
 */
package ir.rennovan.www;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.NetworkStateReceiver;
import ir.rennovan.www.other.advertisementDetailesHolder;
import ir.rennovan.www.other.advertismentDetailes;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.seeProfileDataHolder;
import ir.rennovan.www.recycleAdapter.advertisment_recycle_adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Classifieds home: the ads of the stored province, and the way to every other classifieds screen.
 * With no stored province it first asks for one through choose_state.
 */
public class MainActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Request code for choose_state; onActivityResult ignores other codes.
     */
    private static final int STATE_REQUEST_CODE = 1332;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by each successful load. It stays null until the first one, which onResume checks
     * before binding clicks again.
     */
    private RecyclerView.Adapter mAdapter;
    private NetworkStateReceiver networkStateReceiver;
    RotateLoading progressBar;
    ImageView img_noConnection;
    TextView txt_state;
    EditText txt_search;
    Button btn_search, btn_filter, btn_categories, btn_newAdvertisment, btn_profile, btn_tablighat, btn_setting;
    JsonHandler obj;
    /**
     * Set by the worker thread in doInBackground before fetching, so it names the last request
     * even when that request fails.
     */
    String lastUrlRequest = "";
    /**
     * Set when a fetch returns null and cleared by the first networkAvailable, so one drop and
     * return retries only once.
     */
    boolean refreshOnnetworkAvailable = false;
    /**
     * The province whose list was last requested. onResume compares it with the stored one, so a
     * province changed in setting reloads the list.
     */
    String loadedState = null;
    /**
     * True for 2 seconds after a back press.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void networkAvailable() {
        // With the flag down nothing happens, so a network change after a successful load fetches
        // nothing.
        if (refreshOnnetworkAvailable) {
            refreshOnnetworkAvailable = false;
            // Skips the retry when no request has been made yet.
            if (lastUrlRequest != "")
                new JSONParse(lastUrlRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        img_noConnection = (ImageView) findViewById(R.id.img_noConnection);
        progressBar = (RotateLoading) findViewById(R.id.rotateloading);
        // The spinner runs from the start; JSONParse only toggles its visibility.
        progressBar.start();
        txt_state = (TextView) findViewById(R.id.main_txt_state);
        txt_search = (EditText) findViewById(R.id.main_txt_search);
        btn_search = (Button) findViewById(R.id.main_btn_search);
        btn_filter = (Button) findViewById(R.id.main_btn_filter);
        btn_categories = (Button) findViewById(R.id.main_btn_categories);
        btn_newAdvertisment = (Button) findViewById(R.id.main_btn_newAdvertisment);
        btn_profile = (Button) findViewById(R.id.main_btn_profile);
        btn_tablighat = (Button) findViewById(R.id.main_btn_tablighat);
        btn_setting = (Button) findViewById(R.id.main_btn_setting);

        mRecyclerView = (RecyclerView) findViewById(R.id.main_rcl_advertisment);
        // Up to 5000 off-screen rows are kept in the view cache, so scrolling back does not rebind
        // them.
        mRecyclerView.setItemViewCacheSize(5000);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered for connectivity broadcasts, with this activity added as the receiver's
        // listener.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        initializeClick();

        // The first time there is no province yet: choose_state in "main" mode cannot be left
        // without picking one, and the list loads in onActivityResult.
        if (perfrences.getState(MainActivity.this) == null) {
            // No spinner while choose_state is open, since nothing is loading.
            progressBar.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(MainActivity.this, choose_state.class);
            intent.putExtra("type", "main");
            startActivityForResult(intent, STATE_REQUEST_CODE);
        } else {
            loadAdvertisments();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent reloads the list whenever a province is stored, even an unchanged one.
        if (perfrences.getState(MainActivity.this) != null)
            loadAdvertisments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String state = perfrences.getState(MainActivity.this);
        // Trace: after onCreate has loaded province X, loadedState is X and the first onResume
        // does not fetch again; after setting stores Y, Y differs from X and the list reloads.
        if (state != null && !state.equals(loadedState)) {
            loadAdvertisments();
        } else if (mAdapter != null) {
            // The adapter's click listener is static and other screens set their own, so it is
            // bound again to this list.
            clickListenermAdapter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STATE_REQUEST_CODE) {
            // A cancelled choice stores nothing and loads nothing, and the spinner stays hidden.
            if (resultCode == Activity.RESULT_OK) {
                perfrences.setState(MainActivity.this, data.getStringExtra("state"));
                loadAdvertisments();
            }
        }
    }

    private void loadAdvertisments() {
        // Recorded before the request is sent, so onResume does not start the same load again
        // while it runs.
        loadedState = perfrences.getState(MainActivity.this);
        txt_state.setText(getString(R.string.main_title) + " " + loadedState);
        new JSONParse(allUrl.getAllAdverisments(MainActivity.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isLogedIn() {
        String id = perfrences.getUserDetailes(MainActivity.this).getId();
        // The empty-string profile stored on a failed login counts as logged out here.
        return id != null && !id.equals("");
    }

    private void initializeClick() {
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank query opens nothing and marks the field with an error.
                String query = txt_search.getText().toString().trim();
                if (query.equals("")) {
                    txt_search.setError(getString(R.string.error_field_required));
                } else {
                    Intent intent = new Intent(MainActivity.this, search.class);
                    intent.putExtra("search", query);
                    startActivity(intent);
                }
            }
        });
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, search.class);
                intent.putExtra("filter", "true");
                startActivity(intent);
            }
        });
        btn_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, categories.class));
            }
        });
        btn_newAdvertisment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogedIn()) {
                    startActivity(new Intent(MainActivity.this, new_advertisment.class));
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogedIn()) {
                    // The help tour is shown until it has been seen once; it leads to the profile.
                    if (perfrences.getHelpprofile(MainActivity.this) == null) {
                        startActivity(new Intent(MainActivity.this, profileHelp.class));
                    } else {
                        // The profile screen gets the id and the "main" source through
                        // seeProfileDataHolder; the intent carries no extras.
                        seeProfileDataHolder.setId(perfrences.getUserDetailes(MainActivity.this).getId());
                        seeProfileDataHolder.setResource("main");
                        startActivity(new Intent(MainActivity.this, profileOfUser.class));
                    }
                } else {
                    // The sign-in help works the same way: shown until seen, otherwise
                    // LoginActivity opens directly.
                    if (perfrences.getHelpSignInList(MainActivity.this) == null) {
                        startActivity(new Intent(MainActivity.this, signInHelp.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                }
            }
        });
        btn_tablighat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, tablighat.class));
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, setting.class));
            }
        });
    }

    /**
     * The first press only warns; a second press within 2 seconds closes every screen of the app.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }
        doubleBackToExitPressedOnce = true;
        customToast.showexitDuplicate(MainActivity.this);
        // The Handler posts to this thread's looper, so the reset runs on the UI thread after 2000
        // ms, and a later press starts again with a warning.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        String url = "";

        public JSONParse(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each request shows the spinner and hides the no-connection image left by an earlier
            // failure.
            progressBar.setVisibility(View.VISIBLE);
            img_noConnection.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs on the worker thread; networkAvailable reads this value later to repeat the
            // request.
            lastUrlRequest = url;
            obj = new JsonHandler(MainActivity.this);
            return obj.fetchJSON(url);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result != null) {
                    result = optimizejson(result);
                    parsJsonForAdvertisment(result);
                } else {
                    // No answer: the list is loaded again once the network comes back.
                    refreshOnnetworkAvailable = true;
                    progressBar.setVisibility(View.GONE);
                    img_noConnection.setVisibility(View.VISIBLE);
                    customToast.showerrorInternet(MainActivity.this);
                }
            } catch (Exception ex) {
            }
        }

        // flattens doubly nested arrays in the response
        private JSONObject optimizejson(JSONObject result) {
            try {
                // Example: {"a":[[1,2]]} is read again as {"a":[1,2]}; text that no longer parses
                // keeps the original object.
                if (result.toString().contains("[[")) {
                    String stringObj = result.toString().replace("[[", "[").replace("]]", "]");
                    result = new JSONObject(stringObj);
                }
            } catch (Exception ex) {

            }
            return result;
        }
    }

    private void parsJsonForAdvertisment(JSONObject result) {
        try {
            // Every item needs all these keys. One missing key throws, and the catch leaves the
            // old list and the spinner as they were.
            JSONArray jsonArray = result.getJSONArray("advertisementList");
            ArrayList<advertismentDetailes> addadItemmList = new ArrayList<advertismentDetailes>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                addadItemmList.add(new advertismentDetailes(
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
                ));
            }
            // Each load makes a new adapter, so its click listener is set again below.
            mAdapter = new advertisment_recycle_adapter(MainActivity.this, addadItemmList);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            img_noConnection.setVisibility(View.GONE);
            clickListenermAdapter();
        } catch (Exception ex) {

        }
    }

    private void clickListenermAdapter() {
        ((advertisment_recycle_adapter) mAdapter).setOnItemClickListener(new advertisment_recycle_adapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes the list held by the current adapter.
                advertismentDetailes advertismentDetailes = ((advertisment_recycle_adapter) mAdapter).getAdvertismentDetailes(position);

                Intent intent = new Intent(MainActivity.this, advertisment_detailes.class);
                // The details screen gets the ad's fields through advertisementDetailesHolder, not
                // through intent extras.
                advertisementDetailesHolder.setId(advertismentDetailes.id);
                // Only id, publish time, cost type, image flag, image count and first picture are
                // handed over; topic, sector and cost are not.
                advertisementDetailesHolder.setTime(advertismentDetailes.publishDateTime);
                advertisementDetailesHolder.setCostType(advertismentDetailes.costType);
                advertisementDetailesHolder.setHasImage(advertismentDetailes.hasImage);
                advertisementDetailesHolder.setNumberImage(advertismentDetailes.numberImage);
                advertisementDetailesHolder.setPic1(advertismentDetailes.pic1);

                startActivity(intent);
            }
        });
    }
}
