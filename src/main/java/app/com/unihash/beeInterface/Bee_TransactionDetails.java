/*
 * Builds a transaction-details screen entirely in code and installs it as the content view of the
 * given activity. The caller first fills the public static fields (type, amount, fee, to, date_d,
 * confirmations, remark, tx_id, url, contract_url, contract_icon) and then calls
 * selection_interface. The method stacks labelled rows inside a RelativeLayout, chaining each row
 * under the previous one by view ID, and wraps them in a ScrollView. A fixed button sits at the
 * bottom of the screen, with a back button above the list. The click handlers copy the address or
 * transaction ID to the clipboard, open the contract page in the app's web view, or open the
 * transaction URL in an external viewer.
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
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Holds only static state and one static builder, so every value set here is shared by all callers
 * until it is overwritten by the next call.
 */
public class Bee_TransactionDetails{

    /**
     * Root view passed to setContentView; it holds the back button, the scroll view and the pinned
     * bottom button.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Content of the scroll view; every detail row is added here and positioned with
     * RelativeLayout.BELOW rules.
     */
    static RelativeLayout transactionContainer;
    static ScrollView scrollView;
    public static String date_d;


    /**
     * Supplies fixed_screen_width, fixed_screen_height and the font sizes that every measurement
     * in selection_interface is derived from; replaced on each call.
     */
    public static BFc_Sizes s;

    static RelativeLayout.LayoutParams containerParams;

    static GradientDrawable borderDrawable;
    /**
     * Kept statically so the anonymous click listeners created in selection_interface can reach
     * the activity after the method returns.
     */
    static Activity hostActivity;

    static ImageView backButton;
    static ImageView reloadButton;

    /**
     * Compared with "Receive" and "Send": "Send" adds the fee, from-address and copyable
     * to-address rows, and "Receive" picks the received icon. Any other value gets the sent icon
     * and label but none of the send-only rows.
     */
    public static String type;
    public static String amount;
    public static String converted_amount;
    public static String amount_usd;
    public static String from;
    public static String to;
    public static String date;
    public static String status;
    public static String confirmations;
    public static String remark;
    /**
     * Shown in the transaction row and copied verbatim to the clipboard when that row is tapped.
     */
    public static String tx_id;
    public static String fee;
    /**
     * Opened with ACTION_VIEW by the bottom button; an empty string disables the button's action.
     */
    public static String url;
    /**
     * Non-empty values add the underlined contract link row. It must be non-null, because contains
     * and equals are called on it unconditionally.
     */
    public static String contract_url;
    public static String contract_icon;

    /**
     * Recomputed on every call from the device locale and appended to contract_url when the
     * contract link is tapped.
     */
    static String langSuffix = "";

    /**
     * Requires type, remark, contract_url, contract_icon and url to be non-null, since String
     * methods are called on each of them. It must run on the UI thread of an activity whose
     * content view has not been set yet.
     */
    public static void selection_interface(final Activity act) {

        System.gc();

        // requestWindowFeature only works before any content is added, so it has to come before
        // the setContentView call at the end of this method.
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(android.os.Build.VERSION.SDK_INT,act);
        BFc_AppVersion.getVersion(act);

        BFc_Sizes.activity = act;
        // All sizes below are integer fractions of this object's fixed screen width and height, so
        // each division truncates.
        s = new BFc_Sizes();//screen sizes and spacing parameters

        BFc_Margins.activity = act;
        BFc_Margins margins = new BFc_Margins();

        hostActivity = act;


        //background of page
        relativeLayout = new RelativeLayout(act);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        relativeLayout.setBackground(hostActivity.getResources().getDrawable(GlobalVars.background_image));


        //init borderDrawable variable
        borderDrawable = new GradientDrawable();
        //set corner radius
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, hostActivity.getResources().getColor(R.color.grey));


        ImageView logoImageView = new ImageView(act);
        logoImageView.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams logoParms = new RelativeLayout.LayoutParams(margins.logo_width,margins.logo_height);
        logoParms.topMargin = margins.logo_spacing;
        logoParms.leftMargin = margins.logo_margin_left;
        logoImageView.setLayoutParams(logoParms);


        //current version
        String curVer = "v"+GlobalVars.cur_version;

        TextView curVersionTxt = new  TextView(hostActivity);
        curVersionTxt.setTextSize(s.font_size);
        curVersionTxt.setGravity(Gravity.RIGHT);
        curVersionTxt.setTextColor(hostActivity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams paramCurVersion = new RelativeLayout.LayoutParams((s.fixed_screen_width-(s.fixed_screen_width/30)), s.fixed_screen_height/10);

        paramCurVersion.topMargin = s.fixed_screen_height-s.fixed_screen_height/10;
        curVersionTxt.setText(curVer);

        curVersionTxt.setLayoutParams(paramCurVersion);


        // Worked example: for fixed_screen_width 900, padding is 60 and profileSize is 100; these
        // two values drive almost every margin and icon size below.
        int padding = s.fixed_screen_width/15;
        int profileSize = s.fixed_screen_width/9;



        //back button

        backButton = new ImageView(act);
        backButton.setBackgroundResource(R.drawable.back);
        // The back button is a square of width/15 inset by width/30 from the top-left, e.g. 60x60
        // at (30,30) on a 900-wide screen.
        RelativeLayout.LayoutParams backBtnlayoutparams = new RelativeLayout.LayoutParams(s.fixed_screen_width/15,s.fixed_screen_width/15);
        backBtnlayoutparams.topMargin =  s.fixed_screen_width/30   ;
        backBtnlayoutparams.leftMargin = s.fixed_screen_width/30;
        backButton.setLayoutParams(backBtnlayoutparams);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closing the host activity is the only navigation here; nothing is returned to the
               // caller.
               hostActivity.finish();
            }
        });

        reloadButton = new ImageView(act);
        reloadButton.setBackgroundResource(R.drawable.reload);
        RelativeLayout.LayoutParams refreshBtnlayoutparams2 = new RelativeLayout.LayoutParams(s.fixed_screen_width/15,s.fixed_screen_width/15);
        refreshBtnlayoutparams2.topMargin = s.fixed_screen_width/30;
        // Mirrors the back button on the right edge: 900 - (60 + 30) = 810, so the button ends 30
        // pixels from the right.
        refreshBtnlayoutparams2.leftMargin = s.fixed_screen_width - (s.fixed_screen_width/15+s.fixed_screen_width/30);
        reloadButton.setLayoutParams(refreshBtnlayoutparams2);

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        scrollView =  new ScrollView(hostActivity);
        // The height leaves room for the header band above and the bottom button below. For width
        // 900 and height 1600, the header is 30*2 + 60 = 120 and the button is 2*100 = 200, giving
        // 1600 - 120 - 200 = 1280.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, s.fixed_screen_height-((s.fixed_screen_width/30*2+s.fixed_screen_width/15))-profileSize*2);
        // Starts the list just under the header band, e.g. at 120, so it ends exactly where the
        // bottom button's top margin begins (120 + 1280 = 1400).
        params1.topMargin = s.fixed_screen_width/30*2+s.fixed_screen_width/15;
        scrollView.setLayoutParams(params1);


        transactionContainer = new RelativeLayout(hostActivity);
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        transactionContainer.setLayoutParams(containerParams);

        borderDrawable = new GradientDrawable();
        //set corner radius
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, 0xFFCCCCCC);

        ImageView icon = new ImageView(act);

        Locale locale = hostActivity.getResources().getConfiguration().locale;

        // Matches only a locale whose string form is exactly "zh"; any other locale gets the
        // English suffix.
        if(locale.toString().equals("zh")){
            langSuffix = "?lang=zh_CN";
            // Chooses the separator so the language parameter is appended as a new query
            // parameter: "&" when contract_url already has a query string, "?" otherwise.
            if(contract_url.contains("?")){
                langSuffix = "&lang=zh_CN";
            }
        }else{
            langSuffix = "?lang=en_US";
            if(contract_url.contains("?")){
                langSuffix = "&lang=en_US";
            }
        }

        // Icon choice: a remark containing "scc" shows the contract icon, either downloaded from
        // contract_icon or, when that is empty, a bundled drawable chosen by locale. Any other
        // remark shows a received or sent icon chosen by type.
        if(remark.contains("scc")){
            if(!contract_icon.equals("")){
                // Picasso loads asynchronously and resizes to a profileSize square. On a failed
                // load it shows the sc2 drawable, and the callbacks only log the outcome.
                Picasso.get()
                        .load(contract_icon)
                        .error(hostActivity.getResources().getDrawable(R.drawable.sc2))
                        .resize(profileSize, profileSize)
                        .into(icon, new com.squareup.picasso.Callback() {

                            @Override
                            public void onSuccess() {
                                Log.i("success?","already processed ");

                            }

                            @Override
                            public void onError(Exception e) {
                                Log.i("fail?","msg "+e);
                            }
                        });

            }else {
                if (locale.toString().equals("zh")) {
                    icon.setBackgroundResource(R.drawable.sc2);
                } else {
                    icon.setBackgroundResource(R.drawable.sc);
                }
            }
        }else {
            if (type.equals("Receive")) {
                icon.setBackgroundResource(R.drawable.uni_received);
            } else {
                icon.setBackgroundResource(R.drawable.uni_sent);
            }
        }


        RelativeLayout.LayoutParams profileParams = new RelativeLayout.LayoutParams(profileSize,profileSize);
        profileParams.topMargin=padding;
        profileParams.leftMargin=padding;

        // The icon needs an ID before the amount row's BELOW rule reads icon.getId().
        icon.setId(R.id.ivType);
        icon.setLayoutParams(profileParams);

        TextView textType = new TextView(hostActivity);
        textType.setTextColor(0xFFFFFFFF);
        textType.setTextSize(s.font_size);


        RelativeLayout.LayoutParams paramsType = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, profileSize);
        paramsType.topMargin = padding;
        // Places the type label to the right of the icon: left padding, icon width, then one more
        // padding, e.g. 60 + 100 + 60 = 220.
        paramsType.leftMargin = padding*2+profileSize;

        // Any type other than "Receive" shows the send label, including values that are neither
        // "Receive" nor "Send".
        textType.setText(type.equals("Receive")? R.string.receive2:R.string.send2);
        textType.setGravity(Gravity.CENTER_VERTICAL);
        textType.setLayoutParams(paramsType);


        TextView textAmount = new TextView(hostActivity);
        textAmount.setTextColor(0xFFFFFFFF);
        textAmount.setTextSize(s.font_size_big);

        RelativeLayout.LayoutParams paramsAmount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsAmount.addRule(RelativeLayout.BELOW,icon.getId());
        paramsAmount.topMargin = padding;
        paramsAmount.leftMargin = padding;

        // The amount string is shown as given, followed by the unit suffix, with no number
        // formatting.
        textAmount.setText(""+amount+" UNIH");
        textAmount.setId(R.id.tvAmount);
        textAmount.setLayoutParams(paramsAmount);

        SessionController controller = new SessionController(act);
        controller.getPreferCurrency();
        // login_details is captured by the contract link listener and passed to
        // Bp19_WebView.change_page when that page is already active.
        String[] login_details = controller.getLogin();
        converted_amount.toString();

        TextView amountUSD = new TextView(hostActivity);
        amountUSD.setTextColor(0xFFCCCCCC);
        amountUSD.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsAmountUSD = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAmountUSD.addRule(RelativeLayout.BELOW, textAmount.getId());
        paramsAmountUSD.leftMargin = padding;

        amountUSD.setText("");
        amountUSD.setId(R.id.tvAmountUSD);
        amountUSD.setLayoutParams(paramsAmountUSD);

        View seperator = new View(hostActivity);
        seperator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        seperator.setBackgroundColor(Color.parseColor("#000000"));
        seperator.setBackgroundColor(0x66FFFFFF);
        seperator.setId(R.id.seperator);
        // A full-width line one pixel high that separates the amount block from the detail rows.
        RelativeLayout.LayoutParams paramsSeperator = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        paramsSeperator.addRule(RelativeLayout.BELOW, amountUSD.getId());
        paramsSeperator.topMargin = padding;
        seperator.setLayoutParams(paramsSeperator);

        // Declared outside the send branch so the ternaries below can reference it. It only gets
        // an ID and a parent when type is "Send", which is the only case where those ternaries
        // choose it.
        View seperator2 = new View(hostActivity);

        if(type.equals("Send")){
            TextView transactionFee = new TextView(hostActivity);
            transactionFee.setTextColor(0xFFFFFFFF);
            transactionFee.setTextSize(s.font_size);

            RelativeLayout.LayoutParams paramsTxFee = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsTxFee.addRule(RelativeLayout.BELOW, amountUSD.getId());
            // Multiplies before dividing so the 1.5x gap keeps its precision, e.g. 60*150/100 = 90
            // rather than 60*(150/100) = 60.
            paramsTxFee.topMargin = padding*150/100;
            paramsTxFee.leftMargin = padding;

            transactionFee.setText(R.string.fee);
            transactionFee.setId(R.id.tvFee);
            transactionFee.setLayoutParams(paramsTxFee);

            TextView textFee = new TextView(hostActivity);
            textFee.setTextColor(0xFFCCCCCC);
            textFee.setTextSize(s.font_size_medium);

            RelativeLayout.LayoutParams paramsFee = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsFee.addRule(RelativeLayout.BELOW, transactionFee.getId());
            paramsFee.leftMargin = padding;

            textFee.setText(fee+" UNIH");
            textFee.setId(R.id.tvFee2);
            textFee.setLayoutParams(paramsFee);

            seperator2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
            seperator2.setBackgroundColor(Color.parseColor("#000000"));
            seperator2.setBackgroundColor(0x66FFFFFF);
            seperator2.setId(R.id.seperator2);
            RelativeLayout.LayoutParams paramsSeperator2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            paramsSeperator2.addRule(RelativeLayout.BELOW, textFee.getId());
            paramsSeperator2.topMargin = padding/2;
            seperator2.setLayoutParams(paramsSeperator2);

            transactionContainer.addView(transactionFee);
            transactionContainer.addView(textFee);
            transactionContainer.addView(seperator2);
        }

        TextView contractURL = new TextView(hostActivity);
        contractURL.setTextColor(0xFFFFFFFF);
        contractURL.setTextSize(s.font_size);

        RelativeLayout.LayoutParams paramsContractURL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the contract link under the fee separator for sends and under the amount
        // separator otherwise, so it always follows the last visible line.
        paramsContractURL.addRule(RelativeLayout.BELOW, type.equals("Send")? seperator2.getId():seperator.getId());
        paramsContractURL.leftMargin = padding;
        paramsContractURL.topMargin = padding;


        String text = hostActivity.getResources().getString(R.string.contractURL);
        SpannableString ss = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Underlines the whole localized label so it reads as a link; the span covers indices 0 to
        // text.length().
        ss.setSpan(underlineSpan, 0, text.length(), 0);
        contractURL.setText(ss);

        contractURL.setTextColor(Color.parseColor("#E74C3C"));

        contractURL.setId(R.id.tvContractURL);
        contractURL.setLayoutParams(paramsContractURL);

        contractURL.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // GlobalVars.active acts as a shared flag. When it is 0, this sets it to 1
                        // and starts a new Bp19_WebView activity. Otherwise it hands the URL to
                        // Bp19_WebView.change_page and closes this screen.
                        if (GlobalVars.active == 0) {
                            GlobalVars.active = 1;

                            // Stores the full URL, contract_url plus langSuffix, in
                            // Bee_WebView.browseURL before Bp19_WebView is started.
                            Bee_WebView.browseURL = contract_url + langSuffix;

                            //start webview in a new activity
                            Intent intent = new Intent(hostActivity, Bp19_WebView.class);
                            hostActivity.startActivity(intent);

                            hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            // Only when GlobalVars.isTestingAcc is 1, the final URL is also shown
                            // in a long toast.
                            if(GlobalVars.isTestingAcc==1){
                                Toast.makeText (hostActivity, "Url:\n"+contract_url+langSuffix, Toast.LENGTH_LONG).show ();
                            }


                        } else {
                            Bp19_WebView.change_page(contract_url + langSuffix,hostActivity,login_details);
                            hostActivity.finish();
                        }
                    }
                }
        );

        TextView labelTo = new TextView(hostActivity);
        labelTo.setTextColor(0xFFFFFFFF);
        labelTo.setTextSize(s.font_size);

        RelativeLayout.LayoutParams paramsLabelTo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The contract link is added only for a non-empty contract_url. The To label then anchors
        // under it, or under whichever separator the contract link would have used.
        if (!contract_url.equals("")){
            transactionContainer.addView(contractURL);
            paramsLabelTo.addRule(RelativeLayout.BELOW, contractURL.getId());
        }else{
            paramsLabelTo.addRule(RelativeLayout.BELOW, type.equals("Send")? seperator2.getId():seperator.getId());
        }
        paramsLabelTo.topMargin = padding*150/100;
        paramsLabelTo.leftMargin = padding;

        labelTo.setText(R.string.to);
        labelTo.setId(R.id.tvTo);
        labelTo.setLayoutParams(paramsLabelTo);

        TextView textTo = new TextView(hostActivity);
        textTo.setTextColor(0xFFCCCCCC);
        textTo.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsTo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTo.addRule(RelativeLayout.BELOW, labelTo.getId());
        paramsTo.leftMargin = padding;

        // For sends the destination address is shown; for any other type the row shows the
        // localized "your account" text instead.
        if(type.equals("Send")){
            textTo.setText(to);
        }else {
            textTo.setText(R.string.youraccount);
        }

        textTo.setId(R.id.tvTo2);
        textTo.setLayoutParams(paramsTo);

        textTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying is limited to sends because only then does the row hold an address
                // rather than the "your account" text.
                if (type.equals("Send")) {
                    ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copy", textTo.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(hostActivity, R.string.copy, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Like seperator2, created unconditionally so the date rules can name it, but it only gets
        // an ID and is added when type is "Send".
        TextView textFrom = new TextView(hostActivity);
        if(type.equals("Send")) {
            TextView labelFrom = new TextView(hostActivity);
            labelFrom.setTextColor(0xFFFFFFFF);
            labelFrom.setTextSize(s.font_size);

            RelativeLayout.LayoutParams paramsLabelFrom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsLabelFrom.addRule(RelativeLayout.BELOW, textTo.getId());
            paramsLabelFrom.leftMargin = padding;
            paramsLabelFrom.topMargin = padding/2;

            labelFrom.setText(R.string.from);
            labelFrom.setId(R.id.tvFrom);
            labelFrom.setLayoutParams(paramsLabelFrom);

            textFrom.setTextColor(0xFFCCCCCC);
            textFrom.setTextSize(s.font_size_medium);

            RelativeLayout.LayoutParams paramsFrom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsFrom.addRule(RelativeLayout.BELOW, labelFrom.getId());
            paramsFrom.leftMargin = padding;

            textFrom.setText(R.string.youraccount);
            textFrom.setId(R.id.tvFrom2);
            textFrom.setLayoutParams(paramsFrom);

            transactionContainer.addView(labelFrom);
            transactionContainer.addView(textFrom);
        }

        TextView labelDate = new TextView(hostActivity);
        labelDate.setTextColor(0xFFFFFFFF);
        labelDate.setTextSize(s.font_size);

        RelativeLayout.LayoutParams paramsLabelDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Date follows the From value for sends and the To value otherwise, keeping the rows
        // contiguous whichever rows exist.
        paramsLabelDate.addRule(RelativeLayout.BELOW, type.equals("Send")? textFrom.getId():textTo.getId());
        paramsLabelDate.leftMargin = padding;
        paramsLabelDate.topMargin = padding;

        labelDate.setText(R.string.date);
        labelDate.setId(R.id.tvDate);
        labelDate.setLayoutParams(paramsLabelDate);

        TextView textDate = new TextView(hostActivity);
        textDate.setTextColor(0xFFCCCCCC);
        textDate.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The value shares the label's anchor and top margin, and its full width with right
        // gravity puts it on the same line as the label, flush right.
        paramsDate.addRule(RelativeLayout.BELOW, type.equals("Send")? textFrom.getId():textTo.getId());
        paramsDate.leftMargin = padding;
        paramsDate.rightMargin = padding;
        paramsDate.topMargin = padding;

        textDate.setText(date_d);
        textDate.setGravity(Gravity.RIGHT);
        textDate.setLayoutParams(paramsDate);

        TextView labelConfirmation = new TextView(hostActivity);
        labelConfirmation.setTextColor(0xFFFFFFFF);
        labelConfirmation.setTextSize(s.font_size);

        RelativeLayout.LayoutParams paramsLabelConfirmation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLabelConfirmation.addRule(RelativeLayout.BELOW, labelDate.getId());
        paramsLabelConfirmation.leftMargin = padding;
        paramsLabelConfirmation.topMargin = padding;

        labelConfirmation.setText(R.string.confirmation);
        labelConfirmation.setId(R.id.tvConfirmation);
        labelConfirmation.setLayoutParams(paramsLabelConfirmation);

        TextView textConfirmation = new TextView(hostActivity);
        textConfirmation.setTextColor(0xFFCCCCCC);
        textConfirmation.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsConfirmation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Same pattern as the date row: the label and the right-aligned value both sit below the
        // date label with equal top margins.
        paramsConfirmation.addRule(RelativeLayout.BELOW, labelDate.getId());
        paramsConfirmation.leftMargin = padding;
        paramsConfirmation.rightMargin = padding;
        paramsConfirmation.topMargin = padding;

        textConfirmation.setText(confirmations);
        textConfirmation.setGravity(Gravity.RIGHT);
        textConfirmation.setLayoutParams(paramsConfirmation);

        TextView labelRemark = new TextView(hostActivity);
        labelRemark.setTextColor(0xFFFFFFFF);
        labelRemark.setTextSize(s.font_size);


        RelativeLayout.LayoutParams paramsLabelRemark = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLabelRemark.addRule(RelativeLayout.BELOW, labelConfirmation.getId());
        paramsLabelRemark.leftMargin = padding;
        paramsLabelRemark.topMargin = padding;

        labelRemark.setText(R.string.remark2);
        labelRemark.setId(R.id.tvRemark);
        labelRemark.setLayoutParams(paramsLabelRemark);

        int wsize = (s.fixed_screen_width);
        // Measures the remark label in advance against an AT_MOST limit so its width is known
        // before layout. For width 900, the limit is 900/30*29 - 900/9 = 870 - 100 = 770.
        labelRemark.measure(View.MeasureSpec.makeMeasureSpec(wsize/30*29-(wsize/9), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int labelRemarkWidth = labelRemark.getMeasuredWidth();

        TextView textRemark = new TextView(hostActivity);
        textRemark.setTextColor(0xFFCCCCCC);
        textRemark.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsRemark = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsRemark.addRule(RelativeLayout.BELOW, labelConfirmation.getId());
        // Starts the remark value after the label plus two paddings, so a long remark wraps in the
        // space to the right of the label instead of overlapping it.
        paramsRemark.leftMargin = labelRemarkWidth+padding+padding;
        paramsRemark.rightMargin = padding;
        paramsRemark.topMargin = padding;

        textRemark.setText(remark);

        textRemark.setGravity(Gravity.RIGHT);

        textRemark.setId(R.id.tvRemark2);
        textRemark.setLayoutParams(paramsRemark);

        transactionContainer.addView(labelRemark);
        transactionContainer.addView(textRemark);


        TextView labelTransaction = new TextView(hostActivity);
        labelTransaction.setTextColor(0xFFFFFFFF);
        labelTransaction.setTextSize(s.font_size);

        RelativeLayout.LayoutParams paramsLabelTransaction = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsLabelTransaction.leftMargin = padding;
        paramsLabelTransaction.topMargin = padding;

        labelTransaction.setText(R.string.transaction);
        labelTransaction.setId(R.id.tvTransaction);
        labelTransaction.setLayoutParams(paramsLabelTransaction);

        // Adding the rule after setLayoutParams still takes effect, because the view holds this
        // same params object and reads its rules at layout time.
        paramsLabelTransaction.addRule(RelativeLayout.BELOW, textRemark.getId());

        TextView textTransaction = new TextView(hostActivity);
        textTransaction.setTextColor(0xFFCCCCCC);
        textTransaction.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsTransaction = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTransaction.addRule(RelativeLayout.BELOW, labelTransaction.getId());
        paramsTransaction.leftMargin = padding;

        textTransaction.setText(tx_id);
        textTransaction.setId(R.id.tvTransaction2);
        textTransaction.setLayoutParams(paramsTransaction);

        // Copies the displayed transaction ID under the clip label "Copy" and confirms with a
        // short toast.
        textTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy", textTransaction.getText().toString());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(hostActivity, R.string.copy, Toast.LENGTH_SHORT).show();
            }
        });


        TextView spacer = new TextView(hostActivity);

        // An empty row of profileSize height below the last detail row, so the end of the list can
        // scroll fully into view.
        RelativeLayout.LayoutParams paramsSpacer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, profileSize);
        paramsSpacer.addRule(RelativeLayout.BELOW, textTransaction.getId());

        spacer.setLayoutParams(paramsSpacer);


        TextView viewTransaction = new TextView(hostActivity);
        viewTransaction.setTextColor(0xFFFFFFFF);
        viewTransaction.setBackgroundColor(0xFF48C9B0);

        viewTransaction.setTextSize(s.font_size_medium);

        RelativeLayout.LayoutParams paramsViewTransaction = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, profileSize*2);

        // Pins the button to the bottom: its top margin is screen height minus its own height,
        // e.g. 1600 - 200 = 1400.
        paramsViewTransaction.topMargin = s.fixed_screen_height-(profileSize*2);

        viewTransaction.setText(R.string.view);
        viewTransaction.setLayoutParams(paramsViewTransaction);
        viewTransaction.setGravity(Gravity.CENTER);

        viewTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when url is empty. Otherwise the parsed URI is handed to whatever
                // activity handles ACTION_VIEW for it.
                if (!url.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    hostActivity.startActivity(intent);
                }
            }
        });




        // RelativeLayout resolves BELOW rules by ID, so add order here only decides drawing order;
        // the conditional rows were already added in their branches above.
        transactionContainer.addView(icon);
        transactionContainer.addView(textType);
        transactionContainer.addView(textAmount);
        transactionContainer.addView(amountUSD);
        transactionContainer.addView(seperator);
        transactionContainer.addView(labelTo);
        transactionContainer.addView(textTo);
        transactionContainer.addView(labelDate);
        transactionContainer.addView(textDate);
        transactionContainer.addView(labelConfirmation);
        transactionContainer.addView(textConfirmation);
        transactionContainer.addView(labelTransaction);
        transactionContainer.addView(textTransaction);
        transactionContainer.addView(spacer);

        scrollView.addView(transactionContainer);

        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);

        // Added to the root rather than the scroll view, so the button stays fixed while the
        // details scroll.
        relativeLayout.addView(viewTransaction);
        act.setContentView(relativeLayout, relativeParams);

    }
}
