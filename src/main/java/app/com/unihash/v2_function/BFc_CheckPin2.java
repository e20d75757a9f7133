/*
 * Rechecks the PIN of a signed-in user with the same signed-request pattern as the login checks,
 * but a shorter form. check_pin fills the statics, signs user, PIN, random number, request type,
 * token and secret key, and starts VerifyPin. Status 100 does nothing beyond closing the progress
 * dialog, so this class makes no success callback. 800 logs out, 99 offers an update, and other
 * codes show the message.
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

public class BFc_CheckPin2 {
	static Activity activity;
	static SessionController session;

	public static ArrayList<String> ad_img = new ArrayList<String>();
	
	/**
	 * Shared with VerifyPin, which reads these when it runs; each call replaces them.
	 */
	static String userId;
	static String pin;
	
	static Integer apiVersion;
	static String accessToken;
	static int spareCount;
	static String spareText1;
	static String spareText2;
	static String spareText3;
	static String spareText4;
	static String spareText5;
	static String language;
	
	public static void check_pin (String userId, String pin, String accessToken, Activity activity){	
		BFc_CheckPin2.activity = activity;
		BFc_CheckPin2.userId = userId;
		BFc_CheckPin2.pin = pin;
		BFc_CheckPin2.accessToken = accessToken;
	
		session = new SessionController(activity);
		String error_msg = "";
		
		apiVersion = BFc_AppVersion.android_API;
		
		Random rand = new Random();
		// Six-digit request number from 100000 to 999999, sent as api_id and hashed into the
		// signature.
		int randomNum = rand.nextInt((999999-100000) + 1) + 100000;
				
		if (DetectConnection.detectInternet(activity)) { // Check connection
		    
			language = session.getchooselanguage();
						
			// Digest order: user, pin, randomNum, request type, token, secret key.
			String myHashkey = BFc_MD5.md5(userId + pin + randomNum + BFc_API.api_check_pin2 + accessToken + BFc_SecretKey.get_secret_key());
		    new VerifyPin().execute(new String[] {myHashkey, String.valueOf(randomNum)});
		} 
		else {
			error_msg = "A connection failure has occurred. Please check your internet connection!";
		}
		
		if(!error_msg.equals("")) {
			Toast.makeText(BFc_CheckPin2.activity, error_msg, Toast.LENGTH_LONG).show();
		}
	}
		
	static class VerifyPin extends AsyncTask<String, String, String>{
		JSONObject response;
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}
		
		/**
		 * Chooses zh_CN for "china" and en_US otherwise, and posts to the PIN-check URL. "Success"
		 * is always returned, so a failure reaches onPostExecute as a null response.
		 */
		protected String doInBackground(String... Data) {
			String current_lang = "en_US";
			if(language.equals("china")) {
				current_lang = "zh_CN";
			}
			
			String hashkey = Data[0];			
			String api_id = Data[1];			
				
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("pin", pin));
			params.add(new BasicNameValuePair("access_token", accessToken));
			params.add(new BasicNameValuePair("access", "ACCESS_ID_PLACEHOLDER"));
			params.add(new BasicNameValuePair("current_version", "4.0"));
			params.add(new BasicNameValuePair("device", "android"));
			params.add(new BasicNameValuePair("api_id", api_id));
			params.add(new BasicNameValuePair("type", BFc_API.api_check_pin2));
			params.add(new BasicNameValuePair("lang", current_lang));
			params.add(new BasicNameValuePair("signature", hashkey));

			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_check_pin,"POST", params);
				
			return "Success";
		}
			
		/**
		 * Null response gets a toast. Otherwise the status decides: 100 stays on screen, 800 logs
		 * out, 99 offers an update, and others show the message.
		 */
		protected void onPostExecute(String data) {
			if(data.equals("Success")) {
				if(response == null) {					
					BFc_ProgressDialog.Dismiss(activity);
                    Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				}
				else{
					try {
						int error_code = response.getInt("status_code");
						String message = response.getString("message");
						
						if(error_code == 100) {
						    //success, nothing to do
						}
						else if(error_code == 800) {
							// already logout
							activity.finish();
							// Code 800 closes this activity and then logs out the stored session.
							SessionController.logoutUser();
						}
						else if(error_code == 99) {
                            //new version popup
                            new AlertDialog.Builder(activity).setTitle(R.string.update_available).setMessage(R.string.update)
                            .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only button of the update dialog; it opens the app's web
                                    // page through ACTION_VIEW.
                                    Uri uri = Uri.parse("https://wallet-app.example/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            }).setIcon(R.drawable.uni_logo).show();
                        }
						else {
		                    // For example, message X with code 105 is shown as "X (105)".
		                    Toast.makeText(activity,	message + " (" + error_code + ")", Toast.LENGTH_LONG).show();
		                }						
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}
				
					// The dialog closes here on every parsed response, whether or not parsing
					// threw.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
   	 	}
	}
	
}
