/*
 * Downloads an image from a URL on a background thread and shows it in an ImageView with
 * pinch-zoom from PhotoViewAttacher. The constructor stores the view, the URL and a RotateLoading
 * spinner, and tags the view with the task. doInBackground fetches and decodes the bitmap.
 * onPostExecute runs on the main thread and sets the image, hides the spinner and shows the view,
 * unless a newer task has since taken the view's tag.
 */
package ir.rennovan.www.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

public class getBitmapFromUrlShowPic extends AsyncTask<String, String, Bitmap> {
    public String ImageUrl;
    public ImageView img;
    PhotoViewAttacher photoViewAttacher;

    RotateLoading progress;

    public getBitmapFromUrlShowPic(ImageView img, String ImageUrl, RotateLoading progress) {
        this.ImageUrl = ImageUrl;
        this.img = img;
        this.progress = progress;
        // The last task started for img is the one whose picture img shows.
        img.setTag(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ImageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void retBitMap() {


    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (img.getTag() != this) return;
        try {

            BitmapDrawable bd = new BitmapDrawable(image);
            // A null bitmap leaves the previous drawable in place, yet the spinner is still hidden
            // and the view is still shown.
            if (image != null) {
                img.setImageDrawable(bd);

            }

            photoViewAttacher = new PhotoViewAttacher(img);
            photoViewAttacher.update();
            progress.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);

        } catch (Exception e) {
        }

    }
}
