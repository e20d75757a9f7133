/*
 * Same show/dismiss pair as BFc_ProgressDialog, but styled CustomSpotDialog3. Its static field
 * holds only the most recent dialog, so Show must precede Dismiss.
 */
package app.com.unihash.v2_function;

import android.app.Activity;

import app.com.unihash.R;

import dmax.dialog.SpotsDialog;

public class BFc_ProgressDialog3 {
    public static SpotsDialog dialog;

    public static void Show(Activity activity) {
        dialog = new SpotsDialog(activity,R.style.CustomSpotDialog3);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void Dismiss(Activity activity) {
        dialog.dismiss();
    }
}
