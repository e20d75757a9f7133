/*
 * Fetches the payment methods the user can send with, lists them in a dialog, and routes the
 * chosen one either to a web page or back to the send form. get_send_type keeps the scanned
 * address, amount, remark and status plus user data in static fields, signs the request and starts
 * GetSendType, which posts it on a background thread. When the code is 100, onPostExecute turns
 * each result entry into a "name: balance (currency)" row. Tapping a row that has a url opens a
 * web view whose url is extended with language, optional currency and the scanned address. Tapping
 * the row named Unihash with an empty url pushes the stored scan values into the send form.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.Bp19_WebView;
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_UniSend;
import app.com.unihash.beeInterface.Bee_WebView;
import app.com.unihash.helper.GlobalVars;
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

public class BFc_GetAllSendType {

    public static ArrayList<String> ad_img = new ArrayList<String>();
    static Activity activity;
    static String language;
    static SessionController session;
    static Integer androidApi;
    /**
     * address holds the scanned destination, which is appended to web urls and handed to the send
     * form; addresses holds the value sent to the server as the addresses parameter.
     */
    static String userId, address,  accessToken, spareText1, spareText2, spareText3,amount, remark, status, spareText7, spareText8, addresses;
    static int spareInt;

    public static void get_send_type(String scan_address,String scan_amount, String scan_remark,String scan_status,String user_id, String addr, String access_token, final Activity activities) {
        activity = activities;
        userId = user_id;
        addresses = addr;
        accessToken = access_token;
        address = scan_address;
        amount = scan_amount;
        remark = scan_remark;
        status = scan_status;
        session = new SessionController(activity);
        androidApi = BFc_AppVersion.android_API;
        String detail_error = "";
        Random rand = new Random();
        // Gives a six-digit request id from 100000 to 999999, used in both the signature and
        // api_id.
        int apiId = rand.nextInt((999999 - 100000) + 1) + 100000;
        if (DetectConnection.detectInternet(activity)!=false) {
            language = session.getchooselanguage();
            // The signature covers only user id, request id, request type, token and secret key,
            // joined in that order; the addresses value is sent but not signed.
            String sig_str = userId +  apiId + BFc_API.api_get_send_type + access_token + BFc_SecretKey.get_secret_key();
            String signature = BFc_MD5.md5(sig_str);
            String[] inputString = new String[2];
            inputString[0] = signature;
            inputString[1] = String.valueOf(apiId);
            // The signature travels as args[0] and the request id as args[1].
            new GetSendType().execute(inputString);
        } else {
            detail_error = "A connection failure has occurred. Please check your internet connection!";
        }

        if (!detail_error.equals("")) {
            Toast.makeText(activity, detail_error, Toast.LENGTH_LONG).show();
        }
    }

    static class GetSendType extends AsyncTask<String, String, String> {
        JSONObject json_result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BFc_ProgressDialog.Show(activity);
        }

        protected String doInBackground(String... args) {
            String lang = "";
            if (language.equals("china")) {
                lang = "zh_CN";
            } else {
                lang = "en_US";
            }
            String signature = args[0];
            String apiId = args[1];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", userId));

            params.add(new BasicNameValuePair("addresses", addresses));
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("access", "YOUR_ACCESS_KEY"));
            params.add(new BasicNameValuePair("current_version", "4.0"));
            params.add(new BasicNameValuePair("device", "android"));
            params.add(new BasicNameValuePair("api_id", apiId));
            params.add(new BasicNameValuePair("type", BFc_API.api_get_send_type));
            params.add(new BasicNameValuePair("lang", lang));
            params.add(new BasicNameValuePair("signature", signature));

            // getting JSON string from URL
            json_result = json_parser.makeHttpRequest(Urls.url_scanner, "POST", params);
            // Always returns "Success"; a failed request shows up only as a null json_result.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Success")) {
                if (json_result == null) {
                    BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        int status_code = json_result.getInt("status_code");
                        String display_message = json_result.getString("message");
                        // 100 builds the dialog, 800 ends the session, and any other code shows
                        // the server message with the code appended.
                        if (status_code == 100) {
                            String msg = json_result.getString("msg");
                            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

                            // Every entry must have name, balance, currency and url; a missing key
                            // throws JSONException, and then no dialog is shown.
                            JSONArray info_data = json_result.getJSONArray("result");
                            // looping through All info
                            for (int i = 0; i < info_data.length(); i++) {
                                JSONObject c = info_data.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("name", c.getString("name"));
                                map.put("balance", c.getString("balance"));
                                map.put("currency", c.getString("currency"));
                                map.put("url", c.getString("url"));
                                items.add(map);
                            }

                            String[] title = new String[items.size()];
                            for (int j = 0; j < items.size(); j++) {
                                // An entry with name X, balance 1.5 and currency USD becomes the
                                // row "X: 1.5 (USD)". Row index equals list index, so the tapped
                                // position maps straight back to items.
                                title[j] = items.get(j).get("name") + ": " + items.get(j).get("balance") + " (" + items.get(j).get("currency") + ")";
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity,android.app.AlertDialog.THEME_HOLO_DARK);
                            builder.setTitle(R.string.selectpayment);
                            // which is the index of the tapped row in title and items.
                            builder.setItems(title, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = items.get(which).get("url");
                                    String name = items.get(which).get("name");

                                    // GlobalVars.active decides how the page is shown: 0 starts a
                                    // new Bp19_WebView activity, and any other value loads the url
                                    // into the existing one through change_page. Both branches
                                    // then set active to 1. An empty url skips both branches.
                                    if (GlobalVars.active == 0 && !url.equals("")){
                                        SessionController session = new SessionController(activity);
                                        String current_language = session.getchooselanguage();
                                        String preferCurrency = session.getPreferCurrency();
                                        String languageCode = "";
                                        if (current_language.equals("china")){
                                            languageCode = "zh";
                                        }else {
                                            languageCode = "en";
                                        }

                                        // lang is joined with & when the url already has a query
                                        // string and with ? otherwise. For example, a url ending
                                        // in /pay becomes /pay?lang=en_US, and /pay?a=1 becomes
                                        // /pay?a=1&lang=en_US. After this step a query string
                                        // always exists, so the later parameters safely start with
                                        // &.
                                        if (languageCode.equals("zh")) {
                                            if (url.contains("?")) {
                                                url += "&lang=zh_CN";
                                            } else {
                                                url += "?lang=zh_CN";
                                            }
                                        } else {
                                            if (url.contains("?")) {
                                                url += "&lang=en_US";
                                            } else {
                                                url += "?lang=en_US";
                                            }
                                        }

                                        // Only urls containing one of these three fixed substrings
                                        // get the preferred currency appended.
                                        if (url.contains("UhJqRq9SeVJLbALWV1bMMSqXbWGPp9gZ8m")||url.contains("UULoUwj18qnzfUdyUMqBVjxFUyzE9CJwfP")||url.contains("UirrMkvyD19naRqkq9MsocqDDwBUhKVG9u")) {
                                            url += "&currency="+preferCurrency;
                                        }
                                        // The scanned address is appended as is, without encoding.
                                        url += "&address="+address;

                                        // On a test account, the finished url is shown in a toast.
                                        if(GlobalVars.isTestingAcc == 1) {
                                            Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
                                        }

                                        GlobalVars.active = 1;
                                        // The url reaches the web view through the static
                                        // Bee_WebView.browseURL, so it is set before the activity
                                        // starts.
                                        Bee_WebView.browseURL = url;
                                        Intent intent = new Intent(activity, Bp19_WebView.class);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        // The current activity is finished after the web view is
                                        // started.
                                        activity.finish();
                                    }else if (GlobalVars.active != 0 && !url.equals("")) {
                                        SessionController session = new SessionController(activity);
                                        // The login status goes to change_page together with the
                                        // current send page.
                                        String[] get_status_login = session.getLogin();
                                        String current_language = session.getchooselanguage();
                                        String preferCurrency = session.getPreferCurrency();
                                        String languageCode = "";
                                        if (current_language.equals("china")) {
                                            languageCode = "zh";
                                        } else {
                                            languageCode = "en";
                                        }

                                        if (languageCode.equals("zh")) {
                                            if (url.contains("?")) {
                                                url += "&lang=zh_CN";
                                            } else {
                                                url += "?lang=zh_CN";
                                            }
                                        } else {
                                            if (url.contains("?")) {
                                                url += "&lang=en_US";
                                            } else {
                                                url += "?lang=en_US";
                                            }
                                        }

                                        // Same currency rule as the first branch: only these three
                                        // substrings add the preferred currency.
                                        if (url.contains("UhJqRq9SeVJLbALWV1bMMSqXbWGPp9gZ8m") || url.contains("UULoUwj18qnzfUdyUMqBVjxFUyzE9CJwfP") || url.contains("UirrMkvyD19naRqkq9MsocqDDwBUhKVG9u")) {
                                            url += "&currency=" + preferCurrency;
                                        }
                                        url += "&address=" + address;

                                        if (GlobalVars.isTestingAcc == 1) {
                                            Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
                                        }

                                        GlobalVars.active = 1;
                                        // Instead of starting a new activity, the open web view is
                                        // given the new url.
                                        Bp19_WebView.change_page(url, Bee_UniSend.current_page, get_status_login);
                                        activity.finish();
                                            }

                                    // Only a row named exactly Unihash with an empty url fills the
                                    // send form with the stored address, amount, remark and
                                    // status; an empty url with any other name does nothing.
                                    if (url.equals("")&&name.equals("Unihash")){
                                Bee_UniSend.update_input(address,amount,remark,status);
                                    }
                                }
                            });

                            // Close only dismisses the dialog.
                            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            builder.show();
                        } else if (status_code == 800) {
                            // session expire
                            Toast.makeText(activity, display_message, Toast.LENGTH_LONG).show();
                            // The activity is finished first, and then the user is logged out.
                            activity.finish();
                            SessionController.logoutUser();
                        } else {
                            Toast.makeText(activity, display_message + " (" + status_code + ")", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Dismiss runs for every parsed response, whether or not the dialog was built.
                    BFc_ProgressDialog.Dismiss(activity);
                }
            }
        }
    }
}
