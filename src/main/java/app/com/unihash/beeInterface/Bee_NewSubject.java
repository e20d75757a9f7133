/*
 * Builds, in code, a compose screen with a subject picker filled from Bee_MainPage.subject_array,
 * a large text box for the message content, and a back button that finishes the activity.
 * selection_interface does all the work. It sets the static activity, sizes and margins, creates
 * the views and positions the form's children inside contentLayout with RelativeLayout rules and
 * margins. It then wraps contentLayout in a scroll view and sets the root as the content view.
 * Bee_MainPage.subject_array must already be filled, since the spinner's entries are copied from
 * its "subject_name" values when the screen is built.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.ArrayList;
import java.util.List;

public class Bee_NewSubject {

    /**
     * Screen-derived sizes, created after BFc_Sizes.activity is set; every size below comes from
     * it.
     */
    public static BFc_Sizes s;
    public static String title,full_content,date_d;

    public static RelativeLayout relativeLayout;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    static ScrollView scrollView;
    static Activity activity;
    static ImageView backButton;
    static ImageView reloadButton;
    static GradientDrawable borderDrawable;
    static String placeholder = "";


    /**
     * Must run before the activity has set a content view, since requestWindowFeature is only
     * allowed before setContentView.
     */
    public static void selection_interface(Activity activity1) {
        System.gc();
        activity1.requestWindowFeature(Window.FEATURE_NO_TITLE);

        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT,activity1);
        BFc_AppVersion.getVersion(activity1);

        final Activity activity = activity1;
        // BFc_Sizes and BFc_Margins take the activity from static fields, so each must be set
        // before its constructor runs.
        BFc_Sizes.activity = activity;
        s = new BFc_Sizes();

        BFc_Margins.activity = activity;
        final BFc_Margins margins = new BFc_Margins();



        Bee_NewSubject.activity = activity;

        RelativeLayout mainLayout = new RelativeLayout(activity);
        final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout = mainLayout;

        mainLayout.setBackground(Bee_NewSubject.activity.getResources().getDrawable(GlobalVars.background_image));

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, Bee_NewSubject.activity.getResources().getColor(R.color.grey));


        ImageView logoImage = new ImageView(activity);

        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
                margins.logo_width, margins.logo_height);

        parameters.topMargin = margins.logo_spacing;
        parameters.leftMargin = margins.logo_margin_left;

        logoImage.setLayoutParams(parameters);

        String version_text = "";
        version_text = "v" + GlobalVars.cur_version;

        TextView version = new TextView(Bee_NewSubject.activity);
        version.setTextSize(s.font_size);
        version.setGravity(Gravity.RIGHT);
        version.setTextColor(Bee_NewSubject.activity.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams version_param = new RelativeLayout.LayoutParams((s.fixed_screen_width)-((s.fixed_screen_width)/30),
                (s.fixed_screen_height)/10);

        version_param.topMargin = s.fixed_screen_height-s.fixed_screen_height/10;
        version.setText(version_text);
        version.setLayoutParams(version_param);

        // Base spacing unit of width/15 (72 px on a 1080 px wide screen), used in multiples of one
        // or two for the form's insets and gaps.
        int first_child_top_margin = (s.fixed_screen_width / 15) ;
        int spinner_top_margin = (s.fixed_screen_width / 9) ;


        // back button
        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams back_param = new RelativeLayout.LayoutParams(
                s.fixed_screen_width/15, (s.fixed_screen_width/15));
        // The back button is a width/15 square inset by width/30 from the top and left, e.g. 72 px
        // at (36, 36) for width 1080.
        back_param.topMargin = s.fixed_screen_width / 30;
        back_param.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(back_param);
        backButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Bee_NewSubject.activity.finish();
          }
        });


        ScrollView mainCon = new ScrollView(Bee_NewSubject.activity);
        RelativeLayout.LayoutParams contentLayout_param = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // Scroll content starts below the back button: the width/30 inset, the width/15 button and
        // another width/30 gap, e.g. 36 + 72 + 36 = 144 on a 1080 px screen.
        contentLayout_param.topMargin = (s.fixed_screen_width / 30)*2 + s.fixed_screen_width / 15;
        mainCon.setLayoutParams(contentLayout_param);
        scrollView = mainCon;


        RelativeLayout conLayout = new RelativeLayout(Bee_NewSubject.activity);
        contentParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout = conLayout;
        conLayout.setLayoutParams(contentParams);

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, 0xFFCCCCCC);

//        subject

        TextView tvSubject = new TextView(Bee_NewSubject.activity);
        tvSubject.setTextColor(Color.WHITE);
        tvSubject.setTextSize(s.font_size_medium_big3);
        RelativeLayout.LayoutParams params_tvSubject = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_tvSubject.topMargin = first_child_top_margin;
        params_tvSubject.leftMargin = first_child_top_margin;
        tvSubject.setText(Bee_NewSubject.activity.getString(R.string.subject));
        // Ids are set before any BELOW rule refers to them; RelativeLayout resolves these rules by
        // id among the siblings in contentLayout.
        tvSubject.setId(R.id.tvSubject);
        tvSubject.setLayoutParams(params_tvSubject);

        List<String> spinner_data = new ArrayList<String>();

        // Copies only each map's subject_name, in list order, so spinner position i matches
        // subject_array entry i; an empty array gives an empty spinner.
        for(int i=0;i<Bee_MainPage.subject_array.size();i++){
            spinner_data.add(Bee_MainPage.subject_array.get(i).get("subject_name"));
        }


        // The same row layout, R.layout.test, is used for the closed spinner and for its drop-down
        // entries.
        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter(Bee_NewSubject.activity,R.layout.test,spinner_data);

        dataAdapter
                .setDropDownViewResource(R.layout.test);


        // The spinner takes half the width, starting at 30% of it, e.g. 540 px wide from x = 324
        // on a 1080 px screen, with its top 10 px above the label's top margin.
        int spinner_width = (s.fixed_screen_width * 50) / 100;
        Spinner spinner = new Spinner(Bee_NewSubject.activity);

        RelativeLayout.LayoutParams spinner_param = new android.widget.RelativeLayout.LayoutParams(
                spinner_width, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        spinner_param.topMargin = first_child_top_margin - 10;
        spinner_param.leftMargin = (s.fixed_screen_width * 30) / 100;
        spinner.setGravity(Gravity.RIGHT);
        spinner.setId(R.id.spSubject);
        spinner.setBackground(Bee_NewSubject.activity.getDrawable(R.drawable.background_spinner));
        spinner.setAdapter(dataAdapter);
        spinner.setLayoutParams(spinner_param);

        View borderFirst = new View(Bee_NewSubject.activity);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 5);
        // The LinearLayout params and black colour set first are replaced below, so the separator
        // ends up as a 1 px full-width line of 40% white, placed one unit under the subject label.
        borderFirst.setLayoutParams(viewParams);
        borderFirst.setBackgroundColor(Color.parseColor("#000000"));

        borderFirst.setBackgroundColor(0x66FFFFFF);
        borderFirst.setId(R.id.seperator);
        RelativeLayout.LayoutParams separator_param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        separator_param.addRule(RelativeLayout.BELOW, tvSubject.getId());
        separator_param.topMargin = first_child_top_margin;
        borderFirst.setLayoutParams(separator_param);

        View borderSecond = new View(Bee_NewSubject.activity);

        //Content


        TextView tvContent = new TextView(Bee_NewSubject.activity);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setTextSize(s.font_size);
        RelativeLayout.LayoutParams params_tvContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The content label is placed relative to the spinner rather than the subject label, two
        // spacing units below it.
        params_tvContent.addRule(RelativeLayout.BELOW, spinner.getId());
        params_tvContent.topMargin = first_child_top_margin*2;
        params_tvContent.leftMargin = first_child_top_margin;
        tvContent.setText(Bee_NewSubject.activity.getString(R.string.content));
        tvContent.setId(R.id.tvContent);
        tvContent.setLayoutParams(params_tvContent);

        EditText etContent = new EditText(Bee_NewSubject.activity);
        etContent.setTextColor(Color.BLACK);
        etContent.setTextSize(s.font_size);
        RelativeLayout.LayoutParams params_etContent = new RelativeLayout.LayoutParams(
                s.fixed_screen_width - first_child_top_margin*2,s.fixed_screen_height/2);
        params_etContent.addRule(RelativeLayout.BELOW, tvContent.getId());
        params_etContent.topMargin = first_child_top_margin*2;
        params_etContent.leftMargin = first_child_top_margin;
        // Pre-filled with the same string as the label, so the box starts with that text rather
        // than empty.
        etContent.setText(Bee_NewSubject.activity.getString(R.string.content));
        etContent.setId(R.id.etContent);
        etContent.setBackgroundColor(Color.WHITE);
        etContent.setLayoutParams(params_etContent);

        borderSecond.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 5));
        borderSecond.setBackgroundColor(Color.parseColor("#000000"));

        borderSecond.setBackgroundColor(0x66FFFFFF);
        borderSecond.setId(R.id.seperator2);
        RelativeLayout.LayoutParams separator_param2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        separator_param2.addRule(RelativeLayout.BELOW, etContent.getId());
        separator_param2.topMargin = first_child_top_margin*2;
        // The second separator gets the same effective style and sits two units below the text
        // box.
        borderSecond.setLayoutParams(separator_param2);
        // Add order does not change placement, since positions come from margins and BELOW rules,
        // but later children are drawn over earlier ones where they overlap, as the spinner does
        // over the full-width subject label.
        contentLayout.addView(tvSubject);
        contentLayout.addView(spinner);
        contentLayout.addView(tvContent);
        contentLayout.addView(etContent);
        contentLayout.addView(borderFirst);
        contentLayout.addView(borderSecond);
        // contentLayout becomes the scroll view's only child, as a ScrollView allows just one.
        scrollView.addView(contentLayout);

        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);

        // Set last, once the view tree is complete, using the same MATCH_PARENT params built for
        // the root.
        activity.setContentView(relativeLayout, mainParams);

    }

}
