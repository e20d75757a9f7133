/*
 * Builds the edit-profile screen in code: a dark root, a back button that finishes the activity, a
 * bold edit_pass label, and a full-width bordered row that opens Bp2_ChangePassword. Sizes come
 * from a BFc_Sizes built after its static activity is set. The activity is stored statically so
 * the click listeners can start and finish it.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.unihash.Bp2_ChangePassword;
import app.com.unihash.R;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_EditProfile {
    static Activity activity;
    static TextView titleView;
    static SessionController session;
    static RelativeLayout.LayoutParams contentParams;
    static TextView subtitleView;
    static ImageView iconView;
    static TextView footerView;
    static TextView labelView;
    static TextView titleLabel;
    static ImageView backIcon;
    static RelativeLayout rootLayout;
    static GradientDrawable borderDrawable;
    static ImageView avatarView;
    static RelativeLayout.LayoutParams buttonParams;
    static TextView passwordButton;
    static Class[] activityClasses;
    static TextView hintView;
    static String[] labelNames;
    static int[] sizeIds;
    static int[] colorIds;
    static ShapeDrawable.ShaderFactory shaderFactory;

    /**
     * The no-title feature is requested before setContentView, which it must precede.
     */
    public static void build_interface(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bee_EditProfile.activity = activity;
        session = new SessionController(activity);
        // Each helper's static activity is set before its constructor runs.
        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();
        BFc_Margins.activity = activity;
        new BFc_Margins();
        rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout.setBackgroundColor(Color.parseColor("#02002E"));
        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0.0F);
        // 2-pixel border in white at about 40% alpha.
        borderDrawable.setStroke(2, 0x66FFFFFF);
        passwordButton = new TextView(activity);
        // The password row spans the full width, is content_box tall, and starts header_box pixels
        // from the top.
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, sizes.content_box);
        contentParams.topMargin = (sizes.header_box);
        passwordButton.setLayoutParams(contentParams);
        passwordButton.setBackgroundDrawable(borderDrawable);
        // Tapping the row opens Bp2_ChangePassword with the push_left_in and push_left_out
        // animations.
        passwordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Bee_EditProfile.activity,
                        Bp2_ChangePassword.class);
                Bee_EditProfile.activity.startActivity(intent);
                Bee_EditProfile.activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        TextView labelText = new TextView(activity);
        labelText.setText(R.string.edit_pass);
        labelText.setTextColor(Color.WHITE);
        labelText.setTextSize(sizes.font_size_medium_small);
        labelText.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label is centered in a band content_box tall that begins content_box below the top.
        // With content_box 150 and font_size_medium_small 20, topMargin is 150 + 65 = 215.
        labelParams.topMargin = (sizes.content_box + (sizes.content_box - sizes.font_size_medium_small) / 2);
        labelParams.leftMargin = (sizes.fixed_screen_width / 20);
        labelText.setLayoutParams(labelParams);
        ImageView backView = new ImageView(activity);
        backView.setBackgroundResource(R.drawable.back);
        // The back button is a square one fifteenth of the screen width, inset one thirtieth from
        // the top and left.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                sizes.fixed_screen_width / 15, sizes.fixed_screen_width / 15);
        backParams.topMargin = (sizes.fixed_screen_width / 30);
        backParams.leftMargin = (sizes.fixed_screen_width / 30);
        backView.setLayoutParams(backParams);
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bee_EditProfile.activity.finish();
            }
        });
        rootLayout.addView(backView);
        rootLayout.addView(labelText);
        // The password row is added last, so it is drawn above the label and receives taps where
        // the two overlap.
        rootLayout.addView(passwordButton);
        activity.setContentView(rootLayout, rootParams);
    }
}
