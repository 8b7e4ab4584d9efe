package ir.rennovan.www.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;

/**
 * Turns an image file into a Base64 JPEG string off the UI thread and puts it into the given
 * params under "image", next to whatever the caller already put there.
 */
public class ImageUpload {

    public void encodeImagetoString(Context context, final String imagePath, final RequestParams params) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            }

            @Override
            protected void onPostExecute(String encodedString) {
                if (encodedString != null) {
                    params.put("image", encodedString);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
