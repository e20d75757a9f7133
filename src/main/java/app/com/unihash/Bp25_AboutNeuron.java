/*
 * Activity whose only work on creation is handing itself to Bee_AboutNeuron.selection_interface to
 * build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_AboutNeuron;

public class Bp25_AboutNeuron extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_AboutNeuron.selection_interface(this);
		
	}

}
