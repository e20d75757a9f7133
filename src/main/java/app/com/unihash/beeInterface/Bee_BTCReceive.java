/*
 * Builds the receive screen for the btc.main coin and first sends a receive_coin request with
 * amount "0", an empty address, and the user id and login token taken from SessionController. The
 * QR image, address text and submit button are static, so update_qr can later fill them from
 * outside: it re-encodes the returned payload as a QR bitmap, shows the address and re-enables the
 * button. Merchants see a card with accept logos. Other users get a generate-address link, an
 * amount field and an update button that sends receive_coin again with the typed amount and the
 * last stored address. update_qr uses the views this method creates, so selection_interface must
 * have run first.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_GenerateNewAddress;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniReceiveCoin;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Timer;
import java.util.TimerTask;

public class Bee_BTCReceive {
    static RelativeLayout contentLayout;
    static RelativeLayout.LayoutParams contentParams;
    public static ScrollView scrollView;
    public static Button btnSubmit;
    static EditText amountInput;
    /**
     * Static so update_qr can reach the QR image and address label after this screen is built.
     */
    static ImageView qrImage;
    static TextView addressText;
    /**
     * "1" right after the generate link is tapped, set back to "0" by the amount field's debounce
     * about one second after the last edit.
     */
    static String generateFlag ="0";
    static Activity activity;
    public static BFc_Sizes s;
    public static BFc_Margins m;
    public static RelativeLayout relativeLayout;

    public static void selection_interface(Activity acty) {
        System.gc();
        // Must come before setContentView at the end of the method, as Android rejects window
        // features once content is set.
        acty.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, acty);
        BFc_AppVersion.getVersion(acty);
        //region size and margin declaration
        BFc_Sizes.activity = acty;
        s = new BFc_Sizes();
        m = new BFc_Margins();
        BFc_Margins.activity = acty;
        BFc_Margins margins = new BFc_Margins();
        //endregion
        activity=acty;
        SessionController session = new SessionController(activity);
        // From the login array, index 3 is used as the user id and index 5 as the login token,
        // both here and in every click handler below.
        String[] userInfo = session.getLogin();
        String userType = session.getUser_Type();
        Gson gson = new Gson();
        String user_id = userInfo[3];
        String coin_type = "btc.main";
        String coinAmount = "0";
        String addressInfo = "";
        String login_token = userInfo[5];

        // Opening request: btc.main with amount "0" and an empty address, sent before any view of
        // this screen exists.
        BFc_UniReceiveCoin.receive_coin(user_id, coin_type, coinAmount, addressInfo, login_token, activity);

        relativeLayout = new RelativeLayout(acty);

        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setCornerRadius(0);
        borderDrawable.setStroke(1, activity.getResources().getColor(R.color.grey));
        //region logo
        ImageView logoImage = new ImageView(acty);
        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins.logo_width,margins.logo_height);
        params.topMargin=margins.logo_spacing;
        params.leftMargin = margins.logo_margin_left;
        logoImage.setLayoutParams(params);
        //endregion
        //region backbutton
        ImageView backButton = new ImageView(acty);
        // Only the non-merchant branch gives this button a drawable, so for merchants it is an
        // invisible square that still finishes the activity when tapped.
        RelativeLayout.LayoutParams backparams = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15,s.fixed_screen_width / 15);
        backparams.topMargin = s.fixed_screen_width / 30;
        backparams.leftMargin = s.fixed_screen_width / 30;
        backButton.setLayoutParams(backparams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //endregion
        //region version
        String version = "v"+"4.0";
        TextView versionname = new TextView(activity);
        versionname.setTextSize(s.font_size);
        versionname.setGravity(Gravity.RIGHT);
        versionname.setTextColor(Color.BLACK);

        // Bottom-right strip: full width minus width/30, and the last tenth of the screen height,
        // e.g. 1920 px tall gives 192 px starting at 1728.
        RelativeLayout.LayoutParams verparams = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        verparams.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        versionname.setText(version);
        versionname.setLayoutParams(verparams);
        //endregion
        //region scrollview
        scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int marginpx = margins.logo_spacing * 2;
        // The scroll area is 80% of the width, starting 10% in, e.g. 1080 px gives a left margin
        // of 108 and a width of 864.
        int leftMarginpx = s.fixed_screen_width*10/100;
        scrollparams.topMargin = marginpx;
        scrollparams.leftMargin = leftMarginpx;
        scrollparams.width = s.fixed_screen_width*80/100;
        scrollView.setId(R.id.sendcoin);
        scrollView.setLayoutParams(scrollparams);
        //endregion
        //region content_layout
        contentLayout = new RelativeLayout(activity);
        contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentParams);
        //endregion
        //region size declaration
        int icon_margin = s.fixed_screen_width / 8;
        //endregion
        //region Title
        String receiveText = activity.getResources().getString(R.string.receive);
        String receiveDetailText = "";
        // Merchants get a fixed bilingual prompt; everyone else gets the localized receive string.
        if(userType.equals("merchant")){
            receiveDetailText = "SCAN ME 扫描我";
        }else{
            receiveDetailText = receiveText;
        }
        TextView tvTitle = new TextView(activity);
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setText(receiveDetailText);
        tvTitle.setTextSize(s.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(tvTitleParams);
        //endregion
        //region imageQR
        qrImage = new ImageView(activity);
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams( margins.logo_width,margins.logo_width);
        qrParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
        // Centres the logo_width-square QR inside the 80%-wide column, e.g. (864 − 400) / 2 = 232
        // for a 400 px logo_width.
        qrParams.leftMargin = (s.fixed_screen_width*80/100 - margins.logo_width)/2;
        qrParams.topMargin = margins.logo_spacing;
        // A white placeholder stays as the background until update_qr sets the QR bitmap on top of
        // it.
        qrImage.setBackgroundResource(R.drawable.white);
        qrImage.setId(R.id.ivQR);
        qrImage.setLayoutParams(qrParams);
        //endregion
        //region addressText
        addressText = new TextView(activity);
        RelativeLayout.LayoutParams addressTextParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        addressTextParams.addRule(RelativeLayout.BELOW, qrImage.getId());
        addressTextParams.topMargin =margins.logo_spacing;
        addressText.setText("");
        addressText.setTextSize(s.font_size);
        addressText.setGravity(Gravity.CENTER_HORIZONTAL);
        addressText.setTextColor(Color.BLACK);
        addressText.setId(R.id.tvAddress);
        addressText.setLayoutParams(addressTextParams);
        // Tapping the address copies its current text, which update_qr sets, to the clipboard
        // under the label "Copy" and shows a short toast.
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy",addressText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, R.string.copy, Toast.LENGTH_SHORT).show();
            }
        });
        //endregion

        //region Logo
        ImageView logoimg3 = new ImageView(activity);
        // This logo and the card logo share the same BELOW anchor and top margin, so they sit side
        // by side: this one at the left edge, the other pushed right by its left margin.
        RelativeLayout.LayoutParams imgLogoParams = new RelativeLayout.LayoutParams( margins.logo_width_s,margins.logo_height_s);
        imgLogoParams.addRule(RelativeLayout.BELOW, addressText.getId());
        imgLogoParams.topMargin =margins.logo_spacing*2;
        logoimg3.setBackgroundResource(R.drawable.logo3);
        logoimg3.setId(R.id.ivlogo);
        logoimg3.setLayoutParams(imgLogoParams);
        //endregion
        //region LogoCard
        ImageView logoimg2 = new ImageView(activity);
        RelativeLayout.LayoutParams imgLogoParams2 = new RelativeLayout.LayoutParams( margins.logo_width*70/100,margins.logo_height*70/100);
        imgLogoParams2.addRule(RelativeLayout.BELOW, addressText.getId());
        // Left margin is 80% of the screen width minus 60% of logo_width, e.g. 864 − 240 = 624 for
        // a 400 px logo_width.
        imgLogoParams2.leftMargin =s.fixed_screen_width*80/100-margins.logo_width*60/100;
        imgLogoParams2.topMargin =margins.logo_spacing*2;
        logoimg2.setBackgroundResource(R.drawable.logo2);
        logoimg2.setId(R.id.ivlogo2);
        logoimg2.setLayoutParams(imgLogoParams2);
        //endregion
        //region AcceptText
        TextView acceptText = new TextView(activity);
        RelativeLayout.LayoutParams acceptTextParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The accept text is anchored under the card logo and right-aligned, placing it beneath
        // that logo.
        acceptTextParams.addRule(RelativeLayout.BELOW, logoimg2.getId());
        acceptTextParams.topMargin =margins.logo_spacing/4;
        acceptText.setText("WE ACCEPT 接受");
        acceptText.setTextSize(s.font_size);
        acceptText.setGravity(Gravity.RIGHT);
        acceptText.setId(R.id.tvAccept);
        acceptText.setLayoutParams(acceptTextParams);
        //endregion
        //region tvGenerate

        TextView tvGenerate = new TextView(activity);
        RelativeLayout.LayoutParams tvGenerateParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The generate link shares the address as anchor with the merchant logos; only one of the
        // two groups is ever added.
        tvGenerateParams.addRule(RelativeLayout.BELOW, addressText.getId());
        tvGenerateParams.topMargin =margins.logo_spacing/2;
        tvGenerate.setText(R.string.generate);
        tvGenerate.setTextSize(s.font_size);
        tvGenerate.setGravity(Gravity.CENTER_HORIZONTAL);
        tvGenerate.setTextColor(Color.RED);
        tvGenerate.setPaintFlags(tvGenerate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvGenerate.setId(R.id.tvGenerate);
        tvGenerate.setLayoutParams(tvGenerateParams);
        tvGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // Integer.parseInt throws NumberFormatException if index 3 of the login array is
                // not a decimal integer. The stored last address is serialized to JSON with Gson.
                String lastAddress = gson.toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(userInfo[3])));
                String coin_name ="uni.main";
                String login_id = userInfo[3];
                String login_token=userInfo[5];
                // The new address is requested for uni.main, while this screen's receive requests
                // use btc.main.
                BFc_GenerateNewAddress.generate_new_address(coin_name,login_id,lastAddress,login_token,activity);
                // Clearing the field counts as an edit for the TextWatcher below, which schedules
                // the reset. The flag set on the next line is therefore put back to "0" about one
                // second later.
                amountInput.setText("");
                generateFlag ="1";
            }
        });
        //endregion tvGenerate
        //region amountInput
        amountInput = new EditText(activity);
        amountInput.setBackground(null);
        amountInput.setTextSize(s.font_size_medium);
        amountInput.setTextColor(Color.WHITE);
        amountInput.setHint(R.string.requestamount);
        amountInput.setHintTextColor(0x80FFFFFF);
        amountInput.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        // Accepts digits and a decimal point only, but the field can still be empty, which the
        // submit handler checks.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
        RelativeLayout.LayoutParams amountInputParams = new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.MATCH_PARENT,icon_margin);
        amountInputParams.addRule(RelativeLayout.BELOW, tvGenerate.getId());
        amountInputParams.topMargin =icon_margin/2;
        amountInput.setId(R.id.etAmount);
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.setLayoutParams(amountInputParams);
        // Debounce: every edit cancels the pending task, so the reset runs only once, DELAY ms
        // after the last change. Typing "12.5" quickly gives one run, not four.
        amountInput.addTextChangedListener(new TextWatcher() {
            private Timer timer=new Timer();
            private final long DELAY = 1000; // Milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created
                // after each cancel.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own thread; posting to the UI
                                // thread keeps generateFlag's writes on the same thread as the
                                // click handler that sets it.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // reset the flag set by a new address generation
                                        if(!generateFlag.equals("0")){
                                            generateFlag = "0";
                                        }
                                    }
                                });
                            }
                        },
                        DELAY
                );
            }
        });

        //endregion
        //region line
        View lineView = new View(activity);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        lineView.setBackgroundColor(Color.parseColor("#000000"));
        lineView.setBackgroundColor(Color.WHITE);
        // Replaces the LinearLayout params set above with a full-width 1 px line placed right
        // under the amount field.
        RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,1);
        lineViewParams.addRule(RelativeLayout.BELOW, amountInput.getId());
        lineView.setLayoutParams(lineViewParams);
        //endregion
        //region Submit
        btnSubmit = new Button(activity);
        btnSubmit.setText(R.string.update_qr);
        btnSubmit.setTextSize(s.font_size_medium);
        btnSubmit.setTextColor(activity.getResources().getColor(R.color.white));
        btnSubmit.setBackgroundResource(R.drawable.v2_corner2);
        btnSubmit.setId(R.id.btnSubmit);

        // Height is screen_height/16 from the margins object, e.g. 1920 gives 120. Half an
        // icon_margin below the amount field leaves room for the line.
        RelativeLayout.LayoutParams btnSubmitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,margins.screen_height/16 );
        btnSubmitParams.topMargin=icon_margin/2;
        btnSubmitParams.addRule(RelativeLayout.BELOW, amountInput.getId());
        btnSubmit.setLayoutParams(btnSubmitParams);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the amount is checked, so repeated taps cannot
                // queue requests. update_qr re-enables it, as does an empty amount.
                btnSubmit.setEnabled(false);
                String coinAmount = amountInput.getText().toString();
                // Only an empty string is refused here; text such as "." or "0" goes on to
                // receive_coin unchanged.
                if(coinAmount.equals("")){
                    Toast.makeText(activity, R.string.invalidAmount, Toast.LENGTH_LONG).show();
                    btnSubmit.setEnabled(true);
                }else{
                    // The label stays on "updating" until update_qr restores it.
                    btnSubmit.setText(R.string.updating);
                    Gson gson = new Gson();
                    // Same parse and Gson serialization of the last stored address as in the
                    // generate handler.
                    String lastAddress = gson.toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(userInfo[3])));
                    String login_id = userInfo[3];
                    String coin_name = "btc.main";
                        String login_token=userInfo[5];
                        // Sends the typed amount together with the last stored address, serialized
                        // to JSON, for btc.main.
                        BFc_UniReceiveCoin.receive_coin(login_id,coin_name,coinAmount,lastAddress,login_token,activity);
                }
            }
        });
        //endregion
        if(userType.equals("merchant")){
            relativeLayout.setBackground(activity.getResources().getDrawable(R.drawable.background2));
            tvTitle.setTextSize(s.font_size_big);
            versionname.setTextColor(Color.BLACK);
            addressText.setTextColor(Color.parseColor("#3a6fb7"));
            tvTitle.setTextColor(Color.parseColor("#3a6fb7"));
            acceptText.setTextColor(Color.parseColor("#3a6fb7"));

        }else{
            relativeLayout.setBackgroundColor(Color.parseColor("#02002E"));
            backButton.setBackgroundResource(R.drawable.back);
            versionname.setTextColor(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            addressText.setTextColor(Color.WHITE);
            acceptText.setTextColor(Color.WHITE);
        }
        //region addView
        contentLayout.addView(tvTitle);
        contentLayout.addView(qrImage);
        contentLayout.addView(addressText);
        // The accept logos and the text between them are added only for merchants; the others get
        // the generate link and the amount request in their place.
        if(userType.equals("merchant")){
            contentLayout.addView(logoimg3);
            contentLayout.addView(acceptText);
            contentLayout.addView(logoimg2);
        }else{
            contentLayout.addView(tvGenerate);
            contentLayout.addView(amountInput);
            contentLayout.addView(lineView);
            contentLayout.addView(btnSubmit);
        }
        // The ScrollView's single child carries the whole column; the version label and back
        // button sit outside it on the root.
        scrollView.addView(contentLayout);
        relativeLayout.addView(versionname);
        relativeLayout.addView(backButton);
        relativeLayout.addView(scrollView);
        //endregion

        acty.setContentView(relativeLayout, mainParams);
    }

    /**
     * Fills the static views built by selection_interface, so that method must have run first.
     */
    public static void update_qr(String qrUrl,String coinAddress){
        // Strips the Google Chart API request prefix, leaving only its data parameter. A string
        // without that exact prefix passes through unchanged and is encoded whole.
        qrUrl = qrUrl.replace("https://chart.googleapis.com/chart?chs=225x225&chld=L|2&cht=qr&chl=","");
        // Only the %26 escape is turned back into "&"; any other percent escapes stay in the
        // encoded text.
        qrUrl = qrUrl.replace("%26", "&");
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // ZXing encodes the text into a 200×200 bit matrix, which BarcodeEncoder turns into a
            // bitmap for the image view.
            BitMatrix bitMatrix = multiFormatWriter.encode(qrUrl, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the previous image stays, but the address and button below are
            // still updated.
            e.printStackTrace();
        }
        Log.i("testQR",qrUrl);
        addressText.setText(coinAddress);
        btnSubmit.setText(R.string.update_qr);
        // Undoes the disable done by the submit handler, so the button can be tapped again after
        // each reply.
        btnSubmit.setEnabled(true);
    }
}
