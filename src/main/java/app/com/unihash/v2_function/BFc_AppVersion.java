/*
 * Keeps an integer under the key android_API in the app's default shared preferences and mirrors
 * it in the static android_API field; getVersion must run before other classes copy that field, or
 * they read 0.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BFc_AppVersion {
    public static Integer android_API = 0;
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;

    public static void getVersion(Activity ctx){
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        android_API = prefs.getInt("android_API", 0);
    }

    public static void saveVersion(int version, Activity ctx){
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = prefs.edit();
        editor.putInt("android_API", version);
        editor.commit();
    }
}
