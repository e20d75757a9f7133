/*
 * App-wide mutable static settings shared across screens; the scanners read and set the two int
 * flags below.
 */
package app.com.unihash.helper;

import app.com.unihash.R;

public class GlobalVars {

    /*
     * default variable change this when necessary
     *
     * cur_version: system version
     * from: source page marker
     * background_image: set background image
     * */
    public static String cur_version = "4.0";
    public static String from = "normal";
    public static Integer background_image = R.drawable.neuronbg;
    /**
     * The scanners read 0 as "open a new web page" and set it to 1 before opening one.
     */
    public static int active;
    public static Integer isTestingAcc = 0;

}
