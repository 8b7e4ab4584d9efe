/*
 * Saves and reads back a single token string in the app's private shared preferences under the key
 * "token".
 */
package ir.rennovan.www.jsonparser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class token extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    public void insert(String token)
    {
        // commit writes synchronously, so the token is stored before insert returns. Both methods
        // need this activity to have a context attached.
        SharedPreferences prefs = getSharedPreferences("ali", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor  = prefs.edit();
        editor.putString("token", token);
        editor.commit();

    }
    public String get(){
        SharedPreferences prefs = getSharedPreferences("ali", Context.MODE_PRIVATE);
        // Yields null when no token has been stored yet.
        String restoredText = prefs.getString("token", null);

        return restoredText;
    }

}
