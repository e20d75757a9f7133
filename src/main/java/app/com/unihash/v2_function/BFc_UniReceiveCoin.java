/*
 * Fetches a receiving address and QR code for a coin and shows them on the matching receive
 * screen. receive_coin copies its arguments into statics, signs them with a random request id and
 * BFc_API.api_receive_coin, and runs ReceiveCoin. On status 100, the reply goes to Bee_BTCReceive
 * for "btc.main" or to Bee_UniReceive for "uni.main". For "uni.main" the address and its pri_key
 * are also stored in Bp2_MemberArea.db when not already present, and autobackup is then called.
 * Status 800 logs out; other codes show the message and relabel the submit button so the user can
 * try again.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_BTCReceive;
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

public class BFc_UniReceiveCoin {

    /**
     * Set on each call and read later by the task on both threads.
     */
    static Activity activity;
    static SessionController session;
    static Integer android_API;
    static String user_id, coin, language, amount, address;
    static String access_token,spare_text,spare_value;
    static int spare_count;
    public static ArrayList<String> ad_img =new ArrayList();


    public static void receive_coin(String user, String coinName,String qty, String recipient, String accessToken, Activity bee) {

        activity = bee;
        user_id = user;
        coin = coinName;
        amount = qty;
        access_token = accessToken;
        address = recipient;

        session = new SessionController(activity);
        android_API = BFc_AppVersion.android_API;

        String str= "";
        Boolean isInternetPresent = DetectConnection.detectInternet(bee);
        Random rn = new Random();
        // six-digit request id, 100000..999999
        int r = rn.nextInt(900000) + 100000;

        if (!isInternetPresent){
            str = "A connection failure has occurred. Please check your internet connection!";

        }else {
            language = session.getchooselanguage();

            // The signature starts with the user id, not the coin, and ends with the request type,
            // token and secret key. Any change to this order or to any value changes the hash.
            String signature_separate =  user_id+coinName+amount+address+r+BFc_API.api_receive_coin+access_token+BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(signature_separate);
            // The signature and the request id string become parameter[0] and parameter[1] in
            // doInBackground.
            new BFc_UniReceiveCoin.ReceiveCoin().execute(signature,String.valueOf(r));
        }
        if(!str.equals("")){
            Toast.makeText(activity,str,Toast.LENGTH_LONG).show();
        }

    }

    static class ReceiveCoin extends AsyncTask<String,String,String> {

        JSONObject jObject;
        @Override
        protected String doInBackground(String... parameter) {

            // Here r holds the language code, not the request id.
            String r = "en_US";

            if(language.equals("china")){
                r = "zh_CN";
            }

            String signature = parameter[0];
            String api_id = parameter[1];

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id",user_id));
            params.add(new BasicNameValuePair("coin",coin));
            params.add(new BasicNameValuePair("amount",amount));
            params.add(new BasicNameValuePair("address",address));
            params.add(new BasicNameValuePair("access_token",access_token));
            params.add(new BasicNameValuePair("access", "YOUR_API_ACCESS"));
            params.add(new BasicNameValuePair("current_version","4.0"));
            params.add(new BasicNameValuePair("device","android"));
            params.add(new BasicNameValuePair("api_id",api_id));
            params.add(new BasicNameValuePair("type",BFc_API.api_receive_coin));
            params.add(new BasicNameValuePair("lang",r));
            params.add(new BasicNameValuePair("signature",signature));

            // A null reply is handled in onPostExecute as a connection or server failure.
            jObject = json_parser.makeHttpRequest(Urls.url_receive_coin,"POST",params);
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
                        // A missing status_code, message, msg or result field throws JSONException
                        // and skips straight to the dismissal below, so no screen is updated.
                        int status_code = jObject.getInt("status_code");
                        String message = jObject.getString("message");

                        if (status_code == 100) {
                            String msg = jObject.getString("msg");

                            JSONObject jsonResult = jObject.getJSONObject("result");
                            String qr_code = jsonResult.getString("qr_code");
                            String wallet_address = jsonResult.getString("address");
                            String private_key = jsonResult.getString("pri_key");

                            // Coins other than these two get a successful reply but no screen
                            // update.
                            if(coin.equals("btc.main")) {
                                Bee_BTCReceive.update_qr(qr_code, wallet_address);

                            }else if (coin.equals("uni.main")){

                                Bee_UniReceive.update_qr(qr_code, wallet_address);

                                // A count of 0 means the address is not stored yet. This keeps a
                                // repeated request for the same address from inserting it twice.
                                int checkAddress = Integer.valueOf(Bp2_MemberArea.db.checkAddressExist(wallet_address));
                                if (checkAddress == 0) {
                                    Bp2_MemberArea.db.insertAddress(Integer.parseInt(user_id), wallet_address, private_key);
                                    // Backup runs only after a new insert, never for an address
                                    // already stored.
                                    Bee_UniReceive.autobackup();
                                }
                            }

                        } else if (status_code == 800) {
                            Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                            // The screen is finished before the progress dialog is dismissed
                            // further down.
                            activity.finish();
                            SessionController.logoutUser();
                        } else {
                            Toast.makeText(activity,message + " (" +status_code + ")" ,Toast.LENGTH_LONG).show();
                            // Other codes leave the screen open and reset the button label for
                            // another attempt.
                            Bee_UniReceive.btnSubmit.setText(R.string.update_qr);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Placed after the try block, so the dialog closes after success, error codes
                    // and JSON failures alike.
                    BFc_ProgressDialog.Dismiss(activity);

                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background request starts; only the null-reply branch and the line
            // after the try block dismiss it.
            BFc_ProgressDialog.Show(activity);
        }
    }


}
