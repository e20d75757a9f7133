/*
 * Adds a page header to the given layout. getTitle maps a screen key to a string resource, then
 * builds a coloured strip and a bold title, each one header_box tall, and adds them to
 * footer_bottom in that order. Sizes come from BFc_Sizes, whose constructor needs the activity set
 * first.
 */
package app.com.unihash.v2_function;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.unihash.R;

public class BFc_Titles {
    static Activity activity;
    static LinearGradient myLinearGradient;
    static int title_text;

    public static void getTitle(String type, RelativeLayout footer_bottom, Activity activity1){
        activity=activity1;
        // BFc_Sizes reads its static activity in its constructor, so that field is set before the
        // instance is created. BFc_Margins gets its activity the same way, and its new instance is
        // not kept.
        BFc_Sizes.activity=activity1;
        BFc_Sizes size = new BFc_Sizes();
        BFc_Margins.activity=activity1;
        new BFc_Margins();

        // Keys are compared in order and the first match wins. An unknown or misspelled key falls
        // back to the app name instead of failing. The comparison is case-sensitive, so "Transfer"
        // does not match "transfer".
        if(type.equals("create_invoice")) {
            title_text = R.string.createinvoice_name;
        }
        else if(type.equals("edit_profile")){
            title_text = R.string.edit_prof;
        }
        else if(type.equals("wallet_summary")){
            title_text = R.string.walletimage_name;
        }else if(type.equals("transfer")){
            title_text = R.string.transferimage_name;
        }else if(type.equals("otp")){
            title_text = R.string.otp_name;
        }else if(type.equals("transaction_history")){
            title_text = R.string.historytitle_name;
        }else if(type.equals("invoice_list")){
            title_text = R.string.invoicelist_name;
        }else if(type.equals("create_invoice")){
            title_text = R.string.createinvoice_name;
        }else if(type.equals("share")){
            title_text = R.string.shareimage_name;
        }else if(type.equals("nfc")){
            title_text = R.string.reqotp_name;
        }else if(type.equals("qrcode")){
            title_text = R.string.reqotpqr_name;
        }else if(type.equals("invoice_detail")){
            title_text = R.string.invoice_details;
        }else if(type.equals("change_language")){
            title_text = R.string.change_language;
        }else if(type.equals("pay_bills")){
            title_text = R.string.pay_bill;
        }else if(type.equals("pay_bills_confirm")){
            title_text = R.string.pay_bill_confirm;
        }else if(type.equals("pay_bills_success")){
            title_text = R.string.pay_bill_success;
        }else if(type.equals("pay_bills_favourite")){
            title_text = R.string.pay_bills_favourite;
        }
        else if(type.equals("payment_mode")){
            title_text = R.string.payment_mode;
        }else if(type.equals("invoice_qr")){
            title_text = R.string.invoice_scan;
        }else if(type.equals("transaction_detail")){
            title_text = R.string.transaction_detail;
        }else if(type.equals("transfer_success")){
            title_text = R.string.transfer_success;
        }else if(type.equals("transfer_confirm")){
            title_text = R.string.transfer_confirm;
        }else if(type.equals("invoice_confirm")){
            title_text = R.string.invoice_confirm;
        }else if(type.equals("invoice_success")){
            title_text = R.string.invoice_success;
        }else if(type.equals("withdrawal")){
            title_text = R.string. withdrawal;
        }
        else if(type.equals("request_tac")){
            title_text = R.string. tac_verify;
        }
        else if(type.equals("paylist_history")){
            title_text = R.string.pay_history;
        }
        else if(type.equals("paylist_detail")){
            title_text = R.string.pay_detail;
        }
        else{
            title_text = R.string.app_name;
        }

        //Space between
        TextView spaceBetween = new TextView(activity);
        spaceBetween.setBackgroundResource(R.color.q6);
        RelativeLayout.LayoutParams params_space_between = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,size.header_box);
        spaceBetween.setLayoutParams(params_space_between);

        //Add title
        TextView page_title = new TextView(activity);
        // This is integer math: a font_size of 22 gives 22/3 = 7, and 7 times 4 = 28. setTextSize
        // treats that value as scaled pixels.
        page_title.setTextSize(size.font_size/3*4);
        page_title.setTextColor(BFc_Titles.activity.getResources().getColor(R.color.beeYellow));
        RelativeLayout.LayoutParams params_page_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,size.header_box);
        // CENTER already includes horizontal centring, so the text sits in the middle of the
        // header_box-tall view in both directions.
        page_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        page_title.setLayoutParams(params_page_title);
        // title_text is a static field, so it keeps the last chosen resource between calls; every
        // branch above assigns it before this point.
        page_title.setText(title_text);
        page_title.setTypeface(null, Typeface.BOLD);

        // Neither view has position rules, so inside the RelativeLayout both sit at the top-left;
        // the title is added second and is drawn over the strip.
        footer_bottom.addView(spaceBetween);
        footer_bottom.addView(page_title);
    }
}
