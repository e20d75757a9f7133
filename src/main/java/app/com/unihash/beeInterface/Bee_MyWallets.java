/*
 * Builds the wallet screen in code: a full-screen layout with back and reload buttons over a
 * scrollable list of address rows, all held in static fields shared by these methods.
 * selection_interface must run first; it resets the counters, builds the views, sets the content
 * view and, when the user has a stored address, asks BFc_UniCheckAddressBalance for balances.
 * display_records places the record lists it is handed, attaching the views on the first batch
 * since a reset, and each row's tap asks BFc_CheckAddressbalance for that address. Reload clears
 * the screen through refresh_view and requests again in "refresh" mode. show_address_balance lists
 * balances in a dialog and opens a chosen entry's URL in the web view screen.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp19_WebView;
import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_CheckAddressbalance;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniCheckAddressBalance;

import java.util.ArrayList;
import java.util.HashMap;

public class Bee_MyWallets {
    /**
     * Root content view; refresh_view empties it and layoutViews refills it.
     */
    public static RelativeLayout relativeLayout;
    public static BFc_Sizes s;
    static ImageView backButton;
    static ImageView reloadButton;
    static Activity activity;
    static ScrollView scrollView;
    static RelativeLayout recordsLayout;
    static RelativeLayout.LayoutParams recordsParams;
    /**
     * Rows placed since the last reset; each row's top is content_box_v4 times this count, so
     * appended batches continue below earlier ones.
     */
    static int recordCount;
    /**
     * Records shown since the last reset; zero means this batch must attach the views and may show
     * the empty-state cell.
     */
    static int recordsShown;
    /**
     * One drawable shared as the border background of every row overlay.
     */
    static GradientDrawable borderDrawable;
    static AlertDialog alertDialog;
    static String actionMode = "send";
    static Button actionButton;
    static String currentBalance = "0";

    /**
     * Each view can have only one parent, so the views are added only while they are detached:
     * a second answer after a reload finds them attached already.
     */
    static void layoutViews() {
        if (scrollView.getParent() != null) return;
        // Records go into the scroll view before it joins the root; the root's children are added
        // in the order back, reload, scroll.
        scrollView.addView(recordsLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);

    }

    /**
     * Mode "refresh" clears the rows and both counters first; any other mode appends below
     * existing rows. mode must be non-null.
     */
    public static void display_records(ArrayList<HashMap<String, String>> records, String mode){
        int leftmargin;

        RelativeLayout show_Records = recordsLayout;
        currentBalance = "0";

        if (mode.equals("refresh")) {
            show_Records.removeAllViews();
            recordCount = 0;
            recordsShown = 0;
        }

        // Text starts a fifteenth of the screen width from the left.
        leftmargin = s.fixed_screen_width/15;

        for (int i = 0; i < records.size(); i++) {
            String address = records.get(i).get("address");
            String balance = records.get(i).get("balance");
            String balanceUSD = records.get(i).get("balanceUSD");

            TextView textCell1 = new TextView(activity);
            textCell1.setTextColor(Color.WHITE);
            textCell1.setTextSize(s.font_size_medium_big3);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // Row layout with content_box_v4 = 200 and recordCount = 2: the overlay spans 400 to
            // 600, the address text starts at 400 + 40 = 440, and the balance text at 400 +
            // (80*150)/100 = 520.
            layoutParams2.topMargin = (s.content_box_v4*recordCount)+((s.content_box_v4/10)*2);
            layoutParams2.leftMargin = leftmargin;
            textCell1.setText(address);
            textCell1.setGravity(Gravity.CENTER_VERTICAL);
            textCell1.setLayoutParams(layoutParams2);
            show_Records.addView(textCell1);

            TextView textCell2 = new TextView(activity);
            textCell2.setTextColor(Color.WHITE);
            textCell2.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.topMargin = (s.content_box_v4*recordCount)+(((s.content_box_v4/10)*4)*150)/100;
            layoutParams3.leftMargin = leftmargin;
            // A record without a balance key prints "null UNIH", by string concatenation.
            textCell2.setText(balance+" UNIH");
            textCell2.setLayoutParams(layoutParams3);
            show_Records.addView(textCell2);

            // Added after the two texts and as tall as the row, so it draws on top of them and
            // takes the tap.
            final TextView rowOverlay = new TextView(activity);
            // The id is the index within this batch, so ids repeat when batches are appended.
            rowOverlay.setId(i);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , s.content_box_v4);
            layoutParams1.topMargin = s.content_box_v4*recordCount;
            rowOverlay.setLayoutParams(layoutParams1);
            rowOverlay.setBackgroundDrawable(borderDrawable);
            rowOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Session data is read at tap time, and its entries at indexes 3 and 5 go
                    // along with the tapped address.
                    SessionController session2 = new SessionController(activity);
                    String[] allSessionData = session2.getLogin();
                    BFc_CheckAddressbalance.check_balance(allSessionData[3], address, allSessionData[5], activity);
                }
            });
            show_Records.addView(rowOverlay);

            recordCount++;
        }

        // The empty message appears only when this batch is empty and nothing was shown since the
        // last reset, in the next free row slot.
        if (records.size() == 0 && recordsShown == 0) {
            TextView textCell1 = new TextView(activity);
            textCell1.setTextColor(Color.WHITE);
            textCell1.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , s.content_box_v4);
            layoutParams2.topMargin = s.content_box_v4*recordCount;
            textCell1.setText(R.string.noTransaction);
            textCell1.setGravity(Gravity.CENTER);
            textCell1.setLayoutParams(layoutParams2);
            show_Records.addView(textCell1);
        }

        // Only the first batch since a reset attaches the views; layoutViews also refuses a second
        // attach.
        if (recordsShown == 0) layoutViews();
        recordsShown += records.size();
    }

    /**
     * Detaches every view and zeroes recordsShown so the next display_records call reattaches
     * them; old rows stay in recordsLayout until a "refresh" batch clears them. recordCount is not
     * reset here.
     */
    public static void refresh_view() {
        recordsShown = 0;
        // Scrolls to the top before detaching, so the reattached list opens at its start.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.removeAllViews();
        relativeLayout.removeAllViews();

        SessionController session = new SessionController(activity);
        String[] allSessionData = session.getLogin();
        // Integer.parseInt throws if the session entry at index 3 is not numeric; an empty result
        // means no stored address.
        String record = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(allSessionData[3]));

        // With no address no balance request follows, so the empty-state cell is attached here
        // directly, and the root gets no reload button.
        if (record.equals("")) {
            TextView textCell1 = new TextView(activity);
            textCell1.setTextColor(Color.WHITE);
            textCell1.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , s.content_box_v2);
            layoutParams2.topMargin = s.content_box_v2*recordCount;
            textCell1.setText(R.string.noTransaction);
            textCell1.setGravity(Gravity.CENTER);
            textCell1.setLayoutParams(layoutParams2);
            recordsLayout.addView(textCell1);
            scrollView.addView(recordsLayout);
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }
    }

    /**
     * Statics outlive earlier screens, so counters, mode and balance are reset before anything is
     * built.
     */
    public static void selection_interface(final Activity myActivity){
        System.gc();
        // Window features must be requested before setContentView, which runs further down.
        myActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The SDK level is saved, then read back into BFc_AppVersion.
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT,myActivity);
        BFc_AppVersion.getVersion(myActivity);
        BFc_Sizes.activity = myActivity;
        s = new BFc_Sizes();
        recordCount = 0;
        recordsShown = 0;
        actionMode = "send";
        currentBalance = "0";
        BFc_Margins.activity = myActivity;
        final BFc_Margins margins = new BFc_Margins();
        activity = myActivity;

        SessionController session = new SessionController(myActivity);
        final String[] allSessionData = session.getLogin();
        final String mainAddress = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(allSessionData[3]));
        final String currency = session.getPreferCurrency();
        if (!mainAddress.equals("")){
            // First request uses mode "normal"; reload later uses "refresh" so old rows are wiped.
            BFc_UniCheckAddressBalance.check_balance(currency, allSessionData[3], "uni.main",mainAddress,"side","normal",allSessionData[5],activity);
        }

        relativeLayout = new RelativeLayout(myActivity);
        RelativeLayout.LayoutParams relLay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        ImageView logoIV = new ImageView(myActivity);
        logoIV.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams relLay5 = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        relLay5.topMargin = margins.logo_spacing;
        relLay5.leftMargin = margins.logo_margin_left;
        logoIV.setLayoutParams(relLay5);

        String currentVersion = "v"+GlobalVars.cur_version;

        TextView appversion = new TextView(activity);
        appversion.setTextSize(s.font_size);
        appversion.setGravity(Gravity.RIGHT);
        appversion.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams relLay1 = new RelativeLayout.LayoutParams(s.fixed_screen_width - (s.fixed_screen_width/30),s.fixed_screen_height/10);
        relLay1.topMargin = s.fixed_screen_height - s.fixed_screen_height/10;
        appversion.setText(currentVersion);
        appversion.setLayoutParams(relLay1);

        backButton = new ImageView(myActivity);
        backButton.setBackgroundResource(R.drawable.back);
        // Back button: a square of a fifteenth of the screen width, a thirtieth in from the
        // top-left corner.
        RelativeLayout.LayoutParams backButLay = new RelativeLayout.LayoutParams(s.fixed_screen_width/15, s.fixed_screen_width/15);
        backButLay.topMargin = s.fixed_screen_width/30;
        backButLay.leftMargin = s.fixed_screen_width/30;
        backButton.setLayoutParams(backButLay);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        reloadButton = new ImageView(myActivity);
        reloadButton.setBackgroundResource(R.drawable.reload);
        RelativeLayout.LayoutParams reloadButLay = new RelativeLayout.LayoutParams(s.fixed_screen_width/15, s.fixed_screen_width/15);
        reloadButLay.topMargin = s.fixed_screen_width/30;
        // Mirrors the back button on the right: with width 1080 the side is 72, the inset 36 and
        // the left edge 1080 - 108 = 972.
        reloadButLay.leftMargin = s.fixed_screen_width - (s.fixed_screen_width/15+s.fixed_screen_width/30);
        reloadButton.setLayoutParams(reloadButLay);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the screen first; the new request then fills it through display_records.
                refresh_view();
                if (!mainAddress.equals("")){
                    BFc_UniCheckAddressBalance.check_balance(currency, allSessionData[3], "uni.main",mainAddress,"side","refresh",allSessionData[5],activity);
                }
            }
        });

        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts below the buttons: with height 1920 and width 1080, 120 + 72 = 192, while the
        // buttons end at 108.
        scrollViewLayout.topMargin = margins.screen_height/16+(s.fixed_screen_width/30*2);
        scrollView.setLayoutParams(scrollViewLayout);

        recordsLayout = new RelativeLayout(activity);
        recordsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recordsLayout.setLayoutParams(recordsParams);

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, 0x66FFFFFF);

        // Content is set while empty; list views are attached later by layoutViews or by the empty
        // branch below.
        myActivity.setContentView(relativeLayout,relLay);

        if (mainAddress.equals("")) {
            TextView textCell1 = new TextView(activity);
            textCell1.setTextColor(Color.WHITE);
            textCell1.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , s.content_box_v2);
            layoutParams2.topMargin = s.content_box_v2*recordCount;
            textCell1.setText(R.string.noTransaction);
            textCell1.setGravity(Gravity.CENTER);
            textCell1.setLayoutParams(layoutParams2);
            recordsLayout.addView(textCell1);
            scrollView.addView(recordsLayout);
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }
    }

    /**
     * Each entry reads "name: balance (currency)", e.g. "Main: 1.5 (USD)"; a tap picks results at
     * the same index.
     */
    public static void show_address_balance(final ArrayList<HashMap<String, String>> results){
        String[] items = new String[results.size()];
        for (int i = 0; i < results.size(); i++){
            items[i] = results.get(i).get("name")+": "+results.get(i).get("balance")+" ("+results.get(i).get("currency")+")";
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_DARK);
        alertDialog.setTitle(R.string.addressbalance);
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String balanceUrl = results.get(which).get("url");

                // Nothing opens unless GlobalVars.active is 0 and the entry has a URL; it is set
                // to 1 just before starting the web view, blocking a second open.
                if (GlobalVars.active == 0 && !balanceUrl.equals("")){
                    SessionController intentSession = new SessionController(activity);
                    String _lang = intentSession.getchooselanguage();
                    String preferCurrency = intentSession.getPreferCurrency();
                    // Language "china" selects zh_CN; any other choice selects en_US.
                    String extLink = _lang.equals("china")? "zh":"en";
                    String url;

                    if (extLink.equals("zh")){
                        // A URL that already contains "?" gets "&lang=..." appended, otherwise
                        // "?lang=...".
                        if (balanceUrl.contains("?"))
                            extLink = "&lang=zh_CN";
                        else extLink = "?lang=zh_CN";
                    }
                    else {
                        if (balanceUrl.contains("?"))
                            extLink = "&lang=en_US";
                        else extLink = "?lang=en_US";
                    }

                    // URLs containing any of these three fixed values also get the preferred
                    // currency appended.
                    if (balanceUrl.contains("UhJqRq9SeVJLbALWV1bMMSqXbWGPp9gZ8m") || balanceUrl.contains("UULoUwj18qnzfUdyUMqBVjxFUyzE9CJwfP") || balanceUrl.contains("UirrMkvyD19naRqkq9MsocqDDwBUhKVG9u")){
                        extLink = extLink + "&currency="+preferCurrency;
                    }

                    url = balanceUrl+extLink;

                    // Testing accounts see the final URL as a toast.
                    if (GlobalVars.isTestingAcc == 1){
                        Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
                    }

                    GlobalVars.active = 1;
                    // The target is handed over through the static Bee_WebView.browseURL, which
                    // must be set before the activity starts.
                    Bee_WebView.browseURL = url;
                    Intent intent = new Intent(activity,Bp19_WebView.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // Empty handler; the dialog closes on the button press by default.
        alertDialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialog.show();
    }
}
