/*
 * Checks the balances held at a wallet address with a signed POST request and passes the per-coin
 * results to Bee_MyWallets for display. check_balance stores its arguments in static fields, signs
 * them, and starts CheckBalance, which reads those statics on its background thread. CheckBalance
 * shows a progress dialog first and closes it in onPostExecute, which branches on the server's
 * status_code. With no connection, no request is sent and only a toast appears.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_MyWallets;
import app.com.unihash.helper.Urls;
import app.com.unihash.online.DetectConnection;
import app.com.unihash.online.json_parser;
import app.com.unihash.session.SessionController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BFc_CheckAddressbalance {
	/**
	 * Static state shared by check_balance and CheckBalance; each call overwrites it, so a running
	 * task sends whatever the latest call stored.
	 */
	static Activity activity;
	static SessionController session;

	public static ArrayList<String> ad_img = new ArrayList<String>();
	
	static String userId;
	static Integer apiVersion;
	static String address;
	static String spareText1;
	static String spareText2;
	static String accessToken;
	static String spareText3;
	static int spareCount;
	static String spareText4;
	static String spareText5;
	static String language;
	
	public static void check_balance (String userId, String address, String accessToken, Activity activity){	
		BFc_CheckAddressbalance.activity = activity;
		BFc_CheckAddressbalance.userId = userId;
		BFc_CheckAddressbalance.address = address;
		BFc_CheckAddressbalance.accessToken = accessToken;
	
		session = new SessionController(activity);
		String error_msg = "";
		
		apiVersion = BFc_AppVersion.android_API;
		
		Random rand = new Random();
		// nextInt(900000) gives 0 to 899999, so randomNum is always six digits: 0 becomes 100000
		// and 899999 becomes 999999. The same number is sent as api_id and mixed into the
		// signature.
		int randomNum = rand.nextInt((999999-100000) + 1) + 100000;
				
		if (DetectConnection.detectInternet(activity)) { // Check connection
		    
			language = session.getchooselanguage();
						
			// MD5 over user, address, randomNum, request type, token and secret key, joined in
			// this fixed order; any change to the order gives a different digest.
			String myHashkey = BFc_MD5.md5(userId + address + randomNum + BFc_API.api_address_balance + accessToken + BFc_SecretKey.get_secret_key());
		    new CheckBalance().execute(new String[] {myHashkey, String.valueOf(randomNum)});
		} 
		else {
			error_msg = "A connection failure has occurred. Please check your internet connection!";
		}
		
		if(!error_msg.equals("")) {
			Toast.makeText(BFc_CheckAddressbalance.activity, error_msg, Toast.LENGTH_LONG).show();
		}
	}
		
	static class CheckBalance extends AsyncTask<String, String, String>{
		JSONObject response;
		protected void onPreExecute() {
			super.onPreExecute();
			BFc_ProgressDialog.Show(activity);
		}
		
		/**
		 * Maps "china" to zh_CN and anything else to en_US, then posts the signed form. It always
		 * returns "Success", so a failed request shows up only as a null response.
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
			params.add(new BasicNameValuePair("address", address));
			params.add(new BasicNameValuePair("access_token", accessToken));
			params.add(new BasicNameValuePair("access", "ACCESS_ID_PLACEHOLDER"));
			params.add(new BasicNameValuePair("current_version", "4.0"));
			params.add(new BasicNameValuePair("device", "android"));
			params.add(new BasicNameValuePair("api_id", api_id));
			params.add(new BasicNameValuePair("type", BFc_API.api_address_balance));
			params.add(new BasicNameValuePair("lang", current_lang));
			params.add(new BasicNameValuePair("signature", hashkey));

			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_check_balance,"POST", params);//function return message from response json
				
			return "Success";
		}
			
		/**
		 * A null response gets a toast. Otherwise status 100 lists the balances, 800 ends the
		 * session, and any other code shows the message with its code, so message X with code 105
		 * reads "X (105)".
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
														
							//set up the the ArrayList to show the result of multiple coin address 
							ArrayList<HashMap<String, String>> multiadd_result = new ArrayList<HashMap<String, String>>();
			
							//getting all result
							JSONArray address_bal = response.getJSONArray("result");
							// Each element becomes one map with keys name, balance, currency and
							// url. An empty array still passes an empty list to
							// show_address_balance.
							for(int i = 0; i < address_bal.length(); i++) {
								JSONObject c = address_bal.getJSONObject(i);
														
								String name = c.getString("name");
								String balance = c.getString("balance");
								String currency = c.getString("currency");
								String icon_url = c.getString("url");
								
								//temp hashmap, to add each data to the ArrayList
								HashMap<String, String> con = new HashMap<String, String>();
																
								//add the value to the hashmap
								con.put("name", name);
								con.put("balance", balance);
								con.put("currency", currency);
								con.put("url", icon_url);											
								
								//adding hashmap into ArrayList
								multiadd_result.add(con);
							}			
							Bee_MyWallets.show_address_balance(multiadd_result);;
						}
						else if(error_code == 800) {
							// already logout
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();							
							// Code 800: the message is shown, this activity closes, and then the
							// stored session is logged out.
							activity.finish();
							SessionController.logoutUser();
						}
						else {
						    Toast.makeText(activity,	message + " (" + error_code + ")", Toast.LENGTH_LONG).show();
						}						
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}
				
					// Placed after the catch, so a response that fails to parse still closes the
					// dialog opened in onPreExecute.
					BFc_ProgressDialog.Dismiss(activity);
				}
			}
   	 	}
	}
	
}
