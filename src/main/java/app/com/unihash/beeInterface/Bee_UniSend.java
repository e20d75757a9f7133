/*
 * Builds the send form for one coin type entirely in code and installs it as the given activity's
 * content. `selection_interface` must run first: it creates the views and stores them in static
 * fields, and it asks `BFc_UniCheckMaxSend` for the spendable maximum. `update_max_amount` and
 * `update_input` later reach those same views to refresh the limit label and fill or lock the
 * inputs. Two text watchers keep the coin amount and the preferred-currency amount in step, using
 * rates from `Bee_MainPage.currency_arr`. Submitting, or a pending `data` string, hands the inputs
 * to `BFc_UniCheckFee.check_fee`.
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
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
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
import app.com.unihash.scanner.QRScanner;
import app.com.unihash.scanner.QRScanner2;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;
import app.com.unihash.v2_function.BFc_UniCheckFee;
import app.com.unihash.v2_function.BFc_UniCheckMaxSend;

/**
 * All state is static, so only one form instance exists at a time, and a later
 * `selection_interface` call replaces every view reference held here.
 */
public class Bee_UniSend {
    public static RelativeLayout relativeLayout;
    public static ScrollView scrollView;
    /**
     * These view references are kept in static fields so that `update_input` and
     * `update_max_amount` can reach them; calling those methods before `selection_interface` has
     * run leaves them null.
     */
    static RelativeLayout formLayout;
    static RelativeLayout.LayoutParams formLayoutParams;
    static EditText addressInput, amountInput, remarkInput, convertAmountInput;
    static TextView convertCurrencyLabel, maxAmountText;
    /**
     * Spendable limit shown in the label and passed to the fee check; reset to "0" on every build
     * until `update_max_amount` replaces it.
     */
    public static String cur_max_amount = "0.00";
    public static Activity current_page;

    /**
     * Pending encoded request read by `update_max_amount`; an empty string means nothing is
     * pending, and it is cleared once consumed.
     */
    public static String data = "";
    public static BFc_Sizes s;

    /**
     * Creates every view, wires the listeners and calls `setContentView` last; `login[3]` must
     * parse as an int because it is used as a database key.
     */
    public static void selection_interface(Activity act) {
        System.gc();
        // Android accepts `requestWindowFeature` only before content is set, which is why it comes
        // ahead of the final `setContentView`.
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);

        BFc_AppVersion.saveVersion(Build.VERSION.SDK_INT, act);
        BFc_AppVersion.getVersion(act);

        // Initialize Sizes
        BFc_Sizes.activity = act;
        // The static activity is assigned just above, ahead of constructing the instance whose
        // pixel fields size every view below.
        s = new BFc_Sizes();
        // Margins
        BFc_Margins.activity = act;
        BFc_Margins margins = new BFc_Margins();

        current_page = act;
        final SessionController session = new SessionController(act);
        final String[] login = session.getLogin();
        String currency_name = session.getPreferCurrency();
        ///////////////////////////////////////////////////////////////////////////////////////////

        // Global Layout
        relativeLayout = new RelativeLayout(act);
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackground(current_page.getResources().getDrawable(GlobalVars.background_image));

        /////////////////////////////////////////Load Maximum Send Amount///////////////////////////////
        cur_max_amount = "0";
        // Collects the stored addresses for this login and passes them, with `login[5]`, to the
        // max-amount check.
        String addresses = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3]));
        // Retrieve Results
        BFc_UniCheckMaxSend.check_max_amount("uni.main", login[3], addresses, login[5], current_page);

        // Input border
        GradientDrawable border2 = new GradientDrawable();
        border2.setCornerRadius(0);

        border2.setStroke(1, current_page.getResources().getColor(R.color.grey));    //border color

        // Logo
        ImageView v2_logo = new ImageView(act);
        v2_logo.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams v2_p_logo = new RelativeLayout.LayoutParams(margins.logo_width, margins.logo_height);
        v2_p_logo.topMargin = margins.logo_spacing;
        v2_p_logo.leftMargin = margins.logo_margin_left;
        v2_logo.setLayoutParams(v2_p_logo);

        // Back
        ImageView ivBack = new ImageView(act);
        ivBack.setBackgroundResource(R.drawable.back);
        // The icons are a fifteenth of the screen width and inset by a thirtieth; for a 1080 px
        // width that gives 72 px squares with 36 px margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        params.topMargin = s.fixed_screen_width / 30;
        params.leftMargin = s.fixed_screen_width / 30;
        ivBack.setLayoutParams(params);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_page.finish();
            }
        });

        // QR
        ImageView ivQR = new ImageView(act);
        ivQR.setBackgroundResource(R.drawable.qr);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(s.fixed_screen_width / 15, s.fixed_screen_width / 15);
        params2.topMargin = s.fixed_screen_width / 30;
        // Places the QR icon near the right edge: 1080 - 1080/16 - 1080/30 = 1080 - 67 - 36 = 977
        // px from the left, with integer division.
        params2.leftMargin = s.fixed_screen_width - s.fixed_screen_width / 16 - s.fixed_screen_width / 30;
        ivQR.setLayoutParams(params2);
        ivQR.setId(R.id.ivQR);
        ivQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `startActivity` only queues the launch, so the statics set just after it are
                // already in place when the scanner activity is created on the main thread.
                Intent i = new Intent(current_page, QRScanner.class);
                current_page.startActivity(i);
                QRScanner.from = "unihash";
                QRScanner2.from = "unihash";
                QRScanner.cur_page = current_page;
            }
        });

        // Version
        String value = "v" + GlobalVars.cur_version;
        TextView versionText = new TextView(current_page);
        versionText.setTextSize(s.font_size);
        versionText.setGravity(Gravity.RIGHT);
        versionText.setTextColor(current_page.getResources().getColor(R.color.white));
        // The version text fills the width minus a thirtieth and is right-aligned, so it ends one
        // thirtieth from the right edge; the top margin puts it in the bottom tenth of the screen.
        RelativeLayout.LayoutParams v2_p2 = new RelativeLayout.LayoutParams(s.fixed_screen_width - s.fixed_screen_width / 30, s.fixed_screen_height / 10);
        v2_p2.topMargin = s.fixed_screen_height - s.fixed_screen_height / 10;
        versionText.setText(value);
        versionText.setLayoutParams(v2_p2);

        ////////////////////////////////////// FORM //////////////////////////////////////////
        scrollView = new ScrollView(current_page);
        // The form is 80% of the screen width with a 10% left margin, so it is centred: 864 px
        // wide at 108 px for a 1080 px screen.
        RelativeLayout.LayoutParams v2_params = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        v2_params.topMargin = margins.logo_spacing * 2;
        v2_params.leftMargin = s.fixed_screen_width * 10 / 100;

        scrollView.setId(R.id.sendcoin);
        scrollView.setLayoutParams(v2_params);

        formLayout = new RelativeLayout(act);
        formLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        formLayout.setLayoutParams(formLayoutParams);

        // Every input row uses this height, and each row sits a fifth of it below the previous
        // one; for 1080 px that is 135 px rows with 27 px gaps.
        final int def_height_btn = s.fixed_screen_width / 8;      // Row height
        // Title Send
        TextView titleSend = new TextView(current_page);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleSend.setText(R.string.send);
        titleSend.setTextSize(s.font_size);
        titleSend.setGravity(Gravity.CENTER_HORIZONTAL);
        titleSend.setTextColor(Color.WHITE);
        titleSend.setId(R.id.tvTitle);
        titleSend.setLayoutParams(titleParams);

        // Address
        addressInput = new EditText(current_page);
        addressInput.setBackground(null);
        addressInput.setTextSize(s.font_size_medium);
        addressInput.setTextColor(Color.WHITE);
        addressInput.setHint(R.string.wallet_address);
        addressInput.setHintTextColor(0x80FFFFFF);
        addressInput.setId(R.id.etUniAddress);
        RelativeLayout.LayoutParams address_input_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, def_height_btn);
        // `RelativeLayout.BELOW` rules refer to view ids, so every view that serves as an anchor
        // needs a `setId` before its rule is added. The chain runs title, address, amount, max
        // label, remark, submit.
        address_input_params.addRule(RelativeLayout.BELOW, titleSend.getId());
        address_input_params.topMargin = def_height_btn / 5;
        addressInput.setLayoutParams(address_input_params);

        // Amount
        amountInput = new EditText(current_page);
        amountInput.setBackground(null);
        amountInput.setTextSize(s.font_size_medium);
        amountInput.setTextColor(Color.WHITE);
        amountInput.setHint(R.string.amount);
        amountInput.setHintTextColor(0x80FFFFFF);
        amountInput.setId(R.id.etUniAmount);
        // Numeric keyboard with a decimal point; this narrows typing but does not stop an empty or
        // "0" value, which the watcher and submit handler check.
        amountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        RelativeLayout.LayoutParams amount_input_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, def_height_btn);
        amount_input_params.addRule(RelativeLayout.BELOW, addressInput.getId());
        amount_input_params.topMargin = def_height_btn / 5;
        amountInput.setLayoutParams(amount_input_params);

        // Max Amount
        maxAmountText = new TextView(current_page);
        maxAmountText.setTextSize(s.font_size_medium);
        // Built from `cur_max_amount` as it stands now; `update_max_amount` rewrites this text
        // when the real limit arrives.
        maxAmountText.setText(current_page.getString(R.string.max_amount) + " " + cur_max_amount + " UNIH");
        maxAmountText.setTextColor(Color.WHITE);
        maxAmountText.setId(R.id.tvUniMaxAmount);
        RelativeLayout.LayoutParams max_amount_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, def_height_btn);
        max_amount_params.addRule(RelativeLayout.BELOW, amountInput.getId());
        max_amount_params.topMargin = def_height_btn / 5;
        maxAmountText.setGravity(Gravity.CENTER_VERTICAL);
        maxAmountText.setLayoutParams(max_amount_params);


        convertCurrencyLabel = new TextView(current_page);
        convertCurrencyLabel.setTextSize(s.font_size_medium);
        convertCurrencyLabel.setText(" (" + currency_name + ")");
        convertCurrencyLabel.setTextColor(Color.WHITE);
        convertCurrencyLabel.setId(R.id.tvUniConvertAmount);

        convertAmountInput = new EditText(current_page);
        // The converted-amount field is labelled with the session's preferred currency, the same
        // code the watchers use to pick a rate.
        String hint = current_page.getResources().getString(R.string.amount_cur) + " (" + currency_name + ")";
        convertAmountInput.setHint(hint);
        convertAmountInput.setId(R.id.etUniConvertAmount);
        convertAmountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // Remark
        remarkInput = new EditText(current_page);
        remarkInput.setBackground(null);
        remarkInput.setTextSize(s.font_size_medium);
        remarkInput.setTextColor(Color.WHITE);
        remarkInput.setHint(R.string.remark);
        remarkInput.setHintTextColor(0x80FFFFFF);
        remarkInput.setId(R.id.etRemark);
        RelativeLayout.LayoutParams remark_input_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, def_height_btn);
        remark_input_params.addRule(RelativeLayout.BELOW, maxAmountText.getId());
        remark_input_params.topMargin = def_height_btn / 5;
        remarkInput.setLayoutParams(remark_input_params);

        ///////////////////////////////////////////////////////////////////////////////////////////////////////

        // Submit Button
        final Button btnSubmit = new Button(current_page);
        btnSubmit.setText(R.string.submit_name);
        btnSubmit.setTextSize(s.font_size_medium);
        btnSubmit.setTextColor(Color.WHITE);
        btnSubmit.setBackgroundResource(R.drawable.v2_corner2);
        btnSubmit.setId(R.id.btnSubmit);
        // Button height comes from `margins.screen_height`, not from the row height, so it scales
        // with screen height.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        params4.topMargin = def_height_btn/2;
        params4.addRule(RelativeLayout.BELOW,remarkInput.getId());
        btnSubmit.setLayoutParams(params4);

        // Back Button
        final Button btnBack = new Button(current_page);
        btnBack.setText(R.string.backcapname);
        btnBack.setTextSize(s.font_size_medium);
        btnBack.setTextColor(current_page.getResources().getColor(R.color.white));
        btnBack.setBackgroundResource(R.drawable.v2_corner);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, margins.screen_height / 16);
        params5.topMargin = def_height_btn/3;
        params5.addRule(RelativeLayout.BELOW,btnSubmit.getId());
        btnBack.setLayoutParams(params5);

        // Line 1
        View lineView = new View(current_page);
        // These linear params are replaced further down by relative params that pin the 1 px line
        // under its input.
        lineView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        lineView.setBackgroundColor(Color.parseColor("#000000"));
        lineView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lv_params.addRule(RelativeLayout.BELOW, addressInput.getId());
        lineView.setLayoutParams(lv_params);

        // Line 2
        View lineView2 = new View(current_page);
        lineView2.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        lineView2.setBackgroundColor(Color.parseColor("#000000"));
        lineView2.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lv_params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lv_params2.addRule(RelativeLayout.BELOW, amountInput.getId());
        lineView2.setLayoutParams(lv_params2);

        // Line 3
        View lineView3 = new View(current_page);
        lineView3.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        lineView3.setBackgroundColor(Color.parseColor("#000000"));
        lineView3.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lv_params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lv_params3.addRule(RelativeLayout.BELOW, remarkInput.getId());
        lineView3.setLayoutParams(lv_params3);

        // Line 4
        View lineView4 = new View(current_page);
        lineView4.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5));
        lineView4.setBackgroundColor(Color.parseColor("#000000"));
        lineView4.setBackgroundColor(Color.WHITE);
        // The width is 80% of the form width and the left margin is 20% of it, so the line ends
        // flush with the form's right edge: 691 px wide starting at 172 px for a 1080 px screen.
        RelativeLayout.LayoutParams lv_params4 = new RelativeLayout.LayoutParams(s.fixed_screen_width * 80 / 100 * 80 / 100, 1);
        lv_params4.addRule(RelativeLayout.BELOW, maxAmountText.getId());
        lv_params4.leftMargin = (s.fixed_screen_width * 80 / 100) * 20 / 100;
        lineView4.setLayoutParams(lv_params4);

        // Submit Function
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, address first: an empty address shows its toast and
                // the amount is not checked. Any other text, including spaces, goes on to the fee
                // check.
                String uni_address = addressInput.getText().toString();
                String uni_amount = amountInput.getText().toString();
                String uni_remark = remarkInput.getText().toString();

                if(uni_address.equals("")){
                    Toast.makeText(current_page,R.string.invalidAddress,Toast.LENGTH_LONG).show();
                }
                else if(uni_amount.equals(""))
                {
                    Toast.makeText(current_page,R.string.invalidAmount,Toast.LENGTH_LONG).show();
                }
                else {
                    // Loads the private keys for this login and passes them, together with the
                    // current maximum, to the fee check, which decides what happens next.
                    String privateKeys = Bp2_MemberArea.db.getAllPrivate(Integer.parseInt(login[3]));
                    BFc_UniCheckFee.check_fee(login[3], privateKeys, uni_address, "uni.main", uni_amount, uni_remark, cur_max_amount, login[5], current_page);
                }
            }
        });

        // Back Function
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_page.finish();
            }
        });

        // Coin-to-currency watcher: it multiplies the typed amount by the `UNI_2_<currency>` rate
        // and shows two decimals. For example, 2 at a rate of 0.5 gives "1.00".
        TextWatcher amountInputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than the callback's CharSequence. It skips "" and "0", so
                // clearing the field or the "0" placed by the touch handlers does not write into
                // the other field.
                String tmp = amountInput.getText().toString();
                //Return if text empty
                if (tmp.equals("") || tmp.equals("0") ) return;
                // A non-numeric amount such as "." throws NumberFormatException, which clears the
                // converted field instead.
                try {       //Make sure string is a float variable
                    String regionCurrency = new SessionController(current_page).getPreferCurrency();
                    String convert = Bee_MainPage.currency_arr.get("UNI_2_" + regionCurrency);

                    //Convert UNIH to the others currency and show it on the screen
                    String convertedCurrency = String.format("%.2f", Float.valueOf(tmp) * Float.valueOf(convert));
                    convertAmountInput.setText(convertedCurrency);
                } catch (NumberFormatException e) { //Make sure string is a float variable
                    //The amount UNIH input is not a number
                    convertAmountInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // Currency-to-coin watcher, the reverse of the one above: it divides by the rate and keeps
        // eight decimals. For example, 1 at 0.5 gives "2.00000000".
        TextWatcher convertAmountInputTextWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tmp = convertAmountInput.getText().toString();
                //Return if text empty
                if (tmp.equals("") || tmp.equals("0") ) return;
                try { //Make sure string is a float variable
                    String regionCurrency = new SessionController(current_page).getPreferCurrency();
                    String convert = Bee_MainPage.currency_arr.get("UNI_2_" + regionCurrency);

                    //Convert the others currency to UNIH and show it on the screen
                    String amountUNI = String.format("%.8f", Float.valueOf(tmp) / Float.valueOf(convert));
                    // `String.format` follows the default locale, which may use a comma as the
                    // decimal mark; swapping it for a dot keeps the amount parseable by
                    // `Float.valueOf` later.
                    amountUNI = amountUNI.replace(",", ".");
                    amountInput.setText(amountUNI);
                } catch (NumberFormatException e) { //Make sure string is a float variable
                    //The converted amount currency input is not a number
                    amountInput.setText("");
                }
            }

            @Override public void afterTextChanged(Editable s) {}
        };

        // On touch, both watchers are removed and only the touched field's watcher is attached, so
        // only one conversion direction is ever live. Without this, each `setText` would trigger
        // the other watcher and the two fields would keep rewriting each other.
        amountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(event.getAction()==(MotionEvent.ACTION_DOWN)){
                    amountInput.removeTextChangedListener(amountInputTextWatcher);
                    convertAmountInput.removeTextChangedListener(convertAmountInputTextWatcher);
                    amountInput.addTextChangedListener(amountInputTextWatcher);
                    convertAmountInput.removeTextChangedListener(convertAmountInputTextWatcher);

                    // The other field is reset while its watcher is detached. Clearing the touched
                    // field then triggers its own watcher with "", which returns at once.
                    convertAmountInput.setText("0");
                    amountInput.setText("");
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });

        // Mirror of the amount handler: touching the currency field makes currency-to-coin the
        // only active direction.
        convertAmountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){
                if(event.getAction()==(MotionEvent.ACTION_DOWN)){
                    amountInput.removeTextChangedListener(amountInputTextWatcher);
                    convertAmountInput.removeTextChangedListener(convertAmountInputTextWatcher);
                    convertAmountInput.addTextChangedListener(convertAmountInputTextWatcher);
                    amountInput.removeTextChangedListener(amountInputTextWatcher);

                    // The amount is set to "0" while its watcher is off, and the touched currency
                    // field is then cleared.
                    amountInput.setText("0");
                    convertAmountInput.setText("");
                }
                return false;
            }
        });

        /////////////////////////////////////////// Addition //////////////////////////////////////////////

        formLayout.addView(titleSend);
        // Children are added in a different order than they are stacked; positions come from the
        // BELOW rules, not from insertion order.
        formLayout.addView(addressInput);
        formLayout.addView(maxAmountText);
        formLayout.addView(amountInput);
        formLayout.addView(remarkInput);
        formLayout.addView(btnSubmit);
        formLayout.addView(lineView);
        formLayout.addView(lineView2);
        formLayout.addView(lineView3);

        // A ScrollView accepts a single child, so all rows live inside `formLayout`.
        scrollView.addView(formLayout);

        relativeLayout.addView(versionText);
        relativeLayout.addView(ivBack);
        relativeLayout.addView(ivQR);
        relativeLayout.addView(scrollView);

        // The full-screen params from the start of the method are applied to the root here.
        act.setContentView(relativeLayout, rl_params);
    }

    /**
     * Fills the form from decoded values and then locks fields according to `status`. Every field
     * is re-enabled first, so the locks never build up across calls.
     */
    public static void update_input(String uni_address, String uni_amount, String uni_remarks, String status) {
        amountInput.setEnabled(true);
        convertAmountInput.setEnabled(true);
        remarkInput.setEnabled(true);
        addressInput.setEnabled(true);

        // If a watcher is attached to `amountInput`, this `setText` also writes a converted value,
        // which the explicit conversion below then overwrites.
        addressInput.setText(uni_address);
        amountInput.setText(uni_amount);
        remarkInput.setText(uni_remarks);

        // `uni_amount` must parse as a float and a rate for the preferred currency must exist,
        // because this conversion has no exception handling.
        String regionCurrency = new SessionController(current_page).getPreferCurrency();
        String convert = Bee_MainPage.currency_arr.get("UNI_2_" + regionCurrency);

        // Same two-decimal product the coin watcher shows; for example, "3" at a rate of "1.5"
        // gives "4.50", which is logged and written to the converted field.
        Float aFloat = Float.valueOf(uni_amount) * Float.valueOf(convert);
        String amountLogFormatted = String.format("%.2f", aFloat);
        Log.i("devuser", uni_amount + " + " + convert + " + " + aFloat + " + " + amountLogFormatted );
        convertAmountInput.setText(amountLogFormatted);

        // Status "1" and "5" lock all four inputs; "2" locks both amount fields; "3" locks only
        // the remark. Any other value leaves everything editable.
        if (status.equals("1")) {
            addressInput.setEnabled(false);
            amountInput.setEnabled(false);
            remarkInput.setEnabled(false);
            convertAmountInput.setEnabled(false);
        }
        else if (status.equals("2")) {
            amountInput.setEnabled(false);
            convertAmountInput.setEnabled(false);
        }
        else if (status.equals("3")) {
            remarkInput.setEnabled(false);
        }
        else if (status.equals("5")) {
            addressInput.setEnabled(false);
            amountInput.setEnabled(false);
            convertAmountInput.setEnabled(false);
            remarkInput.setEnabled(false);
        }
    }

    /**
     * Stores the new limit, refreshes the label, and then optionally opens the scanner and
     * processes a pending request.
     */
    public static void update_max_amount(String max_amount) {
        cur_max_amount = max_amount;
        maxAmountText.setText(current_page.getString(R.string.max_amount) + " " + cur_max_amount + " UNIH");

        // When `GlobalVars.from` is "quick", the scanner opens straight away with the same static
        // hand-off as the QR icon.
        if (GlobalVars.from.equals("quick")) {
            Intent i = new Intent(current_page, QRScanner.class);
            current_page.startActivity(i);
            QRScanner.from = "unihash";
            QRScanner2.from = "unihash";
            QRScanner.cur_page = current_page;
        }

        if (!data.equals("")) {
            // `data` is sliced by its first ":", "?", ";", "&" and "@". For example,
            // "x:ADDR?1.5;note&2@" yields address "ADDR", amount "1.5", remark "note" and status
            // "2". A missing delimiter makes `indexOf` return -1 and `substring` throw.
            String uni_address = data.substring(data.indexOf(":") + 1, data.indexOf("?"));
            String uni_amount = data.substring(data.indexOf("?") + 1, data.indexOf(";"));
            String uni_remarks = data.substring(data.indexOf(";") + 1, data.indexOf("&"));
            String uni_status = data.substring(data.indexOf("&") + 1, data.indexOf("@"));
            update_input(uni_address, uni_amount, uni_remarks, uni_status);

            // Cleared before the fee check, so a later call to this method does not submit the
            // same request again.
            data = "";
            final SessionController session = new SessionController(current_page);
            final String[] login = session.getLogin();
            String privateKeys = Bp2_MemberArea.db.getAllPrivate(Integer.parseInt(login[3]));
            // Same fee check as the submit button, but it starts automatically with the decoded
            // values and the limit just stored.
            BFc_UniCheckFee.check_fee(login[3], privateKeys, uni_address, "uni.main", uni_amount, uni_remarks, cur_max_amount, login[5], current_page);
        }
    }
}
