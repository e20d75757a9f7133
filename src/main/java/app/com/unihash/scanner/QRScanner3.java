/*
 * A scanner for link codes only. It opens the same small capture screen and accepts any text with
 * "&" before "@". It reads the status between those two characters. For status "4", it opens the
 * text between "@" and "^" as a URL, without the language and currency parameters that QRScanner
 * adds. It shares the GlobalVars.active flag with QRScanner to choose between opening a new page
 * and reusing the current one. Any other status is only logged.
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
import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_UniSend;
import app.com.unihash.beeInterface.Bee_WebView;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QRScanner3 extends AppCompatActivity {

    public static String from = "";
    static SessionController sessionController;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() == null) {
                Log.d("QRScanner", "Cancelled scan");
            } else if (!result.getContents().matches("(?s).*&.*@.*")) {
                Toast.makeText(this, R.string.invalidQR, Toast.LENGTH_SHORT).show();
            } else {
                Log.d("QRScanner", "Scanned");
                Log.i("testScan: ", result.getContents());

                // For example, "x&4@page^" gives status "4" and URL "page".
                String status = result.getContents().substring(result.getContents().indexOf("&") + 1, result.getContents().indexOf("@"));

                if (status.equals("4")) {
                    String url = result.getContents().substring(result.getContents().indexOf("@") + 1, result.getContents().indexOf("^"));

                    //if not come from webview use new, else use current
                    if (GlobalVars.active == 0 && !url.equals("")) {


                        if (GlobalVars.isTestingAcc == 1) {
                            Toast.makeText(Bee_UniSend.current_page, url, Toast.LENGTH_LONG).show();
                        }

                        // active is set before the page opens, so a following scan reuses that
                        // page through change_page.
                        GlobalVars.active = 1;
                        Bee_WebView.browseURL = url;
                        Intent newpage = new Intent(Bee_UniSend.current_page, Bp19_WebView.class);
                        Bee_UniSend.current_page.startActivity(newpage);
                        Bee_UniSend.current_page.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {

                        if (GlobalVars.isTestingAcc == 1) {
                            Toast.makeText(Bee_UniSend.current_page, url, Toast.LENGTH_LONG).show();
                        }
                        GlobalVars.active = 1;
                        // No user data is passed here, unlike QRScanner, which passes the session
                        // login.
                        Bp19_WebView.change_page(url, Bee_UniSend.current_page, null);
                    }
                }else{
                    // Any status other than "4" is logged only; the activity then finishes with no
                    // other action.
                    Log.i("123123: ","here2");
                }
            }
            // Closes the scanner for cancelled, rejected and handled scans alike.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //global variable declaration
    static Activity activity;
    public static Activity cur_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = new View(this);
        scanMarginScanner(v);

    }

    //bring up scanning function with a customized design
    public void scanMarginScanner(View v) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(true);
        // initiateScan returns its result to onActivityResult through IntentIntegrator.
        integrator.setCaptureActivity(SmallCaptureActivity.class);
        integrator.initiateScan();
    }


}
