/*
 * Finds the device's public IP address off the main thread and reports it on the main thread
 * through customToast. In the background it fetches a public IP-check page with Jsoup and reads
 * the text of the span inside the first h1 of the element with id yourip.
 */
package ir.rennovan.www.other;

import android.content.Context;
import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class getPublicIpAsync extends AsyncTask<String, Void, String> {

    /**
     * Set only when doInBackground fails, for example when the page lacks the yourip element and a
     * NullPointerException results. onPostExecute checks this field, not the null result.
     */
    private Exception exception;
    Context context;

    public getPublicIpAsync(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // The urls argument is not read; the page address is fixed.
            Document doc = Jsoup.connect("http://www.checkip.org").get();
            Element ipElement = doc.getElementById("yourip");
            Elements p = ipElement.select("h1");
            String ip = p.first().select("span").text();
            return ip;
        } catch (Exception e) {
            this.exception = e;

            return null;
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        // The lookup failed; exception holds why, and no address is shown.
        if (exception != null) {
            customToast.showerrorInternet(context);
            return;
        }
        // Runs only when no exception was recorded.
        customToast.showToast("ip:" + ip, context, true);
    }
}
