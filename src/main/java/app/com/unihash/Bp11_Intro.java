/*
 * Activity whose only work on creation is letting Bee_Intro.selection_interface build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_Intro;

public class Bp11_Intro extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_Intro.selection_interface(this);
		
	}

}
