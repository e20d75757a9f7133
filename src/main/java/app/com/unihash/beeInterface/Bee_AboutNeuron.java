/*
 * Builds an About screen entirely in code and installs it as the activity's content view.
 * selection_interface first records the SDK version, fills the static size and margin helpers, and
 * reads session preferences. If no default wallet is stored, it derives one from the member
 * database. It then stacks a back button over a scroll view holding a header bar and three rows:
 * privacy policy and terms entries that open an external viewer, and the app version. All views
 * are held in static fields, so each call replaces what the previous call built.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import com.google.gson.Gson;

public class Bee_AboutNeuron {
    public static RelativeLayout relativeLayout;

    static Activity activity;
    public static BFc_Sizes s;

    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentLayoutParams;
    static ScrollView scrollView;

    static ImageView backButton;

    static GradientDrawable borderDrawable;

    static AlertDialog dialog;
    static AlertDialog dialog2;
    static AlertDialog dialog3;
    static AlertDialog dialog4;

    static TextView titleView;
    static String language;

    public static void selection_interface(Activity myActivity) {
        System.gc();
        // Must run before setContentView at the end, because Android throws if a window feature is
        // requested after content is set.
        myActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // save the api version
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, myActivity);
        BFc_AppVersion.getVersion(myActivity);

        // get the sizes
        BFc_Sizes.activity = myActivity;
        s = new BFc_Sizes();
        // get the margins
        BFc_Margins.activity = myActivity;
        new BFc_Margins();

        activity = myActivity;
        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // background_image is a boxed resource id, so intValue() needs it set before this runs.
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image.intValue()));

        // Create a GradientDrawable with square corners and a border
        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0); // Set corner radius in pixels
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        String appversion = GlobalVars.cur_version;
        appversion = "v"+appversion;
        TextView appVersionView = new TextView(activity);
        appVersionView.setTextSize(s.font_size);
        appVersionView.setGravity(Gravity.RIGHT);
        appVersionView.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams appVersionParams = new RelativeLayout.LayoutParams(s.fixed_screen_width - (s.fixed_screen_width / 30), s.fixed_screen_height / 10);
        appVersionParams.topMargin = s.fixed_screen_height - (s.fixed_screen_height / 10);
        appVersionView.setText(appversion);
        appVersionView.setLayoutParams(appVersionParams);

        // On a 1080-pixel-wide screen this is 72 pixels, the same as the back button's side.
        int marginTopPinkLayout = s.fixed_screen_width / 15; // 6%
        int marginPage = s.fixed_screen_width / 9; // 11%

        SessionController controller = new SessionController(activity);
        String[] login = controller.getLogin();
        controller.getPreferCurrency();
        language = controller.getchooselanguage();
        String defaultWallet = controller.getDefaultWallet();
        // An empty stored value means no default yet. Gson wraps a string result in quotes, which
        // the replace strips, and the value is stored and read back. login[3] must parse as an
        // int, or parseInt throws NumberFormatException.
        if(defaultWallet.equals("")){
            Gson gson = new Gson();
            String json = gson.toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(login[3])));
            json = json.replace("\"","");
            controller.putDefaultWallet(json);
            defaultWallet = controller.getDefaultWallet();
        }

        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        // The back button is a square of width/15 inset width/30 from the top-left corner: at 1080
        // pixels wide, a 72-pixel square at 36,36.
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        backButtonParams.topMargin = s.fixed_screen_width / 30;
        backButtonParams.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(backButtonParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to whichever screen is below it in the back stack.
                activity.finish();
            }
        });

        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams generalParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // At 1080 pixels wide this is 72 + 36 * 2 = 144, so the scroll view starts 36 pixels below
        // the back button's bottom edge at 108.
        generalParams.topMargin = marginTopPinkLayout + ((s.fixed_screen_width / 30) * 2);
        scrollView.setLayoutParams(generalParams);

        contentLayout = new RelativeLayout(activity);
        contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0); // Set corner radius in pixels
        borderDrawable.setStroke(1, Color.LTGRAY);

        // An empty coloured bar one content_box tall that forms the header background; aboutLabel
        // has no positioning rule, so it shares the top-left corner with it.
        TextView box = new TextView(activity);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                s.content_box);
        box.setLayoutParams(boxParams);
        // The ids exist so the BELOW rules can chain the rows: box, then policy, then terms, then
        // version, each one content_box tall.
        box.setId(R.id.box);
        box.setBackgroundColor(Color.parseColor("#566573"));

        TextView aboutLabel = new TextView(activity);
        aboutLabel.setText(R.string.about);
        aboutLabel.setTextColor(Color.WHITE);
        aboutLabel.setTextSize(s.font_size_medium_small);
        RelativeLayout.LayoutParams aboutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                s.content_box);
        aboutLabel.setGravity(Gravity.CENTER_VERTICAL);
        aboutParams.leftMargin = s.fixed_screen_width / 20;
        aboutLabel.setLayoutParams(aboutParams);

        TextView PrivacyPolicy = new TextView(activity);
        PrivacyPolicy.setText(R.string.policy);
        PrivacyPolicy.setTextColor(Color.WHITE);
        PrivacyPolicy.setTextSize(s.font_size_medium_small);
        RelativeLayout.LayoutParams policyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                s.content_box);
        policyParams.addRule(RelativeLayout.BELOW, box.getId());
        PrivacyPolicy.setGravity(Gravity.CENTER_VERTICAL);
        policyParams.leftMargin = s.fixed_screen_width / 20;
        PrivacyPolicy.setId(R.id.tvPolicy);
        PrivacyPolicy.setLayoutParams(policyParams);
        PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW lets the system choose an app for the document; if none can handle
                // it, startActivity throws ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.wallet-app.example/web/pdf/privacy-policy.pdf"));
                activity.startActivity(browserIntent);
            }
        });

        TextView TheTerm = new TextView(activity);
        TheTerm.setText(R.string.term);
        TheTerm.setTextColor(Color.WHITE);
        TheTerm.setTextSize(s.font_size_medium_small);
        RelativeLayout.LayoutParams termParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                s.content_box);
        termParams.addRule(RelativeLayout.BELOW, PrivacyPolicy.getId());
        TheTerm.setGravity(Gravity.CENTER_VERTICAL);
        termParams.leftMargin = s.fixed_screen_width / 20;
        TheTerm.setId(R.id.tvTerm);
        TheTerm.setLayoutParams(termParams);
        TheTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.wallet-app.example/web/pdf/terms-and-conditions.pdf"));
                activity.startActivity(browserIntent);
            }
        });

        TextView version = new TextView(activity);
        // The localized label and the current version are joined with a space.
        String versionText = activity.getResources().getString(R.string.version) + " " + GlobalVars.cur_version;
        version.setText(versionText);
        version.setTextColor(Color.WHITE);
        version.setTextSize(s.font_size_medium_small);
        RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                s.content_box);
        versionParams.addRule(RelativeLayout.BELOW, TheTerm.getId());
        version.setGravity(Gravity.CENTER_VERTICAL);
        versionParams.leftMargin = s.fixed_screen_width / 20;
        version.setId(R.id.tvVer);
        version.setLayoutParams(versionParams);

        // Adding box before aboutLabel draws the label on top of the bar.
        contentLayout.addView(box);
        contentLayout.addView(aboutLabel);
        contentLayout.addView(PrivacyPolicy);
        contentLayout.addView(TheTerm);
        contentLayout.addView(version);

        // A ScrollView takes a single direct child, so all the rows go into contentLayout first.
        scrollView.addView(contentLayout);
        // The scroll view is added after the button and fills the screen, but its top margin keeps
        // it clear of the button so taps still reach it.
        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);

        // The root is attached with MATCH_PARENT params, so the background fills the whole window.
        myActivity.setContentView(relativeLayout, relativeLayoutParams);
    }
}
