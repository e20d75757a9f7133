/*
 * Sends content, email and key to the server as a backup. auto_backup stores its arguments in
 * static fields, signs them with MD5 and starts AutoBackup. The task's background step posts them
 * and keeps the JSON reply for onPostExecute. Only status 800 has a visible outcome beyond closing
 * the progress dialog: it shows the message, closes the screen and logs out.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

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

public class BFc_AutoBackup {
    static SessionController session;
    static Activity activity;
    static String user_id;
    static String content;
    static String email;
    static String key;
    static String access_token;
    static String signature;
    static Integer android_API;
    static String language;
    public static ArrayList<String> ad_img = new ArrayList<String>();

    static int api_id;
    static String pendingtitle;


    /**
     * The signature is built from the parameters and the task posts the static copies; both hold
     * the same values for a given call.
     */
    public static void auto_backup(String _user_id, String _email, String _content, String _key, String _accesstoken, Activity act) {

        activity = act;
        user_id = _user_id;
        email = _email;
        content = _content;
        access_token = _accesstoken;
        key = _key;

        session = new SessionController((act));
        //get android API

        android_API = BFc_AppVersion.android_API;
        //get random number
        Random rand = new Random();
        // Six digits, 100000 to 999999, because nextInt(900000) returns 0 to 899999.
        int api_id = rand.nextInt(900000) + 100000;

        String query = "";
        //check internet connection
        if (!DetectConnection.detectInternet(act)) {
            // When offline nothing is posted and this text is shown as a toast.
            query = "A connection failure has occurred. Please check your internet connection!";
        } else {

            //get language
            language = session.getchooselanguage();
            //1st security step, Md5( user_id + email + content + key + api_id + type + access_token + secret key)
            String signature_source = _user_id + _email + _content + _key + api_id + BFc_API.api_auto_backup + _accesstoken + BFc_SecretKey.get_secret_key();
            // The parts are concatenated with no separator, so user_id 7, email e and content c
            // start the source as 7ec, and any change in order changes the hash.
            String signature_hash = BFc_MD5.md5(signature_source);

            // language is read above, before the task starts, so doInBackground finds it set.
            new AutoBackup().execute(signature_hash, String.valueOf(api_id));
        }

        if (!query.equals("")) {
            Toast.makeText(activity, query, Toast.LENGTH_LONG).show();
        }

    }

    static class AutoBackup extends AsyncTask<String, String, String> {

        JSONObject mJson;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed in both result branches of onPostExecute.
            BFc_ProgressDialog2.Show(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            String LANGUAGE;
            // Only china selects zh_CN; the empty default and any other value send en_US.
            if (language.equals("china")) {
                LANGUAGE = "zh_CN";
            } else {
                LANGUAGE = "en_US";
            }

            String signature = params[0];
            String api_id = params[1];
            //post parts
            List<NameValuePair> postparams3 = new ArrayList<NameValuePair>();
            postparams3.add(new BasicNameValuePair("user_id", user_id));
            postparams3.add(new BasicNameValuePair("email", email));
            postparams3.add(new BasicNameValuePair("content", content));
            postparams3.add(new BasicNameValuePair("key", key));
            postparams3.add(new BasicNameValuePair("access_token", access_token));


            //global
            postparams3.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
            postparams3.add(new BasicNameValuePair("current_version", "4.0"));
            postparams3.add(new BasicNameValuePair("device", "android"));


            postparams3.add(new BasicNameValuePair("api_id", api_id));
            postparams3.add(new BasicNameValuePair("type", BFc_API.api_auto_backup));
            postparams3.add(new BasicNameValuePair("lang", LANGUAGE));
            //c) security part
            postparams3.add(new BasicNameValuePair("signature", signature));

            //http request

            String url = Urls.url_auto_backup;
            // A failed request leaves mJson null; the returned Success only tells onPostExecute to
            // run its checks.
            JSONObject json = json_parser.makeHttpRequest(url, "POST", postparams3);
            mJson = json;

            return "Success";
        }

        @Override
        protected void onPostExecute(String results) {

            if (results.equals("Success")) {
                if (mJson == null) {
                    BFc_ProgressDialog2.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {

                    try {
                        int status = mJson.getInt("status_code");
                        // A reply without status_code or message goes to the catch block before
                        // any status is handled.
                        String pendingmessage = mJson.getString("message");
                        if (status == 100) {
                            // The msg value is read and discarded; a 100 reply without it throws
                            // and is caught, with the same visible result.
                            mJson.getString("msg");

                        } else if(status == 800) {
                            // logoutUser relies on the static preferences set by the
                            // SessionController created in auto_backup.
                            Toast toast = Toast.makeText(activity, pendingmessage, Toast.LENGTH_LONG);
                            toast.show();
                            activity.finish();
                            SessionController.logoutUser();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs for every parsed or failed reply; status codes other than 800 get no
                    // message, only this dismissal.
                    BFc_ProgressDialog2.Dismiss(activity);

                }
            }
        }
    }
}
