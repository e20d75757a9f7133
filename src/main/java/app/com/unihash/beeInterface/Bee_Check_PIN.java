/*
 * Builds a PIN entry panel over a caller-supplied RelativeLayout, and keeps static state for
 * pushing a layout off screen and bringing it back. CheckPin places a scrollable column inside a
 * panel sized from BFc_Sizes and BFc_Margins, then slides it in. The column holds a title, a
 * masked PIN field, an underline, a verify button and a back button. Verify accepts only exactly
 * six digits, then hands them to BFc_CheckPin with the stored user id, username and password.
 * HideInt saves a layout and its params and moves it down one screen height; ShowInt undoes that
 * and depends on HideInt having run first. The back button removes the panel and calls
 * Bee_Check_SecureWord.ShowInt, not this class's ShowInt.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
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
import app.com.unihash.v2_function.BFc_CheckPin;
import app.com.unihash.v2_function.BFc_CheckSecureWord;
import app.com.unihash.v2_function.BFc_Login;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows checkPIN interface
 */
public class Bee_Check_PIN {
    /**
     * Layout moved by HideInt and restored by ShowInt; it is null until HideInt has run, so
     * ShowInt fails before then.
     */
    public static RelativeLayout currentLayout;
    /**
     * This is the very params object passed to HideInt, so ShowInt's change to topMargin also
     * changes the caller's params.
     */
    public static RelativeLayout.LayoutParams lyt;
    /**
     * Assigned only in HideInt; CheckPin works with a local of the same name, so ShowInt uses the
     * instance HideInt stored.
     */
    static BFc_Sizes sizes;
    static BFc_Margins margins;
    /**
     * Column holding the panel's widgets; each CheckPin call replaces it, so it always points at
     * the latest panel.
     */
    public static RelativeLayout relativeLayout2;
    public static RelativeLayout.LayoutParams rllyt2;


    /**
     * Builds the panel and attaches it to layout, where it stays until the back button removes it;
     * calling this twice adds two panels.
     */
    public static void CheckPin(final Activity activity, final RelativeLayout layout, String source) {

        // The static activity is assigned before each constructor call; keep that order when
        // moving these lines.
        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();

        BFc_Margins.activity = activity;
        margins = new BFc_Margins();

        // One row is an eighth of the fixed screen width with integer division, e.g. 1080 gives
        // 135; field height and spacing below are based on it.
        int rowUnit = sizes.fixed_screen_width / 8;

        //set display
        final RelativeLayout innerLayout;

        innerLayout = new RelativeLayout(activity);
        // Integer division runs before the multiply: 1080 / 7 = 154, times 5 = 770 wide, with a
        // left margin of 154 and 156 left over on the right.
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams((sizes.fixed_screen_width / 7) * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        innerParams.leftMargin = sizes.fixed_screen_width / 7;
        // Top edge sits below the logo area: logo height plus two logo spacings.
        innerParams.topMargin = margins.logo_height3 + (margins.logo_spacing * 2);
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
        titleText.setText(R.string.pin_title);
        titleText.setTextSize(sizes.font_size);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextColor(Color.WHITE);
        titleText.setId(R.id.tvTitle);
        titleText.setLayoutParams(titleParams);

        //pin
        final EditText pin = new EditText(activity);
        pin.setBackground(null);
        pin.setTextSize(sizes.font_size_medium);
        pin.setTextColor(Color.WHITE);
        pin.setHint(R.string.pincap_name);
        pin.setHintTextColor(0x80ffffff);
        // Masks the entry but still allows any characters; the digits-only rule is enforced on
        // click.
        pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams pinlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowUnit);
        // Each setId runs before the getId that a later BELOW rule reads; moving a setId after its
        // use would anchor the view to View.NO_ID.
        pinlayout.addRule(RelativeLayout.BELOW, titleText.getId());
        pinlayout.topMargin = rowUnit / 2;
        pin.setId(R.id.etTac);
        pin.setLayoutParams(pinlayout);

        //line
        View view = new View(activity);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        view.setLayoutParams(lineParams);
        // Only the later white colour and the one-pixel RelativeLayout params set below remain in
        // effect.
        view.setBackgroundColor(Color.parseColor("#000000"));
        view.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams linelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        linelayout.addRule(RelativeLayout.BELOW, pin.getId());
        view.setLayoutParams(linelayout);

        //verify
        Button verify = new Button(activity);
        verify.setText(activity.getResources().getString(R.string.verify));
        verify.setTextColor(Color.WHITE);
        verify.setBackgroundResource(R.drawable.v2_corner2);
        RelativeLayout.LayoutParams verifylayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        // Anchored below the PIN field, not the line; the one-row top margin keeps it clear of the
        // line, which is anchored there too.
        verifylayout.addRule(RelativeLayout.BELOW, pin.getId());
        verifylayout.topMargin = rowUnit;
        verify.setLayoutParams(verifylayout);
        verify.setId(R.id.btnVerify);
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pinValid = "";
                String pinText = pin.getText().toString();
                // matches() needs the whole text to be digits, so "12a456" fails; empty text fails
                // too, but that case is caught first below.
                Pattern pinType = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher matchPin = pinType.matcher(pinText);

                if (matchPin.matches()) {
                    pinValid = "true";
                } else {
                    pinValid = "false";
                }

                // The empty check comes first so blank input gets its own message; next, "12345"
                // passes the digit test but fails the length of 6, while "123456" goes on to
                // BFc_CheckPin.
                if (pinText.equals("")) {
                    Toast.makeText(activity, R.string.invalidPin, Toast.LENGTH_LONG).show();
                } else if (pinValid.equals("false") || pinText.length() != 6) {
                    Toast.makeText(activity, R.string.invalidPINFormat, Toast.LENGTH_LONG).show();
                } else {

                    // Reached only after both checks pass; what happens with the result is up to
                    // BFc_CheckPin.
                    BFc_CheckPin.check_pin(BFc_Login.rememberPref.getString("userid", ""), BFc_Login.rememberPref.getString("username", ""), BFc_CheckSecureWord.rememberPref2.getString("password", ""), pinText, "", activity, "login");

                }
            }
        });

        //for back button
        Button backButton = new Button(activity);
        backButton.setText(R.string.backcapname);
        backButton.setTextSize(sizes.font_size_medium);
        backButton.setTextColor(Color.BLACK);
        backButton.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        backParams.topMargin = rowUnit / 3;
        backParams.addRule(RelativeLayout.BELOW, verify.getId());
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only this panel; Bee_Check_SecureWord.ShowInt then moves back the layout
                // that class hid, which needs its HideInt to have run first.
                layout.removeView(innerLayout);
                Bee_Check_SecureWord.ShowInt(activity);
            }
        });


        relativeLayout2.addView(titleText);
        relativeLayout2.addView(pin);
        relativeLayout2.addView(view);
        relativeLayout2.addView(verify);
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

        // Stores the params and layout for ShowInt, then adds one fixed screen height to
        // topMargin, e.g. 200 + 1920 = 2120. A second call without ShowInt in between adds the
        // height again.
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();

        lyt = relativeParams;
        currentLayout = relativeLayout;
        lyt.topMargin = lyt.topMargin + sizes.fixed_screen_height;
        relativeLayout.setLayoutParams(lyt);
    }

    /**
     * Subtracts the height HideInt added, taking 2120 back to 200. It reads lyt, currentLayout and
     * sizes, all of which HideInt sets.
     */
    public static void ShowInt(Activity activity) {

        lyt.topMargin = lyt.topMargin - sizes.fixed_screen_height;
        currentLayout.setLayoutParams(lyt);

    }

}
