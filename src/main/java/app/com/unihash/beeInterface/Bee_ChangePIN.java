/*
 * Builds a PIN-change form in code and installs it as the given activity's content view.
 * selection_interface stores the activity and a BFc_Sizes instance in static fields and reads the
 * session's login array once. It then stacks a title, three masked inputs, submit and back buttons
 * and thin white strips in a scrolling column, chained by RelativeLayout BELOW rules on resource
 * ids. On submit, the listener checks in order for empty fields, a new/confirm mismatch, and then
 * digits-only, six-character PINs before it passes login[3], the old PIN, the new PIN and login[5]
 * to BFc_ChangePIN.change_pin. The back listener finishes the activity, and also logs out when
 * back_page is not "home".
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
import app.com.unihash.v2_function.BFc_ChangePIN;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bee_ChangePIN {
    /**
     * Root view of the screen; each call to selection_interface replaces it with a new layout.
     */
    public static RelativeLayout relativeLayout;
    /**
     * The back listener reads this when it is clicked, not when the screen is built, so a value
     * set after building still applies. Only the exact string "home" keeps the session open.
     */
    public static String back_page = "home";
    /**
     * The layout code below reads font sizes and fixed screen width and height from this instance.
     */
    public static BFc_Sizes s;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    /**
     * Both listeners read this static field when they are clicked. A later call with a different
     * activity therefore also changes which activity the earlier listeners toast on and finish.
     */
    static Activity activity;

    /**
     * Must run before the activity has any content, because Android accepts requestWindowFeature
     * only before content is set. The method ends by calling setContentView itself.
     */
    public static void selection_interface (Activity activity) {

        System.gc();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The device API level is handed to BFc_AppVersion to save and then read back through
        // getVersion, whose return value is not used here.
        int version = Build.VERSION.SDK_INT;
        BFc_AppVersion.saveVersion(version, activity);
        BFc_AppVersion.getVersion(activity);


        // Each helper class gets the activity in its static field before its instance is created
        // here.
        BFc_Sizes.activity = activity;
        s = new BFc_Sizes();

        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();


        Bee_ChangePIN.activity = activity;
        // The login array is fetched once. The submit listener captures entries 3 and 5, so it
        // does not see a session change made after the screen is built.
        String[] login = new SessionController(Bee_ChangePIN.activity).getLogin();

        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.neuronbg));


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
        TextView versionText = new TextView(Bee_ChangePIN.activity);
        versionText.setTextSize(s.font_size);
        versionText.setGravity(Gravity.RIGHT);
        versionText.setTextColor(activity.getResources().getColor(R.color.white));
        // The box spans the screen width minus a thirtieth and is right-aligned, which leaves a
        // small right inset. Its top margin puts it in the bottom tenth of the screen: on a
        // 1080x1920 fixed screen the box is 1044x192 at y=1728.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        textParams.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        versionText.setText(version_);
        versionText.setLayoutParams(textParams);

        final ScrollView notesWrapper = new ScrollView(Bee_ChangePIN.activity);
        // The column is 80% wide with a 10% left margin, so it is centred: a 1080-wide screen
        // gives an 864-px column starting at x=108. Its top margin clears the logo plus one
        // spacing above it and one below.
        RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        wrapperParams.topMargin = margins.logo_spacing_s*2 + margins.logo_height_s2;
        wrapperParams.leftMargin = s.fixed_screen_width * 10 / 100;
        notesWrapper.setLayoutParams(wrapperParams);

        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);

        // One unit sizes the form. Each input is this tall with a fifth of it as the gap above;
        // submit sits half a unit lower and back a third. At width 1080 that gives 135-px fields,
        // 27-px gaps, then 67 and 45.
        int marginTop = s.fixed_screen_width / 8;

        //Add Title
        final TextView option = new TextView(Bee_ChangePIN.activity);
        RelativeLayout.LayoutParams optionP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        option.setText(R.string.edit_pin);
        option.setTextSize(s.font_size);
        option.setGravity(Gravity.CENTER_HORIZONTAL);
        option.setTextColor(Color.WHITE);
        // The ids let later views anchor here with BELOW; the chain runs title, old, new, confirm,
        // submit, back.
        option.setId(R.id.tvTitle);
        option.setLayoutParams(optionP);

        //Add OLD PIN input
        final EditText oldPin = new EditText(Bee_ChangePIN.activity);
        // Removing the background drops the default underline, and the 1-px white strips added
        // later take its place.
        oldPin.setBackground(null);
        oldPin.setTextSize(s.font_size_medium);
        oldPin.setTextColor(Color.WHITE);
        oldPin.setHint(R.string.oldpin_name);
        oldPin.setHintTextColor(0x80FFFFFF);
        oldPin.setId(R.id.etOldPassword);
        // The password variation masks the characters, but the text class allows any key, so the
        // submit listener enforces digit-only input rather than the keyboard.
        oldPin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams oldPinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);
        oldPinParams.addRule(RelativeLayout.BELOW, option.getId());
        oldPinParams.topMargin = marginTop / 5;
        oldPin.setLayoutParams(oldPinParams);

        //Add New PIN input
        final EditText newPin = new EditText(Bee_ChangePIN.activity);
        newPin.setBackground(null);
        newPin.setTextSize(s.font_size_medium);
        newPin.setTextColor(Color.WHITE);
        newPin.setHint(R.string.newpin_name);
        newPin.setHintTextColor(0x80FFFFFF);
        newPin.setId(R.id.etNewPassword);
        newPin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams newPinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);
        newPinParams.addRule(RelativeLayout.BELOW, oldPin.getId());
        newPinParams.topMargin = marginTop/5;
        newPin.setLayoutParams(newPinParams);

        //Add Confirm PIN input
        final EditText confirmPin = new EditText(Bee_ChangePIN.activity);
        confirmPin.setBackground(null);
        confirmPin.setTextSize(s.font_size_medium);
        confirmPin.setTextColor(Color.WHITE);
        confirmPin.setHint(R.string.connewpin_name);
        confirmPin.setHintTextColor(0x80FFFFFF);
        confirmPin.setId(R.id.etConfirmNewPassword);
        confirmPin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams confirmPinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, marginTop);
        confirmPinParams.addRule(RelativeLayout.BELOW, newPin.getId());
        confirmPinParams.topMargin = marginTop/5;
        confirmPin.setLayoutParams(confirmPinParams);


        final Button submit = new Button(Bee_ChangePIN.activity);
        submit.setText(R.string.submit_name);
        submit.setTextSize(s.font_size_medium);
        submit.setTextColor(Color.WHITE);
        submit.setBackgroundResource(R.drawable.v2_corner2);
        submit.setId(R.id.btnSubmit);
        // Button height is a sixteenth of the screen height from BFc_Margins, independent of the
        // input height above.
        RelativeLayout.LayoutParams submit_op = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        submit_op.topMargin = marginTop/2;
        submit_op.addRule(RelativeLayout.BELOW, confirmPin.getId());
        submit.setLayoutParams(submit_op);

        Button back = new Button(Bee_ChangePIN.activity);
        back.setText(R.string.backcapname);
        back.setTextSize(s.font_size_medium);
        back.setTextColor(Color.BLACK);
        back.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams back_op = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        back_op.topMargin = marginTop/3;
        back_op.addRule(RelativeLayout.BELOW, submit.getId());
        back.setLayoutParams(back_op);

        // Only the RelativeLayout params set below and the final white colour take effect. The
        // result is a 1-px white line directly beneath the old PIN field.
        LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        View view1 = new View(Bee_ChangePIN.activity);
        view1.setLayoutParams(lineParams1);
        view1.setBackgroundColor(Color.parseColor("#000000"));
        view1.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams firstparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        firstparams.addRule(RelativeLayout.BELOW, oldPin.getId());
        view1.setLayoutParams(firstparams);

        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        View view2 = new View(Bee_ChangePIN.activity);
        view2.setLayoutParams(lineParams2);
        view2.setBackgroundColor(Color.parseColor("#000000"));
        view2.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams secondparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        secondparams.addRule(RelativeLayout.BELOW, newPin.getId());
        view2.setLayoutParams(secondparams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        View view = new View(Bee_ChangePIN.activity);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#000000"));
        view.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams thirdparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        thirdparams.addRule(RelativeLayout.BELOW, confirmPin.getId());
        view.setLayoutParams(thirdparams);

        //Event Listener
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read when the button is pressed, not when the form is built.
                String oldPinInput = oldPin.getText().toString();
                String newPinInput = newPin.getText().toString();
                String confirmPinInput = confirmPin.getText().toString();

                // matches() needs the whole string to be digits, and the + rejects an empty
                // string. Each flag holds the text "true" or "false" and is compared with equals
                // below.
                Pattern pattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher matcherOld = pattern.matcher(oldPinInput);
                String old_pin_is_valid = "false";
                if (matcherOld.matches()) {
                    old_pin_is_valid = "true";
                }

                Matcher matcherNew = pattern.matcher(newPinInput);
                String new_pin_is_valid = "false";
                if (matcherNew.matches()) {
                    new_pin_is_valid = "true";
                }

                Matcher matcherConfirm = pattern.matcher(confirmPinInput);
                String confirm_pin_is_valid = "false";
                if (matcherConfirm.matches()) {
                    confirm_pin_is_valid = "true";
                }

                // The checks run in a fixed order and only the first failure is shown. For new
                // "123456" and confirm "654321" the mismatch toast appears with no format check.
                // For new and confirm both "12a456" the format toast appears.
                if (oldPinInput.equals("")) {
                    Toast.makeText(Bee_ChangePIN.activity, R.string.invalidOldPin, Toast.LENGTH_LONG).show();
                } else if (newPinInput.equals("")) {
                    Toast.makeText(Bee_ChangePIN.activity, R.string.invalidNewPin, Toast.LENGTH_LONG).show();
                } else if (confirmPinInput.equals("")) {
                    Toast.makeText(Bee_ChangePIN.activity, R.string.invalidConfirmNewPin, Toast.LENGTH_LONG).show();
                } else if (newPinInput.equals(confirmPinInput)) {
                    // All three PINs must be digits and exactly six characters long; "12345"
                    // passes the digit test but fails here on length.
                    if (old_pin_is_valid.equals("false") || new_pin_is_valid.equals("false") || confirm_pin_is_valid.equals("false") || oldPinInput.length() != 6 || newPinInput.length() != 6 || confirmPinInput.length() != 6) {
                        Toast.makeText(Bee_ChangePIN.activity, R.string.invalidPINFormat, Toast.LENGTH_LONG).show(); //every PIN must be exactly 6 digits
                    } else {
                        // Reached only when every check passes; BFc_ChangePIN handles what follows
                        // the request.
                        BFc_ChangePIN.change_pin(login[3], oldPinInput, newPinInput, login[5], Bee_ChangePIN.activity);
                    }
                } else {
                    Toast.makeText(Bee_ChangePIN.activity, R.string.invalidMatch2, Toast.LENGTH_LONG).show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches finish the activity; any back_page other than "home" also calls
                // logoutUser after finishing.
                if (back_page.equals("home")) {
                    Bee_ChangePIN.activity.finish();
                } else {
                    Bee_ChangePIN.activity.finish();
                    SessionController.logoutUser();
                }
            }
        });


        // RelativeLayout resolves BELOW rules by id whatever the add order. The white strips are
        // added last, so they draw over the fields they touch.
        contentLayout.addView(option);
        contentLayout.addView(oldPin);
        contentLayout.addView(newPin);
        contentLayout.addView(confirmPin);
        contentLayout.addView(submit);
        contentLayout.addView(back);
        contentLayout.addView(view1);
        contentLayout.addView(view2);
        contentLayout.addView(view);
        // The column is the ScrollView's single child, so the whole form scrolls when it is taller
        // than the space below the logo.
        notesWrapper.addView(contentLayout);


        relativeLayout.addView(versionText);
        relativeLayout.addView(logo_image);
        relativeLayout.addView(notesWrapper);
        // The root fills the window and holds the version label, logo and scrolling column.
        activity.setContentView(relativeLayout, relativeParams);

    }
}
