/*
 * Builds a Bitcoin transaction detail screen entirely in code, reading every value from the
 * class's public static fields, which a caller fills before calling selection_interface on an
 * activity that has not yet set its content view. The screen has a back button that finishes the
 * activity, a scroll view, and a fixed bottom button that opens url. The scroll view holds a
 * RelativeLayout whose rows are chained with BELOW rules against view ids. The fee, from and
 * remark rows exist only when type equals "Send", and the rows after them anchor to different
 * views depending on that. Tapping the transaction id, or the recipient on a send, copies its text
 * to the clipboard.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

/**
 * All state is static, so each call to selection_interface overwrites the views and the activity
 * kept from any earlier call.
 */
public class Bee_BTCTransactionDetails {
    /**
     * Root of the screen; a new one is created on every call and passed to setContentView at the
     * end.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Must be non-null. Only "Receive" and "Send" are compared: "Receive" picks the received icon,
     * and only "Send" adds the fee, from and remark rows.
     */
    public static String type;
    /**
     * Shown with " BTC" appended; string concatenation turns a null into the text "null".
     */
    public static String amount;
    /**
     * Must be non-null because toString() is called on it; it is shown followed by the user's
     * preferred currency code.
     */
    public static String converted_amount;
    public static String amount_usd;

    /**
     * Read only for sends; the exact value "-" shows a string resource instead of a BTC amount.
     */
    public static String fee;

    public static String from;
    /**
     * Shown and copyable only for sends; a receive shows the "your account" string instead.
     */
    public static String to;
    public static String tx_id;
    /**
     * Must be non-null because equals is called on it in the bottom button's click handler; an
     * empty string makes that button do nothing.
     */
    public static String url;
    public static String date;
    /**
     * Text shown right-aligned in the date row.
     */
    public static String date_d;

    /**
     * Shown as given, right-aligned in the confirmation row.
     */
    public static String confirmations;
    /**
     * Shown only for sends, right-aligned in the remark row.
     */
    public static String remark;
    /**
     * Size helper supplying screen dimensions and the three font sizes used below.
     */
    public static BFc_Sizes s;
    static Activity activity;
    static RelativeLayout.LayoutParams contentLayoutParams;

    static GradientDrawable strokeDrawable;
    static RelativeLayout contentLayout;
    static ScrollView scrollView;
    static ImageView backButton;

    /**
     * Preconditions: the static fields above are set and c has not called setContentView, because
     * requestWindowFeature must come before content is added. As with any Android view code, this
     * runs on the UI thread.
     */
    public static void selection_interface(Activity c) {

        System.gc();
        // Android requires window features to be requested before setContentView, which this
        // method calls last.
        c.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, c);
        BFc_AppVersion.getVersion(c);
        // The static activity is set on each helper class just before its instance is made, so any
        // work those constructors do sees this activity.
        BFc_Sizes.activity = c;
        s = new BFc_Sizes();
        BFc_Margins.activity = c;
        BFc_Margins margins = new BFc_Margins();
        activity = c;
        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams contentParams;
        // Full-screen params, used when the root layout is installed at the end.
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackgroundColor(Color.parseColor("#02002E"));

        strokeDrawable = new GradientDrawable();
        strokeDrawable.setCornerRadius(0);
        strokeDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        /* logo */
        ImageView logoIV = new ImageView(activity);
        logoIV.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams lLogo;
        // Logo size and position come from the margins helper rather than from fractions of the
        // screen.
        lLogo = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        lLogo.topMargin = margins.logo_spacing;
        lLogo.leftMargin = margins.logo_margin_left;
        logoIV.setLayoutParams(lLogo);

        String version = "4.0";
        version = "v"+version;
        TextView tvVersion = new TextView(activity);
        tvVersion.setTextSize(s.font_size);
        tvVersion.setGravity(Gravity.RIGHT);
        tvVersion.setTextColor(activity.getResources().getColor(R.color.white));

        // Pins a right-aligned label to the bottom tenth of the screen: with a 1080 by 1920 screen
        // it is 1080 - 36 = 1044 wide and 192 high, with its top at 1920 - 192 = 1728.
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);

        int top = s.fixed_screen_height - s.fixed_screen_height / 10;
        rlParam.topMargin = top;

        tvVersion.setText(version);
        tvVersion.setLayoutParams(rlParam);

        /* back button */
        int top_margin = s.fixed_screen_width / 15;
        int width_height = s.fixed_screen_width / 9;

        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        // Square back button of width/15 with a width/30 inset; at width 1080 it is 72 px, inset
        // 36, so it covers y 36 to 108.
        RelativeLayout.LayoutParams lBack = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        lBack.topMargin = s.fixed_screen_width / 30;
        lBack.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(lBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Closing the activity is the whole back action; no state is cleared.
                activity.finish();
            }
        });

        scrollView = new ScrollView(activity);
        // The scroll view starts below the back button and stops where the bottom button starts.
        // At 1080 by 1920 its top is 72 + 36 * 2 = 144 (integer division happens before the
        // multiply) and its height is 1920 - 144 - 240 = 1536, ending at 1680.
        RelativeLayout.LayoutParams lScroll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, s.fixed_screen_height - (s.fixed_screen_width / 15 + s.fixed_screen_width / 30 * 2) - width_height*2);
        lScroll.topMargin = s.fixed_screen_width / 15 + s.fixed_screen_width / 30 * 2;
        scrollView.setLayoutParams(lScroll);

        /* content */
        contentLayout = new RelativeLayout(activity);
        contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);

        strokeDrawable = new GradientDrawable();
        strokeDrawable.setCornerRadius(0);
        strokeDrawable.setStroke(1, Color.LTGRAY);

        /* icon */
        ImageView iconIV = new ImageView(activity);
        // Any type other than "Receive", including unexpected values, gets the sent icon and send
        // label, but the send-only rows still require exactly "Send".
        if (type.equals("Receive"))
            iconIV.setBackgroundResource(R.drawable.uni_received);
        else
            iconIV.setBackgroundResource(R.drawable.uni_sent);
        RelativeLayout.LayoutParams lType = new RelativeLayout.LayoutParams(width_height, width_height);
        lType.topMargin = top_margin;
        lType.leftMargin = top_margin;
        // Ids are needed because the RelativeLayout BELOW rules below refer to views by id.
        iconIV.setId(R.id.ivType);
        iconIV.setLayoutParams(lType);

        TextView typeTV = new TextView(activity);
        typeTV.setTextColor(Color.WHITE);
        typeTV.setTextSize(s.font_size);
        RelativeLayout.LayoutParams lInfoTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, width_height);
        lInfoTop.topMargin = top_margin;
        // Puts the type label to the right of the icon with one margin on each side: 72 * 2 + 120
        // = 264 px on a 1080-wide screen.
        lInfoTop.leftMargin = top_margin * 2 + width_height;
        typeTV.setText(type.equals("Receive") ? R.string.receive2 : R.string.send2);
        typeTV.setGravity(Gravity.CENTER_VERTICAL);
        typeTV.setLayoutParams(lInfoTop);

        /* amount  */
        TextView amountTV = new TextView(activity);
        amountTV.setTextColor(Color.WHITE);
        amountTV.setTextSize(s.font_size_big);
        RelativeLayout.LayoutParams lAmount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lAmount.addRule(RelativeLayout.BELOW, iconIV.getId());
        lAmount.topMargin = top_margin;
        lAmount.leftMargin = top_margin;
        amountTV.setText(amount + " BTC");
        amountTV.setId(R.id.tvAmount);
        amountTV.setLayoutParams(lAmount);

        SessionController session = new SessionController(activity);
        String prefer_code = session.getPreferCurrency();
        // For example, converted_amount "12.50" with a preferred code of "USD" is shown as "12.50
        // USD".
        String preferConvertAmount = converted_amount.toString() + " " +prefer_code;

        /* convert amount  */
        TextView amount_convertTV = new TextView(activity);
        amount_convertTV.setTextColor(Color.LTGRAY);
        amount_convertTV.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams lAmount_convert = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lAmount_convert.addRule(RelativeLayout.BELOW, amountTV.getId());
        lAmount_convert.leftMargin = top_margin;
        amount_convertTV.setText(preferConvertAmount);
        amount_convertTV.setId(R.id.tvAmountUSD);
        amount_convertTV.setLayoutParams(lAmount_convert);

        View view2 = new View(activity);
        LinearLayout.LayoutParams lViewInfo = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5);

        // separator
        view2.setLayoutParams(lViewInfo);
        view2.setBackgroundColor(Color.parseColor("#000000"));
        view2.setBackgroundColor(0x66FFFFFF);
        view2.setId(R.id.seperator);
        // One-pixel divider below the converted amount; the following row anchors to its id.
        RelativeLayout.LayoutParams lView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lView.addRule(RelativeLayout.BELOW, amount_convertTV.getId());
        lView.topMargin = top_margin;
        view2.setLayoutParams(lView);

        // fee label
        View view3 = new View(activity);
        if (type.equals("Send")) {
            TextView feeTV = new TextView(activity);
            feeTV.setTextColor(Color.WHITE);
            feeTV.setTextSize(s.font_size);
            RelativeLayout.LayoutParams lFeeTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lFeeTop.addRule(RelativeLayout.BELOW, amount_convertTV.getId());
            // One and a half margins, computed as multiply-then-divide in integers so the fraction
            // survives: 72 * 150 / 100 = 108.
            lFeeTop.topMargin = top_margin * 150 / 100;
            lFeeTop.leftMargin = top_margin;
            feeTV.setText(R.string.fee);
            feeTV.setId(R.id.tvFee);
            feeTV.setLayoutParams(lFeeTop);

            // fee value
            TextView feeValueTV = new TextView(activity);
            feeValueTV.setTextColor(Color.LTGRAY);
            feeValueTV.setTextSize(s.font_size_medium);
            RelativeLayout.LayoutParams lFeeValue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lFeeValue.addRule(RelativeLayout.BELOW, feeTV.getId());
            lFeeValue.leftMargin = top_margin;
            // The literal "-" swaps the numeric fee for a string resource; any other value is
            // shown with " BTC".
            if (fee.equals("-"))
                feeValueTV.setText(R.string.blockchain);
            else
                feeValueTV.setText(fee + " BTC");
            feeValueTV.setId(R.id.tvFee2);
            feeValueTV.setLayoutParams(lFeeValue);

            view3.setLayoutParams(lViewInfo);
            view3.setBackgroundColor(Color.parseColor("#000000"));
            view3.setBackgroundColor(0x66FFFFFF);
            view3.setId(R.id.seperator2);
            RelativeLayout.LayoutParams lView3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lView3.addRule(RelativeLayout.BELOW, feeValueTV.getId());
            lView3.topMargin = top_margin / 2;
            view3.setLayoutParams(lView3);

            contentLayout.addView(feeTV);
            contentLayout.addView(feeValueTV);
            contentLayout.addView(view3);
        }

        /* to label */
        TextView toTV = new TextView(activity);
        toTV.setTextColor(Color.WHITE);
        toTV.setTextSize(s.font_size);
        RelativeLayout.LayoutParams lTo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The to row follows the fee divider on sends and the first divider otherwise, because the
        // fee block is not in the layout for receives.
        lTo.addRule(RelativeLayout.BELOW, type.equals("Send") ? view3.getId() : view2.getId());
        lTo.topMargin = top_margin * 150 / 100;
        lTo.leftMargin = top_margin;
        toTV.setText(R.string.to);
        toTV.setId(R.id.tvTo);
        toTV.setLayoutParams(lTo);

        // copies the recipient address on click
        final TextView toLongClickTV = new TextView(activity);
        toLongClickTV.setTextColor(Color.LTGRAY);
        toLongClickTV.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams lToValue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lToValue.addRule(RelativeLayout.BELOW, toTV.getId());
        lToValue.leftMargin = top_margin;
        if (type.equals("Send"))
            toLongClickTV.setText(to);
        else
            toLongClickTV.setText(R.string.youraccount);
        toLongClickTV.setId(R.id.tvTo2);
        toLongClickTV.setLayoutParams(lToValue);
        toLongClickTV.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View v) {
                                                 // The view is clickable for every type, but only a
                                                 // send copies anything; on a receive the text is a
                                                 // fixed string and a tap does nothing.
                                                 if (type.equals("Send")) {
                                                     ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                                     ClipData clip = ClipData.newPlainText("Copy", toLongClickTV.getText().toString());
                                                     clipboard.setPrimaryClip(clip);
                                                     Toast toast = Toast.makeText(activity, R.string.copy, Toast.LENGTH_SHORT);
                                                     toast.show();
                                                 }
                                             }
                                         }
        );

        /* from label */
        final TextView fromTV = new TextView(activity);
        if (type.equals("Send")) {
            TextView fromLabelTV = new TextView(activity);
            fromLabelTV.setTextColor(Color.WHITE);
            fromLabelTV.setTextSize(s.font_size);
            RelativeLayout.LayoutParams lFrom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lFrom.addRule(RelativeLayout.BELOW, toLongClickTV.getId());
            lFrom.leftMargin = top_margin;
            lFrom.topMargin = top_margin / 2;
            fromLabelTV.setText(R.string.from);
            fromLabelTV.setId(R.id.tvFrom);
            fromLabelTV.setLayoutParams(lFrom);

            fromTV.setTextColor(Color.LTGRAY);
            fromTV.setTextSize(s.font_size_medium);
            RelativeLayout.LayoutParams lFromValue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lFromValue.addRule(RelativeLayout.BELOW, fromLabelTV.getId());
            lFromValue.leftMargin = top_margin;
            // On a send, the sender is always the user's own account, so a fixed string is shown
            // rather than the from field.
            fromTV.setText(R.string.youraccount);
            fromTV.setId(R.id.tvFrom2);
            fromTV.setLayoutParams(lFromValue);

            contentLayout.addView(fromLabelTV);
            contentLayout.addView(fromTV);
        }

        /* date */
        TextView dateTV = new TextView(activity);
        dateTV.setTextColor(Color.WHITE);
        dateTV.setTextSize(s.font_size);
        RelativeLayout.LayoutParams lDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The date label and its value share this anchor, so they sit on one row: the label wraps
        // on the left, and the value spans the width with right gravity.
        lDate.addRule(RelativeLayout.BELOW, type.equals("Send") ? fromTV.getId() : toLongClickTV.getId());
        lDate.leftMargin = top_margin;
        lDate.topMargin = top_margin;
        dateTV.setText(R.string.date);
        dateTV.setId(R.id.tvDate);
        dateTV.setLayoutParams(lDate);
        // date value
        final TextView dateConvertTV = new TextView(activity);
        dateConvertTV.setTextColor(Color.LTGRAY);
        dateConvertTV.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams lDateConvert = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lDateConvert.addRule(RelativeLayout.BELOW, type.equals("Send") ? fromTV.getId() : toLongClickTV.getId());
        lDateConvert.leftMargin = top_margin;
        lDateConvert.rightMargin = top_margin;
        lDateConvert.topMargin = top_margin;
        // The value view gets no id, so later rows anchor to the date label instead.
        dateConvertTV.setText(date_d);
        dateConvertTV.setGravity(Gravity.RIGHT);
        dateConvertTV.setLayoutParams(lDateConvert);

        /* confirmation */
        TextView confirmationTV = new TextView(activity);
        confirmationTV.setTextColor(Color.WHITE);
        confirmationTV.setTextSize(s.font_size);
        RelativeLayout.LayoutParams lConfirmation = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored to the date label, which shares a row with the date value.
        lConfirmation.addRule(RelativeLayout.BELOW, dateTV.getId());
        lConfirmation.leftMargin = top_margin;
        lConfirmation.topMargin = top_margin;
        confirmationTV.setText(R.string.confirmation);
        confirmationTV.setId(R.id.tvConfirmation);
        confirmationTV.setLayoutParams(lConfirmation);
        // confirmation Value
        TextView confirmationConvertTV = new TextView(activity);
        confirmationConvertTV.setTextColor(Color.LTGRAY);
        confirmationConvertTV.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams lConfirmationConvert = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lConfirmationConvert.addRule(RelativeLayout.BELOW, dateTV.getId());
        lConfirmationConvert.leftMargin = top_margin;
        lConfirmationConvert.rightMargin = top_margin;
        lConfirmationConvert.topMargin = top_margin;
        confirmationConvertTV.setText(confirmations);
        confirmationConvertTV.setGravity(Gravity.RIGHT);
        confirmationConvertTV.setLayoutParams(lConfirmationConvert);

        /* remark */
        TextView remarkTV = new TextView(activity);
        if (type.equals("Send")) {
            remarkTV.setTextColor(Color.WHITE);
            remarkTV.setTextSize(s.font_size);
            RelativeLayout.LayoutParams lRemark = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lRemark.addRule(RelativeLayout.BELOW, confirmationTV.getId());
            lRemark.leftMargin = top_margin;
            lRemark.topMargin = top_margin;
            remarkTV.setText(R.string.remark2);
            remarkTV.setId(R.id.tvRemark);
            remarkTV.setLayoutParams(lRemark);

            // remark value
            TextView remarkConvertTV = new TextView(activity);
            remarkConvertTV.setTextColor(Color.LTGRAY);
            remarkConvertTV.setTextSize(s.font_size_medium);
            RelativeLayout.LayoutParams lRemarkConvert = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lRemarkConvert.addRule(RelativeLayout.BELOW, confirmationTV.getId());
            lRemarkConvert.leftMargin = top_margin;
            lRemarkConvert.rightMargin = top_margin;
            lRemarkConvert.topMargin = top_margin;
            remarkConvertTV.setText(type.equals("Send") ? remark : "-");
            remarkConvertTV.setGravity(Gravity.RIGHT);
            remarkConvertTV.setLayoutParams(lRemarkConvert);

            contentLayout.addView(remarkTV);
            contentLayout.addView(remarkConvertTV);
        }

        /* transaction */
        TextView transactionTV = new TextView(activity);
        transactionTV.setTextColor(Color.WHITE);
        transactionTV.setTextSize(s.font_size);
        RelativeLayout.LayoutParams lTransaction = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sends place the transaction row under the remark row; receives, which have no remark
        // row, place it under the confirmations row.
        lTransaction.addRule(RelativeLayout.BELOW, type.equals("Send") ? remarkTV.getId() : confirmationTV.getId());
        lTransaction.leftMargin = top_margin;
        lTransaction.topMargin = top_margin;
        transactionTV.setText(R.string.transaction);
        transactionTV.setId(R.id.tvTransaction);
        transactionTV.setLayoutParams(lTransaction);

        // transaction Value
        final TextView transactionValueTV = new TextView(activity);
        transactionValueTV.setTextColor(Color.LTGRAY);
        transactionValueTV.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams lTransactionValue = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lTransactionValue.addRule(RelativeLayout.BELOW, transactionTV.getId());
        lTransactionValue.leftMargin = top_margin;
        transactionValueTV.setText(tx_id);
        transactionValueTV.setId(R.id.tvTransaction2);
        transactionValueTV.setLayoutParams(lTransactionValue);

        // copies the transaction id on click
        transactionValueTV.setOnClickListener(new View.OnClickListener() {
                                                  public void onClick(View v) {
                                                      // Copies the displayed id under the clip label
                                                      // "Copy" and confirms with a short toast.
                                                      ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                                      ClipData clip = ClipData.newPlainText("Copy", transactionValueTV.getText().toString());
                                                      clipboard.setPrimaryClip(clip);
                                                      Toast toast = Toast.makeText(activity, R.string.copy, Toast.LENGTH_SHORT);
                                                      toast.show();
                                                  }
                                              }
        );

        TextView tvSpace = new TextView(activity);
        // Empty spacer of width_height below the last row, so the end of the scrolling content is
        // not flush with the scroll view's edge.
        RelativeLayout.LayoutParams lSpace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width_height);
        lSpace.addRule(RelativeLayout.BELOW, transactionValueTV.getId());
        tvSpace.setLayoutParams(lSpace);

        TextView viewTV = new TextView(activity);
        viewTV.setTextColor(Color.WHITE);
        viewTV.setBackgroundColor(0xFF48C9B0);
        viewTV.setTextSize(s.font_size_medium);
        RelativeLayout.LayoutParams lViewTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width_height*2);
        // Pins the button to the bottom of the screen: at height 1920 and width_height 120 its top
        // is 1920 - 240 = 1680, where the scroll view ends.
        lViewTV.topMargin = s.fixed_screen_height - width_height*2;
        viewTV.setText(R.string.view);
        viewTV.setGravity(Gravity.CENTER);
        viewTV.setLayoutParams(lViewTV);

        viewTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty url leaves the button inert; otherwise the system is asked to view the
                // parsed URI.
                if (!url.equals("")) {
                    Intent intentview = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intentview);
                }
            }
        });

        // Send-only rows were already added inside their branches. RelativeLayout resolves BELOW
        // rules by dependency, not by the order of addView calls.
        contentLayout.addView(iconIV);
        contentLayout.addView(typeTV);
        contentLayout.addView(amountTV);
        contentLayout.addView(amount_convertTV);
        contentLayout.addView(view2);
        contentLayout.addView(toTV);
        contentLayout.addView(toLongClickTV);
        contentLayout.addView(dateTV);
        contentLayout.addView(dateConvertTV);
        contentLayout.addView(confirmationTV);
        contentLayout.addView(confirmationConvertTV);
        contentLayout.addView(transactionTV);
        contentLayout.addView(transactionValueTV);
        contentLayout.addView(tvSpace);

        scrollView.addView(contentLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);
        // Added after the scroll view, so it is drawn on top of it.
        relativeLayout.addView(viewTV);
        // Replaces the activity's content with the tree built above, using full-screen params.
        activity.setContentView(relativeLayout, contentParams);
    }

}
