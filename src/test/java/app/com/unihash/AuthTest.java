/*
 * Tests the login screen Bp1 end to end against the WalletServer: language choice, sign-up, the
 * three-step login (e-mail and secure word, password, PIN), forgotten password, the TAC panel, an
 * unreachable server and BFc_CheckPin2's PIN check. The static helpers loginScreen, email,
 * password, pin and logIn follow the order the screen needs, and AccountTest reuses logIn. Every
 * step clicks through AppTest.click, which idles the looper, so each panel already exists when the
 * next helper looks for it.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.com.unihash.beeInterface.Bee_Check_TAC;
import app.com.unihash.beeInterface.Bee_SelectLanguage;
import app.com.unihash.session.SessionController;
import app.com.unihash.v2_function.BFc_CheckPin2;
import app.com.unihash.v2_function.BFc_RequestTac;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 7: language, sign-up, login, forgot password, the TAC step and the PIN check. */
public class AuthTest extends AppTest {

    /** Bp1 with the language already chosen, so the login form shows. */
    static Bp1 loginScreen() {
        // Storing a language first skips the language choice, which the Chinese test shows Bp1
        // offering otherwise.
        new SessionController(RuntimeEnvironment.getApplication()).putchooselanguage("english");
        return Robolectric.buildActivity(Bp1.class).setup().get();
    }

    /** E-mail, then the secure word panel: returns the secure word it shows. */
    static String email(Bp1 bp1, String email) {
        type(root(bp1), R.id.etUsername, email);
        click(root(bp1), R.id.login_button);
        // tac_title only exists once the secure-word panel has opened. null tells the caller the
        // e-mail step went no further, as with an unreachable server.
        TextView word = bp1.findViewById(R.id.tac_title);
        return word == null ? null : word.getText().toString();
    }

    static void password(Bp1 bp1, String password) {
        // Looking up the fields inside the secure-word panel selects that panel's etTac and
        // btnVerify. The password goes into etTac, and the checkbox is ticked before Verify.
        View panel = bp1.findViewById(R.id.check_secure_window);
        type(panel, R.id.etTac, password);
        ((android.widget.CheckBox) panel.findViewById(R.id.cbCheck)).setChecked(true);
        click(panel, R.id.btnVerify);
    }

    static void pin(Bp1 bp1, String pin) {
        // The PIN step reuses the etTac and btnVerify ids but is searched from the window root.
        type(root(bp1), R.id.etTac, pin);
        click(root(bp1), R.id.btnVerify);
    }

    /** The whole login through the screens; returns the activity it opens. */
    static String logIn(String email, String password, String pin) {
        // Returns the class name of the first activity Bp1 starts. This is normally
        // Bp2_MemberArea, but Bp2_ChangePassword or Bp8_ChangePIN when the server requires a
        // change, as in the forgot-password test.
        Bp1 bp1 = loginScreen();
        email(bp1, email);
        password(bp1, password);
        pin(bp1, pin);
        return waitForStarted(bp1).getComponent().getClassName();
    }

    /**
     * With no stored language, btnSelect opens the choice dialog, and item 0 is Chinese. It must
     * be stored as "china", relabel the login button, and make later requests carry lang=zh_CN.
     */
    @Test
    public void chineseChosenOnFirstStartIsStoredAndShown() {
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class).setup().get();
        click(root(bp1), R.id.btnSelect);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("china", new SessionController(bp1).getchooselanguage());
        assertEquals("登录", ((TextView) bp1.findViewById(R.id.login_button)).getText().toString());

        // The member is created after the screen was built. email() still goes through the same
        // Bp1, so the last server call shows the language sent.
        member("zh@example.com", "secret12", "123456", "pear");
        email(bp1, "zh@example.com");
        assertEquals("zh_CN", server.lastCall().get("lang"));
    }

    @Test
    public void aMemberSignsUpWithTheMailedTacAndLogsIn() {
        Bp1 bp1 = loginScreen();
        clickText(root(bp1), bp1.getString(R.string.signup));
        View form = bp1.findViewById(R.id.signup_window);
        type(form, R.id.etUsername, "new@example.com");
        type(form, R.id.etPassword, "secret12");
        type(form, R.id.etPin, "123456");
        type(form, R.id.etSecureWord, "banana");
        // Requesting the TAC makes the server mail it, and mailed() reads it back into the form.
        clickText(form, bp1.getString(R.string.requesttaccap_name));
        type(form, R.id.etTAC, mailed("new@example.com"));
        ((android.widget.CheckBox) form.findViewById(R.id.cbCheck)).setChecked(true);
        click(form, R.id.btnSignUp);
        assertEquals("Registration successful", toast());
        // A successful sign-up removes the form from the view tree.
        assertNull(bp1.findViewById(R.id.signup_window));

        assertEquals(Bp2_MemberArea.class.getName(), logIn("new@example.com", "secret12", "123456"));
        noSecretsInUrls();
    }

    /**
     * Each submit shows only the first check that fails, so the form is filled step by step. Empty
     * e-mail gives invalidEmail. A five-digit PIN gives invalidPINFormat. An unticked checkbox
     * gives invalidCheck. Only then does the server reject the TAC that was never mailed, with
     * 803.
     */
    @Test
    public void signUpRefusesAnEmptyFieldAShortPinAndAWrongTac() {
        Bp1 bp1 = loginScreen();
        clickText(root(bp1), bp1.getString(R.string.signup));
        View form = bp1.findViewById(R.id.signup_window);
        click(form, R.id.btnSignUp);
        assertEquals(bp1.getString(R.string.invalidEmail), toast());
        type(form, R.id.etUsername, "late@example.com");
        type(form, R.id.etPassword, "secret12");
        type(form, R.id.etPin, "12345");
        type(form, R.id.etSecureWord, "kiwi");
        type(form, R.id.etTAC, "111111");
        click(form, R.id.btnSignUp);
        assertEquals(bp1.getString(R.string.invalidPINFormat), toast());
        type(form, R.id.etPin, "123456");
        click(form, R.id.btnSignUp);
        assertEquals(bp1.getString(R.string.invalidCheck), toast());
        ((android.widget.CheckBox) form.findViewById(R.id.cbCheck)).setChecked(true);
        click(form, R.id.btnSignUp);
        assertEquals("Invalid TAC (803)", toast());
    }

    @Test
    public void loginShowsTheSecureWordChecksPasswordAndPinAndStoresTheSession() {
        String id = member("login@example.com", "secret12", "123456", "cherry");
        Bp1 bp1 = loginScreen();
        // email() returns the secure word shown, which must be the word the member registered.
        assertEquals("cherry", email(bp1, "login@example.com"));
        password(bp1, "wrong");
        // A wrong password (804) and a wrong PIN (805) each leave the user on the same step, so
        // the correct value can follow at once.
        assertEquals("Wrong password (804)", toast());
        password(bp1, "secret12");
        pin(bp1, "654321");
        assertEquals("Wrong PIN (805)", toast());
        pin(bp1, "123456");
        assertEquals(Bp2_MemberArea.class.getName(), waitForStarted(bp1).getComponent().getClassName());
        // Stored session layout: 0 e-mail, 1 password, 3 user id, 4 PIN, 5 access token.
        String[] login = new SessionController(bp1).getLogin();
        assertEquals("login@example.com", login[0]);
        assertEquals("secret12", login[1]);
        assertEquals(id, login[3]);
        assertEquals("123456", login[4]);
        // Status 100 means success, so this confirms the stored token is one the server accepts.
        assertEquals(100, server.answer(call("type", "uni.pin_verify", "user_id", id, "pin", "123456",
                "access_token", login[5])).get("status_code").getAsInt());
    }

    @Test
    public void forgotPasswordMailsANewOneThatLogsInAndMustBeChanged() {
        member("forgot@example.com", "secret12", "123456", "plum");
        Bp1 bp1 = loginScreen();
        // A successful reset mails a new password and closes the reset panel.
        click(root(bp1), R.id.btnForgotPassword);
        View panel = bp1.findViewById(R.id.reset_password_window);
        type(panel, R.id.etUsername, "forgot@example.com");
        click(panel, R.id.btnSubmit);
        assertEquals("A new password has been sent to forgot@example.com", toast());
        assertNull(bp1.findViewById(R.id.reset_password_window));

        // mailed() returns the reset password, because the reset mail is the member's last one.
        assertEquals(Bp2_ChangePassword.class.getName(), logIn("forgot@example.com", mailed("forgot@example.com"), "123456"));
        // Forcing a PIN change and then changing the password directly on the server makes the
        // next login end on Bp8_ChangePIN instead.
        server.forcePinChange("forgot@example.com");
        server.answer(call("type", "uni.edit_password", "user_id", server.answer(call("type", "uni.member_login",
                "email", "forgot@example.com")).getAsJsonObject("result").get("user_id").getAsString(),
                "old_password", mailed("forgot@example.com"), "new_password", "secret34"));
        assertEquals(Bp8_ChangePIN.class.getName(), logIn("forgot@example.com", "secret34", "123456"));
    }

    @Test
    public void theTacStepVerifiesTheMailedTacAndGoesOnToThePin() {
        member("tac@example.com", "secret12", "123456", "fig");
        Bp1 bp1 = loginScreen();
        email(bp1, "tac@example.com");
        // Opens the TAC panel directly and requests a login TAC, since email() alone only shows
        // the secure-word panel.
        Bee_Check_TAC.CheckTAC(bp1, Bee_SelectLanguage.relativeLayout, "");
        BFc_RequestTac.request_tac("tac@example.com", bp1, "login_member");
        idle();
        View panel = bp1.findViewById(R.id.check_tac_msg_window);
        // "1" must be rejected with 803 before the mailed TAC passes. Success closes the panel and
        // shows the PIN step.
        type(panel, R.id.etTac, "1");
        click(panel, R.id.btnVerify);
        assertEquals("Invalid TAC (803)", toast());
        type(panel, R.id.etTac, mailed("tac@example.com"));
        click(panel, R.id.btnVerify);
        assertEquals("TAC verified", toast());
        assertNull(bp1.findViewById(R.id.check_tac_msg_window));
        assertNotNull(findText(root(bp1), bp1.getString(R.string.pin_title)));
    }

    @Test
    public void aServerThatCannotBeReachedGetsTheConnectionMessage() {
        Bp1 bp1 = loginScreen();
        // Nothing listens on port 1 of the loopback address, so the call fails and the connection
        // message is shown. host() restores the domain before the next test.
        app.com.unihash.helper.Urls.domain = "http://127.0.0.1:1";
        app.com.unihash.helper.Urls.refresh();
        email(bp1, "anyone@example.com");
        assertEquals("Check The Internet Connection Or Maybe Server Down", toast());
        assertNull(bp1.findViewById(R.id.check_secure_window));
    }

    @Test
    public void pinVerifyPassesTheRightPinTellsAWrongOneAndLogsOutAStaleToken() {
        String id = member("verify@example.com", "secret12", "123456", "lime");
        String token = session("verify@example.com", "secret12", "123456", 0)[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears earlier toasts so that assertNull(toast()) proves a correct PIN shows none.
        ShadowToast.reset();
        BFc_CheckPin2.check_pin(id, "123456", token, activity);
        assertNull(toast());
        BFc_CheckPin2.check_pin(id, "000000", token, activity);
        assertEquals("Wrong PIN (805)", toast());
        // A token the server does not know sends the user back to Bp1, even from this plain host
        // activity.
        BFc_CheckPin2.check_pin(id, "123456", "stale", activity);
        idle();
        assertEquals(Bp1.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }
}
