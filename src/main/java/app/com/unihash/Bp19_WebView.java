/*
 * Activity hosting a WebView laid out by Bee_WebView, whose page calls native code through the
 * WebAppInterface exposed as Android. change_page posts the user's addresses, id and access token
 * to a URL, taking addresses from Bp2_MemberArea.db, so that activity must have created the
 * database first.
 */
package app.com.unihash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_UniSend;
import app.com.unihash.beeInterface.Bee_WebView;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;

public class Bp19_WebView extends Activity {

	/**
	 * Static so change_page can reach it without an instance; the most recently created activity
	 * sets it.
	 */
	static WebView webView;


	public static void change_page(String url, Activity act, String[] login){
		// With login[3] equal to 7, the body is user_address=(addresses for
		// 7)&user_id=7&access_token=login[5]; login[3] must parse as an integer.
		String post="user_address="+Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3]))+"&user_id="+login[3]+"&access_token="+login[5];
		Log.i("devuser","URL=>"+url);
		webView.postUrl(url, post.getBytes());
		// the access token is left out of the log
		Log.i("devuser","post1231243=>"+post.substring(0, post.lastIndexOf("&access_token=")));
	}
	@Override
	public void onBackPressed() {
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);

		dialogBuilder.setMessage(R.string.closemini);
		dialogBuilder.setPositiveButton(R.string.yes_name, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				GlobalVars.active=0;
			}
		});
		dialogBuilder.setNegativeButton(R.string.no_name, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog b = dialogBuilder.create();
		b.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bee_WebView.selection_interface(this);

		} catch(Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "Err_4 ("+ex.getStackTrace()[0].getLineNumber()+") " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}

		// Must follow the Bee_WebView call, since the view comes from the layout that call sets.
		webView = findViewById(R.id.myWebview);

		// Add javascript interface
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");

		webView.setWebChromeClient(new WebChromeClient() {

		});
		SessionController sessionController = new SessionController(getApplicationContext());
		String lang="";
		String language = sessionController.getchooselanguage();
		if(language.equals("china"))lang="zh";
		else lang="en";
		// Unlike Bp1, an empty stored choice also yields en, so the locale is always set here.
		Bp1.setLanguage(lang, this);

	}

	public class WebAppInterface {
		Context mContext;

		/**
		 * Instantiate the interface and set the context
		 */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void nextScreen(String url1) {
			// Bee_UniSend reads this static data field; from is set to normal before Bp3_UniSend
			// opens with a left-push transition.
			Bee_UniSend.data = url1;
			GlobalVars.from = "normal";
			Intent j = new Intent(getApplicationContext(), Bp3_UniSend.class);
			startActivity(j);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

		@JavascriptInterface
		public void openBrowser(String url) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}

		@JavascriptInterface
		public String passAddress() {
			SessionController sessionController = new SessionController(getApplicationContext());
			String[] login = sessionController.getLogin();
			return Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3]));
		}

		@JavascriptInterface
		public void tokenExpired(String msg) {
			Log.i("Testing", "Auto Logout");
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			finish();
			SessionController.logoutUser();
		}
	}
}
