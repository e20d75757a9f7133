/*
 * Asks the server to send a TAC for an email address and shows the server's answer as a toast.
 * request_tac stores its arguments in static fields and signs the email, tac_type, a random
 * six-digit salt, the API type and a secret key with MD5. It then starts RequestTAC, which shows
 * BFc_ProgressDialog and sends the parameters with a GET to url_request_tac on a worker thread.
 * Back on the UI thread, the task handles status 100, the update status 99 or any other code, then
 * dismisses the dialog. The static fields link the entry method to the task, so the task reads the
 * values from the latest call.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_RequestTac {

    static SessionController session;

    //all var
    static Activity activity;
    /**
     * Filled by request_tac and read later by RequestTAC; the task sends whatever userType holds
     * at that moment.
     */
    static String email,userType,userTac,tac_type,language,android_api,uni_contract_hash;
    static SharedPreferences sharedPreferences;
    static final String loginPrefsName = "vilogin";
    static final String usernameKey = "username";
    static final String passwordKey = "password";
    static Integer android_API;

    // ad image list
    public static ArrayList<String> ad_img = new ArrayList<>();

    /**
     * Returns at once. The server's reply arrives later as a toast or dialog from the task, or a
     * connection toast appears immediately.
     */
    @SuppressWarnings("unchecked")
    public static void request_tac(String emailValue, Activity myactivity, String request_type){
        activity = myactivity;
        email = emailValue;
        tac_type = request_type;
        session = new SessionController(activity);
        android_API = BFc_AppVersion.android_API;

        Random rand = new SecureRandom();
        // nextInt(900000) yields 0..899999, so the salt always falls in 100000..999999. It is sent
        // as api_id and included in the signature.
        int md5_salt = rand.nextInt(900000) + 100000;

        String reporterrorTitle = "";

        // To check detect internet connection
        if(DetectConnection.detectInternet(activity)) {
            // Assigned in the same branch that starts the task, so doInBackground always sees a
            // language value.
            language = session.getchooselanguage();
            // The signature covers only email, tac_type, salt, API type and secret key. Changing
            // lang or userType in the request does not change it, while reordering this
            // concatenation does.
            String md5_string = email + tac_type + md5_salt +  BFc_API.api_request_tac  + BFc_SecretKey.get_secret_key();
            String md5 = BFc_MD5.md5(md5_string);
            // The hash becomes args[0] and the salt args[1] in doInBackground.
            new RequestTAC().execute(md5, String.valueOf(md5_salt));

        } else
            reporterrorTitle ="A connection failure has occurred. Please check your internet connection!";

        //print error message
        if(!reporterrorTitle.equals("")){
            Toast.makeText(activity,reporterrorTitle, Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Background Async Task requesting a TAC
     */
    static class RequestTAC extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request. Both paths of onPostExecute later dismiss
            // it.
            BFc_ProgressDialog.Show(activity);
        }

        JSONObject jsonObject;

        protected String doInBackground(String... args) {
            String get_lang;
            // Any value other than "china" is sent as en_US.
            if(language.equals("china"))
                get_lang = "zh_CN";
            else
                get_lang = "en_US";
            String md5Hash = args[0];
            String salt = args[1];
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", salt));
            params.add(new BasicNameValuePair("tac_type", tac_type));
            params.add(new BasicNameValuePair("type", BFc_API.api_request_tac));
            params.add(new BasicNameValuePair("lang", get_lang));
            params.add(new BasicNameValuePair("userType", userType));
            params.add(new BasicNameValuePair("signature", md5Hash));
            // Unlike the history request, this uses GET. A null result is treated in onPostExecute
            // as a connection or server failure.
            jsonObject = json_parser.makeHttpRequest(Urls.url_request_tac, "GET", params);
            // Always "Success", so the check in onPostExecute always passes and failure appears
            // only as a null jsonObject.
            return "Success";
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {

            if (file_url.equals("Success")) {
                if (jsonObject == null) {
                    // Dismissed here because the shared Dismiss call below is inside the else
                    // block.
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();

                } else {
                    try {
                        // A missing "status_code" or "message" throws before any branch runs. The
                        // catch only logs it, and the dialog is still closed.
                        int status = jsonObject.getInt("status_code");
                        String msg = jsonObject.getString("message");

                        if (status == 100) {
                            // Success shows the "msg" key, which is a different key from the
                            // "message" read above, so both must be present for this toast.
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                        } else if (status == 99) {
                            // Status 99 shows an update dialog whose button opens a web page with
                            // ACTION_VIEW.
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.update_available)
                                    .setMessage(R.string.update)
                                    .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse("https://wallet-app.example/");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            activity.startActivity(intent);
                                        }
                                    })
                                    .setIcon(R.drawable.uni_logo)
                                    .show();

                        } else {
                            // Other codes show the message with the code appended: message "X"
                            // with status 500 gives "X (500)".
                            Toast.makeText(activity, msg + " (" +status+ ")", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every branch and after a caught JSONException, so the dialog
                    // always closes once a reply was parsed.
                    BFc_ProgressDialog.Dismiss(activity); // close progress dialog
                }
            }
        }
    }
}
