/*
 * Builds the password-reset panel over a login screen, and hides or restores that login form by
 * shifting its top margin by one fixed screen height. HideInt must run before ShowInt or close,
 * because it stores the layout, params and BFc_Sizes that those reuse. ResetPassword stores the
 * activity and parent that close later uses to remove the panel. Submit passes a non-empty email
 * to BFc_ResetPassword, whose success path calls close; Back calls close directly. All state is
 * static, so only one panel and one hidden form are tracked at a time.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_ResetPassword;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_Reset_Password {
    /**
     * The login form that HideInt moves off screen and ShowInt moves back.
     */
    static RelativeLayout parentLayout;
    /**
     * These are the same params object HideInt was given, so ShowInt changes the margin HideInt
     * changed, not a copy.
     */
    static RelativeLayout.LayoutParams windowParams;
    /**
     * The panel built by the most recent ResetPassword call; close removes exactly this view from
     * resetParent.
     */
    static RelativeLayout resetWindow;
    static RelativeLayout resetParent;
    /**
     * Set by HideInt; ShowInt subtracts the same fixed_screen_height, so a paired HideInt and
     * ShowInt cancel out.
     */
    static BFc_Sizes screenSizes;
    static Activity activity;

    //moves the login form one screen height down, as Bee_Signup.HideInt does
    public static void HideInt(Activity activity, RelativeLayout.LayoutParams windowParams, RelativeLayout parentlayout){
        BFc_Sizes.activity = activity;
        screenSizes = new BFc_Sizes();
        Bee_Reset_Password.windowParams = windowParams;
        Bee_Reset_Password.parentLayout = parentlayout;
        // Adding one full screen height pushes the form below the visible area; e.g. with
        // fixed_screen_height 1920, a topMargin of 200 becomes 2120.
        windowParams.topMargin = windowParams.topMargin+screenSizes.fixed_screen_height;
        parentlayout.setLayoutParams(windowParams);
    }

    public static void ShowInt(Activity activity){
        // Subtracts the height HideInt added, so the form returns to its earlier margin only when
        // each ShowInt follows one HideInt.
        windowParams.topMargin = windowParams.topMargin-screenSizes.fixed_screen_height;
        parentLayout.setLayoutParams(windowParams);
    }

    //removes the reset panel and brings the login form back
    public static void close(){
        // Uses the panel and parent stored by the latest ResetPassword, so close must come after a
        // ResetPassword call and after HideInt.
        resetParent.removeView(resetWindow);
        ShowInt(activity);
    }

    public static void ResetPassword(final Activity activity, final RelativeLayout parent, String source){
        Bee_Reset_Password.activity = activity;
        resetParent = parent;
        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();
        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();
        // One eighth of the fixed width sets the email row height and the gaps; e.g. width 1080
        // gives 135, so the email gap is 27, the submit gap 67 and the back gap 45.
        int correction = sizes.fixed_screen_width/8;

        resetWindow = new RelativeLayout(activity);
        // The panel spans five sevenths of the width and starts one seventh in, so it sits nearly
        // centred; e.g. width 1080 gives a left margin of 154 and a width of 770.
        RelativeLayout.LayoutParams resetWindowParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/7*5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin leaves room for two logo spacings and the logo height, so the panel
        // starts below the logo area.
        resetWindowParams.topMargin = margins.logo_spacing*2+margins.logo_height3;
        resetWindowParams.leftMargin = sizes.fixed_screen_width/7;
        // The fixed id lets the panel be found by findViewById.
        resetWindow.setId(R.id.reset_password_window);
        resetWindow.setLayoutParams(resetWindowParams);

        ScrollView container = new ScrollView(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout content = new RelativeLayout(activity);
        content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //title
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(R.string.forgot_pass);
        tvTitle.setTextSize(sizes.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.WHITE);
        // The title, email and submit get ids because the rows after them anchor to them with
        // BELOW rules.
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        //Email
        final EditText email = new EditText(activity);
        email.setTextSize(sizes.font_size_medium);
        email.setTextColor(Color.WHITE);
        // Removing the background also removes the default underline; the one-pixel white view
        // below takes its place.
        email.setBackground(null);
        email.setSingleLine();
        email.setHint(R.string.emailcap_name);
        email.setHintTextColor(0x80ffffff);
        email.setId(R.id.etUsername);
        RelativeLayout.LayoutParams emailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, correction);
        emailParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
        // The email row's height is correction, with a fifth of it as the gap below the title.
        emailParams.topMargin = correction/5;
        email.setLayoutParams(emailParams);

        //Divider line
        View line = new View(activity);
        line.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.BELOW, email.getId());
        line.setLayoutParams(lineParams);

        //Submit
        Button submit = new Button(activity);
        submit.setText(R.string.submit_name);
        submit.setTextSize(sizes.font_size_medium);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundResource(R.drawable.v2_corner2);
        submit.setId(R.id.btnSubmit);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16);
        submitParams.topMargin = correction/2;
        // Submit anchors below the email, not the line; the one-pixel line sits inside the
        // submit's topMargin gap.
        submitParams.addRule(RelativeLayout.BELOW, email.getId());
        submit.setLayoutParams(submitParams);

        //Back
        Button back = new Button(activity);
        back.setText(R.string.backcapname);
        back.setTextSize(sizes.font_size_medium);
        back.setTextColor(Color.BLACK);
        back.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16);
        backParams.topMargin = correction/3;
        // Back carries no id because nothing is positioned below it.
        backParams.addRule(RelativeLayout.BELOW, submit.getId());
        back.setLayoutParams(backParams);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailadd = email.getText().toString();
                // Only an empty field is rejected here; any other text, including spaces, goes to
                // the server.
                if(emailadd.equals("")) {
                    Toast.makeText(activity, R.string.invalidEmail, Toast.LENGTH_LONG).show();
                }
                else {
                    // Starts the signed server request; when it succeeds, BFc_ResetPassword calls
                    // close to remove this panel.
                    BFc_ResetPassword.reset_password(emailadd, activity);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        content.addView(tvTitle);
        content.addView(email);
        content.addView(line);
        content.addView(submit);
        content.addView(back);
        container.addView(content);
        resetWindow.addView(container);
        Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
        resetWindow.startAnimation(slideIn);
        // An elevation of 5 draws the panel above siblings in parent that have a lower Z.
        resetWindow.setZ(5);
        parent.addView(resetWindow);
    }
}
