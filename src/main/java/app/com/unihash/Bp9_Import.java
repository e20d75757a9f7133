/*
 * Activity whose only work on creation is letting Bee_Import.selection_interface build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_Import;

public class Bp9_Import extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_Import.selection_interface(this);
		
	}

}
