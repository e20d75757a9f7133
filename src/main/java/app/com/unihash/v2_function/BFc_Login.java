/*
 * Starts login by checking an email with the server, then hands off to the secure-word step.
 * login_event signs the email and request id, starts LoginCheckUrl, and right away, on the main
 * thread, saves the email to the vilogin preferences before any reply arrives. When the server
 * answers with code 100, the task stores the returned user id and secure word in the same
 * preferences, shows the secure-word check and hides the login inputs. Code 99 asks for an app
 * update, and any other code shows the server message.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_Check_SecureWord;
import app.com.unihash.beeInterface.Bee_Login;
import app.com.unihash.beeInterface.Bee_SelectLanguage;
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

public class BFc_Login {
    /**
     * Keys in the vilogin preferences; EMNAME, EMUSERID and SECUREWORD are written in this class.
     */
    public static final String EMUSERID = "userid";
    public static final String EMNAME = "username";
    public static final String EMPWD = "password";
    public static final String SECUREWORD = "secureword";
    public static ArrayList<String> ad_img = new ArrayList<String>();
    static Activity activity;
    static String email, signature, requestId, language;
    static SessionController session;
    /**
     * A single preferences file holds the email, user id and secure word.
     */
    static final String loginPrefName = "vilogin";
    static final String tacPrefName = "verifytac";
    static Integer androidApi;
    static int spareInt;
    static String spareText1, spareText2, spareText3, spareText4;
    public static SharedPreferences rememberPref, rememberPref2;

    public static void login_event(String type_str, final Activity activities) {
        activity = activities;
        email = type_str;
        session = new SessionController(activity);
        androidApi = BFc_AppVersion.android_API;

        String detail_error = "";
        Random rand = new Random();
        // Gives a six-digit request id from 100000 to 999999.
        int apiId = rand.nextInt((999999 - 100000) + 1) + 100000;


        if (DetectConnection.detectInternet(activity)!=false) {
            String signature = "";
            language = session.getchooselanguage();
            // The signature is the MD5 of email, request id, request type and secret key joined
            // without separators; no access token is involved at this step.
            signature = BFc_MD5.md5(email + apiId + BFc_API.api_check_login + BFc_SecretKey.get_secret_key());

            requestId = String.valueOf(apiId);
            // The signature and request id are kept in static fields as well as passed to the
            // task.
            BFc_Login.signature = signature;

            String[] inputString = new String[2];
            inputString[0] = signature;
            inputString[1] = String.valueOf(apiId);
            new LoginCheckUrl().execute(inputString);
        } else {
            detail_error = "A connection failure has occurred. Please check your internet connection!";
        }

        if (!detail_error.equals("")) {
            Toast.makeText(activity, detail_error, Toast.LENGTH_LONG).show();
        } else {
            // rememberPref is opened here and reused later by onPostExecute to write the user id,
            // so the task depends on this line having run. This branch runs exactly when the task
            // was started, because detail_error is empty only in that case.
            rememberPref = activity.getSharedPreferences(loginPrefName, Context.MODE_PRIVATE);
            rememberPref.edit().putString(EMNAME, email).commit();
        }
    }

    static class LoginCheckUrl extends AsyncTask<String, String, String> {
        JSONObject json_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(activity);
        }

        protected String doInBackground(String... args) {
            String lang = "";
            if (language.equals("china")) {
                lang = "zh_CN";
            } else {
                lang = "en_US";
            }
            String signatures = args[0];
            String apiId = args[1];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("access", "YOUR_ACCESS_KEY"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", apiId));
            params.add(new BasicNameValuePair("type", BFc_API.api_check_login));
            params.add(new BasicNameValuePair("lang", lang));
            params.add(new BasicNameValuePair("signature", signatures));

            // getting JSON string from URL
            json_result = json_parser.makeHttpRequest(Urls.url_login, "GET", params);
            // Always returns "Success"; a failed request shows up only as a null json_result. This
            // request uses GET, not POST.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Success")) {
                if (json_result == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        int status_code = json_result.getInt("status_code");
                        String display_message = json_result.getString("message");
                        if (status_code == 100) {
                            // On success, the msg field is shown to the user as a toast.
                            String msg = json_result.getString("msg");
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                            JSONObject resultObject = json_result.getJSONObject("result");
                            String user_id = resultObject.getString("user_id");

                            // rememberPref and rememberPref2 open the same vilogin file, so the
                            // user id and secure word are stored next to the email.
                            rememberPref.edit().putString(EMUSERID, user_id).commit();
                            rememberPref2 = activity.getSharedPreferences(loginPrefName, Context.MODE_PRIVATE);
                            String sec_word = resultObject.getString("sec_word");
                            rememberPref2.edit().putString(SECUREWORD, sec_word).commit();

                            // The secure-word check is shown first, and then the login inputs are
                            // hidden.
                            Bee_Check_SecureWord.CheckSecureWord(activity, Bee_SelectLanguage.relativeLayout, "");
                            Bee_Check_SecureWord.HideInt(activity, Bee_Login.rllyt, Bee_Login.relativeLayout);
                        } else if (status_code == 99) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.update_available)
                                    .setMessage(R.string.update)
                                    .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse("https://wallet.example/");

                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            activity.startActivity(intent);
                                        }
                                    })
                                    .setIcon(R.drawable.uni_logo)
                                    .show();
                        } else {
                            // Any other code shows the server message with the code appended, as
                            // in "message (201)".
                            Toast.makeText(activity, display_message + " (" + status_code + ")", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The progress dialog is dismissed after every parsed response, including when
                    // the update dialog is shown.
                    BFc_ProgressDialog.Dismiss(activity);
                }
            }
        }
    }
}
