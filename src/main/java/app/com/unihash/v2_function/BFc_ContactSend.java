/*
 * Posts a message to a contact thread and shows the thread returned by the reply. send_contact
 * stores the values in static fields, signs them with an MD5 over the fields plus a random nonce
 * and a secret key, and starts SendMessage only when a connection is detected. On status 100 the
 * reply rows go to Bee_ContactHistory, and when the screen had no thread yet, its subject_id and
 * msg_id are filled from this send and the screen is refreshed. Other statuses log out, close the
 * activity, offer an update or show the server message, and the progress dialog is dismissed
 * afterwards.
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
import app.com.unihash.beeInterface.Bee_ContactHistory;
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

public class BFc_ContactSend {
	
	/**
	 * Set by each send_contact call and read when doInBackground runs, so a running task uses
	 * whatever the latest call stored.
	 */
	static Activity activity;
	static SessionController session;
	static Integer apiVersion;
	static String userId, reservedText, msgId, messageContent, subjectId, accessToken, language;
	static int reservedNumber;
	static String reservedLabel,reservedNote;
	public static ArrayList<String> ad_img = new ArrayList<String>();

	public static void send_contact(String _user_id, String msg_id, String subject, String content, String access_token, Activity _a){		
		activity = _a;
		userId = _user_id;
		msgId = msg_id;
		subjectId = subject;
		messageContent = content;
		accessToken = access_token;
		
		session = new SessionController(activity);
		apiVersion = Integer.valueOf(BFc_AppVersion.android_API);	

		String ms = "";
		Random random = new SecureRandom();
		// Always six digits, 100000 to 999999; the same value is hashed and sent as api_id.
		int ae = random.nextInt(900000) + 100000;

		if (DetectConnection.detectInternet(activity)== true) {			
			language = session.getchooselanguage();
			// The message text itself is part of the hashed input, so user "7", msg "0", subject
			// "5", content "hi" and nonce 123456 start it as "705hi123456"; the values posted
			// below must be the same strings.
			String api_key =BFc_MD5.md5(_user_id+ msg_id + subject + content + ae + BFc_API.api_contact_send + access_token+ BFc_SecretKey.get_secret_key());
			SendMessage request = new SendMessage();
			request.execute(api_key,String.valueOf(ae));
		} 
		else 
			ms = "A connection failure has occurred. Please check your internet connection!";

		// The toast appears only when no connection was detected, since ms is empty otherwise.
		if(!ms.equals(""))
			Toast.makeText(activity, ms, Toast.LENGTH_LONG).show();	
	}

	static class SendMessage extends AsyncTask<String, String, String> {

		JSONObject json_pin;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}

		@Override
		protected String doInBackground(String... params) {			
			String lang = "en_US";
			// Any language other than "china" is sent as en_US.
			if(language.equals("china")){
				lang = "zh_CN";
			}
			String key = params[0];
			String idrandom = params[1];

			List<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("user_id", userId));			
			parameter.add(new BasicNameValuePair("msg_id", msgId));
			parameter.add(new BasicNameValuePair("subject_id", subjectId));
			parameter.add(new BasicNameValuePair("content", messageContent));
			parameter.add(new BasicNameValuePair("access_token", accessToken));
			parameter.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
			parameter.add(new BasicNameValuePair("current_version", "4.0"));
			parameter.add(new BasicNameValuePair("device", "android"));
			parameter.add(new BasicNameValuePair("api_id", idrandom));
			parameter.add(new BasicNameValuePair("type", BFc_API.api_contact_send));
			parameter.add(new BasicNameValuePair("lang", lang));
			parameter.add(new BasicNameValuePair("signature", key));

			// A failed request leaves json_pin null while "Success" is still returned, which
			// onPostExecute checks first.
			json_pin = json_parser.makeHttpRequest(Urls.url_contact, "POST", parameter);
			return "Success";

		}


		@Override
		protected void onPostExecute(String file_url) {
			if(file_url.equals("Success")){
				if(json_pin == null){
					// This branch closes the dialog itself because the Dismiss after the try block
					// is not reached.
					BFc_ProgressDialog.Dismiss(activity);
					Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				}else{
					try {			
						// A missing status_code or message throws JSONException and skips every
						// branch.
						int status = json_pin.getInt("status_code");
						String message = json_pin.getString("message");

						//if contract shows
						if(status == 100){
							// page is decided before the loop because the loop replaces the "0"
							// ids it tests.
							String page = "n";
							//for creating a new contract
							if(Bee_ContactHistory.subject_id.equals("0") && Bee_ContactHistory.msg_id.equals("0")){
								page = "y";
							}
							ArrayList<HashMap<String, String>> arraylist_result = new ArrayList<HashMap<String, String>>();
							JSONArray result_jsonarray = json_pin.getJSONArray("result");
							for (int i = 0; i < result_jsonarray.length(); i++) {								
								JSONObject jsonobject_result = result_jsonarray.getJSONObject(i);
								HashMap<String, String> map_result = new HashMap<String, String>();

								map_result.put("content", jsonobject_result.getString("content"));
								map_result.put("date", jsonobject_result.getString("date"));
								map_result.put("user_type", jsonobject_result.getString("user_type"));
								
								// A "0" subject is replaced by the subject just sent, e.g. "5".
								if(Bee_ContactHistory.subject_id.equals("0")){
									Bee_ContactHistory.subject_id = subjectId;
								}
								// While msg_id is still "0" it takes the current row's msg_id, so
								// normally the first row supplies it, e.g. "42".
								if(Bee_ContactHistory.msg_id.equals("0")){
									Bee_ContactHistory.msg_id = jsonobject_result.getString("msg_id");
								}
								arraylist_result.add(map_result);								
							}
							//creates for a new contract
							if(page.equals("y")){
								Bee_ContactHistory.display_records(arraylist_result,"refresh");
								Bee_ContactHistory.refresh_element();
							}else{
								Bee_ContactHistory.display_records(arraylist_result,"normal");
							}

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
							// Unhandled statuses show the message with the code, e.g. "Error
							// (500)".
							Toast.makeText(activity, message + " (" + status + ")", Toast.LENGTH_LONG).show();
						}	

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// After the try/catch, so the dialog closes for every status and after a parse
					// failure.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
		}
	}
}
