/*
 * Builds a two-tab message screen entirely in code, one tab for announcements and one for
 * contact-us threads, keeping every view and all paging state in static fields.
 * selection_interface must run first: it resets the counters, builds the header views, sets the
 * root layout as the activity's content and requests the first announcement page. The two display
 * methods take lists of string maps, append one absolutely positioned row per entry to
 * scrollContainer, and on a first page attach the scroll view, back and reload buttons through
 * addMainViews. Switching tabs or reloading calls refresh_view to detach everything before asking
 * for a "refresh" list, and reaching the bottom of the scroll view asks for the next announcement
 * page while loadingFlag is "0".
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.Bp22_AnnouncementDetail;
import app.com.unihash.Bp24_ContactHistory;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_Announcement;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_ContactList;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * displays announcement and contact us list
 */

public class Bee_AllMessages {
    /**
     * Host activity stored by selection_interface; every view and click handler here is built with
     * or starts from it, so selection_interface must run before either display method.
     */
    static Activity activity;
    /**
     * Root layout set as the content view; refresh_view empties it and re-adds only the header
     * views.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Screen-derived dimensions; content_box_v5 is the announcement row height and content_box_v3
     * the contact row height.
     */
    public static BFc_Sizes sizes;

    /**
     * Views are held statically so refresh_view and addMainViews can re-add the same instances
     * after removeAllViews.
     */
    static ImageView backButton, reloadButton, announcementUnreadIcon, contactUnreadIcon;
    static TextView announcementTab, contactTab;
    static TextView addButton;
    static RelativeLayout.LayoutParams scrollContainerParams;
    static ScrollViewExt scrollView;
    static RelativeLayout scrollContainer;
    static GradientDrawable dividerDrawable;

    /**
     * Callback that ScrollViewExt invokes on every scroll change, passing the scroll view plus the
     * new and old offsets.
     */
    public static interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
    }

    //live scrolling variables
    static int rowIndex = 0;
    /**
     * Page zero means a first page: the display methods attach the main views and show the empty
     * message only then, and rowIndex gives each appended row its vertical slot.
     */
    static int pageNumber = 0;
    /**
     * Either "announcement" or "contact"; tab clicks compare against it to ignore reselection, and
     * reload and the scroll listener branch on it.
     */
    static String currentTab = "announcement";

    /**
     * ScrollView that forwards each scroll change to at most one listener after the base class has
     * handled it.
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
            super.onScrollChanged(x, y, oldx, oldy);
            // No listener is set until setScrollViewListener is called, so scrolling before that
            // only runs the base behaviour.
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            }
        }

        public void setScrollViewListener(ScrollViewListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }
    }

    static AlertDialog dialog;
    static String placeholder = "";

    static String lastAction = "send";

    /**
     * Appends announcement rows; action "refresh" first clears the container and resets rowIndex
     * and pageNumber, while any other action adds below the existing rows. Each row stacks title,
     * date and content at 10%, 35% and 60% of content_box_v5 from the row top, for example with a
     * row height of 200 and rowIndex 3 the row starts at 600 and the title at 620.
     */
    public static void display_announcement_records(ArrayList<HashMap<String,String>> list, String action){
        RelativeLayout container = scrollContainer;
        // Clearing the flag lets the scroll listener request another page once this one is shown.
        loadingFlag = "0";
        // The add button is dimmed here because its click does nothing on the announcement tab.
        addButton.setAlpha(0.5f);
        // Announcements count as read once displayed; the main page flag is cleared and
        // Bee_MainPage.refresh_unread is called after it.
        Bee_MainPage.ann_unread="n";
        Bee_MainPage.refresh_unread();


        // Only a refresh clears old rows; a next-page result keeps them and continues from the
        // current rowIndex.
        if(action.equals("refresh")){
            container.removeAllViews();
            rowIndex = 0;
            pageNumber = 0;
        }

        // Left inset is one fifteenth of the screen width, for example 72 px on a 1080 px screen.
        int leftMargin = sizes.fixed_screen_width / 15;

        for(int i=0; i < list.size(); i++){

            String title = list.get(i).get("title");
            String full_content = list.get(i).get("full_content");
            final String date = list.get(i).get("date_d");

            TextView titleTV = new TextView(activity);
            titleTV.setTextColor(Color.WHITE);
            titleTV.setTextSize(sizes.font_size_medium_big3);
            RelativeLayout.LayoutParams pTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pTitle.topMargin = (sizes.content_box_v5*rowIndex) + (sizes.content_box_v5 * 10/100);
            pTitle.leftMargin = leftMargin;
            titleTV.setText(title);
            titleTV.setGravity(Gravity.CENTER_VERTICAL);
            titleTV.setLayoutParams(pTitle);
            container.addView(titleTV);


            TextView dateTV = new TextView(activity);
            dateTV.setTextColor(Color.LTGRAY);
            dateTV.setTextSize(sizes.font_size_medium_ex_small2);
            RelativeLayout.LayoutParams pDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pDate.topMargin = (sizes.content_box_v5*rowIndex) + (sizes.content_box_v5 * 35/100);
            pDate.leftMargin = leftMargin;
            dateTV.setText(date);
            dateTV.setLayoutParams(pDate);
            container.addView(dateTV);


            TextView contentTV = new TextView(activity);
            contentTV.setTextColor(Color.LTGRAY);
            contentTV.setTextSize(sizes.font_size_medium_ex_small2);
            RelativeLayout.LayoutParams pInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pInfo.topMargin = (sizes.content_box_v5*rowIndex) + (sizes.content_box_v5 * 60/100);
            pInfo.leftMargin = leftMargin;
            contentTV.setLayoutParams(pInfo);
            contentTV.setText(full_content);
            // Content is cut to two lines with an ellipsis; the full text is passed on to the
            // detail screen on tap.
            contentTV.setMaxLines(2);
            contentTV.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(contentTV);

            // Transparent view covering the whole row, added after the three text views so it lies
            // on top and takes the taps; its id is the index within this list, not rowIndex.
            TextView dummy = new TextView(activity);
            dummy.setId(i);
            RelativeLayout.LayoutParams drlAnnouncement = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v5);
            drlAnnouncement.topMargin = sizes.content_box_v5 * rowIndex;
            dummy.setLayoutParams(drlAnnouncement);
            // The divider outline is skipped for the first entry of each list passed in.
            if(i>0){
                dummy.setBackgroundDrawable(dividerDrawable);
            }
            // Tapping copies this row's values into static fields of Bee_AnnouncementDetail before
            // starting Bp22_AnnouncementDetail, which slides in from the right.
            dummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bee_AnnouncementDetail.title = title;
                    Bee_AnnouncementDetail.date_d = date;
                    Bee_AnnouncementDetail.full_content = full_content;
                    Intent i = new Intent(activity, Bp22_AnnouncementDetail.class);
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            container.addView(dummy);
            // Advancing rowIndex moves the next row, and any empty message, one full row height
            // down.
            rowIndex++;
        }


        // The empty message appears only when the first page has no entries; an empty later page
        // adds nothing.
        if(list.size()==0 && pageNumber==0){
            TextView dummy = new TextView(activity);
            dummy.setTextColor(Color.WHITE);
            dummy.setTextSize(sizes.font_size_medium_small);
            RelativeLayout.LayoutParams drlDummy = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v5);
            drlDummy.topMargin = sizes.content_box_v5 * rowIndex;
            dummy.setText(R.string.noAnnouncement);
            dummy.setGravity(Gravity.CENTER);
            dummy.setLayoutParams(drlDummy);
            container.addView(dummy);
        }

        // Main views are attached only for a first page; addMainViews itself returns early if they
        // are already attached.
        if(pageNumber==0){
            addMainViews();
        }

    }


    /**
     * Appends contact-thread rows in the same way as the announcement method, using content_box_v3
     * as row height, with the subject at 10% and date at 40% of the row and a status label on the
     * right at the subject's height.
     */
    public static void display_contact_records(ArrayList<HashMap<String,String>> list, String action){
        RelativeLayout container = scrollContainer;
        loadingFlag = "0";
        // Fully opaque here because on the contact tab the add button opens a new thread.
        addButton.setAlpha(1.0f);
        Bee_MainPage.cont_unread="n";
        Bee_MainPage.refresh_unread();


        if(action.equals("refresh")){
            container.removeAllViews();
            rowIndex = 0;
            pageNumber = 0;
        }

        int leftMargin = sizes.fixed_screen_width / 15;

        for(int i=0; i < list.size(); i++){
            String title = list.get(i).get("title");
            final String msg_id = list.get(i).get("msg_id");
            String date = list.get(i).get("date_d");
            final String subject_id = list.get(i).get("subject_id");
            String status = list.get(i).get("status");

            TextView tvSubject = new TextView(activity);
            tvSubject.setTextColor(Color.WHITE);
            tvSubject.setTextSize(sizes.font_size_medium_big3);
            RelativeLayout.LayoutParams rlSubject = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlSubject.topMargin = (sizes.content_box_v3*rowIndex) + (sizes.content_box_v3 * 10/100);
            rlSubject.leftMargin = leftMargin;
            tvSubject.setText(title);
            tvSubject.setGravity(Gravity.CENTER_VERTICAL);
            tvSubject.setLayoutParams(rlSubject);
            container.addView(tvSubject);

            TextView tvDate = new TextView(activity);
            tvDate.setTextColor(Color.LTGRAY);
            tvDate.setTextSize(sizes.font_size_medium_ex_small2);
            RelativeLayout.LayoutParams rldate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rldate.topMargin = (sizes.content_box_v3*rowIndex) + (sizes.content_box_v3 * 40/100);
            rldate.leftMargin = leftMargin;
            tvDate.setText(date);
            tvDate.setLayoutParams(rldate);
            container.addView(tvDate);

            TextView tvStatus = new TextView(activity);
            tvStatus.setTextSize(sizes.font_size_medium_ex_small2);
            RelativeLayout.LayoutParams rlStatus = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlStatus.topMargin = (sizes.content_box_v3*rowIndex) + (sizes.content_box_v3 * 10/100);
            rlStatus.rightMargin = leftMargin;
            tvStatus.setGravity(Gravity.RIGHT);
            tvStatus.setLayoutParams(rlStatus);
            String showStatus;
            int showStatusColor;
            // Status "1" is shown as active in green; any other string is shown as inactive in
            // red.
            if(status.equals("1")){
                showStatus = activity.getString(R.string.active);
                showStatusColor = Color.GREEN;
            }else {
                showStatus = activity.getString(R.string.inactive);
                showStatusColor = Color.parseColor("#ff1a1a");
            }
            tvStatus.setTextColor(showStatusColor);
            tvStatus.setText(showStatus);
            container.addView(tvStatus);

            TextView dummy = new TextView(activity);
            dummy.setId(i);
            RelativeLayout.LayoutParams drlContact = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v3);
            drlContact.topMargin = sizes.content_box_v3 * rowIndex;
            dummy.setLayoutParams(drlContact);
            if(i>0){
                dummy.setBackgroundDrawable(dividerDrawable);
            }


            // Tapping passes the thread's msg_id and subject_id through static fields of
            // Bee_ContactHistory and starts Bp24_ContactHistory.
            dummy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bee_ContactHistory.msg_id = msg_id;
                    Bee_ContactHistory.subject_id = subject_id;
                    Intent i = new Intent(activity, Bp24_ContactHistory.class);
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
            container.addView(dummy);
            rowIndex++;
        }


        // Same empty-first-page rule as the announcement list, with the no-records text and
        // contact row height.
        if(list.size()==0 && pageNumber==0){
            TextView dummy = new TextView(activity);
            dummy.setTextColor(Color.WHITE);
            dummy.setTextSize(sizes.font_size_medium_small);
            RelativeLayout.LayoutParams drlDummy = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.content_box_v3);
            drlDummy.topMargin = sizes.content_box_v3 * rowIndex;
            dummy.setText(R.string.noRecords);
            dummy.setGravity(Gravity.CENTER);
            dummy.setLayoutParams(drlDummy);
            container.addView(dummy);
        }

        if(pageNumber==0){
            addMainViews();
        }

    }

    //refresh function
    public static void refresh_view(){
        // Returns the screen to its header-only state: the scroll view is scrolled up and emptied,
        // and the root keeps only the tabs, add button and any unread icons; back, reload and
        // scroll view come back through addMainViews when the next first page arrives, and
        // rowIndex is reset only once a display method receives "refresh".
        pageNumber = 0;
        // Scrolling up before detaching means the reattached container starts at the top.
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.removeAllViews();
        relativeLayout.removeAllViews();
        relativeLayout.addView(announcementTab);
        relativeLayout.addView(contactTab);
        relativeLayout.addView(addButton);
        // Unread icons are added after the tabs so they draw over them, and only while the main
        // page flags are "y".
        if(Bee_MainPage.ann_unread.equals("y")){
            relativeLayout.addView(announcementUnreadIcon);
        }
        if(Bee_MainPage.cont_unread.equals("y")){
            relativeLayout.addView(contactUnreadIcon);
        }
    }

    //scrolling status flag
    static String loadingFlag = "0";

    /**
     * scrollContainer goes into the scroll view before the scroll view joins the layout. The four
     * views are added only while they have no parent: a first page that follows another (a
     * reload while a page was loading) finds them attached.
     */
    static void addMainViews(){
        if (scrollView.getParent() != null) return;
        scrollView.addView(scrollContainer);
        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);
    }

    /**
     * Entry point called with the hosting activity; it resets the static paging state, which
     * otherwise carries over from a previous visit, requests the first announcement page and
     * builds all views.
     */
    public static void selection_interface(final Activity myActivity){
        System.gc();
        // Window features must be requested before setContentView, which happens near the end of
        // this method.
        myActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, myActivity);
        BFc_AppVersion.getVersion(myActivity);
        BFc_Sizes.activity = myActivity;
        sizes = new BFc_Sizes();

        // Static counters survive between visits, so they are reset here before the first request.
        rowIndex = 0;
        pageNumber = 0;
        lastAction = "send";
        loadingFlag = "0";
        currentTab = "announcement";

        BFc_Margins.activity = myActivity;
        final BFc_Margins margins = new BFc_Margins();

        activity =myActivity;
        // Login details come from the session; entries 3 and 5 are passed unchanged to every list
        // request below.
        final String[] loginArray = new SessionController(myActivity).getLogin();

        // The first page is requested with action "normal", which appends rather than clears;
        // pageNumber is 0 here, so the result also attaches the main views.
        BFc_Announcement.get_announcement(loginArray[3], pageNumber, "normal", loginArray[5], activity);

        relativeLayout = new RelativeLayout(myActivity);
        RelativeLayout.LayoutParams rlpMainContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        dividerDrawable = new GradientDrawable();
        dividerDrawable.setCornerRadius(0);
        dividerDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        ImageView logo = new ImageView(myActivity);
        logo.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams rlLogo = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        rlLogo.topMargin = margins.logo_spacing;
        rlLogo.leftMargin = margins.logo_margin_left;
        logo.setLayoutParams(rlLogo);

        String show_version="v"+GlobalVars.cur_version;

        TextView textView = new TextView(activity);
        textView.setTextSize(sizes.font_size);
        textView.setGravity(Gravity.RIGHT);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(sizes.fixed_screen_width - sizes.fixed_screen_width / 30,
                sizes.fixed_screen_height / 10);
        rl.topMargin = (sizes.fixed_screen_height - sizes.fixed_screen_height / 10);
        textView.setText(show_version);
        textView.setLayoutParams(rl);

        // Square back button, one fifteenth of the width, inset by one thirtieth; its id anchors
        // the BELOW rules of the tabs, icons and add button.
        backButton = new ImageView(myActivity);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width / 15,
                sizes.fixed_screen_width / 15);
        backButton.setBackgroundResource(R.drawable.back);
        backButtonParams.topMargin = sizes.fixed_screen_width / 30;
        backButtonParams.leftMargin = sizes.fixed_screen_width / 30;
        backButton.setLayoutParams(backButtonParams);
        backButton.setId(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes the activity.
                activity.finish();
            }
        });

        // The width inside the two side insets is split into two tab sections, for example (1080 -
        // 72) / 2 = 504 px each on a 1080 px screen.
        int tabButtonSectionWidth = (sizes.fixed_screen_width-sizes.fixed_screen_width/30*2)/2;

        // The second section is shared by the contact tab (80%, 403 px in the example) and the add
        // button (20%, 100 px).
        int tabButtonWidth = tabButtonSectionWidth * 80 / 100;
        int iconButtonWidth = tabButtonSectionWidth * 20 / 100;
        // Unread icons are a quarter of the tab height, for example 1920 / 20 = 96 px tab height
        // gives 24 px icons, centred vertically by iconTopSpacing (96 - 24) / 2 = 36.
        int iconSize = margins.screen_height / 20 * 25 / 100;
        int tabIconMargin = tabButtonWidth * 10 / 100;
        int iconTopSpacing = (margins.screen_height / 20 - iconSize) / 2;

        announcementUnreadIcon = new ImageView(myActivity);
        RelativeLayout.LayoutParams announcementUnreadIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        announcementUnreadIconParams.addRule(RelativeLayout.BELOW, backButton.getId());
        announcementUnreadIconParams.topMargin = iconTopSpacing + sizes.fixed_screen_width / 30 * 2;
        // Places the icon near the right end of the announcement tab, for example 36 + (504 - 24)
        // - 40 = 476 px.
        announcementUnreadIconParams.leftMargin = sizes.fixed_screen_width / 30 + (tabButtonSectionWidth-iconSize) - tabIconMargin;
        announcementUnreadIcon.setBackgroundResource(R.drawable.unread_icon);
        announcementUnreadIcon.setLayoutParams(announcementUnreadIconParams);

        announcementTab = new TextView(activity);
        RelativeLayout.LayoutParams announcementTabParams = new RelativeLayout.LayoutParams(tabButtonSectionWidth,
                margins.screen_height / 20);
        announcementTabParams.addRule(RelativeLayout.BELOW, backButton.getId());
        announcementTabParams.topMargin = sizes.fixed_screen_width / 30 * 2;
        announcementTabParams.leftMargin = sizes.fixed_screen_width / 30;
        announcementTab.setText(R.string.annoucement);
        announcementTab.setTextColor(Color.parseColor("#E74C3C"));
        announcementTab.setTextSize(sizes.font_size_medium);
        announcementTab.setGravity(Gravity.CENTER);
        announcementTab.setId(R.id.btnAnnouncement);
        announcementTab.setBackgroundResource(R.drawable.corner_left);
        announcementTab.setLayoutParams(announcementTabParams);
        // Acts only when switching tabs: refresh_view resets pageNumber to 0 and detaches the
        // views, then a "refresh" request makes the display method clear the container and reset
        // rowIndex.
        announcementTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentTab.equals("announcement")){
                    refresh_view();
                    currentTab = "announcement";
                    announcementTab.setTextColor(Color.parseColor("#E74C3C"));
                    contactTab.setTextColor(Color.parseColor("#21618C"));
                    BFc_Announcement.get_announcement(loginArray[3], pageNumber, "refresh", loginArray[5],activity);
                }
            }
        });

        contactUnreadIcon = new ImageView(myActivity);
        RelativeLayout.LayoutParams contactUnreadIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        contactUnreadIconParams.addRule(RelativeLayout.BELOW, backButton.getId());
        contactUnreadIconParams.topMargin = iconTopSpacing + sizes.fixed_screen_width / 30 * 2;
        // Same offset shifted by one contact-tab width, for example 476 + 403 = 879 px, near the
        // right end of the contact tab.
        contactUnreadIconParams.leftMargin = sizes.fixed_screen_width / 30 + (tabButtonSectionWidth-iconSize) + tabButtonWidth - tabIconMargin;
        contactUnreadIcon.setBackgroundResource(R.drawable.unread_icon);
        contactUnreadIcon.setLayoutParams(contactUnreadIconParams);

        contactTab = new TextView(activity);
        RelativeLayout.LayoutParams rlpContact = new RelativeLayout.LayoutParams(tabButtonWidth,
                margins.screen_height / 20);
        rlpContact.addRule(RelativeLayout.BELOW, backButton.getId());
        rlpContact.topMargin = sizes.fixed_screen_width / 30 * 2;
        // Contact tab starts right after the first section, for example 36 + 504 = 540 px, and the
        // add button follows it at 540 + 403 = 943 px.
        rlpContact.leftMargin = sizes.fixed_screen_width / 30 + tabButtonSectionWidth;
        contactTab.setText(R.string.contactus);
        contactTab.setTextColor(Color.parseColor("#21618C"));
        contactTab.setTextSize(sizes.font_size_medium);
        contactTab.setGravity(Gravity.CENTER);
        contactTab.setId(R.id.btnContact);
        contactTab.setBackgroundResource(R.drawable.no_corner);
        contactTab.setLayoutParams(rlpContact);
        contactTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentTab.equals("contact")){
                    refresh_view();
                    currentTab="contact";
                    announcementTab.setTextColor(Color.parseColor("#21618C"));
                    contactTab.setTextColor(Color.parseColor("#E74C3C"));
                    BFc_ContactList.get_list(loginArray[3], "refresh", loginArray[5], activity);
                }
            }
        });

        addButton = new TextView(activity);
        RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(iconButtonWidth, margins.screen_height / 20);
        addButton.setText("+");
        addButton.setTextColor(Color.parseColor("#21618C"));
        addButton.setTextSize(sizes.font_size_medium_big3);
        addButtonParams.addRule(RelativeLayout.BELOW, backButton.getId());
        addButtonParams.topMargin = sizes.fixed_screen_width / 30 * 2;
        addButtonParams.leftMargin = tabButtonSectionWidth + tabButtonWidth + sizes.fixed_screen_width / 30;
        addButton.setGravity(Gravity.CENTER);
        addButton.setAlpha(0.5f);
        addButton.setBackgroundResource(R.drawable.corner_right);
        addButton.setLayoutParams(addButtonParams);
        // Only on the contact tab does the add button open the history screen, with msg_id and
        // subject_id set to "0".
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentTab.equals("contact")) {
                    Bee_ContactHistory.msg_id = "0";
                    Bee_ContactHistory.subject_id = "0";
                    Intent i = new Intent(activity, Bp24_ContactHistory.class);
                    activity.startActivity(i);
                    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });


        reloadButton = new ImageView(myActivity);
        RelativeLayout.LayoutParams reloadButtonParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width
                / 15,
                sizes.fixed_screen_width / 15);
        reloadButton.setBackgroundResource(R.drawable.reload);
        reloadButtonParams.topMargin = sizes.fixed_screen_width / 30;
        // Mirrors the back button on the right, for example 1080 - (72 + 36) = 972 px, leaving a
        // 36 px inset on the right edge.
        reloadButtonParams.leftMargin = sizes.fixed_screen_width - (sizes.fixed_screen_width / 15 + sizes.fixed_screen_width / 30);
        reloadButton.setLayoutParams(reloadButtonParams);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload keeps the current tab: views are detached first, then that tab's list is
                // requested with "refresh".
                refresh_view();
                if(currentTab.equals("announcement")){
                    BFc_Announcement.get_announcement(loginArray[3], pageNumber, "refresh", loginArray[5], activity);
                }else if(currentTab.equals("contact")){
                    BFc_ContactList.get_list(loginArray[3], "refresh", loginArray[5], activity);
                }
            }
        });


        scrollView = new ScrollViewExt(activity);
        RelativeLayout.LayoutParams rlpScrollView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlpScrollView.topMargin = sizes.fixed_screen_width / 30;
        // The scroll view sits below the tab row, and through it below the back button.
        rlpScrollView.addRule(RelativeLayout.BELOW, announcementTab.getId());
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // Distance from the visible bottom to the bottom of the scroll view's last child,
                // which is scrollContainer; for example a child bottom of 3000 with height 1500
                // and scrollY 1500 gives 0, meaning the end is reached.
                int scrollDiff = (scrollView.getChildAt(scrollView.getChildCount()-1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                // load the next page once the bottom is reached
                if(scrollDiff==0 && loadingFlag.equals("0")){
                    // The flag is set before the request so further scroll events at the bottom do
                    // not ask again; the display methods clear it when a page arrives.
                    loadingFlag="1";
                    pageNumber++;
                    // Only the announcement tab asks for further pages on scroll; the contact
                    // branch does nothing.
                    if(currentTab.equals("announcement")) {
                        BFc_Announcement.get_announcement(loginArray[3], pageNumber, "normal", loginArray[5], activity);
                    }else if(currentTab.equals("contact")){

                    }

                }
            }
        });
        scrollView.setLayoutParams(rlpScrollView);

        // Holds every row; rows are placed purely by top margins computed from rowIndex, so its
        // height grows with the rows added.
        scrollContainer = new RelativeLayout(myActivity);
        scrollContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollContainer.setLayoutParams(scrollContainerParams);

        dividerDrawable = new GradientDrawable();
        dividerDrawable.setCornerRadius(0);
        dividerDrawable.setStroke(1, 0x66FFFFFF);

        // Header views are added to the root after it becomes the content view; the scroll view,
        // back and reload buttons wait for addMainViews.
        myActivity.setContentView(relativeLayout, rlpMainContainer);

        relativeLayout.addView(announcementTab);
        relativeLayout.addView(contactTab);
        relativeLayout.addView(addButton);
        if(Bee_MainPage.ann_unread.equals("y")){
            relativeLayout.addView(announcementUnreadIcon);
        }
        if(Bee_MainPage.cont_unread.equals("y")){
            relativeLayout.addView(contactUnreadIcon);
        }




    }


}
