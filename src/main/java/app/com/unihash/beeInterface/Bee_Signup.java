/*
 * Builds a sign-up form entirely in code and lays it over a caller-supplied parent layout, with a
 * pair of helpers that push another layout down by one fixed_screen_height and pull it back.
 * HideInt stores the layout, its params and a BFc_Sizes in the static fields, and ShowInt later
 * reads those same fields to undo the offset. So HideInt has to run before ShowInt, or ShowInt
 * throws a NullPointerException. Signup builds the window as a scroll view holding a
 * RelativeLayout whose rows are chained with BELOW rules. Its Back button removes the window and
 * calls ShowInt, while Request TAC and Sign Up check the typed fields before handing them to
 * BFc_RequestTac or BFc_SignUp.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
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
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_RequestTac;
import app.com.unihash.v2_function.BFc_SignUp;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bee_Signup {
    /**
     * These statics are shared by every call. Each Signup call replaces signupWindow, and Back
     * removes whichever window the field holds at that moment.
     */
    static RelativeLayout parentLayout;
    /**
     * The caller's own params object, kept by HideInt and changed in place by both HideInt and
     * ShowInt, so the caller sees each margin change.
     */
    static RelativeLayout.LayoutParams windowParams;
    static RelativeLayout signupWindow;
    static RelativeLayout.LayoutParams signupWindowParams;
    static RelativeLayout signupContent;
    static RelativeLayout.LayoutParams contentParams;

    /**
     * Built once in HideInt and reused by ShowInt, so ShowInt subtracts the same
     * fixed_screen_height that HideInt added rather than a freshly built value.
     */
    static BFc_Sizes screenSizes;
    /**
     * Replaced on every Signup call, and read only while that call builds its rows.
     */
    static BFc_Margins margins;

    /**
     * Adds fixed_screen_height to topMargin and reapplies the params. For example, a margin of 0
     * with a height of 1920 becomes 1920. The shift stacks: calling it twice gives 3840, and a
     * single ShowInt then leaves 1920. BFc_Sizes.activity is set before new BFc_Sizes() is built,
     * the same order Signup keeps.
     */
    public static void HideInt(Activity activity, RelativeLayout.LayoutParams windowParams,RelativeLayout parentlayout){
        BFc_Sizes.activity = activity;
        screenSizes = new BFc_Sizes();
        Bee_Signup.windowParams = windowParams;
        Bee_Signup.parentLayout = parentlayout;
        windowParams.topMargin = windowParams.topMargin+screenSizes.fixed_screen_height;
        parentlayout.setLayoutParams(windowParams);
    }

    public static void ShowInt(Activity activity){
        // Reverses one HideInt shift, using only the fields HideInt stored.
        windowParams.topMargin = windowParams.topMargin-screenSizes.fixed_screen_height;
        parentLayout.setLayoutParams(windowParams);
    }

    /**
     * Each call builds a complete new window and adds it to parent. Calling it twice without Back
     * leaves both windows attached, while the static field points only at the newer one.
     */
    public static void Signup(final Activity activity, final RelativeLayout parent, String signup_source){
        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();
        BFc_Margins.activity = activity;
        margins = new BFc_Margins();

        // One eighth of fixed_screen_width. It sets each input row's height and the base for the
        // gaps. A width of 1080 gives rows 135 high and topMargin 135/5 = 27.
        int correction = sizes.fixed_screen_width/8;


        signupWindow = new RelativeLayout(activity);
        // The integer division happens before the multiply: 1080/7 = 154, times 5 gives 770 wide.
        // The left margin of 154 leaves 156 on the right.
        signupWindowParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/7*5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The window starts below the logo area, at twice logo_spacing plus logo_height3.
        signupWindowParams.topMargin = margins.logo_spacing*2+margins.logo_height3;
        signupWindowParams.leftMargin = sizes.fixed_screen_width/7;
        signupWindow.setId(R.id.signup_window);
        signupWindow.setLayoutParams(signupWindowParams);

        //CreateScrollView Container

        ScrollView signup_container = new ScrollView(activity);
        // The window's height is WRAP_CONTENT, so the ScrollView lets the form scroll when its
        // content is taller than the space it gets.
        signup_container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        //Create content layout
        signupContent = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        signupContent.setLayoutParams(contentParams);

         //title
        TextView tvTitle = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setText(R.string.signup_title);
        tvTitle.setTextSize(sizes.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.WHITE);
        // The title's id anchors the username row. Every row takes its position from the row above
        // through a BELOW rule, so each setId must run before the next addRule reads getId().
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(params);

        //Username
        final EditText username = new EditText(activity);
        username.setTextSize(sizes.font_size_medium);
        username.setTextColor(Color.WHITE);
        username.setBackground(null);
        username.setSingleLine();
        username.setHint(R.string.emailcap_name);
        // ARGB white at half alpha, so hints show dimmer than typed text.
        username.setHintTextColor(0x80ffffff);
        username.setId(R.id.etUsername);
        RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, correction);
        usernameParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
        usernameParams.topMargin = correction/5;
        username.setLayoutParams(usernameParams);

        //Password
        final EditText password = new EditText(activity);
        password.setBackground(null);
        password.setTextSize(sizes.font_size_medium);
        password.setTextColor(Color.WHITE);
        password.setHint(R.string.passcap_name1);
        password.setHintTextColor(0x80ffffff);
        // Masks the typed password.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setId(R.id.etPassword);
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, correction);
        passwordParams.addRule(RelativeLayout.BELOW, username.getId());
        passwordParams.topMargin = correction/5;
        password.setLayoutParams(passwordParams);

        //Pin
        final EditText pin = new EditText(activity);
        pin.setBackground(null);
        pin.setTextSize(sizes.font_size_medium);
        pin.setTextColor(Color.WHITE);
        pin.setHint(R.string.pincap_name);
        pin.setHintTextColor(0x80ffffff);
        pin.setId(R.id.etPin);
        // The PIN uses the text-password variation, not a numeric type, so letters can be typed.
        // The Sign Up handler rejects them.
        pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams pinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, correction);
        pinParams.addRule(RelativeLayout.BELOW, password.getId());
        pinParams.topMargin = correction/5;
        pin.setLayoutParams(pinParams);

        //Secure Word
        final EditText secureword = new EditText(activity);
        secureword.setBackground(null);
        secureword.setTextSize(sizes.font_size_medium);
        secureword.setTextColor(Color.WHITE);
        secureword.setHint(R.string.securewordcap_name1);
        secureword.setHintTextColor(0x80ffffff);
        secureword.setId(R.id.etSecureWord);
        RelativeLayout.LayoutParams securewordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, correction);
        securewordParams.addRule(RelativeLayout.BELOW, pin.getId());
        securewordParams.topMargin = correction/5;
        secureword.setLayoutParams(securewordParams);

        //TAC
        final EditText tac = new EditText(activity);
        tac.setBackground(null);
        tac.setTextSize(sizes.font_size_medium);
        tac.setTextColor(Color.WHITE);
        tac.setInputType(InputType.TYPE_CLASS_NUMBER);
        tac.setHint(R.string.taccap_name);
        tac.setHintTextColor(0x80ffffff);
        tac.setId(R.id.etTAC);
        // Takes half of screen_width, not fixed_screen_width. The Request TAC button shares this
        // row.
        RelativeLayout.LayoutParams tacParams = new RelativeLayout.LayoutParams(sizes.screen_width/2, correction);
        tacParams.addRule(RelativeLayout.BELOW,secureword.getId());
        tacParams.topMargin = correction/5;
        tac.setLayoutParams(tacParams);

        //Request TAC button
        final Button requesttac = new Button(activity);
        requesttac.setText(R.string.requesttaccap_name);
        requesttac.setTextSize(sizes.font_size_medium);
        requesttac.setTextColor(Color.WHITE);
        requesttac.setBackgroundResource(R.drawable.v2_corner2);
        // Sits on the same row as tac, since both are BELOW secureword, and its leftMargin equals
        // tac's width. It is 80% of a row high (135*80/100 = 108), and its topMargin of 135/4 = 33
        // against tac's 27 moves it down a little.
        RelativeLayout.LayoutParams requesttacParams = new RelativeLayout.LayoutParams(sizes.screen_width/2, correction*80/100);
        requesttacParams.addRule(RelativeLayout.BELOW,secureword.getId());
        requesttacParams.leftMargin = sizes.screen_width/2;
        requesttacParams.topMargin = correction/4;
        requesttac.setLayoutParams(requesttacParams);


        //Checkbox
        final CheckBox cbcheck = new CheckBox(activity);
        cbcheck.setText(R.string.check2);
        cbcheck.setTextColor(Color.WHITE);
        cbcheck.setLinksClickable(true);
        cbcheck.setGravity(Gravity.CENTER);
        cbcheck.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams cbcheckParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to tac, because requesttac never gets an id it could be placed below.
        cbcheckParams.addRule(RelativeLayout.BELOW, tac.getId());
        cbcheckParams.topMargin = correction/2;
        cbcheck.setId(R.id.cbCheck);
        // Lets any links in the check2 text respond to taps instead of only toggling the box.
        cbcheck.setMovementMethod(LinkMovementMethod.getInstance());
        cbcheck.setLayoutParams(cbcheckParams);

        //Sign Up
        final Button signup = new Button(activity);
        signup.setText(R.string.signup);
        signup.setTextSize(sizes.font_size_medium);
        signup.setTextColor(Color.WHITE);
        signup.setBackgroundResource(R.drawable.v2_corner2);
        signup.setId(R.id.btnSignUp);
        // The height comes from margins.screen_height/16, not from correction, so the action
        // buttons scale with screen height while the input rows scale with width.
        RelativeLayout.LayoutParams signupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16);
        signupParams.topMargin = correction/2;
        signupParams.addRule(RelativeLayout.BELOW,cbcheck.getId());
        signup.setLayoutParams(signupParams);

        //Back
        final Button back = new Button(activity);
        back.setText(R.string.backcapname);
        back.setTextSize(sizes.font_size_medium);
        back.setTextColor(Color.BLACK);
        back.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16);
        backParams.topMargin = correction/3;
        backParams.addRule(RelativeLayout.BELOW, signup.getId());
        back.setLayoutParams(backParams);

        //Divider line
        View line1 = new View(activity);
        // These LinearLayout params and the black colour are both overwritten a few lines later.
        // Only the one-pixel RelativeLayout params and the white background take effect.
        line1.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line1.setBackgroundColor(Color.parseColor("#000000"));
        line1.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams line1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // Each divider starts at the bottom edge of its field, inside the gap left by the next
        // row's topMargin. The five lines sit under username, password, secureword, tac and pin.
        line1Params.addRule(RelativeLayout.BELOW,username.getId());
        line1.setLayoutParams(line1Params);

        //Divider line
        View line2 = new View(activity);
        line2.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line2.setBackgroundColor(Color.parseColor("#000000"));
        line2.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams line2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        line2Params.addRule(RelativeLayout.BELOW,password.getId());
        line2.setLayoutParams(line2Params);

        //Divider line
        View line3 = new View(activity);
        line3.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line3.setBackgroundColor(Color.parseColor("#000000"));
        line3.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams line3Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        line3Params.addRule(RelativeLayout.BELOW,secureword.getId());
        line3.setLayoutParams(line3Params);

        //Divider line
        View line4 = new View(activity);
        line4.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line4.setBackgroundColor(Color.parseColor("#000000"));
        line4.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams line4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        line4Params.addRule(RelativeLayout.BELOW,tac.getId());
        line4.setLayoutParams(line4Params);

        //Divider line
        View line5 = new View(activity);
        line5.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line5.setBackgroundColor(Color.parseColor("#000000"));
        line5.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams line5Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        line5Params.addRule(RelativeLayout.BELOW,pin.getId());
        line5.setLayoutParams(line5Params);



        //onclick behaviour

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes whatever signupWindow holds now, then undoes the HideInt offset. This
                // depends on HideInt having run earlier.
                parent.removeView(signupWindow);
                ShowInt(activity);
            }
        });

        requesttac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = username.getText().toString();
                // Only emptiness is checked before the request. The address format is not
                // validated here, and the fixed tag "signup_member" goes with it.
                if(email.equals("")) {
                    Toast toast = Toast.makeText(activity,R.string.invalidEmail, Toast.LENGTH_LONG);
                    toast.show();
                }
                else {
                    BFc_RequestTac.request_tac(email,activity,"signup_member");
                }
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailadd = username.getText().toString();
                String walletpass = password.getText().toString();
                String pinnumber = pin.getText().toString();
                String secureword1 = secureword.getText().toString();
                String tacnumber = tac.getText().toString();
                // The flags are the strings "true" and "false", tested later with equals.
                String tacIsDigits = "false";
                String pinIsDigits = "false";

                // matches() needs the whole string to be digits, and "+" needs at least one. For
                // example, "0042" passes and "12a4" fails. CASE_INSENSITIVE has no effect on
                // digits.
                Pattern pattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(tacnumber);
                if (matcher.matches()) {
                    tacIsDigits = "true";
                }


                pattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(pinnumber);
                if (matcher.matches()) {
                    pinIsDigits = "true";
                }

                // Only the first failing check shows a toast, in this order: empty fields, TAC
                // format, PIN format, PIN length, then the checkbox. A bad TAC together with a bad
                // PIN reports only the TAC.
                if(emailadd.equals("")) {
                    Toast toast = Toast.makeText(activity, R.string.invalidEmail, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(walletpass.equals("")) {
                    Toast toast = Toast.makeText(activity,R.string.invalidPassword, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(pinnumber.equals("")){
                    Toast toast = Toast.makeText(activity,R.string.invalidPin, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(secureword1.equals("")){
                    Toast toast = Toast.makeText(activity,R.string.invalidSecure, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(tacnumber.equals("")){
                    Toast toast = Toast.makeText(activity,R.string.invalidTac, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(tacIsDigits.equals("false")){
                    Toast toast = Toast.makeText(activity,R.string.invalidTACFormat, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(pinIsDigits.equals("false")){
                    Toast toast = Toast.makeText(activity,R.string.invalidPINFormat, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(pinnumber.length()!=6){
                    Toast toast = Toast.makeText(activity,R.string.invalidPINFormat, Toast.LENGTH_LONG);
                    toast.show();
                }
                else if(!cbcheck.isChecked()){
                    Toast toast = Toast.makeText(activity,R.string.invalidCheck, Toast.LENGTH_LONG);
                    toast.show();
                }
                else
                {
                    // Reached only when all five fields are non-empty, the TAC is all digits, the
                    // PIN is exactly six digits and the agreement is ticked.
                    BFc_SignUp.signup(emailadd,walletpass,pinnumber,secureword1,tacnumber,activity);
                }
            }

        });





        //Assemble the view hierarchy and show it
        signupContent.addView(tvTitle);
        // Children added later are drawn above earlier ones, so the dividers draw over the fields
        // and the two action buttons come last.
        signupContent.addView(username);
        signupContent.addView(password);
        signupContent.addView(pin);
        signupContent.addView(secureword);
        signupContent.addView(tac);
        signupContent.addView(requesttac);
        signupContent.addView(cbcheck);
        signupContent.addView(line1);
        signupContent.addView(line2);
        signupContent.addView(line3);
        signupContent.addView(line4);
        signupContent.addView(line5);
        signupContent.addView(signup);
        signupContent.addView(back);
        // A ScrollView accepts only one direct child, which is why all rows go into signupContent
        // first.
        signup_container.addView(signupContent);
        signupWindow.addView(signup_container);
        Animation slideIn = AnimationUtils.loadAnimation(activity,R.anim.push_left_in);
        signupWindow.startAnimation(slideIn);
        // The raised elevation draws the window above the parent's children that have a lower Z.
        signupWindow.setZ(5);
        parent.addView(signupWindow);

    }

}
