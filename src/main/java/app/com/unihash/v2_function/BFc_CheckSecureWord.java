/*
 * Checks a user's password as the secure-word step and, on success, moves the login screen on to
 * PIN entry. check_secureword stores its arguments, signs user, password, random number and
 * request type with the secret key (no access token), and starts SecureWordCheck. When online it
 * also writes the password to private "verifytac" preferences. On status 100 the secure-word
 * window is swapped for the PIN check, and the password is saved in BFc_Login.rememberPref, where
 * BFc_CheckPin reads it in "login" mode.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_Check_PIN;
import app.com.unihash.beeInterface.Bee_SelectLanguage;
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

public class BFc_CheckSecureWord {
	/**
	 * Statics read by SecureWordCheck when it runs; a later call replaces them.
	 */
	static Activity activity;
	static SessionController session;

	public static ArrayList<String> ad_img = new ArrayList<String>();
	
	static String userId;
	static String password;
	
	static Integer apiVersion;
	static int spareCount;
	static String spareText1;
	static String spareText2;
	static String loginMode;
	static String spareText4;
	static String spareText5;
	static String spareText6;
	static String language;
	
	/**
	 * Private preference file that receives the password under EMPASS as soon as the request is
	 * launched.
	 */
	static final String verifyTacPrefName = "verifytac";
	public static SharedPreferences rememberPref2;
    public static final String EMPASS = "password", SECUREWORD = "secureword";


	public static void check_secureword(String userId, String password, Activity activity, String loginMode){
		BFc_CheckSecureWord.activity = activity;
		BFc_CheckSecureWord.userId = userId;
		BFc_CheckSecureWord.password = password;
		BFc_CheckSecureWord.loginMode = loginMode;
	
		session = new SessionController(activity);
		String error_msg = "";
		
		apiVersion = BFc_AppVersion.android_API;
		
		Random rand = new Random();
		// nextInt(900000) plus 100000 always gives six digits, from 100000 to 999999. It is sent
		// as api_id and hashed into the signature.
		int randomNum = rand.nextInt((999999-100000) + 1) + 100000;
				
		if (DetectConnection.detectInternet(activity)) { // Check connection
		    language = session.getchooselanguage();				
			// Unlike the other checks, this digest has no access token: user, password, randomNum,
			// request type, secret key.
			String myHashkey = BFc_MD5.md5(userId + password + randomNum + BFc_API.api_check_secureword + BFc_SecretKey.get_secret_key());
		    new SecureWordCheck().execute(new String[] {myHashkey, String.valueOf(randomNum)});
		} 
		else {
			error_msg = "A connection failure has occurred. Please check your internet connection!";
		}
		
		if(!error_msg.equals("")) {
			Toast.makeText(BFc_CheckSecureWord.activity, error_msg, Toast.LENGTH_LONG).show();
		}
		else{
			// Runs only when a request was started, that is, when error_msg is empty. The commit
			// happens right after launch, before the server replies.
			rememberPref2 = BFc_CheckSecureWord.activity.getSharedPreferences(verifyTacPrefName,Context.MODE_PRIVATE);
	        rememberPref2.edit().putString(EMPASS, password).commit();
		}
	}
		
	static class SecureWordCheck extends AsyncTask<String, String, String>{
		JSONObject response;
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}
		
		/**
		 * Maps "china" to zh_CN and everything else to en_US, then posts to the login URL.
		 * "Success" is always returned, so a failed request leaves response null.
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
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("access", "ACCESS_ID_PLACEHOLDER"));
			params.add(new BasicNameValuePair("current_version", "4.0"));
			params.add(new BasicNameValuePair("device", "android"));
			params.add(new BasicNameValuePair("api_id", api_id));
			params.add(new BasicNameValuePair("type", BFc_API.api_check_secureword));
			params.add(new BasicNameValuePair("lang", current_lang));
			params.add(new BasicNameValuePair("signature", hashkey));

			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_login,"POST", params);//function return message from response json
				
			return "Success";
		}
			
		/**
		 * There is no 800 branch here: any status other than 100 or 99 is shown as "message
		 * (code)".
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
						    //success
							String msg = response.getString("msg");
							Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							// The PIN check is added to the same relativeLayout before the
							// secure-word window, found by id check_secure_window, is removed from
							// it.
							Bee_Check_PIN.CheckPin(activity,Bee_SelectLanguage.relativeLayout,"");
							RelativeLayout secureWordWindow = activity.findViewById(R.id.check_secure_window);
							Bee_SelectLanguage.relativeLayout.removeView(secureWordWindow);
							// Stored under "password", the key BFc_CheckPin reads back in "login"
							// mode when it creates the session.
							BFc_Login.rememberPref.edit().putString("password", password).commit();
							
						}
						
						else if(error_code == 99) {
                            //new version popup
                            new AlertDialog.Builder(activity).setTitle(R.string.update_available).setMessage(R.string.update)
                            .setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Code 99 dialog button: opens the app's web page in a
                                    // browser.
                                    Uri uri = Uri.parse("https://wallet-app.example/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            }).setIcon(R.drawable.uni_logo).show();
                        }
						else {
		                    Toast.makeText(activity,	message + " (" + error_code + ")", Toast.LENGTH_LONG).show();
		                }						
					} 
					catch (JSONException e) {
						// A missing key or a wrong type is only printed; the dismiss below still
						// runs.
						e.printStackTrace();
					}
				
					// Closes the dialog from onPreExecute for every parsed response.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
   	 	}
	}
	
}
