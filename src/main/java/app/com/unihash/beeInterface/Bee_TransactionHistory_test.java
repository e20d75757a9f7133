/*
 * Builds a transaction history screen entirely in code: a back button, a send/receive selector, a
 * reload button and a scrolling list that loads more rows when the user reaches its bottom. All
 * state lives in static fields shared by selection_interface, refresh_view, attachViews and
 * display_records, so selection_interface must run first to set activity, sizes, scrollView and
 * contentLayout. Requests go to BFc_SendTransactionHistory or BFc_ReceiveTransactionHistory with
 * the current pageIndex. display_records appends a page of rows to contentLayout, clears
 * loadingFlag and, for page 0, attaches the list views to the screen.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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

public class Bee_TransactionHistory_test {
    static Activity activity;
    public static BFc_Sizes sizes;
    public static RelativeLayout relativeLayout;
    static ScrollViewExt scrollView;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    static ImageView backButton;
    static ImageView reloadButton;
    /**
     * Number of rows already drawn in contentLayout; every view of a row is placed at
     * content_box_v2 * recordRow, so it must return to 0 whenever contentLayout is cleared, or new
     * rows start below empty space.
     */
    static int recordRow;
    /**
     * Page requested from the history classes; 0 is the first page, and display_records attaches
     * the list views only when this is 0.
     */
    static int pageIndex;
    /**
     * Assigned twice in selection_interface; the second drawable, with the semi-transparent white
     * stroke, is the one display_records uses for row borders.
     */
    static GradientDrawable borderDrawable;
    static AlertDialog selectionDialog;
    /**
     * Either "send" or "receive"; it picks which history class is called and which label the
     * selector button shows.
     */
    static String transactionType = "send";
    static Button selectButton;
    /**
     * "1" while a next-page request from the scroll listener is outstanding; display_records sets
     * it back to "0", so the bottom of the list can trigger only one request at a time.
     */
    static String loadingFlag = "0";

    /**
     * Builds the screen on the given activity and sends the first history request. Because the
     * fields are static and outlive a previous screen, counters and the selected type are reset
     * here before anything reads them.
     */
    public static void selection_interface(final Activity c) {
        System.gc();

        final BFc_Margins margins;

        // Android accepts window features only before content is set, so this has to stay ahead of
        // setContentView further down.
        c.requestWindowFeature(Window.FEATURE_NO_TITLE);

        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, c);
        BFc_AppVersion.getVersion(c);

        // initialise size and margin
        BFc_Sizes.activity = c;
        sizes = new BFc_Sizes();

        recordRow = 0;
        pageIndex = 0; // initiate page to 0
        transactionType = "send";
        loadingFlag = "0";

        // set the view margins
        BFc_Margins.activity = c;
        margins = new BFc_Margins();

        // some global variables
        activity = c;

        // get user id
        SessionController session = new SessionController(c);
        // Index 3 of the login array is used as the user id, parsed to an int for the address
        // lookup and passed as a string to every request; index 5 is passed through to each
        // request as well.
        final String[] details = session.getLogin();

        // An empty address means the user has no wallet; then no request is sent and the
        // empty-list message is drawn directly at the end of this method.
        final String address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(details[3]));

        // check if there is any UNIH address ex wallet
        if (!address.equals("")) {
            // get transaction history for page 0
            if (transactionType.equals("send")) {
                BFc_SendTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "normal", details[5],activity);
            }else{
                BFc_ReceiveTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "normal", details[5],activity);
            }
        }

        // initialise the main layout
        relativeLayout = new RelativeLayout(c);
        final RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // set background
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        // initialise the drawable (colour border)
        borderDrawable = new GradientDrawable();
        // set corner to zero
        borderDrawable.setCornerRadius(0);
        // set border with colour
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        final ImageView logo = new ImageView(c);
        logo.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        logoParams.topMargin = margins.logo_spacing;
        logoParams.leftMargin = margins.logo_margin_left;
        logo.setLayoutParams(logoParams);

        String version = "v"+GlobalVars.cur_version; // get version

        TextView user_version = new TextView(activity);
        user_version.setTextSize(sizes.font_size);

        // set alignment for text
        user_version.setGravity(Gravity.RIGHT);
        user_version.setTextColor(activity.getResources().getColor(R.color.white));

        // Version text box spans the screen width minus a 1/30 gap and is right aligned in the
        // last tenth of the height; with fixed_screen_height 1600 it is 160 tall with a top margin
        // of 1440.
        RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width - (sizes.fixed_screen_width / 30), sizes.fixed_screen_height / 10);
        userParams.topMargin = sizes.fixed_screen_height - (sizes.fixed_screen_height / 10);
        user_version.setText(version);
        user_version.setLayoutParams(userParams);

        // back button
        backButton = new ImageView(c);
        backButton.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width / 15, sizes.fixed_screen_width / 15);
        backParams.topMargin = sizes.fixed_screen_width / 30;
        backParams.leftMargin = sizes.fixed_screen_width / 30;
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                activity.finish();
            }
        });

        // select button
        selectButton = new Button(activity);
        // The flags overload of Html.fromHtml exists only from API 24 (N); older devices use the
        // single-argument form to turn the same entity into the marker shown after the label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (transactionType.equals("send")) {
                selectButton.setText(activity.getString(R.string.sendtx)+ "   "+Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }else{
                selectButton.setText(activity.getString(R.string.receivetx)+ "   "+Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }
        }else{
            if (transactionType.equals("send")) {
                selectButton.setText(activity.getString(R.string.sendtx)+ "   "+Html.fromHtml("&#9660;"));
            }else{
                selectButton.setText(activity.getString(R.string.receivetx)+ "   "+Html.fromHtml("&#9660;"));
            }
        }
        selectButton.setTextSize(sizes.font_size_medium);
        selectButton.setTextColor(Color.parseColor("#21618C"));
        selectButton.setBackgroundResource(R.drawable.v2_corner3);
        selectButton.setId(R.id.btnSelect);

        // set layoutParam (margin - top, left, right, bottom)
        RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(margins.screen_width / 2, margins.screen_height / 16);
        selectParams.topMargin = sizes.fixed_screen_width / 30;
        selectParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        selectButton.setLayoutParams(selectParams);
        selectButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // populate list to this dropdown menu
                CharSequence[] addrList = new CharSequence[2];

                addrList[0] = activity.getString(R.string.sendtx);
                addrList[1] = activity.getString(R.string.receivetx);

                // build AlertDialog with style
                AlertDialog.Builder selectBuilder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_DARK);

                // Passing -1 preselects no item. Choosing the type that is already active only
                // closes the dialog; choosing the other one sets transactionType before
                // refresh_view, so the button label and the page-0 "refresh" request both use the
                // new type.
                selectBuilder.setSingleChoiceItems(addrList , -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // get the selected id (0 and 1)
                        switch(which) {
                            case 0:
                                if (!transactionType.equals("send")) {
                                    transactionType = "send";
                                    refresh_view();
                                    BFc_SendTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "refresh", details[5],activity);
                                }
                                break;
                            case 1:
                                if (!transactionType.equals("receive")) {
                                    transactionType = "receive";
                                    refresh_view();
                                    BFc_ReceiveTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "refresh", details[5],activity);
                                }
                                break;
                        }
                        // close dialog
                        selectionDialog.dismiss();
                    }
                });

                // display alert box
                selectionDialog = selectBuilder.create();
                selectionDialog.show();

            }

        });

        reloadButton = new ImageView(c);
        reloadButton.setBackgroundResource(R.drawable.reload);
        RelativeLayout.LayoutParams reloadParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width / 15, sizes.fixed_screen_width / 15);
        reloadParams.topMargin = sizes.fixed_screen_width / 30;
        // Places the reload icon at the right edge with the same 1/30 gap the back button has on
        // the left; with a width of 1080 the icon is 72, the gap 36 and the left margin 972,
        // ending 36 pixels from the edge.
        reloadParams.leftMargin = sizes.fixed_screen_width - (sizes.fixed_screen_width / 15 + sizes.fixed_screen_width / 30);
        reloadButton.setLayoutParams(reloadParams);
        reloadButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // reload pageIndex to 0
                refresh_view();
                if (!address.equals("")) {
                    if (transactionType.equals("send")) {
                        BFc_SendTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "refresh", details[5],activity);
                    }else{
                        BFc_ReceiveTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "refresh", details[5],activity);
                    }

                }
            }
        });

        scrollView = new ScrollViewExt(activity);

        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list starts below the selector plus the gap above and below it; with 1920 by 1080
        // that is 120 + 72 = 192.
        svParams.topMargin = (margins.screen_height / 16)+((sizes.fixed_screen_width / 30) * 2);

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

                    // We take the last son in the scrollview
                    View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
                    // Bottom of the content minus the bottom of the visible area; with content
                    // bottom 3000, view height 1700 and scrollY 1300 the difference is 0, meaning
                    // the end is reached.
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    // if diff is zero, then the bottom has been reached

                    if (diff == 0) {
                        // it has to check if previous loading has completed
                        if(loadingFlag.equals("0")){
                            loadingFlag = "1";

                            // load the next page
                            pageIndex++;
                            if (transactionType.equals("send")) {
                                BFc_SendTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "normal", details[5],activity);
                            }else{
                                BFc_ReceiveTransactionHistory.check_transaction("uni.main", details[3], address, pageIndex, "normal", "normal", details[5],activity);
                            }
                        }
                    }
            }
        });

        // set default width to full length
        scrollView.setLayoutParams(svParams);

        // Created once per selection_interface; display_records appends rows to it and only clears
        // it on a "refresh".
        contentLayout = new RelativeLayout(c);
        contentParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setLayoutParams(contentParams);

        // initialise the drawable (colour border)
        borderDrawable = new GradientDrawable();

        // set corner to zero
        borderDrawable.setCornerRadius(0);

        // set border with colour
        borderDrawable.setStroke(1, Color.parseColor("#66FFFFFF"));

        // The root layout becomes the content here, so views added to it later by attachViews or
        // display_records appear without another setContentView.
        c.setContentView(relativeLayout, reParams);

        // if user doesn't own any UNIH ex wallet
        if (address.equals("")) {
            // no transaction message
            TextView normal = new TextView(activity);
            normal.setTextColor(Color.WHITE);
            normal.setTextSize(sizes.font_size_medium_small);
            RelativeLayout.LayoutParams normal_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            normal_params.topMargin = (sizes.content_box_v2 * recordRow);
            normal.setText(R.string.noTransaction);
            normal.setGravity(Gravity.CENTER);
            normal.setLayoutParams(normal_params);
            contentLayout.addView(normal);

            scrollView.addView(contentLayout);

            // add views to relative layout
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }
        // The selector is attached whether or not an address exists.
        relativeLayout.addView(selectButton);
    }

    /**
     * ScrollView that passes each scroll change to one registered listener; the screen uses it to
     * detect the bottom of the list.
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
            // The superclass runs first so normal ScrollView handling is kept; with no listener
            // set, nothing else happens.
            super.onScrollChanged(x, y, oldx, oldy);
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            }
        }

        /**
         * Only one listener is held; a later call replaces the earlier one.
         */
        public void setScrollViewListener(ScrollViewListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }

    }

    /**
     * Callback receiving the scrolling view and its new and old scroll offsets.
     */
    public static interface ScrollViewListener {

        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);

    }

    /**
     * Puts contentLayout into scrollView and the back, reload and list views into the root layout,
     * with the list added last. Android throws if a view that already has a parent is added again;
     * refresh_view detaching scrollView is what allows this to run again.
     */
    static void attachViews(){
        // a second first page (two reloads) finds the views attached already
        if (scrollView.getParent() != null) return;
        scrollView.addView(contentLayout);
        // add views to main relative layout
        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);
    }

    /**
     * Clears the screen back to the selector alone and resets pageIndex, ready for a page-0
     * "refresh" request. The label is rebuilt from transactionType, so callers must change the
     * type first. recordRow is left alone; display_records resets it when it gets the "refresh"
     * action.
     */
    public static void refresh_view(){
        // reset PageIndex
        pageIndex = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (transactionType.equals("send")) {
                selectButton.setText(activity.getString(R.string.sendtx)+ "   "+Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }else{
                selectButton.setText(activity.getString(R.string.receivetx)+ "   "+Html.fromHtml("&#9660;", Html.FROM_HTML_MODE_COMPACT));
            }
        }else{
            if (transactionType.equals("send")) {
                selectButton.setText(activity.getString(R.string.sendtx)+ "   "+Html.fromHtml("&#9660;"));
            }else{
                selectButton.setText(activity.getString(R.string.receivetx)+ "   "+Html.fromHtml("&#9660;"));
            }

        }

        // remove all the views
        scrollView.removeAllViews();
        // Removing scrollView from the root clears its parent, which is what lets attachViews add
        // it again; the earlier call likewise detaches contentLayout from scrollView.
        relativeLayout.removeAllViews();
        relativeLayout.addView(selectButton);
    }

    /**
     * Draws one page of records, each map holding one transaction, into contentLayout at the rows
     * after recordRow. With action "refresh" the list is emptied first and counting restarts at 0.
     */
    public static void display_records(ArrayList<HashMap<String, String>> plist, String action) {
        RelativeLayout content = contentLayout;
        // Cleared on every page, even an empty one, so the next time the bottom is reached another
        // page can be requested.
        loadingFlag = "0";

        // if action is refresh, then reload the scrollview
        if (action.equals("refresh")) {
            content.removeAllViews();

            // reset record
            recordRow = 0;
            pageIndex = 0;
        }

        // Compared as a string with "zh" below, so only a locale whose toString is exactly "zh"
        // matches; one with a country, such as "zh_CN", takes the other branch.
        Locale locale = activity.getResources().getConfiguration().locale;

        // Row icon is 1/9 of the width and the text gap 1/15; with a width of 1080 these are 120
        // and 72.
        int header_start = sizes.fixed_screen_width / 15;
        // record size
        int record_icon_size = sizes.fixed_screen_width / 9;

        for (int i = 0; i < plist.size(); i++) {
            // get the object
            final String type;
            final String amount_unih;
            final String amount_usd;
            String from_address;
            String to_address;
            String txid;
            String confirmations;
            final String date_d;
            final String date_e;
            final String record_id;
            String tx_url;
            String tx_fee;
            final String uni_ref;
            String contract_url;
            String contract_icon;
            String status;
            String return_url;

            // Values come from HashMap.get, which gives null for a missing key; type, remark,
            // contract_icon and status are used with contains or equals, so each map must hold
            // those keys.
            type = (plist.get(i).get("type"));
            amount_unih = (plist.get(i).get("amount"));
            amount_usd = (plist.get(i).get("amount_usd"));
            from_address = (plist.get(i).get("from"));
            to_address = (plist.get(i).get("to"));
            date_d = (plist.get(i).get("date_d"));
            date_e = (plist.get(i).get("date"));
            confirmations = (plist.get(i).get("confirmations"));
            txid = (plist.get(i).get("tx_id"));
            tx_url = (plist.get(i).get("url"));
            tx_fee = (plist.get(i).get("fee"));
            uni_ref = (plist.get(i).get("remark")); //smart contract. SC is in remark
            contract_url = (plist.get(i).get("contract_url"));
            contract_icon = (plist.get(i).get("contract_icon"));
            status = plist.get(i).get("status");
            return_url = plist.get(i).get("return_url");
            record_id = plist.get(i).get("bcy_id");

            ImageView ivTransactionType_s = new ImageView(activity);

            // Records whose remark contains "scc" get the contract icon loaded by Picasso from
            // contract_icon, resized to the icon size and replaced by the sc2 drawable on failure;
            // the callback only logs. An empty icon URL falls back to a locale-dependent drawable.
            if (uni_ref.contains("scc")) {
                if(!contract_icon.equals("")){
                    Picasso.get()
                            .load(contract_icon)
                            .error(activity.getResources().getDrawable(R.drawable.sc2))
                            .resize(record_icon_size,record_icon_size)
                            .into(ivTransactionType_s, new com.squareup.picasso.Callback() {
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
                        ivTransactionType_s.setBackgroundResource(R.drawable.sc2);
                    } else {
                        ivTransactionType_s.setBackgroundResource(R.drawable.sc);
                    }
                }
            } else {
                if(type.equals("Receive")){
                    ivTransactionType_s.setBackgroundResource(R.drawable.uni_received);
                }else{
                    ivTransactionType_s.setBackgroundResource(R.drawable.uni_sent);
                }
            }

            // set image
            RelativeLayout.LayoutParams article_s_params = new RelativeLayout.LayoutParams(record_icon_size, record_icon_size);
            // Centres the icon vertically within its row; with content_box_v2 200, icon 120 and
            // row 3 the top margin is 40 + 600 = 640.
            article_s_params.topMargin = (sizes.content_box_v2 - record_icon_size) / 2 + (sizes.content_box_v2 * recordRow);
            article_s_params.leftMargin = header_start;
            ivTransactionType_s.setId(R.id.ivType);
            ivTransactionType_s.setLayoutParams(article_s_params);
            content.addView(ivTransactionType_s);

            // transaction type title
            TextView balance_s = new TextView(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                balance_s.setTextColor(Color.WHITE);
            } else {
                balance_s.setTextColor(Color.WHITE);
            }
            balance_s.setTextSize(sizes.font_size_medium_big);

            // set type title layout
            RelativeLayout.LayoutParams params_balance_s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            params_balance_s.topMargin = (sizes.content_box_v2 * recordRow);
            // Title starts after the left gap, the icon and a second gap; with 72 and 120 that is
            // 72 * 2 + 120 = 264.
            params_balance_s.leftMargin = header_start * 2 + record_icon_size;
            if(type.equals("Receive")) {
                balance_s.setText(locale.toString().equals("zh") ? R.string.receive2: R.string.receive2);
            }else{
                balance_s.setText(locale.toString().equals("zh") ? R.string.send2: R.string.send2);
            }
            // set alignment for text
            balance_s.setGravity(Gravity.CENTER_VERTICAL);
            balance_s.setLayoutParams(params_balance_s);
            content.addView(balance_s);

            // pending label
            TextView pending_s = new TextView(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                pending_s.setTextColor(Color.LTGRAY);
            } else {
                pending_s.setTextColor(Color.LTGRAY);
            }
            pending_s.setTextSize(sizes.font_size_medium_ex_small);

            // set pending label layout
            RelativeLayout.LayoutParams params_pending_s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            // Integer division runs before multiplying, so 7/10 of the row is rounded down by
            // tenths; 205 / 10 * 7 gives 140, not 143.
            params_pending_s.topMargin = (sizes.content_box_v2 /10 *7) + (sizes.content_box_v2 * recordRow);
            params_pending_s.leftMargin = header_start * 2 + record_icon_size;
            pending_s.setText(R.string.pending);

            // pending label
            pending_s.setLayoutParams(params_pending_s);
            // only pending transactions show the label
            if (status.equals("0")) {
                content.addView(pending_s);
            }

            // realtime balance unih
            TextView realtime_unih_s = new TextView(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                realtime_unih_s.setTextColor(Color.WHITE);
            } else {
                realtime_unih_s.setTextColor(Color.WHITE);
            }
            realtime_unih_s.setTextSize(sizes.font_size_medium_small);
            // set balance unih layout
            RelativeLayout.LayoutParams params_unih_s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Right column: the UNIH amount sits at 2/10 of the row, the currency amount at 4/10
            // and the date at 7/10, each inset half a text gap from the right edge.
            params_unih_s.topMargin = (sizes.content_box_v2 /10*2) + (sizes.content_box_v2 * recordRow);
            params_unih_s.rightMargin = header_start/2;
            realtime_unih_s.setText(amount_unih + " UNIH");
            // set alignment for text
            realtime_unih_s.setGravity(Gravity.RIGHT);
            realtime_unih_s.setLayoutParams(params_unih_s);
            content.addView(realtime_unih_s);

            // set user preferred currency
            // get user details
            SessionController currSession = new SessionController(activity);
            // A new session is read for every record to get the preferred currency code.
            String prefer_currency = currSession.getPreferCurrency();

            String display_balance = "";

            // display amount in the preferred currency
            String balance = plist.get(i).get("amount_"+prefer_currency).toString();
            display_balance = ""+balance + " "+prefer_currency;

            TextView realtime_usd_s = new TextView(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                realtime_usd_s.setTextColor(Color.LTGRAY);
            } else {
                realtime_usd_s.setTextColor(Color.LTGRAY);
            }
            realtime_usd_s.setTextSize(sizes.font_size_medium_ex_small);

            // set currency amount layout
            RelativeLayout.LayoutParams params_usd_s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_usd_s.topMargin = (sizes.content_box_v2 / 10 * 4) + (sizes.content_box_v2 * recordRow);
            params_usd_s.rightMargin = header_start/2;
            realtime_usd_s.setText(display_balance);

            // set alignment for text
            realtime_usd_s.setGravity(Gravity.RIGHT);
            realtime_usd_s.setLayoutParams(params_usd_s);

            content.addView(realtime_usd_s);

            TextView records_date_s = new TextView(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                records_date_s.setTextColor(Color.LTGRAY);
            } else {
                records_date_s.setTextColor(Color.LTGRAY);
            }
            records_date_s.setTextSize(sizes.font_size_medium);

            RelativeLayout.LayoutParams params_records_date_s = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params_records_date_s.topMargin = (sizes.content_box_v2 / 10 * 7) + (sizes.content_box_v2 * recordRow);
            params_records_date_s.rightMargin = header_start/2;
            records_date_s.setText(date_e);
            records_date_s.setGravity(Gravity.RIGHT);
            records_date_s.setLayoutParams(params_records_date_s);
            content.addView(records_date_s);

            // Transparent view covering the whole row, added after the row's other views so it
            // lies on top and receives taps for the row. Its id is the index within this page, so
            // ids repeat from page to page.
            TextView rf = new TextView(activity);
            rf.setId(i);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            params2.topMargin = sizes.content_box_v2 * recordRow;
            rf.setLayoutParams(params2);

            // border between records
            if (i > 0) {
                rf.setBackgroundDrawable(borderDrawable);
            }

            // record id for reference later
            final String bcy_id = record_id;

            // On tap the login is read again and the row's bcy_id and type are passed to
            // BFc_TransactionDetails, which handles the detail view.
            rf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String addr = bcy_id;
                    SessionController session = new SessionController(activity);
                    final String[] details = session.getLogin();
                    // display the normal transaction info

                    BFc_TransactionDetails.check_transaction("uni.main", details[3], addr, "normal", details[5], activity, type);
                }
            });

            // add the view to content layout
            content.addView(rf);
            // Moves the next row one content_box_v2 lower; the count carries over between pages,
            // so a second page continues under the first.
            recordRow++;

        }

        // if there is no transaction record, show no transaction.
        if (plist.size() == 0 && pageIndex == 0) {

            // no transaction message
            TextView normal = new TextView(activity);
            normal.setTextColor(Color.WHITE);

            normal.setTextSize(sizes.font_size_medium_small);
            RelativeLayout.LayoutParams normal_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v2);

            normal_params.topMargin = (sizes.content_box_v2 * recordRow);
            normal.setText(R.string.noTransaction);

            // set alignment for text
            normal.setGravity(Gravity.CENTER);

            normal.setLayoutParams(normal_params);
            content.addView(normal);

        }
        // Only the first page, or a refresh (which resets pageIndex to 0 above), attaches the
        // views. Later pages add rows into the contentLayout that is already on screen, and
        // attachViews leaves views that are attached already as they are.
        if(pageIndex == 0) {
            attachViews();
        }
    }
}
