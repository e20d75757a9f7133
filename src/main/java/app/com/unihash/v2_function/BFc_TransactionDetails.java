/*
 * Fetches the details of one transaction and hands them to the transaction-details screen.
 * check_transaction stores its arguments in static fields, builds a random six-digit request id
 * and an MD5 signature, then starts GetTransactionDetails. That task shows a progress dialog and
 * posts the signed parameters on a background thread. Back on the UI thread it branches on
 * status_code: on success in normal display mode it copies the result into the static fields of
 * Bee_TransactionDetails and, for the uni.main coin, opens Bp6_TransactionDetails. Other codes
 * show an update dialog or a toast, or end the session.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.Bp6_TransactionDetails;
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_TransactionDetails;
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

public class BFc_TransactionDetails {

    /**
     * These statics are written by check_transaction and read later by GetTransactionDetails on
     * both threads, never passed to it as arguments, so a call's values hold only until the next
     * call replaces them.
     */
    static Activity activity;
    static SessionController session;

    static Integer apiVersion;
    static String spareText;
    static int spareCount;
    static String spareLabel;
    static String spareValue;

    static String coin;
    static String bcyId;
    static String userId, accessToken, displayMode, recordType, language;

    public static ArrayList<String> ad_img = new ArrayList<String>();

    /**
     * Entry point: records the caller's values, then either starts the request or, with no
     * connection, only shows a toast. The progress dialog is not shown in the offline case. It
     * returns at once; all results arrive later through onPostExecute.
     */
    public static void check_transaction(String coin1, String userId1, String bcy_id, String displayMode1, String accessToken1, Activity activity1, String recordType1) {

        String validator = "";
        activity = activity1;
        userId = userId1;
        coin = coin1;
        bcyId = bcy_id;
        displayMode = displayMode1;
        accessToken = accessToken1;
        recordType = recordType1;
        session = new SessionController(activity);
        apiVersion = BFc_AppVersion.android_API;
        SecureRandom randomGenerator = new SecureRandom(); //construct a new random number generator
        int randomInt = randomGenerator.nextInt(900000); //generate a number between 0 and 899999
        // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999 and the id
        // always has six digits; for example 42 becomes 100042.
        randomInt += 100000;
        String apiId = Integer.toString(randomInt);

        // The offline check comes first, so no task is started and language is not read without a
        // connection.
        if (!DetectConnection.detectInternet(activity)) {
            validator = "A connection failure has occurred. Please check your internet connection!";
        } else {
            // language must be set here before execute, because doInBackground reads the static
            // without a null check.
            language = session.getchooselanguage();
            // The digest covers coin, userId, bcyId, apiId, the request type and accessToken in
            // exactly this order, followed by the secret key. Reordering the parts or changing any
            // value changes the signature. The same apiId is sent as api_id so the request carries
            // the id that was hashed.
            String signature = BFc_MD5.md5(coin + userId + bcyId + apiId + BFc_API.api_check_transaction_details + accessToken + BFc_SecretKey.get_secret_key());
            // Arguments are positional: index 0 is the signature and index 1 is the api id,
            // matching how doInBackground unpacks them.
            new GetTransactionDetails().execute(signature, apiId);
        }
        // validator stays empty unless the connection check failed, so the toast appears only in
        // that case.
        if (!validator.equals("")) {
            Toast.makeText(activity, validator, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One task instance per call. response is written by doInBackground and read by onPostExecute,
     * which AsyncTask runs in that order.
     */
    static class GetTransactionDetails extends AsyncTask<String, String, String> {

        // Declare Variable
        JSONObject response;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Every path through onPostExecute that gets past the result check dismisses this
            // dialog, including the JSON error path.
            BFc_ProgressDialog.Show(activity);
        }

        @Override
        protected String doInBackground(String... args) {

            // Declare variable
            String signature = args[0];
            String apiId = args[1];
            // Only the stored language "china" maps to zh_CN; any other value, including an
            // unknown one, is sent as en_US.
            String languages = "en_US";

            if (language.equals("china"))
                languages = "zh_CN";

            List params = new ArrayList();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("coin", coin));
            params.add(new BasicNameValuePair("bcy_id", bcyId));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("access", "YOUR_ACCESS_KEY"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", apiId));
            params.add(new BasicNameValuePair("type", BFc_API.api_check_transaction_details));
            params.add(new BasicNameValuePair("lang", languages));
            params.add(new BasicNameValuePair("signature", signature));

            // A null response stands for a failed request and is handled in onPostExecute;
            // doInBackground does not check it.
            response = json_parser.makeHttpRequest(Urls.url_check_history, "POST", params);

            // The result is always "Success", so the check in onPostExecute never filters
            // anything; failure is signalled only by a null response.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equals("Success")) {

                // With no response the dialog is dismissed and a generic toast is shown; no status
                // codes are examined.
                if (response == null) {

                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();

                } else {

                    // Declare Variables
                    int status_code;
                    String message;

                    // Any missing key or wrong type throws JSONException, which abandons the rest
                    // of the branch. Control still reaches the dismiss call below.
                    try {
                        status_code = response.getInt("status_code");
                        message = response.getString("message");

                        // Only code 100 updates data. 99, 800 and 829 have fixed reactions, and
                        // every other code shows the server message followed by the code.
                        if (status_code == 100) {

                            // Any displayMode other than "normal" leaves a code-100 response
                            // unused apart from dismissing the dialog.
                            if (displayMode.equals("normal")) {

                                ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

                                // An empty result array leaves Bee_TransactionDetails unchanged,
                                // yet the details screen is still opened for uni.main.
                                JSONArray resultArray = response.getJSONArray("result");
                                int length = resultArray.length();

                                for (int i = 0; i < length; i++) {

                                    JSONObject resultObj = resultArray.getJSONObject(i);
                                    HashMap<String, String> info = new HashMap<String, String>();

                                    String amount = resultObj.getString("amount");
                                    String amount_usd = resultObj.getString("amount_usd");
                                    String from = resultObj.getString("from");
                                    String to = resultObj.getString("to");
                                    // The response key "date" lands in the local date_d and ends
                                    // up in Bee_TransactionDetails.date, while the key "date_d"
                                    // goes through the local date into
                                    // Bee_TransactionDetails.date_d.
                                    String date_d = resultObj.getString("date");
                                    String date = resultObj.getString("date_d");
                                    String confirmations = resultObj.getString("confirmations");
                                    String tx_id = resultObj.getString("tx_id");
                                    String url = resultObj.getString("url");
                                    String fee = resultObj.getString("fee");
                                    String remark = resultObj.getString("remark");
                                    String status = resultObj.getString("status");

                                    // The key is built from the user's preferred currency, so a
                                    // preference of "USD" reads "amount_usd". If the response
                                    // lacks that key, getString throws and the record is dropped.
                                    String[] fields = {"amount_" + new SessionController(activity).getPreferCurrency().toLowerCase()}; //field values
                                    String converted_amount = resultObj.getString(fields[0]);

                                    String type = resultObj.getString("type");

                                    // Contract details are only read for remarks containing "scc"
                                    String contract_url = "";
                                    String contract_icon = "";
                                    // Contract data stays empty unless the remark contains "scc".
                                    // A contract_url whose text is "null" is also left empty,
                                    // while contract_icon is copied whenever its key is present.
                                    if (remark.contains("scc")) {
                                        if (resultObj.has("contract_url")) {
                                            if (resultObj.getString("contract_url") != null) {
                                                if (!resultObj.getString("contract_url").equals("null"))
                                                    contract_url = resultObj.getString("contract_url");
                                            }
                                        }
                                        if (resultObj.has("contract_icon"))
                                            contract_icon = resultObj.getString("contract_icon");
                                    }

                                    // Each iteration overwrites the same static fields, so after
                                    // the loop they hold the last array element. type is taken
                                    // from the caller's recordType, not from the response's own
                                    // type value.
                                    Bee_TransactionDetails.type = recordType;
                                    Bee_TransactionDetails.amount = amount;
                                    Bee_TransactionDetails.amount_usd = amount_usd;
                                    Bee_TransactionDetails.from = from;
                                    Bee_TransactionDetails.to = to;
                                    Bee_TransactionDetails.date = date_d;
                                    Bee_TransactionDetails.date_d = date;
                                    Bee_TransactionDetails.confirmations = confirmations;
                                    Bee_TransactionDetails.tx_id = tx_id;
                                    Bee_TransactionDetails.url = url;
                                    Bee_TransactionDetails.fee = fee;
                                    Bee_TransactionDetails.remark = remark;
                                    Bee_TransactionDetails.converted_amount = converted_amount;
                                    Bee_TransactionDetails.contract_url = contract_url;
                                    Bee_TransactionDetails.contract_icon = contract_icon;
                                    Bee_TransactionDetails.status = status;


                                }

                                // The screen reads the statics filled above. For any other coin
                                // they are filled, but no screen is opened here.
                                if (coin.equals("uni.main")) {

                                    Intent intent = new Intent(activity, Bp6_TransactionDetails.class);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }

                            }

                        } else if (status_code == 99) {

                            // The dialog has only a negative button, which opens a web page in the
                            // browser; dismissing the dialog by other means takes no further
                            // action.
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

                            // The activity is finished before the session is logged out; the
                            // progress dialog is still dismissed afterwards.
                            activity.finish();
                            SessionController.logoutUser();

                        }else if(status_code == 829){
                            // The toast uses the activity as its context just after finish has
                            // been requested.
                            activity.finish();
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        } else {

                            // For example, code 500 with message "Error" shows "Error (500)".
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
