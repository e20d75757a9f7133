/*
 * Builds and fills a chat-style contact history screen entirely in code, keeping its views and
 * counters in static fields that its entry points share. The caller sets msg_id and subject_id
 * ("0" means none), and selection_interface must run first. It resets the counters, asks
 * BFc_ContactHistory for records when both ids are set, and lays out the header, the subject label
 * or spinner, the message scroll area and the input row, using pixel sizes from BFc_Sizes.
 * display_records then adds each batch of records as stacked rows inside recordsLayout.
 * refresh_element swaps the subject spinner for the fixed subject text.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_ContactHistory;
import app.com.unihash.v2_function.BFc_ContactSend;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Bee_ContactHistory
{

    /**
     * Each id uses "0" for none and must be non-null before selection_interface runs, because it
     * calls equals on both; total_count is passed to get_contact and is reset to "0" on every
     * screen build.
     */
    public static String msg_id, subject_id, total_count;

    public static RelativeLayout relativeLayout;

    static Button sendButton;

    static EditText contentInput;

    static TextView bottomBar;

    static String sendMode = "send";

    static GradientDrawable lineDrawable;

    static RelativeLayout.LayoutParams recordsLayoutParams;

    /**
     * recordCount is the index of the next row slot, so each record's top margin is a multiple of
     * the row height; it grows across "normal" batches and returns to 0 on "refresh".
     */
    static int recordCount, emptyCount;

    static ScrollViewExt scrollView;
    static RelativeLayout recordsLayout;
    /**
     * A string flag: "1" once the user has scrolled to the very bottom of the records, "0" again
     * after each display_records call.
     */
    static String scrollAtBottom = "0";

    static AlertDialog dialog;

    static Spinner subjectSpinner;

    static TextView subjectLabel, subjectText;

    static View separator, separator2;


    static ImageView backButton,sendImage,reloadButton;

    /**
     * The three constructors mirror ScrollView's, so the class also works when inflated from XML,
     * which uses the (Context, AttributeSet) form.
     */
    public static class ScrollViewExt extends ScrollView
    {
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
        /**
         * Runs the normal scroll handling first, then forwards the new and old offsets to the
         * single registered listener; with no listener set it does nothing extra.
         */
        @Override protected void onScrollChanged(int x, int y, int oldx, int oldy)
        {
            super.onScrollChanged(x, y, oldx, oldy);
            if(scrollViewListener != null)
            {
                scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            }
        }
        public void setScrollViewListener(ScrollViewListener scrollViewListener)
        {
            this.scrollViewListener = scrollViewListener;
        }
    }

    public interface ScrollViewListener
    {
        void onScrollChanged(Bee_ContactHistory.ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
    }

    public static BFc_Sizes sizes;

    static Activity activity;


    /**
     * Each view may have only one parent, so this works only while these views are detached;
     * Android throws IllegalStateException when adding a child that already has a parent.
     */
    static void addBaseViews(){

        scrollView.addView(recordsLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);

    }

    /**
     * Every record dictionary needs "content", "date" and "user_type" keys, since user_type.equals
     * is called directly. "refresh" clears the list and restarts row numbering; "normal" appends
     * below the existing rows.
     */
    public static void display_records( ArrayList<HashMap<String,String>> record_array, final String record_array_src) {

        scrollAtBottom = "0";
        contentInput.setText("");

        if (record_array_src.equals("refresh")){
            recordsLayout.removeAllViews();
            recordCount = 0;
            emptyCount = 0;
        }

        // Example: with a screen width of 1080, the side margin is 1080/30 = 36 pixels.
        int textMarginSide = sizes.fixed_screen_width /30;
        int dateMarginBottom = sizes.fixed_screen_width /9;

        for (int i = 0; i < record_array.size();i++){

            String content = record_array.get(i).get("content");
            String date = record_array.get(i).get("date");
            String user_type = record_array.get(i).get("user_type");

            TextView textContent = new TextView(activity);
            textContent.setTextColor(Color.WHITE);
            textContent.setTextSize(sizes.font_size_medium_big2);
            RelativeLayout.LayoutParams layoutParamsContent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes.content_box_v4);
            // Each record owns a slot content_box_v4 tall at content_box_v4 * recordCount. With a
            // row height of 200 and recordCount 2, the content text starts at 36 + 400 = 436.
            layoutParamsContent.topMargin = textMarginSide + sizes.content_box_v4 * recordCount;

            // "a" rows hug the left edge and "u" rows the right; any other user_type keeps the
            // default gravity and no side margin.
            if (user_type.equals("a")){
                textContent.setGravity(Gravity.LEFT);
                layoutParamsContent.leftMargin = textMarginSide;
            } else if (user_type.equals("u")){
                textContent.setGravity(Gravity.RIGHT);
                layoutParamsContent.rightMargin = textMarginSide;
            }

            textContent.setLayoutParams(layoutParamsContent);
            textContent.setText(content);
            recordsLayout.addView(textContent);

            TextView textDate = new TextView(activity);
            textDate.setTextColor(Color.LTGRAY);
            textDate.setTextSize(sizes.font_size_medium_ex_small);
            RelativeLayout.LayoutParams layoutParamsDate = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes.content_box_v4);
            // Places the date near the bottom of the same slot, using integer division: 200/10*7 =
            // 140, so in the example slot it starts at 140 + 400 = 540.
            layoutParamsDate.topMargin = sizes.content_box_v4/10*7 + sizes.content_box_v4*recordCount;

            if (user_type.equals("a")){
                textDate.setGravity(Gravity.LEFT);
                layoutParamsDate.leftMargin = textMarginSide;
            } else if (user_type.equals("u")){
                textDate.setGravity(Gravity.RIGHT);
                layoutParamsDate.rightMargin = textMarginSide;
            }

            textDate.setText(date);
            textDate.setLayoutParams(layoutParamsDate);
            recordsLayout.addView(textDate);

            // An empty view as tall as the slot, placed at the slot's top, whose background
            // outline draws the row border. Its id is the index within this batch, so ids restart
            // at 0 on every call.
            TextView txt_div = new TextView(activity);
            txt_div.setId(i);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes.content_box_v4);
            layoutParams.topMargin = sizes.content_box_v4*recordCount;
            txt_div.setLayoutParams(layoutParams);

            // Inside a "refresh" batch the first row gets no outline, while in "normal" batches
            // every row, including the first, gets one.
            if (i > 0 || record_array_src.equals("normal")){
                txt_div.setBackgroundDrawable(lineDrawable);
            }

            recordsLayout.addView(txt_div);

            recordCount++;
        }

        // An empty batch adds the "no conversation" text in the next free slot, so a fetch with no
        // results still shows something.
        if ((record_array.size() == 0)&&(emptyCount == 0)){
            TextView tvWait = new TextView(activity);
            tvWait.setTextColor(Color.WHITE);
            tvWait.setTextSize(sizes.font_size_medium_small);
            RelativeLayout.LayoutParams layoutParamsWait = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes.content_box_v4);
            layoutParamsWait.topMargin = sizes.content_box_v4*recordCount;
            tvWait.setText(R.string.noConversation);
            tvWait.setGravity(Gravity.CENTER);
            tvWait.setLayoutParams(layoutParamsWait);
            recordsLayout.addView(tvWait);
        }

        // Posting defers the scroll until after the new rows are laid out; scrolling right away
        // would use the old content height and stop short of the last row.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Shows the subject that matches subject_id; the last match wins, and no match leaves the text
     * empty. Call it only while the spinner, not subjectText, is attached, because re-adding an
     * attached view throws.
     */
    public static void refresh_element(){
        String title = "";

        if (subject_id.equals("0")){
            title = "";
        }else{
            for (int i=0;i<Bee_MainPage.subject_array.size();i++){
                if (Bee_MainPage.subject_array.get(i).get("subject_id").equals(subject_id)){
                    title = Bee_MainPage.subject_array.get(i).get("subject_name");
                }
            }
        }
        subjectText.setText(title);
        relativeLayout.removeView(subjectSpinner);
        relativeLayout.addView(subjectText);
    }

    public static void selection_interface(final Activity _activity)
    {
        System.gc();
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Window features must be requested before setContentView, which is why this runs first
        // and the content is set at the very end.
        _activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(currentapiVersion, _activity);
        BFc_AppVersion.getVersion(_activity);

        // Both helpers receive the activity through a static field, which is assigned before each
        // constructor call.
        BFc_Sizes.activity = _activity;
        sizes = new BFc_Sizes();

        // Static fields outlive a single screen, so the counters and flags from a previous visit
        // are cleared here before anything is built.
        recordCount = 0;
        emptyCount = 0;
        sendMode = "send";
        scrollAtBottom = "0";

        total_count = "0";

        BFc_Margins.activity = _activity;
        BFc_Margins margins = new BFc_Margins();

        activity = _activity;
        _activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        SessionController session = new SessionController(activity);
        final String[] user_data = session.getLogin();

        // History is requested only for an existing conversation, where both ids are set; the
        // session array's entries 3 and 5 are passed through unchanged.
        if (!msg_id.equals("0") && !subject_id.equals("0")){
            BFc_ContactHistory.get_contact(user_data[3],msg_id,total_count,"normal",user_data[5],activity);
        }

        relativeLayout = new RelativeLayout(_activity);
        RelativeLayout.LayoutParams layoutParamsrelative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParamsrelative);

        lineDrawable = new GradientDrawable();
        lineDrawable.setCornerRadius(0);
        // A 1-pixel grey outline with square corners; it is replaced further down by a translucent
        // white one, and display_records uses whichever is current.
        lineDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        ImageView logoImage = new ImageView(_activity);
        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams layoutParamslogo = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        layoutParamslogo.topMargin = margins.logo_spacing;
        layoutParamslogo.leftMargin = margins.logo_margin_left;
        logoImage.setLayoutParams(layoutParamslogo);

        String versionName = "v"+GlobalVars.cur_version;
        TextView tvVersion = new TextView(activity);
        tvVersion.setTextSize(sizes.font_size);
        tvVersion.setGravity(Gravity.RIGHT);
        tvVersion.setTextColor(activity.getResources().getColor(R.color.white));
        // Width leaves a right margin of 1/30 of the screen; with a 1080 by 1920 screen this is a
        // 1044 by 192 box starting 192 pixels above the bottom.
        RelativeLayout.LayoutParams layoutParamsVersion = new RelativeLayout.LayoutParams((sizes.fixed_screen_width-(sizes.fixed_screen_width/30)),sizes.fixed_screen_height/10);
        layoutParamsVersion.topMargin = sizes.fixed_screen_height - sizes.fixed_screen_height/10;
        tvVersion.setText(versionName);
        tvVersion.setLayoutParams(layoutParamsVersion);

        int marginTop = sizes.fixed_screen_width/15;
        int marginBottom = sizes.fixed_screen_width/9;

        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams layoutParamsBack = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/15, sizes.fixed_screen_width/15);
        // The back and reload icons are squares 1/15 of the width, inset 1/30 from the top, at the
        // top-left and top-right corners respectively.
        layoutParamsBack.topMargin = sizes.fixed_screen_width/30;
        layoutParamsBack.leftMargin = sizes.fixed_screen_width/30;
        backButton.setLayoutParams(layoutParamsBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        subjectLabel = new TextView(activity);
        subjectLabel.setTextColor(Color.LTGRAY);
        subjectLabel.setTextSize(sizes.font_size);
        RelativeLayout.LayoutParams layoutParamsSubject = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Header offset = marginTop + two insets + icon size; for width 1080 this is 72 + (72 +
        // 72) = 216, placing the label just under the icon row plus a gap.
        layoutParamsSubject.topMargin = marginTop+(sizes.fixed_screen_width/30*2 + sizes.fixed_screen_width/15);
        layoutParamsSubject.leftMargin = marginTop;
        subjectLabel.setText(activity.getString(R.string.subject));
        subjectLabel.setId(R.id.tvSubject);
        subjectLabel.setLayoutParams(layoutParamsSubject);

        String title = "";

        if (subject_id.equals("0")){
            title = "";
        }else{
            for (int i=0;i<Bee_MainPage.subject_array.size();i++){
                if (Bee_MainPage.subject_array.get(i).get("subject_id").equals(subject_id)){
                    title = Bee_MainPage.subject_array.get(i).get("subject_name");
                }
            }
        }

        subjectText = new TextView(activity);
        subjectText.setTextColor(Color.WHITE);
        subjectText.setTextSize(sizes.font_size_medium_big3);
        RelativeLayout.LayoutParams layoutParamsSubject2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsSubject2.topMargin = sizes.fixed_screen_width/30*2 + sizes.fixed_screen_width/15+marginTop;
        // The subject value starts 30% across the screen (324 pixels at width 1080), to the right
        // of the label.
        layoutParamsSubject2.leftMargin = sizes.fixed_screen_width*30/100;
        subjectText.setText(title);
        subjectText.setId(R.id.tvSubject2);
        subjectText.setLayoutParams(layoutParamsSubject2);

        List<String> list = new ArrayList<String>();
        // The spinner lists the names in the same order as Bee_MainPage.subject_array; the send
        // handler maps the chosen name back to its id.
        for (int i=0;i<Bee_MainPage.subject_array.size();i++){
            list.add(Bee_MainPage.subject_array.get(i).get("subject_name"));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.test, list);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.test);

        int w = sizes.fixed_screen_width*50/100;

        subjectSpinner = new Spinner(activity);
        RelativeLayout.LayoutParams layoutParamsSpinner = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same top offset as the label, raised by 10 pixels (206 at width 1080).
        layoutParamsSpinner.topMargin = marginTop+(sizes.fixed_screen_width/30*2 + sizes.fixed_screen_width/15) - 10;
        layoutParamsSpinner.leftMargin = sizes.fixed_screen_width*30/100;
        subjectSpinner.setGravity(Gravity.RIGHT);
        subjectSpinner.setId(R.id.spSubject);
        subjectSpinner.setBackground(activity.getDrawable(R.drawable.background_spinner));
        subjectSpinner.setAdapter(adapter);
        subjectSpinner.setLayoutParams(layoutParamsSpinner);

        separator = new View(activity);
        separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        separator.setBackgroundColor(Color.parseColor("#000000"));
        // The second call overrides the first, leaving white at alpha 0x66, about 40% opacity.
        separator.setBackgroundColor(0x66FFFFFF);
        separator.setId(R.id.seperator);
        RelativeLayout.LayoutParams layoutParamsSeparator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        // Hanging the line below the label, whose height wraps its text, keeps the line clear of
        // the label at any font size; marginTop adds the gap.
        layoutParamsSeparator.addRule(RelativeLayout.BELOW,subjectLabel.getId());
        layoutParamsSeparator.topMargin = marginTop;
        separator.setId(R.id.seperator);
        separator.setLayoutParams(layoutParamsSeparator);

        // The label is measured ahead of layout so its height can go into scrollHeight; the width
        // limit at 1080 is 36*29 - 120 = 924 pixels.
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(sizes.fixed_screen_width/30*29-sizes.fixed_screen_width / 9, View.MeasureSpec.AT_MOST);
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        subjectLabel.measure(measureSpecWidth, measureSpecHeight);
        int labelHeight = subjectLabel.getMeasuredHeight();

        // height of the bottom input row
        int inputHeight = marginTop*2;

        // Fills the space between the separator and the input row. At 1080 by 1920, with a
        // 50-pixel label: 1920 - 50 - 216 - 72 - 144*120/100 (172) = 1410 pixels.
        int scrollHeight = sizes.fixed_screen_height - labelHeight - (marginTop+(sizes.fixed_screen_width/30*2 + sizes.fixed_screen_width/15)) - marginTop - inputHeight*120/100;

        reloadButton = new ImageView(activity);
        reloadButton.setBackgroundResource(R.drawable.reload);
        RelativeLayout.LayoutParams layoutParamsReload = new RelativeLayout.LayoutParams(sizes.fixed_screen_width/15, sizes.fixed_screen_width/15);
        layoutParamsReload.topMargin = sizes.fixed_screen_width/30;
        // 1080 - (72 + 36) = 972, so the 72-pixel icon ends 36 pixels from the right edge,
        // mirroring the back button.
        layoutParamsReload.leftMargin = sizes.fixed_screen_width - (sizes.fixed_screen_width/15 + sizes.fixed_screen_width/30);
        reloadButton.setLayoutParams(layoutParamsReload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!msg_id.equals("0") && !subject_id.equals("0")){
                    // Reload asks again for the same conversation in "refresh" mode, which makes
                    // display_records clear and redraw the whole list.
                    BFc_ContactHistory.get_contact(user_data[3],msg_id,total_count,"refresh",user_data[5],activity);
                }
            }
        });

        scrollView = new ScrollViewExt(activity);
        RelativeLayout.LayoutParams layoutParamsscroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,scrollHeight);
        layoutParamsscroll.addRule(RelativeLayout.BELOW, separator.getId());
        scrollView.setId(R.id.scrollView);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

                // recordsLayout is the scroll view's only child, so the gap is the distance
                // between its bottom and the visible bottom edge; zero means fully scrolled down.
                int diff = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()-(scrollView.getHeight()+scrollView.getScrollY()));

                // Only the first arrival at the bottom changes the flag; display_records sets it
                // back to "0".
                if (diff == 0 && scrollAtBottom.equals("0")) {
                    scrollAtBottom = "1";
                }

            }
        });

        scrollView.setLayoutParams(layoutParamsscroll);

        ScrollView mainScrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams layoutParamsScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainScrollView.setLayoutParams(layoutParamsScroll);
        // The outer scroll view carries the screen background and lets the fixed-pixel content
        // scroll if it is taller than the window.
        mainScrollView.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        separator2= new View(activity);
        separator2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        separator2.setBackgroundColor(Color.parseColor("#000000"));
        separator2.setBackgroundColor(0x66FFFFFF);
        separator2.setId(R.id.seperator2);
        RelativeLayout.LayoutParams layoutParamsSeparator2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        // Both are pinned to the last inputHeight pixels of the fixed screen height, by top margin
        // rather than by a layout rule.
        layoutParamsSeparator2.topMargin = sizes.fixed_screen_height - inputHeight;
        separator2.setLayoutParams(layoutParamsSeparator2);

        bottomBar = new TextView(activity);
        RelativeLayout.LayoutParams layoutParamsbottomBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,inputHeight);
        layoutParamsbottomBar.topMargin = sizes.fixed_screen_height - inputHeight;
        bottomBar.setBackgroundColor(Color.WHITE);
        bottomBar.setLayoutParams(layoutParamsbottomBar);

        contentInput = new EditText(activity);
        contentInput.setTextSize(sizes.font_size_medium_ex_small2);
        // The edit box takes 80% of the width (864 at 1080) and 90% of the input row height,
        // starting 2% in.
        RelativeLayout.LayoutParams layoutParamsEditText = new RelativeLayout.LayoutParams(sizes.fixed_screen_width*80/100,inputHeight*90/100);
        // The input row and the send icon hang below the scroll area, so their height on screen
        // follows scrollHeight.
        layoutParamsEditText.addRule(RelativeLayout.BELOW, R.id.scrollView);
        layoutParamsEditText.leftMargin = sizes.fixed_screen_width*2/100;
        contentInput.setId(R.id.etContent);
        contentInput.setBackgroundDrawable(activity.getDrawable(R.drawable.special_edittext));
        contentInput.setPadding(30,10,30,10);
        contentInput.setLayoutParams(layoutParamsEditText);

        sendImage = new ImageView(activity);
        sendImage.setBackgroundResource(R.drawable.send_btn);
        RelativeLayout.LayoutParams layoutParamsSend = new RelativeLayout.LayoutParams(inputHeight*80/100, inputHeight*80/100);
        layoutParamsSend.addRule(RelativeLayout.BELOW, R.id.scrollView);
        // Starts at three times the 2% inset plus the edit box width: 21*3 + 864 = 927 at width
        // 1080, with a 115-pixel square icon taken from 80% of inputHeight 144.
        layoutParamsSend.leftMargin = sizes.fixed_screen_width*2/100*3+sizes.fixed_screen_width*80/100;
        sendImage.setLayoutParams(layoutParamsSend);
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                String subject = "0";

                // A set subject_id (an existing conversation, or a new one whose subject is
                // already chosen and shown on the label) is sent as it is. Otherwise the subject
                // comes from the spinner's selected name and stays "0" if no name matches. Empty
                // input sends nothing; input that is only whitespace is sent.
                if (!subject_id.equals("0")){

                    if (content.equals("")){

                    } else {
                        // An existing or preset subject is sent together with the current msg_id
                        // and the same session entries used for fetching.
                        BFc_ContactSend.send_contact(user_data[3], msg_id, subject_id, content, user_data[5], activity);

                    }
                }else {

                    for (int i = 0;i < Bee_MainPage.subject_array.size();i++){
                        // Matches by display name, so if two subjects share a name, the last one
                        // in subject_array wins.
                        if (Bee_MainPage.subject_array.get(i).get("subject_name").equals(subjectSpinner.getSelectedItem().toString())){
                            subject = Bee_MainPage.subject_array.get(i).get("subject_id");

                        }
                    }

                    if (content.equals("")){

                    } else {
                        BFc_ContactSend.send_contact(user_data[3], msg_id, subject, content, user_data[5], activity);

                    }

                }
            }
        });


        // The read-only subject text appears whenever either id is set; the spinner appears only
        // for a brand-new conversation, where both are "0".
        if (!msg_id.equals("0") || !subject_id.equals("0")){
            relativeLayout.addView(subjectText);
        }else {
            relativeLayout.addView(subjectSpinner);
        }

        recordsLayout = new RelativeLayout(activity);

        // Matches the parent's size; the row views place themselves by top margin inside this
        // layout.
        recordsLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recordsLayout.setLayoutParams(recordsLayoutParams);

        lineDrawable = new GradientDrawable();
        lineDrawable.setCornerRadius(0);
        lineDrawable.setStroke(1, 0x66FFFFFF);

        // With no conversation, no fetch was made, so the placeholder is added directly at the top
        // slot, since recordCount is 0 here.
        if (msg_id.equals("0") && subject_id.equals("0")) {
            TextView tvWait = new TextView(activity);
            tvWait.setTextColor(Color.WHITE);
            tvWait.setTextSize(sizes.font_size_medium_small);
            RelativeLayout.LayoutParams layoutParamsWait = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizes.content_box_v2);
            layoutParamsWait.topMargin = sizes.content_box_v2 * recordCount;
            tvWait.setText(R.string.noConversation);
            tvWait.setGravity(Gravity.CENTER);
            tvWait.setLayoutParams(layoutParamsWait);
            recordsLayout.addView(tvWait);
        }

        scrollView.addView(recordsLayout);

        // RelativeLayout resolves the BELOW rules by id whatever the add order, but children added
        // later draw above earlier ones.
        relativeLayout.addView(subjectLabel);
        relativeLayout.addView(separator);
        relativeLayout.addView(sendImage);

        relativeLayout.addView(backButton);
        relativeLayout.addView(reloadButton);
        relativeLayout.addView(scrollView);
        relativeLayout.addView(contentInput);

        mainScrollView.addView(relativeLayout);
        // Replaces the activity's whole content with the outer scroll view; requestWindowFeature
        // above has to come before this call.
        _activity.setContentView(mainScrollView);

    }
}
