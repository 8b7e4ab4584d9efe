/*
 * Downloads up to five advertisement images in parallel and turns them into JPEG byte arrays with
 * matching page titles for a PagerModelManager that builds GuideFragment pages. The constructor
 * caps the image count, starts one getImageAsync per image name, and then asks getBgRes and
 * getTitles for the current slot contents. Each finished download goes into the first of img1 to
 * img5 that has no drawable yet, so the filled slots form a run from img1 upward. getBgRes and
 * getTitles test the same run patterns in the same order, so their lists line up page by page.
 */
package ir.rennovan.www.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.test.espresso.core.deps.guava.collect.Lists;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import ir.rennovan.www.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class getBitmapFromUrlToAdvertismentDetailes {

    /**
     * Base address that each image name is appended to with no separator: base plus name is the
     * whole request URL.
     */
    String url;
    /**
     * Number of downloads the constructor starts, never more than 5.
     */
    public int numberImage = 0 ;
    /**
     * Counts only downloads that produced a decodable bitmap; failed downloads still finish but
     * leave this unchanged.
     */
    public int numberImageRecived = 0 ;
    /**
     * The five image slots. A slot counts as filled when its drawable is non-null, and
     * onPostExecute fills them in order from img1 to img5.
     */
    ImageView img1,img2,img3,img4,img5;
    /**
     * One-based loop counter, so image name index imageIndex - 1 is fetched on each pass.
     */
    int imageIndex = 1;
    Context context;
    FragmentManager frm;
    ArrayList<String> imageNames;
    /**
     * Static, so every instance shares it. The constructor resets it to false, and any completed
     * download sets it true even when no bitmap arrived.
     */
    static boolean imagesSetted;

    public getBitmapFromUrlToAdvertismentDetailes(ArrayList<String> imageNames, Context context, FragmentManager frm, String numberOfImages, String url) {
        this.imageNames = imageNames;
        this.context = context;
        this.frm = frm;
        this.url = url;
        // parseInt sits outside any try, so a non-numeric count throws NumberFormatException out
        // of the constructor. A count of "7" is cut to 5, and "0" or a negative count starts no
        // downloads.
        numberImage = Integer.parseInt(numberOfImages);
        if(numberImage>5){
            numberImage = 5 ;
        }
        numberImageRecived = 0;
        imagesSetted = false;
        img1 = new ImageView(context);
        img2 = new ImageView(context);
        img3 = new ImageView(context);
        img4 = new ImageView(context);
        img5 = new ImageView(context);
        imageIndex = 1 ;
        while (imageIndex <= numberImage) {
            try {
                // THREAD_POOL_EXECUTOR runs the downloads side by side, so they can finish in any
                // order. Slot n then holds the nth download to finish, not the nth name. A name
                // list shorter than the count throws here; the exception is swallowed and the loop
                // moves on.
                new getImageAsync(imageNames.get(imageIndex - 1)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }
            imageIndex++;
        }
        try {
            // The pages are built from whatever slots hold drawables at this moment, through
            // getBgRes and getTitles.
            PagerModelManager manager = new PagerModelManager();
            manager.addCommonFragment(GuideFragment.class, getBgRes(), getTitles());
            new ModelPagerAdapter(frm, manager);
        } catch (Exception e) {
        }
    }


    /**
     * Makes one page from the no_image resource, encoded as JPEG bytes; getTitlesForNull supplies
     * its single title.
     */
    private List<byte[]> getBgResForNull() {
        Bitmap icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.no_image);
        BitmapDrawable d = new BitmapDrawable(icon);

        return Lists.newArrayList(

                getbyteaArrayfromDrawble(d)

        );
    }

    private List<String> getTitlesForNull() {
        return Lists.newArrayList(
                "-"
        );
    }

    /**
     * Returns one JPEG byte array per filled slot, for runs of 5, 4, 3, 2 or 1 slots starting at
     * img1. For example, img1 to img3 filled and img4 and img5 empty gives three arrays. Every
     * other pattern, including all slots empty, gives the single loading image.
     */
    private List<byte[]> getBgRes() {
        if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() != null && img4.getDrawable() != null && img5.getDrawable() != null) {
            return Lists.newArrayList(

                    getbyteaArray(img1),
                    getbyteaArray(img2),
                    getbyteaArray(img3),
                    getbyteaArray(img4),
                    getbyteaArray(img5)
            );
        } else if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() != null && img4.getDrawable() != null && img5.getDrawable() == null) {
            return Lists.newArrayList(

                    getbyteaArray(img1),
                    getbyteaArray(img2),
                    getbyteaArray(img3),
                    getbyteaArray(img4)
            );

        } else if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() != null && img4.getDrawable() == null && img5.getDrawable() == null) {
            return Lists.newArrayList(

                    getbyteaArray(img1),
                    getbyteaArray(img2),
                    getbyteaArray(img3)
            );

        } else if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() == null && img4.getDrawable() == null && img5.getDrawable() == null) {
            return Lists.newArrayList(

                    getbyteaArray(img1),
                    getbyteaArray(img2)            );

        } else if (img1.getDrawable() != null && img2.getDrawable() == null && img3.getDrawable() == null && img4.getDrawable() == null && img5.getDrawable() == null) {
            return Lists.newArrayList(

                    getbyteaArray(img1)
            );

        } else {
            // Fallback page, paired with the empty title in the last branch of getTitles.
            Bitmap icon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.loading);
            BitmapDrawable d = new BitmapDrawable(icon);

            return Lists.newArrayList(

                    getbyteaArrayfromDrawble(d)

            );
        }
    }

    /**
     * Gives titles "1" up to "n" for the same run patterns getBgRes checks, so the title count
     * equals the page count for each case.
     */
    private List<String> getTitles() {
        if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() != null && img4.getDrawable() != null && img5.getDrawable() != null) {
            return Lists.newArrayList(
                    "1",
                    "2",
                    "3",
                    "4",
                    "5"
            );
        } else if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() != null && img4.getDrawable() != null && img5.getDrawable() == null) {
            return Lists.newArrayList(
                    "1",
                    "2",
                    "3",
                    "4"
            );

        } else if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() != null && img4.getDrawable() == null && img5.getDrawable() == null) {
            return Lists.newArrayList(
                    "1",
                    "2",
                    "3"
            );

        } else if (img1.getDrawable() != null && img2.getDrawable() != null && img3.getDrawable() == null && img4.getDrawable() == null && img5.getDrawable() == null) {
            return Lists.newArrayList(
                    "1",
                    "2"
            );

        } else if (img1.getDrawable() != null && img2.getDrawable() == null && img3.getDrawable() == null && img4.getDrawable() == null && img5.getDrawable() == null) {
            return Lists.newArrayList(
                    "1"
            );

        } else {
            return Lists.newArrayList(
                    ""
            );
        }
    }


    /**
     * Throws if the slot has no drawable or if its drawable is not a BitmapDrawable. Callers here
     * only pass slots already checked as non-null. Quality 100 is JPEG's highest setting, and JPEG
     * keeps no transparency.
     */
    public byte[] getbyteaArray(ImageView img) {
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Does the same encoding as getbyteaArray, but starts from a Drawable instead of an ImageView.
     */
    public byte[] getbyteaArrayfromDrawble(Drawable img) {
        Bitmap bitmap = ((BitmapDrawable) img).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Each click toggles the layout. A view whose scale type is FIT_XY gets WRAP_CONTENT params
     * with adjustViewBounds; any other scale type gets MATCH_PARENT params and FIT_XY.
     */
    public void setImageToFitScreen(final ImageView imageToFitScreen) {
        imageToFitScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageToFitScreen.getScaleType() == ImageView.ScaleType.FIT_XY) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageToFitScreen.setLayoutParams(params);
                    imageToFitScreen.setAdjustViewBounds(true);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    imageToFitScreen.setLayoutParams(params);
                    imageToFitScreen.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        });
    }
    /**
     * Fetches one image named by imgName. The bitmap, or null on failure, is passed to
     * onPostExecute on the main thread, where it fills the next free slot.
     */
    public class getImageAsync extends AsyncTask<String, String, Bitmap> {
        String imgName;

        public getImageAsync(String imgName){
            this.imgName = imgName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            try {
                // The execute arguments are not read; the name comes from the constructor.
                String fullUrl = url + imgName;
                URL imageUrl = new URL(fullUrl);
                HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the response is not a decodable image, and
                // onPostExecute then treats it as a failed download.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return myBitmap;
            } catch (IOException e) {
                // Only IOException is caught here. The task then returns null, and onPostExecute
                // still runs with it.
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                // The drawable is built before the null check, but it is used only when a bitmap
                // arrived.
                BitmapDrawable newImageDrawable = new BitmapDrawable(bitmap);
                if (bitmap != null) {
                    numberImageRecived++;
                    // fill the first still empty image slot
                    if (img1.getDrawable() == null) {
                        // The slot field now points to a fresh ImageView. Any view read from the
                        // old field earlier keeps its old, empty state.
                        img1 = new ImageView(context);
                        img1.setImageDrawable(newImageDrawable);
                        // Adds PhotoView's zoom and pan handling to the new view; update()
                        // re-applies it after the drawable was set.
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(img1);
                        mAttacher.update();
                    } else if (img2.getDrawable() == null) {
                        img2 = new ImageView(context);
                        img2.setImageDrawable(newImageDrawable);
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(img2);
                        mAttacher.update();
                    } else if (img3.getDrawable() == null) {
                        img3 = new ImageView(context);
                        img3.setImageDrawable(newImageDrawable);
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(img3);
                        mAttacher.update();
                    } else if (img4.getDrawable() == null) {
                        img4 = new ImageView(context);
                        img4.setImageDrawable(newImageDrawable);
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(img4);
                        mAttacher.update();
                    } else if (img5.getDrawable() == null) {
                        img5 = new ImageView(context);
                        img5.setImageDrawable(newImageDrawable);
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(img5);
                        mAttacher.update();
                    }
                }
                // Runs after every completed download, failures included, and resizes img1 to 800
                // by 400 pixels each time.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(800, 400);
                img1.setLayoutParams(params);

                img1.setScaleType(ImageView.ScaleType.CENTER_CROP);

                imagesSetted = true;
                setImageViewSize();

            } catch (Exception e) {

            }
        }
    }

    private void setImageViewSize(){

    }

    }
