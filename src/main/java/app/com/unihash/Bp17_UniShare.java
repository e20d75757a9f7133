/*
 * Activity whose only work on creation is letting Bee_UniShare.selection_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_UniShare;

public class Bp17_UniShare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_UniShare.selection_interface(this);
		
	}

}
