/*
 * Activity whose only work on creation is letting Bee_EditProfile.build_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_EditProfile;

public class Bp12_EditProfile extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_EditProfile.build_interface(this);
		
	}

}
