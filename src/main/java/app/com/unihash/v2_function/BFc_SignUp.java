/*
 * Registers a new account. signup stores the email, password, PIN, security word and TAC in static
 * fields, signs them with an MD5 hash and starts the SignUp task. The task posts those fields with
 * the request id and signature. Then, on the UI thread, it does one of three things: shows the
 * server's confirmation and replaces the sign-up view, offers an update dialog, or shows the
 * server's error with its code. The progress dialog is shown before the request and dismissed once
 * the reply, or its absence, has been handled.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_SelectLanguage;
import app.com.unihash.beeInterface.Bee_Signup;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_SignUp {
    static Activity activity;
    static int count;
    static SessionController session;
    static String email;
    static String password;
    static String pin;
    static String namecard;
    static String tac;
    static String language;
    static Integer apiVersion;
    static String secWord;
    public static ArrayList<String> ad_img = new ArrayList<String>();
    static String remark;
    static String extra;
    static String userType;

    static SharedPreferences preferences;
    final static String prefsName = "vilogin";
    final static String keyUsername = "username";
    final static String keyPassword = "password";



    /**
     * Must run on the UI thread, because it may show a Toast and it starts an AsyncTask. The
     * arguments are kept in statics so the task can read them later; a second call made before the
     * first task finishes overwrites them.
     */
    public static void signup(String email_pass,String password_pass,String pin_pass,String sec_pass, String tac_pass, Activity activity1){

        activity=activity1;
        email = email_pass;
        password = password_pass;
        pin = pin_pass;
        secWord = sec_pass;
        tac = tac_pass;
        session = new SessionController(activity);
        apiVersion = BFc_AppVersion.android_API;

        // six-digit request id, also part of the signature
        int max = 999999;
        int min = 100000;
        // nextInt(900000) plus 100000 keeps the id within 100000..999999; for example, 0 becomes
        // 100000.
        int random = (new Random().nextInt(max - min + 1)) + min;

        String cannotConnect = "";
        if (DetectConnection.detectInternet(activity1)) {
            String language_type = session.getchooselanguage();
            language = language_type;
            String key = BFc_SecretKey.get_secret_key();
            // The hash input is, in order: email, password, security word, PIN, TAC, random id,
            // API type, then the key. The body carries each of these except the key as separate
            // fields (email, password, sec_word, pin, tac, api_id, type). userType is sent but is
            // not part of the hash.
            String get_signature = email_pass + password_pass + sec_pass+pin_pass +tac_pass +random+ BFc_API.api_signup+key;
            String md5_key = BFc_MD5.md5(get_signature);
            new SignUp().execute(md5_key,String.valueOf(random));
            cannotConnect="";
        } else {
            cannotConnect = "A connection failure has occurred. Please check your internet connection!";
        }

        if (!cannotConnect.equals("")) {
            Toast.makeText(activity, cannotConnect, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * doInBackground always returns "Success", so onPostExecute detects a failed request only by
     * json being null.
     */
    static class SignUp extends AsyncTask<String, String, String> {

        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(activity);
        }
        @Override
        protected String doInBackground(String... params) {

            String lang;
            // Any saved language other than "china" maps to en_US.
            if ( language.equals("china")){
                lang = "zh_CN";
            }else{
                lang = "en_US";
            }

            String md5_key = params[0];
            String random_number = params[1];

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("sec_word", secWord));
            nameValuePairs.add(new BasicNameValuePair("pin", pin));
            nameValuePairs.add(new BasicNameValuePair("tac", tac));
            nameValuePairs.add(new BasicNameValuePair("access", "madx_radicle"));
            nameValuePairs.add(new BasicNameValuePair("current_version", "4.0"));
            nameValuePairs.add(new BasicNameValuePair("device", "android"));
            nameValuePairs.add(new BasicNameValuePair("api_id", random_number));
            nameValuePairs.add(new BasicNameValuePair("type", BFc_API.api_signup));
            nameValuePairs.add(new BasicNameValuePair("lang", lang));
            nameValuePairs.add(new BasicNameValuePair("userType", userType));
            nameValuePairs.add(new BasicNameValuePair("signature", md5_key));

            json = json_parser.makeHttpRequest(Urls.url_signup, "POST",nameValuePairs);

            return "Success";
        }

        protected void onPostExecute(String file_url) {
            if (file_url.equals("Success")) {
                if (json == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity,
                            "Check The Internet Connection Or Maybe Server Down",
                            Toast.LENGTH_LONG).show();

                } else {
                    try {
                        // Both keys must exist. If either is missing, the JSONException is
                        // printed, nothing is shown to the user and the dialog is still dismissed
                        // below.
                        int status_code = json.getInt("status_code");
                        String status_text = json.getString("message");

                        if (status_code == 100){
                            // The success text comes from the "msg" key, not from the "message"
                            // key read above.
                            String message = json.getString("msg");
                            Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
                            // The sign-up window is found by id in the activity and removed from
                            // the layout held in Bee_SelectLanguage.relativeLayout;
                            // Bee_Signup.ShowInt is then called with the activity.
                            RelativeLayout signupWindow = activity.findViewById (R.id.signup_window);
                            Bee_SelectLanguage.relativeLayout.removeView (signupWindow);
                            Bee_Signup.ShowInt(activity);
                        }else if (status_code == 99){

                            // Status 99 shows a one-button dialog whose button opens a web page
                            // through ACTION_VIEW.
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.update_available)
                                    .setMessage(R.string.update)
                                    .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String url = "https://wallet-home.example/";
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            activity.startActivity(i);
                                        }
                                    })
                                    .setIcon(R.drawable.uni_logo)
                                    .show();

                        }
                        else{
                            // Any other status shows the server message with the code in brackets,
                            // as in "message (500)".
                            Toast.makeText(activity, status_text + " (" + status_code +")", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    BFc_ProgressDialog.Dismiss(activity);

                }
            }
        }

    }

}
