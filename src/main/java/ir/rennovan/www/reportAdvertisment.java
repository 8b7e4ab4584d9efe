/*
 * Lets the user report an advertisement, whose id comes from the launching intent's extras. On
 * create, a JSONParse task fetches the active infraction cases. Their ids are kept in
 * dataAdapterReportChoisList and their topics fill the spinner in the same order. The OK button
 * posts the chosen case id, reporter IP and advertisement id. The same onPostExecute handles both
 * responses: it tries to load reasons, then checks for a "success" status, which shows a toast and
 * closes the screen.
 */
package ir.rennovan.www;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.loopj.android.http.RequestParams;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.spinnerIdNameDetailes;
import ir.rennovan.www.other.stateAndCityParameter;
import ir.rennovan.www.other.wattingPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reportAdvertisment extends AppCompatActivity {
    RequestParams params = new RequestParams();
    public Spinner spinner_report;
    JsonHandler obj;
    Button btn_cancel;
    Button btn_ok;
    /**
     * Stays "" when there are no extras. If extras exist but lack the key, Bundle.getString
     * returns null.
     */
    String advertismentId = "";
    ArrayList<spinnerIdNameDetailes> dataAdapterReportChoisList = new ArrayList<>();
    String ip = "132";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_advertisment);

        Bundle data = getIntent().getExtras();

        if (data != null) {

            advertismentId = data.getString("advertismentId");
        }


        JSONParse loadReasons=  new JSONParse(allUrl.getallactiveinfractioncases);
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the serial default executor.
        loadReasons.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        spinner_report = (Spinner) findViewById(R.id.spn_report);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // There is no selection until the reasons have loaded into the spinner, so this
                // treats that case as a connection problem.
                if (spinner_report.getSelectedItem() == null) {
                    customToast.showerrorInternet(reportAdvertisment.this);
                    return;
                }
                JSONObject jsonObject=new JSONObject();
                try {
                    // The spinner position indexes the id list directly, because both lists are
                    // filled in the same loop order.
                    jsonObject.put("InfractionCaseId", dataAdapterReportChoisList.get(spinner_report.getSelectedItemPosition()).getId());
                    jsonObject.put("DateTime", "");
                    jsonObject.put("ReporterIP", ip);
                    jsonObject.put("AdvertisementId", advertismentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The two-argument constructor sets params, which makes doInBackground send the
                // object as a request body.
                JSONParse sendReport = new JSONParse(jsonObject,allUrl.postReportAdvertisment);
                sendReport.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Only "success" closes the screen. Any other status leaves it open, and a missing "status"
     * key throws and is swallowed, as happens for the reasons response.
     */
    private void checkForStatus(  JSONObject object) {
        try {
            String status = object.getString("status");


            if (status.equals("success")) {
                customToast.showSuccessReportAdvertisment(reportAdvertisment.this);
                finish();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void setValueToReportSpinner(List<String> list) {

        // Builds the adapter only when nothing is selected. parsJsonForReportReasons clears the
        // old adapter first, so a reload replaces it.
        if (spinner_report.getSelectedItem() == null) {//whwn not set data
            stateAndCityParameter obj = new stateAndCityParameter();

            //Creating the ArrayAdapter instance having the report reasons
            ArrayAdapter aa = new ArrayAdapter(this, R.layout.simple_spinner_item, list);

            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_report.setAdapter(aa);


        }

    }

    /**
     * Maps Arabic-Indic digits (U+0660–U+0669) and extended Arabic-Indic digits (U+06F0–U+06F9) to
     * ASCII by subtracting each block's offset from '0'. For example, U+06F5 becomes '5'. Other
     * characters pass through unchanged.
     */
    private static String arabicToDecimal(String arabicString) {

        char[] chars = new char[arabicString.length()];
        for (int i = 0; i < arabicString.length(); i++) {
            char ch1 = arabicString.charAt(i);
            if (ch1 >= 0x0660 && ch1 <= 0x0669)
                ch1 -= 0x0660 - '0';
            else if (ch1 >= 0x06f0 && ch1 <= 0x06F9)
                ch1 -= 0x06f0 - '0';
            chars[i] = ch1;
        }
        return new String(chars);
    }

    /**
     * SimpleDateFormat uses the default locale, which can emit non-ASCII digits, so the result is
     * normalized to ASCII digits.
     */
    public String getDateAndTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        return arabicToDecimal(currentDateandTime);
    }

    /**
     * A response without "infractionCaseList" or with a non-numeric id throws and is ignored,
     * leaving the spinner as it was. That lets a report response go through here harmlessly.
     */
    private void parsJsonForReportReasons(JSONObject object) {
        try {
            JSONArray array = object.getJSONArray("infractionCaseList");
            List<String> reasonTopics = new ArrayList<String>();
            dataAdapterReportChoisList = new ArrayList<spinnerIdNameDetailes>();

            for (int i = 0; i < array.length(); i++) {
                // Getting JSON Array node
                JSONObject infractionCase = array.getJSONObject(i);
                dataAdapterReportChoisList.add(new spinnerIdNameDetailes(Long.parseLong(infractionCase.getString("id")),
                        infractionCase.getString("topic")));
                reasonTopics.add(infractionCase.getString("topic"));
            }

            if (spinner_report.getSelectedItem() != null) {

                // Clears the old adapter so setValueToReportSpinner sees no selection and installs
                // the new list.
                spinner_report.setAdapter(null);

            }
            setValueToReportSpinner(reasonTopics);

        } catch (Exception e) {

        }
    }

    /**
     * One task type serves both calls: a null params fetches with fetchJSON, and otherwise
     * fetchJSONWithBody sends params to the url.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String url = "";
        JSONObject params=null;

        public JSONParse(String url) {
            this.url = url;
        }


        public JSONParse(JSONObject params,String url) {
            this.params=params;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The isshow check keeps overlapping tasks from opening a second waiting page.
            if(!wattingPage.isshow()) {
                wattingPage.showwaitting(reportAdvertisment.this);
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            if(params!=null){

                obj = new JsonHandler(reportAdvertisment.this);
                return obj.fetchJSONWithBody(params,url);

            }else {

                obj = new JsonHandler(reportAdvertisment.this);
                return obj.fetchJSON(url);
            }

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if(wattingPage.isshow()) {
                wattingPage.dismiswaitting();
            }
            if (json != null) {
                try {
                    // The response is normalized before either handler reads it.
                    json = optimizejson(json);
                try {
                    parsJsonForReportReasons(json);
                }catch (Exception e){

                }

                    // Runs after the reasons parse and independently of it, so whichever handler
                    // matches the response's shape acts on it.
                    checkForStatus(json);

                } catch (Exception e) {

                }
            }

        }
        /**
         * Collapses nested brackets textually, e.g. {"a":[[1,2]]} becomes {"a":[1,2]}. If
         * reparsing fails, the original object is returned unchanged.
         */
        private JSONObject optimizejson(JSONObject jsonObject){
            try {
                if (jsonObject.toString().contains("[[")) {
                    String finshString = jsonObject.toString().replace("[[", "[")
                            .replace("]]", "]");
                    jsonObject = new JSONObject(finshString);
                }
            } catch (Exception e) {
            }
            return jsonObject;

        }


    }
}
