/*
 * Signs and sends a request for one contact thread, then routes the JSON reply by its status code.
 * get_contact stores the request values, draws a nonce and builds an MD5 signature, and starts
 * GetContactHistory only when DetectConnection reports a connection; otherwise it shows a toast.
 * The task shows a progress dialog, posts to Urls.url_contact in the background, then on the UI
 * thread either passes the parsed rows on, closes the activity for statuses 800 and 829, or offers
 * an update. The progress dialog is dismissed on every path that reaches onPostExecute.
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

/**
 * Fetches the messages of one contact thread and passes them to
 * Bee_ContactHistory.display_records. The call arguments are kept in static fields that GetContactHistory
 * reads when it runs.
 */
public class BFc_ContactHistory {
	
	/**
	 * Each get_contact call overwrites these, and doInBackground reads them only when it runs, so
	 * a running task sees the values of the latest call.
	 */
	static Activity activity;
	static SessionController session;
	static Integer apiVersion;
	static String userId, reservedText, msgId, recordTotal, typeId, accessToken, language;
	static int reservedNumber;
	static String reservedLabel, reservedNote;
	public static ArrayList<String> ad_img = new ArrayList<String>();

	public static void get_contact(String _user_id, String msg_id, String total, String type_id, String access, Activity _a){		
		activity = _a;
		userId = _user_id;
		msgId = msg_id;
		recordTotal = total;
		typeId = type_id;
		accessToken = access;
		
		session = new SessionController(activity);
		apiVersion = Integer.valueOf(BFc_AppVersion.android_API);	

		String ms = "";
		Random random = new SecureRandom();
		// nextInt(900000) gives 0 to 899999, so ae is always six digits, from 100000 to 999999;
		// the same value is hashed here and sent as api_id.
		int ae = random.nextInt(900000) + 100000;

		if (DetectConnection.detectInternet(activity)== true) {			
			language = session.getchooselanguage();
			// The inputs are joined with no separators in this exact order, so user "7", msg "3",
			// total "10" and nonce 123456 start the hashed text as "7310123456"; the values sent
			// in doInBackground must match these.
			String api_key =BFc_MD5.md5(_user_id+ msg_id + total + ae + BFc_API.api_contact_detail + access+ BFc_SecretKey.get_secret_key());
			GetContactHistory request = new GetContactHistory();
			// The signature becomes params[0] and the nonce params[1] in doInBackground.
			request.execute(api_key,String.valueOf(ae));
		} 
		else 
			ms = "A connection failure has occurred. Please check your internet connection!";

		// ms is set only on the offline branch, so the toast never appears when a request was
		// started.
		if(!ms.equals(""))
			Toast.makeText(activity, ms, Toast.LENGTH_LONG).show();	
	}

	static class GetContactHistory extends AsyncTask<String, String, String> {

		JSONObject json_pin;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}

		@Override
		protected String doInBackground(String... params) {			
			String lang = "en_US";
			// Any language other than "china" falls back to en_US.
			if(language.equals("china")){
				lang = "zh_CN";
			}
			String key = params[0];
			String idrandom = params[1];

			List<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("user_id", userId));			
			parameter.add(new BasicNameValuePair("msg_id", msgId));
			parameter.add(new BasicNameValuePair("total", recordTotal));
			parameter.add(new BasicNameValuePair("access_token", accessToken));
			parameter.add(new BasicNameValuePair("access", "ACCESS_KEY_PLACEHOLDER"));
			parameter.add(new BasicNameValuePair("current_version", "4.0"));
			parameter.add(new BasicNameValuePair("device", "android"));
			parameter.add(new BasicNameValuePair("api_id", idrandom));
			parameter.add(new BasicNameValuePair("type", BFc_API.api_contact_detail));
			parameter.add(new BasicNameValuePair("lang", lang));
			parameter.add(new BasicNameValuePair("signature", key));

			// doInBackground returns "Success" unconditionally, so a failed request only shows up
			// as a null json_pin in onPostExecute.
			json_pin = json_parser.makeHttpRequest(Urls.url_contact, "POST", parameter);
			return "Success";

		}


		@Override
		protected void onPostExecute(String file_url) {
			if(file_url.equals("Success")){
				if(json_pin == null){
					// The Dismiss after the try block is not reached on this branch, so the dialog
					// is closed here.
					BFc_ProgressDialog.Dismiss(activity);
					Toast.makeText(activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				}else{
					try {			
						// getInt and getString throw JSONException when a key is missing, which
						// jumps to the catch and skips every status branch.
						int status = json_pin.getInt("status_code");
						String message = json_pin.getString("message");
						String total = json_pin.getString("total");
						//if contract shows
						if(status == 100){
							ArrayList<HashMap<String, String>> arraylist_result = new ArrayList<HashMap<String, String>>();
							// Each row keeps only content, date and user_type; one row missing any
							// of them aborts the whole list through the catch.
							JSONArray result_jsonarray = json_pin.getJSONArray("result");
							for (int i = 0; i < result_jsonarray.length(); i++) {								
								JSONObject jsonobject_result = result_jsonarray.getJSONObject(i);
								HashMap<String, String> map_result = new HashMap<String, String>();

								map_result.put("content", jsonobject_result.getString("content"));
								map_result.put("date", jsonobject_result.getString("date"));
								map_result.put("user_type", jsonobject_result.getString("user_type"));
								arraylist_result.add(map_result);								
							}

							Bee_ContactHistory.display_records(arraylist_result,typeId);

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
							// Any other status shows the server message with the code appended,
							// e.g. "Error" and 500 give "Error (500)".
							Toast.makeText(activity, message + " (" + status + ")", Toast.LENGTH_LONG).show();
						}	

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Placed after the try/catch, so the dialog closes for every status and after
					// a parse failure.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
		}
	}
}
