/*
 * Drives the member area screen and its side menu under Robolectric against the test server, and
 * checks what the screen shows and where its controls lead. Each test registers a member with a
 * fresh session and then builds the screen, so the balances, wallet count, tokens and pictures it
 * checks all come from the server. Views that have no id are found by their text or by the
 * drawable behind them. Each getNextStartedActivity call takes one intent from the queue of
 * started screens, so clicks and assertions must come in the same order.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.beeInterface.Bee_MemberArea_SideMenu;
import app.com.unihash.session.SessionController;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8, the member area, and job 9, its side menu. */
public class MemberAreaTest extends AppTest {

    /**
     * Registers the member and stores a session for it with 0 as the last argument; StartTest
     * shows that small values there keep the user logged in.
     */
    static void memberWithWallets(String email) {
        member(email, "secret12", "123456", "olive");
        session(email, "secret12", "123456", 0);
    }

    /**
     * Finds a TextView by id and returns its text as a String; it throws ClassCastException if the
     * id belongs to another kind of view.
     */
    static String text(Bp2_MemberArea area, int id) {
        return ((TextView) area.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first, checking the given view before its children, for the first view whose
     * background was inflated from the drawable resource, and returns null when none matches. The
     * reload and send buttons are reached this way; calling performClick on a null result throws,
     * which fails the test.
     */
    static View withBackground(View view, int drawable) {
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withBackground(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void balancesWalletCountAndTokensComeFromTheServerAndTheDefaultWalletStaysValid() {
        memberWithWallets("area@example.com");
        String first = wallet("uni.main", "5");
        String second = wallet("uni.main", "2.5");
        // Sets the default to an address the server never issued, so the screen must replace it
        // with one of the two real wallets once it loads.
        new SessionController(org.robolectric.RuntimeEnvironment.getApplication()).putDefaultWallet("Ugone");
        Bp2_MemberArea area = memberArea();
        // The sum 5 + 2.5 is shown with eight decimals.
        assertEquals("7.50000000", text(area, R.id.tvUnihashBalance));
        assertEquals("2 wallets", text(area, R.id.tvTotal));
        assertTrue(java.util.Arrays.asList(first, second).contains(new SessionController(area).getDefaultWallet()));
        assertTrue(findText(root(area), "Gold Token") != null);

        // The third wallet of 1 is added on the server only, so the screen shows it only after the
        // reload click and idle: 5 + 2.5 + 1 = 8.50000000.
        wallet("uni.main", "1");
        withBackground(root(area), R.drawable.reload).performClick();
        idle();
        assertEquals("8.50000000", text(area, R.id.tvUnihashBalance));

        String[] login = new SessionController(area).getLogin();
        // Adds an address the server does not know straight to the app's database, under the
        // logged-in user id held in login[3].
        Bp2_MemberArea.db.insertAddress(Integer.parseInt(login[3]), "UnotOnTheServer", "key");
        click(root(area), R.id.btnUniSelect);
        android.widget.ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        StringBuilder shown = new StringBuilder();
        // Each adapter row is drawn with getView and its text collected, so the check covers what
        // the dialog renders and not just the data behind it.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            shown.append(((TextView) choices.getAdapter().getView(i, null, choices)).getText());
        }
        assertTrue("a row drawn for every address", shown.toString().contains("UnotOnTheServer"));
    }

    @Test
    public void theMarketPictureComesFromTheServerAtTheChosenRate() {
        memberWithWallets("trend@example.com");
        Bp2_MemberArea area = memberArea();
        click(root(area), R.id.btnUniTrend);
        assertEquals(View.VISIBLE, area.findViewById(R.id.ivUniTrend).getVisibility());
        // Polls until the server is asked for a picture at the usd rate, because the image loads
        // in the background.
        await(() -> server.pictures().stream().anyMatch(u -> u.contains("rate=usd")));
        click(root(area), R.id.tvRatetype);
        // Choosing item 1 in the rate dialog switches the picture request to the btc rate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> server.pictures().stream().anyMatch(u -> u.contains("rate=btc")));
    }

    @Test
    public void theSideMenuOpensClosesOnBackTooAndEveryEntryReachesItsScreen() {
        memberWithWallets("menu@example.com");
        Bp2_MemberArea area = memberArea();
        // trigger_side_menu holds the menu state, and each tap on the menu button toggles it
        // between 1, open, and 0, closed.
        Bee_MainPage.ivSideMenu.performClick();
        assertEquals(1, Bee_MemberArea_SideMenu.trigger_side_menu);
        Bee_MainPage.ivSideMenu.performClick();
        assertEquals(0, Bee_MemberArea_SideMenu.trigger_side_menu);
        Bee_MainPage.ivSideMenu.performClick();
        // With the menu open, back only closes it. A second back, with the menu closed, asks
        // before exiting, and the negative button keeps the screen.
        area.onBackPressed();
        assertEquals(0, Bee_MemberArea_SideMenu.trigger_side_menu);
        area.onBackPressed();
        assertEquals(area.getString(R.string.exitfinal_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Each row pairs a side menu label with the screen it must start; the label is matched by
        // its displayed text inside the menu's scroll view.
        Object[][] entries = {
                {R.string.send2, Bp3_UniSend.class}, {R.string.receive2, Bp4_UniReceive.class},
                {R.string.history, Bp5_TransactionHistory.class}, {R.string.walletlist, Bp20_MyWallets.class},
                {R.string.contract, Bp18_ContractList.class}, {R.string.msg, Bp21_AllMessages.class},
                {R.string.setting, Bp7_Setting.class},
                {R.string.share, Bp17_UniShare.class}, {R.string.about, Bp25_AboutNeuron.class}};
        for (Object[] entry : entries) {
            clickText(Bee_MemberArea_SideMenu.sv, area.getString((Integer) entry[0]));
            // Some entries ask for a choice first. The latest dialog may be one an earlier step
            // already closed, so only a dialog that is still showing is answered, with its first
            // item.
            if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
                idle();
            }
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
        }
        // The merchant entry opens an outside page through ACTION_VIEW instead of starting an app
        // screen.
        clickText(Bee_MemberArea_SideMenu.sv, area.getString(R.string.neuron_merchant));
        Intent merchant = shadowOf(area).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, merchant.getAction());
        assertTrue(merchant.getDataString().contains("merchant"));
        // The blockchain entry asks for a choice first, and the page it then opens carries the
        // app's language, en_US here.
        clickText(Bee_MemberArea_SideMenu.sv, area.getString(R.string.blockchain));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertTrue(shadowOf(area).getNextStartedActivity().getDataString().contains("lang=en_US"));
    }
}
