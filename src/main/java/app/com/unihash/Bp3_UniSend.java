/*
 * Activity whose only work on creation is letting Bee_UniSend.selection_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_UniSend;

public class Bp3_UniSend extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_UniSend.selection_interface(this);
		
	}

}
