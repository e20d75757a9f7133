/*
 * Asks the server to decrypt backed-up address content with a key, then passes the returned array
 * to Bee_Import. decrypt stores its inputs in statics, signs them and starts Request. Request
 * posts them to the backup URL on a background thread, between showing and dismissing the progress
 * dialog. Status 100 imports the data, 800 logs the user out, and other codes show the message
 * with the code.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_Import;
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

public class BFc_Decrypt_Addr {

	/**
	 * These statics feed Request's doInBackground; starting a new decrypt before the last finishes
	 * replaces them for both.
	 */
	static String user_id;
	static String content;
	static String key;
	static String access_token;
	static String language;
	static Activity activity_con;
	static SessionController session;

	public static void decrypt(String user_id, String content, String key, String access_token, Activity activity) {

		activity_con = activity;
		BFc_Decrypt_Addr.user_id = user_id;
		BFc_Decrypt_Addr.content = content;
		BFc_Decrypt_Addr.key = key;
		BFc_Decrypt_Addr.access_token = access_token;
		String message = "";

		session = new SessionController(activity);

		// six-digit request id, 100000..999999
		Random rand = new Random();
		int request_id = rand.nextInt(900000) + 100000;

		if (DetectConnection.detectInternet(activity_con)) {

			// The language must be stored before execute, because doInBackground reads it without
			// a null check.
			language = session.getchooselanguage();

			// The hash input is user id, content, key, request id, API type, token and secret
			// joined with no separator; content and key are also sent as plain params.
			String signature = BFc_MD5.md5(user_id + content + key + String.valueOf(request_id) + BFc_API.api_decrypt + access_token + BFc_SecretKey.get_secret_key());
			new Request().execute(signature, String.valueOf(request_id));
		} else {

			message = "A connection failure has occurred. Please check your internet connection!";
		}

		// Only the offline branch sets message, so this toast never shows when the request was
		// started.
		if(!message.equals("")){

			Toast.makeText(activity_con, message, Toast.LENGTH_LONG).show();
		}
	}

	static class Request extends AsyncTask<String, String, String> {

		JSONObject response;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			BFc_ProgressDialog.Show(activity_con);
		}

		@Override
		protected String doInBackground(String... args) {

			String lang = "en_US";
			// Only "china" maps to zh_CN; every other setting sends en_US.
			if(language.equals("china"))
				lang = "zh_CN";

			String signature = args[0];
			String request_id = args[1];
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id",user_id));
			params.add(new BasicNameValuePair("content",content));
			params.add(new BasicNameValuePair("key",key));
			params.add(new BasicNameValuePair("access_token",access_token));
			params.add(new BasicNameValuePair("access","YOUR_ACCESS_CODE"));
			params.add(new BasicNameValuePair("current_version","4.0"));
			params.add(new BasicNameValuePair("device","android"));
			params.add(new BasicNameValuePair("api_id",request_id));
			params.add(new BasicNameValuePair("type",BFc_API.api_decrypt));
			params.add(new BasicNameValuePair("lang",lang));
			params.add(new BasicNameValuePair("signature",signature));
			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_auto_backup, "POST", params);
			return "Success";
		}

		@Override
		protected void onPostExecute(String result) {

			if (result.equals("Success")) {

				// A null response means json_parser failed for any reason, so one generic toast
				// covers them all.
				if(response == null) {

					BFc_ProgressDialog.Dismiss(activity_con);
					Toast.makeText(activity_con, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				} else {

					try {

						// A missing status_code or message jumps to the catch, skipping every
						// branch, but the dialog is still dismissed.
						int status_code = response.getInt("status_code");

						String message = response.getString("message");

						if (status_code == 100) {

							// The result array is passed on as JSON text; a missing or non-array
							// result throws and skips the import.
							Bee_Import.import_addr(response.getJSONArray("result").toString());
						} else if(status_code == 800){

							Toast.makeText(activity_con, message, Toast.LENGTH_LONG).show();
							// For status 800 the activity finishes before the session logout is
							// called.
							activity_con.finish();
							SessionController.logoutUser();
						} else {

							Toast.makeText(activity_con, message + " (" + status_code + ")", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

					// Placed after the try so the dialog closes for success, server errors and
					// parse failures.
					BFc_ProgressDialog.Dismiss(activity_con);
				}
			}
		}
	}
}
