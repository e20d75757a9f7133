/*
 * Keeps the login session, wallet values, TAC data and user settings in the private
 * SharedPreferences file named by PREF_NAME, and every setter commits at once. The preference
 * handle, its editor and the context are static and shared by all instances. The constructor must
 * therefore run at least once before the static logoutUser or storeData is called, and each new
 * instance replaces the context that later redirects use. Login goes through createSession, and
 * isUserLoggedIn or checkLogin read the state. logoutUser wipes the file except for a few kept
 * keys and then opens Bp1.
 */
package app.com.unihash.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.com.unihash.Bp1;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.helper.Urls;

import java.util.HashMap;

public class SessionController {

    // Sharedpref file name
    public static final String PREF_NAME = "SnapShared";
    /**
     * Keys for the stored values; SNAME is used only as a key in the map from getSession, where it
     * holds the value stored under USERNAME.
     */
    public static final String USERNAME = "username";
    public static final String MERCHANTTYPE = "merchanttype";
    public static final String SUSER = "suser_id";
    public static final String LOGINTYPE = "logintype";
    // name (make variable public to access from outside)
    public static final String SNAME = "u_name";
    public static final String STOKEN = "stoken";
    public static final String STIME = "u_time";
    public static final String SECPASSWORD = "secPassword";
    public static final String PASSWORD = "passWord";
    public static final String PIN = "pin";
    public static final String VIP = "userVIP";
    public static final String HONEY = "honey";
    public static final String BEE = "bee";
    public static final String HAHA = "haha";
    public static final String DefaultWallet = "default";
    public static final String LOGINFLAG = "login_flag";
    public static final String CURRENTBALANCE = "currentbalance";
    public static final String PreferCurrency = "";
    public static final String CHOOSELANGUAGES = "chooselanguages";
    public static final String TACUSERID = "tacUserID";
    public static final String TACCODE = "tacCode";
    public static final String TACDATE = "tacDate";
    public static final String AUTOBACKUP = "on";
    public static final String User_Type = "merchant";
    // Shared Preferences
    static SharedPreferences pref;
    // Editor for Shared preferences
    static SharedPreferences.Editor editor;
    // Context
    static Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Sets the shared static handles; every method reuses the one editor made here, and each write
     * ends with commit, which saves to disk before it returns.
     */
    @SuppressLint("CommitPrefEdits")
    public SessionController(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Resets the global values and the server domain before refreshing Urls, taking the domain
     * from the system property unihash.server when it is set. The TAC, backup, currency, user type
     * and default wallet values are read first because clear wipes them, and writing them back
     * keeps them across a logout. A key that was absent comes back as null, which putString treats
     * as a removal.
     */
    public static void logoutUser() {
        GlobalVars.isTestingAcc = 0;
        GlobalVars.background_image = R.drawable.neuronbg;
        GlobalVars.cur_version = "4.0";
        Urls.domain = System.getProperty("unihash.server", "https://wallet-api.example");
        Urls.refresh();
        String tday = pref.getString(SessionController.TACDATE, null);
        String tcode = pref.getString(SessionController.TACCODE, null);
        String tuid = pref.getString(SessionController.TACUSERID, null);
        String autoBackup = pref.getString(SessionController.AUTOBACKUP, null);
        String preferCurrency = pref.getString(SessionController.PreferCurrency, null);
        String userType = pref.getString(SessionController.User_Type, null);
        String defaultWallet = pref.getString(SessionController.DefaultWallet, null);

        editor.clear();
        editor.commit();

        editor.putString(SessionController.TACDATE, tday);
        editor.putString(SessionController.TACCODE, tcode);
        editor.putString(SessionController.TACUSERID, tuid);
        editor.putString(SessionController.AUTOBACKUP, autoBackup);
        editor.putString(SessionController.PreferCurrency, preferCurrency);
        editor.putString(SessionController.User_Type, userType);
        editor.putString(SessionController.DefaultWallet, defaultWallet);
        editor.commit();

        // After logout redirect user to the login activity
        Intent i = new Intent(_context, Bp1.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting the login activity
        _context.startActivity(i);

    }

    /**
     * Static, so callers need no instance, but it writes through the editor of the last
     * constructed instance.
     */
    public static void storeData(String currentbalance) {
        editor.putString(CURRENTBALANCE, currentbalance);
        editor.commit();
    }

    /**
     * Check login method wil check user login status If false it will redirect user to login page Else won't do anything
     */
    public boolean checkLogin() {
        // Check login status
        if (!this.isUserLoggedIn()) {
            // Starts Bp1 in a new task over a cleared stack; NEW_TASK lets this start even when
            // the shared context is not an Activity.
            Intent i = new Intent(_context, Bp1.class);
            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting the login activity
            _context.startActivity(i);
            // True means the user was not logged in and has been sent to Bp1; false means a
            // session exists and nothing was started.
            return true;
        }
        return false;
    }

    /**
     * Removes every key, including the TAC and settings values that logoutUser keeps, and opens no
     * screen.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isUserLoggedIn() {
        // An absent flag counts as logged out; only the session_start argument of createSession
        // sets the flag.
        return pref.getBoolean(LOGINFLAG, false);
    }

    // Create login session
    public void createSession(String suser_id, String stoken, String sName,
                              String sPassword, String pin, Boolean session_start, String sTime, String logintype, String merchanttype) {

        // putBoolean unboxes session_start, so a null Boolean throws NullPointerException; passing
        // false stores the other values while isUserLoggedIn still reports false.
        editor.putString(SUSER, suser_id);
        editor.putString(STOKEN, stoken);
        editor.putString(STIME, sTime);
        editor.putString(USERNAME, sName);
        editor.putString(PASSWORD, sPassword);
        editor.putString(PIN, pin);
        editor.putBoolean(LOGINFLAG, session_start);
        editor.putString(LOGINTYPE, logintype);
        editor.putString(MERCHANTTYPE, merchanttype);
        editor.commit();
    }

    public String getAutoBackup() {
        return pref.getString(AUTOBACKUP, "");
    }

    public void setAutoBackup(String AutoBackup) {
        editor.putString(AUTOBACKUP, AutoBackup);
        editor.commit();
    }

    public String getDefaultWallet() {
        return pref.getString(DefaultWallet, "");
    }

    public void putDefaultWallet(String defaultWallet) {
        editor.putString(DefaultWallet, defaultWallet);
        editor.commit();
    }

    /**
     * Returns null rather than an empty string until storeData has saved a balance.
     */
    public String getCurrentBalance() {
        return pref.getString(CURRENTBALANCE, null);
    }

    public String getPreferCurrency() {
        return pref.getString(PreferCurrency, "");
    }

    public void setPreferCurrency(String preferCurrency) {
        editor.putString(PreferCurrency, preferCurrency);
        editor.commit();
    }

    // The stored value is read but the user type is always reported as "merchant"
    public String getUser_Type() {
        pref.getString(User_Type, "");
        return "merchant";
    }

    public void setUser_Type(String user_type) {
        editor.putString(User_Type, user_type);
        editor.commit();
    }

    /**
     * Written together and read back by getWallet under the same keys; unlike the TAC values,
     * these do not survive logoutUser.
     */
    public void saveWallet(String bee, String honey, String haha) {
        editor.putString(this.BEE, bee);
        editor.putString(this.HONEY, honey);
        editor.putString(this.HAHA, haha);
        editor.commit();
    }

    /**
     * logoutUser writes these three keys back, so a saved code outlives a logout but not
     * clearSession.
     */
    public void saveTAC(String date, String code, String userId) {
        editor.putString(SessionController.TACDATE, date);
        editor.putString(SessionController.TACCODE, code);
        editor.putString(SessionController.TACUSERID, userId);
        editor.commit();
    }

    public void userVIP(String vip) {
        editor.putString(VIP, vip);
        editor.commit();
    }

    // Get stored session data
    public HashMap<String, String> getSession() {
        // An absent string value is null in the map, and the login flag becomes the text true or
        // false.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(SUSER, pref.getString(this.SUSER, null));
        user.put(STOKEN, pref.getString(this.STOKEN, null));
        user.put(SNAME, pref.getString(this.USERNAME, null));
        user.put(STIME, pref.getString(this.STIME, null));
        user.put(SECPASSWORD, pref.getString(this.SECPASSWORD, null));
        user.put(PASSWORD, pref.getString(this.PASSWORD, null));
        user.put(VIP, pref.getString(this.VIP, null));
        user.put(LOGINFLAG, String.valueOf(pref.getBoolean(this.LOGINFLAG, false)));
        return user;
    }

    // Get stored Wallet
    public HashMap<String, String> getWallet() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(BEE, pref.getString(this.BEE, null));
        user.put(HONEY, pref.getString(this.HONEY, null));
        user.put(HAHA, pref.getString(this.HAHA, null));
        return user;
    }

    public HashMap<String, String> getTAC() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TACDATE, pref.getString(this.TACDATE, null));
        map.put(TACCODE, pref.getString(this.TACCODE, null));
        map.put(TACUSERID, pref.getString(this.TACUSERID, null));
        return map;
    }

    /**
     * Callers index into the array by position: username, password, time, user id, PIN, token; a
     * missing value is an empty string.
     */
    public String[] getLogin() {
        return new String[]{pref.getString(USERNAME, ""), pref.getString(this.PASSWORD, ""), pref.getString(this.STIME, ""), pref.getString(this.SUSER, ""), pref.getString(this.PIN, ""), pref.getString(this.STOKEN, "")};
    }

    /**
     * Empty when unset; the request helpers send zh_CN only for china and en_US for anything else.
     */
    public String getchooselanguage() {
        String language = pref.getString(CHOOSELANGUAGES, "");
        return language;
    }

    public void putchooselanguage(String language) {
        editor.putString(CHOOSELANGUAGES, language);
        editor.commit();
    }


}
