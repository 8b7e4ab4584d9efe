/*
 * Shows fixed Persian user messages as toasts with a custom background. Each public wrapper holds
 * one message literal and passes it to showToast with isLong set to true, so every message in this
 * class stays on screen for Toast.LENGTH_LONG. showToast builds the toast, replaces the background
 * of its view with the toastview drawable, and shows it. No state is kept between calls, and each
 * call needs only a Context that can create a toast.
 */
package ir.rennovan.www.other;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ir.rennovan.www.R;

/**
 * Every method is static and the class has no fields, so callers use it without an instance.
 * Adding a message means adding one more wrapper that holds its literal and calls showToast.
 */
public class customToast {

    /**
     * Says that recording a transaction on the server failed and asks the user to try again.
     */
    public static void showerrorTransaction(Context baseContext) {
        String strMessage = "مشکلی در ثبت تراکنش در سرور به وجود آمده لطفا مجددا تلاش کنید..";
        showToast(strMessage, baseContext, true);
    }

    public static void showShowErrorNotPermitionlocvation(Context baseContext) {
        String strMessage = "دسترسی برای دریافت موقعیت مکانی شما رد شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showSuccessPay(Context baseContext) {
        String strMessage = "پرداخت شما با موفقیت انجام شد.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Shows almost the same text as showErrorSelectState; the only difference is the trailing
     * period.
     */
    public static void showErrorSelectMap(Context baseContext) {
        String strMessage = "آدرس انتخاب شده معتبر نیست.";
        showToast(strMessage, baseContext, true);
    }

    public static void showErrorPay(Context baseContext) {
        String strMessage = "پرداخت شما با مشکل مواجه شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showErrorDuplicate(Context baseContext) {
        String strMessage = "آگهی وارد شده تکراری میباشد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showAddBookmark(Context baseContext) {
        String strMessage = "آگهی به لیست نشان شده ها اضافه گردید.";
        showToast(strMessage, baseContext, true);
    }

    public static void showRemoveBookmark(Context baseContext) {
        String strMessage = "آگهی از لیست نشان شده ها حذف گردید.";
        showToast(strMessage, baseContext, true);
    }

    public static void showChangeSaved(Context baseContext) {
        String strMessage = "تغییرات با موفقیت ذخیره شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showChangePassword(Context baseContext) {
        String strMessage = "رمز عبور شما با موفقیت تغییر کرد.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Despite the Error in its name, the text tells the user that the selected images are still
     * uploading and asks them to wait.
     */
    public static void showErrorUploadingImage(Context baseContext) {
        String strMessage = "عکس(ها) انتخاب شده در حال بارگذاری هستند. لطفا منتظر بمانید.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Only shows the press-again-to-exit prompt. Any timing of the second press must be tracked by
     * the caller.
     */
    public static void showexitDuplicate(Context baseContext) {
        String strMessage = "برای خروج دوباره فشار دهید.";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorChangeMobileProfile(Context baseContext) {
        String strMessage = "امکان تغییر موبایل وجود ندارد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showsave(Context baseContext) {
        String strMessage = "اطلاعات با موفقیت ذخیره شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorInternet(Context baseContext) {
        String strMessage = "دسترسی به اینترنت وجود ندارد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorRememberPassword(Context baseContext) {
        String strMessage = "رمز عبور قبلی وارد شده صحیح نمی باشد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorSave(Context baseContext) {
        String strMessage = "اطلاعات ذخیره نشد. لطفا مجددا تلاش کنید.";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorCatNewAdvertisment(Context baseContext) {
        String strMessage = "لطفا دسته بندی خود را انتخاب کنید.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Carries the same meaning as showerrorDuplicatNumber in different wording: the number is
     * already registered.
     */
    public static void showDuplcateMobile(Context baseContext) {
        String strMessage = "شماره مورد نظر قبلا ثبت شده است.";
        showToast(strMessage, baseContext, true);
    }

    public static void showlogin(Context baseContext) {
        String strMessage = "شما به حساب کاربری خود وارد شدید.";
        showToast(strMessage, baseContext, true);
    }

    public static void showSignUpSuccess(Context baseContext) {
        String strMessage = "ثبت نام شما با موفقیت انجام شد.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Differs from showerrorLogin only in the case of one letter. This one says only that the
     * password is wrong, while showerrorLogin also mentions an invalid phone number or an inactive
     * account.
     */
    public static void showErrorlogin(Context baseContext) {
        String strMessage = "رمز عبور وارد شده اشتباه است";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Tells the user that the ad was saved and will be published after approval.
     * showupdateAdvertisment gives the matching text for an edited ad.
     */
    public static void showsaveAdvertisment(Context baseContext) {
        String strMessage = "آگهی با موفقیت ثبت شد و پس از تایید منتشر خواهد شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showupdateAdvertisment(Context baseContext) {
        String strMessage = "تغییرات آگهی با موفقیت ثبت شد و پس از تایید منتشر خواهد شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showsaveBanner(Context baseContext) {
        String strMessage = "درخواست تبلیغات شما ثبت شد. همکاران ما به زودی با شما تماس خواهند گرفت.";
        showToast(strMessage, baseContext, true);
    }

    public static void showSignOut(Context baseContext) {
        String strMessage = "خروج از حساب کاربری با موفقیت انجام شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showUploadProfileSucess(Context baseContext) {
        String strMessage = "آپلود عکس با موفقیت انجام شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showSuccessReportAdvertisment(Context baseContext) {
        String strMessage = "گزارش شما با موفقیت ثبت شد و همکاران ما در اسرع وقت پیگیری خواهند نمود.";
        showToast(strMessage, baseContext, true);
    }


    public static void showSuccessDELETEAdvertisment(Context baseContext) {
        String strMessage = "آگهی مورد نظر با موفقیت حذف شد.";
        showToast(strMessage, baseContext, true);
    }
    public static void showSuccesspromoteAdvertisment(Context baseContext) {
        String strMessage = "درخواست ارتقا آگهی شما پس از تائید همکاران ما اعمال خواهد شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showAcceptRegCode(Context baseContext) {
        String strMessage = "کد فعال سازی شما مورد تائید قرار گرفت.";
        showToast(strMessage, baseContext, true);
    }

    public static void showErrorsignUp(Context baseContext) {
        String strMessage = "ثبت نام انجام نشد. لطفا مجددا تلاش کنید.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Pairs with showerrorDuplicatEmail below. One reports a phone number that is already
     * registered and the other an email address that is already registered.
     */
    public static void showerrorDuplicatNumber(Context baseContext) {
        String strMessage = "شماره تلفن وارد شده قبلا ثبت شده است";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorDuplicatEmail(Context baseContext) {
        String strMessage = "ایمیل وارد شده قبلا ثبت شده است";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Tells the user that a new password was sent to their phone by SMS. This method only shows
     * the message and does no sending.
     */
    public static void showSuccessMsgsendPasswordRecoveryCode(Context baseContext) {
        String strMessage = "رمز عبور جدید به شماره تلفن شما پیامک شد.";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorLogin(Context baseContext) {
        String strMessage = "شماره تلفن همراه و رمز عبور وارد شده معتبر نمی باشد و یا حساب کاربری شما غیرفعال است";
        showToast(strMessage, baseContext, true);
    }

    public static void showerrorActivationCode(Context baseContext) {
        String strMessage = "کد وارد شده معتبر نیست.";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Carries only a request to try again and names no cause.
     */
    public static void showsendAgain(Context baseContext) {
        String strMessage = "لطفا مجددا تلاش کنید.";
        showToast(strMessage, baseContext, true);
    }

    public static void showErrorSelectState(Context baseContext) {
        String strMessage = "آدرس انتخاب شده معتبر نیست";
        showToast(strMessage, baseContext, true);
    }

    /**
     * Says that the device does not support a SIM card. Nothing here checks the device; the caller
     * decides when to show it.
     */
    public static void showerrorSimCart(Context baseContext) {
        String strMessage = "دستگاه اندرویدی شما از سیم کارت پشتیبانی نمیکند";
        showToast(strMessage, baseContext, true);
    }


    /**
     * isLong selects LENGTH_LONG when true and LENGTH_SHORT when false. Because it is a boxed
     * Boolean, passing null throws a NullPointerException when the conditional unboxes it.
     */
    public static void showToast(String strMessage, Context baseContext, Boolean isLong) {

        Toast toast = Toast.makeText(baseContext, strMessage, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // This is the default view that makeText created for the message. Only its background is
        // changed below, so the text keeps its default layout but sits on the toastview drawable.
        View view = toast.getView();
//To change the Background of Toast
        view.setBackgroundResource(R.drawable.toastview);
        // Puts the same view back on the toast after its background has been changed.
        toast.setView(view);
        // Hands the toast to the system, which displays it for the duration chosen above.
        toast.show();
    }
}
