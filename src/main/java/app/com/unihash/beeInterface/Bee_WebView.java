/*
 * Builds a full-screen page in which a WebView posts the logged-in user's address, user id and
 * access token to the static browseURL, with a back button and, for some URLs, a QR scan button on
 * top. Callers must set browseURL before calling selection_interface, since the URL is read once
 * while the layout is built. The method also stores the activity and the BFc_Sizes and BFc_Margins
 * instances in static fields, so each call replaces what the last one left there. Its steps follow
 * Android's rule that window features are requested before setContentView, which is the last step.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.Bp2_MemberArea;
import app.com.unihash.Bp3_UniSend;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_WebView {

    public static BFc_Sizes s;
    public static BFc_Margins m;
    static Activity activity;
    static RelativeLayout rl;
    static RelativeLayout.LayoutParams lp;

    static String default_value="0";
    static ImageView iv1;
    static EditText t1;
    static TextView t2;

    public static String browseURL="";
    public static Button btnSubmit;
    public static WebView wvWeb;

    public static RelativeLayout relativeLayout;
    public static ScrollView scrollView;

    public static void selection_interface(final Activity act) {

        System.gc();

        // Must run before the setContentView call at the end of this method, because Android
        // rejects window feature requests once content has been set.
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);	//To hide Title Bar
        int sdkVersion = Build.VERSION.SDK_INT;

        BFc_AppVersion.saveVersion(sdkVersion,act);
        BFc_AppVersion.getVersion(act);

        // The static activity fields of BFc_Sizes and BFc_Margins are assigned before those
        // classes are constructed here, so the new instances are created with this activity
        // already in place.
        BFc_Sizes.activity=act;
        s=new BFc_Sizes();
        m=new BFc_Margins();
        BFc_Margins.activity=act;
        BFc_Margins margins=new BFc_Margins();
        activity=act;

        //initialize resource
        relativeLayout=new RelativeLayout(act);
        // FILL_PARENT is the older name for MATCH_PARENT, so the root layout fills the window.
        RelativeLayout.LayoutParams rllp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        SessionController session=new SessionController(activity);

        //Content Background
        GradientDrawable gd30 = new GradientDrawable();
        gd30.setCornerRadius(0);
        gd30.setStroke(1, activity.getResources().getColor(R.color.grey));

        // title logo===========================================================================================
        ImageView iv2=new ImageView(act);
        iv2.setBackgroundResource(R.drawable.logo);
        RelativeLayout.LayoutParams lp15=new RelativeLayout.LayoutParams(margins.logo_width
                , margins.logo_height);

        lp15.topMargin=margins.logo_spacing;
        lp15.leftMargin=margins.logo_margin_left;
        iv2.setLayoutParams(lp15);


        // back button=====================================================================================
        ImageView btnBack=new ImageView(act);
        btnBack.setBackgroundResource(R.drawable.back3);
        // The back button is a square one tenth of the screen width, inset one thirtieth from the
        // top and left; with fixed_screen_width 1080 that is 108 px with a 36 px margin.
        RelativeLayout.LayoutParams lp7=new RelativeLayout.LayoutParams(s.fixed_screen_width/10,s.fixed_screen_width/10);
        lp7.topMargin = s.fixed_screen_width/30;
        lp7.leftMargin = s.fixed_screen_width/30;
        btnBack.setLayoutParams(lp7);
        btnBack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.closemini);
                builder.setPositiveButton(R.string.yes_name, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes this screen and then resets the shared GlobalVars.active flag to
                        // 0; the "no" button only dismisses the dialog.
                        activity.finish();
                        GlobalVars.active=0;
                    }
                });
                builder.setNegativeButton(R.string.no_name, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        final ImageView btnQRScan=new ImageView(act);
        btnQRScan.setBackgroundResource(R.drawable.qrscan_icon);
        RelativeLayout.LayoutParams lp10=new RelativeLayout.LayoutParams(s.fixed_screen_width/10,s.fixed_screen_width/10);
        lp10.topMargin = s.fixed_screen_width/30;
        // Integer arithmetic places the scan button just right of the back button; with width
        // 1080: 1080/10 = 108, 1080/30 = 36, 36*220/100 = 79, so leftMargin = 187.
        lp10.leftMargin = s.fixed_screen_width/10+s.fixed_screen_width/30*220/100;
        btnQRScan.setLayoutParams(lp10);
        btnQRScan.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Records "quick" in the shared GlobalVars.from field before Bp3_UniSend is
                // started.
                GlobalVars.from="quick";
                Intent intent = new Intent(activity,Bp3_UniSend.class);
                activity.startActivity(intent);
            }
        });


        wvWeb =new WebView(act);
        RelativeLayout.LayoutParams lp_wvTNC= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wvWeb.setLayoutParams(lp_wvTNC);
        wvWeb.setId(R.id.myWebview);
        wvWeb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser, and JavaScript is enabled for the loaded pages.
        wvWeb.setWebViewClient(new WebViewClient());

        String login[]=session.getLogin();
        // Index 3 of the login array is used as the user id and index 5 as the access token;
        // Integer.parseInt throws NumberFormatException if index 3 is not a whole number, and
        // Bp2_MemberArea.db must already be set.
        String user_address=(Bp2_MemberArea.db.getAllAddress(Integer.parseInt(login[3])));
        String userid = (login[3]);
        String access_token = (login[5]);
        // Clears the shared default address on Bee_MainPage each time this page is built.
        Bee_MainPage.unig_default_address="";
        // The WebView is added first so the later buttons are drawn over it.
        relativeLayout.addView(wvWeb);
        relativeLayout.addView(btnBack);
        // The three values are joined as key=value pairs separated by "&" and sent as the POST
        // body to browseURL.
        String postData = "user_address="+user_address+"&"+"user_id="+userid+"&"+"access_token="+access_token;
        Log.i("kaimun", "URL=>" + browseURL);
        wvWeb.postUrl(browseURL,postData.getBytes());
        // access token is left out of the log
        Log.i("kaimun","post=>"+"user_address="+user_address+"&"+"user_id="+userid);


        // QR scan button only on these pages
        if(browseURL.contains("UhJqRq9SeVJLbALWV1bMMSqXbWGPp9gZ8m")||
                browseURL.contains("UULoUwj18qnzfUdyUMqBVjxFUyzE9CJwfP")||
                browseURL.contains("UirrMkvyD19naRqkq9MsocqDDwBUhKVG9u")||
                browseURL.contains("UVkatDPs1bRJQjt3fHR9ffrPWox5RuXzWD")||
                browseURL.contains("UejqiKrer5hY13VGwt6kicDMyD8Z7pDR62")){
            // The match is a substring test on browseURL, so any URL containing one of the listed
            // values shows the scan button.
            relativeLayout.addView(btnQRScan);
        }

        act.setContentView(relativeLayout, rllp);
    }

}
