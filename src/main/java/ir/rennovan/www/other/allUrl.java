/*
 * Holds the web-service endpoints for the app, most as public static string prefixes that callers
 * finish by concatenating an id or other path value. A few static methods build the prefix at call
 * time from values read through perfrences with the given Context. The user-id builders
 * concatenate the id directly, while the state-based builders URL-encode their value first and
 * return an empty string on failure. No field is final, so any class can reassign an endpoint at
 * runtime and every later reader sees the new value.
 */
package ir.rennovan.www.other;

import android.content.Context;

import java.net.URLEncoder;

public class allUrl {

    /**
     * Like most entries here it ends in a slash, so concatenating an id such as 42 gives
     * .../getPaymentAnnouncmentStatus/42 with no extra separator.
     */
    public static String getPaymentAnnouncmentStatus="https://ws.classifieds.example/api/paymentAnnouncment/getPaymentAnnouncmentStatus/";
    public static String getPaymentStatus="https://ws.classifieds.example/api/payment/getPaymentStatus/";
    public static String getallactiveinfractioncases="https://ws.classifieds.example/api/infractioncase/getallactiveinfractioncases";
    /**
     * Built on each call rather than stored, because the user id comes from
     * perfrences.getUserDetailes at call time; id 7 gives .../UpdateAdvertisement/7/. It catches
     * no exceptions, unlike the state-based builders below.
     */
    public static String postoneadvertisementUpdate(Context applicationContext)
    {
        return "https://ws.classifieds.example/api/advertisement/UpdateAdvertisement/"+ perfrences.getUserDetailes(applicationContext).getId()+"/";
    }
    public static String postadvertisementtoPromote(Context applicationContext)
    {
        return "https://ws.classifieds.example/api/advertisement/RequestForPromotion/"+ perfrences.getUserDetailes(applicationContext).getId()+"/";
    }
    public static String updatePassword="https://ws.classifieds.example/api/user/UpdatePassword/";
    public static String forgotPassword="https://ws.classifieds.example/api/user/ForgotPassword/";
    public static String UpdateActivationFieldWithMobile="https://ws.classifieds.example/api/user/UpdateActivationFieldWithMobile/";
    public static String prosearchWithPost="https://ws.classifieds.example/api/advertisement/prosearchWithPost/";
    public static String getfathercategories="https://ws.classifieds.example/api/category/getfathercategories";
    /**
     * Unlike the update and promote builders, no slash follows the id, so id 7 yields
     * .../postoneadvertisement/7.
     */
    public static String postoneadvertisement(Context applicationContext)
    {
        return "https://ws.classifieds.example/api/advertisement/postoneadvertisement/"+ perfrences.getUserDetailes(applicationContext).getId();
    }
    public static String getAdvertisementAndCategories="https://ws.classifieds.example/api/advertisement/getadvertisementandcategorybycategory/";
    public static String getcategories="https://ws.classifieds.example/api/category/getcategories/";
    /**
     * Encodes the value from perfrences.getState as a single path segment and places it between
     * the endpoint and a closing slash.
     */
    public static String get500ChildAdvertismentIdAndCategoriesWithParentId(Context applicationContext)
    {
        try {
            // URLEncoder applies form encoding, which turns spaces into '+'. Replacing them with
            // %20 makes the value valid in a path: "a b" becomes "a+b", then "a%20b". A literal
            // plus in the input is already encoded as %2B, so the replace leaves it alone.
            String id = URLEncoder.encode(perfrences.getState(applicationContext), "utf-8").replace("+","%20");
            String url="https://ws.classifieds.example/api/category/getchildcategoriesanditsadvertisementsid/" +id+"/";
            return url;
        }catch (Exception e){}
        // Reached only when the lookup or the encoding throws; the exception is swallowed and the
        // caller gets an empty string instead of a URL.
        return "";
    }
    /**
     * Same encoding and empty-string fallback as the method above, pointing at the content-search
     * endpoint.
     */
    public static String get500IdForSearchInContent(Context applicationContext)
    {
        try {
            String id = URLEncoder.encode(perfrences.getState(applicationContext), "utf-8").replace("+","%20");
            String url="https://ws.classifieds.example/api/advertisement/SearchInContent/" +id+"/";
            return url;
        }catch (Exception e){}
        return "";
    }

    /**
     * Java allows this method to share its name with the getAllAdverisments field further down.
     * The field is the bare prefix, while this method returns that prefix plus the encoded state
     * and a trailing slash.
     */
    public static String getAllAdverisments(Context applicationContext)
    {
        try {
            String id = URLEncoder.encode(perfrences.getState(applicationContext), "utf-8").replace("+","%20");
            String url="https://ws.classifieds.example/api/advertisement/getalladvertisement/" +id+"/";
            return url;
        }catch (Exception e){}
        return "";
    }

    public static String postAdvertisementImages="https://ws.classifieds.example/api/upload/PostAdvertisementImages/";
    public static String postImageForUserProfile="https://ws.classifieds.example/api/upload/PostUserProfileImages/";
    public static String postoneNewBanners="https://ws.classifieds.example/api/announcement/PostOneBanner/";
    public static String postUserProfileImageUpdate="https://ws.classifieds.example/api/user/UpdateUserPic/";
    /**
     * Base folders for served image files: a caller appends a file name, and the ThumbNail variant
     * points to a separate thumbnail folder.
     */
    public static String adImage="https://ws.classifieds.example/Images/AdvertisementImages/";
    public static String adImageThumb="https://ws.classifieds.example/Images/ThumbNailAdvertisementImages/";
    public static String asanWebCreateUser="https://www.learnsite.example/?wpwhpro_action=signupuser&wpwhpro_api_key=YOUR_API_KEY";
    /**
     * These entries use plain http on a different host from the web-service endpoints, and they
     * are complete image addresses rather than API prefixes.
     */
    public static String asantests="http://www.learnsite.example/wp-content/uploads/androidMainPagePic/tests.jpg";
    public static String blog="http://www.learnsite.example/wp-content/uploads/androidMainPagePic/blog.jpg";
    public static String meetings="http://www.learnsite.example/wp-content/uploads/androidMainPagePic/meetings.jpg";
    public static String signUp="http://www.learnsite.example/wp-content/uploads/androidMainPagePic/signUp.jpg";
    public static String buybook="http://www.learnsite.example/wp-content/uploads/androidMainPagePic/buybook.jpg";
    public static String asandivar="http://www.learnsite.example/wp-content/uploads/androidMainPagePic/divar.jpg";
    public static String UploadBannersUser="https://ws.classifieds.example/api/upload/UploadBannersUser/";
    public static String PostUserBannerImages="https://ws.classifieds.example/api/upload/PostUserBannerImages/";
    public static String userImage="https://ws.classifieds.example/Images/UserProfileimages/";
    public static String userImageThumb="https://ws.classifieds.example/Images/ThumbNailUserProfileImages/";
    public static String deleteAdvertisment="https://ws.classifieds.example/api/advertisement/deleteadvertisementbyid/";
    public static String getOneUserDetailsAndAdvertisementsbyId="https://ws.classifieds.example/api/user/getoneuserdetailsandadvertisementsbyid/";
    public static String getoneuserdetailsandadvertisementsbyidforothers="https://ws.classifieds.example/api/user/getoneuserdetailsandadvertisementsbyidforothers/";
    public static String GetAllBaseInformationForUser="https://ws.classifieds.example/api/baseinformation/GetAllBaseInformationForUser/";
    public static String postReportAdvertisment="https://ws.classifieds.example/api/infractionreport/postoneinfractionreport";
    public static String getalladvertisementbyListOfIds="https://ws.classifieds.example/api/advertisement/getalladvertisementbyid";
    public static String GetActiveBanners="https://ws.classifieds.example/api/announcement/GetActiveBanners";
    public static String GetOneUserBanners="https://ws.classifieds.example/api/announcement/GetOneUserBanners/";
    public static String getAllGrade="https://ws.classifieds.example/api/user/getAllGrade/";
    public static String getrequirmentsForNewAdvertisment="https://ws.classifieds.example/api/advertisement/getrequirementsforregisteradvertisement";
    public static String putUserUpdate="https://ws.classifieds.example/api/user/updateuser/";
    public static String getOneUserbyId="https://ws.classifieds.example/api/user/getoneuserbyid/";
    public static String getuserloginWithPost="https://ws.classifieds.example/api/user/getuserloginWithPost/";
    public static String postUserForSignUp="https://ws.classifieds.example/api/user/postuser";
    public static String postUserForLogin="https://ws.classifieds.example/api/user/getuserlogin/";
    /**
     * This endpoint sits at the host root rather than under /api, unlike the other user calls.
     */
    public static String postUserForLoginToGetToken="https://ws.classifieds.example/tadbirtoken";
    public static String getAllCostType="https://ws.classifieds.example/api/costtype/getallcosttype";
    /**
     * Same path that the getAllAdverisments method builds, but without the encoded state segment,
     * so a caller using the field supplies its own value after the slash.
     */
    public static String getAllAdverisments="https://ws.classifieds.example/api/advertisement/getalladvertisement/";
    public static String getOneAdvertismentById="https://ws.classifieds.example/api/advertisement/getoneadvertisementbyid/";
    public static String getCategoryWithParentId="https://ws.classifieds.example/api/category/getchildcategories/";
    /**
     * The payment pages are .aspx addresses on the same host, outside the /api paths used by the
     * other calls.
     */
    public static String bankport="https://ws.classifieds.example/bankport/BPMBuyAd.aspx";
    public static String bPMBuyBanner="https://ws.classifieds.example/bankport/BPMBuyBanner.aspx";
    public static String bannersImage="https://ws.classifieds.example/Images/Banners/";
    public static String imagesToBuildBanners="https://ws.classifieds.example/Images/ImagesToBuildBanners/";
    public static String getFilterOnMainPage="https://ws.classifieds.example/api/advertisement/prosearch/";

    /**
     * The latlng value is fixed inside this string, and language=fa asks the Google geocoding
     * service for Persian-language results.
     */
    public static String getAddressFromLatUrl ="https://maps.googleapis.com/maps/api/geocode/json?latlng=32,75&sensor=true&language=fa";

}
