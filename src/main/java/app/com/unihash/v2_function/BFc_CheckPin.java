/*
 * Verifies a PIN together with email and password as the last login step, then saves the session
 * and opens the next screen. check_pin stores its arguments in statics, signs them with MD5 and a
 * random six-digit number, and starts VerifyPin, which posts the form and acts on status_code. On
 * success the saved credentials come from BFc_Login's remembered preferences or from the session,
 * depending on loginMode. The result may force a password or PIN change, or move the app onto a
 * test server.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.Bp1;
import app.com.unihash.Bp2_ChangePassword;
import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.Bp8_ChangePIN;
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_ChangePIN;
import app.com.unihash.beeInterface.Bee_ChangePassword;
import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.helper.GlobalVars;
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

public class BFc_CheckPin {
	/**
	 * Statics read later by VerifyPin; a new call overwrites them for any task still running.
	 */
	static Activity activity;
	static SessionController session;

	public static ArrayList<String> ad_img = new ArrayList<String>();
	
	static String userId;
	static String email;
	static String password;
	static String pin;
	
	static Integer apiVersion;
	static String accessToken;
	static String loginMode;
	static int spareCount;
	static String spareText1;
	static String spareText2;
	static String language;
	
	public static void check_pin(String userId, String email, String password, String pin, String accessToken, Activity activity, String loginMode){	
		BFc_CheckPin.activity = activity;
		BFc_CheckPin.userId = userId;
		BFc_CheckPin.pin = pin;
		BFc_CheckPin.email = email;
		BFc_CheckPin.password = password;
		// loginMode is read only on success: "login" and "relogin" choose where the stored email
		// and password come from.
		BFc_CheckPin.loginMode = loginMode;
		BFc_CheckPin.accessToken = accessToken;
	
		session = new SessionController(activity);
		String error_msg = "";
		
		apiVersion = BFc_AppVersion.android_API;
		
		Random rand = new Random();
		// Always six digits: nextInt(900000) plus 100000 covers 100000 to 999999. The value is
		// sent as api_id and included in the signature.
		int randomNum = rand.nextInt((999999-100000) + 1) + 100000;
				
		if (DetectConnection.detectInternet(activity)) { // Check connection
		    
			language = session.getchooselanguage();
						
			// Digest order: user, email, password, pin, randomNum, request type, token, secret
			// key.
			String myHashkey = BFc_MD5.md5(userId+ email + password + pin + randomNum + BFc_API.api_check_pin + accessToken + BFc_SecretKey.get_secret_key());
		    new VerifyPin().execute(new String[] {myHashkey, String.valueOf(randomNum)});
		} 
		else {
			error_msg = "A connection failure has occurred. Please check your internet connection!";
		}
		
		if(!error_msg.equals("")) {
			Toast.makeText(BFc_CheckPin.activity, error_msg, Toast.LENGTH_LONG).show();
		}
	}
		
	static class VerifyPin extends AsyncTask<String, String, String>{
		JSONObject response;
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}
		
		/**
		 * language was set before execute; "china" selects zh_CN, and anything else selects en_US.
		 * The response is null when the request fails, since "Success" is always returned.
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
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("pin", pin));
			params.add(new BasicNameValuePair("access_token", accessToken));
			params.add(new BasicNameValuePair("access", "ACCESS_ID_PLACEHOLDER"));
			params.add(new BasicNameValuePair("current_version", "4.0"));
			params.add(new BasicNameValuePair("device", "android"));
			params.add(new BasicNameValuePair("api_id", api_id));
			params.add(new BasicNameValuePair("type", BFc_API.api_check_pin));
			params.add(new BasicNameValuePair("lang", current_lang));
			params.add(new BasicNameValuePair("signature", hashkey));

			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_login,"POST", params);
				
			return "Success";
		}
			
		/**
		 * A null response gets a toast. Status 100 logs in, 800 logs out, 99 offers an update, and
		 * any other code shows "message (code)".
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
							Intent i = new Intent(activity, Bp2_MemberArea.class);
							
							String user_email = "";
							String user_pass = "";
							
							// "login" reads the username and password remembered by BFc_Login, and
							// "relogin" takes the pair held in the session. Any other mode leaves
							// both empty, and those empty strings go into the session.
							if(loginMode.equals("login")) {
								user_email = BFc_Login.rememberPref.getString("username", "");
								user_pass = BFc_Login.rememberPref.getString("password", "");
							}
							else if(loginMode.equals("relogin")){
                                String[] login = new SessionController(activity).getLogin();
								user_email = login[0];
								user_pass = login[1];
							}
							String user_id = userId;
							String user_pin = pin;
							
							// All six result keys are read before anything changes, so a missing
							// key throws here and no session is saved and no screen opens.
							JSONObject result = response.getJSONObject("result");
							String access_token = result.getString("access_token");
							String force_change_pass = result.getString("user_force_change_pass");
							String force_change_sec_pass = result.getString("user_force_change_sec_pass");
							String authorize_btc = result.getString("authorize_btc");
							String key = result.getString("key");
							String test_api_url = result.getString("test_api_url");

							Bp1.key = key;
							Bee_MainPage.authorize_btc = "0";
							
							// Saves the access token returned in the result, not the one sent,
							// along with the PIN, true, and the current time in milliseconds as a
							// string.
							session.createSession(user_id, access_token, user_email, user_pass, user_pin, true, Long.toString(System.currentTimeMillis()), "", "");				// Save session	
							
							// A value of "3" forces a change, and the password check takes
							// priority over the PIN check. Both set back_page to "logout" and open
							// the change screen with CLEAR_TOP, closing this activity.
							if(force_change_pass.equals("3")){
								Toast.makeText(activity, R.string.resetpassword, Toast.LENGTH_LONG).show();
								Bee_ChangePassword.back_page = "logout";
								Intent in2 = new Intent(activity, Bp2_ChangePassword.class);
	    						in2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    						activity.finish();
	    						activity.startActivity(in2);
	    						activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
							}else if(force_change_sec_pass.equals("3")){
								Toast.makeText(activity, R.string.resetpin, Toast.LENGTH_LONG).show();
								Bee_ChangePIN.back_page = "logout";
								Intent in2 = new Intent(activity, Bp8_ChangePIN.class);
	    						in2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    						activity.finish();
	    						activity.startActivity(in2);
	    						activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}else{
								Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);									
								activity.finish();
								activity.startActivity(i);
			            		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);							
							}
							// A non-empty test_api_url replaces Urls.domain and calls
							// Urls.refresh, then labels the version and background as a test
							// account. An empty value keeps version "4.0".
							if(!test_api_url.equals("")){
								GlobalVars.isTestingAcc = 1;
								GlobalVars.cur_version = "Test (" + test_api_url + ")";
								GlobalVars.background_image = R.drawable.neurontestingbg;
								Urls.domain = test_api_url;
								Urls.refresh();
								
							} else {
								GlobalVars.cur_version = "4.0";
							}
							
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
                                    // Code 99 dialog: its only button opens the app's web page in
                                    // a browser through ACTION_VIEW.
                                    Uri uri = Uri.parse("https://wallet-app.example/");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                }
                            }).setIcon(R.drawable.uni_logo).show();
                        }
						else {
		                    // Any other status shows the server message followed by the code in
		                    // parentheses.
		                    Toast.makeText(activity,	message + " (" + error_code + ")", Toast.LENGTH_LONG).show();
		                }						
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}
				
					// Closes the progress dialog for every parsed response, including after a
					// JSONException.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
   	 	}
	}
	
}
