/*
 * Builds a receive-coin screen in code and keeps its widgets in static fields so the other static
 * methods can reach them. selection_interface creates the view tree, fires a first
 * BFc_UniReceiveCoin.receive_coin request with amount "0", and shows the layout. refreshQR, the
 * submit button and the debounced amount field each send a further request and disable btnSubmit.
 * update_qr turns the returned text into a QR bitmap, shows the address and re-enables the button.
 * selection_interface must run before the other methods, because until then the shared activity
 * and views are null; autobackup separately encrypts the stored address list when the session's
 * auto-backup setting is "on".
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
import android.view.ViewGroup;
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
import app.com.unihash.v2_function.BFc_AutoBackup_Addr;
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

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds only static members, so one screen's state is shared by every caller and is replaced each
 * time selection_interface runs.
 */
public class Bee_UniReceive {
    /**
     * Disabled while a receive request is pending; only update_qr or the empty-amount check in its
     * click handler turns it back on.
     */
    public static Button btnSubmit;

    /**
     * When empty, selection_interface falls back to the last stored address serialized as JSON;
     * otherwise this value is passed to receive_coin as it stands.
     */
    public static String selectedAddress="";

    public static BFc_Sizes s;
    public static BFc_Margins m;
    public static RelativeLayout relativeLayout;

    public static ScrollView scrollView;

    /**
     * Set by selection_interface and read by autobackup, refreshQR, update_qr's callers and every
     * listener, so those need the screen to have been built first.
     */
    static Activity currentActivity;
    static RelativeLayout containerLayout;
    static RelativeLayout.LayoutParams containerParams;

    static ImageView qrImage;
    static TextView addressText;
    static EditText amountInput;

    // "1" skips the next delayed QR refresh after a new address was generated
    static String suppressRefresh="0";

    /**
     * Does nothing unless the session reports auto-backup "on"; it then encrypts the JSON of all
     * stored addresses with a fresh random passcode through BFc_AutoBackup_Addr.encrypt.
     */
    public static void autobackup(){
        SessionController session = new SessionController(currentActivity);
        final String[] data = session.getLogin();

        if(session.getAutoBackup().equals("on")) {
            //GENERATE 9 CHARACTER RANDOM PASSCODE

            SecureRandom random = new SecureRandom();
            // Each of the three loop passes appends one letter, one symbol and one digit, giving
            // nine characters in letter-symbol-digit order, for example "k#4q!0z?7".
            String alphabet = "abcdefghijklmnopqrstuvwxyz";
            String symbols = "!@#%&+?";
            String digits = "0123456789";
            String passcode = "";
            for (int i = 0; i < 3; ++i) {
                passcode += alphabet.charAt(random.nextInt(alphabet.length()));
                passcode += symbols.charAt(random.nextInt(symbols.length()));
                passcode += digits.charAt(random.nextInt(digits.length()));
            }


            //ENCRYPT ADDRESS LIST
            Gson gson = new Gson();
            // data[3] is parsed as an int for the address query, so a non-numeric value there
            // throws NumberFormatException before anything is encrypted.
            String output = gson.toJson(Bp2_MemberArea.db.getAllAddresses( Integer.parseInt(data[3]) ));

            String email =data[0];
            BFc_AutoBackup_Addr.encrypt(data[3] ,email, output, passcode, data[5], currentActivity);
        }
    }
    /**
     * Called from the amount field's debounce timer on the UI thread; it locks the button, then
     * sends the typed amount against the last stored address so a new QR can be produced.
     */
    public static void refreshQR(){
        btnSubmit.setText(R.string.updating);
        btnSubmit.setEnabled(false);
        SessionController session = new SessionController(currentActivity);
        final String[] data = session.getLogin();
        String amount = amountInput.getText().toString();

        Gson gson = new Gson();
        // An empty field is sent as "0" rather than rejected, unlike the submit button, which
        // refuses an empty amount.
        if(amount.equals("")){
            amount="0";
        }
        String last_address = gson.toJson( Bp2_MemberArea.db.getLastAddress( Integer.parseInt(data[3]) ) );

        //CALL USER RECEIVING COIN FUNCTION
        BFc_UniReceiveCoin.receive_coin(data[3], "uni.main", amount, last_address, data[5], currentActivity);
    }
    /**
     * Builds the whole screen for the given activity, which also becomes currentActivity; the
     * order matters because the later layout code reads sizes from s and margins, and receive_coin
     * needs currentActivity.
     */
    public static void selection_interface(final Activity context){

        System.gc();
        // Android only accepts a window feature request before content is set, so this has to
        // precede setContentView at the end.
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //STORE DEVICE SDK VERSION INTO LOCAL
        BFc_AppVersion.saveVersion(android.os.Build.VERSION.SDK_INT, context);
        BFc_AppVersion.getVersion(context);

        //DETECT DEVICE SCREEN SIZE SETTING FOR RESPONSIVE COMPONENTS
        BFc_Sizes.activity=context;
        s = new BFc_Sizes();
        m = new BFc_Margins();
        BFc_Margins.activity=context;
        BFc_Margins margins=new BFc_Margins();

        // Assigned before receive_coin below, which receives currentActivity as its context.
        currentActivity=context;
        SessionController session = new SessionController(context);
        final String[] data = session.getLogin();
        final String user_Type= session.getUser_Type();

        Gson gson1 = new Gson();
        String address = selectedAddress;
        // With no address chosen, the most recent stored address is looked up by the numeric id in
        // data[3] and serialized to JSON.
        if(address.equals("")) {
            address = gson1.toJson(Bp2_MemberArea.db.getLastAddress(Integer.parseInt(data[3])));
        }
        //CALL USER RECEIVING COIN FUNCTION
        BFc_UniReceiveCoin.receive_coin(data[3], "uni.main", "0", address, data[5], currentActivity);

        relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius( 0);
        shape.setStroke(1, currentActivity.getResources().getColor(R.color.grey));

        ImageView logoImage = new ImageView(context);
        logoImage.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        params.topMargin = margins.logo_spacing;
        params.leftMargin = margins.logo_margin_left;
        logoImage.setLayoutParams(params);


        final ImageView back = new ImageView(context);
        // The back button is a square of one fifteenth of the screen width, inset by one
        // thirtieth; with a width of 1080 that is 72 pixels, inset 36.
        RelativeLayout.LayoutParams rtn_params = new RelativeLayout.LayoutParams( s.fixed_screen_width/15 , s.fixed_screen_width/15);
        rtn_params.topMargin = s.fixed_screen_width/30;
        rtn_params.leftMargin = s.fixed_screen_width/30;
        back.setLayoutParams(rtn_params);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentActivity.finish();
            }
        });

        //VERSION TEXT
        String version_display = "v"+ GlobalVars.cur_version;
        TextView tv_ver = new TextView(currentActivity);
        tv_ver.setTextSize(s.font_size);
        tv_ver.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams ver_params = new RelativeLayout.LayoutParams(
                s.fixed_screen_width-s.fixed_screen_width/30, s.fixed_screen_height/10);
        // A top margin of nine tenths of the screen height, with a height of one tenth, pins the
        // version text to the bottom strip; its width is narrowed by one thirtieth so the
        // right-aligned text keeps a gap from the edge.
        ver_params.topMargin = s.fixed_screen_height - s.fixed_screen_height/10;
        tv_ver.setText(version_display);
        tv_ver.setLayoutParams(ver_params);




        scrollView = new ScrollView(currentActivity);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Eighty percent width plus a ten percent left margin centres the scroll area
        // horizontally.
        scrollViewParams.width= s.fixed_screen_width*80/100;
        scrollViewParams.topMargin=margins.logo_spacing*2;
        scrollViewParams.leftMargin = s.fixed_screen_width*10/100;
        scrollView.setId(R.id.sendcoin);
        scrollView.setLayoutParams(scrollViewParams);

        containerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerLayoutParams = containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(containerLayoutParams);

        final int amountHeight =  s.fixed_screen_width/8 ;

        String text = currentActivity.getResources().getString(R.string.receive);
        if(  user_Type.equals("merchant")  ){
            text = "SCAN ME 扫描我";
        }
        final TextView tvTitle = new TextView(currentActivity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setText(text);
        tvTitle.setTextSize(s.font_size);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setLayoutParams(titleParams);



        qrImage = new ImageView(currentActivity);
        RelativeLayout.LayoutParams qrParams = new RelativeLayout.LayoutParams(margins.logo_width , margins.logo_width);
        qrParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
        // Centres the QR inside the scroll area's width; for a width of 1080 and a logo_width of
        // 400, (864 - 400) / 2 = 232.
        qrParams.leftMargin = ((s.fixed_screen_width*80/100) - margins.logo_width) / 2;
        qrParams.topMargin = margins.logo_spacing;
        qrImage.setBackgroundResource(R.drawable.white);
        qrImage.setId(R.id.ivQR);
        qrImage.setLayoutParams(qrParams);

        addressText = new TextView(currentActivity);
        RelativeLayout.LayoutParams addressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addressParams.addRule(RelativeLayout.BELOW, qrImage.getId());
        addressParams.topMargin = margins.logo_spacing;
        addressText.setText("");
        addressText.setTextSize(s.font_size);
        addressText.setGravity(Gravity.CENTER_HORIZONTAL);
        addressText.setId(R.id.tvAddress);
        addressText.setLayoutParams(addressParams);
        // Tapping the address copies its current text, which update_qr fills in, to the clipboard
        // and confirms with a toast.
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy", addressText.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(currentActivity, R.string.copy, Toast.LENGTH_SHORT).show();
            }
        });
        ImageView ivlogo = new ImageView(currentActivity);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(margins.logo_width_s , margins.logo_height_s);
        lParams.addRule(RelativeLayout.BELOW, addressText.getId());
        lParams.topMargin = margins.logo_spacing*2;
        ivlogo.setBackgroundResource(R.drawable.logo3);
        ivlogo.setId(R.id.ivlogo);
        ivlogo.setLayoutParams(lParams);

        ImageView ivlogo2 = new ImageView(currentActivity);
        RelativeLayout.LayoutParams l2Params = new RelativeLayout.LayoutParams(margins.logo_width*70/100 , margins.logo_height*70/100);
        l2Params.addRule(RelativeLayout.BELOW, addressText.getId());
        // Places the second logo near the right edge of the scroll area: its left margin is the
        // area width minus sixty percent of logo_width, while the logo itself is seventy percent
        // of logo_width wide.
        l2Params.leftMargin =( s.fixed_screen_width*80/100) - (margins.logo_width*60/100);
        l2Params.topMargin = margins.logo_spacing*2;
        ivlogo2.setBackgroundResource(R.drawable.logo2);
        ivlogo2.setId(R.id.ivlogo2);
        ivlogo2.setLayoutParams(l2Params);


        TextView tv_accept = new TextView(currentActivity);
        RelativeLayout.LayoutParams accParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        accParams.addRule(RelativeLayout.BELOW, ivlogo2.getId());
        accParams.topMargin = margins.logo_spacing/4;
        tv_accept.setText("WE ACCEPT 接受");
        tv_accept.setTextSize(s.font_size);
        tv_accept.setGravity(Gravity.RIGHT);
        tv_accept.setId(R.id.tvAccept);
        tv_accept.setLayoutParams(accParams);

        TextView tv_generate = new TextView(currentActivity);
        RelativeLayout.LayoutParams genParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        genParams.addRule(RelativeLayout.BELOW, tv_accept.getId());
        genParams.topMargin = margins.logo_spacing/2;
        tv_generate.setText(R.string.generate);
        tv_generate.setTextSize(s.font_size);
        tv_generate.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_generate.setTextColor(Color.RED);
        tv_generate.setPaintFlags(tv_generate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_generate.setId(R.id.tvGenerate);
        tv_generate.setLayoutParams(genParams);
        // Requests a new address derived from the last stored one, then clears the amount and
        // raises suppressRefresh.
        tv_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                String last_address = gson.toJson( Bp2_MemberArea.db.getLastAddress( Integer.parseInt(data[3]) ) );
                BFc_GenerateNewAddress.generate_new_address("uni.main", data[3], last_address, data[5], currentActivity);
                amountInput.setText("");
                // Clearing the text above already fired afterTextChanged and scheduled a refresh;
                // setting the flag afterwards still takes effect because that timer only runs a
                // second later, when it skips refreshQR once.
                suppressRefresh="1";
            }
        });

        amountInput = new EditText(currentActivity);
        amountInput.setBackground(null);
        amountInput.setTextSize(s.font_size_medium);
        amountInput.setTextColor(Color.WHITE);
        amountInput.setHint(R.string.requestamount);
        amountInput.setHintTextColor(Color.parseColor("#80FFFFFF"));
        amountInput.setGravity(Gravity.CENTER);
        // Numeric keyboard with a decimal point, so the amount field offers digits and a decimal
        // separator.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        RelativeLayout.LayoutParams amountParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, amountHeight);
        amountParams.addRule(RelativeLayout.BELOW, tv_generate.getId());
        amountParams.topMargin = amountHeight/2;
        amountInput.setId(R.id.etAmount);
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.setLayoutParams(amountParams);
        // Debounces typing: each change cancels the pending timer and starts a new one, so typing
        // "1" then "2" within a second triggers a single refresh for "12".
        amountInput.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 1000; // milliseconds

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // A cancelled Timer cannot be scheduled again, which is why a fresh one is created
                // for every change.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the timer's own thread, while refreshQR
                                // touches views, so the work is posted to the UI thread.
                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is reset after every run, so a suppression set
                                        // by the generate link skips exactly one refresh.
                                        if( suppressRefresh.equals("0")) {
                                            refreshQR();
                                        }
                                        suppressRefresh="0";
                                    }
                                });
                            }
                        },
                        DELAY
                );
            }
        });

        View lineView = new View(currentActivity);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        lineView.setBackgroundColor(Color.parseColor("#000000"));
        lineView.setBackgroundColor(Color.WHITE);
        // These RelativeLayout params replace the LinearLayout params set above, giving a
        // one-pixel white rule directly under the amount field.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.BELOW, amountInput.getId());
        lineView.setLayoutParams(lineParams);

        btnSubmit = new Button(currentActivity);
        btnSubmit.setText(R.string.update_qr);
        btnSubmit.setTextSize(s.font_size_medium);
        btnSubmit.setTextColor(currentActivity.getResources().getColor(R.color.white));
        btnSubmit.setBackgroundResource(R.drawable.v2_corner2);
        btnSubmit.setId(R.id.btnSubmit);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height/16
        );
        // The button sits below the amount field as well, and its top margin of half the field
        // height keeps it clear of the rule; with a width of 1080 the field is 135 pixels high and
        // the gap 67.
        btnParams.topMargin = amountHeight/2;
        btnParams.addRule(RelativeLayout.BELOW, amountInput.getId());
        btnSubmit.setLayoutParams(btnParams);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button first stops repeated taps from sending duplicate requests;
                // an empty amount shows an error and re-enables it immediately.
                btnSubmit.setEnabled(false);
                final String amount = amountInput.getText().toString();
                if(amount.equals("")){
                    Toast.makeText(currentActivity, R.string.invalidAmount, Toast.LENGTH_LONG).show();
                    btnSubmit.setEnabled(true);
                    return;
                }
                btnSubmit.setText(R.string.updating);

                Gson gson = new Gson();
                String last_address = gson.toJson( Bp2_MemberArea.db.getLastAddress( Integer.parseInt(data[3]) ) );

                //CALL USER RECEIVING COIN FUNCTION
                BFc_UniReceiveCoin.receive_coin(data[3], "uni.main", amount, last_address, data[5], currentActivity);
            }
        });

        // Merchants get the background drawable and blue text, while others get a dark background,
        // white text and the back icon; a merchant's back view has no image but still closes the
        // activity when tapped.
        int textColor=0;
        if( user_Type.equals("merchant")) {
            relativeLayout.setBackground(currentActivity.getResources().getDrawable(R.drawable.background2));
            textColor=Color.parseColor("#3a6fb7");
            tvTitle.setTextSize(s.font_size_big);
            tv_ver.setTextColor(Color.BLACK);
            tvTitle.setTextColor(Color.parseColor("#3a6fb7"));
            addressText.setTextColor(Color.parseColor("#3a6fb7"));
        }else{
            relativeLayout.setBackgroundColor(Color.parseColor("#02002E"));
            back.setBackgroundResource(R.drawable.back);
            textColor=Color.WHITE;
            tv_ver.setTextColor(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            addressText.setTextColor(Color.WHITE);
        }
        tv_accept.setTextColor(textColor);

        // The children are linked by BELOW rules on their ids, so each view must keep the id set
        // above for the stacking to hold.
        containerLayout.addView(tvTitle);

        containerLayout.addView(qrImage);

        containerLayout.addView(addressText);

        // The secondary logos and the accept text appear only for merchants; the others get the
        // generate link and the amount request in their place.
        if( user_Type.equals("merchant")) {
            containerLayout.addView(ivlogo);
            containerLayout.addView(tv_accept);
            containerLayout.addView(ivlogo2);
        } else {
            containerLayout.addView(tv_generate);
            containerLayout.addView(amountInput);
            containerLayout.addView(lineView);
            containerLayout.addView(btnSubmit);
        }
        scrollView.addView(containerLayout);

        relativeLayout.addView(tv_ver);
        relativeLayout.addView(back);
        relativeLayout.addView(scrollView);
        // Replaces the activity's content with the root layout; the scroll area, version label and
        // back view are its only direct children.
        context.setContentView(relativeLayout, layoutParams);
    }
    /**
     * Expects to be called on the UI thread, because it sets views directly; it takes the payload
     * from a chart-service URL and draws the QR locally.
     */
    public static void update_qr(final String url, String address){
        //WE WON'T CREATE ANY LOADING THREAD HERE BUT JUST APPEND TO THE CURRENT THREAD
        String qrText = url.replace("https://chart.googleapis.com/chart?chs=225x225&chld=L|2&cht=qr&chl=", "");
        // Strips the fixed chart URL prefix and turns the encoded "%26" back into "&", so the QR
        // holds the plain payload rather than a link.
        qrText = qrText.replace("%26","&");

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Encodes a 200 by 200 QR matrix, which BarcodeEncoder turns into a bitmap shown in
            // qrImage.
            BitMatrix bitMatrix = multiFormatWriter.encode(qrText, BarcodeFormat.QR_CODE,200,200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);

            qrImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            // If encoding fails, the previous QR image stays in place, but the address and button
            // are still updated below.
            e.printStackTrace();
        }
        Log.i("testQR", qrText);
        // Runs whether or not encoding succeeded, so the button is always re-enabled and restored
        // to its normal label.
        addressText.setText(address);
        btnSubmit.setText(R.string.update_qr);
        btnSubmit.setEnabled(true);
    }
}
