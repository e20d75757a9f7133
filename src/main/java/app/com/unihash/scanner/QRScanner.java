/*
 * Starts the ZXing scanner as soon as it is created, using the SmallCaptureActivity layout, and
 * handles the scanned text in onActivityResult. The static from field, set by the caller
 * beforehand, picks the parser. A "unihash" text is split at its separator characters into
 * address, amount, remark and status. Status "4" opens the embedded URL in the web view page; any
 * other status goes either to the fee check or to the send-type lookup. A "btc" text goes to
 * QRScanner2.fill_btc. The code relies on shared statics that other screens must set first:
 * cur_page, Bee_UniSend.current_page, Bp2_MemberArea.db and GlobalVars.active.
 */
package app.com.unihash.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.com.unihash.Bp19_WebView;
import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_UniSend;
import app.com.unihash.beeInterface.Bee_WebView;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_GetAllSendType;
import app.com.unihash.v2_function.BFc_UniCheckFee;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QRScanner extends AppCompatActivity {

    /**
     * Set before this activity starts. "unihash" and "btc" each pick a parser; for any other value
     * the scan is ignored and the method returns without calling finish().
     */
    public static String from = "";
    // the app's own scan text, unihash:ADDRESS?AMOUNT;REMARK&STATUS@URL^, as the parts below read it
    static final String UNIHASH_QR = "(?s).*:.*\\?.*;.*&.*@.*";
    static SessionController sessionController;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // ZXing returns null here when the request code is not its scanner's, and that case is
        // handed to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the user backed out of the scanner. The activity still finishes
            // below.
            if (result.getContents() == null) {
                Log.d("QRScanner", "Cancelled scan");
            } else if (from.equals("unihash") && !result.getContents().matches(UNIHASH_QR)) {
                Toast.makeText(this, R.string.invalidQR, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("QRScanner", "Scanned");
                Log.i("testScan: ", result.getContents());

                if (from.equals("unihash")) {
                    // indexOf finds the first occurrence of each separator. For example,
                    // "unihash:A1?0.5;note&1@x^" gives address "A1", amount "0.5", remark "note"
                    // and status "1".
                    String address = result.getContents().substring(result.getContents().indexOf(":") + 1, result.getContents().indexOf("?"));
                    String amount = result.getContents().substring(result.getContents().indexOf("?") + 1, result.getContents().indexOf(";"));
                    String remark = result.getContents().substring(result.getContents().indexOf(";") + 1, result.getContents().indexOf("&"));
                    String status = result.getContents().substring(result.getContents().indexOf("&") + 1, result.getContents().indexOf("@"));

                    if (status.equals("4")) {
                        // cur_page must have been set by the screen that opened the scanner,
                        // because it is closed before the web page opens.
                        cur_page.finish();

                        //checking the lang and currency
                        String ori_url = result.getContents().substring(result.getContents().indexOf("@") + 1, result.getContents().indexOf("^"));
                        // Only the stored choice "china" switches to zh; every other choice stays
                        // en.
                        String lang = "en";
                        // This local variable hides the static field and reads the session through
                        // Bee_UniSend.current_page.
                        SessionController sessionController = new SessionController(Bee_UniSend.current_page);
                        String choosen_language = sessionController.getchooselanguage();
                        String currency = sessionController.getPreferCurrency();

                        if (choosen_language.equals("china")) {
                            lang = "zh";
                        }

                        String url_with_lang = "";

                        // The lang parameter joins an existing query with "&" or starts one with
                        // "?". For example, "p?a=1" becomes "p?a=1&lang=zh_CN", and "p" becomes
                        // "p?lang=en_US".
                        if (lang.equals("zh")) {
                            if (ori_url.contains("?"))
                                url_with_lang = "&lang=zh_CN";
                            else
                                url_with_lang = "?lang=zh_CN";
                        } else {
                            if (ori_url.contains("?"))
                                url_with_lang = "&lang=en_US";
                            else
                                url_with_lang = "?lang=en_US";
                        }

                String url = ori_url + url_with_lang;

                //for these addresses also pass the preferred currency
                if (ori_url.contains("UhJqRq9SeVJLbALWV1bMMSqXbWGPp9gZ8m") || ori_url.contains("UULoUwj18qnzfUdyUMqBVjxFUyzE9CJwfP") ||
                        ori_url.contains("UirrMkvyD19naRqkq9MsocqDDwBUhKVG9u") || ori_url.contains("UVkatDPs1bRJQjt3fHR9ffrPWox5RuXzWD")) {
                    // url_with_lang always leaves the URL with a query string, so currency can
                    // always be joined with "&".
                    url = ori_url + url_with_lang + "&currency=" + currency;
                }

                        //if not come from webview use new, else use current
                        if (GlobalVars.active == 0 && !ori_url.equals("")) {


                            if (GlobalVars.isTestingAcc == 1) {
                                Toast.makeText(Bee_UniSend.current_page, url, Toast.LENGTH_LONG).show();
                            }

                            // active is set before the page opens, so a later scan takes the
                            // change_page branch instead of opening another page.
                            GlobalVars.active = 1;
                            // Bp19_WebView reads this static value, so it has to be assigned
                            // before startActivity.
                            Bee_WebView.browseURL = url;
                            Intent newpage = new Intent(Bee_UniSend.current_page, Bp19_WebView.class);
                            Bee_UniSend.current_page.startActivity(newpage);
                            Bee_UniSend.current_page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {

                            if (GlobalVars.isTestingAcc == 1) {
                                Toast.makeText(Bee_UniSend.current_page, url, Toast.LENGTH_LONG).show();
                            }

                            String[] user = sessionController.getLogin();
                            GlobalVars.active = 1;
                            // This branch also handles an empty URL and calls change_page with the
                            // logged-in user's data.
                            Bp19_WebView.change_page(url, Bee_UniSend.current_page, user);
                        }
                    } else {

                        // user[3] is passed to Integer.parseInt, so it must be an integer string.
                        // A remark containing "scc" goes to the fee check with the account's
                        // private keys and then fills the send form. Any other remark goes to the
                        // send-type lookup with all of the account's addresses.
                        if (remark.contains("scc")) {
                            //direct to uni check fee api
                            String[] user = new SessionController(getApplicationContext()).getLogin();
                            String privateKeys = Bp2_MemberArea.db.getAllPrivate(Integer.parseInt(user[3]));
                            BFc_UniCheckFee.check_fee(user[3], privateKeys, address, "uni.main", amount, remark, Bee_UniSend.cur_max_amount, user[5], Bee_UniSend.current_page);
                            Bee_UniSend.update_input(address, amount, remark, status);
                        } else {
                            //direct to balance check api
                            String[] user = new SessionController(Bee_UniSend.current_page).getLogin();
                            String addresses = Bp2_MemberArea.db.getAllAddress(Integer.parseInt(user[3]));

                            BFc_GetAllSendType.get_send_type(address, amount, remark, status, user[3], addresses, user[5], Bee_UniSend.current_page);
                        }
                    }
                } else if (from.equals("btc")) {
                    // A BTC scan reuses the same parser as an image scan.
                    QRScanner2.fill_btc(result.getContents());
                } else {
                    return;
                }
            }
            // Reached for cancelled, rejected and handled scans alike, and closes the scanner
            // screen.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //declare global variable
    static Activity activity;
    public static Activity cur_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = new View(this);
        // The scan starts at once; the View only satisfies the method's signature.
        scanMarginScanner(v);
    }


    //bring up scanning function with a customized design
    public void scanMarginScanner(View v) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        // Replaces ZXing's default capture screen with the smaller layout. initiateScan sends the
        // result back to onActivityResult.
        integrator.setCaptureActivity(SmallCaptureActivity.class);
        integrator.initiateScan();
    }


}
