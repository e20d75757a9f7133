/*
 * Activity whose only work on creation is letting Bee_BTCSend.selection_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_BTCSend;

public class Bp13_BTCSend extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_BTCSend.selection_interface(this);
		
	}

}
