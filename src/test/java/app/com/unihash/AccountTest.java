/*
 * Robolectric tests for the account screens: changing the password, changing the PIN, the
 * edit-profile link and logout from the side menu. Each test first creates its own server state
 * with the AppTest helpers: member() registers an account and session() stores a logged-in
 * session, in that order. It then drives the screen by typing and clicking, and checks the latest
 * toast, the next activity started and the stored session.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.beeInterface.Bee_MemberArea_SideMenu;
import app.com.unihash.session.SessionController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 19, 20 and the side menu's Logout: password and PIN changes, edit profile, logout. */
public class AccountTest extends AppTest {

    /**
     * A wrong old password must fail with server code 804. The right one must return the user to
     * Bp1 with the stored user id cleared. After that, only the new password logs in.
     */
    @Test
    public void changingThePasswordChecksTheOldOneLogsOutAndTheNewOneLogsIn() {
        member("pass@example.com", "secret12", "123456", "grape");
        session("pass@example.com", "secret12", "123456", 0);
        Bp2_ChangePassword screen = Robolectric.buildActivity(Bp2_ChangePassword.class).setup().get();
        type(root(screen), R.id.etOldPassword, "wrong123");
        type(root(screen), R.id.etNewPassword, "secret34");
        type(root(screen), R.id.etConfirmNewPassword, "secret34");
        click(root(screen), R.id.btnSubmit);
        // The new and confirm fields keep their text after the failed submit, so the retry only
        // corrects the old password.
        assertEquals("Wrong old password (804)", toast());
        type(root(screen), R.id.etOldPassword, "secret12");
        click(root(screen), R.id.btnSubmit);
        assertEquals("Password changed", toast());
        assertEquals(Bp1.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // Index 3 of getLogin() is the user id written by createSession. An empty string there
        // means the session was dropped.
        assertEquals("", new SessionController(screen).getLogin()[3]);
        assertEquals(Bp2_MemberArea.class.getName(), AuthTest.logIn("pass@example.com", "secret34", "123456"));
        // Runs last so that it also covers the queries sent by the logIn call above.
        noSecretsInUrls();
    }

    /**
     * Same flow as the password change, with code 805 for a wrong old PIN. Afterwards the login
     * uses the unchanged password with the new PIN.
     */
    @Test
    public void changingThePinChecksTheOldOneLogsOutAndTheNewOneLogsIn() {
        member("pin@example.com", "secret12", "123456", "melon");
        session("pin@example.com", "secret12", "123456", 0);
        Bp8_ChangePIN screen = Robolectric.buildActivity(Bp8_ChangePIN.class).setup().get();
        // The PIN screen reuses the password screen's field ids etOldPassword, etNewPassword and
        // etConfirmNewPassword.
        type(root(screen), R.id.etOldPassword, "111111");
        type(root(screen), R.id.etNewPassword, "654321");
        type(root(screen), R.id.etConfirmNewPassword, "654321");
        click(root(screen), R.id.btnSubmit);
        assertEquals("Wrong old PIN (805)", toast());
        type(root(screen), R.id.etOldPassword, "123456");
        click(root(screen), R.id.btnSubmit);
        assertEquals("PIN changed", toast());
        assertEquals(Bp1.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertEquals(Bp2_MemberArea.class.getName(), AuthTest.logIn("pin@example.com", "secret12", "654321"));
        noSecretsInUrls();
    }

    /**
     * Needs no member or session. Opening the edit screen and tapping its last view must start
     * Bp2_ChangePassword.
     */
    @Test
    public void editProfileOpensThePasswordChange() {
        Bp12_EditProfile screen = Robolectric.buildActivity(Bp12_EditProfile.class).setup().get();
        // The first child of android.R.id.content is the inflated layout. The test relies on the
        // password-change entry being that layout's last child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertEquals(Bp2_ChangePassword.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logout must clear the user id (index 3) and token (index 5) while leaving the auto-backup
     * setting and the default wallet in place. A fresh member area must then start with its side
     * menu closed.
     */
    @Test
    public void logoutFromTheSideMenuClearsTheSessionButWhatLogoutUserKeeps() {
        member("out@example.com", "secret12", "123456", "peach");
        session("out@example.com", "secret12", "123456", 0);
        SessionController session = new SessionController(org.robolectric.RuntimeEnvironment.getApplication());
        // These values are set before logout so that the asserts can show they survive it.
        session.setAutoBackup("off");
        Bp2_MemberArea area = memberArea();
        session.putDefaultWallet("Uabc");
        Bee_MainPage.ivSideMenu.performClick();
        clickText(root(area), area.getString(R.string.logout_name));
        // Logout asks for confirmation first. The positive button confirms, and idle() lets the
        // logout work finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Bp1.class.getName(), waitForStarted(area).getComponent().getClassName());
        assertEquals("", session.getLogin()[3]);
        assertEquals("", session.getLogin()[5]);
        assertEquals("off", session.getAutoBackup());
        assertEquals("Uabc", session.getDefaultWallet());

        // Second round: log in again and build a new member area. One tap then has to give
        // trigger_side_menu the value 1, so the menu state from the first area must not carry
        // over.
        session("out@example.com", "secret12", "123456", 0);
        memberArea();
        Bee_MainPage.ivSideMenu.performClick();
        assertEquals("the new menu starts closed, so the first tap opens it", 1, Bee_MemberArea_SideMenu.trigger_side_menu);
    }
}
