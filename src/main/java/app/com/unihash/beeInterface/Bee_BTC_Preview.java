/*
 * Builds and shows a BTC send confirmation overlay on top of a given RelativeLayout. The overlay
 * lists the recipient address, amount, remark and fee, and offers a fee-level picker, a PIN field,
 * and send and back buttons. BTCPreview must run first, because it fills the static feeView,
 * feeAmount, feeLevel and activity fields that update_fee later reads and rewrites. The send
 * button reads those fee fields when it is clicked, so a fee change made through update_fee
 * reaches the send call. HideInt and ShowInt are a separate pair: HideInt stores the layout and
 * params, and ShowInt reuses them, so HideInt has to run before ShowInt.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_BTCCheckFee;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniSendCoin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Confirmation screen for sending BTC **/

public class Bee_BTC_Preview {

    /**
     * Set only by HideInt and read by ShowInt; BTCPreview uses its own local sizes instead, so
     * this field stays unset until HideInt runs.
     */
    static BFc_Sizes sizes;
    static BFc_Margins margins;

    /**
     * Params and layout saved by HideInt so that ShowInt can undo the same offset on the same
     * view.
     */
    public static RelativeLayout.LayoutParams lyt;
    public static RelativeLayout currentLayout;

    public static RelativeLayout relativeLayout2;
    public static RelativeLayout.LayoutParams rllyt2;

    /**
     * Fee text view from the latest BTCPreview call, rewritten by update_fee; it is null until
     * BTCPreview has run once.
     */
    static TextView feeView;
    /**
     * Fee amount checked by the send button: an empty value blocks sending with an invalidFee
     * toast.
     */
    static String feeAmount = "";
    /**
     * Level string passed to send_coin; it starts as the level argument and is replaced by
     * update_fee.
     */
    static String feeLevel;

    /**
     * Activity used by update_fee to look up fee label strings.
     */
    static Activity activity;
    /**
     * Held statically so the item click listener can dismiss the dialog that the button listener
     * created.
     */
    static AlertDialog feeDialog;

    public static void BTCPreview(Activity act, final RelativeLayout layout, final String address, final String amt, final String rmk, String fee, String level){

        activity = act;
        feeLevel = level;

        BFc_Sizes.activity = act;
        BFc_Sizes sizes = new BFc_Sizes();

        BFc_Margins.activity = act;
        margins = new BFc_Margins();

        // Base spacing unit for the screen; for example, a width of 1080 gives 135, so most row
        // gaps of margin/2 come to 67.
        int margin = sizes.fixed_screen_width/8; // 1/2 of 0.25

        // getLogin is read by index below: index 3 is passed as the first send and fee argument
        // and is parsed as an int for the database call, and index 5 is passed last.
        SessionController session = new SessionController(activity);
        final String login[] = session.getLogin();

        // The fee argument is stored statically so that the send click can check it later, even
        // after update_fee has replaced it.
        feeAmount = fee;

        // -------------------------------outer layout----------------------------------
        final RelativeLayout sendLayout = new RelativeLayout(act);
        // The panel takes 80% of the screen width, and the 10% left margin centres it; a width of
        // 1080 gives 864 wide with a left margin of 108.
        RelativeLayout.LayoutParams llLayout = new RelativeLayout.LayoutParams(
                sizes.fixed_screen_width * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llLayout.leftMargin = sizes.fixed_screen_width * 10 / 100;
        // The panel starts at the shared content start offset, so it sits below whatever header
        // that margin leaves room for.
        llLayout.topMargin = margins.content_start;
        sendLayout.setLayoutParams(llLayout);
        // -------------------------------UI button layer layout----------------------------------
        final ScrollView scrollView = new ScrollView(act);
        RelativeLayout.LayoutParams svLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        scrollView.setLayoutParams(svLayout);

        // The content container is static and is replaced on each BTCPreview call, so it always
        // points to the most recent overlay.
        relativeLayout2 = new RelativeLayout(act);
        rllyt2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        relativeLayout2.setLayoutParams(rllyt2);
        // -----------confirm send UI starts here-------------------

        //**tvTitle
        TextView tvTitle = new TextView(act);
        RelativeLayout.LayoutParams lytTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tvTitle.setText(R.string.confirmsend);
        tvTitle.setTextSize(sizes.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(lytTitle);
        //**tvTitle

        //*Recipient
        final TextView tvRecipient = new TextView(act);
        tvRecipient.setTextSize(sizes.font_size);
        tvRecipient.setTextColor(Color.WHITE);
        tvRecipient.setText(act.getResources().getString(R.string.to_wallet_address));

        RelativeLayout.LayoutParams lytRecipient = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Each label row is tied by view id to the row above it, so every view referenced this way
        // needs its setId call before layout.
        lytRecipient.addRule( RelativeLayout.BELOW, tvTitle.getId());
        lytRecipient.topMargin = margin/2;

        tvRecipient.setId(R.id.tvRecipient);
        tvRecipient.setLayoutParams(lytRecipient);
        //*Recipient

        //**tvRecipient2
        TextView tvRecipient2 = new TextView(act);
        tvRecipient2.setTextSize(sizes.font_size_medium);
        tvRecipient2.setTextColor(Color.LTGRAY);
        tvRecipient2.setText(address);

        RelativeLayout.LayoutParams lytRecipient2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lytRecipient2.addRule( RelativeLayout.BELOW, tvRecipient.getId());
        tvRecipient2.setId(R.id.tvRecipient2);
        tvRecipient2.setLayoutParams(lytRecipient2);
        //**tvRecipient2

        //*Amount
        TextView tvAmount = new TextView(act);
        tvAmount.setTextSize(sizes.font_size);
        tvAmount.setTextColor(Color.WHITE);
        tvAmount.setText(act.getResources().getString(R.string.to_amount));

        RelativeLayout.LayoutParams lytAmount = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lytAmount.addRule( RelativeLayout.BELOW, tvRecipient2.getId());
        lytAmount.topMargin = margin/2;
        tvAmount.setId(R.id.tvAmount);
        tvAmount.setLayoutParams(lytAmount);
        //*tvAmount

        //**tvAmount2
        TextView tvAmount2 = new TextView(act);
        tvAmount2.setTextSize(sizes.font_size_medium);
        tvAmount2.setTextColor(Color.LTGRAY);
        tvAmount2.setText(amt+" BTC");

        RelativeLayout.LayoutParams lytAmount2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // The rule uses the same anchor as tvAmount, so value and label share a row instead of
        // stacking.
        lytAmount2.addRule( RelativeLayout.BELOW, tvRecipient2.getId());
        lytAmount2.topMargin = margin/2;
        tvAmount2.setGravity(Gravity.RIGHT); // value shown right-aligned on the same row as its label
        tvAmount2.setId(R.id.tvAmount2);
        tvAmount2.setLayoutParams(lytAmount2);
        //**tvAmount2

        //*tvRemark
        TextView tvRemark = new TextView(act);
        tvRemark.setTextSize(sizes.font_size);
        tvRemark.setTextColor(Color.WHITE);
        tvRemark.setText(act.getResources().getString(R.string.to_remark));

        RelativeLayout.LayoutParams lytRemark = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lytRemark.addRule( RelativeLayout.BELOW, tvAmount.getId());
        lytRemark.topMargin = margin/2;
        tvRemark.setId(R.id.tvRemark);
        tvRemark.setLayoutParams(lytRemark);
        //*tvRemark

        //**tvRemark2
        TextView tvRemark2 = new TextView(act);
        tvRemark2.setTextSize(sizes.font_size_medium);
        tvRemark2.setTextColor(Color.LTGRAY);

        // An empty remark is shown as a dash; rmk must not be null, or equals throws.
        if(rmk.equals("")) tvRemark2.setText("-");
        else tvRemark2.setText(rmk);

        RelativeLayout.LayoutParams lytRemark2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // This view has no id, and no rule points to it; the fee row anchors to tvRemark instead.
        lytRemark2.addRule( RelativeLayout.BELOW, tvAmount.getId());
        lytRemark2.topMargin = margin/2;
        tvRemark2.setGravity(Gravity.RIGHT); // value shown right-aligned on the same row as its label
        tvRemark2.setLayoutParams(lytRemark2);
        //**tvRemark2

        //*tvFee
        TextView tvFee = new TextView(act);
        tvFee.setTextSize(sizes.font_size);
        tvFee.setTextColor(Color.WHITE);
        tvFee.setText(act.getResources().getString(R.string.to_fee));

        RelativeLayout.LayoutParams lytFee = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lytFee.addRule( RelativeLayout.BELOW, tvRemark.getId());
        lytFee.topMargin = margin/2;
        tvFee.setId(R.id.tvFee);
        tvFee.setLayoutParams(lytFee);
        //*tvFee

        //**tvFee2
        feeView = new TextView(act);
        feeView.setTextSize(sizes.font_size_medium);
        feeView.setTextColor(Color.LTGRAY);
        // The first fee text uses the low-fee label whatever level was passed in, while feeLevel
        // keeps the passed level; update_fee later sets both to match.
        feeView.setText(feeAmount +" BTC "+ act.getResources().getString(R.string.low_fee));

        RelativeLayout.LayoutParams lytFee2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        lytFee2.addRule( RelativeLayout.BELOW, tvRemark.getId());
        lytFee2.topMargin = margin/2;
        feeView.setGravity(Gravity.RIGHT); // value shown right-aligned on the same row as its label
        feeView.setId(R.id.tvFee2);
        feeView.setLayoutParams(lytFee2);
        //**tvFee2

        //**change fee button (spinner)
        final Button btnChangeFee = new Button(act);
        RelativeLayout.LayoutParams lytChangeFee = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16 );
        lytChangeFee.addRule( RelativeLayout.BELOW, feeView.getId());

        btnChangeFee.setText(act.getResources().getString(R.string.change_fee));
        btnChangeFee.setTextColor(act.getResources().getColor(R.color.white));
        btnChangeFee.setBackgroundResource(R.drawable.v2_corner2);
        lytChangeFee.topMargin = margin;
        btnChangeFee.setLayoutParams(lytChangeFee);
        btnChangeFee.setId(R.id.btnChangeFee);

        btnChangeFee.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(act);

                final CharSequence[] items = {
                        act.getResources().getString(R.string.low_fee2),
                        act.getResources().getString(R.string.medium_fee2),
                        act.getResources().getString(R.string.high_fee2)
                };

                // Passing -1 leaves no level preselected, so the user's first tap triggers the
                // listener.
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The item index follows the order of the items array: 0 is low, 1 is
                        // medium, 2 is high, and each maps to the matching level string for
                        // check_fee.
                        switch(item)
                        {
                            case 0:
                                // Low Level
                                BFc_BTCCheckFee.check_fee( "low", login[3], "", address, "btc.main", amt, rmk, login[5], act);
                                break;
                            case 1:
                                // Med Level
                                BFc_BTCCheckFee.check_fee( "medium", login[3], "", address, "btc.main", amt, rmk, login[5], act);
                                break;
                            case 2:
                                // High Level
                                BFc_BTCCheckFee.check_fee( "high", login[3], "", address, "btc.main", amt, rmk, login[5], act);
                                break;
                        }
                        // The dialog closes right after the request is made; the fee text shown
                        // here changes only when update_fee is called.
                        feeDialog.dismiss();
                    }
                });
                // feeDialog is assigned before show, so it is already set by the time any item can
                // be tapped.
                feeDialog = builder.create();
                feeDialog.show();
            }
        });
        //**change fee button (spinner)


        //**etPin --------------------------
        final EditText etPin = new EditText(act);
        etPin.setBackground(null);
        etPin.setTextSize(sizes.font_size_medium);
        etPin.setTextColor(Color.WHITE);
        etPin.setHint(R.string.pincap_name);
        etPin.setHintTextColor(0x80FFFFFF);

        // The password variation masks the typed PIN; digits are not enforced here but checked on
        // send.
        etPin.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        RelativeLayout.LayoutParams lytEtPin = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, margin);

        lytEtPin.addRule( RelativeLayout.BELOW, btnChangeFee.getId());
        lytEtPin.topMargin = margin/2;

        etPin.setLayoutParams(lytEtPin);
        etPin.setId(R.id.etTac);
        // add bottom line
        View viewEtPin = new View(act);
        // These LinearLayout params are replaced below by RelativeLayout params, so the underline
        // ends up one pixel tall.
        LinearLayout.LayoutParams lytView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        viewEtPin.setLayoutParams(lytView);
        viewEtPin.setBackgroundColor(Color.parseColor("#000000"));
        // This call overrides the black set just before it, so the underline is white.
        viewEtPin.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams viewEtPinLine = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,1);

        viewEtPinLine.addRule( RelativeLayout.BELOW, etPin.getId());
        viewEtPin.setLayoutParams(viewEtPinLine);
        //**etPin end---------------------------------------

        //**Button send ( send finish )
        final Button btnSend = new Button(act);
        RelativeLayout.LayoutParams lytbtnSend = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16 );
        // Send anchors to etPin rather than to the underline, so the one-pixel line lies inside
        // the topMargin gap.
        lytbtnSend.addRule( RelativeLayout.BELOW, etPin.getId());

        btnSend.setText(act.getResources().getString(R.string.send));
        btnSend.setTextColor(Color.BLACK);
        btnSend.setBackgroundResource(R.drawable.v2_corner2);
        lytbtnSend.topMargin = margin;
        btnSend.setLayoutParams(lytbtnSend);
        btnSend.setId(R.id.btnSend);

        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                // login[3] must be an integer string, or this click throws NumberFormatException.
                Bp2_MemberArea.db.getAllPrivate(Integer.parseInt(login[3]));

                // The result of getAllPrivate above is not used in this listener.
                String strPinCode = etPin.getText().toString();

                String isPinValid = "false";

                // matches() needs the whole string to be digits; the case-insensitive flag has no
                // effect on digits.
                Pattern patternPin = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE);
                Matcher matcherPINCode = patternPin.matcher(strPinCode);
                if(matcherPINCode.matches()) isPinValid = "true";

                // Checks run in order: empty shows invalidPin; six digits goes on to the fee
                // check; anything else, such as "12345" or "12a456", shows invalidPINFormat.
                if(strPinCode.equals("")) Toast.makeText(act, R.string.invalidPin, Toast.LENGTH_LONG).show();
                else if(!isPinValid.equals("false") && strPinCode.length()==6){

                    // feeAmount holds either the constructor fee or the last update_fee amount; an
                    // empty one stops the send.
                    if(!feeAmount.equals("")){
                        // send coin
                        BFc_UniSendCoin.send_coin( login[3], "", address, "btc.main", amt, feeLevel, rmk,strPinCode, "",login[5], act);
                    }else{
                        Toast.makeText(act, R.string.invalidFee, Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(act, R.string.invalidPINFormat, Toast.LENGTH_LONG).show();
                }
            }
        });
        //**Button send ( send finish )

        //**Button Back ( back )
        final Button btnBack = new Button(act);
        RelativeLayout.LayoutParams lytbtnBack = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16 );
        lytbtnBack.topMargin = margin/3;
        lytbtnBack.addRule( RelativeLayout.BELOW, btnSend.getId());

        btnBack.setText(R.string.backcapname);
        btnBack.setTextSize(sizes.font_size_medium);
        btnBack.setTextColor(Color.BLACK);
        btnBack.setBackgroundResource(R.drawable.v2_corner);

        btnBack.setLayoutParams(lytbtnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Removing sendLayout from the parent layout takes the whole overlay away,
                // including its scroll view and buttons.
                layout.removeView(sendLayout);

                //hide
                ScrollView sendCoin = act.findViewById(R.id.sendcoin);
                // findViewById returns null when no view has that id, so both sendcoin and ivQR
                // must exist in the activity's layout, or setAlpha throws.
                ImageView iv = act.findViewById(R.id.ivQR);
                // The QR image is hidden by alpha, and the send form is made fully visible again.
                iv.setAlpha(0.0f);
                sendCoin.setAlpha(1.0f);
            }
        });
        //**Button Back ( back )

        relativeLayout2.addView(tvTitle);
        relativeLayout2.addView(tvRecipient);
        relativeLayout2.addView(tvRecipient2);

        relativeLayout2.addView(tvAmount);
        relativeLayout2.addView(tvAmount2);

        relativeLayout2.addView(tvRemark);
        relativeLayout2.addView(tvRemark2);

        relativeLayout2.addView(tvFee);
        relativeLayout2.addView(feeView);

        relativeLayout2.addView(btnChangeFee);

        relativeLayout2.addView(etPin);
        relativeLayout2.addView(viewEtPin);

        relativeLayout2.addView(btnSend);
        relativeLayout2.addView(btnBack);

        // A ScrollView holds exactly one direct child, so all rows sit inside relativeLayout2,
        // which lets a tall form scroll.
        scrollView.addView(relativeLayout2);
        sendLayout.addView(scrollView);

        // ==========================Added Animation here===========================
        Animation aniSlide = AnimationUtils.loadAnimation(act, R.anim.push_left_in);
        // The slide-in animation starts before the view is attached; it plays once the layout is
        // added and drawn.
        sendLayout.startAnimation(aniSlide);
        // A raised Z draws the overlay above siblings with lower elevation in the parent layout.
        sendLayout.setZ(5);
        // ==========================Added Animation here===========================

        layout.addView(sendLayout);
    }

    /**
     * Moves the layout down by one full screen height to push it off-screen, and stores the layout
     * and params for ShowInt.
     */
    public static void HideInt(Activity act, RelativeLayout.LayoutParams lytLeftDrawer, RelativeLayout layout){
        BFc_Sizes.activity = act;
        sizes = new BFc_Sizes();

        lyt = lytLeftDrawer;
        currentLayout = layout;

        // For example, a topMargin of 0 on a 1920-pixel-tall screen becomes 1920; each call adds
        // another screen height, so calls should be paired with ShowInt.
        lyt.topMargin = lyt.topMargin + sizes.fixed_screen_height;
        layout.setLayoutParams(lyt);
    }

    public static void ShowInt(Activity act){
        // Subtracts the same screen height that HideInt added, so a 1920 margin returns to 0;
        // called without HideInt first, lyt and sizes are null.
        lyt.topMargin = lyt.topMargin - sizes.fixed_screen_height;
        currentLayout.setLayoutParams(lyt);
    }

    /**
     * Needs BTCPreview to have run, since feeView and activity are set there.
     */
    public static void update_fee (String amount, String level){

        // Only "low", "medium" and "high" change the label and feeLevel; any other level leaves
        // both as they were.
        if(level.equals("low")){
            feeView.setText(amount+ " BTC "+ activity.getResources().getString(R.string.low_fee));
            feeLevel = "low";
        }else if(level.equals("medium")) {
            feeView.setText(amount+ " BTC "+ activity.getResources().getString(R.string.medium_fee));
            feeLevel = "medium";
        }else if(level.equals("high")) {
            feeView.setText(amount + " BTC "+ activity.getResources().getString(R.string.high_fee));
            feeLevel = "high";
       }

        // The amount is stored even when the level was not recognised; for example, ("0.0002",
        // "urgent") changes feeAmount but keeps the old text and level.
        feeAmount = amount;
    }
}
