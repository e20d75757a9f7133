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
     * This is the caller's own params object, edited in place by both HideInt and ShowInt. It
     * stays null until HideInt runs, so ShowInt must follow HideInt.
     */
    static RelativeLayout.LayoutParams savedLayoutParams;
    static RelativeLayout currentLayout;
    /**
     * Set by HideInt and reused by ShowInt. CheckSecureWord only creates a local instance.
     */
    static BFc_Sizes sizes;
    static BFc_Margins margins;
    public static RelativeLayout relativeLayout2;
    public static RelativeLayout.LayoutParams rllyt2;



    /**
     * Builds the secure word panel: it shows the stored secure word, asks the user to tick the
     * check box and takes the password.
     */
    public static void CheckSecureWord(final Activity activity, final RelativeLayout layout, String source) {

        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();

        BFc_Margins.activity = activity;
        margins = new BFc_Margins();

        // One row unit is an eighth of the screen width, 135 px at 1080 wide.
        int eachui = sizes.fixed_screen_width / 8;

        //set display
        final RelativeLayout innerLayout;
        innerLayout = new RelativeLayout(activity);
        // Five sevenths wide with a one seventh left margin, the same placement as the PIN panel.
        RelativeLayout.LayoutParams lplayout1lyn1 = new RelativeLayout.LayoutParams((sizes.fixed_screen_width / 7) * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lplayout1lyn1.leftMargin = sizes.fixed_screen_width / 7;
        lplayout1lyn1.topMargin = margins.logo_height3 + (margins.logo_spacing * 2);
        innerLayout.setId(R.id.check_secure_window);
        innerLayout.setLayoutParams(lplayout1lyn1);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams lplayout11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(lplayout11);

        relativeLayout2 = new RelativeLayout(activity);
        rllyt2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        relativeLayout2.setLayoutParams(rllyt2);

        //Title
        TextView titleText = new TextView(activity);
        RelativeLayout.LayoutParams titleText1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText.setText(R.string.verify_title);
        titleText.setTextSize(sizes.font_size);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextColor(Color.WHITE);
        titleText.setId(R.id.tvTitle);
        titleText.setLayoutParams(titleText1);

        //sw
        TextView SW = new TextView(activity);
        SW.setGravity(Gravity.CENTER);
        // Shows the secure word saved under "secureword" in BFc_Login.rememberPref2, or blank text
        // when none is stored.
        SW.setText(BFc_Login.rememberPref2.getString("secureword", ""));
        SW.setTextSize(sizes.font_size_big);
        SW.setTypeface(null, Typeface.BOLD_ITALIC);
        // One and a half rows, multiplied before dividing: 135 * 150 / 100 = 202 px. Dividing
        // first would give 135 * 1 = 135.
        RelativeLayout.LayoutParams sw1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, eachui * 150 / 100);
        sw1.addRule(RelativeLayout.BELOW, titleText.getId());
        sw1.topMargin = eachui / 2;
        SW.setLayoutParams(sw1);
        SW.setId(R.id.tac_title);
        SW.setBackgroundResource(R.drawable.corner_top);

        //hint
        TextView hintop = new TextView(activity);
        hintop.setGravity(Gravity.CENTER);
        hintop.setText(R.string.hint);
        hintop.setTextSize(sizes.font_size_medium);
        hintop.setTextColor(Color.WHITE);
        hintop.setBackgroundColor(activity.getResources().getColor(R.color.white));
        hintop.setBackgroundResource(R.drawable.corner_btm);
        RelativeLayout.LayoutParams hintopno = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint hangs directly below the secure word with no gap.
        hintopno.addRule(RelativeLayout.BELOW, SW.getId());
        hintop.setId(R.id.tvHint);
        hintop.setLayoutParams(hintopno);
        hintop.requestFocus();

        //Check option
        final CheckBox checkbokOp1lyn = new CheckBox(activity);
        checkbokOp1lyn.setText(R.string.check);
        checkbokOp1lyn.setTextColor(Color.WHITE);
        checkbokOp1lyn.setGravity(Gravity.CENTER);
        checkbokOp1lyn.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        RelativeLayout.LayoutParams checkboxop1lyn1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each view is placed BELOW the one before it: title, secure word, hint, check box,
        // password, line, submit, back. Every id is set before the next view calls getId().
        checkboxop1lyn1.addRule(RelativeLayout.BELOW, hintop.getId());
        checkboxop1lyn1.topMargin = eachui / 2;
        checkbokOp1lyn.setId(R.id.cbCheck);
        checkbokOp1lyn.setLayoutParams(checkboxop1lyn1);

        //PWD
        final EditText imeitext = new EditText(activity);
        imeitext.setBackground(null);
        imeitext.setTextSize(sizes.font_size_medium);
        imeitext.setTextColor(Color.WHITE);
        imeitext.setHint(R.string.passcap_name);
        imeitext.setHintTextColor(0x80ffffff);
        imeitext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams editimeilayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, eachui);
        editimeilayout.addRule(RelativeLayout.BELOW, checkbokOp1lyn.getId());
        editimeilayout.topMargin = eachui / 2;
        // The etTac and btnVerify ids are shared with the PIN and TAC screens. BELOW rules look
        // only among children of relativeLayout2, so the shared ids do not collide in this layout.
        imeitext.setId(R.id.etTac);
        imeitext.setLayoutParams(editimeilayout);

        //line
        View view = new View(activity);
        LinearLayout.LayoutParams lineup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        view.setLayoutParams(lineup);
        view.setBackgroundColor(Color.parseColor("#000000"));
        view.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams linelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        linelayout.addRule(RelativeLayout.BELOW, imeitext.getId());
        view.setLayoutParams(linelayout);

        //Submit button
        Button Submitbtnop = new Button(activity);
        Submitbtnop.setText(activity.getResources().getString(R.string.submit_name));
        Submitbtnop.setTextColor(Color.WHITE);
        Submitbtnop.setBackgroundResource(R.drawable.v2_corner2);
        RelativeLayout.LayoutParams btnop1lyl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        // Anchored to the password field, below the 1 px line, with a full row of space.
        btnop1lyl1.addRule(RelativeLayout.BELOW, imeitext.getId());
        btnop1lyl1.topMargin = eachui;
        Submitbtnop.setLayoutParams(btnop1lyl1);
        Submitbtnop.setId(R.id.btnVerify);
        Submitbtnop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imeino = imeitext.getText().toString();

                // Checks run in order: empty password first, then the check box. Any non-empty
                // text is accepted as the password.
                if (imeino.equals("")) {
                    Toast.makeText(activity, R.string.invalidPassword, Toast.LENGTH_LONG).show();
                } else if (checkbokOp1lyn.isChecked()) {
                    // Defaults to an empty string when "userid" is missing from
                    // BFc_Login.rememberPref.
                    String userid = BFc_Login.rememberPref.getString("userid", "");
                    BFc_CheckSecureWord.check_secureword(userid, imeino, activity, "login");
                } else {
                    Toast.makeText(activity, R.string.invalidCheck, Toast.LENGTH_LONG).show();
                }
            }
        });

        Button btnbackop1lyn = new Button(activity);
        btnbackop1lyn.setText(R.string.back);
        btnbackop1lyn.setTextSize(sizes.font_size_medium);
        btnbackop1lyn.setTextColor(Color.BLACK);
        btnbackop1lyn.setBackgroundColor(0xffe67e22);
        btnbackop1lyn.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams btnbackop1lyl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        btnbackop1lyl1.topMargin = eachui / 3;
        btnbackop1lyl1.addRule(RelativeLayout.BELOW, Submitbtnop.getId());
        btnbackop1lyn.setLayoutParams(btnbackop1lyl1);
        btnbackop1lyn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this panel and restores the layout that was passed to this class's
                // HideInt.
                layout.removeView(innerLayout);
                Bee_Check_SecureWord.ShowInt(activity);
            }
        });


        relativeLayout2.addView(titleText);
        relativeLayout2.addView(SW);
        relativeLayout2.addView(hintop);
        relativeLayout2.addView(checkbokOp1lyn);
        relativeLayout2.addView(imeitext);
        relativeLayout2.addView(view);
        relativeLayout2.addView(Submitbtnop);
        relativeLayout2.addView(btnbackop1lyn);

        scrollView.addView(relativeLayout2);
        innerLayout.addView(scrollView);
        // The animation is set before the panel is attached and plays once it is first drawn.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_left_in);
        innerLayout.startAnimation(animation);

        // Elevation 5 draws the panel above siblings with a lower Z.
        innerLayout.setZ(5);
        layout.addView(innerLayout);

    }
    /*
   ##############################################################
   # All interface operation will be with the following methods #
   ##############################################################
    */

    public static void HideInt(Activity activity, RelativeLayout.LayoutParams relativeParams, RelativeLayout relativeLayout) {

        // Shifts the layout one full screen height down, e.g. a top margin of 300 becomes 2220 on
        // a 1920 px tall screen. It also stores the layout and params for ShowInt.
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();

        savedLayoutParams = relativeParams;
        currentLayout = relativeLayout;
        relativeParams.topMargin = relativeParams.topMargin + sizes.fixed_screen_height;
        relativeLayout.setLayoutParams(relativeParams);

    }

    public static void ShowInt(Activity activity) {

        // Subtracts the height HideInt added, using the sizes from that call, so a HideInt must
        // come before each ShowInt.
        savedLayoutParams.topMargin = savedLayoutParams.topMargin - sizes.fixed_screen_height;
        currentLayout.setLayoutParams(savedLayoutParams);

    }

}
