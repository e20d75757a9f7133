/*
 * Tests the BTC screens Bp13 to Bp16 for coin btc.main: receive, send, history and details.
 * btcAddress asks the server for a receive address for whoever is stored as logged in, so
 * ScreensTest.loggedIn or session() must run first. stub.startBalance sets that address's starting
 * coins. The send test checks a scanned payment code, the currency conversion, fee quotes, a wrong
 * and then the right PIN, the details screen, and the sender's balance afterwards.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import app.com.unihash.session.SessionController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 16: BTC receive, send, history and details, for coin btc.main. */
public class BtcTest extends AppTest {

    static String btcAddress(String email, String coins) {
        String[] login = new SessionController(RuntimeEnvironment.getApplication()).getLogin();
        System.setProperty("stub.startBalance", coins);
        // Uses the stored session's id (index 3) and token (index 5), with amount 0 and an empty
        // address.
        String address = server.answer(call("type", "uni.receive_amt_coin", "user_id", login[3], "coin", "btc.main",
                "amount", "0", "address", "", "access_token", login[5])).getAsJsonObject("result").get("address").getAsString();
        System.clearProperty("stub.startBalance");
        return address;
    }

    @Test
    public void receiveShowsTheMembersBtcAddressAndItsQr() {
        ScreensTest.loggedIn("btc-receive@example.com");
        String address = btcAddress("btc-receive@example.com", "0");
        Bp14_BTCReceive receive = ScreensTest.open(Bp14_BTCReceive.class);
        assertEquals(address, ((TextView) receive.findViewById(R.id.tvAddress)).getText().toString());
        // The QR code must encode the payment URI "bitcoin:<address>?amount=0".
        assertTrue(UniTest.showsQr(receive.findViewById(R.id.ivQR), "bitcoin:" + address + "?amount=0"));
    }

    @Test
    public void aScannedBtcCodeFillsTheFormWithItsConversionThenEachFeeLevelIsQuotedAndTheSendMovesTheBalance() {
        String payeeEmail = "btc-payee@example.com";
        member(payeeEmail, "secret12", "123456", "pear");
        // The payee's session is stored first and then replaced by loggedIn for the sender.
        // payee[0] keeps the payee's id for the rate lookup below.
        String[] payee = session(payeeEmail, "secret12", "123456", 0);
        String to = btcAddress(payeeEmail, "0");
        ScreensTest.loggedIn("btc-send@example.com");
        String from = btcAddress("btc-send@example.com", "1");
        Bp13_BTCSend send = ScreensTest.open(Bp13_BTCSend.class);
        send.findViewById(R.id.etUniConvertAmount).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A code without an amount fills in the address and leaves the amount "0", and its message
        // part is not read as an amount. The second scan carries amount=0.1.
        UniTest.scan(send, "bitcoin:" + to + "?message=coffee");
        assertEquals(to, ((TextView) send.findViewById(R.id.etUniAddress)).getText().toString());
        assertEquals("0", ((TextView) send.findViewById(R.id.etUniAmount)).getText().toString());
        UniTest.scan(send, "bitcoin:" + to + "?amount=0.1");
        assertEquals(to, ((TextView) send.findViewById(R.id.etUniAddress)).getText().toString());
        assertEquals("0.1", ((TextView) send.findViewById(R.id.etUniAmount)).getText().toString());
        String preferred = new SessionController(send).getPreferCurrency();
        // The expected conversion uses rate key BTC_2_<preferred currency> from check_balance,
        // with the payee logged in again for a token. For example, rate "50000" gives 0.1f × 50000
        // = "5000.00".
        String rate = server.answer(call("type", "uni.check_balance", "user_id", payee[0], "access_token",
                server.answer(call("type", "uni.pin_login", "user_id", payee[0], "email", payeeEmail, "password", "secret12",
                        "pin", "123456", "access_token", "")).getAsJsonObject("result").get("access_token").getAsString()))
                .getAsJsonObject("result").get("BTC_2_" + preferred).getAsString();
        assertEquals(String.format("%.2f", 0.1f * Float.valueOf(rate)), ((TextView) send.findViewById(R.id.etUniConvertAmount)).getText().toString());
        type(root(send), R.id.etRemark, "coffee");
        click(root(send), R.id.btnSubmit);
        // Submit quotes the low fee of 0.00001 BTC. Item 2 of the fee dialog switches to the high
        // fee of 0.0001 BTC.
        assertEquals("0.00001 BTC " + send.getString(R.string.low_fee), ((TextView) send.findViewById(R.id.tvFee2)).getText().toString());
        click(root(send), R.id.btnChangeFee);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("0.0001 BTC " + send.getString(R.string.high_fee), ((TextView) send.findViewById(R.id.tvFee2)).getText().toString());
        type(root(send), R.id.etTac, "111111");
        click(root(send), R.id.btnSend);
        assertEquals("Wrong PIN (805)", toast());
        type(root(send), R.id.etTac, "123456");
        click(root(send), R.id.btnSend);
        assertEquals("Sent successfully", toast());
        Intent details = shadowOf(send).getNextStartedActivity();
        assertEquals(Bp16_BTCTransactionDetails.class.getName(), details.getComponent().getClassName());
        Bp16_BTCTransactionDetails shown = ScreensTest.open(Bp16_BTCTransactionDetails.class);
        assertNotNull(findText(root(shown), "0.10000000 BTC"));
        assertNotNull(findText(root(shown), to));

        String[] login = new SessionController(send).getLogin();
        // The sender started with 1 BTC and sent 0.1 at the high fee of 0.0001, so 1 − 0.1 −
        // 0.0001 = 0.8999, shown to 8 places as "0.89990000".
        assertEquals("0.89990000", server.answer(call("type", "uni.address_balance", "user_id", login[3], "address", from,
                "access_token", login[5])).getAsJsonArray("result").get(0).getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void historyListsTheMembersBtcTransactionsAndARowOpensItsDetails() {
        ScreensTest.loggedIn("btc-history@example.com");
        btcAddress("btc-history@example.com", "1");
        String[] login = new SessionController(RuntimeEnvironment.getApplication()).getLogin();
        String to = btcAddress("btc-history@example.com", "0");
        // Sends 0.25 between the member's own two addresses directly on the server, status 100, so
        // the history has a row to show.
        assertEquals(100, server.answer(call("type", "uni.send_btc", "user_id", login[3], "sender", "", "recipient", to,
                "coin", "btc.main", "amount", "0.25", "fee", "low", "remark", "self", "suggest_fee", "0", "pin", "123456",
                "access_token", login[5])).get("status_code").getAsInt());
        Bp15_BTCTransactionHistory history = ScreensTest.open(Bp15_BTCTransactionHistory.class);
        // The row is found by its amount text. The view with id 0 inside that row's parent is then
        // tapped, and it must start the details screen.
        TextView amount = findText(root(history), "0.25000000 BTC");
        assertNotNull(amount);
        ((android.view.View) amount.getParent()).findViewById(0).performClick();
        assertEquals(Bp16_BTCTransactionDetails.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        Bp16_BTCTransactionDetails shown = ScreensTest.open(Bp16_BTCTransactionDetails.class);
        assertNotNull(findText(root(shown), "0.25000000 BTC"));
    }
}
