/*
 * Checks how the app starts: the intro leads to Bp1, a stored session either logs in again or is
 * dropped depending on its last argument, and back on Bp1 asks before leaving. Screens are built
 * directly with Robolectric, and the screen each one starts is read back with waitForStarted.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.com.unihash.session.SessionController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    @Test
    public void introOpensTheLanguageAndLoginScreen() {
        Bp11_Intro intro = Robolectric.buildActivity(Bp11_Intro.class).setup().get();
        Intent next = waitForStarted(intro);
        assertEquals(Bp1.class.getName(), next.getComponent().getClassName());
        // The SERIF reference is taken before Bp1 starts. Afterwards the static field must hold a
        // different typeface, which means starting the screens replaced it.
        android.graphics.Typeface serif = android.graphics.Typeface.SERIF;
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class, next).setup().get();
        assertNotNull(bp1.findViewById(R.id.btnSelect));
        assertTrue("SERIF is the app's font", serif != android.graphics.Typeface.SERIF);
    }

    @Test
    public void aSessionWithinAnHourLogsInAgainAndAnOlderOneLogsOut() {
        member("recent@example.com", "secret12", "123456", "apple");
        // With 10 as the last argument the session leads straight to the member area. With 61, Bp1
        // restarts itself with FLAG_ACTIVITY_CLEAR_TOP and empties the stored user id in login[3].
        session("recent@example.com", "secret12", "123456", 10);
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class).setup().get();
        assertEquals(Bp2_MemberArea.class.getName(), waitForStarted(bp1).getComponent().getClassName());

        session("recent@example.com", "secret12", "123456", 61);
        bp1 = Robolectric.buildActivity(Bp1.class).setup().get();
        Intent next = waitForStarted(bp1);
        assertEquals(Bp1.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", new SessionController(bp1).getLogin()[3]);
    }

    @Test
    public void backAsksBeforeItExits() {
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class).setup().get();
        bp1.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(bp1.getString(R.string.exitfinal_name), shadowOf(dialog).getMessage().toString());
        // The negative button keeps Bp1 open; a second back followed by the positive button
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!bp1.isFinishing());
        bp1.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(bp1.isFinishing());
    }
}
