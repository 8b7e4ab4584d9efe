/*
 * A pager page that builds its own ImageView in code instead of inflating a layout, and fills it
 * from the byte array stored in its arguments under PagerModelManager.DATA.
 */
package ir.rennovan.www.other;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import github.chenupt.multiplemodel.viewpager.PagerModelManager;

/**
 * One page of the ad image pager: shows the JPEG bytes it gets as its argument.
 */
public class GuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The arguments bundle must be set before the page is shown. A missing entry reads as
        // null, and then the page stays blank.
        byte[] image = (byte[]) getArguments().getSerializable(PagerModelManager.DATA);
        if (image != null) {
            // Bytes that do not decode give a null bitmap, so the page shows nothing.
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        return imageView;
    }
}
