/*
 * Builds a black, scrollable side menu of icon-and-label rows, adds it to a caller's layout in a
 * hidden state, and routes each tap to another screen, a browser page, a choice dialog or a logout
 * confirmation. build_boxes must run first, because it fills the static fields that the click
 * handlers, update_balance and refresh_unread read later: the host activity, the currency choices,
 * the size helpers, the scroll view, the balance label and the message icon. The currency list has
 * one or two entries, depending on Bee_MainPage.authorize_btc, and the send, receive, history and
 * blockchain dialogs all index into it. trigger_side_menu is a flag shared with other code; when
 * it is 1, most handlers first hide the menu again before they navigate.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.Bp12_EditProfile;
import app.com.unihash.Bp13_BTCSend;
import app.com.unihash.Bp14_BTCReceive;
import app.com.unihash.Bp15_BTCTransactionHistory;
import app.com.unihash.Bp17_UniShare;
import app.com.unihash.Bp18_ContractList;
import app.com.unihash.Bp20_MyWallets;
import app.com.unihash.Bp21_AllMessages;
import app.com.unihash.Bp25_AboutNeuron;
import app.com.unihash.Bp3_UniSend;
import app.com.unihash.Bp4_UniReceive;
import app.com.unihash.Bp5_TransactionHistory;
import app.com.unihash.Bp7_Setting;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

/**
 * Holds only static members and is never instantiated in this file, so all callers share a single
 * menu's state; a later build_boxes call overwrites what an earlier one stored.
 */
public class Bee_MemberArea_SideMenu {

    /**
     * Margin helper created in build_boxes; its logo_spacing value sets the gaps around icons and
     * labels.
     */
    static BFc_Margins margins;
    /**
     * Size helper created in build_boxes; it supplies the screen size, the square icon size
     * (tabs_square) and the font size used by every row.
     */
    static BFc_Sizes sizes;
    /**
     * Layout the menu's scroll view is added to; it must be able to hold a child placed by a left
     * margin as wide as the screen.
     */
    static RelativeLayout parentLayout;
    /**
     * Activity used to create views and dialogs and to start every screen; the click handlers read
     * it after build_boxes has returned.
     */
    static Activity hostActivity;

    /**
     * balanceView is the label below the username that update_balance rewrites.
     */
    static TextView balanceView, labelView;
    /**
     * Square grey-outlined drawable built once in build_boxes.
     */
    static GradientDrawable borderDrawable;
    /**
     * menuItems holds the currency choices shown by the send, receive, history and blockchain
     * dialogs; a tapped row's index picks the switch case, so index 1 exists only when two entries
     * were built.
     */
    static String[] menuItems, sideLabels;
    public static String vip_result = "n";

    /**
     * The menu's scroll view; handlers move it off screen and make it transparent to close the
     * menu, and other code can reach it because it is public.
     */
    public static ScrollView sv;
    /**
     * 1 means the menu is currently open; handlers that close the menu reset it to 0, and
     * build_boxes also resets it to 0 for a newly built menu.
     */
    public static int trigger_side_menu;

    /**
     * Creates every row, wires its click handler, fills the static fields that later calls depend
     * on, and adds the finished, hidden menu to sideMenuLayout; the activity must already have its
     * views set up, because a ScrollView is attached to the given layout at the end.
     */
    public static void build_boxes(Activity activity, RelativeLayout sideMenuLayout, String filename) {
        // Asks the runtime for a garbage collection before many new views are allocated; the
        // runtime is free to ignore the request.
        System.gc();

        // With authorize_btc "1", the dialogs get two choices (uni, btc) and their case 1 branches
        // can be reached; any other value gives one choice, so only case 0 can run; the flag must
        // be non-null or equals throws.
        if (Bee_MainPage.authorize_btc.equals("1")) {
            menuItems = new String[2];
            menuItems[0] = activity.getString(R.string.uni);
            menuItems[1] = activity.getString(R.string.btc);
        } else {
            menuItems = new String[1];
            menuItems[0] = activity.getString(R.string.uni);
        }

        // Two labels are read from string resources here and kept in the static sideLabels array.
        sideLabels = new String[2];
        sideLabels[0] = activity.getString(R.string.annoucement);
        sideLabels[1] = activity.getString(R.string.contactus);

        // Stored statically because the anonymous click handlers below run long after this method
        // returns and need the same activity and layout.
        hostActivity = activity;
        parentLayout = sideMenuLayout;

        // The static activity is assigned before each helper is constructed, so each new instance
        // is created while the static points at this activity.
        BFc_Sizes.activity = activity;
        sizes = new BFc_Sizes();

        BFc_Margins.activity = activity;
        margins = new BFc_Margins();

        //border drawable
        borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        // A one-pixel grey stroke with zero corner radius gives a plain square outline.
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));

        // getLogin returns an array whose first element becomes the username label, so it must
        // hold at least one element.
        SessionController session = new SessionController(hostActivity);
        String[] login = session.getLogin();

        //side menu scroll view
        sv = new ScrollView(hostActivity);
        // The menu is 80 percent of the screen width; with fixed_screen_width 1080, 1080 * 80 /
        // 100 = 864 px, and multiplying before dividing keeps the integer result exact for such
        // widths.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A left margin equal to the full screen width puts the menu's left edge at the right
        // screen edge, so it starts fully off screen; opening it is done by code that changes this
        // margin.
        parentParams.leftMargin = sizes.fixed_screen_width;
        sv.setBackgroundColor(Color.BLACK);
        sv.setLayoutParams(parentParams);

        //labels start after the margin, half a margin gap and the icon
        int iconLabelMargin = margins.logo_spacing + margins.logo_spacing / 2;
        // Example: logo_spacing 20 gives iconLabelMargin 20 + 10 = 30, and with tabs_square 60 the
        // labels start at 90 px, which is 10 px right of an icon spanning 20 to 80.
        int textLeftMargin = iconLabelMargin + sizes.tabs_square;

        //content (layout1)
        RelativeLayout layout1 = new RelativeLayout(hostActivity);
        // Wraps its content so the scroll view can scroll once the rows are taller than the
        // screen.
        layout1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        //profile icon
        ImageView ivEmail = new ImageView(activity);
        ivEmail.setBackgroundResource(R.drawable.uni_editprof);
        RelativeLayout.LayoutParams ivEmailParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // Chained assignment gives the icon equal left and top margins.
        ivEmailParams.leftMargin = ivEmailParams.topMargin = margins.logo_spacing;
        ivEmail.setLayoutParams(ivEmailParams);
        // Ids are assigned from resources so that RelativeLayout BELOW rules in later rows can
        // anchor to this view.
        ivEmail.setId(R.id.ivEmail);
        //username label (next to profile icon)
        TextView tvEmail = new TextView(activity);
        tvEmail.setText(login[0]);
        tvEmail.setTextSize(sizes.font_size_medium_small);
        tvEmail.setTextColor(Color.WHITE);
        // Each label is one icon-square tall, so label and icon rows share the same height.
        RelativeLayout.LayoutParams tvEmailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        // The label's top margin is 120 percent of logo_spacing; with 20 px that is 24 px, so the
        // text sits 4 px lower than the icon it pairs with.
        tvEmailParams.topMargin = margins.logo_spacing * 120 / 100;
        tvEmailParams.leftMargin = textLeftMargin;
        // The id is needed because the balance label is anchored below this username label.
        tvEmail.setId(R.id.tvEmail);
        tvEmail.setLayoutParams(tvEmailParams);

        //uni balance label
        balanceView = new TextView(activity);
        // Placeholder text shown until update_balance replaces it.
        balanceView.setText("~");
        balanceView.setTextSize(sizes.font_size_medium_small);
        balanceView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams balanceViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        // Placed below the username; because the label's height is tabs_square, the rows below
        // start one square lower.
        balanceViewParams.addRule(RelativeLayout.BELOW, tvEmail.getId());
        balanceViewParams.leftMargin = textLeftMargin;
        // The send icon and label both anchor below this id, so they form the next row.
        balanceView.setId(R.id.tvBalance3);
        balanceView.setLayoutParams(balanceViewParams);

        //send icon (below balance label)
        ImageView ivSend = new ImageView(activity);
        ivSend.setBackgroundResource(R.drawable.uni_send);
        RelativeLayout.LayoutParams ivSendParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // Each icon and its label use the same BELOW anchor, which keeps them on one row; changing
        // one anchor without the other splits the row.
        ivSendParams.addRule(RelativeLayout.BELOW, balanceView.getId());
        ivSendParams.leftMargin = ivSendParams.topMargin = margins.logo_spacing;
        ivSend.setLayoutParams(ivSendParams);
        ivSend.setId(R.id.ivSend);
        // Tapping the send icon closes an open menu and then offers the currency choice dialog.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing an open menu: the scroll view is moved back off screen with a
                // screen-height size, made transparent, dropped to Z 0, and slid out with
                // Bee_MainPage.slideRightAnimation, which must already exist; the flag is then
                // cleared so the block does not run twice.
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                // The dialog is shown whether or not the menu was open, since the closing block
                // only applies when the flag is 1.
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.send);
                // Choices come from menuItems, so with one entry only case 0 can be chosen.
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The global origin value is set to "normal" before the send
                                // screen starts; the receive and history branches leave it
                                // unchanged.
                                GlobalVars.from = "normal";
                                Intent sendByUser = new Intent(hostActivity, Bp3_UniSend.class);
                                hostActivity.startActivity(sendByUser);
                                // Slide-in transition applied right after starting the screen; it
                                // must follow startActivity to take effect.
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case 1:
                                Intent sendByUser2 = new Intent(hostActivity, Bp13_BTCSend.class);
                                hostActivity.startActivity(sendByUser2);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        //send label
        TextView tvSend = new TextView(activity);
        tvSend.setText(R.string.send2);
        tvSend.setTextSize(sizes.font_size_medium_small);
        tvSend.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvSendParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvSendParams.addRule(RelativeLayout.BELOW, balanceView.getId());
        tvSendParams.topMargin = margins.logo_spacing * 120 / 100;
        tvSendParams.leftMargin = textLeftMargin;
        tvSend.setLayoutParams(tvSendParams);
        // The send label repeats the icon's behaviour exactly, so any change to the send choices
        // must be made in both handlers.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.send);
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                GlobalVars.from = "normal";
                                Intent sendByUser = new Intent(hostActivity, Bp3_UniSend.class);
                                hostActivity.startActivity(sendByUser);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case 1:
                                Intent sendByUser2 = new Intent(hostActivity, Bp13_BTCSend.class);
                                hostActivity.startActivity(sendByUser2);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        //receive icon
        ImageView ivReceive = new ImageView(activity);
        ivReceive.setBackgroundResource(R.drawable.uni_receive);
        RelativeLayout.LayoutParams ivReceiveParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The receive row sits below the send icon, not below the send label; both share one row,
        // so either anchor gives the same position.
        ivReceiveParams.addRule(RelativeLayout.BELOW, ivSend.getId());
        ivReceiveParams.leftMargin = ivReceiveParams.topMargin = margins.logo_spacing;
        ivReceive.setLayoutParams(ivReceiveParams);
        ivReceive.setId(R.id.ivReceive);
        ivReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.receive);
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The selected address is set to the session's default wallet
                                // before the receive screen is started, so that the value is
                                // already in place when the new screen starts.
                                Bee_UniReceive.selectedAddress = new SessionController(hostActivity).getDefaultWallet();
                                Intent receiveByUser = new Intent(hostActivity, Bp4_UniReceive.class);
                                hostActivity.startActivity(receiveByUser);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case 1:
                                // The second choice opens the BTC receive screen without touching
                                // selectedAddress.
                                Intent receiveByUser2 = new Intent(hostActivity, Bp14_BTCReceive.class);
                                hostActivity.startActivity(receiveByUser2);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        //receive label
        TextView tvReceive = new TextView(activity);
        tvReceive.setText(R.string.receive2);
        tvReceive.setTextSize(sizes.font_size_medium_small);
        tvReceive.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvReceiveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        // The label anchors below the send icon, the same anchor as the receive icon, which keeps
        // the two side by side.
        tvReceiveParams.addRule(RelativeLayout.BELOW, ivSend.getId());
        tvReceiveParams.topMargin = margins.logo_spacing * 120 / 100;
        tvReceiveParams.leftMargin = textLeftMargin;
        tvReceive.setLayoutParams(tvReceiveParams);
        // The receive label repeats the icon's handler, including setting selectedAddress from the
        // default wallet.
        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.receive);
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Bee_UniReceive.selectedAddress = new SessionController(hostActivity).getDefaultWallet();
                                Intent receiveByUser = new Intent(hostActivity, Bp4_UniReceive.class);
                                hostActivity.startActivity(receiveByUser);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case 1:
                                Intent receiveByUser2 = new Intent(hostActivity, Bp14_BTCReceive.class);
                                hostActivity.startActivity(receiveByUser2);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        //history icon
        ImageView ivHistory = new ImageView(activity);
        ivHistory.setBackgroundResource(R.drawable.uni_history);
        RelativeLayout.LayoutParams ivHistoryParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The history row sits below the receive icon, and its dialog maps choice 0 to the uni
        // history screen and choice 1 to the BTC history screen.
        ivHistoryParams.addRule(RelativeLayout.BELOW, ivReceive.getId());
        ivHistoryParams.leftMargin = ivHistoryParams.topMargin = margins.logo_spacing;
        ivHistory.setLayoutParams(ivHistoryParams);
        ivHistory.setId(R.id.ivHistory);
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.history);
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent historyByUser = new Intent(hostActivity, Bp5_TransactionHistory.class);
                                hostActivity.startActivity(historyByUser);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case 1:
                                Intent historyByUser2 = new Intent(hostActivity, Bp15_BTCTransactionHistory.class);
                                hostActivity.startActivity(historyByUser2);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        //history label
        TextView tvHistory = new TextView(activity);
        tvHistory.setText(R.string.history);
        tvHistory.setTextSize(sizes.font_size_medium_small);
        tvHistory.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvHistoryParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvHistoryParams.addRule(RelativeLayout.BELOW, ivReceive.getId());
        tvHistoryParams.topMargin = margins.logo_spacing * 120 / 100;
        tvHistoryParams.leftMargin = textLeftMargin;
        tvHistory.setLayoutParams(tvHistoryParams);
        // The history label repeats the icon's handler, so the two must be changed together.
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.history);
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent historyByUser = new Intent(hostActivity, Bp5_TransactionHistory.class);
                                hostActivity.startActivity(historyByUser);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                            case 1:
                                Intent historyByUser2 = new Intent(hostActivity, Bp15_BTCTransactionHistory.class);
                                hostActivity.startActivity(historyByUser2);
                                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        //wallet icon
        ImageView ivWallet = new ImageView(activity);
        ivWallet.setBackgroundResource(R.drawable.uni_wallet);
        RelativeLayout.LayoutParams ivWalletParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The wallet row sits below the history icon.
        ivWalletParams.addRule(RelativeLayout.BELOW, ivHistory.getId());
        ivWalletParams.leftMargin = ivWalletParams.topMargin = margins.logo_spacing;
        ivWallet.setLayoutParams(ivWalletParams);
        ivWallet.setId(R.id.ivWallet);
        // The wallet list has no currency choice: after closing an open menu, it goes straight to
        // the wallets screen.
        ivWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent myuniwallet = new Intent(hostActivity, Bp20_MyWallets.class);
                hostActivity.startActivity(myuniwallet);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //wallet list label
        TextView tvWallet = new TextView(activity);
        tvWallet.setText(R.string.walletlist);
        tvWallet.setTextSize(sizes.font_size_medium_small);
        tvWallet.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvWalletParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvWalletParams.addRule(RelativeLayout.BELOW, ivHistory.getId());
        tvWalletParams.topMargin = margins.logo_spacing * 120 / 100;
        tvWalletParams.leftMargin = textLeftMargin;
        tvWallet.setLayoutParams(tvWalletParams);
        // The wallet list label repeats the icon's handler.
        tvWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent myuniwallet = new Intent(hostActivity, Bp20_MyWallets.class);
                hostActivity.startActivity(myuniwallet);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //contract icon
        ImageView ivContract = new ImageView(activity);
        ivContract.setBackgroundResource(R.drawable.link);
        RelativeLayout.LayoutParams ivContractParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The contract row sits below the wallet icon.
        ivContractParams.addRule(RelativeLayout.BELOW, ivWallet.getId());
        ivContractParams.leftMargin = ivContractParams.topMargin = margins.logo_spacing;
        ivContract.setLayoutParams(ivContractParams);
        ivContract.setId(R.id.ivContract);
        // After closing an open menu, the contract list screen opens directly.
        ivContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent contractList = new Intent(hostActivity, Bp18_ContractList.class);
                hostActivity.startActivity(contractList);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //my contract
        TextView tvContract = new TextView(activity);
        tvContract.setText(R.string.contract);
        tvContract.setTextSize(sizes.font_size_medium_small);
        tvContract.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvContractParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvContractParams.addRule(RelativeLayout.BELOW, ivWallet.getId());
        tvContractParams.topMargin = margins.logo_spacing * 120 / 100;
        tvContractParams.leftMargin = textLeftMargin;
        tvContract.setLayoutParams(tvContractParams);
        // The contract label repeats the icon's handler.
        tvContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent contractList = new Intent(hostActivity, Bp18_ContractList.class);
                hostActivity.startActivity(contractList);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //message icon
        messageIcon = new ImageView(activity);
        messageIcon.setBackgroundResource(R.drawable.uni_msg);
        RelativeLayout.LayoutParams ivMessageParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The message row sits below the contract icon.
        ivMessageParams.addRule(RelativeLayout.BELOW, ivContract.getId());
        ivMessageParams.leftMargin = ivMessageParams.topMargin = margins.logo_spacing;
        messageIcon.setLayoutParams(ivMessageParams);
        // Rows further down anchor below this id.
        messageIcon.setId(R.id.ivMsg);
        // After closing an open menu, the all-messages screen opens directly.
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent msg = new Intent(hostActivity, Bp21_AllMessages.class);
                hostActivity.startActivity(msg);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //message label
        TextView tvMessage = new TextView(activity);
        tvMessage.setText(R.string.msg);
        tvMessage.setTextSize(sizes.font_size_medium_small);
        tvMessage.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvMessageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvMessageParams.addRule(RelativeLayout.BELOW, ivContract.getId());
        tvMessageParams.topMargin = margins.logo_spacing * 120 / 100;
        tvMessageParams.leftMargin = textLeftMargin;
        tvMessage.setLayoutParams(tvMessageParams);
        // The message label repeats the icon's handler.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent msg = new Intent(hostActivity, Bp21_AllMessages.class);
                hostActivity.startActivity(msg);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //edit profile icon
        ImageView ivEditProfile = new ImageView(activity);
        ivEditProfile.setBackgroundResource(R.drawable.uni_editprof);
        RelativeLayout.LayoutParams ivEditProfileParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The edit-profile icon anchors below the message icon.
        ivEditProfileParams.addRule(RelativeLayout.BELOW, messageIcon.getId());
        ivEditProfileParams.leftMargin = ivEditProfileParams.topMargin = margins.logo_spacing;
        ivEditProfile.setLayoutParams(ivEditProfileParams);
        ivEditProfile.setId(R.id.ivEditProfile);
        // Unlike most rows, the edit-profile handlers start their screen without first closing the
        // menu, so trigger_side_menu and the menu's position stay as they were.
        ivEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editProfile = new Intent(hostActivity, Bp12_EditProfile.class);
                hostActivity.startActivity(editProfile);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //edit profile label
        TextView tvEditProfile = new TextView(activity);
        tvEditProfile.setText(R.string.edit_prof);
        tvEditProfile.setTextSize(sizes.font_size_medium_small);
        tvEditProfile.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvEditProfileParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvEditProfileParams.addRule(RelativeLayout.BELOW, messageIcon.getId());
        tvEditProfileParams.topMargin = margins.logo_spacing * 120 / 100;
        tvEditProfileParams.leftMargin = textLeftMargin;
        tvEditProfile.setLayoutParams(tvEditProfileParams);
        // The edit-profile label repeats the icon's handler.
        tvEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editProfile = new Intent(hostActivity, Bp12_EditProfile.class);
                hostActivity.startActivity(editProfile);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //setting icon
        ImageView ivSetting = new ImageView(activity);
        ivSetting.setBackgroundResource(R.drawable.uni_setting);
        RelativeLayout.LayoutParams ivSettingParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The setting row anchors below the message icon; later rows chain down from the setting
        // icon's id.
        ivSettingParams.addRule(RelativeLayout.BELOW, messageIcon.getId());
        ivSettingParams.leftMargin = ivSettingParams.topMargin = margins.logo_spacing;
        ivSetting.setLayoutParams(ivSettingParams);
        ivSetting.setId(R.id.ivSetting);
        // After closing an open menu, the settings screen opens directly.
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent setting = new Intent(hostActivity, Bp7_Setting.class);
                hostActivity.startActivity(setting);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //setting label
        TextView tvSetting = new TextView(activity);
        tvSetting.setText(R.string.setting);
        tvSetting.setTextSize(sizes.font_size_medium_small);
        tvSetting.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvSettingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvSettingParams.addRule(RelativeLayout.BELOW, messageIcon.getId());
        tvSettingParams.topMargin = margins.logo_spacing * 120 / 100;
        tvSettingParams.leftMargin = textLeftMargin;
        tvSetting.setLayoutParams(tvSettingParams);
        // The setting label repeats the icon's handler.
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trigger_side_menu == 1) {
                    RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(sizes.fixed_screen_width * 80 / 100, sizes.fixed_screen_height);
                    parentParams.leftMargin = sizes.fixed_screen_width;
                    sv.setLayoutParams(parentParams);
                    sv.setAlpha(0.f);
                    sv.setZ(0.f);
                    sv.startAnimation(Bee_MainPage.slideRightAnimation);
                    trigger_side_menu = 0;
                }
                Intent setting = new Intent(hostActivity, Bp7_Setting.class);
                hostActivity.startActivity(setting);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //merchant
        ImageView ivMerchant = new ImageView(activity);
        ivMerchant.setBackgroundResource(R.drawable.merchant);
        RelativeLayout.LayoutParams ivMerchantParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The merchant row sits below the setting icon.
        ivMerchantParams.addRule(RelativeLayout.BELOW, ivSetting.getId());
        ivMerchantParams.leftMargin = ivMerchantParams.topMargin = margins.logo_spacing;
        ivMerchant.setLayoutParams(ivMerchantParams);
        ivMerchant.setId(R.id.ivMerchant);
        // Opens a merchant web page in whatever app handles ACTION_VIEW for the URL, without
        // closing the menu and without the slide transition used for in-app screens.
        ivMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionController session = new SessionController(hostActivity);
                String  url = "";
                // A saved language of exactly "china" selects the zh_CN page and any other value
                // selects en_US; the session must return a non-null string, or equals throws.
                if(session.getchooselanguage().equals("china")) {
                    url = "http://merchant.example/index.php?lang=zh_CN";
                } else {
                    url = "http://merchant.example/index.php?lang=en_US";
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                hostActivity.startActivity(i);
            }
        });
        //merchant
        TextView tvMerchant = new TextView(activity);
        tvMerchant.setText(R.string.neuron_merchant);
        tvMerchant.setTextSize(sizes.font_size_medium_small);
        tvMerchant.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvMerchantParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvMerchantParams.addRule(RelativeLayout.BELOW, ivSetting.getId());
        tvMerchantParams.topMargin = margins.logo_spacing * 120 / 100;
        tvMerchantParams.leftMargin = textLeftMargin;
        tvMerchant.setLayoutParams(tvMerchantParams);
        // The merchant label repeats the icon's handler.
        tvMerchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionController session = new SessionController(hostActivity);
                String  url = "";
                if(session.getchooselanguage().equals("china")) {
                    url = "http://merchant.example/index.php?lang=zh_CN";
                } else {
                    url = "http://merchant.example/index.php?lang=en_US";
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                hostActivity.startActivity(i);
            }
        });

        //blockchain
        ImageView ivBlockchain = new ImageView(activity);
        ivBlockchain.setBackgroundResource(R.drawable.uni_blockchain);
        RelativeLayout.LayoutParams ivBlockchainParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The blockchain row sits below the merchant icon.
        ivBlockchainParams.addRule(RelativeLayout.BELOW, ivMerchant.getId());
        ivBlockchainParams.leftMargin = ivBlockchainParams.topMargin = margins.logo_spacing;
        ivBlockchain.setLayoutParams(ivBlockchainParams);
        ivBlockchain.setId(R.id.ivBlock);
        ivBlockchain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language and the URL are final so that the dialog's anonymous listener may
                // capture them; url is assigned in both branches, which satisfies Java's rule that
                // a final local is definitely assigned before use.
                final String language = new SessionController(hostActivity).getchooselanguage();
                final String  url;
                if(language.equals("china")) {
                    url = "http://blocks.example/cypher_index.php?lang=zh_CN";
                } else {
                    url = "http://blocks.example/cypher_index.php?lang=en_US";
                }


                // Unlike the navigation rows, the blockchain rows do not close the menu before
                // their dialog appears.
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.blockchain);
                // Choice 0 opens the explorer URL chosen above, and choice 1 opens an external
                // explorer page in the same language; choice 1 exists only when menuItems has two
                // entries.
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent blockexplorer = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                hostActivity.startActivity(blockexplorer);
                                break;
                            case 1:
                                String  url2 = "";
                                // The language check is repeated inside the listener because url2
                                // is chosen only when the second entry is tapped.
                                if(language.equals("china")) {
                                    url2 = "https://www.blockchain.com/zh-cn/";
                                } else {
                                    url2 = "https://www.blockchain.com/en/";
                                }
                                Intent blockexplorer_btc = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                                hostActivity.startActivity(blockexplorer_btc);
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        //blockchain
        TextView tvBlockchain = new TextView(activity);
        tvBlockchain.setText(R.string.blockchain);
        tvBlockchain.setTextSize(sizes.font_size_medium_small);
        tvBlockchain.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvBlockchainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvBlockchainParams.addRule(RelativeLayout.BELOW, ivMerchant.getId());
        tvBlockchainParams.topMargin = margins.logo_spacing * 120 / 100;
        tvBlockchainParams.leftMargin = textLeftMargin;
        tvBlockchain.setLayoutParams(tvBlockchainParams);
        // The blockchain label builds its first choice from Bee_MainPage.explorer_url instead of a
        // fixed address.
        tvBlockchain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String language = new SessionController(hostActivity).getchooselanguage();
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, AlertDialog.THEME_HOLO_DARK);
                builder.setTitle(R.string.blockchain);
                builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The page path and language are appended to the base; a base of B
                                // gives B + "/cypher_index.php?lang=en_US" for any language other
                                // than "china", so the base should not end in a slash, and it must
                                // be set before a tap.
                                String base_url = Bee_MainPage.explorer_url;
                                String  url2 = "";
                                if(language.equals("china")) {
                                    url2 = base_url+"/cypher_index.php?lang=zh_CN";
                                } else {
                                    url2 = base_url+"/cypher_index.php?lang=en_US";
                                }
                                Intent blockexplorer_btc = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                                hostActivity.startActivity(blockexplorer_btc);
                                break;
                            case 1:
                                // the BTC entry, as the icon's dialog opens it
                                hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(language.equals("china") ? "https://www.blockchain.com/zh-cn/" : "https://www.blockchain.com/en/")));
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        //share icon
        ImageView ivShare = new ImageView(activity);
        ivShare.setBackgroundResource(R.drawable.uni_share);
        RelativeLayout.LayoutParams ivShareParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The share row sits below the blockchain icon.
        ivShareParams.addRule(RelativeLayout.BELOW, ivBlockchain.getId());
        ivShareParams.leftMargin = ivShareParams.topMargin = margins.logo_spacing;
        ivShare.setLayoutParams(ivShareParams);
        ivShare.setId(R.id.ivShare);
        // The share handlers open the share screen directly and leave the menu as it is.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(hostActivity, Bp17_UniShare.class);
                hostActivity.startActivity(share);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //share label
        TextView tvShare = new TextView(activity);
        tvShare.setText(R.string.share);
        tvShare.setTextSize(sizes.font_size_medium_small);
        tvShare.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvShareParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvShareParams.addRule(RelativeLayout.BELOW, ivBlockchain.getId());
        tvShareParams.topMargin = margins.logo_spacing * 120 / 100;
        tvShareParams.leftMargin = textLeftMargin;
        tvShare.setLayoutParams(tvShareParams);
        // The share label repeats the icon's handler.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(hostActivity, Bp17_UniShare.class);
                hostActivity.startActivity(share);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //about icon
        ImageView ivAbout = new ImageView(activity);
        ivAbout.setBackgroundResource(R.drawable.uni_info);
        RelativeLayout.LayoutParams ivAboutParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The about row sits below the share icon.
        ivAboutParams.addRule(RelativeLayout.BELOW, ivShare.getId());
        ivAboutParams.leftMargin = ivAboutParams.topMargin = margins.logo_spacing;
        ivAbout.setLayoutParams(ivAboutParams);
        ivAbout.setId(R.id.ivAbout);
        // The about handlers open the about screen directly and leave the menu as it is.
        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(hostActivity, Bp25_AboutNeuron.class);
                hostActivity.startActivity(about);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //about label
        TextView tvAbout = new TextView(activity);
        tvAbout.setText(R.string.about);
        tvAbout.setTextSize(sizes.font_size_medium_small);
        tvAbout.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvAboutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvAboutParams.addRule(RelativeLayout.BELOW, ivShare.getId());
        tvAboutParams.topMargin = margins.logo_spacing * 120 / 100;
        tvAboutParams.leftMargin = textLeftMargin;
        tvAbout.setLayoutParams(tvAboutParams);
        // The about label repeats the icon's handler.
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(hostActivity, Bp25_AboutNeuron.class);
                hostActivity.startActivity(about);
                hostActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //logout icon
        ImageView ivLogout = new ImageView(activity);
        ivLogout.setBackgroundResource(R.drawable.uni_logout);
        RelativeLayout.LayoutParams ivLogoutParams = new RelativeLayout.LayoutParams(sizes.tabs_square, sizes.tabs_square);
        // The logout icon is the last row and gets no id, since no view anchors below it.
        ivLogoutParams.addRule(RelativeLayout.BELOW, ivAbout.getId());
        ivLogoutParams.leftMargin = ivLogoutParams.topMargin = margins.logo_spacing;
        ivLogout.setLayoutParams(ivLogoutParams);
        // Tapping logout asks for confirmation in a default-themed dialog instead of acting at
        // once.
        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(hostActivity);
                builder.setMessage(R.string.logoutfinal_name);
                builder.setPositiveButton(R.string.yes_name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // On yes, the host activity is finished first and then the static
                        // logoutUser clears the session; no closing of the menu is needed because
                        // the activity goes away.
                        hostActivity.finish();
                        SessionController.logoutUser();
                    }
                });
                builder.setNegativeButton(R.string.no_name, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On no, only the dialog closes and the session is kept.
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
        //logout label
        TextView tvLogout = new TextView(activity);
        tvLogout.setText(R.string.logout_name);
        tvLogout.setTextSize(sizes.font_size_medium_small);
        tvLogout.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams tvLogoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizes.tabs_square);
        tvLogoutParams.addRule(RelativeLayout.BELOW, ivAbout.getId());
        tvLogoutParams.topMargin = margins.logo_spacing * 120 / 100;
        tvLogoutParams.leftMargin = textLeftMargin;
        tvLogout.setLayoutParams(tvLogoutParams);
        // The logout label repeats the icon's confirmation flow.
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(hostActivity);
                builder.setMessage(R.string.logoutfinal_name);
                builder.setPositiveButton(R.string.yes_name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        hostActivity.finish();
                        SessionController.logoutUser();
                    }
                });
                builder.setNegativeButton(R.string.no_name, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //add view
        layout1.addView(ivEmail);           //profile
        // The order of addView calls does not set the rows' positions: RelativeLayout places each
        // child by its BELOW rules, and anchors only need to be siblings in this same layout, so
        // ivContract is added before ivHistory without changing where either appears.
        layout1.addView(tvEmail);           // username
        layout1.addView(ivSend);
        layout1.addView(tvSend);
        layout1.addView(balanceView);       // uni balance
        layout1.addView(ivReceive);
        layout1.addView(tvReceive);

        layout1.addView(ivContract);
        layout1.addView(tvContract);
        layout1.addView(ivHistory);
        layout1.addView(tvHistory);
        layout1.addView(ivWallet);
        layout1.addView(tvWallet);
        //message
        layout1.addView(messageIcon);
        layout1.addView(tvMessage);

        layout1.addView(ivSetting);
        layout1.addView(tvSetting);
        layout1.addView(ivMerchant);
        layout1.addView(tvMerchant);
        layout1.addView(ivBlockchain);
        layout1.addView(tvBlockchain);
        layout1.addView(ivShare);
        layout1.addView(tvShare);
        layout1.addView(ivAbout);
        layout1.addView(tvAbout);
        layout1.addView(ivLogout);
        layout1.addView(tvLogout);

        // A ScrollView accepts a single direct child, which is why all rows live in layout1
        // instead of being added to the scroll view one by one.
        sv.addView(layout1);

        // The menu starts transparent and at Z 0. Together with the off-screen margin, it stays
        // hidden until it is opened, and its flag says so even when an earlier menu was left open.
        sv.setAlpha(0.0f);
        sv.setZ(0.0f);
        trigger_side_menu = 0;
        // Each call adds a new scroll view to the parent; the static sv and the other fields then
        // point at the newest menu.
        parentLayout.addView(sv);
    }

    /**
     * Declared after the method, which Java permits for static fields; build_boxes assigns it and
     * refresh_unread reads it.
     */
    static ImageView messageIcon;

    /**
     * Must run after build_boxes, because balanceView and messageIcon are null until then; it
     * clears the balance label's text and then updates the message icon through refresh_unread.
     */
    public static void update_balance(String balance, String convertedBalance, String ugBalance) {
        balanceView.setText("");
        refresh_unread();
    }

    /**
     * If either unread flag is "y", the icon shows the unread drawable; otherwise, if either flag
     * is "n", it shows the plain one; if neither check passes, the icon keeps its current
     * drawable. Examples: announcement "y" with contact "n" gives unread; "n" with any contact
     * value other than "y" gives plain; two values that are neither "y" nor "n" change nothing.
     * Both flags must be non-null, and build_boxes must have run so messageIcon exists.
     */
    public static void refresh_unread() {
        if (Bee_MainPage.ann_unread.equals("y") || Bee_MainPage.cont_unread.equals("y")) {
            messageIcon.setBackgroundResource(R.drawable.uni_msg_unread);
        } else if (Bee_MainPage.ann_unread.equals("n") || Bee_MainPage.cont_unread.equals("n")) {
            messageIcon.setBackgroundResource(R.drawable.uni_msg);
        }
    }
}
