/*
 * Asks the send-coin endpoint for the fee of a pending UNI or BTC transfer, then either opens the
 * send preview or updates the fee already shown in it. check_fee maps the coin to a request type
 * and the fee level to the fee it sends, stores everything in static fields, signs the request and
 * starts a CheckFee task. The task POSTs those fields and, on status 100, reads result.tx_fee. The
 * raw fee_level then decides between the first "default" call, which builds the preview, and a
 * later call, which only refreshes its fee. Other status codes lead to an update dialog, a logout
 * or toasts.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_BTCSend;
import app.com.unihash.beeInterface.Bee_BTC_Preview;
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

public class BFc_BTCCheckFee {

	static String user_id;
	static String sender;
	static String recipient;
	static String coin;
	static String amount;
	static String fee;
	static String suggest_fee;
	static String note;
	static String current_version;
	
	static int  request_id;
	
	static Activity activity;
	static String language;
	
	static String access_token;
	
	static Integer android_API;
	static SessionController session;
	
	static String type;
	
	static String fee_level;
	
	public static ArrayList<String> ad_img = new ArrayList<String>();

	/**
	 * Starts the request and returns at once. fee_level "default" marks the initial preview
	 * request; any other value is treated as a chosen fee level.
	 */
	public static void check_fee(String fee_level, String user_id, String sender, String recipient, String coin, String amount, String note, String access_token, Activity activity) {
		
		BFc_BTCCheckFee.activity = activity;
		
		BFc_BTCCheckFee.user_id = user_id;
		BFc_BTCCheckFee.sender = sender;
		BFc_BTCCheckFee.recipient = recipient;
		BFc_BTCCheckFee.coin = coin;
		BFc_BTCCheckFee.amount = amount;
		BFc_BTCCheckFee.fee = "";
		BFc_BTCCheckFee.note = note;
		BFc_BTCCheckFee.suggest_fee = "1";
		BFc_BTCCheckFee.access_token = access_token;
		BFc_BTCCheckFee.fee_level = fee_level;
		
		
		String message = "";
		
		// Only "uni.main" and "btc.main" set type. Any other coin leaves type as it was from the
		// previous call, and type feeds both the signature and the type parameter.
		if(coin.equals("uni.main"))
			BFc_BTCCheckFee.type = BFc_API.api_uni_send_coin;
		else if(coin.equals("btc.main"))
			BFc_BTCCheckFee.type = BFc_API.api_uni_send_btc;
		
		// "default" is posted as fee=low, and any other level is posted unchanged. The
		// untranslated fee_level is kept so onPostExecute can tell the first call from later ones.
		if(fee_level.equals("default"))
			BFc_BTCCheckFee.fee = "low";
		else BFc_BTCCheckFee.fee = fee_level;
		
		session = new SessionController(BFc_BTCCheckFee.activity);
		
		android_API = BFc_AppVersion.android_API;
		
		// six-digit request id, 100000..999999
		Random rand = new Random();
        int request_id = rand.nextInt(900000) + 100000;
		
		// Check for internet connectivity.
		if (DetectConnection.detectInternet(activity)) {
			
			language = session.getchooselanguage();
			
			// The hash covers coin, user, sender, recipient, amount, translated fee, suggest_fee
			// ("1"), request id, type, token and secret, in that order, matching what
			// doInBackground posts. note is neither hashed nor posted; it only reaches the
			// preview.
			String signature = BFc_MD5.md5(coin+user_id+sender+recipient+amount+fee+suggest_fee+ String.valueOf(request_id)+type+access_token+BFc_SecretKey.get_secret_key());
			new CheckFee().execute(signature, String.valueOf(request_id));
			
		} else {
			
			message = "A connection failure has occurred. Please check your internet connection!";
		}
		
		if(!message.equals("")){
			
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
	
	static class CheckFee extends AsyncTask<String, String, String> {
		
		JSONObject response;
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			BFc_ProgressDialog.Show(BFc_BTCCheckFee.activity);
		}
		
		@Override
		protected String doInBackground(String... args) {
			
			String lang = "en_US";
	        if(language.equals("china"))
	        	lang = "zh_CN";
			
			String signature = args[0];
			String request_id = args[1];
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id",user_id));
			params.add(new BasicNameValuePair("sender",sender));
			params.add(new BasicNameValuePair("recipient",recipient));
			params.add(new BasicNameValuePair("coin",coin));
			params.add(new BasicNameValuePair("amount",amount));
			params.add(new BasicNameValuePair("fee",fee));
			params.add(new BasicNameValuePair("suggest_fee",suggest_fee));
			params.add(new BasicNameValuePair("access_token",access_token));
			params.add(new BasicNameValuePair("access","YOUR_ACCESS_CODE"));
			params.add(new BasicNameValuePair("current_version","4.0"));
			params.add(new BasicNameValuePair("device","android"));
			params.add(new BasicNameValuePair("api_id",request_id));
			params.add(new BasicNameValuePair("type",type));
			params.add(new BasicNameValuePair("lang",lang));
			params.add(new BasicNameValuePair("signature",signature));
			// getting JSON string from URL
			response = json_parser.makeHttpRequest(Urls.url_send_coin, "POST", params);
			return "Success";
		}
		
		@Override
		protected void onPostExecute(String result) {
		
			if (result.equals("Success")) {
				
				if(response == null) {
					
					BFc_ProgressDialog.Dismiss(BFc_BTCCheckFee.activity);
					Toast.makeText(BFc_BTCCheckFee.activity, "Check The Internet Connection Or Maybe Server Down", Toast.LENGTH_LONG).show();
				} else {
					
					try {
						
						int status_code = response.getInt("status_code");
						
						String message = response.getString("message");
						
						if (status_code == 100) {
							
							// Branches on the raw level: the default call creates the preview,
							// while later calls only update its fee.
							if(fee_level.equals("default")){
								
								JSONObject result_code = response.getJSONObject("result");
				        	    
				        	    String tx_fee = result_code.getString("tx_fee");
				        	    
				        	    // The new preview is labelled with level "low", matching how
				        	    // check_fee translated "default".
				        	    Bee_BTC_Preview.BTCPreview(activity, Bee_BTCSend.relativeLayout, recipient, amount, note, tx_fee, "low");
				        	    
				        	    ScrollView scrollView = BFc_BTCCheckFee.activity.findViewById(R.id.sendcoin);
				        	    ImageView imgView = BFc_BTCCheckFee.activity.findViewById(R.id.ivQR);
				        	    // The send form and QR image are made invisible with alpha 0,
				        	    // which leaves the layout unchanged.
				        	    imgView.setAlpha(0.0f);
				        	    scrollView.setAlpha(0.0f);
							} else {
								
								JSONObject result_code = response.getJSONObject("result");
				        	    
				        	    String tx_fee = result_code.getString("tx_fee");
				        	    // Refreshes a preview that an earlier default call opened with
				        	    // BTCPreview, passing the newly chosen level along with its fee.
				        	    Bee_BTC_Preview.update_fee(tx_fee, fee_level);
							}
							
						} else if(status_code == 99){
							
							// Status 99 shows a dialog whose only button opens a fixed web page
							// through ACTION_VIEW; the progress dialog is still dismissed below.
							AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
							.setTitle(R.string.update_available)
							.setMessage(R.string.update)
							.setNegativeButton(R.string.update_web, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									Uri uri = Uri.parse("https://wallet.example/"); 
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									BFc_BTCCheckFee.activity.startActivity(intent);
								}
								
							}).setIcon(R.drawable.uni_logo);
							dialog.show();
							
						} else if(status_code == 800){
	    					
	    					Toast.makeText(BFc_BTCCheckFee.activity, message, Toast.LENGTH_LONG).show();
	    					BFc_BTCCheckFee.activity.finish();
	    					SessionController.logoutUser();
	    				} 
						else if(status_code==843)
						{
							Toast.makeText(BFc_BTCCheckFee.activity, message, Toast.LENGTH_LONG).show();
							// On 843 the activity is closed only for the initial default request,
							// so a failed fee change leaves the open preview in place.
							if(fee_level.equals("default") )
							{
								BFc_BTCCheckFee.activity.finish();
							}
						}
						else {
	    					
	    					// Unhandled codes show the message with the code appended; for
	    					// example, message "X" with code 500 becomes "X (500)".
	    					Toast.makeText(BFc_BTCCheckFee.activity, message+" ("+status_code+")", Toast.LENGTH_LONG).show();
	    				}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
					// Reached after every status branch and after a JSONException. A reply missing
					// status_code or message still closes the dialog here.
					BFc_ProgressDialog.Dismiss(BFc_BTCCheckFee.activity);
				}
			}
		}
	}
}
