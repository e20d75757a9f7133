/*
 * Builds the main wallet screen of an Android activity entirely in code and keeps its views and
 * screen state in static fields, so later calls can reach them without holding a reference.
 * selection_interface reconciles the session's default wallet with the addresses stored in
 * Bp2_MemberArea.db, creates and wires every view, sets the content view and then requests
 * balances through BFc_UniCheckBalance. update_balance, update_tokens, updateWalletBalance and
 * updateUgWalletBalance fill in data afterwards and read currentActivity, balanceLayout, the token
 * containers and walletCountText, so selection_interface must have run on the current activity
 * first. The market buttons toggle a Picasso-loaded trend chart held in popup_relativeLayout, and
 * GlobalVars.active keeps web-view launches from stacking.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp19_WebView;
import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.Bp3_UniSend;
import app.com.unihash.Bp4_UniReceive;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.helper.Urls;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniCheckAddressBalance;
import app.com.unihash.v2_function.BFc_UniCheckBalance;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Bee_MainPage {
    /**
     * The slide animations move the side menu in and out and the show/hide animations fade the
     * trend chart. All four are loaded inside selection_interface, so they are null until it has
     * run at least once.
     */
    static Animation slideLeftAnimation,slideRightAnimation,hideAnimation,showAnimation;
    /**
     * The side-menu button. refresh_unread and update_balance swap its background between the
     * plain and the unread drawable.
     */
    public static ImageView ivSideMenu;
    /**
     * trendImage is the single chart target shared by both market buttons and the rate dialog; it
     * sits inside popup_relativeLayout.
     */
    static ImageView trendImage,spareImage;
    static RelativeLayout.LayoutParams balanceLayoutParams;
    /**
     * The activity passed to the most recent selection_interface call. Every other method finds
     * views, opens sessions, shows toasts and starts intents through it, so calling them before
     * that first build fails with a NullPointerException.
     */
    static Activity currentActivity;
    /**
     * Shows "<count> <wallets label>"; it is set when the screen is built and recounted from the
     * database in update_balance.
     */
    static TextView walletCountText;
    /**
     * Rate map stored by update_balance; the balance line looks up keys of the form
     * "UNI_2_<currency>" in it.
     */
    public static Map<String, String> currency_arr;

    /**
     * language is "zh" or "en" and is read by speakOut and update_tokens. trendState is "1" while
     * the chart is shown and "0" otherwise.
     */
    static String language,spareState = "0",trendState = "0";
    /**
     * Kept in a field so the item listener created inside the dialog can dismiss the dialog after
     * a pair is picked.
     */
    static AlertDialog rateDialog;
    static long spareLong;
    /**
     * rateTypeText opens the rate-pair chooser; it is hidden until a market button shows the
     * chart.
     */
    static TextView rateTypeText,spareText;
    /**
     * Content of the main scroll view. update_tokens detaches and re-attaches relativeLayout2 on
     * it when token rows are rebuilt.
     */
    static RelativeLayout balanceLayout;
    /**
     * Holds the rate chooser, the chart and its close button. It is attached to relativeLayout
     * only while the chart is open from the UNIH market button, and removed again by the close
     * button.
     */
    public static RelativeLayout popup_relativeLayout;
    /**
     * relativeLayout is the root content view. Token rows live in relativeLayout3, which is
     * wrapped by scrollView2, which in turn sits inside relativeLayout2.
     */
    public static RelativeLayout relativeLayout,relativeLayout2,relativeLayout3;
    /**
     * Created in selection_interface after BFc_Sizes.activity is set; all widths, heights and font
     * sizes come from it.
     */
    public static BFc_Sizes screenSizes;
    public static ScrollView scrollView2;
    /**
     * unig_default_address starts as the session's default wallet and is replaced by a pick in
     * updateUgWalletBalance. The two URLs start empty, and the UG send and receive buttons do
     * nothing while they stay empty.
     */
    public static String unig_default_address = "",unig_send_url="",unig_receive_url="";
    public static String authorize_btc="0";
    /**
     * Unread flags compared as "y" or "n"; either being "y" switches the menu button to its unread
     * drawable.
     */
    public static String ann_unread= "n";
    public static String cont_unread = "n";
    public static String explorer_url="http://explorer.wallet.example";
    public static ArrayList<HashMap<String, String>> subject_array =new ArrayList<HashMap<String, String>>();
    /**
     * One-pixel grey stroke with square corners, used as the background of the popup's close
     * button.
     */
    static GradientDrawable borderDrawable;

    static int spareInt;
    /**
     * touchCounter counts logo taps for touch_counter. tokenCount is the number of token rows
     * already laid out and sets the vertical offset of the next row.
     */
    static int touchCounter,tokenCount=0;
    static byte[] spareBytes;
    /**
     * speakOut speaks through this engine, so it must be assigned and initialised before speakOut
     * is called.
     */
    static TextToSpeech textToSpeech;

    /**
     * Inserts one address row through Bp2_MemberArea.db and confirms with a short toast;
     * currentActivity must already be set for the toast.
     */
    static void saveAddress(int id ,String address,String hash_id){
        Bp2_MemberArea.db.insertAddress(id,address,hash_id);
        Toast.makeText(currentActivity,"inserted data",Toast.LENGTH_SHORT).show();
    }

    /**
     * If either flag is "y" the unread icon is shown; otherwise, when either flag is "n", the
     * plain icon is set; any other pair of values leaves the icon unchanged. The side menu then
     * refreshes its own markers.
     */
    public static void refresh_unread(){
        if(ann_unread.equals("y") || cont_unread.equals("y")){
            ivSideMenu.setBackgroundResource(R.drawable.menu_button_unread);
        }else if(ann_unread.equals("n") || cont_unread.equals("n")){
            ivSideMenu.setBackgroundResource(R.drawable.menu_button);
        }
        Bee_MemberArea_SideMenu.refresh_unread();
    }

    /**
     * Builds the whole screen for myActivity, makes it the current activity, fixes up the default wallet,
     * and starts the first balance load.
     */
    public static void selection_interface(Activity myActivity){
        // Only a hint asking the runtime to collect garbage before the large view tree below is
        // created.
        System.gc();
        // requestWindowFeature must come before setContentView, which happens near the end of this
        // method; Android throws if a window feature is requested after content is set.
        myActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout.LayoutParams rootParams, params, params1;
        // The SDK level is recorded through BFc_AppVersion and reused below to choose between the
        // two Html.fromHtml overloads.
        int version = Build.VERSION.SDK_INT;
        BFc_AppVersion.saveVersion(version ,myActivity);
        BFc_AppVersion.getVersion(myActivity);
        // The static activity fields are set before each object is constructed, so both objects
        // are built for this activity; every size and margin below comes from screenSizes or
        // margins.
        BFc_Sizes.activity  = myActivity;
        screenSizes = new BFc_Sizes();
        BFc_Margins.activity  = myActivity;
        BFc_Margins margins = new BFc_Margins();
        currentActivity =myActivity;
        SessionController session = new SessionController(myActivity);
        // login_arr[0] is shown as the header text, login_arr[5] is passed to the balance
        // requests, and login_arr[3] is parsed with Integer.parseInt as the key for every address
        // lookup, so a non-numeric value throws NumberFormatException here.
        final String[] login_arr=session.getLogin();
        String prefer_currency = session.getPreferCurrency();
        unig_default_address = "";
        unig_default_address = session.getDefaultWallet();

        // Per-screen state is reset each time the screen is built, so unread markers, the token
        // row count, the rate chart and the web-view guard from an earlier screen do not carry over.
        ann_unread = "n";
        cont_unread = "n";
        tokenCount = 0;
        trendState = "0";
        GlobalVars.active = 0;
        // Any chosen language other than "china" falls back to English.
        if((session.getchooselanguage()).equals("china")){
            language ="zh";
        }else{
            language = "en";
        }
        int screen_width = screenSizes.fixed_screen_width;
        int peek_edge_size = screen_width /7;
        int inner_peek_edge_size = screen_width /7;
        // All addresses of this login joined in one string; it serves both the default-wallet
        // check below and the first balance request at the end.
        String all_address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login_arr[3]));

        // The default wallet is replaced when it is empty, or when it is not found as a substring
        // of all_address. The replacement is the last stored address, serialised by Gson with its
        // quotes stripped: an address abc becomes "abc" in JSON and is stored as abc.
        String def_wallet = session.getDefaultWallet();
        if(def_wallet.equals("")){
            Gson gson = new Gson();
            session.putDefaultWallet(gson.toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(login_arr[3]))).replace("\"",""));
        }else{
            if(all_address.contains(def_wallet)){
                //fine, it has address
            }else{
                Gson gson = new Gson();
                session.putDefaultWallet(gson.toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(login_arr[3]))).replace("\"",""));
            }
        }

        //Grand layout
        relativeLayout = new RelativeLayout(myActivity);
        rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackground(currentActivity.getResources().getDrawable(GlobalVars.background_image));
        relativeLayout.setId(R.id.rl);

        // Built once per screen and reused as the close button's background.
        borderDrawable =   new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1,currentActivity.getResources().getColor(R.color.grey));

        //SideMenu layout
        Bee_MemberArea_SideMenu.build_boxes(currentActivity,relativeLayout,"user");

        //Side Menu
        params1 = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width/15, screenSizes.fixed_screen_width/15);
        // The side-menu button is a square of width/15, placed width/30 from the top and width/16
        // + width/30 from the right edge. For a 1080-pixel width: size 72, top 36, left 1080 - 67
        // - 36 = 977, so it ends 31 pixels from the edge.
        params1.topMargin = (screenSizes.fixed_screen_width/30);
        params1.leftMargin = (screenSizes.fixed_screen_width-((screenSizes.fixed_screen_width/16))-(screenSizes.fixed_screen_width/30));
        ivSideMenu = new ImageView(currentActivity);
        slideLeftAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.origleftslide);
        slideRightAnimation = AnimationUtils.loadAnimation(currentActivity, R.anim.origrightslide);
        ivSideMenu.setLayoutParams(params1);
        ivSideMenu.setBackgroundResource(R.drawable.menu_button);
        // trigger_side_menu 0 means the menu is closed. Opening gives it 80% of the width, a left
        // margin of the remaining 20% (216 of 1080), full opacity and Z 5; closing moves its left
        // margin to the full width, off screen, with alpha and Z at 0.
        ivSideMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value;
                if(Bee_MemberArea_SideMenu.trigger_side_menu==0){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width*80/100,screenSizes.fixed_screen_height);
                    params.leftMargin = screenSizes.fixed_screen_width-((screenSizes.fixed_screen_width*80/100));
                    Bee_MemberArea_SideMenu.sv.setLayoutParams(params);
                    Bee_MemberArea_SideMenu.sv.setAlpha(1f);
                    Bee_MemberArea_SideMenu.sv.setZ(5f);
                    Bee_MemberArea_SideMenu.sv.startAnimation(slideLeftAnimation);
                    value = 1;
                }else{
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width*80/100,screenSizes.fixed_screen_height);
                    params.leftMargin = screenSizes.fixed_screen_width ;
                    Bee_MemberArea_SideMenu.sv.setLayoutParams(params);
                    Bee_MemberArea_SideMenu.sv.setAlpha(0f);
                    Bee_MemberArea_SideMenu.sv.setZ(0f);
                    Bee_MemberArea_SideMenu.sv.startAnimation(slideRightAnimation);
                    value = 0;
                }
                // The new state is stored after either branch so the next tap takes the other one.
                Bee_MemberArea_SideMenu.trigger_side_menu = value ;
            }
        });
        // Z 15 keeps the button above the opened side menu at Z 5, so the same button can close
        // it.
        ivSideMenu.setZ(15f);
        //END Side Menu

        //Logo
        ImageView ivTopLogo = new ImageView(myActivity);
        ivTopLogo.setBackgroundResource(R.drawable.logo3);
        params = new RelativeLayout.LayoutParams(margins.logo_width_s2, margins.logo_height_s2);
        params.topMargin = margins.logo_spacing_s;
        params.leftMargin = margins.logo_margin_left_s;
        ivTopLogo.setLayoutParams(params);
        // Logo taps feed touch_counter, which shows the stored addresses after five taps.
        ivTopLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touch_counter();
            }
        });
        //END Logo

        //Refresh triggerer
        ImageView ivReload = new ImageView(myActivity);
        ivReload.setBackgroundResource(R.drawable.reload);
        params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width/15, screenSizes.fixed_screen_width/15);
        params.topMargin = (screenSizes.fixed_screen_width/30);
        params.leftMargin = (screenSizes.fixed_screen_width/30);
        ivReload.setLayoutParams(params);
        // Reload first closes an open side menu with the same steps as the menu button, then asks
        // for balances again, passing "refresh" where the first load passes "normal";
        // update_tokens only clears earlier rows when its from argument is "refresh".
        ivReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Bee_MemberArea_SideMenu.trigger_side_menu==1){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width*80/100,screenSizes.fixed_screen_height);
                    params.leftMargin = screenSizes.fixed_screen_width ;
                    Bee_MemberArea_SideMenu.sv.setLayoutParams(params);
                    Bee_MemberArea_SideMenu.sv.setAlpha(0f);
                    Bee_MemberArea_SideMenu.sv.setZ(0f);
                    Bee_MemberArea_SideMenu.sv.startAnimation(slideRightAnimation);
                    Bee_MemberArea_SideMenu.trigger_side_menu = 0 ;
                }
                // Addresses and currency are read again at tap time rather than taken from the
                // build, so wallets and preferences changed since then are used.
                String all_address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login_arr[3]));
                String prefer_currency = new SessionController(currentActivity).getPreferCurrency();
                int type = 1;
                if(all_address.equals("")){
                    type = 1;
                }else{
                    type = 0;
                }
                BFc_UniCheckBalance.check_balance(prefer_currency,login_arr[3],all_address,"","all","refresh",login_arr[5],currentActivity);
            }
        });
        //END Refresh triggerer

        //Close button, not added to the layout; the rate text box is placed below it
        ImageView ivClose = new ImageView(myActivity);
        ivClose.setBackgroundResource(R.drawable.close_btn);
        params = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width/13, screenSizes.fixed_screen_width/13);
        params.topMargin = (screenSizes.fixed_screen_width/30);
        params.leftMargin = (screenSizes.fixed_screen_width/30);
        ivClose.setLayoutParams(params);
        ivClose.setId(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //ScrollView
        RelativeLayout.LayoutParams svParams;
        // The scroll area is 80% of the width, centred by a 10% left margin, and starts below the
        // logo block. For a 1920-pixel height, a 200-pixel logo and 40-pixel spacing:
        // scroll_height = 1920 - 280 = 1640, the view height is 1640 - 106 = 1534, and the top
        // margin is 280.
        int scroll_width = (screenSizes.fixed_screen_width*80/100);
        int scroll_height = screenSizes.fixed_screen_height-(((margins.logo_height_s2) + (margins.logo_spacing_s*2)));
        ScrollView mainScrollView = new ScrollView(currentActivity);
        svParams = new RelativeLayout.LayoutParams(scroll_width, scroll_height-(screenSizes.fixed_screen_height/18));
        svParams.topMargin = (margins.logo_height_s2) + (margins.logo_spacing_s*2);
        svParams.leftMargin = (screenSizes.fixed_screen_width*10/100);
        mainScrollView.setId(R.id.svMain);
        mainScrollView.setLayoutParams(svParams);
        //END ScrollView

        //Version number
        String ver_num = "v"+GlobalVars.cur_version;
        TextView ver_view = new TextView(currentActivity);
        ver_view.setTextSize(screenSizes.font_size);
        ver_view.setGravity(Gravity.RIGHT);
        ver_view.setTextColor(currentActivity.getResources().getColor(R.color.white));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ver_view.setText(ver_num);
        ver_view.setLayoutParams(params);
        //END Version number

        //Balance
        balanceLayout = new RelativeLayout(myActivity);
        balanceLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        balanceLayout.setLayoutParams(balanceLayoutParams);

        final TextView tvEmail = new TextView(currentActivity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvEmail.setText(login_arr[0]);
        tvEmail.setTextSize(screenSizes.font_size_medium);
        tvEmail.setTextColor(Color.WHITE);
        tvEmail.setGravity(Gravity.CENTER_HORIZONTAL);
        tvEmail.setId(R.id.tvEmail);
        tvEmail.setLayoutParams(params);

        final TextView tvBalance = new TextView(currentActivity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tvEmail.getId());
        params.topMargin = margins.logo_spacing/2 ;
        // "~" is a placeholder and the view starts GONE; update_balance later writes the converted
        // balance into it by its id.
        tvBalance.setText("~");
        tvBalance.setVisibility(View.GONE);
        tvBalance.setTextSize(screenSizes.font_size_medium_big);
        tvBalance.setTextColor(Color.WHITE);
        tvBalance.setGravity(Gravity.CENTER_HORIZONTAL);
        tvBalance.setId(R.id.tvBalance);
        tvBalance.setLayoutParams(params);

        // The logo sits below the header; the UNIH balance (centred) and its label (right-aligned)
        // share one row below tvBalance.
        ImageView ivUnihash = new ImageView(myActivity);
        ivUnihash.setBackgroundResource(R.drawable.unihash_logo);
        params = new RelativeLayout.LayoutParams(margins.logo_height2,margins.logo_height2);
        params.addRule(RelativeLayout.BELOW, tvEmail.getId());
        params.topMargin = margins.logo_spacing  ;
        ivUnihash.setId(R.id.ivUnihash);
        ivUnihash.setLayoutParams(params);

        TextView tvUnihashBalance = new TextView(myActivity);
        tvUnihashBalance.setText("-");
        tvUnihashBalance.setTextColor(Color.LTGRAY);
        tvUnihashBalance.setTextSize(screenSizes.font_size_medium_big);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tvBalance.getId());
        params.topMargin = margins.logo_spacing ;
        tvUnihashBalance.setGravity(Gravity.CENTER_HORIZONTAL);
        tvUnihashBalance.setId(R.id.tvUnihashBalance);
        tvUnihashBalance.setLayoutParams(params);

        TextView tvUnihLabel = new TextView(myActivity);
        tvUnihLabel.setText("UNIH");
        tvUnihLabel.setTextColor(Color.WHITE);
        tvUnihLabel.setTextSize(screenSizes.font_size_medium_big);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tvBalance.getId());
        params.topMargin = margins.logo_spacing ;
        tvUnihLabel.setGravity(Gravity.RIGHT);
        tvUnihLabel.setLayoutParams(params);

        //Balance buttons
        int bb_half_width = scroll_width/2 ;
        int bb_thrd_width = scroll_width/3  ;

        // Only the array's length is used here, for the wallet count.
        String[] all_address_arr = Bp2_MemberArea.db.getAllAddressInArray(Integer.parseInt(login_arr[3]));

        final TextView tvReceive = new TextView(currentActivity);
        tvReceive.setText(R.string.receive);
        tvReceive.setTextColor(Color.parseColor("#21618C"));
        tvReceive.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( bb_thrd_width,(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, ivUnihash.getId());
        params.topMargin = (margins.logo_spacing);
        tvReceive.setGravity(Gravity.CENTER);
        tvReceive.setId(R.id.btnUniReceive);
        tvReceive.setBackgroundResource(R.drawable.corner_left);
        tvReceive.setLayoutParams(params);
        // Receive uses the session's default wallet as the address for Bee_UniReceive, then opens
        // Bp4_UniReceive with the push-left transition.
        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionController ss = new SessionController(currentActivity);
                String defaultWallet = ss.getDefaultWallet();
                Bee_UniReceive.selectedAddress = defaultWallet;
                Intent nextIntent = new Intent(currentActivity, Bp4_UniReceive.class);
                currentActivity.startActivity(nextIntent);
                currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        final TextView tvSelect = new TextView(currentActivity);
        // From API level N the flagged Html.fromHtml overload is used; older levels use the
        // one-argument form.
        if (version >= Build.VERSION_CODES.N) {
            tvSelect.setText(Html.fromHtml("&#9776;", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvSelect.setText(Html.fromHtml("&#9776;"));
        }
        tvSelect.setTextColor(Color.parseColor("#21618C"));
        tvSelect.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( (bb_thrd_width/2),(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, ivUnihash.getId());
        params.topMargin = (margins.logo_spacing);
        params.leftMargin = bb_thrd_width;
        tvSelect.setGravity(Gravity.CENTER);
        tvSelect.setId(R.id.btnUniSelect);
        tvSelect.setBackgroundResource(R.drawable.corner_right);
        tvSelect.setLayoutParams(params);
        // With no stored address a toast is shown; otherwise per-address balances are requested
        // with "uni.main" and the joined address string.
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String all_address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login_arr[3]));
                if(all_address.equals("")){
                    Toast.makeText(currentActivity,R.string.noaddr,Toast.LENGTH_LONG).show();
                }else{
                    BFc_UniCheckAddressBalance.check_balance("",login_arr[3],"uni.main",all_address, "main","normal",login_arr[5],currentActivity);
                }
            }
        });

        //Size of wallet save view
        walletCountText = new TextView(myActivity);
        walletCountText.setText(String.valueOf(all_address_arr.length)+" "+currentActivity.getResources().getString(R.string.wallets));
        walletCountText.setTextColor(Color.LTGRAY);
        walletCountText.setTextSize(screenSizes.font_size_medium_small);

        // The wallet count fills the rest of the row after Receive and the selector: 864 - (288 +
        // 144) = 432 pixels for a 1080-pixel width.
        int wallet_count_width = screenSizes.fixed_screen_width*80/100;
        int total_cust_width = (bb_thrd_width + (bb_thrd_width/2));
        int left_size_each = (wallet_count_width - total_cust_width);

        params = new RelativeLayout.LayoutParams(left_size_each, margins.screen_height/20);
        params.addRule(RelativeLayout.BELOW, ivUnihash.getId());
        params.topMargin = (margins.logo_spacing);
        params.leftMargin = total_cust_width;
        walletCountText.setGravity(Gravity.CENTER);
        walletCountText.setId(R.id.tvTotal);
        walletCountText.setLayoutParams(params);


        // Second row: Market takes the left half, Send runs from half to half + third, and the QR
        // cell takes the last sixth (432, 288 and 144 pixels for a scroll width of 864).
        final TextView tvTrendMarket = new TextView(currentActivity);
        tvTrendMarket.setText(R.string.market);
        tvTrendMarket.setTextColor(Color.parseColor("#21618C"));
        tvTrendMarket.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( bb_half_width,(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, tvReceive.getId());
        params.topMargin = (margins.logo_spacing/2);
        tvTrendMarket.setBackgroundResource(R.drawable.corner_left);
        tvTrendMarket.setGravity(Gravity.CENTER);
        tvTrendMarket.setLayoutParams(params);
        tvTrendMarket.setId(R.id.btnUniTrend);

        final TextView tvSend = new TextView(currentActivity);
        tvSend.setText(R.string.send);
        tvSend.setTextColor(Color.parseColor("#21618C"));
        tvSend.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( (bb_thrd_width),(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, tvReceive.getId());
        params.topMargin = (margins.logo_spacing/2);
        params.leftMargin = bb_half_width;
        tvSend.setBackgroundResource(R.drawable.no_corner);
        tvSend.setGravity(Gravity.CENTER);
        tvSend.setLayoutParams(params);
        // GlobalVars.from is the only difference between this Send button and the two quick-scan
        // views, which set it to "quick" before opening the same activity.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVars.from = "normal";
                Intent nextIntent = new Intent(currentActivity, Bp3_UniSend.class);
                currentActivity.startActivity(nextIntent);
                currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The QR icon is width/20 square and centred inside its cell. For width 1080 and height
        // 1920: icon 54, row 96, top offset (96 - 54)/2 = 21, left 720 + (144 - 54)/2 = 765.
        int qr_size = screenSizes.fixed_screen_width/20;

        final ImageView ivQR = new ImageView(currentActivity);
        ivQR.setBackgroundResource(R.drawable.quick_scan);
        params = new RelativeLayout.LayoutParams(qr_size, qr_size);
        params.addRule(RelativeLayout.BELOW, tvReceive.getId());
        params.topMargin=(margins.logo_spacing/2)+(((margins.screen_height/20)-qr_size)/2);
        params.leftMargin=((bb_half_width + bb_thrd_width) + ((((bb_thrd_width/2) - qr_size)/2)));
        ivQR.setLayoutParams(params);
        ivQR.setId(R.id.ivQR);

        // tvSendQR has no text; it gives the QR cell its rounded background and a larger tap area,
        // and it is added before ivQR so the icon is drawn above it.
        final TextView tvSendQR = new TextView(currentActivity);
        params = new RelativeLayout.LayoutParams(bb_thrd_width/2, margins.screen_height/20);
        params.addRule(RelativeLayout.BELOW, tvReceive.getId());
        params.topMargin = (margins.logo_spacing/2);
        params.leftMargin = (bb_half_width + bb_thrd_width);
        tvSendQR.setGravity(Gravity.CENTER);
        tvSendQR.setBackgroundResource(R.drawable.corner_right);
        tvSendQR.setLayoutParams(params);

        ivQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVars.from = "quick";
                Intent nextIntent = new Intent(currentActivity, Bp3_UniSend.class);
                currentActivity.startActivity(nextIntent);
            }
        });

        tvSendQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVars.from = "quick";
                Intent nextIntent = new Intent(currentActivity, Bp3_UniSend.class);
                currentActivity.startActivity(nextIntent);
            }
        });

        ImageView ivUgLogo = new ImageView(myActivity);
        ivUgLogo.setBackgroundResource(R.drawable.unihash_logo);
        params = new RelativeLayout.LayoutParams(margins.logo_height2,margins.logo_height2);
        params.addRule(RelativeLayout.BELOW, tvTrendMarket.getId());
        params.topMargin = margins.logo_spacing  ;
        ivUgLogo.setId(R.id.ivUnigram);
        ivUgLogo.setLayoutParams(params);

        TextView tvUgBalance = new TextView(myActivity);
        tvUgBalance.setText("-");
        tvUgBalance.setTextColor(Color.LTGRAY);
        tvUgBalance.setTextSize(screenSizes.font_size_medium_big);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tvTrendMarket.getId());
        params.topMargin = margins.logo_spacing ;
        tvUgBalance.setGravity(Gravity.CENTER_HORIZONTAL);
        tvUgBalance.setId(R.id.tvUnigramBalance);
        tvUgBalance.setLayoutParams(params);

        TextView tvUGLabel = new TextView(myActivity);
        tvUGLabel.setText("UG");
        tvUGLabel.setTextColor(Color.WHITE);
        tvUGLabel.setTextSize(screenSizes.font_size_medium_big);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tvTrendMarket.getId());
        params.topMargin = margins.logo_spacing ;
        tvUGLabel.setGravity(Gravity.RIGHT);
        tvUGLabel.setLayoutParams(params);

        final TextView tvUGReceive = new TextView(currentActivity);
        tvUGReceive.setText(R.string.receive);
        tvUGReceive.setTextColor(Color.parseColor("#21618C"));
        tvUGReceive.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( bb_thrd_width,(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, ivUgLogo.getId());
        params.topMargin = (margins.logo_spacing);
        tvUGReceive.setGravity(Gravity.CENTER);
        tvUGReceive.setId(R.id.btnUnigReceive);
        tvUGReceive.setBackgroundResource(R.drawable.corner_left);
        tvUGReceive.setLayoutParams(params);
        tvUGReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GlobalVars.active is set to 1 before the web view opens, which blocks further
                // launches until it returns to 0, as selection_interface does on each build.
                // Testing accounts (isTestingAcc 1) also see the URL in a toast.
                if(GlobalVars.active==0){
                    if(!unig_receive_url.equals("")){
                        String url_edit = unig_receive_url;
                        if(GlobalVars.isTestingAcc==1){
                            Toast.makeText(currentActivity,url_edit,Toast.LENGTH_LONG).show();
                        }
                        GlobalVars.active=1;
                        Bee_WebView.browseURL = url_edit;
                        Intent nextIntent = new Intent(currentActivity, Bp19_WebView.class);
                        currentActivity.startActivity(nextIntent);
                        currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });

        final TextView tvUGSelect = new TextView(currentActivity);
        if (version >= Build.VERSION_CODES.N) {
            tvUGSelect.setText(Html.fromHtml("&#9776;", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvUGSelect.setText(Html.fromHtml("&#9776;"));
        }
        tvUGSelect.setTextColor(Color.parseColor("#21618C"));
        tvUGSelect.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( (bb_thrd_width/2),(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, ivUgLogo.getId());
        params.topMargin = (margins.logo_spacing);
        params.leftMargin = bb_thrd_width;
        tvUGSelect.setGravity(Gravity.CENTER);
        tvUGSelect.setId(R.id.btnUnigSelect);
        tvUGSelect.setBackgroundResource(R.drawable.corner_right);
        tvUGSelect.setLayoutParams(params);
        tvUGSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the UNIH selector, but the balance request names "unigram.main".
                String all_address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login_arr[3]));
                if(all_address.equals("")){
                    Toast.makeText(currentActivity,R.string.noaddr,Toast.LENGTH_LONG).show();
                }else{
                    BFc_UniCheckAddressBalance.check_balance("",login_arr[3],"unigram.main",all_address, "main","normal",login_arr[5],currentActivity);
                }
            }
        });


        final TextView tvUGTrendMarket = new TextView(currentActivity);
        tvUGTrendMarket.setText(R.string.market);
        tvUGTrendMarket.setTextColor(Color.parseColor("#21618C"));
        tvUGTrendMarket.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( bb_half_width,(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, tvUGReceive.getId());
        params.topMargin = (margins.logo_spacing/2);
        tvUGTrendMarket.setBackgroundResource(R.drawable.corner_left);
        tvUGTrendMarket.setGravity(Gravity.CENTER);
        tvUGTrendMarket.setLayoutParams(params);
        tvUGTrendMarket.setId(R.id.btnUnigTrend);

        final TextView tvUGSend = new TextView(currentActivity);
        tvUGSend.setText(R.string.send);
        tvUGSend.setTextColor(Color.parseColor("#21618C"));
        tvUGSend.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams( (bb_thrd_width),(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, tvUGReceive.getId());
        params.topMargin = (margins.logo_spacing/2);
        params.leftMargin = bb_half_width;
        tvUGSend.setBackgroundResource(R.drawable.no_corner);
        tvUGSend.setGravity(Gravity.CENTER);
        tvUGSend.setLayoutParams(params);
        tvUGSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the UG receive button, using unig_send_url under the same active-flag
                // guard.
                if(GlobalVars.active==0) {
                    if (!unig_send_url.equals("")) {
                        String url_edit = unig_send_url;
                        if (GlobalVars.isTestingAcc == 1) {
                            Toast.makeText(currentActivity, url_edit, Toast.LENGTH_LONG).show();
                        }
                        GlobalVars.active = 1;
                        Bee_WebView.browseURL = url_edit;
                        Intent nextIntent = new Intent(currentActivity, Bp19_WebView.class);
                        currentActivity.startActivity(nextIntent);
                        currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });

        final ImageView ivUGQR = new ImageView(currentActivity);
        ivUGQR.setBackgroundResource(R.drawable.quick_scan);
        params = new RelativeLayout.LayoutParams(qr_size, qr_size);
        params.addRule(RelativeLayout.BELOW, tvUGReceive.getId());
        params.topMargin=(margins.logo_spacing/2)+(((margins.screen_height/20)-qr_size)/2);
        params.leftMargin=((bb_half_width + bb_thrd_width) + ((((bb_thrd_width/2) - qr_size)/2)));
        ivUGQR.setLayoutParams(params);
        ivUGQR.setId(R.id.ivQR2);

        final TextView tvUGSendQR = new TextView(currentActivity);
        params = new RelativeLayout.LayoutParams( (bb_thrd_width/2),(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, tvUGReceive.getId());
        params.topMargin = (margins.logo_spacing/2);
        params.leftMargin = (bb_half_width + bb_thrd_width);
        tvUGSendQR.setGravity(Gravity.CENTER);
        tvUGSendQR.setBackgroundResource(R.drawable.corner_right);
        tvUGSendQR.setLayoutParams(params);

        ivUGQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVars.from = "quick";
                Intent nextIntent = new Intent(currentActivity, Bp3_UniSend.class);
                currentActivity.startActivity(nextIntent);
            }
        });

        tvUGSendQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalVars.from = "quick";
                Intent nextIntent = new Intent(currentActivity, Bp3_UniSend.class);
                currentActivity.startActivity(nextIntent);
            }
        });

        //Rate text box
        rateTypeText  = new TextView(myActivity);
        rateTypeText.setText(currentActivity.getResources().getString(R.string.selectRate));
        rateTypeText.setTextColor(Color.WHITE);
        rateTypeText.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams(((screenSizes.fixed_screen_width*90/100)*90/100),(margins.screen_height/20));
        params.addRule(RelativeLayout.BELOW, ivClose.getId());
        params.topMargin = (margins.logo_spacing);
        params.leftMargin = ((((screenSizes.fixed_screen_width*90/100)*5/100)));
        rateTypeText.setGravity(Gravity.CENTER);
        rateTypeText.setBackgroundResource(R.drawable.v2_corner2);
        rateTypeText.setId(R.id.tvRatetype);
        rateTypeText.setLayoutParams(params);
        rateTypeText.setVisibility(View.GONE);


        //Trend image
        trendImage = new ImageView(myActivity);
        // Same width as the chooser and three logo heights tall; the Picasso loads below are
        // resized to fit it.
        params = new RelativeLayout.LayoutParams(((screenSizes.fixed_screen_width*90/100)*90/100),margins.logo_height*3);
        params.addRule(RelativeLayout.BELOW, rateTypeText.getId());
        params.leftMargin = ((((screenSizes.fixed_screen_width*90/100)*5/100)));
        params.topMargin = margins.logo_spacing/2;
        params.bottomMargin = margins.logo_spacing;
        trendImage.setId(R.id.ivUniTrend);
        trendImage.setLayoutParams(params);
        trendImage.setVisibility(View.GONE);

        //Close Popup
        final TextView tvClosePopupTrend = new TextView(currentActivity);
        tvClosePopupTrend.setTextColor(Color.WHITE);
        tvClosePopupTrend.setBackgroundColor(0xFF48C9B0);
        tvClosePopupTrend.setTextSize(screenSizes.font_size_medium);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(screenSizes.fixed_screen_height*7/100));
        params.addRule(RelativeLayout.BELOW, trendImage.getId());
        params.topMargin = (margins.logo_spacing/2);
        tvClosePopupTrend.setText(currentActivity.getString(R.string.close));
        tvClosePopupTrend.setGravity(Gravity.CENTER);
        tvClosePopupTrend.setLayoutParams(params);
        tvClosePopupTrend.setBackgroundDrawable(borderDrawable);

        // Reverses what the UNIH market button does on open: hides the chart and chooser, resets
        // trendState, detaches the popup and shows the main scroll view again.
        tvClosePopupTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trendImage.startAnimation(hideAnimation);
                trendImage.setVisibility(View.GONE);
                rateTypeText.setVisibility(View.GONE);
                trendState = "0";
                relativeLayout.removeView(popup_relativeLayout);
                mainScrollView.setVisibility(View.VISIBLE);
            }
        });


        // Loaded before the listeners run, which read these fields at tap time.
        showAnimation = AnimationUtils.loadAnimation(myActivity,R.anim.view_show);
        hideAnimation = AnimationUtils.loadAnimation(myActivity,R.anim.view_hide);
        // Unlike the UNIH market button, this toggle does not attach popup_relativeLayout or hide
        // the main scroll view; it only flips the chart and chooser visibility and scrolls to the
        // bottom.
        tvUGTrendMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lang_code ="en_US";
                if((new SessionController(currentActivity).getchooselanguage()).equals("china")){
                    lang_code = "zh_CN";
                }
                // Each tap reloads the USD pair, whatever pair was chosen before; for Chinese the
                // URL ends in "&lang=zh_CN".
                String show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=usd&lang="+lang_code;

                // Picasso loads asynchronously into trendImage, showing white2 while loading and
                // on failure; both callbacks only log. The load is issued on every tap, including
                // taps that hide the chart.
                Picasso.get()
                        .load(show_uni_trend_link)
                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                        .error(currentActivity.getResources().getDrawable(R.drawable.white2))
                        .resize(scroll_width, margins.logo_height *3)
                        .into(trendImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.i("success?","already processed ");
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.i("fail?","msg "+e );
                            }
                        });

                if(trendState.equals("0")){
                    trendImage.setVisibility(View.VISIBLE);
                    rateTypeText.setVisibility(View.VISIBLE);
                    trendImage.startAnimation(showAnimation);
                    trendState ="1";
                    // post defers fullScroll until after the next layout pass, so the newly
                    // visible views have been measured when scrolling.
                    mainScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mainScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }else{
                    trendImage.startAnimation(hideAnimation);
                    trendImage.setVisibility(View.GONE);
                    rateTypeText.setVisibility(View.GONE);
                    trendState ="0";
                }
            }
        });

        // Opening attaches the popup and hides the main scroll view. While it is hidden this
        // button cannot be tapped again, so the popup's close button is the way back; addView
        // would throw if the popup were attached twice.
        tvTrendMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lang_code ="en_US";
                if((new SessionController(currentActivity).getchooselanguage()).equals("china")){
                    lang_code = "zh_CN";
                }
                String show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=usd&lang="+lang_code;

                Picasso.get()
                        .load(show_uni_trend_link)
                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                        .error(currentActivity.getResources().getDrawable(R.drawable.white2))
                        .resize(scroll_width, margins.logo_height *3)
                        .into(trendImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.i("success?","already processed ");
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.i("fail?","msg "+e );
                            }
                        });

                if(trendState.equals("0")){
                    trendImage.setVisibility(View.VISIBLE);
                    rateTypeText.setVisibility(View.VISIBLE);
                    trendImage.startAnimation(showAnimation);
                    trendState ="1";
                    relativeLayout.addView(popup_relativeLayout);
                    mainScrollView.setVisibility(View.GONE);
                }else{
                    trendImage.startAnimation(hideAnimation);
                    trendImage.setVisibility(View.GONE);
                    rateTypeText.setVisibility(View.GONE);
                    trendState ="0";
                }
            }
        });

        // Six pairs with none preselected (-1). Picking an index loads that pair's chart into
        // trendImage and closes the dialog; the chooser's own text stays the same.
        rateTypeText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                CharSequence[] selections = {"UNIH/USD", "UNIH/BTC", "UNIH/ETH", "UNIH/UG", "UG/USD", "UG/UNIH"};
                builder.setSingleChoiceItems(selections, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        RequestCreator rc;
                        String lang = "en_US";
                        if((new SessionController(currentActivity).getchooselanguage()).equals("china")){
                            lang = "zh_CN";
                        }

                        String show_uni_trend_link;
                        // Indexes map to the rate parameter: 0 usd, 1 btc, 2 eth, 3 ug, 4 ugusd, 5
                        // ugunih. Each case builds the same request as the market buttons with
                        // only that parameter changed.
                        switch (which) {
                            case 0:
                                //USD
                                show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=usd&lang="+lang;
                                rc = Picasso.get()
                                        .load(show_uni_trend_link)
                                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                                        .error(currentActivity.getResources().getDrawable(R.drawable.white2));
                                rc.resize(scroll_width, margins.logo_height *3)
                                        .into(trendImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i("success?", "already processed ");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.i("fail?", "msg " + e);
                                            }
                                        });
                                break;
                            case 1:
                                //BTC
                                show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=btc&lang="+lang;
                                rc = Picasso.get()
                                        .load(show_uni_trend_link)
                                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                                        .error(currentActivity.getResources().getDrawable(R.drawable.white2));
                                rc.resize(scroll_width, margins.logo_height *3)
                                        .into(trendImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i("success?", "already processed ");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.i("fail?", "msg " + e);
                                            }
                                        });
                                break;
                            case 2:
                                //ETH
                                show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=eth&lang="+lang;
                                rc = Picasso.get()
                                        .load(show_uni_trend_link)
                                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                                        .error(currentActivity.getResources().getDrawable(R.drawable.white2));
                                rc.resize(scroll_width, margins.logo_height *3)
                                        .into(trendImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i("success?", "already processed ");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.i("fail?", "msg " + e);
                                            }
                                        });
                                break;
                            case 3:
                                //UG
                                show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=ug&lang="+lang;
                                rc = Picasso.get()
                                        .load(show_uni_trend_link)
                                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                                        .error(currentActivity.getResources().getDrawable(R.drawable.white2));
                                rc.resize(scroll_width, margins.logo_height *3)
                                        .into(trendImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i("success?", "already processed ");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.i("fail?", "msg " + e);
                                            }
                                        });
                                break;
                            case 4:
                                //UGUSD
                                show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=ugusd&lang="+lang;
                                rc = Picasso.get()
                                        .load(show_uni_trend_link)
                                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                                        .error(currentActivity.getResources().getDrawable(R.drawable.white2));
                                rc.resize(scroll_width, margins.logo_height *3)
                                        .into(trendImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i("success?", "already processed ");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.i("fail?", "msg " + e);
                                            }
                                        });
                                break;
                            case 5:
                                //UGUNIH
                                show_uni_trend_link=Urls.domain+"/receiver_trend.php?type=uni.show_uni_trend&rate=ugunih&lang="+lang;
                                rc = Picasso.get()
                                        .load(show_uni_trend_link)
                                        .placeholder(currentActivity.getResources().getDrawable(R.drawable.white2))
                                        .error(currentActivity.getResources().getDrawable(R.drawable.white2));
                                rc.resize(scroll_width, margins.logo_height *3)
                                        .into(trendImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                Log.i("success?", "already processed ");
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.i("fail?", "msg " + e);
                                            }
                                        });
                                break;
                        }

                        // rateDialog is assigned by create before the dialog is shown, so it is
                        // non-null by the time any item can be tapped.
                        rateDialog.dismiss();


                    }
                });
                rateDialog = builder.create();
                rateDialog.show();
            }
        });

        // Heading for the token list, placed below the Market button with a gap of one twentieth
        // of the screen height; relativeLayout2 sits under it.
        final TextView tvToken= new TextView(currentActivity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, tvTrendMarket.getId());
        params.topMargin = margins.screen_height/20 ;
        tvToken.setText(currentActivity.getString(R.string.mytoken));
        tvToken.setTextColor(Color.LTGRAY);
        tvToken.setTextSize(screenSizes.font_size_medium);

        tvToken.setId(R.id.tvToken);
        tvToken.setLayoutParams(params);



        // relativeLayout2 takes the scroll width below the heading; scrollView2 and
        // relativeLayout3 wrap content, so the token list grows with its rows.
        relativeLayout2 = new RelativeLayout(myActivity);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(scroll_width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, tvToken.getId());
        params2.topMargin = (margins.logo_spacing/2);
        relativeLayout2.setLayoutParams(params2);

        scrollView2 = new ScrollView(currentActivity);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView2.setLayoutParams(params3);

        relativeLayout3 = new RelativeLayout(myActivity);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout3.setLayoutParams(params4);


        //ADD popup
        popup_relativeLayout = new RelativeLayout(myActivity);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(screenSizes.fixed_screen_width*90/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.CENTER_IN_PARENT);
        popup_relativeLayout.setBackgroundColor(Color.parseColor("#1F2843"));
        popup_relativeLayout.setLayoutParams(params5);
        popup_relativeLayout.addView(rateTypeText);
        popup_relativeLayout.addView(trendImage);
        popup_relativeLayout.addView(tvClosePopupTrend);


        // Views added later are drawn over earlier ones at the same Z; the order also fixes the
        // index of each child.
        balanceLayout.addView(tvEmail);
        balanceLayout.addView(tvBalance);
        balanceLayout.addView(ivUnihash);
        balanceLayout.addView(tvUnihashBalance);
        balanceLayout.addView(tvUnihLabel);
        balanceLayout.addView(tvTrendMarket);
        balanceLayout.addView(tvReceive);
        balanceLayout.addView(tvSelect);
        balanceLayout.addView(walletCountText);
        balanceLayout.addView(tvSend);
        balanceLayout.addView(tvSendQR);
        balanceLayout.addView(ivQR);
        balanceLayout.addView(tvToken);

        // A ScrollView accepts a single direct child, so everything scrollable goes inside
        // balanceLayout.
        mainScrollView.addView(balanceLayout);

        relativeLayout.addView(ver_view);
        relativeLayout.addView(ivTopLogo);
        relativeLayout.addView(ivReload);
        relativeLayout.addView(mainScrollView);
        // Added last so it draws above the other root children, together with its Z of 15.
        relativeLayout.addView(ivSideMenu);


        // From here on findViewById on currentActivity resolves the ids set above, which
        // update_balance depends on.
        myActivity.setContentView(relativeLayout, rootParams);


        try {
            // First balance request for all addresses, tagged "normal". Any exception becomes an
            // "Err_2" toast showing the source line of the top stack frame and the message.
            BFc_UniCheckBalance.check_balance(prefer_currency,login_arr[3],all_address,"","all","normal",login_arr[5],currentActivity);
        }catch (Exception e){
            e.printStackTrace();
            Integer line_no = e.getStackTrace()[0].getLineNumber();
            Toast.makeText(currentActivity,"Err_2 ("+line_no+") "+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Builds a Chinese or English confirmation containing the amount and speaks it. QUEUE_FLUSH
     * drops anything already queued or playing. language is null until selection_interface has
     * run, which would throw here.
     */
    public static void speakOut(String amount) {
        String message = "";
        if(language.equals("zh")){
            message ="谢谢，"+amount+"个尤里米的转币请求已成功提交。";
        }else{
            message ="Thank you，transfer request with "+amount+" unihash has been submitted successfully.";
        }
        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * The first tap starts a thread that waits five seconds and then resets the count only if it
     * reached five or more. Fewer taps are kept, so three taps followed later by two more still
     * reach five.
     */
    private static void touch_counter (){
        touchCounter++;
        if(touchCounter==1){
            Thread runner = new Thread() {
                public void run() {
                    try {
                        sleep(5000); //Sleep for 5 sec
                        if(touchCounter>=5){
                            touchCounter=0;
                        }
                    } catch (final InterruptedException e) {}
                }
            };
            runner.start();
        }

        // On the fifth tap the count is reset, and the joined address string is JSON-quoted by
        // Gson and shown in a toast and logged under the tag "testing".
        if(touchCounter==5){
            touchCounter=0;
            SessionController session = new SessionController(currentActivity);
            final String[] login_arr=session.getLogin();
            String all_address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login_arr[3]));
            Gson gson = new Gson();
            String all_address2 = gson.toJson(all_address);
            Toast.makeText(currentActivity,all_address2,Toast.LENGTH_LONG).show();
            Log.i("testing",all_address2);
        }
    }

    /**
     * result maps each address to its balance. For an address a1 and {"a1":"2.5"} the item text is
     * "\na1\n\n2.5 UNIH\n". Display texts and raw addresses share indexes, so a pick maps straight
     * back to the address passed to Bee_UniReceive.
     */
    public static void updateWalletBalance(JSONObject result) {
        SessionController session = new SessionController(currentActivity);
        final String[] login_arr = session.getLogin();

        final String[] all_address_arr= Bp2_MemberArea.db.getAllAddressInArray(Integer.parseInt(login_arr[3]));
        final String[] all_address_arr2= new String[all_address_arr.length];
        for(int i=0;i < all_address_arr.length;i++){
            try {
                // An address missing from result raises a JSONException. It is reported as a toast,
                // listed without a balance, and the loop moves on to the next address.
                all_address_arr2[i]="\n"+all_address_arr[i]+"\n\n"+result.getString(all_address_arr[i])+" UNIH\n";
            }catch (Exception e){
                all_address_arr2[i]="\n"+all_address_arr[i]+"\n";
                e.printStackTrace();
                Integer line_no = e.getStackTrace()[0].getLineNumber();
                Toast.makeText(currentActivity,"Err_3 ("+line_no+") "+e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        // The chooser uses the dark Holo theme. Picking an entry opens Bp4_UniReceive for that
        // address; the close button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
        builder.setTitle(R.string.selectAddress);
        builder.setItems(all_address_arr2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bee_UniReceive.selectedAddress= all_address_arr[which];
                Intent nextIntent = new Intent(currentActivity, Bp4_UniReceive.class);
                currentActivity.startActivity(nextIntent);
                currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });
        // Create the AlertDialog
        builder.show();
    }

    /**
     * Same chooser as updateWalletBalance with " UG" balances. A pick stores the address in
     * unig_default_address and opens Bp19_WebView without checking or setting GlobalVars.active
     * and without changing Bee_WebView.browseURL.
     */
    public static void updateUgWalletBalance(JSONObject result) {
        SessionController session = new SessionController(currentActivity);
        final String[] login_arr = session.getLogin();


        final String[] all_address_arr= Bp2_MemberArea.db.getAllAddressInArray(Integer.parseInt(login_arr[3]));
        final String[] all_address_arr2= new String[all_address_arr.length];
        for(int i=0;i < all_address_arr.length;i++){
            try {
                all_address_arr2[i]="\n"+all_address_arr[i]+"\n\n"+result.getString(all_address_arr[i])+" UG\n";
            }catch (Exception e){
                all_address_arr2[i]="\n"+all_address_arr[i]+"\n";
                e.printStackTrace();
                Integer line_no = e.getStackTrace()[0].getLineNumber();
                Toast.makeText(currentActivity,"Err_3 ("+line_no+") "+e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
        builder.setTitle(R.string.tokenbalance);
        builder.setItems(all_address_arr2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                unig_default_address= all_address_arr[which];
                Intent nextIntent = new Intent(currentActivity, Bp19_WebView.class);
                currentActivity.startActivity(nextIntent);
                currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });
        // Create the AlertDialog
        builder.show();
    }

    /**
     * Fills in the balances of the screen built by selection_interface. It looks views up through
     * currentActivity, so that method must have run on the same activity first. It also stores rates
     * in currency_arr and settles the preferred currency.
     */
    public static void update_balance(String balance,String all_rate,String ugBalance,Map<String, String> rates) {
        // findViewById returns a view only while currentActivity shows the layout from
        // selection_interface; otherwise the setText call throws.
        TextView tvUnihashBalance = currentActivity.findViewById(R.id.tvUnihashBalance);
        tvUnihashBalance.setText(balance);
        if(ann_unread.equals("y") || cont_unread.equals("y")){
            ivSideMenu.setBackgroundResource(R.drawable.menu_button_unread);
        }else if(ann_unread.equals("n") || cont_unread.equals("n")){
            ivSideMenu.setBackgroundResource(R.drawable.menu_button);
        }

        // Settles the preferred currency. When it is empty, a substring test on all_rate picks MYR
        // first, then RMB, else USD (for example "USD,RMB" gives RMB). "ZARR" is rewritten to
        // "ZAR", and any other value is written back unchanged.
        currency_arr=rates;
        SessionController session = new SessionController(currentActivity);
        String prefer_currency = session.getPreferCurrency();
        if(prefer_currency.equals("")){
            if(all_rate.contains("MYR")){
                prefer_currency="MYR";
                session.setPreferCurrency(prefer_currency);
            }else if(all_rate.contains("RMB")){
                prefer_currency="RMB";
                session.setPreferCurrency(prefer_currency);
            }else{
                prefer_currency="USD";
                session.setPreferCurrency(prefer_currency);
            }
        }else if (prefer_currency.equals("ZARR")){
            prefer_currency="ZAR";
            session.setPreferCurrency(prefer_currency);
        }else{
            session.setPreferCurrency(prefer_currency);
        }
        // Read back from the session so the stored value is the one used for the lookup.
        prefer_currency = session.getPreferCurrency();

        TextView tvBalance = currentActivity.findViewById(R.id.tvBalance);
        // rates must hold a "UNI_2_<currency>" entry, for example "UNI_2_USD". If it is missing or
        // not a number, Float.valueOf throws and the balance line is not updated.
        String rate_str = currency_arr.get("UNI_2_"+prefer_currency);
        Log.i("jdoe",balance+" + "+rate_str+" + "+prefer_currency);
        // The balance is multiplied by the rate as floats and formatted with two decimals: "10"
        // and "0.25" with USD give "USD 2.50". String.format uses the default locale, so the
        // decimal separator can differ by device.
        String balance_2 = prefer_currency +" "+String.format("%.2f",(Float.valueOf(balance)*Float.valueOf(rate_str)));
        tvBalance.setText(balance_2);

        // The side menu receives the raw balance, the converted line and the UG balance.
        Bee_MemberArea_SideMenu.update_balance(balance,balance_2,ugBalance);

        String[] login_arr=session.getLogin();
        // Recounted from the database so wallets added since the build are included.
        String [] all_address_arr = Bp2_MemberArea.db.getAllAddressInArray(Integer.parseInt(login_arr[3]));
        walletCountText.setText(String.valueOf(all_address_arr.length)+" "+currentActivity.getResources().getString(R.string.wallets));
    }


    /**
     * With "refresh", earlier rows are cleared and tokenCount restarts at 0; otherwise new rows
     * are placed below existing ones. Each call ends by re-attaching the three containers, which
     * throws if they still have parents, so on a given screen every call after the first must pass
     * "refresh".
     */
    public static void update_tokens (ArrayList<HashMap<String, String>> token_array,String from){
        if(from.equals("refresh")){
            // Clearing from the inside out detaches relativeLayout3 from scrollView2 and
            // scrollView2 from relativeLayout2, so the addView calls at the end succeed.
            scrollView2.removeAllViews();
            relativeLayout3.removeAllViews();
            relativeLayout2.removeAllViews();
            balanceLayout.removeView(relativeLayout2);
            tokenCount = 0;
        }

        // Row n starts at n × (content_box_v2 + icon_gap). For width 1080 and a 150-pixel box: gap
        // 43 and icon 120, so row 2 starts at 386, its icon at 386 + 15 = 401 and 27 pixels from
        // the left, and the name 174 pixels from the left.
        int token_gap = screenSizes.fixed_screen_width/20;
        int icon_gap = screenSizes.fixed_screen_width/25;
        int token_size = screenSizes.fixed_screen_width/9;
        for(int i=0;i<token_array.size();i++){
            String token_icon = token_array.get(i).get("token_icon");
            String token_name = token_array.get(i).get("token_name");
            String token_balance = token_array.get(i).get("token_balance");
            String token_balance_usd = token_array.get(i).get("token_balance_usd");
            final String token_url = token_array.get(i).get("token_url");
            String add_on;
            if(language.equals("zh")){
                add_on="&lang=zh_CN";
            }else{
                add_on="&lang=en_US";
            }
            // The preferred currency is read from the session once for each row.
            String currency_force= "&currency="+new SessionController(currentActivity).getPreferCurrency();
            // The language and currency parameters are joined with "&" directly. For example
            // "t?id=1" becomes "t?id=1&lang=en_US&currency=USD".
            final String token_link = token_url+add_on+currency_force;
            //Container
            TextView tvContainer = new TextView(currentActivity);
            // No layout rule refers to these ids; the rows are placed only by their top margins.
            tvContainer.setId(i);

            RelativeLayout.LayoutParams contparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenSizes.content_box_v2);
            contparams.topMargin = (tokenCount*screenSizes.content_box_v2)+(tokenCount*icon_gap);
            tvContainer.setLayoutParams(contparams);
            tvContainer.setBackgroundResource(R.drawable.v2_corner4);
            // Taps follow the same GlobalVars.active guard as the UG buttons; an empty token_url
            // does nothing, and testing accounts see the full link in a toast.
            tvContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(GlobalVars.active==0){
                        if(!token_url.equals("")){
                            if(GlobalVars.isTestingAcc==1){
                                Toast.makeText(currentActivity,token_link,Toast.LENGTH_LONG).show();
                            }
                            GlobalVars.active=1;
                            Bee_WebView.browseURL = token_link;
                            Intent nextIntent = new Intent(currentActivity, Bp19_WebView.class);
                            currentActivity.startActivity(nextIntent);
                            currentActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                }
            });

            relativeLayout3.addView(tvContainer);





            //Icon
            ImageView ivTokenIcon = new ImageView(currentActivity);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(token_size,token_size);
            // The icon is centred vertically inside its row: (150 - 120)/2 = 15 pixels below the
            // row top in the example above.
            iconParams.topMargin = ((tokenCount*screenSizes.content_box_v2)+(tokenCount*icon_gap))+((screenSizes.content_box_v2-token_size)/2);
            iconParams.leftMargin = token_gap/2;
            ivTokenIcon.setId(R.id.ivType);
            ivTokenIcon.setLayoutParams(iconParams);
            // Icons load asynchronously and fall back to sc2 on failure; no placeholder is shown
            // while loading.
            Picasso.get()
                    .load(token_icon)
                    .error(currentActivity.getResources().getDrawable(R.drawable.sc2))
                    .resize(token_size, token_size)
                    .into(ivTokenIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.i("success?","already processed ");
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.i("fail?","msg "+e );
                        }
                    });
            relativeLayout3.addView(ivTokenIcon);

            //Name
            TextView tvTokenName = new TextView(currentActivity);
            tvTokenName.setTextColor(Color.WHITE);
            tvTokenName.setTextSize(screenSizes.font_size_medium_big);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenSizes.content_box_v2);
            nameParams.topMargin = (tokenCount*screenSizes.content_box_v2)+(tokenCount*icon_gap);
            nameParams.leftMargin=(token_gap+token_size);
            tvTokenName.setText(token_name);
            tvTokenName.setGravity(Gravity.CENTER_VERTICAL);
            tvTokenName.setLayoutParams(nameParams);
            relativeLayout3.addView(tvTokenName);

            //Balance
            TextView tvTokenBalance = new TextView(currentActivity);
            tvTokenBalance.setTextColor(Color.WHITE);
            tvTokenBalance.setTextSize(screenSizes.font_size_medium_small);
            RelativeLayout.LayoutParams balanceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The balance sits 3/10 of the way down the box and the currency value line at 5/10,
            // both right-aligned half a gap from the edge.
            balanceParams.topMargin = ((tokenCount*screenSizes.content_box_v2))+(tokenCount*icon_gap)+((screenSizes.content_box_v2/10)*3);
            balanceParams.rightMargin=(token_gap/2);
            tvTokenBalance.setText(token_balance);
            tvTokenBalance.setGravity(Gravity.RIGHT);
            tvTokenBalance.setLayoutParams(balanceParams);
            relativeLayout3.addView(tvTokenBalance);


            //USD balance
            TextView tvTokenUSDBalance = new TextView(currentActivity);
            tvTokenUSDBalance.setTextColor(Color.LTGRAY);
            tvTokenUSDBalance.setTextSize(screenSizes.font_size_medium_ex_small);
            // INVISIBLE keeps the line's space in the layout while not showing it.
            tvTokenUSDBalance.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams usdBalanceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            usdBalanceParams.topMargin = ((tokenCount*screenSizes.content_box_v2))+(tokenCount*icon_gap)+((screenSizes.content_box_v2/10)*5);
            usdBalanceParams.rightMargin=(token_gap/2);
            tvTokenUSDBalance.setText(token_balance_usd);
            tvTokenUSDBalance.setGravity(Gravity.RIGHT);
            tvTokenUSDBalance.setLayoutParams(usdBalanceParams);
            relativeLayout3.addView(tvTokenUSDBalance);
            // tokenCount carries over between calls, which is what puts rows from a non-refresh
            // call below the existing ones.
            tokenCount +=1;
        }


        // The three containers are re-attached from the inside out, so relativeLayout2 appears
        // under the token heading in balanceLayout.
        scrollView2.addView(relativeLayout3);
        relativeLayout2.addView(scrollView2);
        balanceLayout.addView(relativeLayout2);
    }

}
