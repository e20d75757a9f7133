/*
 * Builds a full-screen Bitcoin transaction list in code, without XML layouts. selection_interface
 * must run first. It resets rowCount, creates the root layout, back button, scroll view and scroll
 * content in static fields, starts a transaction lookup through BFc_TransactionHistory, and sets
 * the root as the activity's content. display_records then lays out one fixed-height row per
 * record map inside scrollContent, placing each row by rowCount. Only at its end does it attach
 * scrollContent, the back button and the scroll view to the root, so it can run just once per
 * selection_interface call. Tapping a row copies that record into static fields of
 * Bee_BTCTransactionDetails and opens the details activity.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.Bp16_BTCTransactionDetails;
import app.com.unihash.R;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_TransactionHistory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All state is static, so one screen's views and counters are shared by every call until
 * selection_interface rebuilds them.
 */
public class Bee_BTCTransactionHistory {
    static Activity activity;
    static GradientDrawable dividerDrawable;
    static ImageView backButton;
    static RelativeLayout.LayoutParams contentParams;
    static ScrollView scrollView;
    static RelativeLayout scrollContent;
    public static RelativeLayout relativeLayout;
    public static BFc_Sizes s;
    /**
     * Number of rows laid out so far; each row's top edge is content_box_v2 * rowCount, so it must
     * be zero before the first record is placed.
     */
    static int rowCount;

    /**
     * Each map is read by the keys below, and a missing key yields null. A null type or converted
     * amount throws during layout. All of a row's views are placed by absolute top margins inside
     * scrollContent rather than by relative rules.
     */
    public static void display_records(ArrayList<HashMap<String, String>> tr) {
        RelativeLayout  contentRelativeLayout = scrollContent;

        // With a 1080-pixel fixed width, the icon gets a 72-pixel left margin and is 120 pixels
        // square.
        int ivLeftMargin = s.fixed_screen_width / 15;
        int ivSize = s.fixed_screen_width / 9;


        for (int i = 0; i < tr.size(); i++) {

            final String type = tr.get(i).get("type");
            final String amount_btc = tr.get(i).get("amount");
            final String amount_usd = tr.get(i).get("amount_usd");
            final String from = tr.get(i).get("from");
            final String to = tr.get(i).get("to");
            final String date2 = tr.get(i).get("date_d");
            final String date = tr.get(i).get("date");
            final String confirmations = tr.get(i).get("confirmations");
            final String tx_id = tr.get(i).get("tx_id");
            final String url = tr.get(i).get("url");
            final String fee = tr.get(i).get("fee");
            final String remark = tr.get(i).get("remark");

            ImageView ivType = new ImageView(activity);
            // Any type other than exactly "Receive" shows the sent icon, and further down the send
            // text.
            ivType.setBackgroundResource(type.equals("Receive") ? R.drawable.uni_received : R.drawable.uni_sent);
            RelativeLayout.LayoutParams ivTypeParams = new RelativeLayout.LayoutParams(ivSize, ivSize);
            // Centers the icon vertically in its row: with content_box_v2 of 200 and ivSize 120,
            // the third row (rowCount 2) puts it at 400 + 40 = 440.
            ivTypeParams.topMargin = s.content_box_v2 * rowCount + (s.content_box_v2 - ivSize) / 2;
            ivTypeParams.leftMargin = ivLeftMargin;

            ivType.setId(R.id.ivType);
            ivType.setLayoutParams(ivTypeParams);
            contentRelativeLayout.addView(ivType);

            /*sent received */
            TextView tvTypeTxt = new TextView(activity);
            tvTypeTxt.setTextColor(Color.WHITE);
            tvTypeTxt.setTextSize(s.font_size_medium_big);
            RelativeLayout.LayoutParams tvTypeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s.content_box_v2);
            tvTypeParams.topMargin = s.content_box_v2 * rowCount;
            // Starts the label after the icon plus one more margin, e.g. 72*2 + 120 = 264 pixels.
            tvTypeParams.leftMargin = ivLeftMargin * 2 + ivSize;
            tvTypeTxt.setText(type.equals("Receive") ? R.string.receive2 : R.string.send2);
            tvTypeTxt.setGravity(Gravity.CENTER_VERTICAL);
            tvTypeTxt.setLayoutParams(tvTypeParams);
            contentRelativeLayout.addView(tvTypeTxt);
            /*sent received */

            /*amounts on the list on the right*/
            final TextView textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The three right-aligned lines sit at 2/10, 4/10 and 7/10 of the row height. Integer
            // division happens first, so a 205-pixel row gives 20*2 = 40, then 80 and 140.
            textViewParams.topMargin = s.content_box_v2 * rowCount + s.content_box_v2 / 10 * 2;
            textViewParams.rightMargin = ivLeftMargin / 2;
            textView.setText(amount_btc + " BTC");
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(textViewParams);
            contentRelativeLayout.addView(textView);

            // The preferred currency picks which record key holds the converted figure, e.g. a
            // preference of "usd" reads "amount_usd". A record lacking that key makes
            // amount_converted null, and the toString call throws.
            final String prefer_currency = new SessionController(activity).getPreferCurrency();
            final String amount_converted = tr.get(i).get("amount_" + prefer_currency);
            String amount_converted_withcurrency = amount_converted.toString() + " " + prefer_currency;

            TextView convertedTV = new TextView(activity);
            convertedTV.setTextColor(Color.LTGRAY);
            convertedTV.setTextSize(s.font_size_medium_ex_small);
            RelativeLayout.LayoutParams textViewParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams2.topMargin = s.content_box_v2 * rowCount + s.content_box_v2 / 10 * 4;
            textViewParams2.rightMargin = ivLeftMargin / 2;
            convertedTV.setText(amount_converted_withcurrency);
            convertedTV.setGravity(Gravity.RIGHT);
            convertedTV.setLayoutParams(textViewParams2);
            contentRelativeLayout.addView(convertedTV);
            /*amounts on the list on the right*/


            TextView dateTV = new TextView(activity);
            dateTV.setTextColor(Color.LTGRAY);
            dateTV.setTextSize(s.font_size_medium);
            RelativeLayout.LayoutParams textViewParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams4.topMargin = s.content_box_v2 * rowCount + s.content_box_v2 / 10 * 7;
            textViewParams4.rightMargin = ivLeftMargin / 2;
            dateTV.setText(date);
            dateTV.setGravity(Gravity.RIGHT);
            dateTV.setLayoutParams(textViewParams4);
            contentRelativeLayout.addView(dateTV);

            /*to enable the row to click*/
            TextView textViewRow = new TextView(activity);
            // This transparent full-row view is added after the row's other views, so it lies on
            // top of them and receives taps anywhere in the row. Its id is the record index.
            textViewRow.setId(i);
            RelativeLayout.LayoutParams textViewParamsRow = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s.content_box_v2);
            textViewParamsRow.topMargin = s.content_box_v2 * rowCount;

            textViewRow.setLayoutParams(textViewParamsRow);
            // The first row gets no stroke; every later row's rectangle outline acts as the
            // divider.
            if (i > 0){
                textViewRow.setBackgroundDrawable(dividerDrawable);
            }
            textViewRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                       // The captured per-row values are handed over through static fields rather
                       // than Intent extras, so they must be set before the details activity
                       // starts.
                       Bee_BTCTransactionDetails.type = type;
                       Bee_BTCTransactionDetails.amount = amount_btc;
                       Bee_BTCTransactionDetails.amount_usd = amount_usd;
                       Bee_BTCTransactionDetails.from = from;
                       Bee_BTCTransactionDetails.to =  to;
                       Bee_BTCTransactionDetails.date = date;
                       Bee_BTCTransactionDetails.date_d = date2;
                       Bee_BTCTransactionDetails.confirmations = confirmations;
                       Bee_BTCTransactionDetails.tx_id = tx_id;
                       Bee_BTCTransactionDetails.url = url;
                       Bee_BTCTransactionDetails.fee = fee;
                       Bee_BTCTransactionDetails.remark = remark;
                       Bee_BTCTransactionDetails.converted_amount = amount_converted;
                    Intent intent = new Intent(activity, Bp16_BTCTransactionDetails.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            contentRelativeLayout.addView(textViewRow);
            rowCount = rowCount + 1;
        }
        // With no records, a single centered message fills one row height at the current rowCount
        // offset.
        if (tr.size() == 0) {
            TextView noTransactionTV = new TextView(activity);
            noTransactionTV.setTextColor(Color.WHITE);
            noTransactionTV.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams textViewParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, s.content_box_v2);
            textViewParams2.topMargin = s.content_box_v2 * rowCount;
            noTransactionTV.setText(R.string.noTransaction);
            noTransactionTV.setGravity(Gravity.CENTER);
            noTransactionTV.setLayoutParams(textViewParams2);
            contentRelativeLayout.addView(noTransactionTV);
        }

        // Attaching happens only here, so the list becomes visible once records are laid out. A
        // second call would add scrollContent and the other views to a parent again, which Android
        // rejects with an exception.
        scrollView.addView(scrollContent);
        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);

    }

    /**
     * Requests the title-less window first, because Android only accepts window features before
     * content is set, which happens at the end of this method.
     */
    public static void selection_interface(Activity myActivity) {
        System.gc();
        myActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, myActivity);
        BFc_AppVersion.getVersion(myActivity);

        BFc_Sizes.activity = myActivity;
        s = new BFc_Sizes();

        // Resets the row counter so the next display_records call starts at the top.
        rowCount = 0;

        BFc_Margins.activity = myActivity;
        BFc_Margins margins = new BFc_Margins();

        activity = myActivity;
        SessionController sessionController = new SessionController(myActivity);
        String session_info[] = sessionController.getLogin();
        // Starts the lookup with two entries of the stored login array. display_records depends on
        // the root, back button and scroll views created below, so it can only succeed once this
        // method has finished building them.
        BFc_TransactionHistory.check_transaction("btc.main", session_info[3], "", "normal", "normal",session_info[5], activity);

        relativeLayout = new RelativeLayout(myActivity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackgroundColor(Color.parseColor("#02002E"));

        dividerDrawable = new GradientDrawable();
        dividerDrawable.setCornerRadius(0f);
        dividerDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        ImageView imageView = new ImageView(myActivity);
        imageView.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        imageViewParams.topMargin = margins.logo_spacing;
        imageViewParams.leftMargin = margins.logo_margin_left;
        imageView.setLayoutParams(imageViewParams);

        String version = "v" + "4.0";
        TextView versionTV = new TextView(activity);
        versionTV.setTextSize(s.font_size);
        versionTV.setGravity(Gravity.RIGHT);
        versionTV.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams textViewParams2 = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        textViewParams2.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        versionTV.setText(version);
        versionTV.setLayoutParams(textViewParams2);

        backButton = new ImageView(myActivity);
        backButton.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        backButtonParams.topMargin = s.fixed_screen_width / 30;
        backButtonParams.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(backButtonParams);
        // The back arrow only closes this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              activity.finish();
            }
        });

        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Leaves room for the back button: its size plus its top margin and an equal gap below, 72
        // + 36*2 = 144 pixels on a 1080-wide screen.
        scrollViewParams.topMargin = s.fixed_screen_width / 15 + (s.fixed_screen_width / 30 * 2);
        scrollView.setLayoutParams(scrollViewParams);

        scrollContent = new RelativeLayout(myActivity);
        contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollContent.setLayoutParams(contentParams);

        // A one-pixel stroke in translucent white. This instance is the one that rows after the
        // first share as their divider background.
        dividerDrawable = new GradientDrawable();
        dividerDrawable.setCornerRadius(0f);
        dividerDrawable.setStroke(1, 0x66ffffff);


        // The root is attached while still empty; rows and navigation appear when display_records
        // adds them.
        myActivity.setContentView(relativeLayout, relativeLayoutParams);
    }
}
