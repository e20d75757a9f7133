/*
 * Builds the TAC entry panel over a caller-supplied RelativeLayout and keeps static state for
 * moving a layout off screen and back. CheckTAC stacks a heading, a TAC field, and verify and back
 * buttons in a scrollable panel placed from BFc_Sizes and BFc_Margins, then slides it in. Verify
 * accepts any non-empty run of digits, of any length, and passes it with the stored user id to
 * BFc_VerifyTac.verify_tac. HideInt saves a layout and its params and pushes the layout down one
 * screen height. ShowInt, also run by the back button, lifts it back and needs HideInt to have run
 * first.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.v2_function.BFc_Login;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_VerifyTac;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows verifyTAC interface
 */
public class Bee_Check_TAC {
    /**
     * Set by HideInt and read by ShowInt; it is null before HideInt runs.
     */
    public static RelativeLayout currentLayout;
    /**
     * The caller's params object itself, so ShowInt's change to topMargin reaches the caller's
     * params.
     */
    public static RelativeLayout.LayoutParams lyt;
    /**
     * Assigned only in HideInt; CheckTAC uses a local of the same name.
     */
    static BFc_Sizes sizes;
    static BFc_Margins margins;
    public static RelativeLayout relativeLayout2;
    public static RelativeLayout.LayoutParams rllyt2;



    /**
     * Builds the panel and attaches it to layout; each call adds another panel and replaces
     * relativeLayout2 and rllyt2.
     */
    public static void CheckTAC(final Activity activity, final RelativeLayout layout, String source) {

        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();

        BFc_Margins.activity = activity;
        margins = new BFc_Margins();

        // One row is screen width / 8 with integer division, e.g. 135 for a width of 1080.
        int rowUnit = sizes.fixed_screen_width / 8;

        //set display
        final RelativeLayout innerLayout;
        innerLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams((sizes.fixed_screen_width / 7) * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = sizes.fixed_screen_width / 7;
        // Unlike the PIN and secure-word panels, the top edge comes from margins.content_start2
        // and not from the logo height.
        innerParams.topMargin = margins.content_start2;
        innerLayout.setId(R.id.check_tac_msg_window);
        innerLayout.setLayoutParams(innerParams);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);

        relativeLayout2 = new RelativeLayout(activity);
        rllyt2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        relativeLayout2.setLayoutParams(rllyt2);

        //Title
        TextView titleText = new TextView(activity);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(R.string.step2);
        titleText.setTextSize(sizes.font_size_medium);
        titleText.setTypeface(null, Typeface.BOLD);
        // Heading is two rows tall, e.g. 270 when rowUnit is 135.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowUnit * 2);
        titleText.setLayoutParams(titleParams);
        titleText.setId(R.id.tac_title);
        titleText.setBackgroundResource(R.drawable.corner_top);

        //TAC
        final EditText tacInput = new EditText(activity);
        tacInput.setGravity(Gravity.CENTER);
        tacInput.setTextSize(sizes.font_size_medium);
        tacInput.setTextColor(Color.WHITE);
        tacInput.setHint(R.string.taccap_name);
        tacInput.setHintTextColor(0x80ffffff);
        // Replaced by corner_btm on the next line; only the drawable stays as the background.
        tacInput.setBackgroundColor(activity.getResources().getColor(R.color.white));
        tacInput.setBackgroundResource(R.drawable.corner_btm);
        RelativeLayout.LayoutParams tacParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowUnit);
        // Sits directly under the heading with no top margin; the heading's id is already set, so
        // the rule anchors to it.
        tacParams.addRule(RelativeLayout.BELOW, titleText.getId());
        tacInput.setId(R.id.etTac);
        tacInput.setLayoutParams(tacParams);
        tacInput.requestFocus();

        //verify button
        Button tacVerifyButton = new Button(activity);
        tacVerifyButton.setText(activity.getResources().getString(R.string.verify));
        tacVerifyButton.setTextColor(activity.getResources().getColor(R.color.white));
        tacVerifyButton.setBackgroundResource(R.drawable.v2_corner2);

        RelativeLayout.LayoutParams verifyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        verifyParams.addRule(RelativeLayout.BELOW, tacInput.getId());
        verifyParams.topMargin = rowUnit;
        tacVerifyButton.setLayoutParams(verifyParams);
        tacVerifyButton.setId(R.id.btnVerify);
        tacVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tacValid = "";
                String tac = tacInput.getText().toString();
                // The whole text must be digits; no length is enforced here, so "1" and "12345678"
                // both pass while "12 34" fails.
                Pattern tacPattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher matchTac = tacPattern.matcher(tac);

                if (matchTac.matches()) {
                    tacValid = "true";
                } else {
                    tacValid = "false";
                }

                // Empty input is tested first so it shows invalidTac and not the format message,
                // though the pattern would reject it too.
                if (tac.equals("")) {
                    Toast.makeText(activity, R.string.invalidTac, Toast.LENGTH_LONG).show();
                } else if (tacValid.equals("false")) {
                    Toast.makeText(activity, R.string.invalidTACFormat, Toast.LENGTH_LONG).show();
                } else {

                    // Only the stored user id and the digits are passed on; what happens with the
                    // result is up to BFc_VerifyTac.
                    BFc_VerifyTac.verify_tac(BFc_Login.rememberPref.getString("userid", ""), tac, activity);

                }

            }
        });

        //for back button
        Button backButton = new Button(activity);
        backButton.setText(R.string.backcapname);
        backButton.setTextSize(sizes.font_size_medium);
        backButton.setTextColor(activity.getResources().getColor(R.color.white));
        backButton.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        backParams.topMargin = rowUnit / 3;
        // Anchored below the verify button, whose id was set just above.
        backParams.addRule(RelativeLayout.BELOW, tacVerifyButton.getId());
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this panel, then this class's ShowInt lifts the layout HideInt moved;
                // HideInt must have run first.
                layout.removeView(innerLayout);
                Bee_Check_TAC.ShowInt(activity);
            }
        });


        relativeLayout2.addView(titleText);
        relativeLayout2.addView(tacInput);
        relativeLayout2.addView(tacVerifyButton);
        relativeLayout2.addView(backButton);

        scrollView.addView(relativeLayout2);
        innerLayout.addView(scrollView);
        // The slide-in animation is started on the panel just before it is attached to layout.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
        innerLayout.startAnimation(animation);

        // A Z of 5 draws the panel above siblings with a lower Z.
        innerLayout.setZ(5);
        layout.addView(innerLayout);

    }


    /*
        ##############################################################
        # All interface operation will be with the following methods #
        ##############################################################
         */
    public static void HideInt(Activity activity, RelativeLayout.LayoutParams relativeParams, RelativeLayout relativeLayout) {

        // Stores the params, layout and sizes, then adds one fixed screen height to topMargin,
        // e.g. 200 + 1920 = 2120. ShowInt reuses this sizes instance, so both shifts use the same
        // height.
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();

        lyt = relativeParams;
        currentLayout = relativeLayout;
        relativeParams.topMargin = relativeParams.topMargin + sizes.fixed_screen_height;
        relativeLayout.setLayoutParams(relativeParams);

    }

    /**
     * Subtracts the height HideInt added, taking 2120 back to 200. Each call should pair with one
     * HideInt, or the layout moves up one screen height too many.
     */
    public static void ShowInt(Activity activity) {

        lyt.topMargin = lyt.topMargin - sizes.fixed_screen_height;
        currentLayout.setLayoutParams(lyt);

    }
}
