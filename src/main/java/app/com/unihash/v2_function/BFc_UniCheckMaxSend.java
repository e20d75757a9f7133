/*
 * Asks the server for the largest amount an address may send in one coin, and passes the answer to
 * the send screen. check_max_amount copies its arguments into static fields and signs them
 * together with a random request id. It then starts CheckMaxAmount, which reads the same statics
 * on a background thread, posts them, and on the UI thread routes the reply's status_code to
 * Bee_UniSend.update_max_amount, logout, an update dialog or a toast. Since the task reads shared
 * statics, each call's values last only until the next call replaces them.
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
import app.com.unihash.beeInterface.Bee_UniSend;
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

public class BFc_UniCheckMaxSend {

    /**
     * Shared with the task: set on every call and used for toasts, the progress dialog and
     * finish().
     */
    static Activity activity;
    static SessionController session;
    static Integer android_API;
    static String user_id, coin, sender, type, language;
    static String access_token,spare_text,spare_value;
    static int spare_count;
    public static ArrayList<String> ad_img =new ArrayList();


    public static void check_max_amount(String coinName, String user, String address, String accessToken, Activity bee) {

        activity = bee;
        user_id = user;
        sender = address;
        coin = coinName;
        access_token = accessToken;
        // The same type value goes into the signature and into the "type" parameter, so both
        // always agree.
        type = BFc_API.api_check_amount;

        session = new SessionController(activity);
        android_API = BFc_AppVersion.android_API;

        String str= "";
        Boolean isInternetPresent = DetectConnection.detectInternet(bee);
        // r is used twice: inside the signature and as the "api_id" parameter, so the request
        // carries the exact number that was hashed.
        Random rn = new Random();
        // six-digit request id, 100000..999999
        int r = rn.nextInt(900000) + 100000;

        // When offline, no request is started and str becomes non-empty, which triggers the toast
        // below.
        if (!isInternetPresent){
            str = "A connection failure has occurred. Please check your internet connection!";

        }else {
            language = session.getchooselanguage();

            // The order is fixed: coin, user, sender, r, type, token, then the secret key. Only
            // the hash built from this string is sent, never the key itself.
            String signature_separate =  coinName+user+sender+r+type+accessToken+BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(signature_separate);
            // execute passes the signature and r as text; doInBackground reads them back as
            // parameter[0] and parameter[1].
            new BFc_UniCheckMaxSend.CheckMaxAmount().execute(signature,String.valueOf(r));
        }
        // An empty str means the request was started, so no message is shown.
        if(!str.equals("")){
            Toast.makeText(activity,str,Toast.LENGTH_LONG).show();
        }

    }

    static class CheckMaxAmount extends AsyncTask<String,String,String> {

        JSONObject jObject;
        @Override
        protected String doInBackground(String... parameter) {

            // Only the value "china" selects zh_CN; every other language setting falls back to
            // en_US.
            String s = "en_US";

            if(language.equals("china")){
                s = "zh_CN";
            }

            String signature = parameter[0];
            String api_id = parameter[1];

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id",user_id));
            params.add(new BasicNameValuePair("sender",sender));
            params.add(new BasicNameValuePair("coin",coin));
            params.add(new BasicNameValuePair("access_token",access_token));
            params.add(new BasicNameValuePair("access", "YOUR_API_ACCESS"));
            params.add(new BasicNameValuePair("current_version","4.0"));
            params.add(new BasicNameValuePair("device","android"));
            params.add(new BasicNameValuePair("api_id",api_id));
            params.add(new BasicNameValuePair("type",type));
            params.add(new BasicNameValuePair("lang",s));
            params.add(new BasicNameValuePair("signature",signature));

            // A null result from makeHttpRequest is treated in onPostExecute as a network or
            // server failure. The method always returns "Success", so the check there always
            // passes.
            jObject = json_parser.makeHttpRequest(Urls.url_check_amount,"POST",params);
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

            if (s.equals("Success")) {
                if (jObject == null) {
                    // The progress dialog from onPreExecute is dismissed on both branches, before
                    // any status handling.
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity,"Check The Internet Connection Or Maybe Server Down",Toast.LENGTH_LONG).show();
                }else {
                    BFc_ProgressDialog.Dismiss(activity);

                    try {
                        // A missing key throws JSONException, which is only logged, so the user
                        // sees nothing further.
                        int status_code = jObject.getInt("status_code");
                        String message = jObject.getString("message");

                        // On status 100, max_amount is passed on as the raw string from result,
                        // with no parsing.
                        if (status_code == 100) {
                            JSONObject jsonResult = jObject.getJSONObject("result");
                            String max_amount = jsonResult.getString("max_amount");
                            Bee_UniSend.update_max_amount(max_amount);

                        } else if (status_code == 800) {
                            // Status 800 shows the message, closes this screen and logs the user
                            // out.
                            Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                            activity.finish();
                            SessionController.logoutUser();
                        } else if (status_code == 99) {
                            // Status 99 shows an update dialog whose one button opens a web page;
                            // the screen stays open.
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
                            // Status 843 closes the screen but does not log out.
                            Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                            activity.finish();
                        } else {
                            // Any other code adds the number to the message, for example "Error"
                            // with 501 shows "Error (501)", and then closes the screen.
                            Toast.makeText(activity,message + " (" + status_code + ")" ,Toast.LENGTH_LONG).show();
                            activity.finish();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            BFc_ProgressDialog.Show(activity);
        }
    }


}
