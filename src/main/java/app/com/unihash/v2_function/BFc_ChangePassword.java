/*
 * Changes the account password with a signed POST, clears the session on success and opens the Bp1
 * screen. change_password copies its arguments into static fields, makes a six-digit request id
 * and signature, and starts a ChangePassword task. On its worker thread, that task posts the
 * fields to the edit-password URL. onPostExecute then reads status_code and message and chooses
 * between a toast with logout and restart, a silent logout, an update dialog or an error toast.
 * The progress dialog shown in onPreExecute is closed in every path that gets a reply.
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

public class BFc_ChangePassword {
	
	static String user_id;
	static String old_password;
	static String new_password;
	
	static String request_id;
	
	static Activity activity;
	
	static String language;

	static String access_token;
	
	static String signature;
	
	static Integer android_API;
	static SessionController session;

	/**
	 * Only starts work when connected; otherwise it returns without sending anything or showing a
	 * message.
	 */
	public static void change_password(String user_id, String old_password, String new_password, String access_token, Activity activity) {
		
		BFc_ChangePassword.activity = activity;
		BFc_ChangePassword.user_id = user_id;
		BFc_ChangePassword.old_password = old_password;
		BFc_ChangePassword.new_password = new_password;
		BFc_ChangePassword.access_token = access_token;
		
		session = new SessionController(activity);
		android_API = BFc_AppVersion.android_API;
		
		// six-digit request id, 100000..999999
		Random rand = new Random();
        int randomNum = rand.nextInt(900000) + 100000;
        
        // The same string is used for the signature and the api_id parameter.
        String request_id = String.valueOf(randomNum);
		
		// Check for internet connectivity.
		if (DetectConnection.detectInternet(activity)) {
			
			language = session.getchooselanguage();
			
			// Both passwords, the request id, the api_edit_password type and the token are joined
			// in this order before the secret key and hashed. Any field posted with a different
			// value than the one hashed here gives a different digest.
			String signature = BFc_MD5.md5(user_id+old_password+new_password+ request_id + BFc_API.api_edit_password + access_token + BFc_SecretKey.get_secret_key());
			// Static copies of the id and signature; the task reads the values passed to execute
			// instead.
			BFc_ChangePassword.request_id = request_id;
			BFc_ChangePassword.signature = signature;			
			new ChangePassword().execute(signature, request_id);
		}
	}
	
	static class ChangePassword extends AsyncTask<String, String, String> {
		
		JSONObject response;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			BFc_ProgressDialog.Show(BFc_ChangePassword.activity);
		}
		
		@Override
		protected String doInBackground(String... args) {
			
			String lang = "en_US";
	        // Only "china" selects zh_CN; every other choice is posted as en_US.
	        if(language.equals("china"))
	        	lang = "zh_CN";
			
			String signature = args[0];
			String request_id = args[1];
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id",user_id));
			params.add(new BasicNameValuePair("old_password",old_password));
			params.add(new BasicNameValuePair("new_password",new_password));
			params.add(new BasicNameValuePair("access_token",access_token));
			params.add(new BasicNameValuePair("access","YOUR_ACCESS_CODE"));
			params.add(new BasicNameValuePair("current_version","4.0"));
			params.add(new BasicNameValuePair("device","android"));
			params.add(new BasicNameValuePair("api_id",request_id));
			params.add(new BasicNameValuePair("type",BFc_API.api_edit_password));
			params.add(new BasicNameValuePair("lang",lang));
			params.add(new BasicNameValuePair("signature",signature));
			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_edit_password, "POST", params);
			return "Success";
		}
		
		@Override
		protected void onPostExecute(String result) {
		
			if (result.equals("Success")) {
				
				if(response == null) {
					
					BFc_ProgressDialog.Dismiss(BFc_ChangePassword.activity);
					Toast.makeText(BFc_ChangePassword.activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				} else {
					
					try {
						
						// A reply lacking status_code or message throws before any branch, so only
						// the dismiss below runs.
						int status_code = response.getInt("status_code");
						
						String message = response.getString("message");
						
						if (status_code == 100) {
							
							String msg = response.getString("msg");
				    		Toast.makeText(BFc_ChangePassword.activity, msg, Toast.LENGTH_LONG).show();
				    		
				    		// Logout happens before the Bp1 screen is started with
				    		// FLAG_ACTIVITY_CLEAR_TOP and the current activity is finished, then a
				    		// slide animation is applied.
				    		SessionController.logoutUser();
				    		
				    		Intent intent = new Intent(BFc_ChangePassword.activity, Bp1.class);
				    		intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				    		BFc_ChangePassword.activity.finish();
				    		BFc_ChangePassword.activity.startActivity(intent);
				    		// slide transition
				    		BFc_ChangePassword.activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						} else if(status_code == 800){
	    					
	    					// Status 800 closes the screen and logs out without showing the server
	    					// message.
	    					BFc_ChangePassword.activity.finish();
	    					SessionController.logoutUser();
	    				} else if(status_code == 99){
							
							// Status 99 offers a single button that opens a fixed web page in a
							// browser; the progress dialog is still closed afterwards.
							AlertDialog.Builder dialog = new AlertDialog.Builder(BFc_ChangePassword.activity)
							.setTitle(R.string.update_available)
							.setMessage(R.string.update)
							.setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									Uri uri = Uri.parse("https://wallet.example/"); 
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									BFc_ChangePassword.activity.startActivity(intent);
								}
								
							}).setIcon(R.drawable.uni_logo);
							dialog.show();
						} else {
	    					
	    					// Remaining codes show the message followed by the code; for example,
	    					// "X" with code 402 becomes "X (402)".
	    					Toast.makeText(BFc_ChangePassword.activity, message+" ("+status_code+")", Toast.LENGTH_LONG).show();
	    				}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
					// Also reached after a JSONException, so the dialog is closed for every
					// non-null reply.
					BFc_ProgressDialog.Dismiss(BFc_ChangePassword.activity);
				}
			}
		}
	}
}
