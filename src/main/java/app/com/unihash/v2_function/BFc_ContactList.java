/*
 * Signs and sends a request for the contact threads of one type and routes the JSON reply by
 * status code. get_list stores the request values, draws a nonce and an MD5 signature, and starts
 * GetContactList only when a connection is detected, otherwise showing a toast. The task shows a
 * progress dialog, posts in the background, and on the UI thread hands parsed rows to the message
 * list screen, closes the activity for statuses 800 and 829, or offers an update. The progress
 * dialog is dismissed whether the reply is null, parsed or malformed.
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
import app.com.unihash.beeInterface.Bee_AllMessages;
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

/**
 * Fetches the contact threads of type typeId and passes them to
 * Bee_AllMessages.display_contact_records. The arguments live in static fields read by GetContactList.
 */
public class BFc_ContactList {
	
	/**
	 * Overwritten by every get_list call and read by doInBackground only when the task runs, so
	 * they reflect the most recent call.
	 */
	static Activity activity;
	static SessionController session;
	static Integer apiVersion;
	static String userId, accessToken, typeId, language;
	static int reservedNumber;
	static String reservedLabel,reservedNote;
	public static ArrayList<String> ad_img = new ArrayList<String>();

	public static void get_list(String _user_id, String type_id, String _access_token, Activity _a){		
		activity = _a;
		userId = _user_id;
		accessToken = _access_token;
		typeId = type_id;
		
		session = new SessionController(activity);
		apiVersion = Integer.valueOf(BFc_AppVersion.android_API);	

		String ms = "";
		Random random = new SecureRandom();
		// Always a six-digit value from 100000 to 999999; it is hashed and also sent as api_id.
		int ae = random.nextInt(900000) + 100000;

		if (DetectConnection.detectInternet(activity)== true) {			
			language = session.getchooselanguage();
			// Unlike the thread detail call, no msg_id or total goes into the hash; user "7" and
			// nonce 123456 start the hashed text as "7123456", followed by the list type, token
			// and secret key.
			String api_key =BFc_MD5.md5(_user_id + ae + BFc_API.api_contact_list + _access_token + BFc_SecretKey.get_secret_key());
			GetContactList request = new GetContactList();
			request.execute(api_key,String.valueOf(ae));
		} 
		else 
			ms = "A connection failure has occurred. Please check your internet connection!";

		// ms stays empty whenever the request was started, so the toast only reports a missing
		// connection.
		if(!ms.equals(""))
			Toast.makeText(activity, ms, Toast.LENGTH_LONG).show();	
	}

	static class GetContactList extends AsyncTask<String, String, String> {

		JSONObject json_pin;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}

		@Override
		protected String doInBackground(String... params) {			
			String lang = "en_US";
			// Only "china" selects zh_CN; every other language value sends en_US.
			if(language.equals("china")){
				lang = "zh_CN";
			}
			String key = params[0];
			String idrandom = params[1];

			List<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("user_id", userId));			
			parameter.add(new BasicNameValuePair("access_token", accessToken));
			parameter.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
			parameter.add(new BasicNameValuePair("current_version", "4.0"));
			parameter.add(new BasicNameValuePair("device", "android"));
			parameter.add(new BasicNameValuePair("api_id", idrandom));
			// This type value must match the one hashed in get_list or the signature sent below
			// was built from different input.
			parameter.add(new BasicNameValuePair("type", BFc_API.api_contact_list));
			parameter.add(new BasicNameValuePair("lang", lang));
			parameter.add(new BasicNameValuePair("signature", key));

			// The reply reaches onPostExecute only through json_pin; the returned "Success" never
			// changes.
			json_pin = json_parser.makeHttpRequest(Urls.url_contact, "POST", parameter);
			return "Success";

		}


		@Override
		protected void onPostExecute(String file_url) {
			if(file_url.equals("Success")){
				if(json_pin == null){
					// This branch skips the Dismiss after the try block, so it closes the dialog
					// itself.
					BFc_ProgressDialog.Dismiss(activity);
					Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				}else{
					try {			
						// A missing status_code or message throws JSONException, skipping all
						// branches below.
						int status = json_pin.getInt("status_code");
						String message = json_pin.getString("message");
						//if contract shows
						if(status == 100){
							ArrayList<HashMap<String, String>> arraylist_result = new ArrayList<HashMap<String, String>>();
							JSONArray result_jsonarray = json_pin.getJSONArray("result");
							for (int i = 0; i < result_jsonarray.length(); i++) {								
								JSONObject jsonobject_result = result_jsonarray.getJSONObject(i);
								HashMap<String, String> map_result = new HashMap<String, String>();

								// Each row keeps msg_id, subject_id, title, date_d and status; one
								// row lacking any of them drops the whole list via the catch.
								map_result.put("msg_id", jsonobject_result.getString("msg_id"));
								map_result.put("subject_id", jsonobject_result.getString("subject_id"));
								map_result.put("title", jsonobject_result.getString("title"));
								map_result.put("date_d", jsonobject_result.getString("date_d"));
								map_result.put("status", jsonobject_result.getString("status"));
								arraylist_result.add(map_result);								
							}

							// typeId from get_list is passed through so the list screen knows
							// which type it shows.
							Bee_AllMessages.display_contact_records(arraylist_result,typeId);

							//sign out 
						}else if(status == 800){									
							activity.finish();
							SessionController.logoutUser();

						}else if(status == 829){
							activity.finish();
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
							//new update
						}else if(status == 99){
							new AlertDialog.Builder(activity)			
							.setTitle(R.string.update_available)
							.setMessage(R.string.update)
							.setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which)
								{
									Uri uri = Uri.parse("https://vendor-site.example/");
							    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							    	activity.startActivity(intent);
								}
							})
							.setIcon(R.drawable.uni_logo)
							.show();
						}else{
							// Unhandled statuses show the server message plus the code, e.g.
							// "Error" and 500 give "Error (500)".
							Toast.makeText(activity, message + " (" + status + ")", Toast.LENGTH_LONG).show();
						}	

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs after the try/catch, so the dialog closes even when parsing failed.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
		}
	}
}
