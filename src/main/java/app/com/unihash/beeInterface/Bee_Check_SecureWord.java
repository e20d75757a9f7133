/*
 * Builds the secure-word confirmation panel over a caller-supplied RelativeLayout, and keeps
 * static state for pushing a layout off screen and back. CheckSecureWord builds a scrollable panel
 * sized from BFc_Sizes and BFc_Margins. The panel shows the secure word stored in
 * BFc_Login.rememberPref2, a hint, a confirmation checkbox, a masked password field, and submit
 * and back buttons. Submit needs a non-empty password and a ticked checkbox before it calls
 * BFc_CheckSecureWord.check_secureword with the stored user id. HideInt records a layout and
 * shifts it down one screen height. ShowInt shifts it back up, depends on HideInt having run, and
 * is called from both this panel's and the PIN panel's back buttons.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.v2_function.BFc_CheckSecureWord;
import app.com.unihash.v2_function.BFc_Login;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

/**
 * Shows checkSecureWord interface
 */
public class Bee_Check_SecureWord {
    /**
     * The same object as the params passed to HideInt, so ShowInt edits the caller's params in
     * place.
     */
    static RelativeLayout.LayoutParams savedLayoutParams;
    /**
     * Layout hidden by HideInt; it is null until then, and ShowInt fails if called first.
     */
    static RelativeLayout currentLayout;
    /**
     * Assigned only in HideInt; CheckSecureWord uses a local of the same name.
     */
    static BFc_Sizes sizes;
    static BFc_Margins margins;
    /**
     * Replaced by every CheckSecureWord call, so it refers to the most recent panel's column.
     */
    public static RelativeLayout relativeLayout2;
    public static RelativeLayout.LayoutParams rllyt2;



    /**
     * Builds the panel and attaches it to layout; each call adds another panel.
     */
    public static void CheckSecureWord(final Activity activity, final RelativeLayout layout, String source) {

        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();

        BFc_Margins.activity = activity;
        // The static activity is assigned before each constructor runs; keep that order.
        margins = new BFc_Margins();

        // One row is screen width / 8 with integer division, e.g. 135 for a width of 1080.
        int rowUnit = sizes.fixed_screen_width / 8;

        //set display
        final RelativeLayout innerLayout;
        innerLayout = new RelativeLayout(activity);
        // Panel width is (width / 7) * 5, e.g. 770 for 1080, with a left margin of 154; the top
        // margin clears the logo height plus two spacings.
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams((sizes.fixed_screen_width / 7) * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = sizes.fixed_screen_width / 7;
        innerParams.topMargin = margins.logo_height3 + (margins.logo_spacing * 2);
        innerLayout.setId(R.id.check_secure_window);
        innerLayout.setLayoutParams(innerParams);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);

        relativeLayout2 = new RelativeLayout(activity);
        rllyt2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        relativeLayout2.setLayoutParams(rllyt2);

        //Title
        TextView titleText = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText.setText(R.string.verify_title);
        titleText.setTextSize(sizes.font_size);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextColor(Color.WHITE);
        titleText.setId(R.id.tvTitle);
        titleText.setLayoutParams(titleParams);

        //sw
        TextView secureWordText = new TextView(activity);
        secureWordText.setGravity(Gravity.CENTER);
        // Text is read from BFc_Login.rememberPref2 under "secureword", with "" given as the
        // default.
        secureWordText.setText(BFc_Login.rememberPref2.getString("secureword", ""));
        secureWordText.setTextSize(sizes.font_size_big);
        secureWordText.setTypeface(null, Typeface.BOLD_ITALIC);
        // Height is one and a half rows: 135 * 150 = 20250, then / 100 = 202. Multiplying first
        // keeps the half row that integer division would otherwise lose.
        RelativeLayout.LayoutParams secureWordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowUnit * 150 / 100);
        secureWordParams.addRule(RelativeLayout.BELOW, titleText.getId());
        secureWordParams.topMargin = rowUnit / 2;
        secureWordText.setLayoutParams(secureWordParams);
        secureWordText.setId(R.id.tac_title);
        secureWordText.setBackgroundResource(R.drawable.corner_top);

        //hint
        TextView hintText = new TextView(activity);
        hintText.setGravity(Gravity.CENTER);
        hintText.setText(R.string.hint);
        hintText.setTextSize(sizes.font_size_medium);
        hintText.setTextColor(Color.WHITE);
        // This colour is replaced by the drawable set on the next line, so only corner_btm remains
        // as the background.
        hintText.setBackgroundColor(activity.getResources().getColor(R.color.white));
        hintText.setBackgroundResource(R.drawable.corner_btm);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.BELOW, secureWordText.getId());
        hintText.setId(R.id.tvHint);
        hintText.setLayoutParams(hintParams);
        hintText.requestFocus();

        //Check option
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(R.string.check);
        checkBox.setTextColor(Color.WHITE);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Order from top is title, secure word, hint, checkbox, then password; each BELOW rule
        // chains to the view before it.
        checkBoxParams.addRule(RelativeLayout.BELOW, hintText.getId());
        checkBoxParams.topMargin = rowUnit / 2;
        checkBox.setId(R.id.cbCheck);
        checkBox.setLayoutParams(checkBoxParams);

        //PWD
        final EditText passwordText = new EditText(activity);
        passwordText.setBackground(null);
        passwordText.setTextSize(sizes.font_size_medium);
        passwordText.setTextColor(Color.WHITE);
        passwordText.setHint(R.string.passcap_name);
        passwordText.setHintTextColor(0x80ffffff);
        // Masks the entry while allowing any characters; only emptiness is checked on submit.
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowUnit);
        passwordParams.addRule(RelativeLayout.BELOW, checkBox.getId());
        passwordParams.topMargin = rowUnit / 2;
        passwordText.setId(R.id.etTac);
        passwordText.setLayoutParams(passwordParams);

        //line
        View view = new View(activity);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        view.setLayoutParams(lineParams);
        // Only white and the one-pixel RelativeLayout params set after this remain in effect.
        view.setBackgroundColor(Color.parseColor("#000000"));
        view.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams linelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        linelayout.addRule(RelativeLayout.BELOW, passwordText.getId());
        view.setLayoutParams(linelayout);

        //Submit button
        Button submitButton = new Button(activity);
        submitButton.setText(activity.getResources().getString(R.string.submit_name));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundResource(R.drawable.v2_corner2);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        // Anchored below the password field; the one-row top margin keeps it clear of the
        // underline, which is anchored there as well.
        submitParams.addRule(RelativeLayout.BELOW, passwordText.getId());
        submitParams.topMargin = rowUnit;
        submitButton.setLayoutParams(submitParams);
        submitButton.setId(R.id.btnVerify);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordText.getText().toString();

                // Checks run in order: empty password, then the checkbox. A password with an
                // unticked box shows invalidCheck, and only text plus a ticked box calls
                // check_secureword.
                if (password.equals("")) {
                    Toast.makeText(activity, R.string.invalidPassword, Toast.LENGTH_LONG).show();
                } else if (checkBox.isChecked()) {
                    // The user id comes from BFc_Login.rememberPref, a different store from the
                    // rememberPref2 that supplied the secure word.
                    String userid = BFc_Login.rememberPref.getString("userid", "");
                    BFc_CheckSecureWord.check_secureword(userid, password, activity, "login");
                } else {
                    Toast.makeText(activity, R.string.invalidCheck, Toast.LENGTH_LONG).show();
                }
            }
        });

        Button backButton = new Button(activity);
        backButton.setText(R.string.back);
        backButton.setTextSize(sizes.font_size_medium);
        backButton.setTextColor(Color.BLACK);
        // This orange is overwritten by the v2_corner drawable on the next line.
        backButton.setBackgroundColor(0xffe67e22);
        backButton.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        backParams.topMargin = rowUnit / 3;
        backParams.addRule(RelativeLayout.BELOW, submitButton.getId());
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this panel, then ShowInt moves the layout saved by HideInt back up one
                // screen height; HideInt must have run first.
                layout.removeView(innerLayout);
                Bee_Check_SecureWord.ShowInt(activity);
            }
        });


        // Every id read by a BELOW rule is set before that rule is built; moving a setId after its
        // getId would anchor to View.NO_ID.
        relativeLayout2.addView(titleText);
        relativeLayout2.addView(secureWordText);
        relativeLayout2.addView(hintText);
        relativeLayout2.addView(checkBox);
        relativeLayout2.addView(passwordText);
        relativeLayout2.addView(view);
        relativeLayout2.addView(submitButton);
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

        savedLayoutParams = relativeParams;
        currentLayout = relativeLayout;
        relativeParams.topMargin = relativeParams.topMargin + sizes.fixed_screen_height;
        relativeLayout.setLayoutParams(relativeParams);

    }

    /**
     * Subtracts the height HideInt added, taking 2120 back to 200. Each call should pair with one
     * HideInt; a second ShowInt would lift the layout by another screen height.
     */
    public static void ShowInt(Activity activity) {

        savedLayoutParams.topMargin = savedLayoutParams.topMargin - sizes.fixed_screen_height;
        currentLayout.setLayoutParams(savedLayoutParams);

    }

}
