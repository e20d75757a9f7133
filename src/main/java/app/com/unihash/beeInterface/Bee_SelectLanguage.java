/*
 * Builds a full-screen language picker and hands over to the login screen once a language is
 * known. selection_interface creates a root RelativeLayout holding a background, a logo, a version
 * label and a language container. It stores the activity, screen sizes and views in static fields
 * that selectedLanguage later reads, so it must run before any selection. When Bp1.language is
 * empty, a button opens a two-item dialog; otherwise the stored language is applied at once.
 * selectedLanguage saves the choice, sets the locale code, builds the login interface into the
 * same root and fades it in, first fading and sliding the picker out when no language was set.
 */
package app.com.unihash.beeInterface;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.unihash.Bp1;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

/**
 * All state is static, so one picker exists per process, and a second call to selection_interface
 * replaces the shared activity and views.
 */
public class Bee_SelectLanguage {

    /**
     * Root view of the screen: selection_interface passes it to setContentView, and
     * selectedLanguage hands it to Bee_Login.login_interface so the login UI is built into the
     * same root.
     */
    public static RelativeLayout relativeLayout;

    /**
     * Set by selection_interface and read by selectedLanguage for the session, locale, animation
     * and UI-thread posting; it is null until selection_interface has run.
     */
    static Activity currentActivity;
    static RelativeLayout languageLayout;
    /**
     * Kept so selectedLanguage can later change the container's left margin after the fade-out.
     */
    static RelativeLayout.LayoutParams languageLayoutParams;
    static TextView chineseText, englishText,indonesianText;
    /**
     * Held in a field so the item listener can dismiss its own dialog; it is assigned before
     * show(), so it is set by the time any item is tapped.
     */
    static AlertDialog languageDialog;
    static ImageView chineseIcon, englishIcon,indonesianIcon;
    static RelativeLayout.LayoutParams chineseIconParams,englishIconParams,indonesianIconParams;
    /**
     * Created in selection_interface; selectedLanguage reuses fixed_screen_width to push the
     * container off screen.
     */
    static BFc_Sizes sizes;

    /**
     * Every selection path (dialog item, buttons, stored language) ends here, and it reads the
     * static fields, so it must only run after selection_interface.
     */
    private static  void selectedLanguage(String language){
        Bp1.language.equals("");
        // Records the raw name such as "china", not the locale code, through SessionController.
        new SessionController(currentActivity).putchooselanguage(language);
        Log.i("selectedlang",language);
        // Maps the name to a locale code: "china" gives "zh", "indonesian" gives "in", and any
        // other name, including "english", gives "en".
        String langCode = language.equals("china") ? "zh" : language.equals("indonesian")?"in":"en";
        Bp1.setLanguage(langCode,currentActivity);
        // Runs before the animator is created, because the fade targets Bee_Login.relativeLayout
        // as it stands after this call.
        Bee_Login.login_interface(currentActivity,relativeLayout);

        ObjectAnimator loginFadein = ObjectAnimator.ofFloat(Bee_Login.relativeLayout, "alpha", 0f, 1f);
        loginFadein.setDuration(500);
        AnimatorSet aniFadein = new AnimatorSet();

        // Branches on Bp1.language as it stands after setLanguage; only the empty case plays the
        // picker's exit animation before the login fade-in.
        if(Bp1.language.equals("")) {

            // Slides the container with the slidetoleft resource while its alpha goes from 1 to 0
            // over 500 ms.
            Animation animation = AnimationUtils.loadAnimation(currentActivity, R.anim.slidetoleft);
            languageLayout.startAnimation(animation);
            ObjectAnimator languageFadeout = ObjectAnimator.ofFloat(languageLayout, "alpha", 1f, 0f);
            languageFadeout.setDuration(500);

            // Chains the fades so the login view appears only after the picker has faded: 500 ms
            // out, then 500 ms in, about 1000 ms in total.
            aniFadein.play(loginFadein).after(languageFadeout);
            // Move the language container off screen once the fade-out has finished
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // The sleep matches the 500 ms fade-out, and the margin change is posted
                        // with runOnUiThread because views may only be changed on the UI thread;
                        // if the sleep is interrupted, the empty catch leaves the margin as it
                        // was.
                        Thread.sleep(500);
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A left margin equal to the screen width puts the container's
                                // left edge at the right edge of the screen, e.g. 1400 on a 1400
                                // px wide screen.
                                languageLayoutParams.leftMargin = sizes.fixed_screen_width;
                                languageLayout.setLayoutParams(languageLayoutParams);
                            }
                        });
                    } catch (InterruptedException e) {

                    }
                }
            };

            thread.start();
            // Detaches the container from the root straight away, while the thread above still
            // holds it and its params.
            relativeLayout.removeView(languageLayout);
        }
        else{
            // Language already set: only the login fade-in plays, starting immediately.
            aniFadein.play(loginFadein);
        }
        aniFadein.start();
    }

    /**
     * Builds and shows the picker for activity and fills the static fields that selectedLanguage
     * depends on.
     */
    public static void selection_interface(final Activity activity){

        System.gc();
        // requestWindowFeature has to come before setContentView, which this method calls last.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示程序的标题栏
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Saves the device API level through BFc_AppVersion, then reads it back with getVersion.
        BFc_AppVersion.saveVersion(currentapiVersion,activity);
        BFc_AppVersion.getVersion(activity);
        // The static activity is assigned before each constructor runs, so both helpers are
        // created for this activity.
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();
        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();

        currentActivity = activity;

        // Row unit is a seventh of the screen width; e.g. width 1400 gives topSpacing 200 and
        // lanHeight 400, the top of the second row.
        int topSpacing = sizes.fixed_screen_width/7;
        int lanHeight = sizes.fixed_screen_width/7 + topSpacing;
        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        PaintDrawable background = new PaintDrawable();
        relativeLayout.setBackground(currentActivity.getResources().getDrawable(GlobalVars.background_image));

        // Square-cornered background with a 1 px grey outline; the same instance is set on
        // chineseText and indonesianText.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(0);
        gd.setStroke(1, currentActivity.getResources().getColor(R.color.grey));


        ImageView logo = new ImageView(activity);
        logo.setBackgroundResource(R.drawable.logo_v);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                margins.logo_width3,
                margins.logo_height3);
        // Logo sits logo_spacing below the top of the root, at logo_margin_left3 from the left.
        logoParams.topMargin = margins.logo_spacing;
        logoParams.leftMargin = margins.logo_margin_left3;
        logo.setLayoutParams(logoParams);


        //language layout container
        languageLayout = new RelativeLayout(activity);
        // Five sevenths wide with one seventh on the left, which leaves one seventh on the right;
        // e.g. width 1400 gives 1000 wide at margin 200.
        languageLayoutParams = new RelativeLayout.LayoutParams((sizes.fixed_screen_width/7)*5,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Starts below the logo: logo_spacing above it, the logo's height, then another
        // logo_spacing.
        languageLayoutParams.topMargin = margins.logo_spacing * 2 + margins.logo_height3;
        languageLayoutParams.leftMargin = sizes.fixed_screen_width/7;
        languageLayout.setLayoutParams(languageLayoutParams);

        //language title header
        TextView languageHeader = new TextView(activity);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,sizes.fixed_screen_width/7);
        languageHeader.setText("Select Your Language");
        languageHeader.setTextColor(Color.WHITE);
        languageHeader.setTextSize(sizes.font_size);
        languageHeader.setGravity(Gravity.CENTER);
        languageHeader.setLayoutParams(headerParams);

        chineseIcon = new ImageView(currentActivity);
        chineseIcon.setBackgroundResource(R.drawable.v2_chinese_icon);
        chineseIconParams = new RelativeLayout.LayoutParams(
                sizes.fixed_screen_width/13,
                sizes.fixed_screen_width/13);
        // Centres a w/13 icon in a w/7 row that starts at topSpacing; e.g. width 1400: (200 - 107)
        // / 2 = 46, plus 200 gives 246.
        chineseIconParams.topMargin = ((((sizes.fixed_screen_width/7)- sizes.fixed_screen_width/13) / 2) + topSpacing);
        chineseIconParams.leftMargin = (sizes.fixed_screen_width / 10);
        chineseIcon.setLayoutParams(chineseIconParams);

        //chinese text
        chineseText = new TextView(activity);
        chineseText.setTypeface(null, Typeface.BOLD);
        chineseText.setTextSize(sizes.font_size);
        RelativeLayout.LayoutParams chineseTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,sizes.fixed_screen_width/7);
        // Text rows are w/7 high and stacked at topSpacing, topSpacing + w/7 and topSpacing +
        // 2w/7, i.e. 200, 400 and 600 for width 1400.
        chineseTextParams.topMargin = topSpacing;
        chineseText.setText("中文");
        chineseText.setBackground(gd);
        chineseText.setGravity(Gravity.CENTER);
        chineseText.setLayoutParams(chineseTextParams);
        chineseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage("china");

            }
        });

        englishIcon = new ImageView(currentActivity);
        englishIcon.setBackgroundResource(R.drawable.v2_english_icon);
        englishIconParams = new RelativeLayout.LayoutParams(
                sizes.fixed_screen_width/13,
                sizes.fixed_screen_width/13);
        // Same centring as the Chinese icon, offset by lanHeight; e.g. width 1400 gives 46 + 400 =
        // 446.
        englishIconParams.topMargin = ((((sizes.fixed_screen_width/7)- sizes.fixed_screen_width/13) / 2) + lanHeight);
        englishIconParams.leftMargin = (sizes.fixed_screen_width / 10);
        englishIcon.setLayoutParams(englishIconParams);

        //english text
        englishText = new TextView(activity);
        englishText.setTypeface(null, Typeface.BOLD);
        englishText.setTextSize(sizes.font_size);
        RelativeLayout.LayoutParams englishTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,sizes.fixed_screen_width/7);
        englishTextParams.topMargin = topSpacing + sizes.fixed_screen_width/7;
        englishText.setText("English");
        englishText.setGravity(Gravity.CENTER);
        englishText.setLayoutParams(englishTextParams);

        englishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage("english");

            }
        });

        indonesianIcon = new ImageView(currentActivity);
        indonesianIcon.setBackgroundResource(R.drawable.indo);
        indonesianIconParams = new RelativeLayout.LayoutParams(
                sizes.fixed_screen_width/13,
                sizes.fixed_screen_width/13);
        // Uses its own offset; e.g. width 1400: 400 + (400 - 140) = 660, inside the 600 to 800
        // row.
        indonesianIconParams.topMargin = lanHeight + ((sizes.fixed_screen_width/7) * 2 - sizes.fixed_screen_width/10);
        indonesianIconParams.leftMargin = (sizes.fixed_screen_width / 10);
        indonesianIcon.setLayoutParams(indonesianIconParams);

        //indonesian text
        indonesianText = new TextView(activity);
        indonesianText.setTypeface(null, Typeface.BOLD);
        indonesianText.setTextSize(sizes.font_size);
        indonesianText.setBackground(gd);
        RelativeLayout.LayoutParams indonesianTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,sizes.fixed_screen_width/7);
        indonesianTextParams.topMargin = sizes.fixed_screen_width/7 * 2 + topSpacing;
        indonesianText.setText("Indonesian");
        indonesianText.setGravity(Gravity.CENTER);
        indonesianText.setLayoutParams(indonesianTextParams);
        indonesianText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage("indonesian");

            }
        });

        String versionNumber = "v" + GlobalVars.cur_version;
        TextView versionNum = new TextView(currentActivity);
        versionNum.setTextSize(sizes.font_size);
        versionNum.setGravity(Gravity.RIGHT);
        versionNum.setTextColor(currentActivity.getResources().getColor(R.color.white));
        // Right-aligned in a box w/30 narrower than the screen, so the text ends w/30 from the
        // right edge; the top margin of h - h/10 puts it in the bottom tenth, e.g. 2160 to 2400
        // for height 2400.
        RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width-sizes.fixed_screen_width/30,sizes.fixed_screen_height/10);
        versionParams.topMargin = sizes.fixed_screen_height - sizes.fixed_screen_height / 10;
        versionNum.setText(versionNumber);
        versionNum.setLayoutParams(versionParams);
        relativeLayout.addView(versionNum);
        relativeLayout.addView(logo);


        Button btnSelectLanguage = new Button(currentActivity);
        String s = "Language / 语言   ";
        Spanned sp = null;
        // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
        // single-argument form.
        if((android.os.Build.VERSION.SDK_INT) >= android.os.Build.VERSION_CODES.N)
        {
            sp = Html.fromHtml("&#9660;",Html.FROM_HTML_MODE_COMPACT);
        }
        else{
            sp = Html.fromHtml("&#9660;");
        }
        // Concatenation turns the Spanned into plain text, so only its decoded character reaches
        // the button label.
        btnSelectLanguage.setText(s + sp);
        btnSelectLanguage.setTextSize(sizes.font_size_medium);
        btnSelectLanguage.setTextColor(Color.parseColor("#21618C"));
        btnSelectLanguage.setBackgroundResource(R.drawable.v2_corner3);
        btnSelectLanguage.setId(R.id.btnSelect);
        RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        // Both this button and btnChinese use a top margin of header_box, and btnEnglish sits
        // content_box lower.
        paramsButton.topMargin = sizes.header_box;
        btnSelectLanguage.setLayoutParams(paramsButton);
        btnSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers only two items, Chinese and English.
                final CharSequence[] language = { "中文","English"};
                AlertDialog.Builder langBuilder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
                // -1 leaves no item checked, so the first tap is always a fresh choice.
                langBuilder.setSingleChoiceItems(language, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int defaultSelection) {

                        // Index 0 selects "china" and index 1 selects "english"; any other index
                        // selects nothing but still dismisses the dialog.
                        switch (defaultSelection) {
                            case 0:
                                selectedLanguage("china");
                                break;
                            case 1:
                                selectedLanguage("english");
                                break;
                        }
                        // Dismisses only after selectedLanguage has built the login view and
                        // started the animations.
                        languageDialog.dismiss();
                    }
                });
                languageDialog = langBuilder.create();
                languageDialog.show();
            }
        });

        Button btnChinese = new Button(currentActivity);
        btnChinese.setText("中文");
        btnChinese.setTextSize(sizes.font_size_medium);
        btnChinese.setTextColor(Color.BLACK);
        btnChinese.setBackgroundResource(R.drawable.v2_corner2);
        btnChinese.setId(R.id.btnSignUp);
        RelativeLayout.LayoutParams chineseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        chineseParams.topMargin = sizes.header_box;
        btnChinese.setLayoutParams(chineseParams);
        btnChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage("china");

            }
        });

        Button btnEnglish = new Button(currentActivity);
        btnEnglish.setText("English");
        btnEnglish.setTextSize(sizes.font_size_medium);
        btnEnglish.setTextColor(Color.BLACK);
        btnEnglish.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams englishParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        englishParams.topMargin = sizes.content_box + sizes.header_box;
        btnEnglish.setLayoutParams(englishParams);
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage("english");
            }
        });


        // If didn't choose the language select the button "Language"
        Log.i("language??","mfan a "+Bp1.language);
        // With no language set, only the selector button is placed in the container and the
        // container is added to the root; otherwise the picker is skipped and the stored value
        // goes through the same name-to-code mapping in selectedLanguage.
        if(Bp1.language.equals("")){
            languageLayout.addView(btnSelectLanguage);
            relativeLayout.addView(languageLayout);
        }
        else{
            selectedLanguage(Bp1.language);
        }


        // Shown last, so the root already holds either the picker or the login view built by
        // selectedLanguage.
        activity.setContentView(relativeLayout, params);
    }

}
