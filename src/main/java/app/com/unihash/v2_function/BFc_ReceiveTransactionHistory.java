/*
 * Fetches one batch of receive-transaction history for a coin address and hands the parsed rows to
 * a history screen. check_transaction copies its arguments into static fields, builds an MD5
 * signature over them, a random salt, the API type, the token and a secret key, then starts
 * GetReceiveHistory. The task shows BFc_ProgressDialog and posts the parameters on a worker
 * thread. On the UI thread it turns a status 100 reply into a list of string maps for
 * Bee_TransactionHistory or Bee_BTCTransactionHistory, or reacts to the other status codes. All
 * state is static and shared between the entry method and the task, so a task reads whatever the
 * most recent call stored.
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
import app.com.unihash.beeInterface.Bee_TransactionHistory;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_ReceiveTransactionHistory {

    /**
     * Recreated on every check_transaction call; here it only supplies the chosen language.
     */
    static SessionController session;

    //all var
    static Activity activity;
    /**
     * Written by check_transaction and read later by GetReceiveHistory on its worker thread and in
     * onPostExecute.
     */
    static String userId,coin,access_token,user_address,request_mode,record_flag,language,uni_contract_hash;
    static String request_batch_no;



    // ad image list
    public static ArrayList<String> ad_img = new ArrayList<>();

    static Integer android_API;

    /**
     * Returns at once. Results arrive later through the task, or a toast appears immediately when
     * there is no connection. batch_no is concatenated into the signature as an Integer and sent
     * as a String, and both give the same digits (batch 3 gives "3").
     */
    @SuppressWarnings("unchecked")
    public static void check_transaction(String set_coin, String user_id, String user_addr, Integer batch_no, String request_mt, String flag, String token, Activity myActivity){
        activity = myActivity;
        userId = user_id;
        coin = set_coin;
        user_address = user_addr;
        request_mode = request_mt;
        access_token = token;
        record_flag = flag;
        request_batch_no = String.valueOf(batch_no);
        // A fresh session per call is used only to read the language below.
        session = new SessionController(activity);
        android_API = BFc_AppVersion.android_API;

        Random rand = new SecureRandom();
        // nextInt(900000) returns 0..899999, so the salt is always a six-digit number from 100000
        // to 999999. It is sent as api_id and mixed into the signature, so repeated requests are
        // signed differently.
        int md5_salt = rand.nextInt(900000) + 100000;

        // Stays empty on the online path, so the toast below only appears when the connection
        // check fails.
        String reporterrorTitle = "";

        // To check detect internet connection
        if(DetectConnection.detectInternet(activity)) {
            // Set in the same branch that starts the task, so doInBackground never runs before
            // language has a value.
            language = session.getchooselanguage();
            // The concatenation order (coin, user id, address, batch, salt, API type, token,
            // secret key) is part of the signature. Reordering or changing any piece changes the
            // MD5 sent as "signature".
            String md5_string = coin + userId + user_address + batch_no + md5_salt + BFc_API.api_check_receive_transaction + access_token + BFc_SecretKey.get_secret_key();
            String md5 =  BFc_MD5.md5(md5_string);
            // The hash becomes args[0] and the salt args[1] in doInBackground.
            new GetReceiveHistory().execute(md5, String.valueOf(md5_salt));

        } else
            reporterrorTitle ="A connection failure has occurred. Please check your internet connection!";

        //print error message
        if(!reporterrorTitle.equals("")){
            Toast.makeText(activity,reporterrorTitle, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A static nested class with no fields of its own for input; it reads the outer static fields
     * set just before execute.
     */
    static class GetReceiveHistory extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. The dialog is dismissed on both the
            // null-response path and the parsed path of onPostExecute.
            BFc_ProgressDialog.Show(activity);
        }

        /**
         * Assigned on the worker thread and read in onPostExecute; a null value is handled there
         * as a failed request.
         */
        JSONObject jsonObject;

        protected String doInBackground(String... args) {
            String get_lang;
            // Only "china" selects zh_CN; every other stored language falls back to en_US.
            if(language.equals("china"))
                get_lang = "zh_CN";
            else
                get_lang = "en_US";
            String md5Hash = args[0];
            String salt = args[1];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("coin", coin));
            params.add(new BasicNameValuePair("address", user_address));
            params.add(new BasicNameValuePair("batch", request_batch_no));
            params.add(new BasicNameValuePair("access_token", access_token));
            params.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            // The salt travels as api_id so it pairs with the signature built from the same
            // number.
            params.add(new BasicNameValuePair("api_id", salt));
            params.add(new BasicNameValuePair("type", BFc_API.api_check_receive_transaction));
            params.add(new BasicNameValuePair("lang", get_lang));
            params.add(new BasicNameValuePair("signature", md5Hash));
            // A POST to url_check_history; the reply is kept in jsonObject rather than returned.
            jsonObject = json_parser.makeHttpRequest(Urls.url_check_history, "POST", params);
            // Always "Success", so the check in onPostExecute always passes and failure shows up
            // only as a null jsonObject.
            return "Success";
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            if (file_url.equals("Success")) {
                // This branch dismisses the dialog itself, because the shared Dismiss call below
                // sits inside the else block.
                if (jsonObject == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Missing "status_code" or "message" throws JSONException. It is caught
                        // below, so no branch runs but the dialog is still dismissed.
                        int status = jsonObject.getInt("status_code");
                        String msg = jsonObject.getString("message");

                        if (status == 100) {

                            // Only "normal" mode builds and displays rows; in any other mode a
                            // status 100 reply just closes the dialog.
                            if(request_mode.equals("normal")){
                                ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                                JSONArray arrayData = jsonObject.getJSONArray("result");
                                // Every key read with getString must exist in each record. One
                                // missing key throws, abandons the whole list, and nothing is
                                // displayed.
                                for (int index = 0; index < arrayData.length(); index++) {
                                    JSONObject record = arrayData.getJSONObject(index);
                                    //Convert Object to string
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type",record.getString("type"));
                                    map.put("amount",record.getString("amount"));
                                    map.put("from",record.getString("from"));
                                    map.put("to",record.getString("to"));
                                    map.put("date_d",record.getString("date_d"));
                                    map.put("date",record.getString("date"));
                                    map.put("confirmations",record.getString("confirmations"));
                                    map.put("tx_id",record.getString("tx_id"));
                                    map.put("url",record.getString("url"));
                                    map.put("fee",record.getString("fee"));
                                    map.put("remark",record.getString("remark"));
                                    map.put("status",record.getString("status"));
                                    map.put("bcy_id",record.getString("bcy_id"));
                                    // JSON keys are lowercase (amount_usd), but the map stores
                                    // them with uppercase currency codes (amount_USD), so readers
                                    // of the map must use the uppercase form.
                                    map.put("amount_USD",record.getString("amount_usd"));
                                    map.put("amount_MYR",record.getString("amount_myr"));
                                    map.put("amount_RMB",record.getString("amount_rmb"));
                                    map.put("amount_IDR",record.getString("amount_idr"));
                                    map.put("amount_TWD",record.getString("amount_twd"));
                                    map.put("amount_HKD",record.getString("amount_hkd"));
                                    map.put("amount_THB",record.getString("amount_thb"));
                                    map.put("amount_JPY",record.getString("amount_jpy"));
                                    map.put("amount_MOP",record.getString("amount_mop"));
                                    map.put("amount_AUD",record.getString("amount_aud"));
                                    map.put("amount_ZAR",record.getString("amount_zar"));
                                    map.put("amount_BDT",record.getString("amount_bdt"));
                                    map.put("amount_PKR",record.getString("amount_pkr"));
                                    map.put("amount_CHF",record.getString("amount_chf"));
                                    map.put("amount_AED",record.getString("amount_aed"));
                                    map.put("amount_RUB",record.getString("amount_rub"));
                                    map.put("amount_NZD",record.getString("amount_nzd"));
                                    map.put("amount_PHP",record.getString("amount_php"));
                                    map.put("amount_MMK",record.getString("amount_mmk"));
                                    map.put("amount_KRW",record.getString("amount_krw"));
                                    map.put("amount_VND",record.getString("amount_vnd"));
                                    map.put("amount_GBP",record.getString("amount_gbp"));
                                    map.put("amount_SGD",record.getString("amount_sgd"));
                                    map.put("amount_CAD",record.getString("amount_cad"));
                                    map.put("amount_INR",record.getString("amount_inr"));
                                    map.put("amount_EUR",record.getString("amount_eur"));


                                    /********************** uni contract start ********************/
                                    if(record.getString("remark").contains("scc")) {
                                        if (record.has("contract_icon")) { map.put("contract_icon", record.getString("contract_icon")); } else { map.put("contract_icon", ""); }
                                    }else{
                                        map.put("contract_url", "");
                                        map.put("contract_icon", "");
                                    }
                                    /********************** uni contract end ********************/
                                    arrayList.add(map);
                                }

                                // The exact coin "uni.main" goes to Bee_TransactionHistory
                                // together with record_flag; any other coin goes to
                                // Bee_BTCTransactionHistory without the flag.
                                if(coin.equals("uni.main")){ Bee_TransactionHistory.display_records(arrayList,record_flag); }  //uni coin
                                else{ Bee_BTCTransactionHistory.display_records(arrayList); } // btc multiple coin

                            }

                        } else if (status == 800) {
                            // Status 800 closes the current screen first and then logs the user
                            // out through SessionController.logoutUser.
                            activity.finish();
                            SessionController.logoutUser();

                        } else if (status == 829) {
                            // Status 829 closes the screen and shows the server's message.
                            activity.finish();
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

                        } else if (status == 99) {
                            // Status 99 shows an update dialog whose single button opens a web
                            // page with ACTION_VIEW; the history is not displayed.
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
                            // Any other code shows the server message with the code appended:
                            // message "X" with status 500 is shown as "X (500)".
                            Toast.makeText(activity, msg + " (" +status+ ")", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every status branch and after a caught JSONException, so the
                    // dialog always closes once a JSON reply was received.
                    BFc_ProgressDialog.Dismiss(activity);  //close progress dialog
                }
            }
        }
    }

}
