/*
 * Checks a user's TAC code with the server and, on success, replaces the TAC window with the PIN
 * check. verify_tac stores the user id and TAC in statics, signs them with the request id, API
 * type and secret, and starts Request. Request posts them to the login URL on a background thread,
 * with the progress dialog shown around it. Status 100 swaps the windows, 800 logs out, and other
 * codes show the message with the code.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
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

public class BFc_VerifyTac {

	/**
	 * Shared with Request; a second verify_tac before the first completes replaces what the first
	 * will send.
	 */
	static String user_id;
	static String tac;
	static String language;
	static Activity activity_con;
	static SessionController session;

	public static void verify_tac(String user_id, String tac, Activity activity) {

		activity_con = activity;
		BFc_VerifyTac.user_id = user_id;
		BFc_VerifyTac.tac = tac;
		String message = "";

		session = new SessionController(activity);

		// six-digit request id, 100000..999999
		Random rand = new Random();
		int request_id = rand.nextInt(900000) + 100000;

		if (DetectConnection.detectInternet(activity_con)) {

			// The language is stored before execute because doInBackground reads it.
			language = session.getchooselanguage();

			// The hash input is user id, TAC, request id, API type and secret with no separators;
			// no access token is included.
			String signature = BFc_MD5.md5(user_id + tac + String.valueOf(request_id) + BFc_API.api_verify_tac + BFc_SecretKey.get_secret_key());
			new Request().execute(signature, String.valueOf(request_id));
		} else {

			message = "A connection failure has occurred. Please check your internet connection!";
		}

		// Only the offline path sets message, so this toast never follows a started request.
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
			// Any language but "china" sends en_US.
			if(language.equals("china"))
				lang = "zh_CN";

			String signature = args[0];
			String request_id = args[1];
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id",user_id));
			params.add(new BasicNameValuePair("tac",tac));
			params.add(new BasicNameValuePair("access","YOUR_ACCESS_CODE"));
			params.add(new BasicNameValuePair("current_version","4.0"));
			params.add(new BasicNameValuePair("device","android"));
			params.add(new BasicNameValuePair("api_id",request_id));
			params.add(new BasicNameValuePair("type",BFc_API.api_verify_tac));
			params.add(new BasicNameValuePair("lang",lang));
			params.add(new BasicNameValuePair("signature",signature));
			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_login, "POST", params);
			return "Success";
		}

		@Override
		protected void onPostExecute(String result) {

			if (result.equals("Success")) {

				// Null stands for any failure inside json_parser, shown with one generic toast.
				if(response == null) {

					BFc_ProgressDialog.Dismiss(activity_con);
					Toast.makeText(activity_con, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				} else {

					try {

						// A reply lacking status_code or message throws before any branch, so only
						// the dismiss below follows.
						int status_code = response.getInt("status_code");

						String message = response.getString("message");

						if (status_code == 100) {

							// Success needs a msg field as well; if it is missing, the PIN check
							// never opens.
							String msg = response.getString("msg");
							Toast.makeText(activity_con, msg, Toast.LENGTH_LONG).show();
							// The PIN check is added to Bee_SelectLanguage.relativeLayout before
							// the TAC window is removed from it, so that layout must already be
							// set.
							Bee_Check_PIN.CheckPin(activity_con, Bee_SelectLanguage.relativeLayout, "");
							// The TAC window is found by its fixed id in the activity's view tree.
							RelativeLayout tacWindow = activity_con.findViewById(R.id.check_tac_msg_window);
							Bee_SelectLanguage.relativeLayout.removeView(tacWindow);
						} else if(status_code == 800){

							Toast.makeText(activity_con, message, Toast.LENGTH_LONG).show();
							// Status 800 finishes the activity and then logs the session out.
							activity_con.finish();
							SessionController.logoutUser();
						} else {

							Toast.makeText(activity_con, message + " (" + status_code + ")", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

					// Runs after every non-null response, whichever branch ran or threw.
					BFc_ProgressDialog.Dismiss(activity_con);
				}
			}
		}
	}
}
