/*
 * Builds the login form (an email field with an underline, a forgotten-password link, and login
 * and sign-up buttons inside a scroll view) and adds it, fully transparent, to the layout passed
 * in. Views and sizes go into static fields, so each call replaces the previous form's references.
 * Login passes only the typed email to BFc_Login.login_event. The other two controls build the
 * reset or sign-up screens on Bee_SelectLanguage.relativeLayout and pass this form's layout and
 * params to their HideInt methods.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Login;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_Login {
    public static String loginType="member";
    public static String merchantType="branch";

    /**
     * Activity and parent layout from the latest login_interface call. The click handlers read
     * activity at click time, not when they were created.
     */
    static Activity activity;
    static RelativeLayout parentLayout;
    public static RelativeLayout relativeLayout;
    public static RelativeLayout.LayoutParams rllyt;

    public static RelativeLayout relativeLayout2;
    public static RelativeLayout.LayoutParams rllyt2;

    public static RelativeLayout loginForm;
    static RelativeLayout.LayoutParams loginFormParams;

    static EditText usernameField;
    static EditText passwordField;
    static Spinner spinner;

    static BFc_Sizes sizes;
    static BFc_Margins margins;
    static int unitSize;
    static int buttonHeight;
    static TextView loginLabel;
    static TextView signupLabel;

    static String username;
    static String password;

    //Selection Page Interface Design
    public static void login_interface(Activity main_activity, RelativeLayout rl) {
        System.gc();

        parentLayout = rl;

        activity = main_activity;

        BFc_AppVersion.getVersion(main_activity);

        BFc_Sizes.activity = main_activity;
        sizes = new BFc_Sizes();
        BFc_Margins.activity = main_activity;
        margins = new BFc_Margins();

        // unitSize is one eighth of the fixed screen width, 135 for a width of 1080, and sets the
        // field height and the gaps between controls.
        unitSize = sizes.fixed_screen_width/8;
        buttonHeight = margins.screen_height/11;

        //첫페지Layout
        relativeLayout = new RelativeLayout(main_activity);
        // The width is computed as width/7*5, with the integer division first: 1080 gives 154*5 =
        // 770, and the 154 left margin centres the form. The top margin leaves room for the logo
        // above it.
        rllyt = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/7*5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllyt.topMargin = margins.logo_spacing*2+margins.logo_height3;
        rllyt.leftMargin = sizes.fixed_screen_width/7;
        relativeLayout.setLayoutParams(rllyt);

        ScrollView scrollView = new ScrollView(main_activity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(rlp);

        //로그인posi Layout
        relativeLayout2 = new RelativeLayout(main_activity);
        rllyt2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout2.setLayoutParams(rllyt2);

        //로그인Layout
        loginForm = new RelativeLayout(main_activity);
        loginFormParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/7*5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginForm.setBackgroundColor(Color.TRANSPARENT);
        loginForm.setLayoutParams(loginFormParams);

        usernameField = new EditText(main_activity);
        usernameField.setTextSize(sizes.font_size_medium);
        usernameField.setTextColor(Color.WHITE);
        usernameField.setBackground(null);
        usernameField.setSingleLine();
        usernameField.setHint(R.string.emailcap_name);
        usernameField.setHintTextColor(0x80FFFFFF);
        // Ids are set before other views' BELOW rules read them through getId. The
        // forgotten-password link sits below the email field, login below the link, and sign-up
        // below login.
        usernameField.setId(R.id.etUsername);
        RelativeLayout.LayoutParams etUsernameProperty = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, unitSize);
        usernameField.setLayoutParams(etUsernameProperty);

        //잊어버린Password파트

        TextView tvForgetPass = new TextView(main_activity);
        RelativeLayout.LayoutParams tvForgetPassProperty = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvForgetPass.setText(R.string.forgot_pass);
        tvForgetPass.setTextColor(Color.WHITE);
        tvForgetPass.setTextSize(sizes.font_size_medium);
        tvForgetPass.setGravity(Gravity.RIGHT);
        tvForgetPass.setId(R.id.btnForgotPassword);
        tvForgetPassProperty.addRule(RelativeLayout.BELOW,usernameField.getId());
        tvForgetPassProperty.topMargin = unitSize/3;
        tvForgetPass.setLayoutParams(tvForgetPassProperty);

        //로그인Button세팅
        Button btnLogin = new Button(main_activity);
        btnLogin.setText(R.string.login);
        btnLogin.setTextSize(sizes.font_size_medium);
        btnLogin.setTextColor(Color.WHITE);
        btnLogin.setBackgroundResource(R.drawable.v2_corner2);
        RelativeLayout.LayoutParams btnLoginParams = new RelativeLayout.LayoutParams(margins.screen_width/10*9, margins.screen_height/16);
        btnLoginParams.addRule(RelativeLayout.BELOW, tvForgetPass.getId());
        btnLoginParams.topMargin = unitSize/3;
        // The login button gets its id here, after its own params are built but before the sign-up
        // button's BELOW rule reads it.
        btnLogin.setId(R.id.login_button);
        btnLogin.setLayoutParams(btnLoginParams);

        //등록Button세팅
        Button btnSignUp = new Button(main_activity);
        btnSignUp.setText(R.string.signup);
        btnSignUp.setTextSize(sizes.font_size_medium);
        btnSignUp.setTextColor(Color.WHITE);
        btnSignUp.setBackgroundResource(R.drawable.v2_corner2);
        RelativeLayout.LayoutParams btnSignUpParams = new RelativeLayout.LayoutParams(margins.screen_width/10*9, margins.screen_height/16);
        btnSignUpParams.addRule(RelativeLayout.BELOW, btnLogin.getId());
        btnSignUpParams.topMargin = unitSize/3;
        btnSignUp.setLayoutParams(btnSignUpParams);

        TextView textField = new TextView(main_activity);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.fixed_screen_width/30);
        textField.setBackgroundColor(main_activity.getResources().getColor(R.color.beeYellow));
        textParams.topMargin = unitSize*2;
        textField.setLayoutParams(textParams);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setCornerRadius(5);
        gd1.setStroke(1, Color.BLACK);

        TextView textField2 = new TextView(main_activity);
        textField2.setBackgroundDrawable(gd1);

        View firstline = new View(activity);
        firstline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        firstline.setBackgroundColor(Color.parseColor("#000000"));
        firstline.setBackgroundColor(Color.WHITE);

        // This 1-pixel line below the email field serves as its underline.
        RelativeLayout.LayoutParams firstlineParams = new RelativeLayout.LayoutParams(margins.screen_width/10*9, 1);
        firstlineParams.addRule(RelativeLayout.BELOW,usernameField.getId());
        firstline.setLayoutParams(firstlineParams);

        //호칭키 이벤트
        btnLogin.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Only an empty string is rejected, so whitespace-only input still reaches
                // BFc_Login.login_event.
                String email = usernameField.getText().toString();

                if (email.equals("")) {
                    Toast.makeText(activity,R.string.invalidEmail, Toast.LENGTH_LONG).show();
                }else {
                    BFc_Login.login_event(email,activity);
                }
            }
        });

        tvForgetPass.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The reset screen is built on Bee_SelectLanguage.relativeLayout rather than on
                // the rl given to login_interface. HideInt then receives this form's params and
                // layout.
                Bee_Reset_Password.ResetPassword(activity, Bee_SelectLanguage.relativeLayout, "");

                Bee_Reset_Password.HideInt(activity, rllyt , relativeLayout);

            }
        });

        btnSignUp.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
              // Sign-up follows the same two steps as the forgotten-password link, using
              // Bee_Signup.
              Bee_Signup.Signup(activity, Bee_SelectLanguage.relativeLayout, "");
                Bee_Signup.HideInt(activity, rllyt , relativeLayout);

            }
        });


        // The add order only affects drawing: the email field is added last and draws over the
        // underline, while the positions come from the BELOW rules.
        loginForm.addView(tvForgetPass);
        loginForm.addView(btnLogin);
        loginForm.addView(btnSignUp);
        loginForm.addView(firstline);
        loginForm.addView(usernameField);

        relativeLayout2.addView(loginForm);

        scrollView.addView(relativeLayout2);
        relativeLayout.addView(scrollView);

        // The form enters its parent invisible, at alpha 0 and Z 0. Nothing in this method makes
        // it visible.
        relativeLayout.setAlpha(0.f);
        relativeLayout.setZ(0.f);
        parentLayout.addView(relativeLayout);

    }
}
