/*
 * Changes the user's PIN through a signed POST and, on success, ends the session and opens the Bp1
 * screen. change_pin stores the user, both PINs and the token in static fields, builds the request
 * id and signature, and starts a ChangePin task that reads those fields on a worker thread.
 * onPostExecute maps the status code to one of four outcomes: a toast with logout and restart,
 * logout alone, an update dialog, or an error toast. It then dismisses the progress dialog opened
 * in onPreExecute.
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

public class BFc_ChangePIN {
	
	static String user_id;
	static String old_pin;
	static String new_pin;
	
	static String request_id;
	
	static Activity activity;
	
	static String language;

	static String access_token;
	
	static String signature;
	
	static Integer android_API;
	static SessionController session;

	/**
	 * When offline, nothing is sent and no toast appears; the method simply returns.
	 */
	public static void change_pin(String user_id, String old_pin, String new_pin, String access_token, Activity activity) {
		
		BFc_ChangePIN.activity = activity;
		BFc_ChangePIN.user_id = user_id;
		BFc_ChangePIN.old_pin = old_pin;
		BFc_ChangePIN.new_pin = new_pin;
		BFc_ChangePIN.access_token = access_token;
		
		session = new SessionController(activity);
		android_API = BFc_AppVersion.android_API;
		
		// six-digit request id, 100000..999999
		Random rand = new Random();
        int randomNum = rand.nextInt(900000) + 100000;
        
        // Converted to text once so the identical string is hashed into the signature and sent as
        // api_id.
        String request_id = String.valueOf(randomNum);
		
		// Check for internet connectivity.
		if (DetectConnection.detectInternet(activity)) {
			
			language = session.getchooselanguage();
			
			// The hash input holds both PINs before the secret key. The same api_edit_pin constant
			// is hashed here and posted as the type parameter, so the two stay in step.
			String signature = BFc_MD5.md5(user_id+old_pin+new_pin+ request_id + BFc_API.api_edit_pin+ access_token +BFc_SecretKey.get_secret_key());
			// The id and signature are also kept in static fields; the task itself uses the copies
			// passed to execute.
			BFc_ChangePIN.request_id = request_id;
			BFc_ChangePIN.signature = signature;
			new ChangePin().execute(signature, request_id);
		}
	}
	
	static class ChangePin extends AsyncTask<String, String, String> {
		
		JSONObject response;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			BFc_ProgressDialog.Show(BFc_ChangePIN.activity);
		}
		
		@Override
		protected String doInBackground(String... args) {
			
			String lang = "en_US";
	        // Anything but "china" is sent as en_US.
	        if(language.equals("china"))
	        	lang = "zh_CN";
			
			String signature = args[0];
			String request_id = args[1];
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id",user_id));
			params.add(new BasicNameValuePair("old_pin",old_pin));
			params.add(new BasicNameValuePair("new_pin",new_pin));
			params.add(new BasicNameValuePair("access_token",access_token));
			params.add(new BasicNameValuePair("access","YOUR_ACCESS_CODE"));
			params.add(new BasicNameValuePair("current_version","4.0"));
			params.add(new BasicNameValuePair("device","android"));
			params.add(new BasicNameValuePair("api_id",request_id));
			params.add(new BasicNameValuePair("type",BFc_API.api_edit_pin));
			params.add(new BasicNameValuePair("lang",lang));
			params.add(new BasicNameValuePair("signature",signature));
			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_edit_pin, "POST", params);
			return "Success";
		}
		
		@Override
		protected void onPostExecute(String result) {
		
			if (result.equals("Success")) {
				
				if(response == null) {
					
					BFc_ProgressDialog.Dismiss(BFc_ChangePIN.activity);
					Toast.makeText(BFc_ChangePIN.activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				} else {
					
					try {
						
						// status_code and message must both be present; if either is missing, the
						// JSONException skips all branches and only the dismiss below runs.
						int status_code = response.getInt("status_code");
						
						String message = response.getString("message");
						
						if (status_code == 100) {
							
							String msg = response.getString("msg");
				    		Toast.makeText(BFc_ChangePIN.activity, msg, Toast.LENGTH_LONG).show();
				    		
				    		// The session is cleared before Bp1 is started with
				    		// FLAG_ACTIVITY_CLEAR_TOP and this activity is finished.
				    		SessionController.logoutUser();
				    		
				    		Intent intent = new Intent(BFc_ChangePIN.activity, Bp1.class);
				    		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				    		BFc_ChangePIN.activity.finish();
				    		BFc_ChangePIN.activity.startActivity(intent);
				    		// slide transition
				    		BFc_ChangePIN.activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						} else if(status_code == 800){
	    					
	    					// Status 800 finishes the activity and logs out with no toast, unlike
	    					// the 800 branch in the fee check.
	    					BFc_ChangePIN.activity.finish();
	    					SessionController.logoutUser();
	    				} else if(status_code == 99){
							
							// Status 99 shows a dialog whose button opens a fixed web page through
							// ACTION_VIEW.
							AlertDialog.Builder dialog = new AlertDialog.Builder(BFc_ChangePIN.activity)
							.setTitle(R.string.update_available)
							.setMessage(R.string.update)
							.setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									Uri uri = Uri.parse("https://wallet.example/"); 
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									BFc_ChangePIN.activity.startActivity(intent);
								}
								
							}).setIcon(R.drawable.uni_logo);
							dialog.show();
						} else {
	    					
	    					// Other codes show the server message with the code in parentheses;
	    					// for example, message "X" and code 301 give "X (301)".
	    					Toast.makeText(BFc_ChangePIN.activity, message+" ("+status_code+")", Toast.LENGTH_LONG).show();
	    				}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
					// Runs for every parsed reply, including after a JSONException.
					BFc_ProgressDialog.Dismiss(BFc_ChangePIN.activity);
				}
			}
		}
	}
}
