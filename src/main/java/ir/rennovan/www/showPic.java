/*
 * Displays up to five images of either an ad or a user. The "type" extra picks a pair of base URLs
 * from allUrl, one full-size and one thumbnail, and each entry of "imagenames" is appended to
 * those bases. inisializePicThumb starts background loads of each thumbnail into its slot, plus
 * the first image into the main view while a spinner runs. clickListener lets each thumbnail
 * reload the main view from its full-size URL. All loads use AsyncTask's thread pool, so several
 * fetches run in parallel rather than one after another.
 */
package ir.rennovan.www;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.other.allUrl;
import ir.rennovan.www.other.getBitmapFromUrl;
import ir.rennovan.www.other.getBitmapFromUrlShowPic;

import java.util.ArrayList;

public class showPic  extends AppCompatActivity {

    ImageView img_1_thumb;
    ImageView img_2_thumb;
    ImageView img_3_thumb;
    ImageView img_4_thumb;
    ImageView img_5_thumb;
    ImageView mainImage;

    RotateLoading progress;

    /**
     * File names, one per thumbnail slot, at indexes 0 to 4; onCreate replaces this list with the
     * one from the extras.
     */
    ArrayList<String> imageNames = new ArrayList<String>();

    String urlAdvertisement = allUrl.adImage;
    String urlAdvertisementThumb = allUrl.adImageThumb;

    String urlUser = allUrl.userImage;
    String urluserThumb = allUrl.userImageThumb;

    /**
     * Set in onCreate from the "type" extra. If the type is neither "adv" nor "user", both stay
     * empty and every URL is just the bare file name.
     */
    String finalUrl="";
    String finalUrlThumb="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);

        Bundle extras = getIntent().getExtras();
        // Without extras, imageNames stays empty, so inisializePicThumb loads and shows nothing.
        if (extras != null) {
            imageNames = extras.getStringArrayList("imagenames");
            if (extras.getString("type").equals("adv"))
            {
                finalUrl=urlAdvertisement;
                finalUrlThumb=urlAdvertisementThumb;
            }
            else if (extras.getString("type").equals("user"))
            {
                finalUrl=urlUser;
                finalUrlThumb=urluserThumb;
            }

        }

        mainImage = (ImageView) findViewById(R.id.mainImage);

        img_1_thumb = (ImageView) findViewById(R.id.img_1_thumb);
        img_2_thumb = (ImageView) findViewById(R.id.img_2_thumb);
        img_3_thumb = (ImageView) findViewById(R.id.img_3_thumb);
        img_4_thumb = (ImageView) findViewById(R.id.img_4_thumb);
        img_5_thumb = (ImageView) findViewById(R.id.img_5_thumb);

        progress = (RotateLoading) findViewById(R.id.rotateloading);
        progress.setLoadingColor(0xffA62626);
        // The spinner is started before any load is queued, so it is already running while the
        // first main image is fetched.
        progress.start();

        // Views and base URLs must be set before these two calls, since both read them.
        inisializePicThumb();
        clickListener();


    }
    private void clickListener() {

        // Each listener loads the full-size image of its own index. For example, with base B and
        // names [a, b, c], tapping the third thumbnail loads B + c.
        img_1_thumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The main image is hidden and the spinner shown before the task starts;
                // getBitmapFromUrlShowPic is handed both views along with the URL.
                mainImage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                new getBitmapFromUrlShowPic(mainImage, finalUrl + imageNames.get(0), progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        img_2_thumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainImage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                new getBitmapFromUrlShowPic(mainImage, finalUrl + imageNames.get(1), progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        img_3_thumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainImage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                new getBitmapFromUrlShowPic(mainImage, finalUrl + imageNames.get(2), progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        img_4_thumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainImage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                new getBitmapFromUrlShowPic(mainImage, finalUrl + imageNames.get(3), progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        img_5_thumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainImage.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                new getBitmapFromUrlShowPic(mainImage, finalUrl + imageNames.get(4), progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
    /**
     * Loads as many thumbnails as there are names, up to five, and makes a slot visible only when
     * its name exists. With three names, slots 1 to 3 are filled and shown, and slots 4 and 5 keep
     * the visibility the layout gives them.
     */
    private void inisializePicThumb()
    {
        if (imageNames.size() >= 1)
        {
            // Each getBitmapFromUrl task receives the target slot and the thumbnail URL formed
            // from the thumbnail base plus that name.
            new getBitmapFromUrl(img_1_thumb, finalUrlThumb + imageNames.get(0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            img_1_thumb.setVisibility(View.VISIBLE);
            // Only the first block also fills the main view, here from the thumbnail base plus the
            // first name.
            new getBitmapFromUrlShowPic(mainImage, finalUrlThumb + imageNames.get(0), progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (imageNames.size() >= 2)
        {
            new getBitmapFromUrl(img_2_thumb, finalUrlThumb + imageNames.get(1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            img_2_thumb.setVisibility(View.VISIBLE);
        }
        if (imageNames.size() >= 3)
        {
            new getBitmapFromUrl(img_3_thumb, finalUrlThumb + imageNames.get(2)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            img_3_thumb.setVisibility(View.VISIBLE);
        }
        if (imageNames.size() >= 4)
        {
            new getBitmapFromUrl(img_4_thumb, finalUrlThumb + imageNames.get(3)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            img_4_thumb.setVisibility(View.VISIBLE);
        }
        if (imageNames.size() >= 5)
        {
            new getBitmapFromUrl(img_5_thumb, finalUrlThumb + imageNames.get(4)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            img_5_thumb.setVisibility(View.VISIBLE);
        }
    }
}
