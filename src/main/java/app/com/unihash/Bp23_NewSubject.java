/*
 * Activity whose only work on creation is letting Bee_NewSubject.selection_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_NewSubject;

public class Bp23_NewSubject extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_NewSubject.selection_interface(this);
		
	}

}
