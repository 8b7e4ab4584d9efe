package ir.rennovan.www.other;

import android.widget.ImageView;

/**
 * The hub's tile loader: downloads ImageUrl off the UI thread and shows it in img, as
 * getBitmapFromUrl does.
 */
public class getBitmapFromUrlSwitcher extends getBitmapFromUrl {

    public getBitmapFromUrlSwitcher(ImageView img, String ImageUrl) {
        super(img, ImageUrl);
    }
}
