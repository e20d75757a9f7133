/*
 * Activity whose only work on creation is letting Bee_Export.selection_interface build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_Export;

public class Bp10_Export extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_Export.selection_interface(this);
		
	}

}
