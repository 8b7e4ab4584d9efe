package ir.rennovan.www.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads ImageUrl off the UI thread and shows it in img. Arguments passed to execute are
 * ignored; only the constructor URL is used. On failure img keeps what it had.
 */
public class getBitmapFromUrl extends AsyncTask<String, String, Bitmap> {
    public String ImageUrl;
    public ImageView img;

    public getBitmapFromUrl(ImageView img, String ImageUrl) {
        this.ImageUrl = ImageUrl;
        this.img = img;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ImageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Yields null when the stream cannot be decoded as an image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null) {
            img.setImageDrawable(new BitmapDrawable(img.getResources(), image));
        }
    }
}
