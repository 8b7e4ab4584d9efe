/*
 * Checks a registration code typed by the user against the one passed in the launching intent,
 * then runs a chain of JSON requests that ends in a logged-in session. onCreate reads the code,
 * id, mobile and password extras and starts a two-minute countdown, after which the resend button
 * appears. A matching code posts to the activation endpoint. Every response returns to the inner
 * AsyncTask, whose onPostExecute runs three checks in turn: "status"/"success" keys start account
 * creation and the token request, "access_token" starts the user-login post, and a "user" array
 * stores the profile and opens the main or login screen.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.rennovan.www.Holder.JsonHolder;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.wattingPage;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class insertActivationCode extends AppCompatActivity {
    Button btn_checkCode;
    Button btn_resendCode;
    EditText txt_activeCode;
    TextView txt_timer;

    /**
     * Launch extras; they stay null when the intent has none, and a null registerCode makes every
     * typed code fail the equals check below.
     */
    String registerCode;
    String id;
    String mobile;
    String password;

    Animation animSlideDown;
    Animation animSlideUp;

    JsonHandler obj;

    /**
     * Last access token read by gettoken; it starts empty and is reused by checkForId when it
     * saves the profile, so an earlier response in the chain must set it.
     */
    String token = "";

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inert_activation_code);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                registerCode = extras.getString("code");
                id = extras.getString("id");
                mobile = extras.getString("mobile");
                password = extras.getString("password");
            } catch (Exception e) {
            }
        }

        animSlideDown = AnimationUtils.loadAnimation(this, R.anim.sliddown);
        animSlideUp = AnimationUtils.loadAnimation(this, R.anim.slidup);

        btn_checkCode = (Button) findViewById(R.id.btn_checkCode);
        btn_resendCode = (Button) findViewById(R.id.btn_resendCode);

        txt_activeCode = (EditText) findViewById(R.id.txt_activeCode);
        txt_timer = (TextView) findViewById(R.id.txt_timer);

        // Counts down 120000 ms in 1000 ms ticks. The label shows whole minutes and the leftover
        // seconds, so 95000 ms left reads 1:35 and 65000 ms reads 1:5, because seconds are not
        // zero-padded.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {

                String timer = "درخواست مجدد کد (" + TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        + ":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60 + ")";
                txt_timer.setText(timer);
            }

            public void onFinish() {
                // The label slides up and turns INVISIBLE at once, then GONE after 500 ms, so the
                // animation plays before its space collapses.
                txt_timer.startAnimation(animSlideUp);
                txt_timer.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txt_timer.setVisibility(View.GONE);
                    }
                }, 500);

                Handler mHandler = new Handler();

                // The resend button only becomes visible once the countdown has run out.
                btn_resendCode.startAnimation(animSlideDown);
                btn_resendCode.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                    }
                }, 500);

                mHandler = new Handler();
            }
        };
        countDownTimer.start();

        btn_resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend goes back to the previous screen; no request is sent from here.
                onBackPressed();
            }
        });

        btn_checkCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activationCode = txt_activeCode.getText().toString();
                // The comparison is local, against the code from the extras; only a match contacts
                // the server, otherwise an error toast shows.
                if (activationCode.equals(registerCode)) {

                    JSONObject jsonParm = new JSONObject();
                    try{
                        jsonParm.put("code", activationCode);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // The path is the base URL followed by id and mobile, e.g. id "7" and mobile
                    // "m" give base + "7/m".
                    String url = allUrl.UpdateActivationFieldWithMobile+id+"/"+mobile;
                    // THREAD_POOL_EXECUTOR lets this task run alongside the follow-up tasks its
                    // own onPostExecute may start, rather than queuing them on the serial default
                    // executor.
                    new JSONParse(jsonParm, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    customToast.showerrorActivationCode(insertActivationCode.this);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from touching views after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Posts the JSON held by JsonHolder to the account-creation URL; its response re-enters the
     * same onPostExecute checks.
     */
    private void sendToAsanWeb() {
        JSONObject mjsonParams = JsonHolder.getItem();
        String url = allUrl.asanWebCreateUser;
        new JSONParse(mjsonParams, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One instance per request. Each keeps its own body and URL, and its result decides which
     * request, if any, comes next.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {

        JSONObject params = null;
        String url = "";
        private ProgressDialog pDialog;
        boolean login = false;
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
            // The waiting page is shown only if it is not already up, so chained requests share
            // one indicator.
            if(!wattingPage.isshow()){
                wattingPage.showwaitting(insertActivationCode.this);
            }
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            // With a body, a URL containing "tadbirtoken" uses the login-form post and any other
            // URL uses the plain body post. With no body, the URL alone is fetched.
            if (params != null && !url.contains("tadbirtoken")) {
                obj = new JsonHandler(insertActivationCode.this);
                return obj.fetchJSONWithBodyRetJsonResponce(params, url);
            } else if (params != null && url.contains("tadbirtoken")) {
                obj = new JsonHandler(insertActivationCode.this);
                return obj.fetchJSONWithBodyRetJsonResponceForLogin(params, url);
            } else {
                obj = new JsonHandler(insertActivationCode.this);
                return obj.fetchJSON(url);
            }
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            // A null result ends the chain with no message. Each check has its own try, so a
            // missing key in one does not skip the next.
            if (json != null) {
                try {
                    json = optimizejson(json);
                    try {
                        checkForStatus(json);
                    } catch (Exception e) {

                    }
                    try {
                        gettoken(json);
                    } catch (Exception e) {

                    }
                    checkForId(json);
                }
                catch (Exception e){

                }
            }
        }

        /**
         * Handles two independent keys. A "status" equal to "success" confirms activation and
         * starts account creation. A "success" key starts the password-grant token request with
         * the mobile and password from the extras.
         */
        private void checkForStatus(JSONObject json) {

            try {
                if (json.getString("status").equals("success")) {
                    customToast.showAcceptRegCode(insertActivationCode.this);

                    sendToAsanWeb();
                }
            } catch (Exception e) {
                e.getMessage();
            }

            try {
                // getBoolean throws when the key is missing or not boolean, so the token request
                // goes out only for responses that carry this key, with either value.
                Boolean success = json.getBoolean("success");

                if (success || !success) {
                    JSONObject mjsonParams = new JSONObject();
                    try {
                        mjsonParams.put("Content-Type", "application/x-www-form-urlencoded");
                        // Form fields for a password grant; the username is the mobile number.
                        mjsonParams.put("username", mobile);
                        mjsonParams.put("password", password);
                        mjsonParams.put("grant_type", "password");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = allUrl.postUserForLoginToGetToken;
                    new JSONParse(mjsonParams, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        /**
         * A missing "access_token" throws JSONException. The token then keeps its earlier value
         * and nothing else happens.
         */
        private void gettoken(JSONObject json) {

            try {
                token = json.getString("access_token");

                // A non-empty token starts the user-login post. An empty one wipes the stored
                // profile and opens the login screen, returning before the token is saved.
                if (!token.equals("")) {

                    JSONObject mjsonParams = new JSONObject();
                    mjsonParams.put("password", password);
                    mjsonParams.put("mobile", mobile);

                    String url = allUrl.getuserloginWithPost;
                    new JSONParse(mjsonParams, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    perfrences.setUserDetailes(insertActivationCode.this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));

                    startActivity(new Intent(insertActivationCode.this, LoginActivity.class));
                    finish();
                    return;
                }

                // Saves id "0" with the new token, taking mobile and password from the stored
                // profile rather than the extras; checkForId later overwrites this with the real
                // id.
                perfrences.setUserDetailesIdToken(insertActivationCode.this, new UserProfile("0", token, perfrences.getUserDetailes(insertActivationCode.this).getMobile(), perfrences.getUserDetailes(insertActivationCode.this).getPassword()));
            } catch (JSONException e) {

            }
        }

        /**
         * Expects a "user" array whose first element has an "id"; any other response throws and is
         * ignored. Id "0" clears the profile and opens the login screen. Any other id is saved
         * with the current token, mobile and password, and the main screen opens.
         */
        private void checkForId(JSONObject json) {
            try {
                JSONObject ob = json.getJSONArray("user").getJSONObject(0);


                if (ob.getString("id").equals("0")) {
                    perfrences.setUserDetailes(insertActivationCode.this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
                    startActivity(new Intent(insertActivationCode.this, LoginActivity.class));
                    finish();
                } else {
                    perfrences.setUserDetailes(insertActivationCode.this, new UserProfile(ob.getString("id"), token, mobile, password));
                    customToast.showlogin(insertActivationCode.this);
                    startActivity(new Intent(insertActivationCode.this,  MainActivity.class));
                    finish();
                }
            } catch (Exception e) {

            }
        }

        /**
         * Flattens doubly nested arrays by text replacement, e.g. {"user":[[{"id":"5"}]]} becomes
         * {"user":[{"id":"5"}]}, so checkForId can read user[0]. It replaces every "[[" and "]]"
         * in the text, string values included. If reparsing fails, the original object is
         * returned.
         */
        private JSONObject optimizejson(JSONObject json) {
            try {
                if (json.toString().contains("[[")) {
                    String fix = json.toString().replace("[[", "[").replace("]]", "]");
                    json = new JSONObject(fix);
                }
            } catch (Exception e) {

            }
            return json;
        }
    }
}
