/*
 * Activity whose only work on creation is letting Bee_MyWallets.selection_interface build its
 * screen.
 */
package app.com.unihash;

import android.app.Activity;
import android.os.Bundle;

import app.com.unihash.beeInterface.Bee_MyWallets;

public class Bp20_MyWallets extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bee_MyWallets.selection_interface(this);
		
	}

}
