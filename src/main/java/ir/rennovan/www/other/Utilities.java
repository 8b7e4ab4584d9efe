package ir.rennovan.www.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utilities {

    /**
     * Opens url in whatever app handles it, usually the browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
