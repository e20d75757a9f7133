/*
 * Asks the server for fee options before a UNI or BTC send and opens the send preview with them.
 * check_fee stores its arguments in static fields, picks the API type from the coin, signs the
 * request with MD5, and starts CheckFee, which posts those fields. On success it builds a fee list
 * that starts with a "no customize" entry, then calls Bee_Uni_Preview.UniPreview and hides the QR
 * and send views. Other status codes show a toast, log out, offer an update dialog, or close the
 * activity depending on GlobalVars.active.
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
import app.com.unihash.beeInterface.Bee_Uni_Preview;
import app.com.unihash.helper.GlobalVars;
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

public class BFc_UniCheckFee {
    static SessionController session;
    static Activity activity;
    /**
     * Static state shared with CheckFee; each call to check_fee overwrites it, and doInBackground
     * reads it.
     */
    static String accessToken;
    /*Integer*/
    static Integer androidApi;
    static String userId, language;
    static String sender, recipient, coin, amount, fee, max_amount, remark, suggest_fee, apiType;

    static String message = "", randomKey;
    static int randomNumber;

    /**
     * fee is always reset to an empty string and suggest_fee is fixed at "1". Both are still
     * signed and posted, so the request asks the server for suggested fees instead of sending a
     * chosen one.
     */
    public static void check_fee(String muserId, String msender, String mrecipient, String mcoin, String mamount, String mremark, String mMaxAmount, String mAccessToken, final Activity activity) {
        BFc_UniCheckFee.activity = activity;
        userId = muserId;
        sender = msender;
        recipient = mrecipient;
        coin = mcoin;
        amount = mamount;
        fee = "";
        remark = mremark;
        max_amount = mMaxAmount;
        suggest_fee = "1";
        accessToken = mAccessToken;

        // apiType is set only for uni.main and btc.main. For any other coin the static keeps its
        // value from an earlier call, or stays null on the first call.
        if (coin.equals("uni.main")) {
            apiType = BFc_API.api_uni_send_coin;
        } else if (coin.equals("btc.main")) {
            apiType = BFc_API.api_uni_send_btc;
        }
        session = new SessionController(activity);
        androidApi = BFc_AppVersion.android_API;
        Random r = new SecureRandom();
        // Gives a six-digit key in 100000..999999; for example a draw of 5 becomes 100005. The key
        // is used both as api_id and inside the signature.
        randomNumber = r.nextInt(900000) + 100000;
        randomKey = String.valueOf(randomNumber);

        if (DetectConnection.detectInternet(activity)) {
            language = session.getchooselanguage();
            // Signed order: coin, userId, sender, recipient, amount, fee, max_amount, suggest_fee,
            // remark, key, apiType, accessToken, secret. Reordering changes the digest.
            String signature_source = coin + userId + sender + recipient + amount + fee + max_amount + suggest_fee + remark + randomKey + apiType + accessToken + BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(signature_source);
            new CheckFee().execute(signature, randomKey);
            message = "";
        } else {
            message = "A connection failure has occurred. Please check your internet connection!";
        }
        // The toast fires only when offline, because message is cleared after the task starts.
        if (!message.equals("")) {
            Toast.makeText(BFc_UniCheckFee.activity, message, Toast.LENGTH_LONG).show();
        }
    }

    static class CheckFee extends AsyncTask<String, String, String> {
        JSONObject response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(BFc_UniCheckFee.activity);
        }

        @Override
        protected String doInBackground(String... args) {
            String mLanguage = "en_US";
            // Only the stored value "china" is sent as zh_CN; every other value is sent as en_US.
            if (language.equals("china")) {
                mLanguage = "zh_CN";
            }

            String mSignature = args[0];
            String mRandomKey = args[1];

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("sender", sender));
            params.add(new BasicNameValuePair("recipient", recipient));
            params.add(new BasicNameValuePair("coin", coin));
            params.add(new BasicNameValuePair("amount", amount));
            params.add(new BasicNameValuePair("fee", fee));
            params.add(new BasicNameValuePair("max_amount", max_amount));
            params.add(new BasicNameValuePair("remark", remark));
            params.add(new BasicNameValuePair("suggest_fee", suggest_fee));
            params.add(new BasicNameValuePair("access_token", accessToken));

            params.add(new BasicNameValuePair("access", "ACCESS_ID_PLACEHOLDER"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", mRandomKey));
            params.add(new BasicNameValuePair("type", apiType));

            params.add(new BasicNameValuePair("lang", mLanguage));
            params.add(new BasicNameValuePair("signature", mSignature));

            // Fee checks post to the send-coin URL; the type parameter, set from apiType, selects
            // the operation.
            response = json_parser.makeHttpRequest(Urls.url_send_coin, "POST", params);

            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Success")) {
                // A null response means the HTTP helper produced no JSON; the dialog is closed and
                // a generic error toast is shown.
                if (response == null) {
                    BFc_ProgressDialog.Dismiss(BFc_UniCheckFee.activity);
                    Toast.makeText(BFc_UniCheckFee.activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        int status = response.getInt("status_code");
                        String message = response.getString("message");

                        switch (status) {
                            case 100:
                                // tx_fee1, tx_fee2 and tx_fee3 are required; a missing one throws
                                // and skips the preview.
                                JSONObject mList_result = response.getJSONObject("result");
                                String tx_fee1 = mList_result.getString("tx_fee1");
                                String tx_fee2 = mList_result.getString("tx_fee2");
                                String tx_fee3 = mList_result.getString("tx_fee3");
                                // These defaults, "1" and "", are passed to the preview unless the
                                // remark branch below replaces them.
                                String remark_show = "1", description = "";

                                ArrayList<HashMap<String, String>> fee_array = new ArrayList<HashMap<String, String>>();
                                JSONArray mList_fee = response.getJSONArray("option_fee");
                                // Index 0 is always a local "no customize" option with value "0";
                                // the server's option_fee entries follow in their returned order.
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("value", "0");
                                map1.put("display", activity.getResources().getString(R.string.no_customize));
                                fee_array.add(map1);
                                for (int i = 0; i < mList_fee.length(); i++) {
                                    JSONObject fee_Object = mList_fee.getJSONObject(i);
                                    HashMap<String, String> feeMap = new HashMap<>();
                                    feeMap.put("value", fee_Object.getString("value"));
                                    feeMap.put("display", fee_Object.getString("display"));
                                    fee_array.add(feeMap);
                                }
                                // A remark containing "scc" makes remark_show and description
                                // required fields of result. Otherwise the defaults are passed,
                                // and the preview call is the same apart from those two values.
                                if (remark.contains("scc")) {
                                    remark_show = mList_result.getString("remark_show");
                                    description = mList_result.getString("description");
                                    Bee_Uni_Preview.UniPreview(activity, Bee_UniSend.relativeLayout, recipient, amount, remark, tx_fee1, tx_fee2, tx_fee3, remark_show, description, fee_array);
                                } else {
                                    Bee_Uni_Preview.UniPreview(activity, Bee_UniSend.relativeLayout, recipient, amount, remark, tx_fee1, tx_fee2, tx_fee3, remark_show, description, fee_array);
                                }

                                // Alpha 0 makes the QR and send views invisible, but they keep
                                // their layout space.
                                activity.findViewById(R.id.ivQR).setAlpha(0.0F);
                                activity.findViewById(R.id.sendcoin).setAlpha(0.0F);

                                break;

                            case 800:
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                activity.finish();
                                SessionController.logoutUser();
                                break;

                            // Status 99 shows an update dialog whose only button opens a web page
                            // in an ACTION_VIEW intent.
                            case 99:
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                        .setTitle(R.string.update_available)
                                        .setMessage(R.string.update)
                                        .setNegativeButton(R.string.update_web,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Uri uri = Uri.parse("https://coinwallet.example/");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        activity.startActivity(intent);
                                                    }
                                                })
                                        .setIcon(R.drawable.uni_logo);
                                builder.show();
                                break;

                            // Status 843 shows the message and closes the activity only when
                            // GlobalVars.active parses to 1.
                            case 843:
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                if (Integer.valueOf(GlobalVars.active) == 1) {
                                    activity.finish();
                                }
                                break;

                            // Unknown statuses show the message with the code, for example "Error
                            // (305)", and close the activity under the same GlobalVars.active
                            // rule.
                            default:
                                Toast.makeText(activity, message + " (" + status + ")", Toast.LENGTH_LONG).show();
                                if (Integer.valueOf(GlobalVars.active) == 1) {
                                    activity.finish();
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every non-null response, including after a JSONException, so the
                    // progress dialog never stays open.
                    BFc_ProgressDialog.Dismiss(BFc_UniCheckFee.activity);
                }
            }
        }

    }

    public static ArrayList<String> ad_img = new ArrayList<String>();
}
