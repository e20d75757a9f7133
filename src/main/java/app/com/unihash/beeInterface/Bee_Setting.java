/*
 * Builds a settings screen entirely in code on a given Activity: account, preference, wallet and
 * advanced options sit under gray section bars inside a scroll view, with a back button that
 * finishes the activity. selection_interface must run first, because it stores the activity, the
 * language key and the default-wallet label in static fields that the click listeners, setLanguage
 * and updateWalletBalance read later. User choices (language, default wallet, auto-backup) are
 * kept through SessionController, and addresses come from Bp2_MemberArea.db. The wallet button
 * passes the account's addresses to BFc_UniCheckAddressBalance, and updateWalletBalance turns a
 * JSON object of balances keyed by address into a picker that stores the chosen default.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp1;
import app.com.unihash.Bp10_Export;
import app.com.unihash.Bp2_ChangePassword;
import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.Bp8_ChangePIN;
import app.com.unihash.Bp9_Import;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniCheckAddressBalance;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Every member is static, so only one screen's state is held at a time; building the screen again
 * replaces the stored activity and views.
 */
public class Bee_Setting {
    /**
     * Activity the screen was last built on. Every listener uses it, and setLanguage and
     * updateWalletBalance depend on selection_interface having set it first.
     */
    static Activity activity;
    public static RelativeLayout relativeLayout;

    static ScrollView scrollView;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentLayoutParams;

    static ImageView backButton;
    public static BFc_Sizes screenSizes;
    static GradientDrawable borderDrawable;

    static AlertDialog passwordDialog;
    static AlertDialog pinDialog;
    /**
     * Kept in a field so the choice listener, which runs after create(), can reach and dismiss the
     * dialog it belongs to.
     */
    static AlertDialog languageDialog;
    static AlertDialog exportDialog;
    /**
     * Default-wallet row, kept static so updateWalletBalance can rewrite its text after a new
     * address is picked.
     */
    static TextView defaultWalletView;
    /**
     * Language key read from the session when the screen is built. Only "english" and "china" are
     * recognised for the label, and the language dialog compares against this key to skip
     * reapplying the current language.
     */
    static String language;

    /**
     * Builds and installs the whole view tree on the given activity and records it for later
     * static calls; it must run before the activity sets any other content.
     */
    public static void selection_interface(Activity activity_)
    {
        System.gc();
        // requestWindowFeature is only accepted before setContentView, which happens at the end of
        // this method; calling it after content is added makes Android throw.
        activity_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(android.os.Build.VERSION.SDK_INT,activity_);
        BFc_AppVersion.getVersion(activity_);
        BFc_Sizes.activity=activity_;
        screenSizes = new BFc_Sizes();
        BFc_Margins.activity=activity_;
        BFc_Margins margins = new BFc_Margins();
        activity = activity_;
        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeLayout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The root background comes from the drawable id held in GlobalVars, so every screen using
        // that id shares it.
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));
        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));
        String version = "v"+GlobalVars.cur_version;

        TextView version_textview = new TextView(activity);
        version_textview.setTextSize(screenSizes.font_size);
        version_textview.setGravity(Gravity.RIGHT);
        version_textview.setTextColor(activity.getResources().getColor(R.color.white));
        // The version label spans the width less a thirtieth and the bottom tenth of the height.
        // For example, with a fixed width of 1080 and height of 1920 it is 1044 by 192 at top
        // 1728, right-aligned.
        RelativeLayout.LayoutParams version_params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width - (screenSizes.fixed_screen_width / 30), screenSizes.fixed_screen_height / 10);
        version_params.topMargin = (screenSizes.fixed_screen_height - (screenSizes.fixed_screen_height / 10));
        version_textview.setText(version);
        version_textview.setLayoutParams(version_params);

        int left_margin_ = screenSizes.fixed_screen_width / 15;
        int right_margin_ = screenSizes.fixed_screen_width / 9;

        SessionController sessionController = new SessionController(activity);
        // login_session is read once here and captured by the wallet listener, so that button does
        // not see a session change made after the screen is built.
        String[] login_session = sessionController.getLogin();
        sessionController.getPreferCurrency();
        language = sessionController.getchooselanguage();
        String defaultWallet = sessionController.getDefaultWallet();
        // With no stored default wallet, the account's last address is serialized with Gson, which
        // writes a string result as a quoted JSON string, so every double quote is removed. The
        // value is stored and read back, so the label shows exactly what the session keeps.
        // Integer.parseInt throws NumberFormatException if login_session[3] is not a decimal
        // integer.
        if(defaultWallet.equals(""))
        {
            defaultWallet = new Gson().toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(login_session[3]))).replace("\"","");
            sessionController.putDefaultWallet(defaultWallet);
            defaultWallet = sessionController.getDefaultWallet();
        }

        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        // The back button is a square a fifteenth of the width, inset a thirtieth from top and
        // left. For example, a width of 1080 gives 72 px at (36, 36).
        RelativeLayout.LayoutParams backButton_params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width / 15, screenSizes.fixed_screen_width / 15);
        backButton_params.topMargin = screenSizes.fixed_screen_width / 30;
        backButton_params.leftMargin = screenSizes.fixed_screen_width / 30;
        backButton.setLayoutParams(backButton_params);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });


        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollView_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin clears the back button: inset, plus button height, plus the same inset
        // again. For example, a width of 1080 gives 36*2 + 72 = 144, leaving a 36 px gap below the
        // button's bottom edge at 108.
        scrollView_params.topMargin =  (screenSizes.fixed_screen_width / 30 * 2) + (screenSizes.fixed_screen_width / 15);
        scrollView.setLayoutParams(scrollView_params);

        contentLayout = new RelativeLayout(activity);
        contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, Color.LTGRAY);

        TextView acc = new TextView(activity);
        // Full-width gray bar heading the Account section. Its id anchors the next row, and the
        // Account label is laid over it at the same position.
        RelativeLayout.LayoutParams acc_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        acc.setLayoutParams(acc_params);
        acc.setId(R.id.box);
        acc.setBackgroundColor(Color.parseColor("#566573"));

        TextView account = new TextView(activity);
        account.setText(R.string.account);
        account.setTextColor(Color.WHITE);
        account.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams account_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        account.setGravity(Gravity.CENTER_VERTICAL);
        account_params.leftMargin = screenSizes.fixed_screen_width/20;
        account.setLayoutParams(account_params);

        // Rows are plain TextViews made clickable by their listeners, with height content_box and
        // the same left inset of a twentieth of the width.
        TextView tvChangePassword = new TextView(activity);
        tvChangePassword.setText(R.string.edit_pass);
        tvChangePassword.setTextColor(Color.WHITE);
        tvChangePassword.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams tvChangePassword_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        // Each row is chained BELOW the previous view's id, so every id must be distinct and set
        // before the next row calls getId. An unset id returns View.NO_ID and the rule would
        // anchor to nothing.
        tvChangePassword_params.addRule(RelativeLayout.BELOW, acc.getId());
        tvChangePassword.setGravity(Gravity.CENTER_VERTICAL);
        tvChangePassword_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvChangePassword.setId(R.id.tvChangePassword);
        tvChangePassword.setLayoutParams(tvChangePassword_params);
        tvChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password screen with a slide-left transition;
                // overridePendingTransition must follow startActivity directly to apply to it.
                Intent intent = new Intent(activity,Bp2_ChangePassword.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        TextView tvChangePin = new TextView(activity);
        tvChangePin.setText(R.string.edit_pin);
        tvChangePin.setTextColor(Color.WHITE);
        tvChangePin.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams tvChangePin_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        tvChangePin_params.addRule(RelativeLayout.BELOW, tvChangePassword.getId());
        tvChangePin.setGravity(Gravity.CENTER_VERTICAL);
        tvChangePin_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvChangePin.setId(R.id.tvChangePin);
        tvChangePin.setLayoutParams(tvChangePin_params);
        tvChangePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PIN row repeats the password row's pattern, opening Bp8_ChangePIN with the
                // same transition.
                Intent intent = new Intent(activity,Bp8_ChangePIN.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        TextView preferenceBar = new TextView(activity);
        RelativeLayout.LayoutParams preferenceBar_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        preferenceBar_params.addRule(RelativeLayout.BELOW, tvChangePin.getId());
        // Half a row of space separates sections. The Preference label uses the same rule and
        // margin, so it lands on top of this bar.
        preferenceBar_params.topMargin = screenSizes.content_box /2 ;
        preferenceBar.setLayoutParams(preferenceBar_params);
        preferenceBar.setId(R.id.box2);
        preferenceBar.setBackgroundColor(Color.parseColor("#566573"));

        TextView preferenceLabel  = new TextView(activity);
        preferenceLabel.setText(R.string.preference);
        preferenceLabel.setTextColor(Color.WHITE);
        preferenceLabel.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams preferenceLabel_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        preferenceLabel_params.addRule(RelativeLayout.BELOW, tvChangePin.getId());
        preferenceLabel_params.topMargin = screenSizes.content_box /2 ;
        preferenceLabel.setGravity(Gravity.CENTER_VERTICAL);
        preferenceLabel_params.leftMargin = screenSizes.fixed_screen_width/20;
        preferenceLabel.setLayoutParams(preferenceLabel_params);


        // Any stored key other than "english" or "china" leaves curLang empty, so the row shows
        // only the current-language text and a trailing space.
        String curLang="";

        if (language.equals("english"))
        {
            curLang="English";
        }
        else if (language.equals("china"))
        {
            curLang="中文";
        }


        TextView tvLang = new TextView(activity);
        tvLang.setText(activity.getResources().getString(R.string.current_lang)+" "+curLang);
        tvLang.setTextColor(Color.WHITE);
        tvLang.setTextSize(screenSizes.font_size_medium_small);
        // The current-language label is half the screen wide; its id anchors the change-language
        // button below.
        RelativeLayout.LayoutParams tvLang_params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width/2,screenSizes.content_box);
        tvLang_params.addRule(RelativeLayout.BELOW, preferenceBar.getId());
        tvLang.setGravity(Gravity.CENTER_VERTICAL);
        tvLang_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvLang.setId(R.id.tvLang);
        tvLang.setLayoutParams(tvLang_params);

        TextView tvCstLang = new TextView(activity);
        tvCstLang.setText(activity.getResources().getString(R.string.change_language));
        tvCstLang.setTextColor(Color.WHITE);
        tvCstLang.setTextSize(screenSizes.font_size_medium_small);
        // Width is the screen width minus a twentieth on each side, and with a left margin of a
        // twentieth the button is centred; for example, width 1080 gives 972 px starting at 54.
        // Height comes from BFc_Margins' screen_height, not from screenSizes.
        RelativeLayout.LayoutParams tvCstLang_params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width-((screenSizes.fixed_screen_width/20)*2),margins.screen_height/20);
        tvCstLang_params.addRule(RelativeLayout.BELOW, tvLang.getId());
        tvCstLang_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvCstLang.setGravity(Gravity.CENTER);
        tvCstLang.setBackgroundResource(R.drawable.v2_corner2);
        tvCstLang.setId(R.id.tvChangeLang);
        tvCstLang.setLayoutParams(tvCstLang_params);
        tvCstLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 maps to "china" and index 1 to "english" in the switch below, so
                // reordering this array needs the cases swapped too. The initial selection -1
                // leaves no item checked.
                final CharSequence[] lang = { "中文","English"};
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
                dialogBuilder.setSingleChoiceItems(lang, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        String selectedLang = lang[item].toString();
                        switch (item) {
                            case 0:
                                // Reapplying the language already stored is skipped. Otherwise
                                // setLanguage with move "1" finishes this activity and starts
                                // Bp2_MemberArea.
                                if(!language.equals("china"))
                                {
                                    setLanguage("china","1");
                                    Toast.makeText(activity, activity.getResources().getString(R.string.selected_lang)+" "+selectedLang, Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                if(!language.equals("english"))
                                {
                                    setLanguage("english","1");
                                    Toast.makeText(activity, activity.getResources().getString(R.string.selected_lang)+" "+selectedLang, Toast.LENGTH_SHORT).show();
                                }
                                break;

                        }

                        // Runs for both choices, including a skipped one, so the label always
                        // shows the tapped item.
                        tvLang.setText(activity.getResources().getString(R.string.current_lang)+" "+selectedLang);
                        // Single-choice lists do not close on a tap, so the stored dialog is
                        // dismissed here.
                        languageDialog.dismiss();
                    }
                });
                languageDialog = dialogBuilder.create();
                languageDialog.show();

            }
        });

        TextView walletBar = new TextView(activity);
        RelativeLayout.LayoutParams walletBar_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        // The Wallet section starts below the change-language button with the same half-row gap;
        // its bar and label share one position as in the other sections.
        walletBar_params.addRule(RelativeLayout.BELOW, tvCstLang.getId());
        walletBar_params.topMargin = screenSizes.content_box /2 ;
        walletBar.setLayoutParams(walletBar_params);
        walletBar.setId(R.id.box4);
        walletBar.setBackgroundColor(Color.parseColor("#566573"));

        TextView walletLabel  = new TextView(activity);
        walletLabel.setText(R.string.wallet);
        walletLabel.setTextColor(Color.WHITE);
        walletLabel.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams walletLabel_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        walletLabel_params.addRule(RelativeLayout.BELOW, tvCstLang.getId());
        walletLabel_params.topMargin = screenSizes.content_box /2 ;
        walletLabel.setGravity(Gravity.CENTER_VERTICAL);
        walletLabel_params.leftMargin = screenSizes.fixed_screen_width/20;
        walletLabel.setLayoutParams(walletLabel_params);

        defaultWalletView = new TextView(activity);
        // Shows the default wallet resolved above; updateWalletBalance later replaces this text
        // with the same prefix and the newly chosen address.
        defaultWalletView.setText(activity.getResources().getString(R.string.default_wallet)+" "+defaultWallet);
        defaultWalletView.setTextColor(Color.WHITE);
        defaultWalletView.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams defaultWallet_params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width-((screenSizes.fixed_screen_width/20)*2),screenSizes.content_box);
        // Addresses can be long, so the row is held to one line and cut with an ellipsis at the
        // end.
        defaultWalletView.setMaxLines(1);
        defaultWalletView.setEllipsize(TextUtils.TruncateAt.END);
        defaultWallet_params.addRule(RelativeLayout.BELOW, walletBar.getId());
        defaultWalletView.setGravity(Gravity.CENTER_VERTICAL);
        defaultWallet_params.leftMargin = screenSizes.fixed_screen_width/20;
        defaultWalletView.setId(R.id.tvDefWallet);
        defaultWalletView.setLayoutParams(defaultWallet_params);

        TextView tvCstWallet = new TextView(activity);
        tvCstWallet.setText(activity.getResources().getString(R.string.change_wallet));
        tvCstWallet.setTextColor(Color.WHITE);
        tvCstWallet.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams tvCstWallet_params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width-((screenSizes.fixed_screen_width/20)*2),margins.screen_height/20);
        tvCstWallet_params.addRule(RelativeLayout.BELOW, defaultWalletView.getId());
        tvCstWallet_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvCstWallet.setGravity(Gravity.CENTER);
        tvCstWallet.setBackgroundResource(R.drawable.v2_corner2);
        tvCstWallet.setId(R.id.tvChangeWallet);
        tvCstWallet.setLayoutParams(tvCstWallet_params);
        tvCstWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAllAddress returns one string for the account. An empty string means no
                // addresses, and only a toast is shown; otherwise the string goes with session
                // values to BFc_UniCheckAddressBalance.check_balance under the "setting" tag.
                String addresses = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login_session[3]));
                if(addresses.equals("")) {
                    Toast.makeText(activity, R.string.noaddr, Toast.LENGTH_LONG).show();
                }else {
                    BFc_UniCheckAddressBalance.check_balance("", login_session[3], "uni.main", addresses, "setting", "normal", login_session[5],activity);

                }
            }
        });

        TextView advanceBar = new TextView(activity);
        RelativeLayout.LayoutParams advanceBar_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        // The Advance section is anchored below the change-wallet button, completing the chain
        // that sizes the scrollable content.
        advanceBar_params.addRule(RelativeLayout.BELOW, tvCstWallet.getId());
        advanceBar_params.topMargin = screenSizes.content_box /2 ;
        advanceBar.setLayoutParams(advanceBar_params);
        advanceBar.setId(R.id.box3);
        advanceBar.setBackgroundColor(Color.parseColor("#566573"));

        TextView advanceLabel  = new TextView(activity);
        advanceLabel.setText(R.string.advance);
        advanceLabel.setTextColor(Color.WHITE);
        advanceLabel.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams advanceLabel_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        advanceLabel_params.addRule(RelativeLayout.BELOW, tvCstWallet.getId());
        advanceLabel_params.topMargin = screenSizes.content_box /2 ;
        advanceLabel.setGravity(Gravity.CENTER_VERTICAL);
        advanceLabel_params.leftMargin = screenSizes.fixed_screen_width/20;
        advanceLabel.setLayoutParams(advanceLabel_params);

        TextView tvBackup = new TextView(activity);
        tvBackup.setText(R.string.backup);
        tvBackup.setTextColor(Color.WHITE);
        tvBackup.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams tvBackup_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        tvBackup_params.addRule(RelativeLayout.BELOW, advanceBar.getId());
        tvBackup.setGravity(Gravity.CENTER_VERTICAL);
        tvBackup_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvBackup.setId(R.id.tvBackup);
        tvBackup.setLayoutParams(tvBackup_params);
        tvBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backup and Restore open Bp10_Export and Bp9_Import with the same slide-left
                // transition as the account rows.
                Intent intent = new Intent(activity,Bp10_Export.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        TextView tvRestore = new TextView(activity);
        tvRestore.setText(R.string.restore);
        tvRestore.setTextColor(Color.WHITE);
        tvRestore.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams tvRestore_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        tvRestore_params.addRule(RelativeLayout.BELOW, tvBackup.getId());
        tvRestore.setGravity(Gravity.CENTER_VERTICAL);
        tvRestore_params.leftMargin = screenSizes.fixed_screen_width/20;
        tvRestore.setId(R.id.tvRestore);
        tvRestore.setLayoutParams(tvRestore_params);
        tvRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,Bp9_Import.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        TextView  autoBackupLabel = new TextView(activity);
        autoBackupLabel.setText(R.string.autobackup);
        autoBackupLabel.setTextColor(Color.WHITE);
        autoBackupLabel.setTextSize(screenSizes.font_size_medium_small);
        RelativeLayout.LayoutParams autoBackupLabel_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,screenSizes.content_box);
        autoBackupLabel_params.addRule(RelativeLayout.BELOW, tvRestore.getId());
        autoBackupLabel.setGravity(Gravity.CENTER_VERTICAL);
        autoBackupLabel_params.leftMargin = screenSizes.fixed_screen_width/20;
        autoBackupLabel.setId(R.id.tvAutoBackup);
        autoBackupLabel.setLayoutParams(autoBackupLabel_params);

        // A second SessionController is created here and captured by the switch listener for its
        // reads and writes.
        SessionController session = new SessionController(activity);

        Switch autoBackupSwitch = new Switch(activity);
        // The switch spans the full row, so its toggle is drawn at the right edge of the same row
        // as the auto-backup label, which it overlaps.
        RelativeLayout.LayoutParams autoBackupSwitch_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,screenSizes.content_box);
        autoBackupSwitch_params.addRule(RelativeLayout.BELOW, tvRestore.getId());
        autoBackupSwitch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        autoBackupSwitch.setId(R.id.tbAutoBackup);
        // SRC_IN paints the whole track plain white, whatever its default tint.
        autoBackupSwitch.getTrackDrawable().setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_IN);
        autoBackupSwitch.setLayoutParams(autoBackupSwitch_params);
        // Only the stored value "on" checks the switch, and any other value shows it off. The
        // listener is attached afterwards, so restoring the state here neither shows a toast nor
        // writes the session.
        autoBackupSwitch.setChecked((session.getAutoBackup().equals("on"))?true:false);

        autoBackupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes "on" or "off", the same strings the check above tests.
                if (isChecked) {
                    Toast.makeText(activity, R.string.enable, Toast.LENGTH_SHORT).show();
                    session.setAutoBackup("on");
                } else {
                    Toast.makeText(activity, R.string.disable, Toast.LENGTH_SHORT).show();
                    session.setAutoBackup("off");
                }
            }
        });

        // Children are drawn in the order added, so each full-width section bar must come before
        // the label that shares its position. The switch is added last and sits over the
        // auto-backup label in the same row.
        contentLayout.addView(acc);
        contentLayout.addView(account);
        contentLayout.addView(tvChangePassword);
        contentLayout.addView(tvChangePin);
        contentLayout.addView(preferenceBar);
        contentLayout.addView(tvLang);
        contentLayout.addView(tvCstLang);
        contentLayout.addView(preferenceLabel);
        contentLayout.addView(walletBar);
        contentLayout.addView(walletLabel);
        contentLayout.addView(defaultWalletView);
        contentLayout.addView(tvCstWallet);
        contentLayout.addView(advanceBar);
        contentLayout.addView(advanceLabel);
        contentLayout.addView(tvBackup);
        contentLayout.addView(tvRestore);
        contentLayout.addView(autoBackupLabel);
        contentLayout.addView(autoBackupSwitch);


        // A ScrollView takes a single direct child, so every row lives in contentLayout and only
        // that layout is added here.
        scrollView.addView(contentLayout);

        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);


        // Installs the root so it fills the window, replacing whatever content view the activity
        // had.
        activity.setContentView(relativeLayout, relativeLayout_params);
    }

    /**
     * Saves the raw language key, applies a locale code through Bp1.setLanguage, and with move "1"
     * restarts at Bp2_MemberArea; any other move value leaves the current screen in place. It does
     * not change the static language field.
     */
    public static void setLanguage(String language_,String move)
    {
        SessionController controller = new SessionController(activity);
        controller.putchooselanguage(language_);
        // Mapping: "china" gives "zh", "indonesian" gives "in", and anything else, including
        // "english", gives "en".
        String lang_ = "";
        if(language_.equals("china"))
        {
            lang_ = "zh";
        }else if(language_.equals("indonesian"))
        {
            lang_ = "in";
        }
        else{
            lang_ = "en";
        }
        Bp1.setLanguage(lang_, activity);
        if(move.equals("1"))
        {
            // finish() comes first so this screen leaves the back stack; startActivity still works
            // because the activity is not yet destroyed when finish returns.
            activity.finish();
            Intent intent = new Intent(activity,Bp2_MemberArea.class);
            activity.startActivity(intent);
        }

    }

    /**
     * Builds a one-tap picker of the account's addresses with balances. result must be a JSON
     * object whose keys are the addresses and whose values are read as strings.
     */
    public static void updateWalletBalance(JSONObject result)
    {
        SessionController session = new SessionController(activity);
        String[] login_session = session.getLogin();
        // This array order is used both for the display list and for the tap lookup below.
        String[] addresses = Bp2_MemberArea.db.getAllAddressInArray(Integer.parseInt(login_session[3]));
        String[] post_addresses = new String[addresses.length];
        // With zero addresses the dialog shows only its title and a tap is impossible.
        for(int i=0;i<addresses.length;i++)
        {
            try {
                // Each entry is the address, a blank line, then the balance with " UNIH"; for
                // example, address A mapped to "12.5" shows as "\nA\n\n12.5 UNIH\n". A missing key
                // makes getString throw, so the entry falls back to the address alone and the
                // exception text is toasted once for each missing address.
                post_addresses[i] = "\n"+addresses[i] + "\n\n" + result.getString(addresses[i])+" UNIH"+"\n";
            } catch (Exception e) {
                post_addresses[i] = "\n"+addresses[i]+"\n";
                e.printStackTrace();
                Toast.makeText(activity,e.toString(),Toast.LENGTH_LONG).show();
            }
        }
        // The Holo dark theme matches the language dialog. A plain setItems list closes itself on
        // a tap, unlike the single-choice list, so no dismiss is needed.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_DARK);
        builder.setTitle(R.string.selectAddress);
        builder.setItems(post_addresses, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // post_addresses is built in the same order as addresses, so the tapped index
                // picks the raw address and not the display text.
                String default_address = addresses[which];

                SessionController sessionController = new SessionController(activity);
                // The session is written only when the choice differs, while the main page's
                // static address and this screen's label are updated on every tap.
                if(!default_address.equals(sessionController.getDefaultWallet()))
                {
                    sessionController.putDefaultWallet(default_address);
                }
                Bee_MainPage.unig_default_address = default_address;
                defaultWalletView.setText(activity.getResources().getString(R.string.default_wallet)+" "+default_address);
            }
        });
        builder.show();
    }
}
