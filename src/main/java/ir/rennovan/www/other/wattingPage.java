/*
 * Shows and hides one modal loading dialog with a spinning indicator, kept in static fields so any
 * screen can check or dismiss the dialog last shown.
 */
package ir.rennovan.www.other;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.victor.loading.rotate.RotateLoading;

import ir.rennovan.www.R;

public class wattingPage {
    static Dialog custom;
   static RotateLoading rotateLoading;
    /**
     * Each call builds a new dialog and replaces the static reference, so a later dismiss reaches
     * only the newest one.
     */
    public static void showwaitting(Context context){
        custom = new Dialog(context);
        custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom.setCanceledOnTouchOutside(false);
        custom.setContentView(R.layout.wattin_page);
        rotateLoading = (RotateLoading)custom. findViewById(R.id.rotateloading);
        rotateLoading.setLoadingColor(0xffA62626);
        rotateLoading.start();
        custom.show();
 }

    /**
     * Must follow showwaitting, because both fields are null before that.
     */
    public static void dismiswaitting() {
       rotateLoading.stop();
        custom.dismiss();
 }

    public static boolean isshow() {
        if (custom == null) {
            return false;
        }
        if (custom.isShowing()) {
            return true;
        }else {
            return false;
        }
    }
}
