/*
 * Builds a transaction-detail screen entirely in code and installs it as the content view of the
 * activity it is given. The caller fills the public static string fields, such as type, amount,
 * status, remark and contract_url, and then calls selection_interface, which reads them while it
 * creates the views. Rows sit inside a RelativeLayout held by a ScrollView and are chained top to
 * bottom with BELOW rules on resource ids. Which rows appear depends on type ("Send" adds fee and
 * sender rows), status ("0" adds a pending notice) and contract_url (non-empty adds a contract
 * link). The click handlers read the same static fields when tapped, so changing those fields
 * after the screen is built changes what the taps do.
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
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp19_WebView;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Holds every piece of state as static fields, so only one instance of this screen's data exists
 * at a time, and a second call overwrites the first.
 */
public class Bee_TransactionDetailsBackup
{
    /**
     * Root view passed to setContentView; it holds the back button, the scrolling content and the
     * bottom view button.
     */
    public static RelativeLayout relativeLayout;
    static ImageView backButton;
    static ImageView reloadButton;
    static ScrollView scrollView;
    static RelativeLayout contentLayout;
    /**
     * Source of the fixed screen width and height and the font sizes that every size and margin
     * below is derived from.
     */
    public static BFc_Sizes s;
    static RelativeLayout.LayoutParams contentLayoutParams;
    static GradientDrawable borderDrawable;
    /**
     * Kept statically so the anonymous click listeners can reach the activity after
     * selection_interface has returned.
     */
    static Activity activity;

    /**
     * Compared against "normal" to choose the pending text and against "quick" to decide whether
     * tapping the pending notice returns via return_url.
     */
    public static String which;
    /**
     * Compared against "Send" and "Receive"; any value other than "Receive" gets the sent icon and
     * title, and only "Send" adds the fee and sender rows.
     */
    public static String type;
    public static String to;
    public static String from;
    /**
     * Only "0" shows the pending notice, and "1" is the value checked when deciding what the
     * recipient rows sit under.
     */
    public static String status;
    public static String amount_usd;
    public static String amount;
    public static String confirmations;
    /**
     * Any remark containing "scc" is treated as a contract transaction, for both the icon and the
     * pending text.
     */
    public static String remark;
    public static String tx_id;
    /**
     * Opened externally by the view button, but only when it is not empty.
     */
    public static String url;
    public static String contract_icon;
    /**
     * When it is not empty, the contract link row is shown, and tapping it opens this value plus
     * langParam.
     */
    public static String contract_url;
    public static String fee;
    public static String date;
    public static String date_d;
    public static String return_url;
    public static String converted_amount;
    /**
     * Assigned only when the locale string is exactly "zh"; in every other case it keeps the value
     * it already holds, because the field is static.
     */
    static String langParam = "";


    /**
     * Precondition: type, remark, status, which, contract_url, converted_amount and url must be
     * non-null, and contract_icon too when remark contains "scc", because equals, contains or
     * toString is called on each of them. requestWindowFeature must run before any content is set
     * on the activity, so call this before setContentView.
     */
    public static void selection_interface( final Activity p_activity )
    {
        System.gc();

        p_activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, p_activity);
        BFc_AppVersion.getVersion(p_activity);

        BFc_Sizes.activity = p_activity;
        s = new BFc_Sizes();

        BFc_Margins.activity = p_activity;
        BFc_Margins margins = new BFc_Margins();

        activity = p_activity;

        relativeLayout = new RelativeLayout(p_activity);
        // Passed to setContentView at the end, so the root fills the whole window.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT );
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey)) ;

        // logo
        ImageView logoImage = new ImageView( p_activity );
        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams logoImageParams = new RelativeLayout.LayoutParams( margins.logo_width, margins.logo_height );
        logoImageParams.topMargin = margins.logo_spacing;
        logoImageParams.leftMargin = margins.logo_margin_left;
        logoImage.setLayoutParams(logoImageParams);

        // App Version
        String versionText = "v"+GlobalVars.cur_version;

        final TextView versionTextView = new TextView( activity );
        versionTextView.setTextSize(s.font_size);
        versionTextView.setGravity(Gravity.RIGHT);
        versionTextView.setTextColor(activity.getResources().getColor(R.color.white));

        // Width is the screen width minus one thirtieth, and right-aligned text therefore ends a
        // thirtieth from the right edge; e.g. a width of 1080 gives 1080 - 36 = 1044.
        final RelativeLayout.LayoutParams versionTextViewLayoutParams
                = new RelativeLayout.LayoutParams(
                        s.fixed_screen_width - (s.fixed_screen_width/30),
                        s.fixed_screen_height / 10 );

        // Top margin of nine tenths of the screen height, with a height of one tenth, places the
        // label in the bottom tenth; e.g. a height of 1920 gives a top margin of 1728.
        versionTextViewLayoutParams.topMargin = s.fixed_screen_height
                - (s.fixed_screen_height/10);


        versionTextView.setText(versionText);
        versionTextView.setLayoutParams(versionTextViewLayoutParams);

        // Shared spacing unit for the content rows; e.g. a screen width of 1080 gives back_margin
        // 72 and tx_image_width 120.
        int back_margin = s.fixed_screen_width/15;
        int tx_image_width = s.fixed_screen_width/9;

        // back button
        backButton = new ImageView( p_activity );
        backButton.setBackgroundResource(R.drawable.back);
        // Square icon one fifteenth of the width, inset one thirtieth from the top and left; with
        // a width of 1080 that is 72 px at offset 36,36.
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        backButtonParams.topMargin = s.fixed_screen_width / 30;
        backButtonParams.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(backButtonParams);

        backButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick( View v )
                    {
                        // Closing the activity is the only action, so the back button returns to
                        // whatever screen started it.
                        activity.finish();
                    }
                }
        );

        // reload button
        reloadButton = new ImageView( p_activity );
        reloadButton.setBackgroundResource(R.drawable.reload);
        RelativeLayout.LayoutParams reloadButtonParams = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        reloadButtonParams.topMargin = s.fixed_screen_width / 30;

        // Mirrors the back button on the right: 1080 - (72 + 36) = 972, so the icon's right edge
        // lands at 1044, again 36 px from the edge.
        reloadButtonParams.leftMargin = s.fixed_screen_width - (s.fixed_screen_width / 15 + s.fixed_screen_width / 30);
        reloadButton.setLayoutParams(reloadButtonParams);

        reloadButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick( View v )
                    {
                    }
                }
        );

        // Declare scrollview
        scrollView = new ScrollView( activity );

        // Height is the screen height minus the top bar (two thirtieths plus one fifteenth of the
        // width) and minus the bottom view button (2 * tx_image_width); e.g. 1920 - 144 - 240 =
        // 1536. Integer division truncates each part.
        RelativeLayout.LayoutParams scrollViewLayoutParams
                = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                s.fixed_screen_height-(s.fixed_screen_width/30*2)-(s.fixed_screen_width/15)-(2*tx_image_width) );
        // Starts just below the back button band, 144 px for a width of 1080, so the scrolling
        // area fits between the top bar and the view button.
        scrollViewLayoutParams.topMargin = (s.fixed_screen_width/30*2)+(s.fixed_screen_width/15);
        scrollView.setLayoutParams(scrollViewLayoutParams);

        contentLayout = new RelativeLayout( activity );
        contentLayoutParams
                = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);


        contentLayout.setLayoutParams(contentLayoutParams);

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, Color.LTGRAY) ;

        // image type
        ImageView typeImage = new ImageView(p_activity);

        // Locale.toString() gives "zh" only for a language with no country part, so a locale such
        // as zh_CN does not match any of the "zh" checks below.
        Locale locale = activity.getResources().getConfiguration().locale;

        if ( locale.toString().equals("zh") )
        {
            // Chooses the separator so the language parameter joins any query already in
            // contract_url: a value with no '?' starts a query, and a value that has one gets
            // another parameter added.
            if( ! contract_url.contains("?") )
                langParam = "?lang=zh_CN";
            else
                langParam = "&lang=zh_CN";
        }

        // Contract transactions use contract_icon when there is one, otherwise a bundled contract
        // image; every other transaction uses a sent or received image.
        if( remark.contains("scc") )
        {
            if ( ! contract_icon.equals("") )
            {
                // Picasso loads asynchronously, scales the image to a tx_image_width square and
                // shows sc2 if the load fails; the callback only logs the outcome.
                Picasso.get()
                        .load( contract_icon )
                        .error( activity.getResources().getDrawable(R.drawable.sc2) )
                        .resize( tx_image_width, tx_image_width )
                        .into(typeImage, new Callback()
                        {
                            @Override
                            public void onSuccess() {
                                Log.i("success?", "already processed ");
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.i("fail?", "msg " + e);
                            }
                        });
            }
            else
            {
                // With no icon URL, the bundled image is chosen by language: sc2 for the plain
                // "zh" locale, sc otherwise.
                int scc_bg = R.drawable.sc;
                if ( locale.toString().equals("zh") )
                    scc_bg = R.drawable.sc2;

                typeImage.setBackgroundResource(scc_bg);
            }
        }
        else
        {
            int type_bg = R.drawable.uni_sent;
            if( type.equals("Receive") )
                type_bg = R.drawable.uni_received;
            typeImage.setBackgroundResource(type_bg);
        }

        RelativeLayout.LayoutParams typeImageParams = new RelativeLayout.LayoutParams( tx_image_width, tx_image_width );
        typeImageParams.topMargin = back_margin;
        typeImageParams.leftMargin = back_margin;
        // This id is the anchor that the amount row's BELOW rule refers to, so it must be set
        // before that rule is built.
        typeImage.setId(R.id.ivType);
        typeImage.setLayoutParams(typeImageParams);

        // title type
        TextView typeTextView = new TextView( p_activity );
        typeTextView.setTextColor(Color.WHITE);
        typeTextView.setTextSize(s.font_size);

        // Height equals the icon size and the gravity centers vertically, so the title lines up
        // with the icon's middle.
        RelativeLayout.LayoutParams typeTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, tx_image_width );
        typeTextViewParams.topMargin = back_margin;
        // Starts one margin past the icon: 72 + 72 + 120 = 264 px for a width of 1080.
        typeTextViewParams.leftMargin = back_margin+back_margin+tx_image_width;

        int transaction_title = R.string.send2;

        if( type.equals("Receive") )
            transaction_title = R.string.receive2;

        typeTextView.setText(transaction_title);
        typeTextView.setGravity(Gravity.CENTER_VERTICAL);
        typeTextView.setLayoutParams(typeTextViewParams);


        // amount
        TextView amountTextView = new TextView( p_activity );
        amountTextView.setTextColor(Color.WHITE);
        amountTextView.setTextSize(s.font_size_big);

        RelativeLayout.LayoutParams amountTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        amountTextViewParams.addRule(RelativeLayout.BELOW, typeImage.getId());
        amountTextViewParams.topMargin = back_margin;
        amountTextViewParams.leftMargin = back_margin;

        amountTextView.setText(amount + " UNIH");
        amountTextView.setId(R.id.tvAmount);
        amountTextView.setLayoutParams( amountTextViewParams);

        // amount usd
        SessionController sessionController = new SessionController(activity);
        String prefer_currency = sessionController.getPreferCurrency();
        // The converted value is shown followed by the user's preferred currency code from the
        // session.
        String amount_str = converted_amount.toString() + " " + prefer_currency;
        TextView amountUsdTextView = new TextView( p_activity );
        amountUsdTextView.setTextColor(Color.LTGRAY);
        amountUsdTextView.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams amountUsdTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        amountUsdTextViewParams.addRule(RelativeLayout.BELOW, amountTextView.getId());
        amountUsdTextViewParams.leftMargin = back_margin;

        amountUsdTextView.setText(amount_str);
        amountUsdTextView.setId(R.id.tvAmountUSD);
        amountUsdTextView.setLayoutParams( amountUsdTextViewParams);

        // Line Separator
        View seperator = new View(p_activity);
        // These LinearLayout params and the black color are replaced a few lines later; the final
        // result is a 1 px full-width line in translucent white (alpha 0x66).
        LinearLayout.LayoutParams seperatorParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 5);
        seperator.setLayoutParams(seperatorParams);
        seperator.setBackgroundColor(Color.parseColor("#000000"));
        seperator.setBackgroundColor(0x66FFFFFF);
        seperator.setId(R.id.seperator);
        RelativeLayout.LayoutParams seperatorLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        seperatorLayout.addRule(RelativeLayout.BELOW, amountUsdTextView.getId());
        seperatorLayout.topMargin = back_margin;
        seperator.setLayoutParams(seperatorLayout);

        // Created for every type, but it gets an id and is added only in the "Send" branch, and
        // every BELOW rule pointing at it is likewise added only for "Send".
        View seperator2 = new View(p_activity);
        if( type.equals("Send") )
        {
            TextView feeTextView = new TextView( p_activity );
            feeTextView.setTextColor(Color.WHITE);
            feeTextView.setTextSize(s.font_size);

            RelativeLayout.LayoutParams feeTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
            feeTextViewParams.addRule(RelativeLayout.BELOW, amountUsdTextView.getId());
            // Multiplying before dividing keeps the fraction: 72 * 150 / 100 = 108, one and a half
            // margins.
            feeTextViewParams.topMargin = back_margin*150/100;
            feeTextViewParams.leftMargin = back_margin;

            feeTextView.setText(R.string.fee);
            feeTextView.setId(R.id.tvFee);
            feeTextView.setLayoutParams( feeTextViewParams);

            TextView feeTextView2 = new TextView( p_activity );
            feeTextView2.setTextColor(Color.LTGRAY);
            feeTextView2.setTextSize(s.font_size_medium);

            RelativeLayout.LayoutParams feeTextView2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
            feeTextView2Params.addRule(RelativeLayout.BELOW, feeTextView.getId());
            feeTextView2Params.leftMargin = back_margin;

            feeTextView2.setText(fee + " UNIH");
            feeTextView2.setId(R.id.tvFee2);
            feeTextView2.setLayoutParams( feeTextView2Params);

            // Line Separator 2
            LinearLayout.LayoutParams seperator2Params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 5);
            seperator2.setLayoutParams(seperator2Params);
            seperator2.setBackgroundColor(Color.parseColor("#000000"));
            seperator2.setBackgroundColor(0x66FFFFFF);
            seperator2.setId(R.id.seperator2);
            RelativeLayout.LayoutParams seperator2Layout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            seperator2Layout.addRule(RelativeLayout.BELOW, feeTextView2.getId());
            // Half a margin, 36 px for a width of 1080, between the fee value and the second
            // separator.
            seperator2Layout.topMargin = back_margin/2;
            seperator2.setLayoutParams(seperator2Layout);

            contentLayout.addView(feeTextView);
            contentLayout.addView(feeTextView2);
            contentLayout.addView(seperator2);
        }

        // status
        TextView statusTextView = new TextView( p_activity );
        statusTextView.setTextColor(Color.WHITE);
        statusTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams statusTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // The status row goes under the last separator: the second one after the fee rows for
        // "Send", the first one otherwise.
        if( type.equals("Send") )
            statusTextViewParams.addRule(RelativeLayout.BELOW, seperator2.getId());
        else
            statusTextViewParams.addRule(RelativeLayout.BELOW, seperator.getId());

        statusTextViewParams.topMargin = back_margin;

        // Contract transactions show pendingtx1 when which is "normal" and pendingtx3 for any
        // other which; all other transactions show pendingtx2.
        String pending_str = "";
        if( remark.contains("scc") )
        {
            if( which.equals("normal"))
                pending_str = activity.getResources().getString(R.string.pendingtx1);
            else
                pending_str = activity.getResources().getString(R.string.pendingtx3);
        }
        else
            pending_str = activity.getResources().getString(R.string.pendingtx2);


        SpannableString spanString = new SpannableString(pending_str);
        // The whole string is underlined and recolored red, overriding the white set above, so the
        // notice reads as a tappable link.
        spanString.setSpan(new UnderlineSpan(), 0, pending_str.length(), 0);
        statusTextView.setText(spanString);
        statusTextView.setTextColor(Color.parseColor("#E74C3C"));
        statusTextView.setId(R.id.tvStatus);
        statusTextView.setLayoutParams( statusTextViewParams);

        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a "quick" transaction reacts: it opens return_url through Bp19_WebView and
                // then closes this screen; for other values the tap does nothing.
                if( which.equals("quick") )
                {
                    Bp19_WebView.change_page( return_url, activity, null );

                    activity.finish();
                }
            }
        });

        // Measures the status text at most this wide with unlimited height to learn its wrapped
        // height before layout; e.g. 36 * 29 - 120 = 924 px for a width of 1080.
        int desiredWidth = (s.fixed_screen_width/30*29)-(tx_image_width);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        statusTextView.measure(widthMeasureSpec, heightMeasureSpec);
        int height = statusTextView.getMeasuredHeight();


        ImageView alertImage = new ImageView( p_activity );
        alertImage.setBackgroundResource(R.drawable.alert);
        // The alert icon is a square as tall as the measured status text, so it matches one block
        // of that text.
        RelativeLayout.LayoutParams alertImageParams = new RelativeLayout.LayoutParams( height, height );
        alertImageParams.leftMargin = back_margin;
        alertImageParams.topMargin = back_margin;
        if( type.equals("Send") )
            alertImageParams.addRule(RelativeLayout.BELOW, seperator2.getId());
        else
            alertImageParams.addRule(RelativeLayout.BELOW, seperator.getId());


        alertImage.setLayoutParams( alertImageParams );

        // Pushes the text past the icon plus half an icon of gap; e.g. a height of 60 gives 72 +
        // 60 + 30 = 162.
        statusTextViewParams.leftMargin = back_margin + height + (height/2);
        statusTextView.setLayoutParams(statusTextViewParams);

        // The notice and its icon are added only for a pending status "0"; for any other status
        // both views exist but are not shown.
        if ( status.equals("0") ) {
            contentLayout.addView(statusTextView);
            contentLayout.addView(alertImage);
        }


        // contract url
        TextView contractUrlTextView = new TextView( p_activity );
        contractUrlTextView.setTextColor(Color.WHITE);
        contractUrlTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams contractUrlTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // Without a pending notice, the contract link sits directly under the last separator,
        // chosen the same way as for the status row.
        if( type.equals("Send") )
            contractUrlTextViewParams.addRule(RelativeLayout.BELOW, seperator2.getId());
        else
            contractUrlTextViewParams.addRule(RelativeLayout.BELOW, seperator.getId());

        // A pending status line takes the place under the separator, so the link goes below it.
        if( status.equals("0") )
            contractUrlTextViewParams.addRule(RelativeLayout.BELOW, statusTextView.getId());

        contractUrlTextViewParams.leftMargin = back_margin;
        contractUrlTextViewParams.topMargin = back_margin;

        // Uses the same underlined red style as the pending notice to mark the link as tappable.
        String contractURLStr = activity.getResources().getString(R.string.contractURL);
        SpannableString spanString2 = new SpannableString(contractURLStr);
        spanString2.setSpan(new UnderlineSpan(), 0, contractURLStr.length(), 0);
        contractUrlTextView.setText(spanString2);
        contractUrlTextView.setTextColor(Color.parseColor("#E74C3C"));
        contractUrlTextView.setId(R.id.tvContractURL);
        contractUrlTextView.setLayoutParams( contractUrlTextViewParams);

        contractUrlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GlobalVars.active flag guards against repeat taps: a tap acts only when it
                // is 0, and it is set to 1 before the web view starts, so further taps do nothing
                // while it stays 1.
                if( GlobalVars.active == 0 )
                {
                    GlobalVars.active = 1;
                    // The URL, with any language parameter, is stored in Bee_WebView.browseURL
                    // before Bp19_WebView is started.
                    Bee_WebView.browseURL = contract_url + langParam;

                    Intent i1 = new Intent( activity, Bp19_WebView.class );
                    activity.startActivity(i1);
                    activity.overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
                }
            }
        });

        // to
        TextView toTextView = new TextView( p_activity );
        toTextView.setTextColor(Color.WHITE);
        toTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams toTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );

        // The recipient row follows the contract link when one is shown. Otherwise it sits under
        // the last separator when status is "1" and under the pending notice for any other status.
        if ( ! contract_url.equals("") ) {
            contentLayout.addView(contractUrlTextView);
            toTextViewParams.addRule(RelativeLayout.BELOW, contractUrlTextView.getId());
        }
        else
        {
            if (type.equals("Send")) {
                if (status.equals("1"))
                    toTextViewParams.addRule(RelativeLayout.BELOW, seperator2.getId());
                else
                    toTextViewParams.addRule(RelativeLayout.BELOW, statusTextView.getId());
            }
            else {
                if (status.equals("1"))
                    toTextViewParams.addRule(RelativeLayout.BELOW, seperator.getId());
                else
                    toTextViewParams.addRule(RelativeLayout.BELOW, statusTextView.getId());
            }
        }

        // Same one-and-a-half-margin gap as the fee label, 108 px for a width of 1080.
        toTextViewParams.topMargin = back_margin*150/100;
        toTextViewParams.leftMargin = back_margin;

        toTextView.setText(R.string.to);
        toTextView.setId(R.id.tvTo);
        toTextView.setLayoutParams( toTextViewParams);

        // to2
        final TextView toTextView2 = new TextView( p_activity );
        toTextView2.setTextColor(Color.LTGRAY);
        toTextView2.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams toTextView2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        toTextView2Params.addRule(RelativeLayout.BELOW, toTextView.getId());
        toTextView2Params.leftMargin = back_margin;

        // Sends show the recipient address; other types show the "your account" label in its
        // place.
        if( type.equals("Send") )
            toTextView2.setText(to);
        else
            toTextView2.setText(R.string.youraccount);

        toTextView2.setId(R.id.tvTo2);
        toTextView2.setLayoutParams( toTextView2Params);

        toTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copying is limited to "Send", the only case where this view holds an address
                // rather than the fixed label.
                if( type.equals("Send") ) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copy", toTextView2.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, R.string.copy, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // from
        TextView fromTextView = new TextView( p_activity );
        // Both views are always created so that later code can refer to them, but they are styled,
        // given ids and added only for "Send".
        TextView fromTextView2 = new TextView( p_activity );

        if( type.equals("Send") ) {
            fromTextView.setTextColor(Color.WHITE);
            fromTextView.setTextSize(s.font_size);

            RelativeLayout.LayoutParams fromTextViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fromTextViewParams.addRule(RelativeLayout.BELOW, toTextView2.getId());
            fromTextViewParams.leftMargin = back_margin;
            fromTextViewParams.topMargin = back_margin / 2;

            fromTextView.setText(R.string.from);
            fromTextView.setId(R.id.tvFrom);
            fromTextView.setLayoutParams(fromTextViewParams);

            // from2
            fromTextView2.setTextColor(Color.LTGRAY);
            fromTextView2.setTextSize(s.font_size_medium);

            RelativeLayout.LayoutParams fromTextView2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fromTextView2Params.addRule(RelativeLayout.BELOW, fromTextView.getId());
            fromTextView2Params.leftMargin = back_margin;

            fromTextView2.setText(R.string.youraccount);


            fromTextView2.setId(R.id.tvFrom2);
            fromTextView2.setLayoutParams(fromTextView2Params);

            contentLayout.addView(fromTextView);
            contentLayout.addView(fromTextView2);
        }

        // date
        TextView dateTextView = new TextView( p_activity );
        dateTextView.setTextColor(Color.WHITE);
        dateTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams dateTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // The label and the value share one anchor and one top margin, so they sit on the same
        // line: the label is on the left and the value is right-aligned across the full width.
        if( type.equals("Send") )
            dateTextViewParams.addRule(RelativeLayout.BELOW, fromTextView2.getId());
        else
            dateTextViewParams.addRule(RelativeLayout.BELOW, toTextView2.getId());

        dateTextViewParams.leftMargin = back_margin;
        dateTextViewParams.topMargin = back_margin;

        dateTextView.setText(R.string.date);
        dateTextView.setId(R.id.tvDate);
        dateTextView.setLayoutParams( dateTextViewParams);

        // date
        TextView dateTextView2 = new TextView( p_activity );
        dateTextView2.setTextColor(Color.LTGRAY);
        dateTextView2.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams dateTextView2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        if( type.equals("Send") )
            dateTextView2Params.addRule(RelativeLayout.BELOW, fromTextView2.getId());
        else
            dateTextView2Params.addRule(RelativeLayout.BELOW, toTextView2.getId());

        dateTextView2Params.leftMargin = back_margin;
        // The right margin matches the left margin, so right-aligned values end one margin from
        // the screen edge.
        dateTextView2Params.rightMargin = back_margin;
        dateTextView2Params.topMargin = back_margin;

        dateTextView2.setText(date_d);
        dateTextView2.setGravity(Gravity.RIGHT);
        dateTextView2.setLayoutParams( dateTextView2Params);

        // confirmations
        TextView confirmationTextView = new TextView( p_activity );
        confirmationTextView.setTextColor(Color.WHITE);
        confirmationTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams confirmationTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // Both confirmation views hang below the date label, which keeps this pair on its own line
        // under the date pair.
        confirmationTextViewParams.addRule(RelativeLayout.BELOW, dateTextView.getId());
        confirmationTextViewParams.leftMargin = back_margin;
        confirmationTextViewParams.topMargin = back_margin;

        confirmationTextView.setText(R.string.confirmation);
        confirmationTextView.setId(R.id.tvConfirmation);
        confirmationTextView.setLayoutParams( confirmationTextViewParams);

        TextView confirmationTextView2 = new TextView( p_activity );
        confirmationTextView2.setTextColor(Color.LTGRAY);
        confirmationTextView2.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams confirmationTextView2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        confirmationTextView2Params.addRule(RelativeLayout.BELOW, dateTextView.getId());
        confirmationTextView2Params.leftMargin = back_margin;
        confirmationTextView2Params.rightMargin = back_margin;
        confirmationTextView2Params.topMargin = back_margin;

        confirmationTextView2.setText(confirmations);
        confirmationTextView2.setGravity(Gravity.RIGHT);
        confirmationTextView2.setLayoutParams( confirmationTextView2Params);

        // remark
        TextView remarkTextView = new TextView( p_activity );
        remarkTextView.setTextColor(Color.WHITE);
        remarkTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams remarkTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        remarkTextViewParams.addRule(RelativeLayout.BELOW, confirmationTextView.getId());
        remarkTextViewParams.leftMargin = back_margin;
        remarkTextViewParams.topMargin = back_margin;

        remarkTextView.setText(R.string.remark2);
        remarkTextView.setId(R.id.tvRemark);
        remarkTextView.setLayoutParams( remarkTextViewParams );


        // Measured with the same specs as the status text, so the remark value can start after the
        // label; a long remark then wraps beside the label instead of running over it.
        remarkTextView.measure(widthMeasureSpec, heightMeasureSpec);
        int remarkWidth = remarkTextView.getMeasuredWidth();

        TextView remarkTextView2 = new TextView( p_activity );
        remarkTextView2.setTextColor(Color.LTGRAY);
        remarkTextView2.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams remarkTextView2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        remarkTextView2Params.addRule(RelativeLayout.BELOW, confirmationTextView.getId());
        // Offset is the label width plus two margins; e.g. a label width of 100 gives 100 + 144 =
        // 244.
        remarkTextView2Params.leftMargin = remarkWidth+back_margin+back_margin;
        remarkTextView2Params.rightMargin = back_margin;
        remarkTextView2Params.topMargin = back_margin;

        remarkTextView2.setText(remark);
        remarkTextView2.setGravity(Gravity.RIGHT);
        remarkTextView2.setId(R.id.tvRemark2);
        remarkTextView2.setLayoutParams( remarkTextView2Params);


        contentLayout.addView(remarkTextView);
        contentLayout.addView(remarkTextView2);

        // transaction
        TextView transactionTextView = new TextView( p_activity );
        transactionTextView.setTextColor(Color.WHITE);
        transactionTextView.setTextSize(s.font_size);

        RelativeLayout.LayoutParams transactionTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );

        transactionTextViewParams.leftMargin = back_margin;
        transactionTextViewParams.topMargin = back_margin;

        transactionTextView.setText(R.string.transaction);
        transactionTextView.setId(R.id.tvTransaction);
        transactionTextView.setLayoutParams( transactionTextViewParams);

        // The rule is added after setLayoutParams, which still works because it changes the same
        // params object before any layout pass.
        transactionTextViewParams.addRule(RelativeLayout.BELOW, remarkTextView2.getId());

        // transactionTextView2
        final TextView transactionTextView2 = new TextView( p_activity );
        transactionTextView2.setTextColor(Color.LTGRAY);
        transactionTextView2.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams transactionTextView2Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        transactionTextView2Params.addRule(RelativeLayout.BELOW, transactionTextView.getId());
        transactionTextView2Params.leftMargin = back_margin;

        transactionTextView2.setText(tx_id);
        transactionTextView2.setId(R.id.tvTransaction2);
        transactionTextView2.setLayoutParams( transactionTextView2Params);

        transactionTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the shown transaction id under the clip label "Copy" and confirms with a
                // short toast.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy", transactionTextView2.getText().toString() );
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, R.string.copy, Toast.LENGTH_SHORT).show();
            }
        });

        // An empty row as tall as the icon, placed after the last row, gives the scrolled content
        // some room at the bottom.
        TextView bottomSpace = new TextView( p_activity );
        RelativeLayout.LayoutParams bottomSpaceParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, tx_image_width );
        bottomSpaceParams.addRule(RelativeLayout.BELOW, transactionTextView2.getId());
        bottomSpace.setLayoutParams(bottomSpaceParams);

        // view button
        TextView viewTextView = new TextView( p_activity );
        viewTextView.setTextColor(Color.WHITE);
        viewTextView.setBackgroundColor(0xff48c9b0);
        viewTextView.setTextSize(s.font_size_medium);

        // The button is two icon heights tall, the same band the scroll view's height leaves free
        // at the bottom.
        RelativeLayout.LayoutParams viewTextViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, tx_image_width*2 );

        // Pins the button to the bottom band: 1920 - 240 = 1680 for a 1080 by 1920 screen.
        viewTextViewParams.topMargin = s.fixed_screen_height - (2*tx_image_width) ;

        viewTextView.setText(R.string.view);
        viewTextView.setGravity(Gravity.CENTER);
        viewTextView.setLayoutParams( viewTextViewParams);

        viewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty url does nothing; otherwise an ACTION_VIEW intent hands the parsed URI
                // to whichever app handles it.
                if (! url.equals("")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(i);
                }
            }
        });


        // add to ContentLayout

        contentLayout.addView(typeImage);
        // RelativeLayout resolves BELOW rules by view id whatever the order of adding, so this
        // order only affects drawing, not placement.
        contentLayout.addView(typeTextView);
        contentLayout.addView(amountTextView);
        contentLayout.addView(amountUsdTextView);
        contentLayout.addView(seperator);

        contentLayout.addView(toTextView);
        contentLayout.addView(toTextView2);
        contentLayout.addView(dateTextView);
        contentLayout.addView(dateTextView2);
        contentLayout.addView(confirmationTextView);
        contentLayout.addView(confirmationTextView2);

        contentLayout.addView(transactionTextView);
        contentLayout.addView(transactionTextView2);
        contentLayout.addView(bottomSpace);

        // A ScrollView takes a single direct child, which is why every row is collected in
        // contentLayout first.
        scrollView.addView(contentLayout);

        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);
        relativeLayout.addView(viewTextView);

        // Replaces any existing content of the activity with the root built above, sized to fill
        // the window.
        p_activity.setContentView( relativeLayout, relativeLayoutParams );


    }


}
