/*
 * Reads the current window's pixel metrics and returns them in one of two layouts, chosen by the
 * type string.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BFc_ScreenSize {

    /*
     * "size": screen width, screen height, fixed (portrait) width, fixed (portrait) height
     * "margin": screen width, screen height
     * */
    public static int[] getScreenSize(Activity activity, String type) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (type.equals("margin")) {
            return new int[]{width, height};
        }
        // The fixed values ignore rotation; e.g. width 1920 and height 1080 give {1920, 1080,
        // 1080, 1920}. Any type other than "margin" gets this four-element array.
        return new int[]{width, height, Math.min(width, height), Math.max(width, height)};
    }
}
