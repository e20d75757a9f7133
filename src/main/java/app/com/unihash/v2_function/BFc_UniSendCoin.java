/*
 * Submits a coin transfer and, on success, opens a transaction details screen filled from the
 * server's reply. send_coin copies its twelve inputs into statics, picks the request type from the
 * coin, and signs every value with a random request id and the secret key. SendCoin posts the same
 * values. On status 100 it copies the result fields into the static fields of
 * Bee_TransactionDetails or Bee_BTCTransactionDetails, then starts Bp6_TransactionDetails or
 * Bp16_BTCTransactionDetails and finishes the send screen. Those fields are all set before
 * startActivity is called. Other status codes lead to logout, an update dialog or a toast.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.Bp16_BTCTransactionDetails;
import app.com.unihash.Bp6_TransactionDetails;
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_BTCTransactionDetails;
import app.com.unihash.beeInterface.Bee_TransactionDetails;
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

public class BFc_UniSendCoin {

    static Activity activity;
    static SessionController session;
    static Integer android_API;
    /**
     * Statics shared between send_coin and the task. A new call replaces all of them.
     */
    static String user_id,sender, recipient,coin,max_amount,remark,pin,amount, fee,suggest_fee,access_token;
    static String language;
    static String spare_text,spare_value, type;
    static int spare_count;
    public static ArrayList<String> ad_img =new ArrayList();


    public static void send_coin(String userID, String senderAddress, String receiverAddress,
                                    String coinName, String sendAmount, String feeAmount, String comment,
                                    String userPin, String maxAmount, String accessToken,
                                    Activity bee) {

        activity = bee;
        user_id = userID;
        sender = senderAddress;
        recipient = receiverAddress;
        coin = coinName;
        amount = sendAmount;
        fee = feeAmount;
        remark = comment;
        pin = userPin;
        max_amount = maxAmount;
        // Always "0", both in the signature and in the suggest_fee parameter.
        suggest_fee = "0";
        access_token = accessToken;

        // coinName and coin hold the same value here. For any other coin, type keeps the value a
        // previous call left, or null on first use.
        if(coinName.equals("uni.main")) {
            type = BFc_API.api_uni_send_coin;
        }else if(coin.equals("btc.main")){
            type = BFc_API.api_uni_send_btc;
        }

        session = new SessionController(activity);
        android_API = BFc_AppVersion.android_API;

        String str= "";
        Boolean isInternetPresent = DetectConnection.detectInternet(bee);
        Random rn = new Random();
        // six-digit request id, 100000..999999
        int r = rn.nextInt(900000) + 100000;

        // When offline no request is made, and the toast below shows the connection message.
        if (!isInternetPresent){
            str = "A connection failure has occurred. Please check your internet connection!";

        }else {
            language = session.getchooselanguage();

            // Fourteen parts are joined with no separators, so neighbouring values run together:
            // amount "0.5" followed by fee "0.001" contributes "0.50.001". Changing the order or
            // any part changes the hash.
            String signature_separate =  coinName+userID+senderAddress+receiverAddress+sendAmount+fee+maxAmount+suggest_fee+comment+userPin+r+type+accessToken+BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(signature_separate);
            // The signature and the request id become parameter[0] and parameter[1] in
            // doInBackground.
            new BFc_UniSendCoin.SendCoin().execute(signature,String.valueOf(r));
        }
        if(!str.equals("")){
            Toast.makeText(activity,str,Toast.LENGTH_LONG).show();
        }

    }

    static class SendCoin extends AsyncTask<String,String,String> {

        JSONObject jObject;
        @Override
        protected String doInBackground(String... parameter) {

            String s = "en_US";

            // Only "china" maps to zh_CN; all other settings send en_US.
            if(language.equals("china")){
                s = "zh_CN";
            }

            String signature = parameter[0];
            String api_id = parameter[1];

            // Every value that was signed is sent here, except the secret key.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id",user_id));
            params.add(new BasicNameValuePair("sender",sender));
            params.add(new BasicNameValuePair("recipient",recipient));
            params.add(new BasicNameValuePair("coin",coin));
            params.add(new BasicNameValuePair("amount",amount));
            params.add(new BasicNameValuePair("fee",fee));
            params.add(new BasicNameValuePair("max_amount",max_amount));
            params.add(new BasicNameValuePair("suggest_fee",suggest_fee));
            params.add(new BasicNameValuePair("remark",remark));
            params.add(new BasicNameValuePair("pin",pin));
            params.add(new BasicNameValuePair("access_token",access_token));
            params.add(new BasicNameValuePair("access", "YOUR_API_ACCESS"));
            params.add(new BasicNameValuePair("current_version","4.0"));
            params.add(new BasicNameValuePair("device","android"));
            params.add(new BasicNameValuePair("api_id",api_id));
            params.add(new BasicNameValuePair("type",type));
            params.add(new BasicNameValuePair("lang",s));
            params.add(new BasicNameValuePair("signature",signature));

            // A null reply is reported in onPostExecute as a connection or server failure;
            // "Success" is always returned.
            jObject = json_parser.makeHttpRequest(Urls.url_send_coin,"POST",params);
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

            if (s.equals("Success")) {
                if (jObject == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity,"Check The Internet Connection Or Maybe Server Down",Toast.LENGTH_LONG).show();
                }else {
                    try {
                        int status_code = jObject.getInt("status_code");
                        String message = jObject.getString("message");

                        if (status_code == 100) {
                            // getString throws when msg is missing, which aborts the whole success
                            // path before any screen opens.
                            String msg = jObject.getString("msg");
                            Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();

                            ArrayList<String> ad_img = new ArrayList<>();
                            JSONObject jsonResult = jObject.getJSONObject("result");
                            String tx_type = jsonResult.getString("type");
                            String tx_amount = jsonResult.getString("amount");
                            String tx_amount_usd = jsonResult.getString("amount_usd");
                            String tx_from = jsonResult.getString("from");
                            String tx_to = jsonResult.getString("to");
                            String tx_date_d = jsonResult.getString("date_d");
                            String tx_date = jsonResult.getString("date");
                            String tx_confirmations = jsonResult.getString("confirmations");
                            String tx_id = jsonResult.getString("tx_id");
                            String tx_url = jsonResult.getString("url");
                            String tx_fee = jsonResult.getString("fee");
                            String tx_remark = jsonResult.getString("remark");
                            String tx_status = jsonResult.getString("status");

                            String contract_icon = "";
                            String contract_url = "";

                            // Contract fields are read only when the remark contains "scc";
                            // otherwise both stay empty strings.
                            if(tx_remark.contains("scc")){
                                // With org.json, getString on a JSON null returns the text "null",
                                // so that literal is rejected and contract_url stays empty.
                                if (jsonResult.has("contract_url") && jsonResult.getString("contract_url") != null &&
                                        !jsonResult.getString("contract_url").equals("null")) {
                                    contract_url = jsonResult.getString("contract_url");
                                }

                                // The icon is taken as given whenever the key exists, with no
                                // null-text check.
                                if (jsonResult.has("contract_icon")) {
                                    contract_icon = jsonResult.getString("contract_icon");
                                }
                            }

                            // The key comes from the preferred currency, for example "USD" gives
                            // "amount_usd". If the reply lacks that key, getString throws and no
                            // details screen opens.
                            String prefer_currency = "amount_"+new SessionController(activity).getPreferCurrency().toLowerCase();
                            String converted_amount = jsonResult.getString(prefer_currency);

                            // Every coin other than "uni.main" uses the BTC details screen, which
                            // gets neither the contract fields nor status.
                            if(coin.equals("uni.main")) {

                                // All fields are written before the details screen is started
                                // below.
                                Bee_TransactionDetails.type = tx_type;
                                Bee_TransactionDetails.amount = tx_amount;
                                Bee_TransactionDetails.amount_usd = tx_amount_usd;
                                Bee_TransactionDetails.from = tx_from;
                                Bee_TransactionDetails.to = tx_to;
                                Bee_TransactionDetails.date = tx_date;
                                Bee_TransactionDetails.date_d = tx_date_d;
                                Bee_TransactionDetails.confirmations = tx_confirmations;
                                Bee_TransactionDetails.tx_id = tx_id;
                                Bee_TransactionDetails.url = tx_url;
                                Bee_TransactionDetails.fee = tx_fee;
                                Bee_TransactionDetails.remark = tx_remark;
                                Bee_TransactionDetails.converted_amount = converted_amount;
                                Bee_TransactionDetails.contract_url = contract_url;
                                Bee_TransactionDetails.contract_icon = contract_icon;
                                Bee_TransactionDetails.status= tx_status;

                                // The send screen is finished after the new screen starts, so
                                // going back does not return to the filled send form.
                                Intent i = new Intent(activity, Bp6_TransactionDetails.class);
                                activity.startActivity(i);
                                // The slide animation must follow startActivity to apply to this
                                // transition.
                                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                activity.finish();

                            } else {

                                Bee_BTCTransactionDetails.type = tx_type;
                                Bee_BTCTransactionDetails.amount = tx_amount;
                                Bee_BTCTransactionDetails.amount_usd = tx_amount_usd;
                                Bee_BTCTransactionDetails.from = tx_from;
                                Bee_BTCTransactionDetails.to = tx_to;
                                Bee_BTCTransactionDetails.date = tx_date;
                                Bee_BTCTransactionDetails.date_d = tx_date_d;
                                Bee_BTCTransactionDetails.confirmations = tx_confirmations;
                                Bee_BTCTransactionDetails.tx_id = tx_id;
                                Bee_BTCTransactionDetails.url = tx_url;
                                Bee_BTCTransactionDetails.fee = tx_fee;
                                Bee_BTCTransactionDetails.remark = tx_remark;
                                Bee_BTCTransactionDetails.converted_amount = converted_amount;

                                // Mirrors the branch above, but for the BTC details screen.
                                Intent i = new Intent(activity,Bp16_BTCTransactionDetails.class);
                                activity.startActivity(i);
                                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                activity.finish();
                            }

                        } else if (status_code == 800) {
                            // Status 800 shows the message, closes the screen and logs out.
                            Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                            activity.finish();
                            SessionController.logoutUser();
                        } else if (status_code == 99) {
                            // Status 99 offers a button that opens a web page; the send screen
                            // stays open.
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.update_available)
                                    .setMessage(R.string.update)
                                    .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            Uri uri = Uri.parse("https://wallet.example/");
                                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            activity.startActivity(goToMarket);
                                        }
                                    })
                                    .setIcon(R.drawable.uni_logo)
                                    .show();
                        } else if (status_code == 843) {
                            // Unlike the max-amount check, status 843 here only shows the message
                            // and keeps the screen open.
                            Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                        } else {
                            // Other codes add the number to the message, for example "Failed
                            // (502)".
                            Toast.makeText(activity,message + " (" +status_code + ")" ,Toast.LENGTH_LONG).show();
                        }


                    } catch (JSONException e) {
                        // A malformed reply is only logged, and then the dialog is dismissed.
                        e.printStackTrace();
                    }

                    // Runs after every branch. On success and on 800 the activity has already been
                    // finished by this point.
                    BFc_ProgressDialog.Dismiss(activity);

                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the dialog covers the whole network
            // call.
            BFc_ProgressDialog.Show(activity);
        }
    }


}
