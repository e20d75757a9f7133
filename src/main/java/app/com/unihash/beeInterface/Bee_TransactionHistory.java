/*
 * Builds a code-constructed transaction history screen inside one activity and keeps all of its
 * views and paging state in static fields. selection_interface resets that state, builds the
 * header buttons and scroll container, sets the content view and asks the send or receive history
 * fetcher for page 0 when the user has a stored address. Each batch handed to display_records is
 * appended as fixed-height rows placed by a running row counter, and the first page attaches the
 * containers. Reaching the bottom of the scroll view requests the next page, guarded by
 * loadingFlag, while reload and the type selector call refresh_view and request page 0 again with
 * the refresh flag.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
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
import app.com.unihash.v2_function.BFc_ReceiveTransactionHistory;
import app.com.unihash.v2_function.BFc_SendTransactionHistory;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_TransactionDetails;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Bee_TransactionHistory {

    /**
     * Screen metrics built in selection_interface; every row height and margin below is derived
     * from its fixed_screen_width and content_box_v2.
     */
    public static BFc_Sizes sizes;
    /**
     * Root layout set as the activity content view; refresh_view strips it down to the type button
     * until the next first page reattaches the rest.
     */
    public static RelativeLayout relativeLayout;

    /**
     * Holds every row view and sits inside scrollView; rows are never removed except by a refresh
     * batch in display_records.
     */
    static RelativeLayout contentLayout;
    /**
     * Count of rows drawn since the last refresh batch; each row's top is content_box_v2 times
     * this value, so it must keep growing across appended pages.
     */
    static int rowIndex;
    /**
     * Page number sent to the history fetchers; 0 marks the first page, which is when
     * display_records attaches the containers.
     */
    static int pageIndex;
    static ImageView backButton;
    static ImageView reloadButton;
    static ScrollViewExt scrollView;
    static RelativeLayout.LayoutParams contentParams;
    static Activity activity;
    static GradientDrawable strokeDrawable;
    static AlertDialog typeDialog;
    /**
     * Either "send" or "receive"; decides which history fetcher the scroll, reload and selector
     * handlers call.
     */
    static String transactionType = "send";
    static Button typeButton;
    /**
     * "1" while a next-page request is outstanding and "0" otherwise, so repeated scroll events at
     * the bottom ask for only one page until display_records runs.
     */
    static String loadingFlag = "0";

    /**
     * Adds these views only while they have no parent; adding a view that already has one throws
     * IllegalStateException. refresh_view detaches them all first, and a second first page (two
     * reloads) finds them attached.
     */
    static void attachViews(){
        if (scrollView.getParent() != null) return;
        scrollView.addView(contentLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);
    }

    /**
     * Appends one batch of records as rows; flag "refresh" first clears the list and the counters,
     * and any other value appends below the existing rows. Each record map must hold the keys read
     * below, and each row is six stacked views sharing one vertical slot.
     */
    public static void display_records(ArrayList<HashMap<String,String>> transactions, String flag){

        RelativeLayout contentLayout = Bee_TransactionHistory.contentLayout;
        loadingFlag = "0";

        // Resetting rowIndex here, not in refresh_view, is what moves a refreshed list back to the
        // top slot; without it new rows would start below the old, now empty, space.
        if(flag.equals("refresh")){
            contentLayout.removeAllViews();
            rowIndex = 0;
            pageIndex = 0;
        }

        // Current locale picks the smart contract icon.
        Locale current = activity.getResources().getConfiguration().locale;

        // With a screen width of 1080 this gives a 72 px left padding and a 120 px square icon.
        int paddingLeft = sizes.fixed_screen_width/15;
        int imageSize = sizes.fixed_screen_width/9;
        for (int i=0;i<transactions.size();i++) {

            String type = transactions.get(i).get("type");
            String amount = transactions.get(i).get("amount");
            String amount_usd = transactions.get(i).get("amount_usd");
            String from = transactions.get(i).get("from");
            String to = transactions.get(i).get("to");
            String date_d = transactions.get(i).get("date_d");
            String date = transactions.get(i).get("date");
            String confirmations = transactions.get(i).get("confirmations");
            final String tx_id = transactions.get(i).get("tx_id");
            String url = transactions.get(i).get("url");
            String fee = transactions.get(i).get("fee");
            String remark = transactions.get(i).get("remark");
            String contract_url = transactions.get(i).get("contract_url");
            String contract_icon = transactions.get(i).get("contract_icon");
            final String status = transactions.get(i).get("status");
            String return_url = transactions.get(i).get("return_url");
            final String bcy_id = transactions.get(i).get("bcy_id");

            ImageView ivType = new ImageView(activity);
            // Records whose remark contains "scc" get a contract icon: a remote image when
            // contract_icon is non-empty, falling back to sc2 on load errors, otherwise a local
            // drawable chosen by locale.
            if(remark.contains("scc")){
                if(!contract_icon.equals("")){
                    // Picasso sets the image content while the other branches set a background,
                    // and resize keeps the download at the icon size.
                    Picasso.get()
                            .load(contract_icon)
                            .error(activity.getResources().getDrawable(R.drawable.sc2))
                            .resize(imageSize, imageSize)
                            .into(ivType, new com.squareup.picasso.Callback() {
                                @Override
                                public void onError(Exception e) {
                                    Log.i("fail?","msg "+e);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.i("success?","already processed ");
                                }
                            });
                }else{
                    // Locale.toString returns the language plus any country part, so only a locale
                    // that is exactly "zh" with no country picks sc2 here.
                    if(current.toString().equals("zh")){
                        ivType.setBackgroundResource(R.drawable.sc2);
                    }else{
                        ivType.setBackgroundResource(R.drawable.sc);
                    }
                }
            }else{
                // Only the exact string "Receive" counts as incoming; any other type value shows
                // the sent icon and the send label.
                if(type.equals("Receive")) {
                    ivType.setBackgroundResource(R.drawable.uni_received);
                }else{
                    ivType.setBackgroundResource(R.drawable.uni_sent);
                }
            }

            RelativeLayout.LayoutParams ivTypeParams = new RelativeLayout.LayoutParams(imageSize,imageSize);
            // Centres the icon vertically in its row slot; with content_box_v2 200, imageSize 120
            // and rowIndex 3 the top is (200 - 120) / 2 + 600 = 640.
            ivTypeParams.topMargin = (sizes.content_box_v2 - imageSize)/2 + sizes.content_box_v2*rowIndex;
            ivTypeParams.leftMargin = paddingLeft;

            ivType.setId(R.id.ivType);
            ivType.setLayoutParams(ivTypeParams);

            contentLayout.addView(ivType);

            TextView tvType = new TextView(activity);
            tvType.setTextColor(Color.WHITE);
            tvType.setTextSize(sizes.font_size_medium_big);

            // Full row width and height with vertical centring, so the label sits midway down the
            // slot beside the icon.
            RelativeLayout.LayoutParams tvTypeParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            tvTypeParams.topMargin = sizes.content_box_v2*rowIndex;
            tvTypeParams.leftMargin = imageSize + paddingLeft*2;

            if(type.equals("Receive")){
                tvType.setText(R.string.receive2);
            }else{
                tvType.setText(R.string.send2);
            }
            tvType.setGravity(Gravity.CENTER_VERTICAL);
            tvType.setLayoutParams(tvTypeParams);

            contentLayout.addView(tvType);

            TextView tvPending = new TextView(activity);
            tvPending.setTextColor(Color.LTGRAY);
            tvPending.setTextSize(sizes.font_size_medium_ex_small);

            RelativeLayout.LayoutParams tvPendingParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            // Integer division runs before the multiply, so content_box_v2 205 gives 205 / 10 * 7
            // = 140, placing the pending line in the lower part of the slot.
            tvPendingParams.topMargin = sizes.content_box_v2/10*7 + sizes.content_box_v2*rowIndex;
            tvPendingParams.leftMargin = tvTypeParams.leftMargin;

            tvPending.setText(R.string.pending);

            tvPending.setLayoutParams(tvPendingParams);

            // The pending line is built for every record but added only when status is "0".
            if(status.equals("0")) {
                contentLayout.addView(tvPending);
            }


            TextView tvUniAmount = new TextView(activity);
            tvUniAmount.setTextColor(Color.WHITE);
            tvUniAmount.setTextSize(sizes.font_size_medium_small);

            RelativeLayout.LayoutParams tvUniAmountParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Two tenths down the slot, right aligned with half the left padding as right margin;
            // the date line below uses the same right margin.
            tvUniAmountParams.topMargin = sizes.content_box_v2/10*2 + sizes.content_box_v2*rowIndex;
            tvUniAmountParams.rightMargin = paddingLeft/2;

            tvUniAmount.setText(amount + " UNIH");

            tvUniAmount.setGravity(Gravity.RIGHT);
            tvUniAmount.setLayoutParams(tvUniAmountParams);

            contentLayout.addView(tvUniAmount);

            // Reads the preferred currency key from the session; the record must then contain an
            // amount_ entry for that currency or the toString call fails.
            SessionController session = new SessionController(activity);
            String currency = session.getPreferCurrency();
            String currencyWithDollar = transactions.get(i).get("amount_"+currency).toString();

            TextView tvAmount = new TextView(activity);
            tvAmount.setTextColor(Color.LTGRAY);
            tvAmount.setTextSize(sizes.font_size_medium);

            RelativeLayout.LayoutParams tvAmountParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tvAmountParams.topMargin = sizes.content_box_v2/10*7 + sizes.content_box_v2*rowIndex;
            tvAmountParams.rightMargin = paddingLeft/2;

            // Despite the variable name this view shows the record's date, aligned with the
            // pending line at seven tenths of the slot.
            tvAmount.setText(date);
            tvAmount.setGravity(Gravity.RIGHT);
            tvAmount.setLayoutParams(tvAmountParams);

            contentLayout.addView(tvAmount);

            // Blank view covering the whole slot, added last so it lies above the other row views
            // and takes the clicks; its background draws the row border.
            TextView tvItem = new TextView(activity);
            tvItem.setId(i);
            RelativeLayout.LayoutParams tvItemParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            tvItemParams.topMargin = sizes.content_box_v2*rowIndex;
            tvItem.setLayoutParams(tvItemParams);
            // Uses the batch index, not rowIndex, so the first row of each appended page is drawn
            // without the border.
            if(i > 0) {
                tvItem.setBackgroundDrawable(strokeDrawable);
            }
            // Copied into a final local so the click listener keeps this record's id after the
            // loop moves on.
            final String recordBcyId = bcy_id;
            tvItem.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    SessionController session = new SessionController(activity);
                    final String[] login = session.getLogin();
                    // Reads the login data at click time and passes the user id from login[3], the
                    // record id and the record type to the details lookup.
                    BFc_TransactionDetails.check_transaction("uni.main",login[3],recordBcyId,"normal",login[5], activity, type);
                }
            });

            contentLayout.addView(tvItem);

            // Advancing the shared counter after each record is what stacks the next row exactly
            // one slot lower.
            rowIndex++;
        }

        // The empty message appears only when the first page is empty; an empty later page just
        // adds nothing, and loadingFlag is already back at "0".
        if(transactions.size() == 0 && pageIndex == 0){

            TextView tvNoData = new TextView(activity);
            tvNoData.setTextColor(Color.WHITE);
            tvNoData.setTextSize(sizes.font_size_medium_small);

            RelativeLayout.LayoutParams tvNoDataParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            tvNoDataParams.topMargin = sizes.content_box_v2*rowIndex;

            tvNoData.setText(R.string.noTransaction);

            tvNoData.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            tvNoData.setLayoutParams(tvNoDataParams);

            contentLayout.addView(tvNoData);
        }

        // Only the first page attaches the containers; later pages add rows to the already
        // attached contentLayout.
        if(pageIndex == 0) {
            attachViews();
        }
    }

    /**
     * Prepares the screen for a fresh first page: resets the page number, scrolls to the top,
     * relabels the type button, and detaches everything except that button. The caller then
     * requests page 0 with the refresh flag, whose arrival clears the old rows and reattaches the
     * views.
     */
    public static void refresh_view() {
        pageIndex = 0;
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // The two-argument Html.fromHtml only exists from API 24, so older devices use the
        // single-argument form; both append the same decoded marker after the label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(!transactionType.equals("send")) {
                typeButton.setText(activity.getString(R.string.receivetx) + "   " + Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }else{
                typeButton.setText(activity.getString(R.string.sendtx) + "   " + Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }
        }else{
            if(!transactionType.equals("send")) {
                typeButton.setText(activity.getString(R.string.receivetx) + "   " + Html.fromHtml("&#9660;"));
            }else{
                typeButton.setText(activity.getString(R.string.sendtx) + "   " + Html.fromHtml("&#9660;"));
            }
        }
        // Detaching here is what lets attachViews add the containers again later without a parent
        // conflict.
        scrollView.removeAllViews();
        relativeLayout.removeAllViews();
        relativeLayout.addView(typeButton);

        SessionController session = new SessionController(activity);
        String[] login = session.getLogin();
        // login[3] is parsed as the numeric user id for the address lookup; a non-numeric value
        // throws NumberFormatException.
        int user_id = Integer.parseInt(login[3]);
        String defaultUser = Bp2_MemberArea.db.getAllAddress(user_id);
        // With no stored address no fetch will follow, so the empty message and containers are
        // attached here directly, without the reload button.
        if(defaultUser.equals("")) {
            TextView tvNoData = new TextView(activity);
            tvNoData.setTextColor(Color.WHITE);
            tvNoData.setTextSize(sizes.font_size_medium_small);

            RelativeLayout.LayoutParams tvNoDataParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            tvNoDataParams.topMargin = sizes.content_box_v2 * rowIndex;

            tvNoData.setText(R.string.noTransaction);

            tvNoData.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvNoData.setLayoutParams(tvNoDataParams);

            contentLayout.addView(tvNoData);

            scrollView.addView(contentLayout);
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }
    }

    /**
     * Builds the whole screen for the given activity and starts the first fetch; because every
     * field is static, each call resets the counters and replaces the views from any earlier call.
     */
    public static void selection_interface(Activity activity){
        System.gc();
        // Android requires window features to be requested before setContentView, which happens
        // further down in this method.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Save the SDK version, then read the version back.
        int currentVersion = Build.VERSION.SDK_INT;
        BFc_AppVersion.saveVersion(currentVersion, activity);
        BFc_AppVersion.getVersion(activity);
        // The static activity field is assigned before construction, the same pattern used for
        // BFc_Margins below.
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();

        // Static state survives between openings of the screen, so paging, type and loading flag
        // are reset before anything is fetched.
        rowIndex = 0;
        pageIndex = 0;
        transactionType = "send";
        loadingFlag = "0";

        // Initiate margins.
        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();

        Bee_TransactionHistory.activity = activity;

        // Get current user login data.
        SessionController session = new SessionController(activity);
        String[] login = session.getLogin();

        // Final so the button and scroll listeners can read it; they keep the address found now
        // for the life of this screen.
        final String defaultUser = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3]));
        if(!defaultUser.equals("")){
            // transactionType was set to "send" a few lines above, so this first request always
            // asks for sent transactions at page 0.
            if(transactionType.equals("send")) {
                BFc_SendTransactionHistory.check_transaction("uni.main", login[3], defaultUser, pageIndex, "normal", "normal", login[5], Bee_TransactionHistory.activity);
            }else{
                BFc_ReceiveTransactionHistory.check_transaction("uni.main", login[3], defaultUser, pageIndex, "normal", "normal", login[5], Bee_TransactionHistory.activity);
            }
        }

        // Created after the fetch call is issued; the rows only touch relativeLayout through
        // attachViews once a first page reaches display_records.
        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

        relativeLayout.setBackground(Bee_TransactionHistory.activity.getResources().getDrawable(GlobalVars.background_image));

        strokeDrawable = new GradientDrawable();
        strokeDrawable.setCornerRadius(0);
        // This grey border is replaced further down by a second drawable before any row of this
        // screen reads the field.
        strokeDrawable.setStroke(1, Bee_TransactionHistory.activity.getResources().getColor(R.color.grey));

        ImageView ivLogo = new ImageView(activity);
        ivLogo.setBackgroundResource(R.drawable.logo);

        // Logo size and position.
        RelativeLayout.LayoutParams ivLogoParams = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        ivLogoParams.topMargin = margins.logo_spacing;
        ivLogoParams.leftMargin = margins.logo_margin_left;
        ivLogo.setLayoutParams(ivLogoParams);

        // Version number on bottom right corner.
        String text;
        text = "v" + GlobalVars.cur_version;

        TextView txtVer = new TextView(Bee_TransactionHistory.activity);
        txtVer.setTextSize(sizes.font_size);
        txtVer.setGravity(Gravity.RIGHT);
        txtVer.setTextColor(Bee_TransactionHistory.activity.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams txtVerParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width-sizes.fixed_screen_width/30,sizes.fixed_screen_height/10);
        txtVerParams.topMargin = sizes.fixed_screen_height - sizes.fixed_screen_height/10;
        txtVer.setText(text);
        txtVer.setLayoutParams(txtVerParams);

        // Back button on top left corner.
        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);

        // Square button one fifteenth of the screen width, inset one thirtieth from the top and
        // left; with width 1080 that is 72 px at 36, 36.
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/15,sizes.fixed_screen_width/15);
        backButtonParams.topMargin = sizes.fixed_screen_width/30;
        backButtonParams.leftMargin = sizes.fixed_screen_width/30;

        backButton.setLayoutParams(backButtonParams);

        // Listener for back button.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bee_TransactionHistory.activity.finish();
            }
        });

        // The selector label shows the current type followed by the decoded HTML marker, using the
        // same API 24 split as refresh_view.
        typeButton = new Button(Bee_TransactionHistory.activity);
        if(currentVersion >= Build.VERSION_CODES.N) {
            if (transactionType.equals("send")) {
                typeButton.setText(Bee_TransactionHistory.activity.getString(R.string.sendtx) + "   " + Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            } else {
                typeButton.setText(Bee_TransactionHistory.activity.getString(R.string.receivetx) + "   " + Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }
        }else{
            if (transactionType.equals("send")) {
                typeButton.setText(Bee_TransactionHistory.activity.getString(R.string.sendtx) + "   " + Html.fromHtml("&#9660;"));
            } else {
                typeButton.setText(Bee_TransactionHistory.activity.getString(R.string.receivetx) + "   " + Html.fromHtml("&#9660;"));
            }
        }
        typeButton.setTextSize(Bee_TransactionHistory.sizes.font_size_medium);
        typeButton.setTextColor(Color.parseColor("#21618C"));
        typeButton.setBackgroundResource(R.drawable.v2_corner3);
        typeButton.setId(R.id.btnSelect);

        // Half the screen wide and a sixteenth of its height, centred horizontally at the same top
        // inset as the side buttons.
        RelativeLayout.LayoutParams typeButtonParams = new RelativeLayout.LayoutParams(margins.screen_width/2,margins.screen_height/16);
        typeButtonParams.topMargin = sizes.fixed_screen_width/30;
        typeButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        typeButton.setLayoutParams(typeButtonParams);

        typeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Item positions matter: index 0 is send and index 1 is receive, matching the
                // switch below.
                final CharSequence[] items = {
                        Bee_TransactionHistory.activity.getString(R.string.sendtx),
                        Bee_TransactionHistory.activity.getString(R.string.receivetx)
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(Bee_TransactionHistory.activity,2);

                // No item is preselected, and picking the type already shown only dismisses the
                // dialog without refreshing.
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch(item)
                        {
                            case 0:
                                if(!transactionType.equals("send")) {
                                    transactionType = "send";

                                    // refresh_view runs after the type changes so the button label
                                    // reflects the new type, then page 0 is requested with the
                                    // refresh flag so the arriving batch clears the old rows.
                                    refresh_view();
                                    if(!defaultUser.equals("")){
                                        BFc_SendTransactionHistory.check_transaction("uni.main", login[3], defaultUser,pageIndex,"normal","refresh", login[5], Bee_TransactionHistory.activity);
                                    }
                                }
                                break;
                            case 1:
                                if(!transactionType.equals("receive")) {
                                    transactionType = "receive";

                                    refresh_view();
                                    if(!defaultUser.equals("")){
                                        BFc_ReceiveTransactionHistory.check_transaction("uni.main", login[3], defaultUser,pageIndex,"normal","refresh", login[5], Bee_TransactionHistory.activity);
                                    }
                                }
                                break;
                        }

                        // The dialog is kept in a static field because this listener runs before
                        // builder.create returns a reference it could otherwise capture.
                        typeDialog.dismiss();
                    }
                });

                typeDialog = builder.create();
                typeDialog.show();
            }
        });

        reloadButton = new ImageView(activity);
        reloadButton.setBackgroundResource(R.drawable.reload);

        RelativeLayout.LayoutParams reloadButtonParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/15,sizes.fixed_screen_width/15);
        reloadButtonParams.topMargin = sizes.fixed_screen_width/30;
        // Mirrors the back button on the right: with width 1080 the left margin is 1080 - (72 +
        // 36) = 972, leaving 36 px to the edge.
        reloadButtonParams.leftMargin = sizes.fixed_screen_width - (sizes.fixed_screen_width/15 + sizes.fixed_screen_width/30);

        reloadButton.setLayoutParams(reloadButtonParams);

        // Listener for reload button.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Reload keeps the current type and reruns the same reset-then-fetch sequence as
                // the type selector.
                refresh_view();
                if(!defaultUser.equals("")){
                    if(transactionType.equals("send")) {
                        BFc_SendTransactionHistory.check_transaction("uni.main", login[3], defaultUser,pageIndex,"normal","refresh", login[5], Bee_TransactionHistory.activity);
                    }else{
                        BFc_ReceiveTransactionHistory.check_transaction("uni.main", login[3], defaultUser,pageIndex,"normal","refresh", login[5], Bee_TransactionHistory.activity);
                    }
                }
            }
        });

        scrollView = new ScrollViewExt(Bee_TransactionHistory.activity);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Starts the list below the type button: its height screen_height/16 plus twice the top
        // inset, leaving an equal gap beneath the button.
        scrollParams.topMargin = margins.screen_height/16 + sizes.fixed_screen_width/30*2;

        // Load the next page once the bottom is reached.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView,
                                        int x, int y,
                                        int oldx, int oldy) {
                // The last child is contentLayout; diff is how far its bottom lies below the
                // visible window, e.g. bottom 3000, height 1800 and scrollY 1200 give 0, which
                // counts as reaching the end.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = ( view.getBottom() -
                        (scrollView.getHeight() + scrollView.getScrollY()));
                // Requires an exact zero and no request in flight; loadingFlag stays "1" until
                // display_records receives the next batch.
                if( diff == 0 && loadingFlag.equals("0")) {
                    loadingFlag = "1";
                    pageIndex++;
                    if(transactionType.equals("send")) {
                        BFc_SendTransactionHistory.check_transaction("uni.main", login[3], defaultUser,pageIndex,"normal","normal", login[5], Bee_TransactionHistory.activity);
                    }else{
                        BFc_ReceiveTransactionHistory.check_transaction("uni.main", login[3], defaultUser,pageIndex,"normal","normal", login[5], Bee_TransactionHistory.activity);
                    }
                }
            }
        });

        scrollView.setLayoutParams(scrollParams);

        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);

        // Replaces the grey border from above with a thin translucent white one; this is the
        // drawable later rows use as their background.
        strokeDrawable = new GradientDrawable();
        strokeDrawable.setCornerRadius(0);
        strokeDrawable.setStroke(1, 0x66FFFFFF);

        // Main interface.
        activity.setContentView(relativeLayout, relativeLayoutParams2);

        // Without an address no fetch was sent, so the empty message and containers are attached
        // now instead of through display_records.
        if(defaultUser.equals("")) {

            TextView tvNoData = new TextView(Bee_TransactionHistory.activity);
            tvNoData.setTextColor(Color.WHITE);
            tvNoData.setTextSize(sizes.font_size_medium_small);

            RelativeLayout.LayoutParams tvNoDataParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            tvNoDataParams.topMargin = sizes.content_box_v2 * rowIndex;

            tvNoData.setText(R.string.noTransaction);

            tvNoData.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvNoData.setLayoutParams(tvNoDataParams);

            contentLayout.addView(tvNoData);

            scrollView.addView(contentLayout);
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }
        // Added last so the selector is drawn above the other children of the root layout.
        relativeLayout.addView(typeButton);
    }

    /**
     * Callback that ScrollViewExt invokes with the new and old scroll offsets on each scroll
     * change.
     */
    public static interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView,
                             int x, int y, int oldx, int oldy);
    }

    /**
     * ScrollView that forwards every scroll change to a single listener, used here to detect the
     * bottom for paging.
     */
    public static class ScrollViewExt extends ScrollView {
        private ScrollViewListener scrollViewListener = null;

        public ScrollViewExt(Context context) {
            super(context);
        }

        public ScrollViewExt(Context context, AttributeSet attrs,
                             int defStyle) {
            super(context, attrs, defStyle);
        }

        public ScrollViewExt(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldx, int oldy) {
            // The superclass runs first so the scroll state is updated before the listener reads
            // getScrollY.
            super.onScrollChanged(x, y, oldx, oldy);
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            }
        }


        /**
         * Holds only one listener; a second call replaces the first, and null stops forwarding.
         */
        public void setScrollViewListener(ScrollViewListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }}
}
