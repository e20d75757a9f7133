/*
 * Fetches one batch of a wallet's send-transaction history from the server and passes the rows to
 * a history screen. check_transaction stores its arguments in static fields, builds an MD5
 * signature and starts GetSendHistory. The task reads those statics on a background thread to
 * build the POST body, then on the UI thread either turns the JSON reply into maps or acts on its
 * status code. Because all request state is static, a second call made before the first task
 * finishes replaces values the first task still reads. The progress dialog is shown before the
 * request and dismissed on every path once a reply, or a null reply, comes back.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_SendTransactionHistory {
    /**
     * Static so that GetSendHistory can read it; it is also the context for toasts, dialogs and
     * the progress dialog.
     */
    static Activity activity;
    static int count;
    static SessionController session;
    static String userId;
    static String accessToken;
    static String language;
    static Integer apiVersion;
    static String coin;
    static String recordFlag;
    public static ArrayList<String> ad_img = new ArrayList<String>();
    static String remark;
    static String extra;
    static String address;
    static String displayType;
    static String batch;



    /**
     * Must run on the UI thread, because it may show a Toast and it starts an AsyncTask. A null
     * batch_no becomes "null" both in the signature and in the batch field, so the two values stay
     * equal.
     */
    public static void check_transaction(String coin_type, String user_id,String wallet_address,Integer batch_no, String display_type,String record_flag,String access_token,Activity myActivity){

        activity=myActivity;
        userId = user_id;
        coin = coin_type;
        address = wallet_address;
        displayType=display_type;
        accessToken = access_token;
        recordFlag = record_flag;
        batch = String.valueOf(batch_no);
        session = new SessionController(activity);
        apiVersion = BFc_AppVersion.android_API;

        // six-digit request id, also part of the signature
        int max = 999999;
        int min = 100000;
        // nextInt(900000) yields 0..899999, and adding 100000 gives 100000..999999, so the id
        // always has six digits; for example, 512 becomes 100512.
        int random = (new Random().nextInt(max - min + 1)) + min;

        String cannotConnect = "";
        if (DetectConnection.detectInternet(myActivity)) {
            String language_type = session.getchooselanguage();
            language = language_type;
            String key = BFc_SecretKey.get_secret_key();
            // The hash input is, in order: coin, user id, address, batch, random id, API type,
            // token, then the key. Every part except the key is also sent as its own field (coin,
            // user_id, address, batch, api_id, type, access_token), so any change here must be
            // matched in the request body.
            String get_signature = coin+user_id+wallet_address+batch_no+random+BFc_API.api_check_send_transaction+access_token+key;
            String md5_key = BFc_MD5.md5(get_signature);
            // The hash and the random id reach the task as params[0] and params[1]; the id is
            // turned into a string because all of the task's parameters are Strings.
            new GetSendHistory().execute(md5_key,String.valueOf(random));
            cannotConnect="";
        } else {
            cannotConnect = "A connection failure has occurred. Please check your internet connection!";
        }

        // Only the offline branch sets a message, so this toast appears only when no request was
        // started.
        if (!cannotConnect.equals("")) {
            Toast.makeText(activity, cannotConnect, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The params are the signature and the request id. doInBackground stores the parsed reply in
     * json and always returns "Success", so onPostExecute detects a failed request only by json
     * being null.
     */
    static class GetSendHistory extends AsyncTask<String, String, String> {

        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(activity);
        }
        @Override
        protected String doInBackground(String... params) {

            String lang;
            // Any saved language other than "china" is sent as en_US.
            if ( language.equals("china")){
                lang = "zh_CN";
            }else{
                lang = "en_US";
            }

            String md5_key = params[0];
            String random_number = params[1];

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("user_id", userId));
            nameValuePairs.add(new BasicNameValuePair("coin", coin));
            nameValuePairs.add(new BasicNameValuePair("address",address));
            nameValuePairs.add(new BasicNameValuePair("batch",batch));
            nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
            nameValuePairs.add(new BasicNameValuePair("access", "madx_radicle"));
            nameValuePairs.add(new BasicNameValuePair("current_version", "4.0"));
            nameValuePairs.add(new BasicNameValuePair("device", "android"));
            nameValuePairs.add(new BasicNameValuePair("api_id", random_number));
            nameValuePairs.add(new BasicNameValuePair("type", BFc_API.api_check_send_transaction));
            nameValuePairs.add(new BasicNameValuePair("lang", lang));
            nameValuePairs.add(new BasicNameValuePair("signature", md5_key));

            // Runs off the UI thread. json stays null when json_parser returns no object, and
            // onPostExecute reports that as a connection or server problem.
            json = json_parser.makeHttpRequest(Urls.url_check_history, "POST",nameValuePairs);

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
                        // Both keys are read before any branch, so a reply missing either one goes
                        // straight to the catch block; the only visible result is the dialog being
                        // dismissed.
                        int status_code = json.getInt("status_code");
                        String status_text = json.getString("message");

                        if (status_code == 100) {
                            // If displayType is anything other than "normal", a status 100 reply
                            // is ignored and no list is shown.
                            if(displayType.equals("normal")){

                                ArrayList<HashMap<String, String>> history = new ArrayList<HashMap<String, String>>();
                                JSONArray results = json.getJSONArray("result");

                                // Each field is read with getString, which throws when the key is
                                // absent, so one incomplete row ends the loop and no records are
                                // displayed. Currency amounts arrive under lowercase keys and are
                                // stored under uppercase ones; for example, amount_usd becomes
                                // amount_USD.
                                for (int i = 0; i < results.length(); i++) {
                                    JSONObject result = results.getJSONObject(i);

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("type",result.getString("type"));
                                    map.put("amount",result.getString("amount"));
                                    map.put("from",result.getString("from"));
                                    map.put("to",result.getString("to"));
                                    map.put("date_d",result.getString("date_d"));
                                    map.put("date",result.getString("date"));
                                    map.put("confirmations",result.getString("confirmations"));
                                    map.put("tx_id",result.getString("tx_id"));
                                    map.put("url",result.getString("url"));
                                    map.put("fee",result.getString("fee"));
                                    map.put("remark",result.getString("remark"));
                                    map.put("status",result.getString("status"));
                                    map.put("bcy_id",result.getString("bcy_id"));
                                    map.put("amount_USD", result.getString("amount_usd"));
                                    map.put("amount_MYR", result.getString("amount_myr"));
                                    map.put("amount_RMB", result.getString("amount_rmb"));
                                    map.put("amount_IDR", result.getString("amount_idr"));
                                    map.put("amount_TWD", result.getString("amount_twd"));
                                    map.put("amount_HKD", result.getString("amount_hkd"));
                                    map.put("amount_THB", result.getString("amount_thb"));
                                    map.put("amount_JPY", result.getString("amount_jpy"));
                                    map.put("amount_MOP", result.getString("amount_mop"));
                                    map.put("amount_AUD", result.getString("amount_aud"));
                                    map.put("amount_ZAR", result.getString("amount_zar"));
                                    map.put("amount_BDT", result.getString("amount_bdt"));
                                    map.put("amount_PKR", result.getString("amount_pkr"));
                                    map.put("amount_CHF", result.getString("amount_chf"));
                                    map.put("amount_AED", result.getString("amount_aed"));
                                    map.put("amount_RUB", result.getString("amount_rub"));
                                    map.put("amount_NZD", result.getString("amount_nzd"));
                                    map.put("amount_PHP", result.getString("amount_php"));
                                    map.put("amount_MMK", result.getString("amount_mmk"));
                                    map.put("amount_KRW", result.getString("amount_krw"));
                                    map.put("amount_VND", result.getString("amount_vnd"));
                                    map.put("amount_GBP", result.getString("amount_gbp"));
                                    map.put("amount_SGD", result.getString("amount_sgd"));
                                    map.put("amount_CAD", result.getString("amount_cad"));
                                    map.put("amount_INR", result.getString("amount_inr"));
                                    map.put("amount_EUR", result.getString("amount_eur"));

                                    // Rows whose remark contains "scc" keep contract_icon when it
                                    // is present (blank otherwise) and get no contract_url key.
                                    // All other rows get both keys as empty strings.
                                    if (result.getString("remark").contains("scc")){
                                        if (result.has("contract_icon")){
                                            map.put("contract_icon", result.getString("contract_icon"));

                                        }else{
                                            map.put("contract_icon","");
                                        }
                                    }
                                    else{
                                        map.put("contract_url","");
                                        map.put("contract_icon","");
                                    }

                                    history.add(map);
                                }

                                // Only the coin "uni.main" goes to Bee_TransactionHistory,
                                // together with recordFlag; every other coin goes to
                                // Bee_BTCTransactionHistory, which gets no flag.
                                if(coin.equals("uni.main")){
                                    Bee_TransactionHistory.display_records(history,recordFlag);
                                }
                                else{
                                    Bee_BTCTransactionHistory.display_records(history);
                                }

                            }
                        }else if (status_code == 800){
                            // Status 800 closes the activity and logs the user out through
                            // SessionController; status 829 closes it and shows the server's
                            // message.
                            activity.finish();
                            SessionController.logoutUser();
                        } else if (status_code == 829){
                            activity.finish();
                            Toast.makeText(activity, status_text, Toast.LENGTH_LONG).show();
                        } else if (status_code == 99){

                            // Status 99 shows a dialog with a single button, which opens a web
                            // page through ACTION_VIEW; no history is displayed in this case.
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

                        } else{
                            // Any other status shows the server message with the code in brackets,
                            // as in "message (500)".
                            Toast.makeText(activity, status_text + " (" + status_code +")", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Reached both after success and after a JSONException, so the dialog never
                    // stays up once a reply has arrived.
                    BFc_ProgressDialog.Dismiss(activity);

                }
            }
        }
    }

}
