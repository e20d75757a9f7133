/*
 * Shows a splash screen: a centred logo fades in over one second, and after two seconds a
 * background thread hands control back to the UI thread to start Bp1 and finish this activity.
 * Before drawing, it saves and reads the SDK version and prepares BFc_Sizes and BFc_Margins for
 * this activity. It also sets Urls.domain to the server named by the unihash.server system
 * property, with a default, before calling Urls.refresh.
 */
package app.com.unihash.beeInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.com.unihash.Bp1;
import app.com.unihash.R;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.helper.Urls;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_AppVersion;
import app.com.unihash.v2_function.BFc_Margins;
import app.com.unihash.v2_function.BFc_Sizes;

public class Bee_Intro {
    static Activity activity;
    static RelativeLayout layout;
    static RelativeLayout.LayoutParams layoutParams;
    public static BFc_Sizes s;
    public static RelativeLayout relativeLayout;

    //Selection Page Interface Design
    public static void selection_interface(final Activity main_activity) {
        System.gc();

        // requestWindowFeature must run before the setContentView call at the end of this method.
        main_activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int sdkVersion = Build.VERSION.SDK_INT;
        BFc_AppVersion.saveVersion(sdkVersion, main_activity);
        BFc_AppVersion.getVersion(main_activity);

        BFc_Sizes.activity = main_activity;
        s = new BFc_Sizes();
        BFc_Margins.activity = main_activity;
        new BFc_Margins();

        // The system property overrides the built-in default server. Urls.refresh is called only
        // after the domain is assigned.
        Urls.domain = System.getProperty("unihash.server", "https://service.example");
        Urls.refresh();

        activity = main_activity;
        SessionController session = new SessionController(activity);
        session.getLogin();

        // background main page
        relativeLayout = new RelativeLayout(main_activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setBackground(activity.getResources().getDrawable(GlobalVars.background_image));

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setCornerRadius(0);
        gd1.setStroke(1, activity.getResources().getColor(R.color.grey));

        // The logo is half the fixed screen width and 142% as tall. A width of 1080 gives 540 by
        // 766 with integer division, and on a 1920-high screen margins of 270 and 577 centre it.
        int logoWidth = s.fixed_screen_width*50/100;
        int logoHeight = logoWidth*142/100;

        ImageView logo = new ImageView(main_activity);
        logo.setBackgroundResource(R.drawable.logo_v);
        RelativeLayout.LayoutParams lLogo = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        lLogo.leftMargin = (s.fixed_screen_width-logoWidth)/2;
        lLogo.topMargin = (s.fixed_screen_height-logoHeight)/2;
        logo.setLayoutParams(lLogo);

        ImageView blackOut2 = new ImageView(main_activity);
        blackOut2.setBackgroundColor(Color.parseColor("#02002E"));
        RelativeLayout.LayoutParams lblackOut2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        blackOut2.setLayoutParams(lblackOut2);

        relativeLayout.addView(logo);

        // The logo starts fully transparent. The animator fades it to opaque over 1000 ms and
        // starts on its own on the next frame, with no explicit start call.
        logo.setAlpha(0.f);

        ViewPropertyAnimator viewPropertyAnimator = logo.animate();
        viewPropertyAnimator.alpha(1.0f);
        viewPropertyAnimator.setDuration(1000);

        // The wait runs off the UI thread, so the fade can play meanwhile. An interrupt only cuts
        // the 2000 ms short, and the switch to Bp1 still happens. finish removes the splash, so
        // Back does not return to it.
        Thread th = new Thread(){
            public void run(){
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                }
                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        Intent intent = new Intent(activity, Bp1.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        };
        th.start();

        main_activity.setContentView(relativeLayout, relativeLayoutParams);
    }
}
