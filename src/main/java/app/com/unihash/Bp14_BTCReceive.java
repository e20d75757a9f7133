/*
 * Activity that hands itself to Bee_BTCReceive.selection_interface to build its screen, then
 * switches the window to fullscreen and asks that the soft keyboard always stay hidden.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import app.com.unihash.beeInterface.Bee_BTCReceive;

public class Bp14_BTCReceive extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bee_BTCReceive.selection_interface(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

}
