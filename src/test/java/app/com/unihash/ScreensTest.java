/*
 * Exercises screens reached from the member area: a token's web page and the JavaScript bridge it
 * offers, the wallet list with per-address balances and tokens, the settings rows and switches,
 * the contract list, sharing, and the about page. The two helpers here are shared with the other
 * test classes: loggedIn registers a member, stores a fresh session and builds the member area,
 * and open builds any screen and waits for its pending work. Web pages are checked through
 * Bee_WebView.browseURL, a static that the screens set before they start the web view.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import app.com.unihash.beeInterface.Bee_UniSend;
import app.com.unihash.beeInterface.Bee_WebView;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.session.SessionController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 14, 17, 18, 25 and 26: web view, my wallets, settings, contracts, share and about. */
public class ScreensTest extends AppTest {

    /**
     * Builds the member area only after the session is stored, so the screen starts as a logged-in
     * user.
     */
    static Bp2_MemberArea loggedIn(String email) {
        member(email, "secret12", "123456", "olive");
        session(email, "secret12", "123456", 0);
        return memberArea();
    }

    /**
     * setup runs create, start and resume; idle then runs the tasks the screen posted, such as
     * server calls, so the returned activity already shows their results.
     */
    static <T extends android.app.Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void aTokenRowOpensItsPageAndTheWebViewsBridgeSendsBrowsesPassesAddressesAndLogsOutWhenTheTokenExpires() {
        Bp2_MemberArea area = loggedIn("web@example.com");
        String address = wallet("uni.main", "1");
        // GlobalVars.active is reset to 0 before a click that must start a page; the contracts
        // test does the same before its second click.
        GlobalVars.active = 0;
        ((android.view.View) findText(root(area), "Gold Token").getParent()).findViewById(0).performClick();
        Intent page = shadowOf(area).getNextStartedActivity();
        assertEquals(Bp19_WebView.class.getName(), page.getComponent().getClassName());
        // Scheme, host and path are compared with the server address, and the query is checked on
        // its own: symbol, language and currency.
        java.net.URI url = java.net.URI.create(Bee_WebView.browseURL);
        assertEquals(server.url() + "/token/gold", url.getScheme() + "://" + url.getAuthority() + url.getPath());
        assertEquals("symbol=GLD&lang=en_US&currency=USD", url.getQuery());
        Bp19_WebView web = Robolectric.buildActivity(Bp19_WebView.class, page).setup().get();
        idle();
        // The bridge is the object registered under the name "Android", which is the name the
        // page's script calls.
        Bp19_WebView.WebAppInterface bridge = (Bp19_WebView.WebAppInterface) shadowOf(Bp19_WebView.webView).getJavascriptInterface("Android");
        // passAddress returns each wallet address followed by "|", so one wallet gives its address
        // and one bar.
        assertEquals(address + "|", bridge.passAddress());
        // The payload has the same form as a receive QR; the send screen opens with the address
        // filled in and Bee_UniSend.data emptied.
        bridge.nextScreen("unihash:" + address + "?0.5;tip&0@^");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(Bp3_UniSend.class.getName(), next.getComponent().getClassName());
        Bp3_UniSend send = Robolectric.buildActivity(Bp3_UniSend.class, next).setup().get();
        idle();
        assertEquals(address, ((TextView) send.findViewById(R.id.etUniAddress)).getText().toString());
        assertEquals("", Bee_UniSend.data);
        bridge.openBrowser("https://example.org/page");
        assertEquals("https://example.org/page", shadowOf(web).getNextStartedActivity().getDataString());
        // An expired token closes the web view and starts Bp1.
        bridge.tokenExpired("Session expired");
        assertTrue(web.isFinishing());
        assertEquals(Bp1.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWalletsListsEachAddressWithItsBalanceAndARowShowsItsTokens() {
        loggedIn("wallets@example.com");
        String address = wallet("uni.main", "3");
        Bp20_MyWallets wallets = open(Bp20_MyWallets.class);
        assertNotNull(findText(root(wallets), address));
        // The balance of 3 is shown with eight decimals and the UNIH unit.
        assertNotNull(findText(root(wallets), "3.00000000 UNIH"));
        android.view.View reload = MemberAreaTest.withBackground(root(wallets), R.drawable.reload);
        // Two reloads are pressed before either answer is processed, and once both arrive the
        // balance row must still be there.
        reload.performClick();
        reload.performClick();
        idle();
        assertNotNull("two reloads before their answers", findText(root(wallets), "3.00000000 UNIH"));
        // findViewById(0) returns the first view with id 0, which is the row of the only wallet
        // here.
        wallets.findViewById(0).performClick();
        idle();
        AlertDialog tokens = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the dialog is the Gold token line, with its balance in eight decimals and its
        // symbol in brackets.
        assertEquals("Gold Token: 0.00000000 (GLD)", shadowOf(tokens).getItems()[1].toString());
        shadowOf(tokens).clickOnItem(1);
        idle();
        assertEquals(Bp19_WebView.class.getName(), shadowOf(wallets).getNextStartedActivity().getComponent().getClassName());
        // A page opened from this list carries the symbol and the language but no currency, unlike
        // the member area's token row.
        assertEquals(server.url() + "/token/gold?symbol=GLD&lang=en_US", Bee_WebView.browseURL);
    }

    @Test
    public void settingsReachTheirScreensSwitchLanguageAndAutoBackupAndPickTheDefaultWallet() {
        loggedIn("settings@example.com");
        wallet("uni.main", "1");
        String second = wallet("uni.main", "2");
        Bp7_Setting settings = open(Bp7_Setting.class);
        // Each pair holds a row id and the index in screens of the activity that row must start.
        int[][] rows = {{R.id.tvChangePassword, 0}, {R.id.tvChangePin, 1}, {R.id.tvBackup, 2}, {R.id.tvRestore, 3}};
        Class<?>[] screens = {Bp2_ChangePassword.class, Bp8_ChangePIN.class, Bp10_Export.class, Bp9_Import.class};
        for (int[] row : rows) {
            click(root(settings), row[0]);
            assertEquals(screens[row[1]].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        Switch autoBackup = settings.findViewById(R.id.tbAutoBackup);
        // The switch is flipped twice. The stored value read between the flips must differ from
        // the value after the second flip, which shows that every change is written to the
        // session.
        autoBackup.setChecked(!autoBackup.isChecked());
        String stored = new SessionController(settings).getAutoBackup();
        autoBackup.setChecked(!autoBackup.isChecked());
        assertTrue(!stored.equals(new SessionController(settings).getAutoBackup()));

        click(root(settings), R.id.tvChangeWallet);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The order of wallets in the dialog is not fixed, so the item holding the second wallet
        // is found by its text.
        int index = shadowOf(choice).getItems()[0].toString().contains(second) ? 0 : 1;
        shadowOf(choice).clickOnItem(index);
        idle();
        assertEquals(second, new SessionController(settings).getDefaultWallet());

        click(root(settings), R.id.tvChangeLang);
        // Item 0 of the language dialog stores "china" and restarts the member area.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals("china", new SessionController(settings).getchooselanguage());
        assertEquals(Bp2_MemberArea.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contractsListTheServersContractsAndARowOpensItsPage() {
        loggedIn("contracts@example.com");
        Bp18_ContractList contracts = open(Bp18_ContractList.class);
        TextView name = findText(root(contracts), "Savings Plan");
        assertNotNull(findText(root(contracts), "Lock UNI for 30 days"));
        // Waits until the contract picture is requested, because it loads in the background.
        await(() -> server.pictures().stream().anyMatch(u -> u.contains("/img/contract.png")));
        ((android.view.View) name.getParent()).findViewById(0).performClick();
        assertEquals(Bp19_WebView.class.getName(), shadowOf(contracts).getNextStartedActivity().getComponent().getClassName());
        // The savings link has no query of its own, so the language is added after "?".
        assertEquals(server.url() + "/contract/savings/?lang=en_US", Bee_WebView.browseURL);
        // Reset again so that the next click can start a page.
        GlobalVars.active = 0;
        ((android.view.View) findText(root(contracts), "Loan Plan").getParent()).findViewById(2).performClick();
        // The loan link already has the query plan=12, so lang is added with "&"; the row's child
        // with id 2 also opens the page.
        assertEquals(server.url() + "/contract/loan?plan=12&lang=en_US", Bee_WebView.browseURL);
    }

    @Test
    public void shareHandsOnTheQrPictureAndCopiesTheLinkAndAboutShowsVersionAndLinks() {
        loggedIn("share@example.com");
        Bp17_UniShare share = open(Bp17_UniShare.class);
        click(root(share), R.id.ivQR);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The share click starts a chooser, and its EXTRA_INTENT holds the actual ACTION_SEND
        // intent with the QR picture as its stream.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("drawable/download_qr"));
        // Clicking the address copies it, so the clipboard must hold the same text the view shows.
        click(root(share), R.id.tvAddress);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) share.findViewById(R.id.tvAddress)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Bp25_AboutNeuron about = open(Bp25_AboutNeuron.class);
        // The about screen shows a version string that contains "4.0", and its two links open the
        // privacy and terms pages.
        assertTrue(((TextView) about.findViewById(R.id.tvVer)).getText().toString().contains("4.0"));
        click(root(about), R.id.tvPolicy);
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("privacy"));
        click(root(about), R.id.tvTerm);
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().contains("terms"));
    }
}
