/*
 * Builds, entirely in code, a full-screen list of the logged-in user's addresses and lets a tap on
 * a row check that address's balance. The addresses are read from Bp2_MemberArea.db using the user
 * id in login[3]. All state sits in static fields, so selection_interface must run first: it sets
 * the activity, sizes, layouts and buttons that refresh_view, addMainViews and display_records
 * reuse later. display_records lays out each address as a row positioned by rowCount, then calls
 * addMainViews to put the content layout inside the scroll view and both into the screen layout.
 * The reload button calls refresh_view to detach everything, then display_records in refresh mode
 * to rebuild the rows from the top, and show_address_balance shows balance entries as a dialog
 * list.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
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
import app.com.unihash.v2_function.BFc_CheckAddressbalance;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Bee_MyWallets_backup {

    /**
     * Screen-derived sizes, created in selection_interface after BFc_Sizes.activity is set and
     * read by every layout calculation below.
     */
    public static BFc_Sizes s;

    static Button button;
    /**
     * Index of the next row; each row's top margin is content_box times this value, so it keeps
     * growing across display_records calls until refresh mode resets it to 0.
     */
    static int rowCount;
    /**
     * Set to 0 on every shown path; while it is 0, display_records shows the empty-list message
     * and attaches the main views through addMainViews.
     */
    static int recordState;
    static GradientDrawable borderDrawable;

    /**
     * Root layout set as the activity's content view; refresh_view empties it and addMainViews
     * fills it again.
     */
    public static RelativeLayout relativeLayout;
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    static ScrollView scrollView;
    static Activity activity;
    static String mode = "send";
    static ImageView backButton;
    static ImageView reloadButton;
    static AlertDialog dialog;
    static String selectedIndex = "0";



    /**
     * Resets the static state and builds the screen, and must be called before the activity has
     * set a content view, because requestWindowFeature is only allowed before setContentView.
     */
    public static void selection_interface(Activity activity1) {
        System.gc();
        activity1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT,activity1);
        BFc_AppVersion.getVersion(activity1);

        final Activity activity = activity1;
        // BFc_Sizes reads its activity from this static field, so the field has to be set before
        // the constructor runs; the same holds for BFc_Margins below.
        BFc_Sizes.activity = activity;
        s = new BFc_Sizes();


        // Reset because these statics survive from an earlier opening of the screen; without this
        // the first row would be placed below the rows of the previous list.
        rowCount = 0;
        recordState = 0;
        mode = "send";
        selectedIndex = "0";

        BFc_Margins.activity = activity;
        final BFc_Margins margins = new BFc_Margins();

        Bee_MyWallets_backup.activity = activity;

        final SessionController sessionController = new SessionController(activity);
        // login[3] is parsed as the numeric user id; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException before anything is drawn.
        final String[] login = sessionController.getLogin();
        ArrayList<HashMap<String,String>> arrayList =
                Bp2_MemberArea.db.getAllAddressSpecial(Integer.parseInt(login[3]));


        if(arrayList.equals("")){

        }else{

        }




        RelativeLayout mainLayout = new RelativeLayout(activity);
        final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout = mainLayout;
        mainLayout.setBackground(Bee_MyWallets_backup.activity.getResources().getDrawable(GlobalVars.background_image));

        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, Bee_MyWallets_backup.activity.getResources().getColor(R.color.grey));


        ImageView logoImage = new ImageView(activity);

        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
                margins.logo_width, margins.logo_height);

        parameters.topMargin = margins.logo_spacing;
        parameters.leftMargin = margins.logo_margin_left;

        logoImage.setLayoutParams(parameters);

        String version_text = "";
        version_text = "v" + GlobalVars.cur_version;

        TextView version = new TextView(Bee_MyWallets_backup.activity);
        version.setTextSize(s.font_size);
        version.setGravity(Gravity.RIGHT);
        version.setTextColor( Bee_MyWallets_backup.activity.getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams version_param = new RelativeLayout.LayoutParams((s.fixed_screen_width)-((s.fixed_screen_width)/30),
                (s.fixed_screen_height)/10);

        // Pins the version label to the bottom tenth of the screen: with fixed_screen_height 1920,
        // the top margin is 1920 - 192 = 1728 and the height is 192.
        version_param.topMargin = s.fixed_screen_height-s.fixed_screen_height/10;
        version.setText(version_text);
        version.setLayoutParams(version_param);


        // back button
        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams back_param = new RelativeLayout.LayoutParams(
                s.fixed_screen_width/15, (s.fixed_screen_width/15));
        // The back button is a square of width/15 inset by width/30; with fixed_screen_width 1080
        // that is a 72 px button at (36, 36).
        back_param.topMargin = s.fixed_screen_width / 30;
        back_param.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(back_param);
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                      Bee_MyWallets_backup.activity.finish();
                    }
        });



        // reload button
        reloadButton = new ImageView(activity);
        reloadButton.setBackgroundResource(R.drawable.reload);
        RelativeLayout.LayoutParams reload_param = new RelativeLayout.LayoutParams(
                s.fixed_screen_width/15, (s.fixed_screen_width/15));
        reload_param.topMargin = s.fixed_screen_width / 30;
        // Mirrors the back button's inset on the right: for width 1080, 1080 - (72 + 36) = 972, so
        // the 72 px button ends at 1044, 36 px from the edge.
        reload_param.leftMargin = s.fixed_screen_width - ((s.fixed_screen_width / 15)+(s.fixed_screen_width / 30));
        reloadButton.setLayoutParams(reload_param);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refresh_view runs first so the scroll view and root layout have no children.
                // addMainViews inside display_records can then attach them again, because a
                // ScrollView takes one direct child and adding a view that already has a parent
                // throws IllegalStateException.
                refresh_view();
                ArrayList<HashMap<String,String>> arrayList =
                        Bp2_MemberArea.db.getAllAddressSpecial(Integer.parseInt(login[3]));
                // "refresh" clears the old rows and restarts rowCount at 0, so the reloaded list
                // starts at the top instead of below the previous one. With no address,
                // refresh_view has attached the views and its line already.
                if (!arrayList.isEmpty()) display_records(arrayList,"refresh");

            }
        });

        //main content layout
        ScrollView mainCon = new ScrollView(Bee_MyWallets_backup.activity);
        RelativeLayout.LayoutParams contentLayout_param = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // Starts the list below the button strip: two width/30 insets plus screen_height/16, e.g.
        // 36*2 + 1920/16 = 192 on a 1080x1920 screen.
        contentLayout_param.topMargin = (s.fixed_screen_width / 30)*2 + margins.screen_height / 16;
        mainCon.setLayoutParams(contentLayout_param);
        scrollView = mainCon;


        RelativeLayout conLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout = conLayout;
        conLayout.setLayoutParams(contentParams);


        // Replaces the grey border made above; this 40% white stroke (alpha 0x66) is the one every
        // row overlay uses.
        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, 0x66FFFFFF);

        // The root is shown while still empty; display_records adds the scroll view and buttons to
        // it afterwards.
        activity.setContentView(mainLayout,mainParams);

        if(arrayList.equals("")){
            TextView address1 = new TextView(Bee_MyWallets_backup.activity);
            address1.setTextColor(Color.WHITE);
            address1.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams address1_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s.content_box_v2);
            address1_param.topMargin = s.content_box_v2 * rowCount;
            address1.setText(R.string.noaddr);
            address1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            address1.setLayoutParams(address1_param);
            contentLayout.addView(address1);

            scrollView.addView(contentLayout);
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }


        // Normal mode appends rows at the current rowCount, which was reset to 0 above.
        display_records(arrayList,"normal");
    }

    /**
     * Detaches all views and resets recordState so that a following display_records call can
     * attach them again; contentLayout keeps its rows until display_records clears them in refresh
     * mode.
     */
    public static void refresh_view(){
        recordState = 0;
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.removeAllViews();
        relativeLayout.removeAllViews();

        final SessionController sessionController = new SessionController(activity);
        final String[] login = sessionController.getLogin();
        // Here the addresses come as one String, and an empty string means the user has none. In
        // that case the message, the back button and the scroll view are attached directly,
        // without the reload button.
        String address = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3]));

        if(address.equals("")){
            TextView address1 = new TextView(activity);
            address1.setTextColor(Color.WHITE);
            address1.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams address1_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s.content_box_v2);
            address1_param.topMargin = s.content_box_v2 * rowCount;
            address1.setText(R.string.noTransaction);
            address1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            address1.setLayoutParams(address1_param);
            contentLayout.addView(address1);

            scrollView.addView(contentLayout);
            relativeLayout.addView(backButton);
            relativeLayout.addView(scrollView);
        }
    }

    /**
     * Must run only when these views have no parent, that is after selection_interface or
     * refresh_view; otherwise addView throws IllegalStateException.
     */
    static void addMainViews(){
        scrollView.addView(contentLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);
    }



    /**
     * Appends one row per map to contentLayout, using each map's "address" value; the mode
     * parameter hides the static mode field. In "refresh" mode the old rows are removed and
     * rowCount restarts at 0; otherwise new rows continue below the existing ones.
     */
    public static void display_records(ArrayList<HashMap<String,String>> arrayList,String mode){
        int count = 0;
        selectedIndex = "0";
        RelativeLayout mainLayout = contentLayout;

        if(mode.equals("refresh")){
            mainLayout.removeAllViews();
            rowCount = 0;
            recordState = 0;
        }

        Locale locale = activity.getResources().getConfiguration().locale;
        int addPadding = (s.fixed_screen_width / 15);
        while (count < arrayList.size()) {

            final String address = arrayList.get(count).
                    get("address");

            TextView address1 = new TextView(activity);
            address1.setTextColor(Color.WHITE);
            address1.setTextSize(s.font_size_medium_big2);
            RelativeLayout.LayoutParams address1_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s.content_box);
            // Rows are stacked by margin, not by layout rules: the third row (rowCount 2) sits at
            // a top margin of 2 * content_box.
            address1_param.topMargin = s.content_box * rowCount;
            address1_param.leftMargin = addPadding;
            address1.setText(address);
            address1.setGravity(Gravity.CENTER_VERTICAL);
            address1.setLayoutParams(address1_param);
            mainLayout.addView(address1);

            // A bordered overlay is added after the text at the same position and size, so it sits
            // on top of the text and receives the row's taps.
            TextView rowOverlay = new TextView(activity);

            // The id is the index within this call's list and starts at 0 on each call.
            rowOverlay.setId(count);

            RelativeLayout.LayoutParams rowOverlay_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s.content_box);
            rowOverlay_param.topMargin = s.content_box * rowCount;
            rowOverlay.setLayoutParams(rowOverlay_param);
            // All overlays share the single borderDrawable instance.
            rowOverlay.setBackgroundDrawable(borderDrawable);
            rowOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SessionController sessionController = new SessionController(activity);
                    final String[] login = sessionController.getLogin();
                    // The session is read at tap time; the user id (login[3]), the row's address
                    // captured in the final local, and login[5] go to the balance check.
                    BFc_CheckAddressbalance.check_balance(login[3],address,login[5],activity);
                }
            });


            mainLayout.addView(rowOverlay);

            rowCount++;
            count++;
        }



        // With an empty list the message is placed at the current rowCount, which is 0 after a
        // refresh.
        if (arrayList.size() == 0 && recordState == 0) {

            TextView address1 = new TextView(activity);
            address1.setTextColor(Color.WHITE);
            address1.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams address1_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, s.content_box);
            address1_param.topMargin = s.content_box * rowCount;
            address1.setText(R.string.noaddr);
            address1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            address1.setLayoutParams(address1_param);
            mainLayout.addView(address1);


        }

        if(recordState == 0){
            addMainViews();
        }

    }

    /**
     * Turns each entry into one line of the form "name: balance (currency)"; for example, name
     * Main, balance 0.5 and currency BTC give "Main: 0.5 (BTC)". A missing key shows as "null"
     * through string concatenation.
     */
    public static void show_address_balance(ArrayList<HashMap<String,String>> pre_arrayList){
        String[] items = new String[pre_arrayList.size()];

        int count = 0;
        while (count < pre_arrayList.size()) {
            items[count] = pre_arrayList.get(count).get("name") + ": " + pre_arrayList.get(count).get("balance")
                    + " " + "(" + pre_arrayList.get(count).get("currency") + ")";

            count++;
        }


        AlertDialog.Builder dialogBuilder = null;

        dialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);

        dialogBuilder.setTitle(R.string.addressbalance);
        // Item clicks only dismiss the dialog, which setItems does by default, and the Close
        // button likewise just dismisses it.
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogBuilder.show();

    }

}
