/*
 * Builds, entirely in code, a full-screen page that shows one announcement: the title, date and
 * body text held in the static fields title, date_d and full_content. Those fields must be set
 * before selection_interface runs, because their values are copied into TextViews only at that
 * moment. Sizes come from a BFc_Sizes instance built from the activity. The views nest as root
 * RelativeLayout, then ScrollView, then a content RelativeLayout whose children are stacked by
 * BELOW rules on resource ids. The back button closes the activity.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_AnnouncementDetail {
    static ImageView backButton,logoImage;
    static GradientDrawable borderDrawable;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    static ScrollView scrollView;
    static String emptyText="";
    static Activity activity;
    /**
     * Sizes object, replaced with a new instance on every call to selection_interface.
     */
    public static BFc_Sizes s;
    /**
     * Read only while selection_interface builds the views; changing them later does not update a
     * page already shown.
     */
    public static String title,full_content,date_d;
    /**
     * Root view handed to setContentView; reassigned on every call.
     */
    public static RelativeLayout relativeLayout;

    public static void selection_interface(Activity acty){
        System.gc();
        // Android accepts requestWindowFeature only before content is set, so this must stay ahead
        // of setContentView at the end of the method.
        acty.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, acty);
        BFc_AppVersion.getVersion(acty);
        //region size and margin declaration
        BFc_Sizes.activity = acty;
        s = new BFc_Sizes();
        BFc_Margins.activity = acty;
        BFc_Margins margins = new BFc_Margins();
        //endregion
        activity=acty;
        relativeLayout = new RelativeLayout(acty);

        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The background drawable is whatever resource id GlobalVars.background_image holds when
        // this runs.
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));
        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));
        //region logo
        ImageView logoImage = new ImageView(acty);
        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins.logo_width,margins.logo_height);
        params.topMargin=margins.logo_spacing;
        params.leftMargin = margins.logo_margin_left;
        logoImage.setLayoutParams(params);
        //endregion
        //region version
        String version = "v" + GlobalVars.cur_version;
        TextView versionname = new TextView(activity);
        versionname.setTextSize(s.font_size);
        versionname.setGravity(Gravity.RIGHT);
        versionname.setTextColor(activity.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams verparams = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        verparams.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        versionname.setText(version);
        versionname.setLayoutParams(verparams);
        //endregion
        //region backbutton
        int icon_margin = s.fixed_screen_width / 15;

        backButton = new ImageView(acty);
        backButton.setBackgroundResource(R.drawable.back);
        // Square of width/15 offset width/30 from the top-left corner, e.g. 72 px at (36, 36) on a
        // 1080 px screen.
        RelativeLayout.LayoutParams backparams = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15,s.fixed_screen_width / 15);
        backparams.topMargin = s.fixed_screen_width / 30;
        backparams.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(backparams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity is the only way this page leaves; there is no other
                // navigation.
                activity.finish();
            }
        });
        //endregion
        //region scrollview
        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll area starts below the back button: its height plus its top margin plus an
        // equal gap. Integer division applies before the *2, e.g. 1080 gives 72 + 36 * 2 = 144.
        int marginpx = s.fixed_screen_width / 15 + s.fixed_screen_width / 30 * 2;
        scrollparams.topMargin = marginpx;
        scrollView.setLayoutParams(scrollparams);
        //endregion
        //region content_layout
        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        //endregion
        //region update corner size

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, Color.LTGRAY);
        //endregion
        //region Title
        TextView tvTitle = new TextView(activity);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(s.font_size_big);
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitleParams.topMargin = icon_margin;
        tvTitleParams.leftMargin =icon_margin;
        tvTitle.setText(title);
        // The id is needed so the date's BELOW rule can find the title; without it the rules have
        // no anchor.
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(tvTitleParams);
        //endregion
        //region date
        TextView tvDate = new TextView(activity);
        tvDate.setTextColor(Color.LTGRAY);
        tvDate.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams tvDateParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Date sits one icon_margin below the title.
        tvDateParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
        tvDateParams.topMargin =icon_margin;
        tvDateParams.leftMargin =icon_margin;
        tvDate.setText(date_d);
        tvDate.setId(R.id.tvDate);
        tvDate.setLayoutParams(tvDateParams);
        //endregion
        //region seperator
        View seperator = new View(activity);
        seperator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        seperator.setBackgroundColor(Color.parseColor("#000000"));
        // The second colour replaces the black set just before; 0x66FFFFFF is white with partial
        // alpha.
        seperator.setBackgroundColor(0x66FFFFFF);
        seperator.setId(R.id.seperator);
        // These RelativeLayout params replace the LinearLayout params set above, making the
        // separator 1 px tall across the full width.
        RelativeLayout.LayoutParams tvSepParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,1);
        tvSepParams.addRule(RelativeLayout.BELOW,tvDate.getId());
        tvSepParams.topMargin =icon_margin;
        seperator.setLayoutParams(tvSepParams);
        //endregion
        //region seperator 2
        View seperator2 = new View(activity);
        //endregion
        //region content
        TextView tvFullContent = new TextView(activity);
        tvFullContent.setTextColor(Color.WHITE);
        tvFullContent.setTextSize(s.font_size);
        RelativeLayout.LayoutParams tvFullContentParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The body is anchored to the date, not the separator. Its doubled top margin puts it
        // below the 1 px separator, which sits one icon_margin under the date: with 72 px, the
        // separator is 72 px and the body 144 px below the date.
        tvFullContentParams.addRule(RelativeLayout.BELOW, tvDate.getId());
        tvFullContentParams.topMargin =icon_margin*2;
        tvFullContentParams.leftMargin =icon_margin;
        tvFullContent.setText(full_content);
        tvFullContent.setId(R.id.tvFullContent);
        tvFullContent.setLayoutParams(tvFullContentParams);
        //endregion

        //region seperator 2
        seperator2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        seperator2.setBackgroundColor(Color.parseColor("#000000"));
        seperator2.setBackgroundColor(0x66FFFFFF);
        seperator2.setId(R.id.seperator2);
        RelativeLayout.LayoutParams tvSepParams2 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,1);
        // The second separator follows the body text, so it moves down as the text grows.
        tvSepParams2.addRule(RelativeLayout.BELOW,tvFullContent.getId());
        tvSepParams2.topMargin =icon_margin*2;
        seperator2.setLayoutParams(tvSepParams2);
        //endregion

        contentLayout.addView(tvTitle);
        contentLayout.addView(tvDate);
        contentLayout.addView(tvFullContent);
        contentLayout.addView(seperator);
        contentLayout.addView(seperator2);

        //region addView
        scrollView.addView(contentLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);
        //endregion

        acty.setContentView(relativeLayout, mainParams);

    }



}
