/*
 * Activity whose only work on creation is letting Bee_ChangePIN.selection_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_ChangePIN;

public class Bp8_ChangePIN extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_ChangePIN.selection_interface(this);
		
	}

}
