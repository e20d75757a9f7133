/*
 * Builds a password-change form in code and installs it as the given activity's content view.
 * selection_interface stores the activity and a BFc_Sizes instance in static fields and reads the
 * session login array once. It then stacks a title, three masked inputs, submit and back buttons
 * and white strips in a scrolling column linked by BELOW rules. On submit, the listener checks
 * only that each field is non-empty and that new and confirm are equal, then passes login[3], the
 * old password, the new password and login[5] to BFc_ChangePassword.change_password. The back
 * listener finishes the activity, and logs out as well when back_page is not "home".
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_ChangePassword;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_ChangePassword {
    /**
     * Root view; every call to selection_interface builds a fresh one.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Checked only when back is pressed. The exact string "home" just closes the screen; anything
     * else also ends the session.
     */
    public static String back_page = "home";
    /**
     * Supplies the font sizes and fixed screen dimensions used throughout the layout code.
     */
    public static BFc_Sizes s;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    /**
     * The listeners read this static field at click time, so a later build with another activity
     * redirects the toasts and finish calls of earlier listeners too.
     */
    static Activity activity;

    /**
     * Must be called before the activity has content, since Android allows requestWindowFeature
     * only before content is set. It finishes with its own setContentView.
     */
    public static void selection_interface (Activity activity) {

        System.gc();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The platform API level goes to BFc_AppVersion.saveVersion and is then read through
        // getVersion; the result is not kept.
        int version = Build.VERSION.SDK_INT;
        BFc_AppVersion.saveVersion(version, activity);
        BFc_AppVersion.getVersion(activity);


        // Each helper's static activity field is assigned before that helper's instance is
        // created.
        BFc_Sizes.activity = activity;
        s = new BFc_Sizes();

        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();


        Bee_ChangePassword.activity = activity;
        // Read once at build time. The submit listener later uses entries 3 and 5 from this same
        // array.
        String[] login = new SessionController(Bee_ChangePassword.activity).getLogin();

        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The background resource id comes from GlobalVars.background_image, unboxed with
        // intValue, so the screen shows whichever drawable that global names when it is built.
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image.intValue()));


        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(0f);
        shape.setStroke(1, activity.getResources().getColor(R.color.grey));

        ImageView logo_image = new ImageView(activity);
        logo_image.setBackgroundResource(R.drawable.logo3);
        RelativeLayout.LayoutParams image_param = new RelativeLayout.LayoutParams(margins.logo_width_s2, margins.logo_height_s2);
        image_param.topMargin = margins.logo_spacing_s;
        image_param.leftMargin = margins.logo_margin_left_s;
        logo_image.setLayoutParams(image_param);

        String version_ = "v"+ GlobalVars.cur_version;
        TextView versionText = new TextView(Bee_ChangePassword.activity);
        versionText.setTextSize(s.font_size);
        versionText.setGravity(Gravity.RIGHT);
        versionText.setTextColor(activity.getResources().getColor(R.color.white));
        // Right-aligned in a box one thirtieth narrower than the screen and placed in its bottom
        // tenth. With a 1080x1920 fixed screen the box is 1044x192 with its top at 1728.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        textParams.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        versionText.setText(version_);
        versionText.setLayoutParams(textParams);

        final ScrollView notesWrapper = new ScrollView(Bee_ChangePassword.activity);
        // 80% width plus a 10% left margin centres the column; at 1080 wide that is 864 px from
        // x=108. The top margin leaves the logo height plus two spacings above it.
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        wrapperParams.topMargin = margins.logo_spacing_s*2 + margins.logo_height_s2;
        wrapperParams.leftMargin = s.fixed_screen_width * 10 / 100;
        notesWrapper.setLayoutParams(wrapperParams);

        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);

        // Sets field height, with a fifth of it as the gap between fields, and half and a third of
        // it as the gaps before submit and back. At width 1080: 135, 27, 67 and 45 px.
        int marginTop = s.fixed_screen_width / 8;

        //Add Title
        final TextView option = new TextView(Bee_ChangePassword.activity);
        RelativeLayout.LayoutParams optionP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        option.setText(R.string.edit_pass);
        option.setTextSize(s.font_size);
        option.setGravity(Gravity.CENTER_HORIZONTAL);
        option.setTextColor(Color.WHITE);
        // BELOW rules anchor on these ids, chaining title, old, new, confirm, submit and back. Ids
        // only need to be unique within this layout.
        option.setId(R.id.tvTitle);
        option.setLayoutParams(optionP);

        //Add Old Password input
        final EditText oldPassword = new EditText(Bee_ChangePassword.activity);
        // With the background cleared, the field has no underline of its own; a 1-px strip added
        // later draws one.
        oldPassword.setBackground(null);
        oldPassword.setTextSize(s.font_size_medium);
        oldPassword.setTextColor(Color.WHITE);
        oldPassword.setHint(R.string.oldpass_name);
        oldPassword.setHintTextColor(0x80FFFFFF);
        oldPassword.setId(R.id.etOldPassword);
        // The characters are masked, and any text is accepted since no format rule is applied to
        // passwords.
        oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams oldPasswordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);
        oldPasswordParams.addRule(RelativeLayout.BELOW, option.getId());
        oldPasswordParams.topMargin = marginTop/5;
        oldPassword.setLayoutParams(oldPasswordParams);

        //Add New Password input
        final EditText newPassword = new EditText(Bee_ChangePassword.activity);
        newPassword.setBackground(null);
        newPassword.setTextSize(s.font_size_medium);
        newPassword.setTextColor(Color.WHITE);
        newPassword.setHint(R.string.newpass_name);
        newPassword.setHintTextColor(0x80FFFFFF);
        newPassword.setId(R.id.etNewPassword);
        newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams newPasswordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);
        newPasswordParams.addRule(RelativeLayout.BELOW, oldPassword.getId());
        newPasswordParams.topMargin = marginTop/5;
        newPassword.setLayoutParams(newPasswordParams);

        //Add Confirm Password input
        final EditText confirmPassword = new EditText(Bee_ChangePassword.activity);
        confirmPassword.setBackground(null);
        confirmPassword.setTextSize(s.font_size_medium);
        confirmPassword.setTextColor(Color.WHITE);
        confirmPassword.setHint(R.string.connewpass_name);
        confirmPassword.setHintTextColor(0x80FFFFFF);
        confirmPassword.setId(R.id.etConfirmNewPassword);
        confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams confirmPasswordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);
        confirmPasswordParams.addRule(RelativeLayout.BELOW, newPassword.getId());
        confirmPasswordParams.topMargin = marginTop/5;
        confirmPassword.setLayoutParams(confirmPasswordParams);


        final Button submit = new Button(Bee_ChangePassword.activity);
        submit.setText(R.string.submit_name);
        submit.setTextSize(s.font_size_medium);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundResource(R.drawable.v2_corner2);
        submit.setId(R.id.btnSubmit);
        // Both buttons are a sixteenth of the screen height tall, taken from BFc_Margins rather
        // than from marginTop.
        RelativeLayout.LayoutParams submit_op = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        submit_op.topMargin = marginTop/2;
        submit_op.addRule(RelativeLayout.BELOW, confirmPassword.getId());
        submit.setLayoutParams(submit_op);

        Button back = new Button(Bee_ChangePassword.activity);
        back.setText(R.string.backcapname);
        back.setTextSize(s.font_size_medium);
        back.setTextColor(Color.BLACK);
        back.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams back_op = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        back_op.topMargin = marginTop/3;
        back_op.addRule(RelativeLayout.BELOW, submit.getId());
        back.setLayoutParams(back_op);

        // The later RelativeLayout params and white colour override these settings, leaving a 1-px
        // white line just under the old password field.
        LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        View view1 = new View(Bee_ChangePassword.activity);
        view1.setLayoutParams(lineParams1);
        view1.setBackgroundColor(Color.parseColor("#000000"));
        view1.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams firstparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        firstparams.addRule(RelativeLayout.BELOW, oldPassword.getId());
        view1.setLayoutParams(firstparams);

        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        View view2 = new View(Bee_ChangePassword.activity);
        view2.setLayoutParams(lineParams2);
        view2.setBackgroundColor(Color.parseColor("#000000"));
        view2.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams secondparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        secondparams.addRule(RelativeLayout.BELOW, newPassword.getId());
        view2.setLayoutParams(secondparams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        View view = new View(Bee_ChangePassword.activity);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#000000"));
        view.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams thirdparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        thirdparams.addRule(RelativeLayout.BELOW, confirmPassword.getId());
        view.setLayoutParams(thirdparams);

        //Event Listener
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken at click time.
                String oldPasswordInput = oldPassword.getText().toString();
                String newPasswordInput = newPassword.getText().toString();
                String confirmPasswordInput = confirmPassword.getText().toString();

                // Only emptiness and equality are checked, and only the first failure is toasted.
                // New "abc" with confirm "abc" sends the request; "abc" with "abd" shows the
                // invalidMatch toast.
                if (oldPasswordInput.equals("")) {
                    Toast.makeText(Bee_ChangePassword.activity, R.string.invalidOldPassword, Toast.LENGTH_LONG).show();
                } else if (newPasswordInput.equals("")) {
                    Toast.makeText(Bee_ChangePassword.activity, R.string.invalidNewPassword, Toast.LENGTH_LONG).show();
                } else if (confirmPasswordInput.equals("")) {
                    Toast.makeText(Bee_ChangePassword.activity, R.string.invalidConfirmNewPassword, Toast.LENGTH_LONG).show();
                } else if (newPasswordInput.equals(confirmPasswordInput)) {
                    // login[3] and login[5] come from the array read when the screen was built;
                    // BFc_ChangePassword handles the request from here.
                    BFc_ChangePassword.change_password(login[3], oldPasswordInput, newPasswordInput, login[5], Bee_ChangePassword.activity);
                } else {
                    Toast.makeText(Bee_ChangePassword.activity, R.string.invalidMatch, Toast.LENGTH_LONG).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either branch closes the activity; a back_page other than "home" also logs the
                // user out after it.
                if (back_page.equals("home")) {
                    Bee_ChangePassword.activity.finish();
                } else {
                    Bee_ChangePassword.activity.finish();
                    SessionController.logoutUser();
                }
            }
        });


        // The BELOW rules resolve by id whatever the add order. The strips come last, so they draw
        // above the fields.
        contentLayout.addView(option);
        contentLayout.addView(oldPassword);
        contentLayout.addView(newPassword);
        contentLayout.addView(confirmPassword);
        contentLayout.addView(submit);
        contentLayout.addView(back);
        contentLayout.addView(view1);
        contentLayout.addView(view2);
        contentLayout.addView(view);
        // As the ScrollView's one child, the column scrolls as a whole when it exceeds the height
        // below the logo.
        notesWrapper.addView(contentLayout);


        relativeLayout.addView(versionText);
        relativeLayout.addView(logo_image);
        relativeLayout.addView(notesWrapper);
        // The full-window root carries the version label, logo and form column.
        activity.setContentView(relativeLayout, relativeParams);

    }
}
