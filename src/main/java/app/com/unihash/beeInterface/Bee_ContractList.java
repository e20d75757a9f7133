/*
 * Builds a contract list screen entirely in code, with its views and sizes held in static fields
 * shared by two steps. selection_interface must run first: it binds the activity and computes
 * sizes. It also resets rowIndex, asks BFc_ContractList for the logged-in user's contracts, and
 * creates the root, back button, scroll view and list container before setting the root as the
 * content view. display_records then places one absolutely positioned row per record inside
 * listLayout, and only at its end nests the list in the scroll view and adds the back button and
 * scroll view to the root. Tapping a row stores its URL in Bee_WebView.browseURL and opens
 * Bp19_WebView.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp19_WebView;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_ContractList;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Bee_ContractList {
    static RelativeLayout listLayout;
    static RelativeLayout.LayoutParams listParams;
    /**
     * Row slot for the next record; each row's views are offset by recordHeight times this value.
     * selection_interface resets it to 0 and display_records advances it once per record.
     */
    static int rowIndex;
    static ScrollView scrollView;
    /**
     * One drawable instance, set as the border of every row after the first.
     */
    static GradientDrawable separatorDrawable;
    static String cachedText;
    static Activity activity;
    static ImageView backButton;
    public static BFc_Sizes s;
    public static RelativeLayout relativeLayout;

    /**
     * Needs selection_interface to have run, since it uses activity, s, listLayout, scrollView,
     * backButton and relativeLayout. Each record must hold non-null contract_name,
     * contract_description, contract_icon and url values, because equals and contains are called
     * on them.
     */
    public static void display_records(ArrayList<HashMap<String, String>> records) {
        RelativeLayout layout = listLayout;
        SessionController session = new SessionController(activity);
        String language = session.getchooselanguage();
        String currency = session.getPreferCurrency();
        String langCode = "en";
        String currencyType;
        String langParam;
        // Only the stored value china switches the page language to zh; any other value keeps en.
        if (language.equals("china")) {
            langCode = "zh";
        }
        int marginLeft = s.fixed_screen_width / 15;
        // Row height is 120% of content_box_v2 and the icon is half the row. With content_box_v2 =
        // 100, recordHeight is 120 and iconSize is 60.
        int recordHeight = 120 * s.content_box_v2 / 100;
        int iconSize = 50 * recordHeight / 100;
        int length = records.size();
        int i = 0;
        while (i < length) {
            String name = records.get(i).get("contract_name");
            String desc = records.get(i).get("contract_description");
            String icon = records.get(i).get("contract_icon");
            String url = records.get(i).get("url");

            // The language parameter opens a query with ? or extends an existing one with &. For
            // example, a zh url without ? gets ?lang=zh_CN.
            if (langCode.equals("zh")) {
                if (url.contains("?")) {
                    langParam = "&lang=zh_CN";
                } else {
                    langParam = "?lang=zh_CN";
                }
            } else if (url.contains("?")) {
                langParam = "&lang=en_US";
            } else {
                langParam = "?lang=en_US";
            }
            // Only urls containing one of these three substrings also get &currency= followed by
            // the session's preferred currency after the language parameter.
            if (url.contains("UhJqRq9SeVJLbALWV1bMMSqXbWGPp9gZ8m") || url.contains("UULoUwj18qnzfUdyUMqBVjxFUyzE9CJwfP") || url.contains("UirrMkvyD19naRqkq9MsocqDDwBUhKVG9u")) {
                currencyType = langParam + "&currency=" + currency;
            } else {
                currencyType = langParam;
            }
            ImageView iconView = new ImageView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
            // The icon is centered vertically in its row slot. With recordHeight 120 and iconSize
            // 60, row 0 puts it at 30 and row 1 at 150.
            params.topMargin = (recordHeight - iconSize) / 2
                    + recordHeight * rowIndex;
            params.leftMargin = marginLeft;
            iconView.setId(R.id.ivType);
            iconView.setLayoutParams(params);

            layout.addView(iconView);

            // A non-empty icon is loaded by Picasso, resized to the icon box, with sc2 as the
            // error image; the callback only logs the outcome. An empty icon gets sc2 as its
            // background for Chinese and sc otherwise.
            if (!icon.equals("")) {

                Drawable errorImage = activity.getResources().getDrawable(
                        R.drawable.sc2);
                Picasso.get().load(icon).error(errorImage).resize(iconSize, iconSize).into(iconView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.i("success?", "already processed ");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i("fail?", "msg " + e);
                    }
                });

            } else {
                if (language.equals("china"))
                    iconView.setBackgroundResource(R.drawable.sc2);
                else {
                    iconView.setBackgroundResource(R.drawable.sc);
                }
            }
            TextView textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(s.font_size_medium_big2);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, recordHeight);
            // The name starts 10% down the row, right of the icon plus a second margin. With
            // recordHeight 120, row 0 places it at 12 and row 1 at 132.
            params.topMargin = (recordHeight * rowIndex + recordHeight * 10 / 100);
            params.leftMargin = (marginLeft * 2 + iconSize);

            textView.setText(name);
            textView.setLayoutParams(params);
            layout.addView(textView);

            textView = new TextView(activity);
            // The description height is what remains after the top 10%, the 40% offset and two
            // medium_big font sizes. With recordHeight 120 and font_size_medium_big 20, it is 120
            // - (12 + 20 + 48 + 20) = 20.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, recordHeight - (recordHeight * 10 / 100 + s.font_size_medium_big + recordHeight * 40 / 100 + s.font_size_medium_big));

            // An empty description is replaced by the nodesc string and shown in italics.
            if (desc.equals("")) {
                desc = activity.getResources().getString(R.string.nodesc);
                textView.setTypeface(null, Typeface.ITALIC);
            }
            textView.setTextColor(0xFFCCCCCC);
            textView.setTextSize(s.font_size_medium);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(2);
            // Placed 40% of the row plus one medium_big font size below the row top, under the
            // name line.
            params.topMargin = (recordHeight * rowIndex + recordHeight * 40 / 100 + s.font_size_medium_big);
            params.leftMargin = (marginLeft * 2 + iconSize);
            textView.setText(desc);
            textView.setLayoutParams(params);
            layout.addView(textView);

            // A transparent view covering the whole row is added last for each row, so it sits
            // above the icon and texts and takes the taps. Its id is the record index.
            textView = new TextView(activity);
            textView.setId(i);
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, recordHeight);
            params.topMargin = (recordHeight * rowIndex);
            textView.setLayoutParams(params);
            // Row 0 has no border; every later row gets the shared separator outline.
            if (i > 0)
                textView.setBackgroundDrawable(separatorDrawable);

            // where URL stored

            // The slash ends the path; a url that has a query already takes the parameters after it.
            final String targetUrl = url + (url.contains("?") ? "" : "/") + currencyType;
            textView
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Taps act only while GlobalVars.active is 0; setting it to 1 means
                            // that, while it stays 1, further taps on any row do nothing.
                            if (GlobalVars.active == 0) {

                                GlobalVars.active = 1;
                                Bee_WebView.browseURL = targetUrl;
                                Intent intent = new Intent(activity,
                                        Bp19_WebView.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(
                                        R.anim.push_left_in,
                                        R.anim.push_left_out);

                                // Testing accounts also see the full target URL in a long toast.
                                if (GlobalVars.isTestingAcc == 1) {
                                    Toast.makeText(activity, targetUrl, Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        }
                    });


            // view add into the page

            layout.addView(textView);
            rowIndex = (1 + rowIndex);
            i++;
        }
        // An empty list shows the noContract message centered in the first free row slot.
        if (records.size() == 0) {
            TextView textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(s.font_size_medium_small);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, recordHeight);
            params.topMargin = recordHeight * rowIndex;
            textView.setText(R.string.noContract);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            layout.addView(textView);
        }
        // Only here is the list attached to the screen: the list goes into the scroll view, then
        // the back button and the scroll view are added to the root, in that order.
        scrollView.addView(listLayout);
        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);
    }


    public static void selection_interface(Activity activity) {
        // Requests a garbage collection before building the screen.
        Runtime.getRuntime().gc();
        // The no-title feature has to be requested before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, activity);
        BFc_AppVersion.getVersion(activity);
        BFc_Sizes.activity = activity;
        s = new BFc_Sizes();
        rowIndex = 0;
        BFc_Margins.activity = activity;
        BFc_Margins margins = new BFc_Margins();
        // Kept statically for display_records and for the click listeners.
        Bee_ContractList.activity = activity;
        SessionController session = new SessionController(activity);
        String[] loginDetails = session.getLogin(); // get login details
        // A failure while requesting contracts does not stop the screen from being built. It shows
        // a toast with Err_6, the line number of the top stack frame and the exception message.
        try {
            BFc_ContractList.get_contract(loginDetails[3], loginDetails[5],
                    activity);
        } catch (Exception e) {
            e.printStackTrace();
            int linenumber = e.getStackTrace()[0].getLineNumber();
            Toast.makeText(activity, "Err_6 (" + linenumber + ") " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);

        // The background image resource comes from GlobalVars.background_image.
        relativeLayout.setBackground(activity.getResources().getDrawable(
                GlobalVars.background_image));
        separatorDrawable = new GradientDrawable();
        separatorDrawable.setCornerRadius(0.0F);
        separatorDrawable.setStroke(1, activity.getResources().getColor(
                R.color.grey));
        ImageView logoView = new ImageView(activity);
        logoView.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                margins.logo_width, margins.logo_height);
        logoParams.topMargin = (margins.logo_spacing);
        logoParams.leftMargin = (margins.logo_margin_left);
        logoView.setLayoutParams(logoParams);
        String verCode = "v" + GlobalVars.cur_version;
        TextView versionText = new TextView(activity);
        versionText.setTextSize(s.font_size);
        // The width leaves a 1/30 screen margin on the right.
        versionText.setGravity(Gravity.RIGHT);
        versionText.setTextColor(activity.getResources().getColor(
                R.color.white));
        RelativeLayout.LayoutParams versionParams = new RelativeLayout.LayoutParams(
                s.fixed_screen_width - s.fixed_screen_width / 30,
                s.fixed_screen_height / 10);
        // The version text fills the bottom tenth of the screen.
        versionParams.topMargin = (s.fixed_screen_height - s.fixed_screen_height / 10);
        versionText.setText(verCode);
        versionText.setLayoutParams(versionParams);
        backButton = new ImageView(activity);
        backButton.setBackgroundResource(R.drawable.back);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
                s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        // The back button is a square one fifteenth of the screen width, inset one thirtieth from
        // the top and left; tapping it finishes the stored activity.
        backButtonParams.topMargin = (s.fixed_screen_width / 30);
        backButtonParams.leftMargin = (s.fixed_screen_width / 30);
        backButton.setLayoutParams(backButtonParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Bee_ContractList.activity.finish();
            }
        });
        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // The list starts below the back button with a gap equal to its inset. At width 1080 the
        // button spans 36 to 108, and the list starts at 72 + 72 = 144.
        scrollParams.topMargin = (s.fixed_screen_width / 15 + 2 * (s.fixed_screen_width / 30));
        scrollView.setLayoutParams(scrollParams);
        listLayout = new RelativeLayout(activity);
        listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        listLayout.setLayoutParams(listParams);
        // White at about 40% alpha. This drawable is the one the rows use.
        separatorDrawable = new GradientDrawable();
        separatorDrawable.setCornerRadius(0.0F);
        separatorDrawable.setStroke(1, 0x66FFFFFF);
        // Shows the root now; the rows, the scroll view and the back button are attached later by
        // display_records.
        activity.setContentView(relativeLayout, rootParams);
    }

}
