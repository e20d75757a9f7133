/*
 * Shows a language picker below a title bar, with one bordered row for Chinese and one for
 * English, each made of an icon and a label. Tapping either part of a row calls setLanguage, which
 * saves the choice in the session, switches the app Resources to the matching Locale, closes this
 * screen and opens Bp2_MemberArea. build_interface and setLanguage share state through static
 * fields, so build_interface must run first to set the activity that setLanguage uses. The label
 * for the current locale is coloured c1 and the other grey.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_Titles;

import java.util.Locale;

public class ChangeLanguage {


    public static void build_interface(Activity activity){
        // Requested before setContentView at the end of this method, as Android requires.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);    //To hide Title Bar
        ChangeLanguage.activity=activity;
        session = new SessionController(activity);


        BFc_Sizes.activity = activity;
        BFc_Sizes sizes = new BFc_Sizes();

        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();


        //initialize resource
        rl = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        //Title Bar
        BFc_Titles.getTitle("change_language", rl, ChangeLanguage.activity);
        
        //content layout
        bl = new GradientDrawable();
        bl.setCornerRadius(0);
        bl.setStroke(2, activity.getResources().getColor(R.color.grey));

        //title text box
        firstBox = new TextView(activity);
        // Each row is content_box tall and the second sits directly under the first; with
        // header_box 200 and content_box 150 the rows start at 200 and 350. One drawable, bl, with
        // a 2 px grey stroke, is the border of both boxes.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box);
        lp.topMargin =sizes.header_box;
        firstBox.setLayoutParams(lp);
        firstBox.setBackgroundDrawable(bl);


        //first border
        secondBox = new TextView(activity);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box);
        lp.topMargin =sizes.header_box+sizes.content_box;
        secondBox.setLayoutParams(lp);
        secondBox.setBackgroundDrawable(bl);

        // The label font is one fortieth of the screen width in integer steps; with screen_width
        // 1080: 1080/10 = 108, 108/4 = 27, used as the size passed to setTextSize.
        int font_get = sizes.screen_width/10;
        int font_change = font_get/4;




        chineseIcon = new ImageView(activity);
        chineseIcon.setBackgroundResource(R.drawable.v2_chinese_icon);
        RelativeLayout.LayoutParams lp_cnIcon = new RelativeLayout.LayoutParams(sizes.screen_width/10,sizes.screen_width/10);
        // The icon's top is a third of the way down the first row, below the header.
        lp_cnIcon.topMargin = sizes.header_box+sizes.content_box/3;
        lp_cnIcon.leftMargin = sizes.fixed_screen_width/10;
        chineseIcon.setLayoutParams(lp_cnIcon);
        chineseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("china");
            }
        });


        chineseLabel =  new TextView(activity);
        chineseLabel.setTypeface(null, Typeface.BOLD);
        chineseLabel.setTextSize(font_change) ;
        // The label is as tall as its row and centred vertically, so the whole row height responds
        // to taps on the text.
        RelativeLayout.LayoutParams lp_cnLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, sizes.content_box);
        lp_cnLabel.topMargin = sizes.header_box;
        lp_cnLabel.leftMargin = sizes.fixed_screen_width/4;
        chineseLabel.setText("中文");
        chineseLabel.setGravity(Gravity.CENTER_VERTICAL);
        chineseLabel.setLayoutParams(lp_cnLabel);
        chineseLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("china");
            }
        });


        englishIcon = new ImageView(activity);
        englishIcon.setBackgroundResource(R.drawable.v2_english_icon);
        RelativeLayout.LayoutParams lp_enIcon = new RelativeLayout.LayoutParams(sizes.screen_width/10,sizes.screen_width/10);
        lp_enIcon.topMargin = sizes.header_box+sizes.content_box+sizes.content_box/3;
        lp_enIcon.leftMargin = sizes.fixed_screen_width/10;
        englishIcon.setLayoutParams(lp_enIcon);
        englishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("english");
            }
        });


        englishLabel =  new TextView(activity);
        englishLabel.setTypeface(null, Typeface.BOLD);
        englishLabel.setTextSize(font_change) ;
        RelativeLayout.LayoutParams lp_enLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, sizes.content_box);
        lp_enLabel.topMargin = sizes.header_box+sizes.content_box;
        lp_enLabel.leftMargin = sizes.fixed_screen_width/4;
        englishLabel.setGravity(Gravity.CENTER_VERTICAL);
        englishLabel.setText("English");
        englishLabel.setLayoutParams(lp_enLabel);
        englishLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("english");
            }
        });


        // Compares the full locale string, so only a plain "zh" locale, as set by setLanguage,
        // highlights Chinese; a locale such as "zh_CN" falls to the else branch and highlights
        // English.
        if(activity.getResources().getConfiguration().locale.toString().equals("zh")){
            chineseLabel.setTextColor(activity.getResources().getColor(R.color.c1));
            englishLabel.setTextColor(activity.getResources().getColor(R.color.grey));
        }else{
            chineseLabel.setTextColor(activity.getResources().getColor(R.color.grey));
            englishLabel.setTextColor(activity.getResources().getColor(R.color.c1));
        }


        Button btnSignUp = new Button(activity);
        btnSignUp.setText(R.string.signup);
        btnSignUp.setTextSize(sizes.font_size_medium);
        btnSignUp.setTextColor(activity.getResources().getColor(R.color.white));
        btnSignUp.setBackgroundResource(R.drawable.v2_corner2);
        btnSignUp.setId(R.id.btnSignUp);
        RelativeLayout.LayoutParams lp_btnSignUp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16);
        lp_btnSignUp.topMargin = sizes.header_box;
        btnSignUp.setLayoutParams(lp_btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("china");
            }
        });

        Button btnReset = new Button(activity);
        btnReset.setText(R.string.backcapname);
        btnReset.setTextSize(sizes.font_size_medium);
        btnReset.setTextColor(activity.getResources().getColor(R.color.white));
        btnReset.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams lp_btnReset = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16);
        lp_btnReset.topMargin = sizes.header_box+sizes.content_box;
        btnReset.setLayoutParams(lp_btnReset);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("english");
            }
        });


        // Icons and labels are added before the two border boxes, so the boxes are drawn over
        // them.
        rl.addView(englishIcon);
        rl.addView(chineseIcon);

        rl.addView(chineseLabel);
        rl.addView(englishLabel);

        rl.addView(firstBox);
        rl.addView(secondBox);

        activity.setContentView(rl, rllp);
    }

    /**
     * set child view===========================================================
     */
    static RelativeLayout rl;
    static RelativeLayout.LayoutParams lp;
    static TextView chineseLabel,englishLabel;
    static ImageView englishIcon,chineseIcon;
    static GradientDrawable bl;
    static TextView firstBox,secondBox;

    /**
     * Set by build_interface and read by setLanguage; it stays null until build_interface has run.
     */
    static Activity activity;
    static SessionController session;

    /**
     * zh must not be null, since it is compared with equals after being saved.
     */
    public static void setLanguage(String zh){
        SessionController sc=new SessionController(activity);
        // The raw choice key, such as "china", is stored in the session before it is mapped to a
        // language code.
        sc.putchooselanguage(zh);

        String languageToLoad  = "en"; // your language
        // Maps "china" to "zh" and "indonesian" to "in"; every other key, such as "english", gives
        // "en".
        if(zh.equals("china")){
            languageToLoad  = "zh"; // your language
        }
        else if(zh.equals("indonesian")){
            languageToLoad  = "in"; // your language
        }
        else{
            languageToLoad  = "en"; // your language
        }

        Locale locale = new Locale(languageToLoad);
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        // Updates the locale on the activity's Resources, so activities started afterwards load
        // their strings in the new language.
        res.updateConfiguration(conf, dm);


        //===========================================================
        //language selection
        //===========================================================
        activity.finish();


        Intent intent = new Intent(activity,Bp2_MemberArea.class);
        activity.startActivity(intent);
    }
}
