/*
 * Fetches the wallet balances, exchange rates and token list from the server and hands the parsed
 * values to Bee_MainPage. check_balance copies its arguments into static fields, signs the request
 * with MD5, and starts a CheckBalance task. The task builds its POST body from those same static
 * fields, so they must not be overwritten by another call before doInBackground runs.
 * onPostExecute runs on the UI thread and branches on status_code: it updates Bee_MainPage on
 * success, logs out on 800, and otherwise shows the server message. The progress dialog opened in
 * onPreExecute is closed on every path that gets a response or a null.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_UniCheckBalance {
    /**
     * Rebuilt on every check_balance call; used only to read the chosen language.
     */
    static SessionController session;
    /**
     * Static reference shared with CheckBalance for toasts, the progress dialog and finish(); it
     * always points at the Activity from the latest call.
     */
    static Activity activity;

    static String userId;
    static String language;
    static String uniAddress;
    static String btcAddress;
    static String coin;
    static String accessToken;
    static String tokenCoin;
    static String currency;

    /*Integer*/
    static Integer androidApi;

    /**
     * message carries the offline error text out of the connectivity check; onPostExecute declares
     * its own local message that shadows this field.
     */
    static String message = "", randomKey;
    static int randomNumber;

    /**
     * Entry point. When there is no connection, no task is started, no progress dialog is shown,
     * and only a toast appears. The caller must pass non-null values, because they are
     * concatenated into the signature and posted as-is.
     */
    public static void check_balance(String mCurrency, String mUserId, String mUniAddress, String mBtcAddress, String mCoin, String mTokenCoin, String mAccessToken, final Activity activity) {
        BFc_UniCheckBalance.activity = activity;
        userId = mUserId;
        uniAddress = mUniAddress;
        btcAddress = mBtcAddress;
        coin = mCoin;
        accessToken = mAccessToken;
        tokenCoin = mTokenCoin;
        currency = mCurrency;

        session = new SessionController(activity);
        androidApi = BFc_AppVersion.android_API;
        Random r = new SecureRandom();
        // nextInt(900000) yields 0..899999, so adding 100000 always gives six digits; for example
        // a draw of 23 becomes 100023. The same key is sent as api_id and mixed into the
        // signature, which makes each request's digest different.
        randomNumber = r.nextInt(900000) + 100000;
        randomKey = String.valueOf(randomNumber);

        if (DetectConnection.detectInternet(activity)) {
            language = session.getchooselanguage();
            // Fields are joined in this exact order with no separators: userId, uniAddress,
            // btcAddress, coin, key, API type, accessToken, secret. Currency is posted but not
            // signed. Reordering or adding a field changes the digest.
            String signature_source = userId + uniAddress + btcAddress + coin + randomKey + BFc_API.api_check_balance + accessToken + BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(signature_source);
            // The signature and key reach doInBackground as args[0] and args[1]. language is set
            // just above, before the task reads it.
            new CheckBalance().execute(signature, randomKey);
            // Clearing message here means the toast check below fires only on the offline branch.
            message = "";
        } else {
            message = "A connection failure has occurred. Please check your internet connection!";
        }
        if (!message.equals("")) {
            Toast.makeText(BFc_UniCheckBalance.activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The response field carries the parsed JSON from the background thread to onPostExecute; a
     * null value means the request produced nothing usable.
     */
    static class CheckBalance extends AsyncTask<String, String, String> {
        JSONObject response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(BFc_UniCheckBalance.activity);
        }

        @Override
        protected String doInBackground(String... args) {
            String mLanguage = "en_US";
            // Only the stored value "china" maps to zh_CN; every other language is sent as en_US.
            if (language.equals("china")) {
                mLanguage = "zh_CN";
            }
            String mSignature = args[0];
            String mRandomKey = args[1];
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("currency", currency));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("uni_address", uniAddress));
            params.add(new BasicNameValuePair("btc_address", btcAddress));
            params.add(new BasicNameValuePair("coin", coin));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("access", "ACCESS_ID_PLACEHOLDER"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", mRandomKey));
            params.add(new BasicNameValuePair("type", BFc_API.api_check_balance));
            params.add(new BasicNameValuePair("lang", mLanguage));
            params.add(new BasicNameValuePair("signature", mSignature));
            // A blocking call on the worker thread. doInBackground always returns "Success", so
            // the null check in onPostExecute is the real failure test.
            response = json_parser.makeHttpRequest(Urls.url_check_balance, "POST", params);
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Success")) {
                // A null response closes the dialog and shows a generic connection or server
                // error.
                if (response == null) {
                    BFc_ProgressDialog.Dismiss(BFc_UniCheckBalance.activity);
                    Toast.makeText(BFc_UniCheckBalance.activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // A missing status_code or message throws JSONException. That skips the
                        // whole switch and falls through to the dismiss call below.
                        int status = response.getInt("status_code");
                        String message = response.getString("message");
                        switch (status) {
                            case 100:
                                response.getString("msg");
                                JSONObject mObj = response.getJSONObject("result");
                                String unibalance = "", unibalance_rate = "", ugbalance = "";
                                // The balance, rate and URL keys are optional; any that are absent
                                // stay as empty strings.
                                if (mObj.has("uni.main")) {
                                    unibalance = mObj.getString("uni.main");
                                }
                                if (mObj.has("uni.main.rate")) {
                                    unibalance_rate = mObj.getString("uni.main.rate");
                                }
                                if (mObj.has("unigram.main")) {
                                    ugbalance = mObj.getString("unigram.main");
                                }
                                String unigram_send_url = "";
                                if (mObj.has("unigram_send_url")) {
                                    unigram_send_url = mObj.getString("unigram_send_url");
                                }
                                String unigram_receive_url = "";
                                if (mObj.has("unigram_receive_url")) {
                                    unigram_receive_url = mObj.getString("unigram_receive_url");
                                }
                                // An empty ann_unread is replaced by "n", so Bee_MainPage never
                                // receives an empty flag. cont_unread below follows the same rule.
                                if (mObj.has("ann_unread")) {
                                    String ann_unread = mObj.getString("ann_unread");
                                    if (ann_unread.equals("")) {
                                        ann_unread = "n";
                                    }
                                    Bee_MainPage.ann_unread = ann_unread;
                                }
                                if (mObj.has("explorer_url")) {
                                    Bee_MainPage.explorer_url = mObj.getString("explorer_url");
                                }
                                if (mObj.has("cont_unread")) {
                                    String cont_unread = mObj.getString("cont_unread");
                                    if (cont_unread.equals("")) {
                                        cont_unread = "n";
                                    }
                                    Bee_MainPage.cont_unread = cont_unread;
                                }
                                ArrayList<HashMap<String, String>> subject_array = new ArrayList<HashMap<String, String>>();
                                // msg_subject is required. If it is missing, a JSONException
                                // aborts the rest of case 100, so neither update_balance nor
                                // update_tokens runs.
                                JSONArray mList = response.getJSONArray("msg_subject");
                                for (int i = 0; i < mList.length(); i++) {
                                    JSONObject strObject = mList.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("subject_id", strObject.getString("subject_id"));
                                    map.put("subject_name", strObject.getString("subject_name"));
                                    subject_array.add(map);
                                }
                                Bee_MainPage.subject_array = subject_array;
                                Bee_MainPage.unig_send_url = unigram_send_url;
                                Bee_MainPage.unig_receive_url = unigram_receive_url;
                                // This local map shadows the static currency field, which is why
                                // the token loop qualifies BFc_UniCheckBalance.currency. Every
                                // UNI_2_ key listed is required; one missing key throws and aborts
                                // the success path.
                                Map<String, String> currency = new HashMap<>();
                                currency.put("UNI_2_USD", mObj.getString("UNI_2_USD"));
                                currency.put("UNI_2_MYR", mObj.getString("UNI_2_MYR"));
                                currency.put("UNI_2_RMB", mObj.getString("UNI_2_RMB"));
                                currency.put("UNI_2_IDR", mObj.getString("UNI_2_IDR"));
                                currency.put("UNI_2_TWD", mObj.getString("UNI_2_TWD"));
                                currency.put("UNI_2_HKD", mObj.getString("UNI_2_HKD"));
                                currency.put("UNI_2_THB", mObj.getString("UNI_2_THB"));
                                currency.put("UNI_2_JPY", mObj.getString("UNI_2_JPY"));
                                currency.put("UNI_2_MOP", mObj.getString("UNI_2_MOP"));
                                currency.put("UNI_2_AUD", mObj.getString("UNI_2_AUD"));

                                currency.put("UNI_2_ZAR", mObj.getString("UNI_2_ZAR"));
                                currency.put("UNI_2_BDT", mObj.getString("UNI_2_BDT"));
                                currency.put("UNI_2_PKR", mObj.getString("UNI_2_PKR"));
                                currency.put("UNI_2_CHF", mObj.getString("UNI_2_CHF"));
                                currency.put("UNI_2_AED", mObj.getString("UNI_2_AED"));
                                currency.put("UNI_2_RUB", mObj.getString("UNI_2_RUB"));
                                currency.put("UNI_2_NZD", mObj.getString("UNI_2_NZD"));
                                currency.put("UNI_2_PHP", mObj.getString("UNI_2_PHP"));
                                currency.put("UNI_2_MMK", mObj.getString("UNI_2_MMK"));
                                currency.put("UNI_2_KRW", mObj.getString("UNI_2_KRW"));
                                currency.put("UNI_2_VND", mObj.getString("UNI_2_VND"));
                                currency.put("UNI_2_GBP", mObj.getString("UNI_2_GBP"));
                                currency.put("UNI_2_SGD", mObj.getString("UNI_2_SGD"));
                                currency.put("UNI_2_CAD", mObj.getString("UNI_2_CAD"));
                                currency.put("UNI_2_INR", mObj.getString("UNI_2_INR"));
                                currency.put("UNI_2_EUR", mObj.getString("UNI_2_EUR"));
                                // Copies every result key that starts with BTC_2_, for example
                                // BTC_2_USD, so BTC rates need no fixed list here.
                                for (java.util.Iterator<String> keys = mObj.keys(); keys.hasNext(); ) {
                                    String rateKey = keys.next();
                                    if (rateKey.startsWith("BTC_2_")) currency.put(rateKey, mObj.getString(rateKey));
                                }

                                // Exceptions from update_balance are caught and shown as a toast,
                                // so token parsing still runs afterwards.
                                try {
                                    Bee_MainPage.update_balance(unibalance, unibalance_rate, ugbalance, currency);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                                }

                                // Token parsing has its own JSONException handler. A missing or
                                // malformed tokens array then only skips the token list and does
                                // not reach the outer catch.
                                try {
                                    ArrayList<HashMap<String, String>> token_list = new ArrayList<HashMap<String, String>>();
                                    JSONArray mTokens = response.getJSONArray("tokens");
                                    for (int i = 0; i < mTokens.length(); i++) {
                                        JSONObject strObject = mTokens.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("token_icon", strObject.getString("icon"));
                                        map.put("token_name", strObject.getString("name"));
                                        // Builds a label such as "12.5 ABC" from balance, a space
                                        // character, and the token's own currency field.
                                        map.put("token_balance", strObject.getString("balance") + ' ' + strObject.getString("currency"));
                                        // The converted value is labelled with the currency passed
                                        // to check_balance, not with the token's currency.
                                        map.put("token_balance_usd", strObject.getString("curBalance") + " " + BFc_UniCheckBalance.currency);
                                        map.put("token_url", strObject.getString("url"));
                                        token_list.add(map);
                                    }
                                    try {
                                        Bee_MainPage.update_tokens(token_list, tokenCoin);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;

                            // Status 800 shows the server message, closes the activity, and logs
                            // the user out through SessionController.
                            case 800:
                                Toast.makeText(BFc_UniCheckBalance.activity, message, Toast.LENGTH_LONG).show();
                                BFc_UniCheckBalance.activity.finish();
                                SessionController.logoutUser();
                                break;

                            // Any other status shows the message with the code appended, for
                            // example "Invalid request (301)".
                            default:
                                Toast.makeText(BFc_UniCheckBalance.activity, message + " (" + status + ")", Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after every non-null response, including after a JSONException, so
                    // the dialog from onPreExecute is always closed here.
                    BFc_ProgressDialog.Dismiss(BFc_UniCheckBalance.activity);
                }
            }
        }

    }

    public static ArrayList<String> ad_img = new ArrayList<String>();
}
