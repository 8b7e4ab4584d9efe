/*
 * Stores and reads app settings in the private SharedPreferences file "www". The settings are
 * three help states, a general state string, a list of marked advertisements, and the user's
 * profile fields. Each setter writes with commit(), which writes synchronously. Each string getter
 * returns null for a key never written.
 */
package ir.rennovan.www.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class perfrences{
    /**
     * Writes the help state under the key "helpsignin"; getHelpSignInList reads the same key. The
     * helpprofile and helpnewadvertisement pairs below work the same way.
     */
    public  static void sethelpSignInList(Context context,String state){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("helpsignin",state);
        et.commit();
    }

    public static String getHelpSignInList(Context context){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        String state = sp.getString("helpsignin",null);
        return state;
    }

    public  static void sethelpProfile(Context context,String state){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("helpprofile",state);
        et.commit();
    }

    public static String getHelpprofile(Context context){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        String state = sp.getString("helpprofile",null);
        return state;
    }

    public  static void sethelpNewAdvertisement(Context context,String state){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("helpnewadvertisement",state);
        et.commit();
    }

    public static String getHelpNewAdvertisement(Context context){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        String state = sp.getString("helpnewadvertisement",null);
        return state;
    }


    /**
     * A plain string under the key "state"; getState returns null until this has been called.
     */
    public  static void setState(Context context,String state){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("state",state);
        et.commit();
    }

    public static String getState(Context context){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        String state = sp.getString("state",null);
        return state;
    }

    /**
     * Stored as a set, so duplicates collapse and order is lost. A list of "a", "b", "a" comes
     * back as "a" and "b" in any order.
     */
    public static void setMarkedAdvertisment(Context context, ArrayList<String> markedList){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putStringSet("markedList",new HashSet<String>(markedList));
        et.commit();
    }

    /**
     * When the key is absent, getStringSet returns null and addAll throws. The catch turns that
     * into an empty list, so callers never get null.
     */
    public static ArrayList<String> getMarkedAdvertisment(Context context){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        Set<String> markedListSet = null;
        try {
            markedListSet = sp.getStringSet("markedList",null);
            ArrayList<String> markedList = new ArrayList<String>();
            markedList.addAll(markedListSet);
            return markedList;
        }catch (Exception e){

            return new ArrayList<>();
        }
    }

    /**
     * Writes all eleven profile fields from the getters. A null value passed to putString removes
     * that key, so it reads back as null.
     */
    public static void setUserDetailes(Context context, UserProfile userDetailes){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("id",userDetailes.getId());
        et.putString("token",userDetailes.getToken());
        et.putString("companyName",userDetailes.getCompanyName());
        et.putString("fullName",userDetailes.getFullName());
        et.putString("job",userDetailes.getJob());
        et.putString("address",userDetailes.getAddress());
        et.putString("phone",userDetailes.getPhone());
        et.putString("mobile",userDetailes.getMobile());
        et.putString("password",userDetailes.getPassword());
        et.putString("webSite",userDetailes.getWebSite());
        et.putString("pic1",userDetailes.getPic1());
        et.commit();
    }

    /**
     * Keeps id, token, mobile and password, and writes the seven other profile keys as empty
     * strings. getUserDetailes then returns "" for those fields, not null.
     */
    public static void setUserDetailesIdToken(Context context, UserProfile userDetailes){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("id",userDetailes.getId());
        et.putString("token",userDetailes.getToken());
        et.putString("companyName", "");
        et.putString("fullName", "");
        et.putString("job", "");
        et.putString("address", "");
        et.putString("phone", "");
        et.putString("mobile",userDetailes.getMobile());
        et.putString("password",userDetailes.getPassword());
        et.putString("webSite", "");
        et.putString("pic1", "");
        et.commit();
    }



    /**
     * Reads the eleven keys in the order id, token, companyName, fullName, job, address, phone,
     * mobile, password, webSite, pic1, matching the UserProfile constructor arguments. Any key
     * never written comes back as null.
     */
    public static UserProfile getUserDetailes(Context context){
        SharedPreferences sp = context.getSharedPreferences("www", Context.MODE_PRIVATE);
        return new UserProfile(sp.getString("id",null),sp.getString("token",null),sp.getString("companyName",null),sp.getString("fullName",null),sp.getString("job",null),sp.getString("address",null),sp.getString("phone",null),sp.getString("mobile",null),sp.getString("password",null),sp.getString("webSite",null),sp.getString("pic1",null));
    }


}
