/*
 * Builds a Bitcoin send screen in code, with address, amount, local-currency amount and remark
 * fields, and sets it as the activity's content. selection_interface creates every view, stores
 * the inputs in static fields and wires the listeners. It must run before update_input, which
 * refills and locks those same static fields from outside, for example after a QR scan. Two text
 * watchers convert between the BTC amount and the preferred currency using the rate in
 * Bee_MainPage.currency_arr. Touching a field attaches only that field's watcher, so conversion
 * runs one way at a time. Submit checks the inputs and passes them to BFc_BTCCheckFee.check_fee.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.scanner.QRScanner;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_BTCCheckFee;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_BTCSend {

    /**
     * Size helper built from the activity given to selection_interface; its fixed_screen_width and
     * fixed_screen_height drive most pixel sizes below.
     */
    public static BFc_Sizes s;
    /**
     * Root view passed to setContentView; it holds the version text, the two icons and the scroll
     * view.
     */
    public static RelativeLayout relativeLayout;
    public static ScrollView scrollView;
    /**
     * Inner layout placed in the scroll view; each form view is positioned in it by BELOW rules
     * that chain on view ids.
     */
    static RelativeLayout container;
    static RelativeLayout.LayoutParams containerParams;

    /**
     * Shared by the click, touch and text listeners and by update_input, which have no activity
     * parameter of their own.
     */
    static Activity activity;
    /**
     * The four input fields stay static so update_input can fill them; they point at the views of
     * the latest selection_interface call.
     */
    static EditText addressField;
    static EditText amountField;
    static TextView currencyLabel;
    static EditText convertedAmountField;
    static EditText remarkField;


    public static void selection_interface(Activity myActivity){
        System.gc();
        // Android requires window features to be requested before setContentView, which this
        // method calls last.
        myActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, myActivity);
        BFc_AppVersion.getVersion(myActivity);

        // The static activity is set before the constructor runs so it is available while the
        // instance works out its sizes.
        BFc_Sizes.activity = myActivity;
        s = new BFc_Sizes();

        BFc_Margins.activity = myActivity;
        final BFc_Margins margins = new BFc_Margins();
        activity = myActivity;

        SessionController sessionController = new SessionController(activity);
        final String[] login_array = sessionController.getLogin();
        final String preferCurrency = sessionController.getPreferCurrency();

        /*RelativeLayout*/
        relativeLayout = new RelativeLayout(activity);
        // LayoutParams here is RelativeLayout.LayoutParams through the import, and it fills the
        // whole window.
        LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        /*Background*/
        relativeLayout.setBackgroundColor(Color.parseColor("#02002E"));

        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(0);
        border.setStroke(1, activity.getResources().getColor(R.color.grey));

        /*Logo Image*/

        ImageView logo_image = new ImageView(activity);
        logo_image.setBackgroundResource(R.drawable.logo);
        LayoutParams logoImageParams = new LayoutParams(margins.logo_width, margins.logo_height);
        logoImageParams.topMargin = margins.logo_spacing;
        logoImageParams.leftMargin = margins.logo_margin_left;
        logo_image.setLayoutParams(logoImageParams);

        ImageView ivBack = new ImageView(activity);
        ivBack.setBackgroundResource(R.drawable.back);
        // Square icon of one fifteenth of the screen width, inset by one thirtieth from the top
        // and left; at width 1080 that is 72 px inset by 36 px.
        LayoutParams ivBackLayoutParam = new LayoutParams(s.fixed_screen_width/15, s.fixed_screen_width/15);
        ivBackLayoutParam.topMargin = s.fixed_screen_width/30;
        ivBackLayoutParam.leftMargin = s.fixed_screen_width/30;
        ivBack.setLayoutParams(ivBackLayoutParam);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        /* QR Code */
        ImageView ivQR = new ImageView(activity);
        ivQR.setBackgroundResource(R.drawable.qr);
        LayoutParams ivQRLayoutParam = new LayoutParams(s.fixed_screen_width/15, s.fixed_screen_width/15);
        ivQRLayoutParam.topMargin = s.fixed_screen_width/30;
        // Puts the QR icon near the right edge: at width 1080 the margin is 1080 - 67 - 36 = 977,
        // so the 72 px icon ends at 1049.
        ivQRLayoutParam.leftMargin = s.fixed_screen_width - s.fixed_screen_width/16 - s.fixed_screen_width/30;
        ivQR.setLayoutParams(ivQRLayoutParam);
        ivQR.setId(R.id.ivQR);
        ivQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity only queues the launch, so the tag set just after it is already
                // assigned when the scanner activity starts running.
                Intent intent = new Intent(activity, QRScanner.class);
                activity.startActivity(intent);
                QRScanner.from = "btc";
            }
        });

        /*Version*/
        String currentVersion = "v" + "4.0";

        TextView versionText = new TextView(activity);
        versionText.setTextSize(s.font_size);
        versionText.setGravity(Gravity.RIGHT);
        versionText.setTextColor(activity.getResources().getColor(R.color.white));
        // Width minus one thirtieth keeps the right-aligned text off the screen edge; with a
        // height of one tenth and the top margin below, the text takes the bottom tenth of the
        // screen.
        LayoutParams versionTextParams = new LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        versionTextParams.topMargin = s.fixed_screen_height - (s.fixed_screen_height / 10);
        versionText.setText(currentVersion);
        versionText.setLayoutParams(versionTextParams);

        /*ScrollView*/

        scrollView = new ScrollView(activity);
        // The scroll view is 80% of the screen width with a 10% left margin, which centres it; at
        // width 1080 it is 864 px wide starting at 108.
        RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80/100, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewParam.topMargin = margins.logo_spacing*2;
        scrollViewParam.leftMargin = s.fixed_screen_width * 10/100;
        scrollView.setId(R.id.sendcoin);

        scrollView.setLayoutParams(scrollViewParam);

        /*RelativeLayout*/
        container = new RelativeLayout(activity);
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        container.setLayoutParams(containerParams);

        // Common row height for the fields, one eighth of the screen width (135 px at width 1080);
        // the gaps between rows are size/5, about 27 px.
        int size = s.fixed_screen_width/8;

        /*Main Title*/
        TextView title = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.setText(R.string.send);
        title.setTextSize(s.font_size);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(0xFFFFFFFF);
        title.setId(R.id.tvTitle);
        title.setLayoutParams(titleParams);

        /*Address*/
        addressField = new EditText(activity);
        addressField.setBackground(null);
        addressField.setTextSize(s.font_size_medium);
        addressField.setTextColor(0xFFFFFFFF);
        addressField.setHint(R.string.wallet_address);
        addressField.setHintTextColor(0x80FFFFFF);
        addressField.setId(R.id.etUniAddress);

        // Each field is placed BELOW the previous view's id, so the ids set on them must stay
        // unique inside the container.
        RelativeLayout.LayoutParams addressFieldParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        addressFieldParams.addRule(RelativeLayout.BELOW, title.getId());
        addressFieldParams.topMargin = size/5;
        addressField.setLayoutParams(addressFieldParams);

        /*Amount*/
        amountField = new EditText(activity);
        amountField.setBackground(null);
        amountField.setTextSize(s.font_size_medium);
        amountField.setTextColor(0xFFFFFFFF);
        amountField.setHint(R.string.amount2);
        amountField.setHintTextColor(0x80FFFFFF);
        amountField.setId(R.id.etUniAmount);
        // Numeric keyboard with a decimal point; it does not stop text that Float.valueOf rejects,
        // so the watchers still catch NumberFormatException.
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        RelativeLayout.LayoutParams common_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        common_Params.addRule(RelativeLayout.BELOW, addressField.getId());
        common_Params.topMargin = size/5;
        amountField.setLayoutParams(common_Params);

        //Label of the preferred currency
        currencyLabel = new TextView(activity);
        currencyLabel.setTextSize(s.font_size_medium);
        currencyLabel.setText(" (" + preferCurrency + ")");
        currencyLabel.setTextColor(0xFFFFFFFF);
        currencyLabel.setId(R.id.tvUniConvertAmount);

        // The label takes 20% of the scroll width and the converted field the other 80% with a
        // matching left margin, so they sit side by side under the amount field. Integer maths
        // runs left to right: 1080 gives 864, then 172 for the label and 691 for the field.
        RelativeLayout.LayoutParams currencyLabelParams = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80/100 * 20/100, size);
        currencyLabelParams.addRule(RelativeLayout.BELOW, amountField.getId());
        currencyLabelParams.topMargin = size/5;

        currencyLabel.setGravity(Gravity.CENTER_VERTICAL);
        currencyLabel.setLayoutParams(currencyLabelParams);

        convertedAmountField = new EditText(activity);
        convertedAmountField.setBackground(null);
        convertedAmountField.setTextSize(s.font_size_medium);
        convertedAmountField.setTextColor(0xFFFFFFFF);
        convertedAmountField.setHint(activity.getResources().getString(R.string.amount_cur) + " (" + preferCurrency +")");
        convertedAmountField.setHintTextColor(0x80FFFFFF);
        convertedAmountField.setId(R.id.etUniConvertAmount);
        convertedAmountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        RelativeLayout.LayoutParams convertedAmountParams = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80/100 * 80/100, size);
        convertedAmountParams.addRule(RelativeLayout.BELOW, amountField.getId());
        convertedAmountParams.leftMargin = s.fixed_screen_width * 80/100 * 20/100;
        convertedAmountParams.topMargin = size/5;
        convertedAmountField.setLayoutParams(convertedAmountParams);

        /* Remark */
        remarkField = new EditText(activity);
        remarkField.setBackground(null);
        remarkField.setTextSize(s.font_size_medium);
        remarkField.setTextColor(0xFFFFFFFF);
        remarkField.setHint(R.string.remark);
        remarkField.setHintTextColor(0x80FFFFFF);
        remarkField.setId(R.id.etRemark);

        LayoutParams remarkFieldParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
        remarkFieldParams.addRule(RelativeLayout.BELOW, convertedAmountField.getId());
        remarkFieldParams.topMargin = size/5;
        remarkField.setLayoutParams(remarkFieldParams);

        /*Submit Button*/

        Button submitButton = new Button(activity);
        submitButton.setText(R.string.submit_name);
        submitButton.setTextSize(s.font_size_medium);
        submitButton.setTextColor(0xFF000000);
        submitButton.setBackgroundResource(R.drawable.v2_corner2);
        submitButton.setId(R.id.btnSubmit);

        // Button height comes from margins.screen_height, not from size, so it follows screen
        // height rather than width.
        RelativeLayout.LayoutParams submitButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        submitButtonParams.topMargin = size/2;
        submitButtonParams.addRule(RelativeLayout.BELOW, remarkField.getId());

        submitButton.setLayoutParams(submitButtonParams);

        /*Back Button*/
        Button backButton = new Button(activity);
        backButton.setText(R.string.backcapname);
        backButton.setTextSize(s.font_size_medium);
        backButton.setTextColor(activity.getResources().getColor(R.color.white));
        backButton.setBackgroundResource(R.drawable.v2_corner);

        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        backButtonParams.topMargin = size/3;
        backButtonParams.addRule(RelativeLayout.BELOW, submitButton.getId());

        backButton.setLayoutParams(backButtonParams);


        /*Line*/

        View line = new View(activity);
        line.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line.setBackgroundColor(Color.parseColor("#000000"));
        line.setBackgroundColor(0xFFFFFFFF);
        // A new params object is needed because the earlier one is still attached to amountField;
        // changing it would move the amount field as well.
        common_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        common_Params.addRule(RelativeLayout.BELOW, addressField.getId());
        // This replaces the LinearLayout params set above, leaving a 1 px full-width line under
        // the address field.
        line.setLayoutParams(common_Params);

        View line2 = new View(activity);
        line2.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line2.setBackgroundColor(Color.parseColor("#000000"));
        line2.setBackgroundColor(0xFFFFFFFF);
        common_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        common_Params.addRule(RelativeLayout.BELOW, amountField.getId());
        line2.setLayoutParams(common_Params);

        // Line 3
        View line3 = new View(activity);
        line3.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line3.setBackgroundColor(Color.parseColor("#000000"));
        line3.setBackgroundColor(0xFFFFFFFF);
        common_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        common_Params.addRule(RelativeLayout.BELOW, remarkField.getId());
        line3.setLayoutParams(common_Params);

        // Line 4
        View line4 = new View(activity);
        line4.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        line4.setBackgroundColor(Color.parseColor("#000000"));
        line4.setBackgroundColor(0xFFFFFFFF);
        // The fourth line spans only the converted field's 80% width and offset, so it underlines
        // that field and not the currency label.
        common_Params = new RelativeLayout.LayoutParams((s.fixed_screen_width * 80/100 * 80/100), 1);
        common_Params.addRule(RelativeLayout.BELOW, convertedAmountField.getId());
        common_Params.leftMargin = s.fixed_screen_width * 80/100 * 20/100;
        line4.setLayoutParams(common_Params);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String address = addressField.getText().toString();
                String amount = amountField.getText().toString();
                String remark = remarkField.getText().toString();

                // Checks run in order and only the first failure is shown: empty address, then
                // empty amount, then a remark over 30 characters. A remark of exactly 30
                // characters passes.
                if (address.equals("")) {
                    Toast.makeText(activity, R.string.invalidAddress, Toast.LENGTH_LONG).show();
                } else if (amount.equals("")) {
                    Toast.makeText(activity, R.string.invalidAmount, Toast.LENGTH_LONG).show();
                } else if (remark.length() > 30) {
                    Toast.makeText(activity, R.string.invalidRemark, Toast.LENGTH_LONG).show();
                } else {
                    // The amount goes through as typed. Entries 3 and 5 of the session login array
                    // are passed on, so that array must have at least six entries.
                    BFc_BTCCheckFee.check_fee("default", login_array[3], "", address, "btc.main", amount, remark, login_array[5], activity);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        //Listener for value convert
        final TextWatcher amountwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String etSend = amountField.getText().toString();
                if(!etSend.equals("") ){
                    if(!etSend.equals("0")) {
                        try {
                            float amount;
                            SessionController sessionController = new SessionController(activity);
                            String preferCurrency = sessionController.getPreferCurrency();
                            String rate = Bee_MainPage.currency_arr.get("BTC_2_" + preferCurrency);
                            amount = Float.valueOf(etSend)*Float.valueOf(rate);

                            String convertedAmt = String.format("%.2f",amount);
                            convertedAmountField.setText(convertedAmt);
                        } catch (NumberFormatException x) {
                            convertedAmountField.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        final TextWatcher btcwatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String etReceive = convertedAmountField.getText().toString();
                if(!etReceive.equals("") ){
                    if(!etReceive.equals("0")) {
                        try {
                            float amount;
                            SessionController sessionController = new SessionController(activity);
                            String preferCurrency = sessionController.getPreferCurrency();
                            String rate = Bee_MainPage.currency_arr.get("BTC_2_" + preferCurrency);
                            amount = Float.valueOf(etReceive)/Float.valueOf(rate);

                            String btcAmt = String.format("%.8f",amount);
                            amountField.setText(btcAmt);
                        } catch (NumberFormatException x) {
                            amountField.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        amountField.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Only the press starts a switch. Both watchers are dropped and then only the
                // touched field's watcher is attached again, so just one direction of conversion
                // is active.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    amountField.removeTextChangedListener(amountwatcher);
                    convertedAmountField.removeTextChangedListener(btcwatcher);

                    amountField.addTextChangedListener(amountwatcher);
                    convertedAmountField.removeTextChangedListener(btcwatcher);

                    // The other field is reset while its watcher is detached, so this setText
                    // converts nothing. Clearing the touched field does fire its watcher, but that
                    // watcher ignores empty text.
                    convertedAmountField.setText("0");
                    amountField.setText("");
                }
                // Returning false lets the EditText still handle the touch itself, so it takes
                // focus and places the cursor.
                return false;
            }
        });

        convertedAmountField.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Mirror of the amount field's touch handling: after this press only
                    // local-currency typing updates the BTC amount.
                    amountField.removeTextChangedListener(amountwatcher);
                    convertedAmountField.removeTextChangedListener(btcwatcher);

                    convertedAmountField.addTextChangedListener(btcwatcher);
                    amountField.removeTextChangedListener(amountwatcher);

                    // The BTC field shows "0" until the user types a local amount and btcwatcher
                    // recomputes it.
                    amountField.setText("0");
                    convertedAmountField.setText("");
                }
                return false;
            }
        });

        /*Add Components*/

        container.addView(title);
        container.addView(addressField);
        container.addView(amountField);
        container.addView(currencyLabel);
        container.addView(convertedAmountField);
        container.addView(remarkField);
        container.addView(submitButton);
        container.addView(line);
        container.addView(line2);
        container.addView(line3);
        container.addView(line4);

        /*Add to Main Components*/

        scrollView.addView(container);
        relativeLayout.addView(versionText);
        relativeLayout.addView(ivBack);
        relativeLayout.addView(ivQR);
        relativeLayout.addView(scrollView);

        // Showing the tree is the final step, after the earlier requestWindowFeature call.
        myActivity.setContentView(relativeLayout, relativeLayoutParams);
    }

    /**
     * Refills the form from outside the screen and may lock fields by status. It relies on the
     * static views and activity from selection_interface, so calling it first would fail on null
     * fields.
     */
    public static void update_input(String address, String amount, String remark, String status) {
        // An empty amount becomes "0" so Float.valueOf below can parse it; the converted field
        // then shows "0.00".
        if (amount.isEmpty())
            amount = "0";
        // Every field is unlocked first so a lock from an earlier call does not carry over when
        // the new status locks less or nothing.
        amountField.setEnabled(true);
        remarkField.setEnabled(true);
        addressField.setEnabled(true);
        convertedAmountField.setEnabled(true);

        addressField.setText(address);
        // If an earlier touch attached a watcher, these setText calls fire it as well, so the
        // amount is set after its conversion and the one given is the one that stays.
        remarkField.setText(remark);

        SessionController sessionController = new SessionController(activity);
        String preferCurrency = sessionController.getPreferCurrency();
        float initAmount;
        String rate;

        // The rate is looked up with the same "BTC_2_" key the watchers use, and the converted
        // value is computed here directly instead of by a watcher.
        rate = Bee_MainPage.currency_arr.get("BTC_2_" + preferCurrency);
        initAmount = Float.valueOf(amount)*Float.valueOf(rate);

        String initConvertAmount = String.format("%.2f",initAmount);
        convertedAmountField.setText(initConvertAmount);
        amountField.setText(amount);

        // "1" locks every field, "2" locks both amount fields, and "3" locks only the remark. Any
        // other status, including an unknown one, leaves all fields editable.
        switch (status)
        {
            case "1":
                addressField.setEnabled(false);
                amountField.setEnabled(false);
                remarkField.setEnabled(false);
                convertedAmountField.setEnabled(false);
                break;
            case "2":
                amountField.setEnabled(false);
                convertedAmountField.setEnabled(false);
                break;
            case "3":
                remarkField.setEnabled(false);
                break;
        }
    }

}
