/*
 * An activity that does no work of its own: after the base onCreate it hands itself to
 * Bee_Setting.selection_interface to build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_Setting;

public class Bp7_Setting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_Setting.selection_interface(this);

	}

}
