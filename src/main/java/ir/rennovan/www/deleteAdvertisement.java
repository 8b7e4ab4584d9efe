/*
 * Asks for a reason and deletes one of the user's advertisements on the server. The confirm button
 * builds a JSON body holding the reason and a fixed IP value. A JSONParse task then posts it, with
 * the waiting page shown, to a URL made from the user id and the advertisement id. When the reply
 * arrives, checkForStatus reports success and opens MainActivity; cancel just finishes the screen.
 * Helpers below format the current date and time with ASCII digits.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.perfrences;
import ir.rennovan.www.other.spinnerIdNameDetailes;
import ir.rennovan.www.other.wattingPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class deleteAdvertisement extends AppCompatActivity {
    JsonHandler obj;
    RequestParams params = new RequestParams();
    String advertismentId = "";
    ArrayList<spinnerIdNameDetailes> dataAdapterReportChoisList = new ArrayList<>();
    EditText txt_delete;
    Button btn_cancel;
    Button btn_delete;
    /**
     * Sent as RemoverIP as it stands; it is not read from the device.
     */
    String ip = "132";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_advertisement);
        Bundle bundle = getIntent().getExtras();
        // Without extras the id stays empty.
        if (bundle != null) {
            advertismentId = bundle.getString("advertismentId");

        }
        txt_delete = (EditText) findViewById(R.id.txt_delete);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_delete = (Button) findViewById(R.id.btn_ok);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic and both date fields are sent empty; only RemovedResean and RemoverIP
                // carry values.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Topic", "");
                    jsonObject.put("PubishDateTime", "");
                    jsonObject.put("RemovedDateTime", "");
                    jsonObject.put("RemovedResean", txt_delete.getText().toString());
                    jsonObject.put("RemoverIP", ip);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The URL is the delete base, the user id, a slash and the ad id; for user 7 and
                // ad 42 it ends in 7/42. The body is non-null, so the task takes the
                // fetchJSONWithBody path.
                new JSONParse(jsonObject, allUrl.deleteAdvertisment + perfrences.getUserDetailes(deleteAdvertisement.this).getId() + "/" + advertismentId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAdvertisement.this.finish();
            }
        });

    }

    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        JSONObject params = null;
        String url = "";


        public JSONParse(String url) {
            this.url = url;
        }


        public JSONParse(JSONObject params, String url) {
            this.params = params;
            this.url = url;
        }

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!wattingPage.isshow()) {
                wattingPage.showwaitting(deleteAdvertisement.this);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Getting JSON from URL
            if (params != null) {
                // With a body the request goes through fetchJSONWithBody; otherwise it is a plain
                // fetchJSON of the URL.
                obj = new JsonHandler(deleteAdvertisement.this);
                return obj.fetchJSONWithBody(params, url);
            }
            obj = new JsonHandler(deleteAdvertisement.this);

            return obj.fetchJSON(url);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Each finished task dismisses the waiting page; a null reply ends here with no
            // message.
            if (wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            if (json != null) {
                try {
                    // Flattened like other responses before its status is checked.
                    json = optimizejson(json);
                    checkForStatus(json);
                } catch (Exception e) {

                }
            }
        }
    }

    private void checkForStatus(JSONObject jsonObject) {
        try {
            // Only status "success" gives feedback. It opens MainActivity without finishing this
            // screen, and any other status is silent; a reply without a status is reported.
            if (jsonObject.getString("status").equals("success")) {
                customToast.showSuccessDELETEAdvertisment(deleteAdvertisement.this);
                startActivity(new Intent(deleteAdvertisement.this,MainActivity.class));
            }
        } catch (Exception e) {
            customToast.showerrorSave(deleteAdvertisement.this);
        }
    }

    // flattens doubly nested arrays in the server response
    private JSONObject optimizejson(JSONObject json) {
        try {
            if (json.toString().contains("[["))
                json = new JSONObject(json.toString().replace("[[", "[").replace("]]", "]"));
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Maps Arabic-Indic (U+0660 to U+0669) and extended Arabic-Indic (U+06F0 to U+06F9) digits to
     * ASCII by offset and copies other characters, so the length is kept. For example, U+06F5
     * gives 0x06F5 - 0x06F0 + 0x30 = 0x35, the character 5.
     */
    private static String arabicToDecimal(String arabicString) {

        char[] chars = new char[arabicString.length()];

        for (int i = 0; i < arabicString.length(); i++) {

            char ch = arabicString.charAt(i);

            // arabic-indic digits
            if (ch >= 0x0660 && ch <= 0x0669) {

                chars[i] = (char) (ch - 0x0660 + 0x0030);
            }
            // extended arabic-indic digits
            else if (ch >= 0x06F0 && ch <= 0x06F9) {

                chars[i] = (char) (ch - 0x06f0 + 0x0030);
            }



            else {

                chars[i] = ch;
            }
        }

        return new String(chars);
    }

    public String getDateAndTime() {
        // Formats with the default locale, whose digits may be non-ASCII; the quoted space is a
        // literal separator between date and time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm:ss");
        String date = df.format(new Date());
        // Converts any such digits so the result uses ASCII 0 to 9.
        String dateAndTime = arabicToDecimal(date);
        return dateAndTime;
    }
}
