/*
 * Runs the app from the intro to Bp1, prints the texts Bp1 shows, and draws the screen into a PNG
 * file. Native graphics mode and a fixed 360 by 640 dp xhdpi screen make the drawing produce real
 * pixels at a known size.
 */
package app.com.unihash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): brings up the wallet-server stand-in, launches Bp11_Intro under
 * Robolectric, runs until Bp1's language and login screen shows, prints its texts and writes
 * target/start.png. Left out of the test run; run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Wallet-server stand-in: " + server.url());
        Bp11_Intro intro = Robolectric.buildActivity(Bp11_Intro.class).setup().get();
        // waitForStarted returns the intent the intro starts, and Bp1 is built from it so that it
        // gets whatever the intro passes on.
        Intent next = waitForStarted(intro);
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class, next).setup().get();
        idle();
        View screen = bp1.getWindow().getDecorView();
        System.out.println("Bp1 shows:");
        print(screen);
        // The bitmap takes the decor view's measured size, and ARGB_8888 keeps full color and
        // transparency.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    static void print(View view) {
        // Hidden or fully transparent views are skipped together with all their children, so only
        // text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
