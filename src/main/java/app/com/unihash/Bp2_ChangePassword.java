/*
 * Activity whose only work on creation is handing itself to Bee_ChangePassword.selection_interface
 * to build its screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_ChangePassword;

public class Bp2_ChangePassword extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_ChangePassword.selection_interface(this);
		
	}

}
