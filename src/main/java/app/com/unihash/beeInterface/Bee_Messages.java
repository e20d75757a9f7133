/*
 * Builds an error popup in code and places it over a given RelativeLayout: a title row, a message
 * box two rows tall and a dismiss button, stacked by top margins and shaken on entry. HideInt and
 * ShowInt move a layout off screen by one screen height and back, sharing the static view, params
 * and sizes that HideInt stores. Pressing dismiss removes the popup and calls ShowInt, so HideInt
 * must already have run for that button to work.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.unihash.R;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_Messages {
    /**
     * Written by HideInt and read by ShowInt; one saved view at a time, so a second HideInt
     * replaces the first.
     */
    static BFc_Sizes sizes;
    static RelativeLayout savedView;
    static RelativeLayout.LayoutParams savedParams;

    /**
     * All parts are sized from one row height of a seventh of the screen width; with width 1050,
     * row_Y is 150, the popup is 750 wide and 150 from the left, and the title, message and button
     * start at 0, 150 and 450.
     */
    public static void ErrMsg(final Activity activity, final RelativeLayout relativeLayout, String Data) {
        // Each BFc_Sizes creation here is preceded by setting its static activity.
        BFc_Sizes.activity = activity;
        // This local shadows the static field, so ShowInt still uses the sizes HideInt created.
        BFc_Sizes sizes = new BFc_Sizes();
        final int row_Y = sizes.fixed_screen_width/7;

        //Creating error layout
        final RelativeLayout errLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/7*5, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = sizes.fixed_screen_width/7;
        layoutParams.topMargin = sizes.fixed_screen_height/3;
        errLayout.setLayoutParams(layoutParams);

        //Creating error title
        TextView errTitle = new TextView(activity);
        errTitle.setGravity(Gravity.CENTER);
        errTitle.setText(activity.getResources().getString(R.string.error));
        // API levels above 22 use the getColor overload that takes a theme, passing null; older
        // levels use the one-argument form.
        errTitle.setTextColor(BFc_AppVersion.android_API>22?activity.getResources().getColor(R.color.white,null):activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,row_Y);
        errTitle.setLayoutParams(layoutParams_title);
        errTitle.setBackgroundResource(R.drawable.corner_top);

        //Creating error message
        TextView errMsg = new TextView(activity);
        errMsg.setGravity(Gravity.CENTER);
        errMsg.setText(Data);
        errMsg.setBackgroundColor(BFc_AppVersion.android_API>22?activity.getResources().getColor(R.color.white,null):activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams_errMsg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,row_Y*2);
        layoutParams_errMsg.topMargin = row_Y;
        errMsg.setLayoutParams(layoutParams_errMsg);

        //Creating error OK
        final Button errOK = new Button(activity);
        errOK.setBackgroundResource(R.drawable.corner_btm);
        errOK.setText(activity.getResources().getString(R.string.dismiss));
        errOK.setTextColor(BFc_AppVersion.android_API>22?activity.getResources().getColor(R.color.white,null):activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams_errOK = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,row_Y);
        layoutParams_errOK.topMargin = row_Y*3;
        errOK.setLayoutParams(layoutParams_errOK);
        errOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Remove error layout from parental view(screen)
                relativeLayout.removeView(errLayout);
                // Restores whatever HideInt last moved away.
                ShowInt(activity);
            }
        });

        //Adding views into error layout
        errLayout.addView(errTitle);
        errLayout.addView(errMsg);
        errLayout.addView(errOK);
        Animation mAnimation = AnimationUtils.loadAnimation(activity,R.anim.shake);
        errLayout.startAnimation(mAnimation);
        // Raised elevation keeps the popup drawn above lower siblings of the parent.
        errLayout.setZ(5);

        //Adding error layout into parental view(screen)
        relativeLayout.addView(errLayout);
    }

    /**
     * Hides by pushing the top margin down one screen height, e.g. 100 becomes 2020 on a 1920-high
     * screen; calls must pair one-to-one with ShowInt, since each subtracts the same amount once.
     */
    public static void HideInt(Activity activity, RelativeLayout.LayoutParams params, RelativeLayout interfaceToHide){
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();
        savedParams = params;
        savedView = interfaceToHide;
        params.topMargin += sizes.fixed_screen_height;
        interfaceToHide.setLayoutParams(params);
    }

    public static void ShowInt(Activity activity){
        savedParams.topMargin -= sizes.fixed_screen_height;
        savedView.setLayoutParams(savedParams);
    }
}
