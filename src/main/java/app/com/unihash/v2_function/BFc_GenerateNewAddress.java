/*
 * Asks the server for a new receive address for a coin, then shows it and stores it locally.
 * generate_new_address copies its arguments into static fields, builds an MD5 signature and starts
 * the NewAddress task. That task reads the same static fields on a background thread, so a second
 * call before the first task finishes overwrites the values the first task sends. After the POST,
 * onPostExecute runs on the main thread: it updates the receive screen's QR code and address, and
 * it inserts the address and private key into the local database only when that address is not
 * stored yet.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.beeInterface.Bee_UniReceive;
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

public class BFc_GenerateNewAddress {

    public static ArrayList<String> ad_img = new ArrayList<String>();
    /**
     * Shared state between generate_new_address and NewAddress; every call overwrites it, and the
     * task reads it later.
     */
    static Activity activity;
    static String coin, language;
    static SessionController session;
    static Integer androidApi;
    static String userId, address, accessToken, spareText1, spareText2;
    static int spareInt;

    public static void generate_new_address(String cur, String user_id, String addr, String access_token, final Activity activities) {
        activity = activities;
        userId = user_id;
        coin = cur;
        accessToken = access_token;
        address = addr;
        session = new SessionController(activity);
        androidApi = BFc_AppVersion.android_API;
        String detail_error = "";
        Random rand = new Random();
        // nextInt(900000) yields 0 to 899999, so adding 100000 gives a six-digit request id from
        // 100000 to 999999; the same number is signed and sent as api_id.
        int apiId = rand.nextInt((999999 - 100000) + 1) + 100000;
        // The task starts only when a connection is detected; otherwise detail_error is set and
        // shown as a toast below.
        if (DetectConnection.detectInternet(activity)!=false) {
            language = session.getchooselanguage();
            // The signature hashes coin, user id, address, request id, request type, token and
            // secret key joined with no separators in this order; changing any value or the order
            // changes the hash sent as the signature parameter.
            String sig_str = coin + user_id + address + apiId + BFc_API.api_generate_new_address + access_token + BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(sig_str);
            String[] inputString = new String[2];
            inputString[0] = signature;
            inputString[1] = String.valueOf(apiId);
            // The signature travels as args[0] and the request id as args[1].
            new NewAddress().execute(inputString);
        } else {
            detail_error = "A connection failure has occurred. Please check your internet connection!";
        }

        if (!detail_error.equals("")) {
            Toast.makeText(activity, detail_error, Toast.LENGTH_LONG).show();
        }
    }

    static class NewAddress extends AsyncTask<String, String, String> {
        JSONObject json_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(activity);
        }

        protected String doInBackground(String... args) {
            String lang = "";
            // Any language other than "china" falls back to en_US.
            if (language.equals("china")) {
                lang = "zh_CN";
            } else {
                lang = "en_US";
            }
            String signature = args[0];
            String apiId = args[1];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("coin", coin));
            params.add(new BasicNameValuePair("address", address));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("access", "YOUR_ACCESS_KEY"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", apiId));
            params.add(new BasicNameValuePair("type", BFc_API.api_generate_new_address));
            params.add(new BasicNameValuePair("lang", lang));
            params.add(new BasicNameValuePair("signature", signature));

            // getting JSON string from URL
            json_result = json_parser.makeHttpRequest(Urls.url_generate_new_address, "POST", params);
            // Always returns "Success"; a failed request shows up only as a null json_result,
            // which onPostExecute checks.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Success")) {
                // A null response dismisses the progress dialog and shows a toast; there is no
                // retry.
                if (json_result == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        int status_code = json_result.getInt("status_code");
                        String display_message = json_result.getString("message");
                        // 100 means success and 800 means the session expired; any other code
                        // shows the server message with the code appended, as in "message (201)".
                        if (status_code == 100) {
                            json_result.getString("msg");
                            JSONObject resultObject = json_result.getJSONObject("result");
                            String qr_code = resultObject.getString("qr_code");
                            String address = resultObject.getString("address");
                            String pri_key = resultObject.getString("pri_key");
                            // The receive screen shows the new QR code and address before the
                            // database check, so it updates even when the address is already
                            // stored.
                            Bee_UniReceive.update_qr(qr_code, address);

                            // checkAddressExist returns 0 when the address is absent; only then is
                            // it inserted, so a repeated address is not stored twice and triggers
                            // no backup.
                            int check_exist = Bp2_MemberArea.db.checkAddressExist(address);
                            if (check_exist == 0) { // not stored yet, so insert it
                                // userId must be numeric text, because it is parsed to an int for
                                // the database row.
                                Bp2_MemberArea.db.insertAddress(Integer.parseInt(userId), address, pri_key);
                                // A backup runs only after a new address has been inserted.
                                Bee_UniReceive.autobackup();
                            }
                        } else if (status_code == 800) {
                            // session expire
                            Toast.makeText(activity, display_message, Toast.LENGTH_LONG).show();
                            // The activity is finished first, and then the user is logged out.
                            activity.finish();
                            SessionController.logoutUser();
                        } else {
                            Toast.makeText(activity, display_message + " (" + status_code + ")", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key skips the rest of the branch, but the progress
                        // dialog is still dismissed below.
                        e.printStackTrace();
                    }
                    // Dismiss runs for every parsed response, including error codes.
                    BFc_ProgressDialog.Dismiss(activity);
                }
            }
        }
    }
}
