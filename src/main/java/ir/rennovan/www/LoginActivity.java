/*
 * Runs three requests from one screen and reads each answer by its url. Logging in takes two
 * steps: a form post for an access token, whose handler then posts the mobile and password as JSON
 * and reads the user id; an id other than "0" stores the profile and opens MainActivity. Sign-up
 * posts mobile, password and email, then passes the returned code and id to insertActivationCode.
 * Forgot password sends a GET with the mobile appended to its url. The fields mobile, password,
 * email and token carry each click's input into these later handlers, so a new click overwrites
 * what a running chain will use.
 */
package ir.rennovan.www;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.rennovan.www.Holder.JsonHolder;
import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.UserProfile;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.wattingPage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with mobile and password, sign up (then insertActivationCode checks the SMS code), and
 * ask for a new password. Extra "signupshow" true opens the sign-up form first.
 */
public class LoginActivity extends AppCompatActivity {
    LinearLayout lyt_login, lyt_signup;
    EditText txt_mobile, txt_password;
    EditText txt_signupMobile, txt_signupPassword, txt_signupEmail;
    Button btn_login, btn_signup;
    TextView txt_forgot, txt_gotoSignup, txt_gotoLogin;

    /**
     * Set anew by each task's doInBackground, so it holds only the latest task's handler.
     */
    JsonHandler obj;

    /**
     * Written by the login and sign-up clicks and read later by gettoken, checkForId and
     * checkSignUp on the UI thread, so they hold the values of the most recent click.
     */
    String mobile = "";
    String password = "";
    String email = "";
    /**
     * Filled from the token answer by gettoken and saved in the profile by checkForId; it stays
     * the empty string until a token arrives.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        lyt_login = (LinearLayout) findViewById(R.id.login_lyt_login);
        lyt_signup = (LinearLayout) findViewById(R.id.login_lyt_signup);
        txt_mobile = (EditText) findViewById(R.id.login_txt_mobile);
        txt_password = (EditText) findViewById(R.id.login_txt_password);
        txt_signupMobile = (EditText) findViewById(R.id.login_txt_signupMobile);
        txt_signupPassword = (EditText) findViewById(R.id.login_txt_signupPassword);
        txt_signupEmail = (EditText) findViewById(R.id.login_txt_signupEmail);
        btn_login = (Button) findViewById(R.id.login_btn_login);
        btn_signup = (Button) findViewById(R.id.login_btn_signup);
        txt_forgot = (TextView) findViewById(R.id.login_txt_forgot);
        txt_gotoSignup = (TextView) findViewById(R.id.login_txt_gotoSignup);
        txt_gotoLogin = (TextView) findViewById(R.id.login_txt_gotoLogin);

        // With no extra, getBooleanExtra gives false, so the login form shows.
        if (getIntent().getBooleanExtra("signupshow", false)) {
            showSignup(true);
        } else {
            showSignup(false);
        }

        txt_gotoSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignup(true);
            }
        });
        txt_gotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignup(false);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-short-circuit | calls isEmpty on both fields, so each empty one gets its
                // error mark, not only the first.
                if (isEmpty(txt_mobile) | isEmpty(txt_password))
                    return;
                mobile = txt_mobile.getText().toString().trim();
                password = txt_password.getText().toString().trim();

                JSONObject mjsonParams = new JSONObject();
                try {
                    // When the url contains "tadbirtoken", doInBackground posts this object as a
                    // form, and that poster sends this key's value as the Content-Type header
                    // instead of as a field. The body then holds only username, password and
                    // grant_type, e.g. a password "a b" goes as password=a+b.
                    mjsonParams.put("Content-Type", "application/x-www-form-urlencoded");
                    mjsonParams.put("username", mobile);
                    mjsonParams.put("password", password);
                    mjsonParams.put("grant_type", "password");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of
                // waiting in the default serial queue.
                new JSONParse(mjsonParams, allUrl.postUserForLoginToGetToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are checked, so each empty one is marked.
                if (isEmpty(txt_signupMobile) | isEmpty(txt_signupEmail) | isEmpty(txt_signupPassword))
                    return;
                mobile = txt_signupMobile.getText().toString().trim();
                password = txt_signupPassword.getText().toString().trim();
                email = txt_signupEmail.getText().toString().trim();

                JSONObject mjsonParams = new JSONObject();
                try {
                    mjsonParams.put("mobile", mobile);
                    mjsonParams.put("password", password);
                    mjsonParams.put("email", email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The answer goes to checkSignUp, which onPostExecute picks by an exact match of
                // this url.
                new JSONParse(mjsonParams, allUrl.postUserForSignUp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        txt_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password goes by SMS to the mobile typed in the login form.
                if (isEmpty(txt_mobile))
                    return;
                new JSONParse(allUrl.forgotPassword + txt_mobile.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * After each call exactly one of the two forms is visible; the inputs of the hidden one keep
     * their text.
     */
    private void showSignup(boolean signup) {
        if (signup) {
            lyt_login.setVisibility(View.GONE);
            lyt_signup.setVisibility(View.VISIBLE);
        } else {
            lyt_signup.setVisibility(View.GONE);
            lyt_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whitespace-only input counts as empty. The field's error mark is set here as a side effect,
     * so callers only return.
     */
    private boolean isEmpty(EditText editText) {
        if (editText.getText().toString().trim().equals("")) {
            editText.setError(getString(R.string.error_field_required));
            return true;
        }
        return false;
    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {

        /**
         * A null params means a plain GET; a set one means a POST whose encoding doInBackground
         * picks.
         */
        JSONObject params = null;
        String url = "";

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
            // The dialog is shown only when wattingPage reports none up, so a chained request does
            // not open a second one.
            if (!wattingPage.isshow()) {
                wattingPage.showwaitting(LoginActivity.this);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // A url containing "tadbirtoken" is the token request and goes as a URL-encoded form;
            // other posts go as JSON, and a null params goes as a GET.
            if (params != null && !url.contains("tadbirtoken")) {
                obj = new JsonHandler(LoginActivity.this);
                return obj.fetchJSONWithBodyRetJsonResponce(params, url);
            } else if (params != null && url.contains("tadbirtoken")) {
                obj = new JsonHandler(LoginActivity.this);
                return obj.fetchJSONWithBodyRetJsonResponceForLogin(params, url);
            } else {
                obj = new JsonHandler(LoginActivity.this);
                return obj.fetchJSON(url);
            }
        }

        /**
         * Each answer is read by the step that asked for it: sign-up and forgot password both
         * answer with "status", so the handlers are chosen by the url.
         */
        @Override
        protected void onPostExecute(JSONObject json) {
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            // null means the request failed or the body was not a JSON object; no step handler
            // runs then.
            if (json == null) {
                customToast.showerrorInternet(LoginActivity.this);
                return;
            }
            json = optimizejson(json);
            // The "tadbirtoken" test comes first. Login and sign-up need an exact url, and forgot
            // password matches by prefix because the mobile is appended to its url.
            if (url.contains("tadbirtoken")) {
                gettoken(json);
            } else if (url.equals(allUrl.getuserloginWithPost)) {
                checkForId(json);
            } else if (url.equals(allUrl.postUserForSignUp)) {
                checkSignUp(json);
            } else if (url.startsWith(allUrl.forgotPassword)) {
                checkForgotPassword(json);
            }
        }

        private void gettoken(JSONObject json) {
            // An answer without access_token, or with an empty one, fails the login.
            token = json.optString("access_token", "");
            if (!token.equals("")) {
                JSONObject mjsonParams = new JSONObject();
                try {
                    mjsonParams.put("password", password);
                    mjsonParams.put("mobile", mobile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The second login step: its answer comes back to onPostExecute and goes to
                // checkForId. The waiting dialog was just dismissed, so this task's onPreExecute
                // shows it again.
                new JSONParse(mjsonParams, allUrl.getuserloginWithPost).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Stores a profile of empty strings, which MainActivity's login check reads as
                // logged out.
                perfrences.setUserDetailes(LoginActivity.this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
                customToast.showerrorLogin(LoginActivity.this);
            }
        }

        private void checkForId(JSONObject json) {
            try {
                // optimizejson has already turned [[...]] into [...], so this first element is an
                // object. A missing array or id throws, and the catch shows the error but keeps
                // the stored profile.
                JSONObject ob = json.getJSONArray("user").getJSONObject(0);
                // An id of "0" is treated as a failed login and clears the stored profile.
                if (ob.getString("id").equals("0")) {
                    perfrences.setUserDetailes(LoginActivity.this, new UserProfile("", "", "", "", "", "", "", "", "", "", ""));
                    customToast.showerrorLogin(LoginActivity.this);
                } else {
                    perfrences.setUserDetailes(LoginActivity.this, new UserProfile(ob.getString("id"), token, mobile, password));
                    customToast.showlogin(LoginActivity.this);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // finish keeps the login screen off the back stack once MainActivity is open.
                    finish();
                }
            } catch (Exception e) {
                customToast.showerrorLogin(LoginActivity.this);
            }
        }

        private void checkSignUp(JSONObject json) {
            try {
                // Both keys must be present; a missing one throws, and the catch reads the
                // "status" field instead.
                String code = json.getString("code");
                String id = json.getString("id");

                // The learning site's account is made by insertActivationCode after activation.
                JSONObject item = new JSONObject();
                item.put("user_login", mobile);
                item.put("user_email", email);
                item.put("user_pass", password);
                JsonHolder.setItem(item);

                // This screen stays open: the resend button of insertActivationCode comes back here.
                Intent intent = new Intent(LoginActivity.this, insertActivationCode.class);
                intent.putExtra("code", code);
                intent.putExtra("id", id);
                intent.putExtra("mobile", mobile);
                intent.putExtra("password", password);
                startActivity(intent);
            } catch (Exception e) {
                // Each known status gets its own message; any other status, or none, gets the
                // general sign-up error.
                String status = json.optString("status", "");
                if (status.equals("duplicateMobile")) {
                    customToast.showerrorDuplicatNumber(LoginActivity.this);
                } else if (status.equals("duplicateEmail")) {
                    customToast.showerrorDuplicatEmail(LoginActivity.this);
                } else {
                    customToast.showErrorsignUp(LoginActivity.this);
                }
            }
        }

        private void checkForgotPassword(JSONObject json) {
            // Only "success" counts; any other status, or a missing one, shows the login error
            // toast.
            if (json.optString("status", "").equals("success")) {
                customToast.showSuccessMsgsendPasswordRecoveryCode(LoginActivity.this);
            } else {
                customToast.showerrorLogin(LoginActivity.this);
            }
        }

        /**
         * Works on the whole text, e.g. {"user":[[{"id":"5"}]]} becomes {"user":[{"id":"5"}]}. If
         * the edited text no longer parses, the catch keeps the original object.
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
