/*
 * Main member activity that loads SQLCipher's native libraries, creates the shared DatabaseHelper
 * and screen sizes, and loads the side-menu slide animations. It then builds its screen through
 * Bee_MainPage. Back asks whether to exit when Bee_MemberArea_SideMenu.trigger_side_menu is 0;
 * otherwise it slides the menu out and resets that flag to 0.
 */
package app.com.unihash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.beeInterface.Bee_MemberArea_SideMenu;
import app.com.unihash.database.DatabaseHelper;
import app.com.unihash.v2_function.BFc_Sizes;

import net.sqlcipher.database.SQLiteDatabase;

public class Bp2_MemberArea extends Activity {

	/**
	 * Static handle that other screens such as Bp19_WebView read, so it exists only after this
	 * activity's onCreate has run.
	 */
	public static DatabaseHelper db;
	static BFc_Sizes sizes;
	public static String whichUserType = "member";
	static Animation slideLeftAnimation;
	static Animation slideRightAnimation;

	@Override
	public void onBackPressed() {

		if(Bee_MemberArea_SideMenu.trigger_side_menu==0) {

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
		else {
			// The menu is 80 percent of the width and the screen height less header_box: a 1080 by
			// 1920 screen with header_box 200 gives 864 by 1720.
			RelativeLayout.LayoutParams sidemenu_para = new RelativeLayout.LayoutParams(sizes.fixed_screen_width*80/100, sizes.fixed_screen_height - sizes.header_box);
			// A left margin equal to the full width places the menu past the right edge.
			sidemenu_para.leftMargin = sizes.fixed_screen_width;
			// Integer division comes first: 1080 / 15 is 72, doubled to 144.
			sidemenu_para.topMargin = (sizes.fixed_screen_width / 15)*2;
			Bee_MemberArea_SideMenu.sv.setLayoutParams(sidemenu_para);
			Bee_MemberArea_SideMenu.sv.setAlpha(0);
			Bee_MemberArea_SideMenu.sv.setZ(0);
			Bee_MemberArea_SideMenu.sv.startAnimation(slideRightAnimation);
			Bee_MemberArea_SideMenu.trigger_side_menu = 0;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Native libraries must be loaded before DatabaseHelper can open a database.
		SQLiteDatabase.loadLibs(this);
		Bp2_MemberArea.db = new DatabaseHelper(this);
		Bp2_MemberArea.sizes = new BFc_Sizes();
		slideLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.origleftslide);
		slideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.origrightslide);
		try {
			Bee_MainPage.selection_interface(this);

		} catch(Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "Err_1 ("+ex.getStackTrace()[0].getLineNumber()+") " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
