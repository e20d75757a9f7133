/*
 * Fetches announcements from the server and hands them to Bee_AllMessages for display.
 * get_announcement copies its arguments into static fields, builds an MD5 signature and starts
 * GetAnnouncement. The task's background step posts the request and keeps the JSON reply, and
 * onPostExecute acts on status_code on the UI thread. Because the task reads the static fields
 * when it runs, they hold the arguments of the most recent call. The SessionController created
 * here also sets the static preferences that logoutUser uses when the server answers 800.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_AllMessages;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_Announcement {
    static SessionController session;
    static Activity activity;
    static String user_id;
    static String batch;
    static String access_token;
    static String record_view;
    static int counter;
    static String language;
    static String signature;
    static Integer android_API;
    public static ArrayList<String> ad_img = new ArrayList<String>();
    static String pending;

    /**
     * limit is sent as the batch string, and record is passed unchanged to
     * display_announcement_records.
     */
    public static void get_announcement(String _user_id, Integer limit, String record, String _access_token, Activity ctx) {
        activity = ctx;
        user_id = _user_id;
        access_token = _access_token;
        batch = String.valueOf(limit);
        record_view = record;

        session = new SessionController((ctx));
        //get android API
        android_API = BFc_AppVersion.android_API;
        //get random number
        Random rand = new Random();
        // nextInt(900000) returns 0 to 899999, so api_id always has six digits, 100000 to 999999;
        // the same value is signed and posted.
        int api_id = rand.nextInt(900000) + 100000;

        String query = "";
        //check internet connection
        if (!DetectConnection.detectInternet(ctx)) {
            // When offline no request is sent and this text becomes a toast below; otherwise query
            // stays empty and no toast appears.
            query = "A connection failure has occurred. Please check your internet connection!";
        } else {

            //get language
            language = session.getchooselanguage();

            //1st security step, Md5( user_id + batch + api_id + type + access_token + secret key)
            String signature_source = user_id + batch + api_id + BFc_API.api_announcement + access_token + BFc_SecretKey.get_secret_key();
            // The parts are joined with no separator: user_id 12, limit 10 and api_id 345678 give
            // a source starting 1210345678, followed by the type, token and secret key, so any
            // change in order changes the hash.
            String signature_hash = BFc_MD5.md5(signature_source);


            // language is set above, before the task starts, so doInBackground never reads it
            // unset.
            new GetAnnouncement().execute(signature_hash, String.valueOf(api_id));
        }

        if (!query.equals("")) {
            Toast.makeText(activity, query, Toast.LENGTH_LONG).show();
        }

    }

    static class GetAnnouncement extends AsyncTask<String, String, String> {

        JSONObject mJson;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed in both branches of onPostExecute.
            BFc_ProgressDialog.Show(activity);
        }

        @Override
        protected String doInBackground(String... params) {

            String LANGUAGE;
            if (language.equals("china")) {
                LANGUAGE = "zh_CN";
            } else {
                LANGUAGE = "en_US";
            }

            String signature = params[0];
            String api_id = params[1];

            //post
            List<NameValuePair> postparams = new ArrayList<NameValuePair>();
            postparams.add(new BasicNameValuePair("user_id", user_id));
            postparams.add(new BasicNameValuePair("batch", batch));
            postparams.add(new BasicNameValuePair("access_token", access_token));

            //global
            postparams.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
            postparams.add(new BasicNameValuePair("current_version", "4.0"));
            postparams.add(new BasicNameValuePair("device", "android"));


            postparams.add(new BasicNameValuePair("api_id", api_id));
            postparams.add(new BasicNameValuePair("type", BFc_API.api_announcement));
            postparams.add(new BasicNameValuePair("lang", LANGUAGE));
            //security step, signature computed in get_announcement
            postparams.add(new BasicNameValuePair("signature", signature));

            String url = Urls.url_announcement;
            // A failed request is kept as a null mJson; this method always returns Success, so
            // onPostExecute tells the cases apart by the null check.
            JSONObject json = json_parser.makeHttpRequest(url, "POST", postparams);
            mJson = json;

            return "Success";
        }


        @Override
        protected void onPostExecute(String results) {

            if (results.equals("Success")) {
                if (mJson == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {

                    try {
                        // message is read before the status is checked, so a reply without it, or
                        // without status_code, lands in the catch block whatever its status.
                        int status = mJson.getInt("status_code");
                        String pendingmessage = mJson.getString("message");

                    // Each result entry becomes a map of title, full_content and date_d; a missing
                    // field throws, and then nothing is displayed.
                    if (status == 100) {
                        ArrayList<HashMap<String, String>> array_announcement = new ArrayList<HashMap<String, String>>();
                        JSONArray array = mJson.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject obj = array.getJSONObject(i);
                            map.put("title", obj.getString("title"));
                            map.put("full_content", obj.getString("full_content"));
                            map.put("date_d", obj.getString("date_d"));
                            array_announcement.add(map);
                        }


                        //displaying of record
                        Bee_AllMessages.display_announcement_records(array_announcement, record_view);

                    } else if (status == 800) {
                                // Closes the screen and logs out, which wipes the session and
                                // opens Bp1.
                                activity.finish();
                                SessionController.logoutUser();
                    } else if (status == 829) {
                        activity.finish();
                                Toast toast = Toast.makeText(activity, pendingmessage, Toast.LENGTH_LONG);
                                toast.show();

                    } else if (status == 99) {

                                // Code 99 shows an update dialog whose button opens the web page;
                                // the current screen stays open.
                                new AlertDialog.Builder((activity))

                            .setTitle(R.string.update_available)
                            .setMessage(R.string.update)
                            .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://wallet-site.example/"); // missing 'http://' will cause crashed
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            })
                    .setIcon(R.drawable.uni_logo)
                            .show();

                    } else {
                                // Any other code shows the message with the code appended, for
                                // example Expired (500).
                                Toast toast = Toast.makeText(activity, pendingmessage + " (" + status + ")", Toast.LENGTH_LONG);
                                toast.show();

                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after any status and after a JSONException, so the dialog closes once a
                    // reply has arrived.
                    BFc_ProgressDialog.Dismiss(activity);

                }
            }
        }
    }

}
