/*
 * Requests wallet balances and routes the result to one of three screens, chosen by pageMode.
 * check_balance stores its arguments in static fields, builds a random six-digit request id and an
 * MD5 signature, then starts CheckBalance. That task posts the parameters and, back on the UI
 * thread, passes a result object to Bee_MainPage or Bee_Setting, or turns a result2 array into
 * rows for Bee_MyWallets. Code 800 ends the session and other codes show the server message.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.beeInterface.Bee_MyWallets;
import app.com.unihash.beeInterface.Bee_Setting;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_UniCheckAddressBalance {

    /**
     * These statics are filled by check_balance and read later by CheckBalance, so a call's values
     * hold only until the next call replaces them.
     */
    static Activity activity;
    static SessionController session;

    static Integer apiVersion;
    static String spareText;
    static int spareCount;
    static String spareLabel;
    static String spareValue;

    static String currency;
    static String coin;
    static String uniAddress;
    static String pageMode, recordMode;
    static String userId, accessToken, language;

    public static ArrayList<String> ad_img = new ArrayList<String>();

    /**
     * With no connection only a toast is shown and no task starts; otherwise the outcome arrives
     * later through onPostExecute.
     */
    public static void check_balance(String currency1, String userId1, String coin1, String uni_address, String pageMode1, String recordMode1, String accessToken1, Activity activity1) {

        String validator = "";
        activity = activity1;
        userId = userId1;
        uniAddress = uni_address;
        coin = coin1;
        accessToken = accessToken1;
        pageMode = pageMode1;
        recordMode = recordMode1;
        currency = currency1;

        session = new SessionController(activity);
        apiVersion = BFc_AppVersion.android_API;
        SecureRandom randomGenerator = new SecureRandom(); //construct a new random number generator
        int randomInt = randomGenerator.nextInt(900000); //generate a number between 0 and 899999
        // The id always lies between 100000 and 999999; for example 0 becomes 100000.
        randomInt += 100000;
        String apiId = Integer.toString(randomInt);

        if (!DetectConnection.detectInternet(activity)) {
            validator = "A connection failure has occurred. Please check your internet connection!";
        } else {
            language = session.getchooselanguage();
            // Unlike the transaction calls, userId comes before coin in this digest. currency is
            // sent but not hashed, so changing it leaves the signature the same.
            String signature = BFc_MD5.md5(userId + coin + uniAddress + apiId + BFc_API.api_check_address_balance + accessToken + BFc_SecretKey.get_secret_key());
            // Index 0 is the signature and index 1 is the api id, matching doInBackground.
            new CheckBalance().execute(signature, apiId);
        }
        if (!validator.equals("")) {
            Toast.makeText(activity, validator, Toast.LENGTH_LONG).show();
        }
    }

    static class CheckBalance extends AsyncTask<String, String, String> {

        // Declare Variable
        JSONObject response;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            BFc_ProgressDialog.Show(activity);
        }

        @Override
        protected String doInBackground(String... args) {

            // Declare variable
            String signature = args[0];
            String apiId = args[1];
            String languages = "en_US";

            // Only "china" maps to zh_CN; language must have been set before execute.
            if (language.equals("china"))
                languages = "zh_CN";

            List params = new ArrayList();
            params.add(new BasicNameValuePair("currency", currency));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("uni_address", uniAddress));
            params.add(new BasicNameValuePair("coin", coin));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("access", "YOUR_ACCESS_KEY"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", apiId));
            params.add(new BasicNameValuePair("type", BFc_API.api_check_address_balance));
            params.add(new BasicNameValuePair("lang", languages));
            params.add(new BasicNameValuePair("signature", signature));

            response = json_parser.makeHttpRequest(Urls.url_receive_coin, "POST", params);

            // Always "Success"; only a null response marks failure.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equals("Success")) {

                if (response == null) {

                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();

                } else {

                    // Declare Variables
                    int status_code;
                    String message;

                    try {
                        // A missing key throws JSONException, which skips the remaining updates
                        // but still reaches the dismiss call.
                        status_code = response.getInt("status_code");
                        message = response.getString("message");

                        if (status_code == 100) {
                            // An unmatched pageMode ignores a code-100 response.
                            if (pageMode.equals("main")) {

                                JSONObject result2 = response.getJSONObject("result");

                                // In main mode, coins other than uni.main and unigram.main are not
                                // passed on.
                                if (coin.equals("uni.main")) {

                                    Bee_MainPage.updateWalletBalance(result2);

                                } else if (coin.equals("unigram.main")) {

                                    Bee_MainPage.updateUgWalletBalance(result2);
                                }

                            } else if (pageMode.equals("setting")) {

                                JSONObject result2 = response.getJSONObject("result");
                                Bee_Setting.updateWalletBalance(result2);

                            } else if (pageMode.equals("side")) {


                                ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

                                // Side mode reads the array under "result2", not "result".
                                JSONArray resultArray = response.getJSONArray("result2");
                                int length = resultArray.length();

                                for (int i = 0; i < length; i++) {

                                    JSONObject resultObj = resultArray.getJSONObject(i);
                                    HashMap<String, String> info = new HashMap<String, String>();

                                    String address = resultObj.getString("address");
                                    String balance = resultObj.getString("balance");
                                    // The label joins curBalance with the currency passed in; for
                                    // example "12.5" and "MYR" give "12.5 MYR".
                                    String balanceUSD = resultObj.getString("curBalance") + " " + currency;

                                    info.put("address", address);
                                    info.put("balance", balance);
                                    info.put("balanceUSD", balanceUSD);

                                    items.add(info);
                                }

                                // Rows keep the response order, and an empty array yields an empty
                                // list.
                                Bee_MyWallets.display_records(items, recordMode);
                            }

                        }else if (status_code == 800) {
                            // The toast is shown first, then the activity is finished and the
                            // session logged out.
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            activity.finish();
                            SessionController.logoutUser();
                        } else {

                            // Every other code shows the message followed by the code, for example
                            // "Error (500)".
                            Toast.makeText(activity, message + " (" + status_code + ")", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BFc_ProgressDialog.Dismiss(activity);
                }
            }
        }
    }
}
