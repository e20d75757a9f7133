/*
 * Fetches the transaction history for one address and passes it as a list of rows to a history
 * display. check_transaction stores its arguments in static fields, builds a random six-digit
 * request id and an MD5 signature, then starts GetTransactionHistory. That task shows a progress
 * dialog and posts the signed parameters on a background thread. Back on the UI thread it branches
 * on status_code: on success in normal display mode each result object becomes a string map with
 * fixed keys, and the full list goes to Bee_TransactionHistory_test for uni.main or to
 * Bee_BTCTransactionHistory otherwise. Other codes show an update dialog or a toast, or end the
 * session.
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
import app.com.unihash.beeInterface.Bee_BTCTransactionHistory;
import app.com.unihash.beeInterface.Bee_TransactionHistory_test;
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

public class BFc_TransactionHistory {

    /**
     * These statics are written by check_transaction and read later by GetTransactionHistory on
     * both threads, so a call's values hold only until the next call replaces them.
     */
    static Activity activity;
    static SessionController session;

    static Integer apiVersion;
    static int spareCount;
    static String spareText;
    static String spareLabel;

    static String coin;
    static String address;
    static String userId, accessToken, displayMode, recordType, language;

    public static ArrayList<String> ad_img = new ArrayList<String>();

    /**
     * The argument order differs from BFc_TransactionDetails.check_transaction: here recordType
     * comes before the access token and the activity is last. Swapping them silently sends the
     * wrong values. With no connection only a toast is shown and no task starts.
     */
    public static void check_transaction(String coin1, String userId1, String address1, String displayMode1, String recordType1, String accessToken1, Activity activity1) {

        String validator = "";
        activity = activity1;
        userId = userId1;
        coin = coin1;
        address = address1;
        displayMode = displayMode1;
        accessToken = accessToken1;
        recordType = recordType1;
        session = new SessionController(activity);
        apiVersion = BFc_AppVersion.android_API;
        SecureRandom randomGenerator = new SecureRandom(); //construct a new random number generator
        int randomInt = randomGenerator.nextInt(900000); //generate a number between 0 and 899999
        // nextInt(900000) gives 0 to 899999, so the id always falls between 100000 and 999999; for
        // example 899999 becomes 999999.
        randomInt += 100000;
        String apiId = Integer.toString(randomInt);

        if (!DetectConnection.detectInternet(activity)) {
            validator = "A connection failure has occurred. Please check your internet connection!";
        } else {
            // language must be set before execute, because doInBackground compares it without a
            // null check.
            language = session.getchooselanguage();
            // The digest covers coin, userId, address, apiId, the request type and accessToken in
            // this order, followed by the secret key. The address sent in the request must be the
            // one hashed here.
            String signature = BFc_MD5.md5(coin + userId + address + apiId + BFc_API.api_check_transaction + accessToken + BFc_SecretKey.get_secret_key());
            // Index 0 is the signature and index 1 is the api id, as doInBackground unpacks them.
            new GetTransactionHistory().execute(signature, apiId);
        }
        if (!validator.equals("")) {
            Toast.makeText(activity, validator, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * response is written by doInBackground and read by onPostExecute, which AsyncTask runs in
     * that order on separate threads.
     */
    static class GetTransactionHistory extends AsyncTask<String, String, String> {

        // Declare Variable
        JSONObject response;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Every path through onPostExecute that passes the result check dismisses this dialog,
            // including the JSON error path.
            BFc_ProgressDialog.Show(activity);
        }

        @Override
        protected String doInBackground(String... args) {

            // Declare variable
            String signature = args[0];
            String apiId = args[1];
            String languages = "en_US";

            // Only "china" selects zh_CN; every other stored language is sent as en_US.
            if (language.equals("china"))
                languages = "zh_CN";

            List params = new ArrayList();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("coin", coin));
            // The request posts to the same URL as BFc_TransactionDetails but carries address
            // instead of bcy_id and a different type value.
            params.add(new BasicNameValuePair("address", address));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("access", "YOUR_ACCESS_KEY"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", apiId));
            params.add(new BasicNameValuePair("type", BFc_API.api_check_transaction));
            params.add(new BasicNameValuePair("lang", languages));
            params.add(new BasicNameValuePair("signature", signature));

            response = json_parser.makeHttpRequest(Urls.url_check_history, "POST", params);

            // Always "Success"; a failed request shows up only as a null response.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equals("Success")) {

                // No response: the dialog is dismissed and a generic toast is shown, and nothing
                // is passed to either display.
                if (response == null) {

                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();

                } else {

                    // Declare Variables
                    int status_code;
                    String message;

                    // A missing key in any result object throws JSONException, which abandons the
                    // whole list, so no partial history is displayed; the dialog is still
                    // dismissed.
                    try {
                        status_code = response.getInt("status_code");
                        message = response.getString("message");

                        if (status_code == 100) {

                            // Any other displayMode ignores a code-100 response apart from
                            // dismissing the dialog.
                            if (displayMode.equals("normal")) {

                                ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

                                // An empty array still calls the chosen display_records with an
                                // empty list.
                                JSONArray resultArray = response.getJSONArray("result");
                                int length = resultArray.length();

                                for (int i = 0; i < length; i++) {

                                    JSONObject resultObj = resultArray.getJSONObject(i);
                                    HashMap<String, String> info = new HashMap<String, String>();

                                    // Every key read below is required: getString throws if it is
                                    // absent, so the server must send all of these plus every
                                    // currency amount.
                                    String type = resultObj.getString("type");
                                    String amount = resultObj.getString("amount");
                                    String from = resultObj.getString("from");
                                    String to = resultObj.getString("to");
                                    // The key "date_d" is stored in the local date and written
                                    // back under "date_d", while "date" goes through dateFormat
                                    // back under "date", so map keys match response keys.
                                    String date = resultObj.getString("date_d");
                                    String dateFormat = resultObj.getString("date");
                                    String confirmations = resultObj.getString("confirmations");
                                    String tx_id = resultObj.getString("tx_id");
                                    String url = resultObj.getString("url");
                                    String fee = resultObj.getString("fee");
                                    String remark = resultObj.getString("remark");
                                    String status = resultObj.getString("status");
                                    String bcyId = resultObj.getString("bcy_id");

                                    // others
                                    String amount_usd = resultObj.getString("amount_usd");
                                    String amount_myr = resultObj.getString("amount_myr");
                                    String amount_rmb = resultObj.getString("amount_rmb");
                                    String amount_idr = resultObj.getString("amount_idr");
                                    String amount_twd = resultObj.getString("amount_twd");
                                    String amount_hkd = resultObj.getString("amount_hkd");
                                    String amount_thb = resultObj.getString("amount_thb");
                                    String amount_jpy = resultObj.getString("amount_jpy");
                                    String amount_mop = resultObj.getString("amount_mop");
                                    String amount_aud = resultObj.getString("amount_aud");
                                    String amount_zar = resultObj.getString("amount_zar");
                                    String amount_bdt = resultObj.getString("amount_bdt");
                                    String amount_pkr = resultObj.getString("amount_pkr");
                                    String amount_chf = resultObj.getString("amount_chf");
                                    String amount_aed = resultObj.getString("amount_aed");
                                    String amount_rub = resultObj.getString("amount_rub");
                                    String amount_nzd = resultObj.getString("amount_nzd");
                                    String amount_php = resultObj.getString("amount_php");
                                    String amount_mmk = resultObj.getString("amount_mmk");
                                    String amount_krw = resultObj.getString("amount_krw");
                                    String amount_vnd = resultObj.getString("amount_vnd");
                                    String amount_gbp = resultObj.getString("amount_gbp");
                                    String amount_sgd = resultObj.getString("amount_sgd");
                                    String amount_cad = resultObj.getString("amount_cad");
                                    String amount_inr = resultObj.getString("amount_inr");
                                    String amount_eur = resultObj.getString("amount_eur");

                                    // Contract icon is only read for remarks containing "scc"
                                    if (resultObj.getString("remark").contains("scc")) {
                                        if (resultObj.has("contract_icon"))
                                            info.put("contract_icon", resultObj.getString("contract_icon"));
                                        else
                                            info.put("contract_icon", "");
                                    } else {
                                        info.put("contract_url", "");
                                        info.put("contract_icon", "");
                                    }

                                    info.put("type", type);
                                    info.put("amount", amount);
                                    info.put("from", from);
                                    info.put("to", to);
                                    info.put("date_d", date);
                                    info.put("date", dateFormat);
                                    info.put("confirmations", confirmations);
                                    info.put("tx_id", tx_id);
                                    info.put("url", url);
                                    info.put("fee", fee);
                                    info.put("remark", remark);
                                    info.put("status", status);
                                    info.put("bcy_id", bcyId);
                                    // Map keys use upper-case currency codes while the response
                                    // keys are lower case; for example "amount_usd" is stored as
                                    // "amount_USD".
                                    info.put("amount_USD", amount_usd);
                                    info.put("amount_MYR", amount_myr);
                                    info.put("amount_RMB", amount_rmb);
                                    info.put("amount_IDR", amount_idr);
                                    info.put("amount_TWD", amount_twd);
                                    info.put("amount_HKD", amount_hkd);
                                    info.put("amount_THB", amount_thb);
                                    info.put("amount_JPY", amount_jpy);
                                    info.put("amount_MOP", amount_mop);
                                    info.put("amount_AUD", amount_aud);
                                    info.put("amount_ZAR", amount_zar);
                                    info.put("amount_BDT", amount_bdt);
                                    info.put("amount_PKR", amount_pkr);
                                    info.put("amount_CHF", amount_chf);
                                    info.put("amount_AED", amount_aed);
                                    info.put("amount_RUB", amount_rub);
                                    info.put("amount_NZD", amount_nzd);
                                    info.put("amount_PHP", amount_php);
                                    info.put("amount_MMK", amount_mmk);
                                    info.put("amount_KRW", amount_krw);
                                    info.put("amount_VND", amount_vnd);
                                    info.put("amount_GBP", amount_gbp);
                                    info.put("amount_SGD", amount_sgd);
                                    info.put("amount_CAD", amount_cad);
                                    info.put("amount_INR", amount_inr);
                                    info.put("amount_EUR", amount_eur);

                                    // One map per result object, kept in response order.
                                    items.add(info);
                                }


                                // uni.main rows go to the display that also takes recordType;
                                // every other coin uses Bee_BTCTransactionHistory, which gets only
                                // the rows.
                                if (coin.equals("uni.main")) {

                                    Bee_TransactionHistory_test.display_records(items, recordType);

                                } else {

                                    Bee_BTCTransactionHistory.display_records(items);

                                }

                            }

                        } else if (status_code == 99) {

                            // Only a negative button is set; it opens a web page in the browser.
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.update_available)
                                    .setMessage(R.string.update)
                                    .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Uri web_page = Uri.parse("https://wallet.example/");
                                            Intent browser = new Intent(Intent.ACTION_VIEW, web_page);
                                            activity.startActivity(browser);

                                        }
                                    }).setIcon(R.drawable.uni_logo).show();


                        } else if (status_code == 800) {

                            // The activity is finished before logout, and the dialog is still
                            // dismissed after the try block.
                            activity.finish();
                            SessionController.logoutUser();

                        }else if(status_code == 829){
                            // The server message is shown after the activity is asked to finish.
                            activity.finish();
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } else {

                            // The message is followed by the code in parentheses, for example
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
