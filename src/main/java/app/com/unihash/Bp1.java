/*
 * Launch activity that reads the login array from SessionController. When index 2 holds a saved
 * millisecond time, it logs out if that time is more than an hour old. Otherwise, with indices 0
 * and 1 set, it applies the chosen language and re-checks the PIN. Every path ends by building the
 * screen through Bee_SelectLanguage.
 */
package app.com.unihash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import app.com.unihash.beeInterface.Bee_SelectLanguage;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_CheckPin;
import app.com.unihash.v2_function.BFc_Time;
import app.com.unihash.v2_function.TypefaceUtil;

import java.util.Date;
import java.util.Locale;

public class Bp1 extends Activity {
	public static String language="";
	SessionController sessionController;
	public static String key="";
	/**
	 * Changes both the default Locale and this activity's resources, so strings loaded afterwards
	 * follow lang; it is static so other activities reuse it.
	 */
	public static void setLanguage(String lang,Activity act){
		Locale locale=new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale=locale;
		act.getBaseContext().getResources().updateConfiguration(config,act.getBaseContext().getResources().getDisplayMetrics());
		Log.i("lang_change","changed to =>"+lang);
	}

	@Override
	public void onBackPressed() {
		android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);

		dialogBuilder.setMessage(R.string.exitfinal_name);
		dialogBuilder.setPositiveButton(R.string.yes_name, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "Autobus-Bold.ttf");
		sessionController = new SessionController(this);
		String[] temp_login = sessionController.getLogin();
		// Empty means nothing was ever stored, so auto-backup defaults to on.
		if(sessionController.getAutoBackup().equals("")) sessionController.setAutoBackup("on");

		if(!temp_login[2].equals("")) {
			long dateMillis =  System.currentTimeMillis();
			Date date_old = BFc_Time.getDate(Long.parseLong(temp_login[2]), "dd/MM/yyyy hh:mm:ss");
			Date date_current = BFc_Time.getDate(dateMillis, "dd/MM/yyyy hh:mm:ss");

			long diff = date_current.getTime() - date_old.getTime();
			// Whole minutes, rounded down: 3,900,000 ms gives 65 and logs out, while 3,600,000 ms
			// gives exactly 60 and keeps the session.
			long min = diff / (60 * 1000);
			if (min > 60) {
				SessionController.logoutUser();
			}
			else if(!temp_login[0].isEmpty() && !temp_login[1].isEmpty()){
				language = sessionController.getchooselanguage();
				String lang = "";
				if (!language.equals("")) {
					// china maps to zh and any other stored choice to en; an empty choice leaves
					// the locale alone.
					if (language.equals("china")) lang = "zh";
					else lang = "en";
					setLanguage(lang,this);
				}
				BFc_CheckPin.check_pin(temp_login[3],temp_login[0],temp_login[1],temp_login[4],temp_login[5],this,"relogin");}

		}
		// Reached even after logout, refreshing the static language before the screen is built.
		language = sessionController.getchooselanguage();
		Bee_SelectLanguage.selection_interface(this);
    }
}
