/*
 * Builds a backup-export screen entirely in code on the given activity and handles creating,
 * copying and emailing the backup text. selection_interface stores the activity and the key
 * widgets in static fields, builds the view tree, wires the click listeners and sets it as the
 * content view. The Generate button checks the password and PIN fields in a fixed order and, when
 * all checks pass, hands the account's addresses as JSON to BFc_Encrypt_Addr.encrypt. show_results
 * puts a backup string into the result text and reveals the email button. It reads the static
 * fields, so it needs selection_interface to have run first on the same activity.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_CheckString;
import app.com.unihash.v2_function.BFc_Encrypt_Addr;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bee_Export {

    public static String back_page = "home";

    /**
     * Static so that the click listeners and show_results can reach these widgets after
     * selection_interface returns; each call to selection_interface replaces them with new
     * instances.
     */
    public static EditText etPassword;
    public static RelativeLayout relativeLayout;
    public static Button btnEmail;
    public static TextView tvBackup2;

    public static BFc_Sizes s;
    static RelativeLayout.LayoutParams contentParams;
    static RelativeLayout contentLayout;
    /**
     * Every widget and system service in this class is created from this activity, and
     * show_results uses it for its toast.
     */
    static Activity hostActivity;

    /**
     * Builds the screen top-down: logo and version on the outer layout, then a scroll view holding
     * a RelativeLayout whose children are chained with BELOW rules. It ends with setContentView,
     * so nothing is visible until the whole tree is built.
     */
    public static void selection_interface(Activity activity) {

        System.gc(); //Clear Memory
        // Window features must be requested before any content is set, so this runs first;
        // requesting them after setContentView makes Android throw.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, activity);
        BFc_AppVersion.getVersion(activity);

        /******************** Init Sizes & Margins Classes **************************/
        BFc_Sizes.activity = activity;
        s = new BFc_Sizes();
        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins(); //Initialize the Margins
        hostActivity = activity;

        /******************************* Login & Session Started **********************************/
        SessionController session = new SessionController(activity); //Session Controller
        String[] login = session.getLogin(); //Login Data array

        /******************************* All Layouts & Params *****************************************/
        RelativeLayout.LayoutParams relativeLayout_params = null;
        relativeLayout = new RelativeLayout(activity);
        relativeLayout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The outer layout fills the screen and carries the app-wide background image chosen in
        // GlobalVars.
        relativeLayout.setBackground(hostActivity.getResources().getDrawable(GlobalVars.background_image));
        
        /********************************** Background Layout **********************/
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(0);
        background.setStroke(1, hostActivity.getResources().getColor(R.color.grey));


        /***************************** IMAGE VIEW: Regular Logo *******************************************/
        ImageView imgLogoRegular = new ImageView(activity);
        imgLogoRegular.setBackgroundResource(R.drawable.logo3);
        // Logo size and position come from the margins helper; the scroll view's top margin below
        // is derived from the same values so content starts under the logo.
        RelativeLayout.LayoutParams imgLogoRegular_params = new RelativeLayout.LayoutParams(margins.logo_width_s2, margins.logo_height_s2);
        imgLogoRegular_params.topMargin = margins.logo_spacing_s;
        imgLogoRegular_params.leftMargin = margins.logo_margin_left_s;
        imgLogoRegular.setLayoutParams(imgLogoRegular_params);


        /******************************* TEXT VIEW: Version ***************************************/
        String text_version_name = "v" + GlobalVars.cur_version;
        TextView tvVersion = new TextView(hostActivity);
        tvVersion.setTextSize(s.font_size);
        tvVersion.setGravity(Gravity.RIGHT);
        tvVersion.setTextColor(hostActivity.getResources().getColor(R.color.white));
        // The version label is as wide as the screen minus a thirtieth and a tenth of the screen
        // tall. On a 1080x1920 screen it is 1044 wide and 192 tall, so right gravity leaves a
        // 36-pixel gap on the right.
        RelativeLayout.LayoutParams tvVersion_params = new RelativeLayout.LayoutParams((s.fixed_screen_width - s.fixed_screen_width / 30), s.fixed_screen_height / 10);
        // Pushes the label into the bottom tenth of the screen: 1920 - 192 = 1728 on a
        // 1920-pixel-tall screen.
        tvVersion_params.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        tvVersion.setText(text_version_name);
        tvVersion.setLayoutParams(tvVersion_params);


        /************************** SCROLL VIEW of the Back Content *******************************/
        ScrollView scrollView = new ScrollView(hostActivity);
        // 80% width with a 10% left margin centres the content horizontally; on a 1080-wide screen
        // that is 864 wide starting at 108.
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Two logo spacings plus the logo height leave one spacing above the logo and one between
        // the logo and the content.
        scrollViewParams.topMargin = margins.logo_spacing_s * 2 + margins.logo_height_s2;
        scrollViewParams.leftMargin = s.fixed_screen_width * 10 / 100;
        scrollView.setLayoutParams(scrollViewParams);



        /***************************** RELATIVE LAYOUT of the Back Content ********************************/
        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        // One unit for input heights and vertical gaps, an eighth of screen width; 1080 gives 135,
        // so gaps of fieldHeight / 5, / 3 and / 2 are 27, 45 and 67 pixels.
        int fieldHeight = s.fixed_screen_width / 8;


        /*******************************  TEXT VIEW:  Backup Title ****************************/
        TextView tvTitle = new TextView(hostActivity);
        RelativeLayout.LayoutParams tvTitle_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setText(R.string.backup);
        tvTitle.setTextSize(s.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.WHITE);
        // Ids are set on every view that another view positions itself BELOW; without an id the
        // rule has no anchor.
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(tvTitle_params);


        /***************** Backup Password View  ****************************/
        etPassword = new EditText(hostActivity);
        etPassword.setBackground(null);
        etPassword.setTextSize(s.font_size_medium);
        etPassword.setTextColor(Color.WHITE);
        etPassword.setHint(R.string.restorepass);
        etPassword.setHintTextColor(0x80FFFFFF);
        etPassword.setId(R.id.etPassword);
        // Password variation masks the typed characters.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        RelativeLayout.LayoutParams etPassword_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fieldHeight);
        // The password field hangs under the title, with a fifth of a field height between them.
        etPassword_params.addRule(RelativeLayout.BELOW, tvTitle.getId());
        etPassword_params.topMargin = fieldHeight / 5;
        etPassword.setLayoutParams(etPassword_params);

        /**************** Divider View under the Backup Password View  *******************/
        View divider2 = new View(hostActivity);
        divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        divider2.setBackgroundColor(Color.parseColor("#000000")); //Black Divider View
        divider2.setBackgroundColor(Color.WHITE);

        // Drawn as a one-pixel white line directly beneath the password field, acting as its
        // underline since the field's own background is removed.
        RelativeLayout.LayoutParams divider2_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        divider2_params.addRule(RelativeLayout.BELOW, etPassword.getId());
        divider2.setLayoutParams(divider2_params);


        /***************************** TextView Hints  ***********************/
        TextView tvPrivateKeyHint = new TextView(hostActivity);
        tvPrivateKeyHint.setTextSize(s.font_size_medium);
        tvPrivateKeyHint.setTextColor(Color.LTGRAY);
        tvPrivateKeyHint.setText(hostActivity.getResources().getString(R.string.hints));

        RelativeLayout.LayoutParams tvTextHint_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The hint sits under the password field too, but half a field height down, so it clears
        // the divider line.
        tvTextHint_params.addRule(RelativeLayout.BELOW, etPassword.getId());
        tvTextHint_params.topMargin = fieldHeight / 2;
        tvPrivateKeyHint.setId(R.id.tvHints);
        tvPrivateKeyHint.setLayoutParams(tvTextHint_params);

        //PIN Input View
        EditText etPin = new EditText(hostActivity);
        etPin.setBackground(null);
        etPin.setTextSize(s.font_size_medium);
        etPin.setTextColor(Color.WHITE);
        etPin.setHint(R.string.pin2);
        etPin.setHintTextColor(0x80FFFFFF);
        etPin.setId(R.id.etPIN);
        etPin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        RelativeLayout.LayoutParams etPin_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fieldHeight);
        // The PIN field follows the hint with the same gap the password field has under the title.
        etPin_params.addRule(RelativeLayout.BELOW, tvPrivateKeyHint.getId());
        etPin_params.topMargin = etPassword_params.topMargin;
        etPin.setLayoutParams(etPin_params);

        //Divider View 1
        View divider1 = new View(hostActivity);
        divider1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        divider1.setBackgroundColor(Color.parseColor("#000000")); //Black Divider View
        divider1.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams divider1_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // Underlines the PIN field the same way divider2 underlines the password field.
        divider1_params.addRule(RelativeLayout.BELOW, etPin.getId());
        divider1.setLayoutParams(divider1_params);



        /**************************** Backup Export Generate  *****************************/
        Button btnBackup = new Button(hostActivity);
        btnBackup.setText(R.string.generatebackup);
        btnBackup.setTextSize(s.font_size_medium);
        btnBackup.setTextColor(Color.WHITE);
        btnBackup.setBackgroundResource(R.drawable.v2_corner2);
        btnBackup.setId(R.id.btnBackup);

        // Buttons are a sixteenth of screen height tall; Generate sits half a field height under
        // the PIN field.
        RelativeLayout.LayoutParams btnBackup_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (margins.screen_height / 16));
        btnBackup_params.topMargin = fieldHeight / 2;
        btnBackup_params.addRule(RelativeLayout.BELOW, etPin.getId());
        btnBackup.setLayoutParams(btnBackup_params);

        /********************************** TextView Backup Content ****************************/
        TextView tvBackup = new TextView(hostActivity);
        tvBackup.setTextSize(s.font_size);
        tvBackup.setTextColor(Color.WHITE);
        tvBackup.setText(hostActivity.getResources().getString(R.string.backupcontent));

        RelativeLayout.LayoutParams tvBackup_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvBackup_params.addRule(RelativeLayout.BELOW, btnBackup.getId());
        tvBackup_params.topMargin = fieldHeight / 2;
        tvBackup.setId(R.id.tvBackup);
        tvBackup.setLayoutParams(tvBackup_params);

        //TextView Backup Content
        tvBackup2 = new TextView(hostActivity);
        tvBackup2.setTextSize(s.font_size_medium);
        tvBackup2.setTextColor(Color.LTGRAY);
        // The dash marks "no backup yet"; the copy and email listeners compare against it to
        // decide whether there is anything to act on.
        tvBackup2.setText("-"); //Placeholder until a backup is generated
        RelativeLayout.LayoutParams tvBackup2_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvBackup2_params.addRule(RelativeLayout.BELOW, tvBackup.getId());
        tvBackup2_params.topMargin = fieldHeight / 2;
        tvBackup2.setId(R.id.tvBackup2);
        tvBackup2.setLayoutParams(tvBackup2_params);

        /**************************** Email Backup  *****************************/
        btnEmail = new Button(hostActivity);
        btnEmail.setText(R.string.sendbackup);
        btnEmail.setTextSize(s.font_size_medium);
        btnEmail.setTextColor(Color.WHITE);
        btnEmail.setBackgroundResource(R.drawable.v2_corner2);
        btnEmail.setId(R.id.btnEmail);

        RelativeLayout.LayoutParams btnEmail_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (margins.screen_height / 16));
        btnEmail_params.topMargin = fieldHeight / 2;
        // The email button follows the result text, so its position moves down as a longer backup
        // string wraps onto more lines.
        btnEmail_params.addRule(RelativeLayout.BELOW, tvBackup2.getId());
        btnEmail.setLayoutParams(btnEmail_params);



        //Show or Hide Email Button
        btnEmail.setAlpha(0);


        /************************* Close Button ************************************/
        Button btnClose = new Button(hostActivity);
        btnClose.setText(R.string.backcapname);
        btnClose.setTextSize(s.font_size_medium);
        btnClose.setTextColor(Color.BLACK);

        btnClose.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams btnClose_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (margins.screen_height / 16));
        btnClose_params.topMargin = fieldHeight / 3;
        // Close is the last view in the BELOW chain, a third of a field height under the email
        // button.
        btnClose_params.addRule(RelativeLayout.BELOW, btnEmail.getId());
        btnClose.setLayoutParams(btnClose_params);


        //Listening the Click Generate Backup Button
        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Fill the Text with Default
                tvBackup2.setText("-");
                //Remove highlighter sign
                tvBackup2.setTextColor(Color.LTGRAY);
                tvBackup2.setBackgroundColor(Color.TRANSPARENT);
                btnEmail.setAlpha(0);

                /****************************** Load All Addresses *****************************/
                SessionController session = new SessionController(hostActivity);
                // Login data is read again at click time rather than reusing the array read when
                // the screen was built.
                String[] login = session.getLogin();
                /****************************** Get Input View Values *****************************/
                //Close the Keyboard
                InputMethodManager inputManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so the toast and result text are not covered.
                inputManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

                //Get Input View Values and convert the Addresses to a JSON String
                Gson gson = new Gson();
                // login[3] is parsed as an int to select the account's addresses; a non-numeric
                // value makes parseInt throw NumberFormatException. The Gson JSON is what gets
                // encrypted.
                String jsonAddresses = gson.toJson(Bp2_MemberArea.db.getAllAddresses(Integer.parseInt(login[3])));
                // This string form is used only for the check that the account has at least one
                // address.
                String all_addresses = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3]));

                String password = etPassword.getText().toString();

                //Check the Userpassword String conditions
                String userPassword_check = BFc_CheckString.checkString(password);
                // Anything other than the exact string "true" from checkString becomes "false", so
                // later tests only see these two values.
                if (userPassword_check.equals("true")) {
                    userPassword_check = "true";
                } else {
                    userPassword_check = "false";
                }
                //get the Userpin value
                String pinUser = etPin.getText().toString();

                //Check Userpin value
                String pin_check = "false";
                // matches() needs the whole PIN to be digits: "012345" passes, "12a456" fails.
                // Case-insensitivity has no effect on digits. An empty PIN also fails, but is
                // caught by its own earlier branch.
                Pattern pattern = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher matcher_pin = pattern.matcher(pinUser);
                if (matcher_pin.matches()) {
                    pin_check = "true";
                } else {
                    pin_check = "false";
                }
                Toast backupToast;
                //If no Addresses is created, the Export Backup don´t work
                if (all_addresses.equals("")) {
                    backupToast = Toast.makeText(hostActivity, R.string.no_addr, Toast.LENGTH_SHORT);
                } else if (password.isEmpty()) {

                    backupToast = Toast.makeText(hostActivity, R.string.invalidPassword, Toast.LENGTH_SHORT);

                } else if (password.equals(login[1])) {

                    backupToast = Toast.makeText(hostActivity, R.string.notsamePassword, Toast.LENGTH_SHORT);

                } else if (password.equals(login[4])) {

                    backupToast = Toast.makeText(hostActivity, R.string.notsamePin, Toast.LENGTH_SHORT);

                } else if (userPassword_check.equals("false") || password.length() < 8) {

                    backupToast = Toast.makeText(hostActivity, R.string.invalidBackup, Toast.LENGTH_LONG);

                } else if (pinUser.equals("")) {
                    backupToast = Toast.makeText(hostActivity, R.string.invalidPin, Toast.LENGTH_LONG);

                } else if (pin_check.equals("false") || pinUser.length() != 6) {

                    backupToast = Toast.makeText(hostActivity, R.string.invalidPINFormat, Toast.LENGTH_LONG);

                } else {
                    // Only reached when every check passed; it returns early, so no toast is shown
                    // here and the result text stays "-" until show_results is given a backup
                    // string.
                    BFc_Encrypt_Addr.encrypt(login[3], pinUser, jsonAddresses, password, login[5], hostActivity);
                    return;
                }
                // One show call covers whichever error branch assigned the toast.
                backupToast.show();
            }
        });


        /******************  Click Copy View ************************/

        tvBackup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only a real backup, never the "-" placeholder.
                if(!tvBackup2.getText().toString().equals("-")){
                    ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The visible label is "Copy"; the clipboard text is the full backup string as
                    // displayed.
                    ClipData clip = ClipData.newPlainText("Copy", tvBackup2.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(hostActivity, R.string.copy, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String encryptedString = tvBackup2.getText().toString();
                // The text is sent only when it holds a real backup, not when it is empty or the
                // placeholder.
                if (!encryptedString.isEmpty() && !encryptedString.equals("-")) {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    // The subject is the localized backup title followed by the current device
                    // time in parentheses, so repeated exports can be told apart in the mail
                    // client.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, hostActivity.getResources().getString(R.string.unihashbackup) + " (" + Calendar.getInstance().getTime().toString() + ")");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, encryptedString);
                    // The user picks the sending app; if no installed app accepts the intent,
                    // startActivity throws ActivityNotFoundException.
                    hostActivity.startActivity(emailIntent);
                }
            }
        });


        //The Action for the Close Button
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity leaves this screen.
                hostActivity.finish();
            }
        });

        //Add it to the Relative Layout
        contentLayout.addView(tvTitle);
        contentLayout.addView(etPassword);
        contentLayout.addView(tvPrivateKeyHint);
        contentLayout.addView(etPin);
        contentLayout.addView(divider1);
        contentLayout.addView(divider2);
        contentLayout.addView(tvBackup);
        contentLayout.addView(tvBackup2);
        contentLayout.addView(btnBackup);
        contentLayout.addView(btnEmail);
        contentLayout.addView(btnClose);

        // A ScrollView takes a single direct child, so all the content goes into contentLayout
        // first and only that layout is added.
        scrollView.addView(contentLayout);

        relativeLayout.addView(tvVersion);
        relativeLayout.addView(imgLogoRegular);
        relativeLayout.addView(scrollView);

        // Installs the finished tree as the whole window content at full width and height.
        activity.setContentView(relativeLayout, relativeLayout_params);

    }

    /**
     * Shows a finished backup. A non-empty string is highlighted black on white, confirmed with a
     * toast and the email button is revealed. An empty string puts the "-" placeholder back and
     * hides the email button. Needs selection_interface to have set the static widgets and
     * activity first.
     */
    public static void show_results(String exportBackup) {
        if (!exportBackup.isEmpty()) {
            tvBackup2.setText(exportBackup);
            //Add highlighter sign
            tvBackup2.setTextColor(Color.BLACK);
            tvBackup2.setBackgroundColor(Color.WHITE);

            Toast toast = Toast.makeText(hostActivity, R.string.backupgood, Toast.LENGTH_SHORT);
            toast.show();
            // Makes the email button visible; it stays visible until the next Generate press or an
            // empty result hides it again.
            btnEmail.setAlpha(1);

        } else {
            //Nothing to show, reset to default
            tvBackup2.setText("-");
            btnEmail.setAlpha(0);
        }
    }
}
