/*
 * Activity whose only work on creation is handing itself to Bee_ContactHistory.selection_interface
 * to build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_ContactHistory;

public class Bp24_ContactHistory extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_ContactHistory.selection_interface(this);
		
	}

}
