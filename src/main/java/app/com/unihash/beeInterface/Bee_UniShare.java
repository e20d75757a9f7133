/*
 * Builds a full-screen sharing page in code and installs it as the given activity's content. The
 * single static method measures the screen through the size and margin helpers, then creates a
 * back button, a title, a tappable QR image and a tappable download link. These are stacked inside
 * a scroll view centred in an 80%-wide column. The views and the activity are kept in static
 * fields so the click listeners can reach them. Each call rebuilds everything and overwrites those
 * fields.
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_UniShare {
    public static RelativeLayout relativeLayout;
    /**
     * Holds the last activity passed to selection_interface; the back, share and copy listeners
     * all read this field rather than the parameter.
     */
    static Activity activity;
    static RelativeLayout scrollContent;
    static RelativeLayout.LayoutParams scrollContentParams;
    public static ScrollView scrollView;
    static ImageView qrImageView;
    static EditText addressInput;
    static TextView addressView;
    public static Button btnSubmit;
    static String currentAmount = "0";
    public static String selectedAddress = "";
    public static BFc_Margins m;
    public static BFc_Sizes s;


    /**
     * Must run before anything else sets the activity's content, because the no-title feature
     * request below is only accepted before content is added.
     */
    public static void selection_interface(final Activity activity) {

        System.gc();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);


        //initializing of versions etc
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, activity);
        BFc_AppVersion.getVersion(activity);

        //initializing of sizes and margins
        BFc_Sizes.activity = activity;
        // Both helper classes read screen metrics; their static activity field is assigned next to
        // each construction so sizes come from the current activity.
        s = new BFc_Sizes();
        m = new BFc_Margins();
        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();

        Bee_UniShare.activity = activity;

        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setStroke(1, Bee_UniShare.activity.getResources().getColor(R.color.grey));

        ImageView logo = new ImageView(activity);
        logo.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        params.topMargin = margins.logo_spacing;
        params.leftMargin = margins.logo_margin_left;
        logo.setLayoutParams(params);

        ImageView back_btn = new ImageView(activity);
        // The back button is a square one fifteenth of the screen width, inset by a thirtieth on
        // top and left; on a 1080-pixel-wide screen that is 72 pixels square with 36-pixel insets.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        param.topMargin = s.fixed_screen_width / 30;
        param.leftMargin = s.fixed_screen_width / 30;
        back_btn.setLayoutParams(param);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing closes this page and returns to whatever activity launched it.
                Bee_UniShare.activity.finish();
            }
        });

        String name = "v" + GlobalVars.cur_version;
        TextView textView = new TextView(Bee_UniShare.activity);
        textView.setTextSize(s.font_size);
        textView.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        // Places the version label in the bottom tenth of the screen; with a height of 1920 the
        // label is 192 tall and starts 1728 from the top.
        lp.topMargin = s.fixed_screen_height - (s.fixed_screen_height / 10);
        textView.setText(name);
        textView.setLayoutParams(lp);


        scrollView = new ScrollView(Bee_UniShare.activity);
        // Uses 80% of the width with a 10% left margin, so the column is centred; at width 1080 it
        // is 864 wide, starting at 108.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((s.fixed_screen_width * 80) / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3.topMargin = margins.logo_spacing * 2;
        params3.leftMargin = (s.fixed_screen_width * 10) / 100;
        scrollView.setId(R.id.sendcoin);
        scrollView.setLayoutParams(params3);

        scrollContent = new RelativeLayout(activity);
        scrollContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollContent.setLayoutParams(scrollContentParams);


        // DISPLAY CONTENT ELEMENTS
        int iconMargin = s.fixed_screen_width / 8;

        TextView tvTitle = new TextView(Bee_UniShare.activity);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setText(R.string.share);
        tvTitle.setTextSize(s.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // The id must be set before the QR image's BELOW rule reads it; without an id the rule
        // would have nothing to anchor to.
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(params2);

        qrImageView = new ImageView(Bee_UniShare.activity);
        RelativeLayout.LayoutParams qrPR = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_width);
        qrPR.addRule(RelativeLayout.BELOW, tvTitle.getId());
        // Centres the square QR image inside the 80% column; with a 1080-wide screen and a
        // 400-pixel logo width the margin is (864 - 400) / 2 = 232.
        qrPR.leftMargin = ((s.fixed_screen_width * 80) / 100 - margins.logo_width) / 2;
        qrPR.topMargin = margins.logo_spacing;
        qrImageView.setBackgroundResource(R.drawable.download_qr);
        qrImageView.setId(R.id.ivQR);
        qrImageView.setLayoutParams(qrPR);
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the bundled QR drawable by its resource URI, not a file, so no copy is
                // written to storage first.
                Uri imageToShare = Uri.parse("android.resource://app.com.unihash/drawable/download_qr");
                Intent share = new Intent(Intent.ACTION_SEND);
                // Lets the chooser's target activity be cleared from this task if the task is
                // later reset from the launcher.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageToShare);
                Bee_UniShare.activity.startActivity(Intent.createChooser(share, "Share Image Using"));
            }
        });

        addressView = new TextView(Bee_UniShare.activity);
        RelativeLayout.LayoutParams textViewPR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewPR.addRule(RelativeLayout.BELOW, qrImageView.getId());
        textViewPR.topMargin = margins.logo_spacing;
        // Devices whose locale language is Chinese get the alternate download link; every other
        // language gets the default one.
        if(Bee_UniShare.activity.getResources().getConfiguration().locale.getLanguage().equals("zh"))
            addressView.setText("https://web.example/web/cn/download.php");
        else
            addressView.setText("https://web.example/web/download.php");
        addressView.setTextSize(s.font_size);
        addressView.setGravity(Gravity.CENTER_HORIZONTAL);
        addressView.setId(R.id.tvAddress);
        addressView.setLayoutParams(textViewPR);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) Bee_UniShare.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies exactly the link text that is displayed, so the clipboard always matches
                // the language-specific choice above.
                ClipData clip = ClipData.newPlainText("Copy", addressView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(Bee_UniShare.activity, R.string.copy,
                        Toast.LENGTH_SHORT).show();
            }
        });

        relativeLayout.setBackground(Bee_UniShare.activity.getResources().getDrawable(R.drawable.background2));
        // Overrides the normal font size set earlier so the title is larger than the other text.
        tvTitle.setTextSize(s.font_size_big);
        textView.setTextColor(Color.BLACK);
            tvTitle.setTextColor(Color.parseColor("#3a6fb7"));
            addressView.setTextColor(Color.parseColor("#3a6fb7"));


        // The title, QR image and link share one inner layout because a ScrollView accepts only a
        // single direct child; their BELOW rules resolve within that layout.
        scrollContent.addView(tvTitle);
        scrollContent.addView(qrImageView);
        scrollContent.addView(addressView);
        scrollView.addView(scrollContent);
        relativeLayout.addView(back_btn);
        relativeLayout.addView(scrollView);




        // Installs the root layout at full size, replacing any earlier content of the activity.
        activity.setContentView(relativeLayout, layoutParams);
    }











}
