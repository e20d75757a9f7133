/*
 * Tests the UNI coin screens against the test server: receiving to a new address with its QR code,
 * sending with a fee quote and PIN, scanning a payment code from the camera or from a picture, and
 * the transaction history. The helpers create a second member to pay, read balances straight from
 * the server, and fill the send form up to its confirm panel, which is reached through the static
 * Bee_Uni_Preview.relativeLayout2. Payment codes have the form "unihash:" address "?" amount ";"
 * remark "&" mode "@" link "^", and the tests show the mode deciding where a scan leads.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.com.unihash.beeInterface.Bee_UniReceive;
import app.com.unihash.beeInterface.Bee_Uni_Preview;
import app.com.unihash.beeInterface.Bee_WebView;
import app.com.unihash.database.DatabaseHelper;
import app.com.unihash.helper.GlobalVars;
import app.com.unihash.scanner.QRScanner;
import app.com.unihash.scanner.QRScanner2;
import app.com.unihash.scanner.SmallCaptureActivity;
import app.com.unihash.session.SessionController;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 10 to 13 and 15: receive, send, scan to pay, QR from a picture, history (UNI). */
public class UniTest extends AppTest {

    /** Another member's address on the stand-in, to send to. */
    static String payee(String email) {
        // Registers the payee and logs in by calling the server directly with an empty access
        // token. The token that login returns is then used to ask for a new uni.main address.
        String id = member(email, "secret12", "123456", "pear");
        String token = server.answer(call("type", "uni.pin_login", "user_id", id, "email", email, "password", "secret12",
                "pin", "123456", "access_token", "")).getAsJsonObject("result").get("access_token").getAsString();
        return server.answer(call("type", "uni.new_address", "user_id", id, "coin", "uni.main", "access_token", token))
                .getAsJsonObject("result").get("address").getAsString();
    }

    static String balance(String address) {
        // Uses the logged-in user's id from login[3] and token from login[5], and reads the
        // balance of the first result entry.
        String[] login = new SessionController(RuntimeEnvironment.getApplication()).getLogin();
        return server.answer(call("type", "uni.address_balance", "user_id", login[3], "address", address, "access_token", login[5]))
                .getAsJsonArray("result").get(0).getAsJsonObject().get("balance").getAsString();
    }

    /** The image holds the QR code of this text, as zxing draws it at the app's 200 px. */
    static boolean showsQr(View view, String text) {
        try {
            // The expected picture is drawn by zxing at 200 by 200 and compared pixel by pixel
            // with sameAs, so any difference in size or content gives false.
            Bitmap expected = new BarcodeEncoder().createBitmap(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200));
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().sameAs(expected);
        } catch (Exception e) {
            // Any exception, including a view that is not an ImageView or holds no BitmapDrawable,
            // becomes an AssertionError, so the test fails instead of erroring.
            throw new AssertionError(e);
        }
    }

    static Bp3_UniSend sendScreen() {
        // from is a static, so the "normal" mode is set before each send screen is built.
        GlobalVars.from = "normal";
        return ScreensTest.open(Bp3_UniSend.class);
    }

    /** Fills the form and asks for the fee quote: the confirm panel opens. */
    static View quote(Bp3_UniSend send, String to, String amount, String remark) {
        type(root(send), R.id.etUniAddress, to);
        type(root(send), R.id.etUniAmount, amount);
        type(root(send), R.id.etRemark, remark);
        click(root(send), R.id.btnSubmit);
        // The confirm panel is a static view that the quote fills and shows; callers read its
        // fields and press its buttons through it.
        return Bee_Uni_Preview.relativeLayout2;
    }

    @Test
    public void receiveShowsANewAddressWithItsQrStoresItAndBacksItUpWhenOn() {
        ScreensTest.loggedIn("receive@example.com");
        // selectedAddress is static and keeps its value from earlier screens and tests. It is
        // emptied before opening so the screen shows a newly made address.
        Bee_UniReceive.selectedAddress = "";
        Bp4_UniReceive receive = ScreensTest.open(Bp4_UniReceive.class);
        String address = ((TextView) receive.findViewById(R.id.tvAddress)).getText().toString();
        // Addresses from the server start with U and are 34 characters long.
        assertTrue(address.startsWith("U") && address.length() == 34);
        assertEquals(1, new DatabaseHelper(receive).checkAddressExist(address));
        // The receive QR holds the address with amount 0, an empty remark and mode 0.
        assertTrue(showsQr(receive.findViewById(R.id.ivQR), "unihash:" + address + "?0;&0@^"));
        // Auto backup has not been switched off, so making the address stored one backup on the
        // server for this member.
        assertEquals(1, server.backups("receive@example.com").size());
        noSecretsInUrls();
        click(root(receive), R.id.tvAddress);
        ClipboardManager clipboard = (ClipboardManager) receive.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ScreensTest.loggedIn("nobackup@example.com");
        // Auto backup is switched off before the screen opens, so the next address is made without
        // any backup.
        new SessionController(receive).setAutoBackup("off");
        receive = ScreensTest.open(Bp4_UniReceive.class);
        assertTrue(((TextView) receive.findViewById(R.id.tvAddress)).getText().length() == 34);
        assertEquals(0, server.backups("nobackup@example.com").size());
    }

    @Test
    public void sendQuotesTheFeesConfirmsWithThePinAndMovesTheBalances() {
        String to = payee("payee@example.com");
        ScreensTest.loggedIn("sender@example.com");
        String from = wallet("uni.main", "10");
        Bp3_UniSend send = sendScreen();
        // The maximum is the whole balance, 10, shown with eight decimals.
        assertEquals(send.getString(R.string.max_amount) + " 10.00000000 UNIH", ((TextView) send.findViewById(R.id.tvUniMaxAmount)).getText().toString());
        // An empty submit fails on the address first, and with an address but no amount it fails
        // on the amount, so the checks run in that order.
        click(root(send), R.id.btnSubmit);
        assertEquals(send.getString(R.string.invalidAddress), toast());
        type(root(send), R.id.etUniAddress, to);
        click(root(send), R.id.btnSubmit);
        assertEquals(send.getString(R.string.invalidAmount), toast());

        View panel = quote(send, to, "2", "rent");
        assertEquals(to, ((TextView) panel.findViewById(R.id.tvRecipient2)).getText().toString());
        assertEquals("2 UNIH", ((TextView) panel.findViewById(R.id.tvAmount2)).getText().toString());
        assertEquals("rent", ((TextView) panel.findViewById(R.id.tvRemark2)).getText().toString());
        RadioGroup tiers = panel.findViewById(R.id.rgFee);
        // The first of the three fee tiers is 0.001 UNIH followed by the free_fee text.
        assertEquals("0.001 UNIH " + send.getString(R.string.free_fee), ((TextView) tiers.getChildAt(0)).getText().toString());
        assertEquals(3, tiers.getChildCount());
        // Sending without a PIN is refused before any fee is checked.
        click(panel, R.id.btnSend);
        assertEquals(send.getString(R.string.invalidPin), toast());
        type(panel, R.id.etTac, "123456");
        click(panel, R.id.tvCustomizeFee);
        // Item 3 of the custom fee dialog sets the fee to 0.005 UNIH.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        assertEquals("0.005 UNIH", ((TextView) panel.findViewById(R.id.tvCustomizeFee)).getText().toString());
        click(panel, R.id.btnSend);
        assertEquals("Sent successfully", toast());
        Intent details = shadowOf(send).getNextStartedActivity();
        assertEquals(Bp6_TransactionDetails.class.getName(), details.getComponent().getClassName());
        Bp6_TransactionDetails shown = ScreensTest.open(Bp6_TransactionDetails.class);
        assertNotNull(findText(root(shown), "2.00000000 UNIH"));
        assertNotNull(findText(root(shown), "rent"));

        // 10 - 2 sent - 0.005 custom fee = 7.995.
        assertEquals("7.99500000", balance(from));
        String[] login = new SessionController(send).getLogin();
        // The history call takes addresses that each end in "|" and a batch number, 0 for the
        // first page; one send gives one entry.
        assertEquals(1, server.answer(call("type", "uni.send_history", "user_id", login[3], "coin", "uni.main",
                "address", from + "|", "batch", "0", "access_token", login[5])).getAsJsonArray("result").size());

        // A custom fee is picked and then tier 0 is pressed, so the fee sent is the tier's 0.001:
        // 7.995 - 1 - 0.001 = 6.994.
        send = sendScreen();
        panel = quote(send, to, "1", "");
        assertEquals(send.getString(R.string.select_customize), ((TextView) panel.findViewById(R.id.tvCustomizeFee)).getText().toString());
        click(panel, R.id.tvCustomizeFee);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        ((RadioGroup) panel.findViewById(R.id.rgFee)).getChildAt(0).performClick();
        type(panel, R.id.etTac, "123456");
        click(panel, R.id.btnSend);
        assertEquals("Sent successfully", toast());
        assertEquals("the tier picked last is sent, not the custom fee before it", "6.99400000", balance(from));

        // A fresh panel with neither a tier nor a custom fee chosen is refused for its fee, even
        // with a correct PIN.
        send = sendScreen();
        panel = quote(send, to, "1", "");
        type(panel, R.id.etTac, "123456");
        click(panel, R.id.btnSend);
        assertEquals("a new panel sends no tier picked on an earlier one", send.getString(R.string.invalidFee), toast());
        noSecretsInUrls();
    }

    @Test
    public void sendRefusesAWrongPinAndAShortBalanceAndBackShowsTheFormAgain() {
        String to = payee("payee2@example.com");
        ScreensTest.loggedIn("short@example.com");
        wallet("uni.main", "1");
        Bp3_UniSend send = sendScreen();
        View panel = quote(send, to, "0.5", "");
        ((RadioGroup) panel.findViewById(R.id.rgFee)).getChildAt(0).performClick();
        // The server refuses the wrong PIN, and the toast shows its message together with its
        // code.
        type(panel, R.id.etTac, "999999");
        click(panel, R.id.btnSend);
        assertEquals("Wrong PIN (805)", toast());

        // The amount 5 is more than the balance of 1, so the server refuses it.
        panel = quote(send, to, "5", "");
        ((RadioGroup) panel.findViewById(R.id.rgFee)).getChildAt(0).performClick();
        type(panel, R.id.etTac, "123456");
        click(panel, R.id.btnSend);
        assertEquals("Insufficient balance", toast());

        panel = quote(send, to, "0.5", "");
        // The panel's back text closes the panel and brings the send form back to full opacity.
        clickText(panel, send.getString(R.string.backcapname));
        assertEquals(1f, ((ScrollView) send.findViewById(R.id.sendcoin)).getAlpha(), 0);
    }

    /** The camera is a device: the scanned text comes back as the scanner's result. */
    static void scan(Activity send, String text) {
        // The QR icon starts QRScanner, which asks SmallCaptureActivity for a result. The test
        // answers that request with RESULT_OK and the text under "SCAN_RESULT", and the scanner
        // must then finish.
        click(root(send), R.id.ivQR);
        Intent started = shadowOf(send).getNextStartedActivity();
        assertEquals(QRScanner.class.getName(), started.getComponent().getClassName());
        QRScanner scanner = Robolectric.buildActivity(QRScanner.class, started).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(SmallCaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        idle();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aScannedCodeGoesToThePaymentOptionsTheFeeQuoteOrTheWebViewByItsFields() throws Exception {
        ScreensTest.loggedIn("scanned@example.com");
        Bee_UniReceive.selectedAddress = "";
        Bp4_UniReceive receive = ScreensTest.open(Bp4_UniReceive.class);
        String to = ((TextView) receive.findViewById(R.id.tvAddress)).getText().toString();
        // The receive screen's own QR is decoded from its pixels with zxing, so the scan below
        // uses exactly the text that screen encodes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) receive.findViewById(R.id.ivQR)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String receiveQr = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        ScreensTest.loggedIn("scanner@example.com");
        wallet("uni.main", "3");
        Bp3_UniSend send = sendScreen();
        // Text that is not a payment code is refused with the invalid QR message.
        scan(send, "hello");
        assertEquals(send.getString(R.string.invalidQR), toast());
        // Mode 0 shows a dialog whose item 0 fills the form; with amount 0 the amount box stays
        // editable.
        scan(send, receiveQr);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(to, ((TextView) send.findViewById(R.id.etUniAddress)).getText().toString());
        assertTrue("a receive QR with no amount leaves it to the payer", send.findViewById(R.id.etUniAmount).isEnabled());

        // Amount 1.5 and remark lunch are both copied into the form.
        scan(send, "unihash:" + to + "?1.5;lunch&0@^");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(to, ((TextView) send.findViewById(R.id.etUniAddress)).getText().toString());
        assertEquals("1.5", ((TextView) send.findViewById(R.id.etUniAmount)).getText().toString());
        assertEquals("lunch", ((TextView) send.findViewById(R.id.etRemark)).getText().toString());

        // Mode 1 skips the dialog and goes straight to the confirm panel, showing the remark and
        // locking the amount box.
        scan(send, "unihash:" + to + "?1.5;scc-7&1@^");
        assertEquals("scc-7", ((TextView) send.findViewById(R.id.tvRemark2)).getText().toString());
        assertTrue(!send.findViewById(R.id.etUniAmount).isEnabled());

        GlobalVars.active = 0;
        // Mode 4 opens the web view at the code's link, with lang=en_US added after "?".
        scan(send, "unihash:" + to + "?1.5;x&4@" + server.url() + "/pay/shop^");
        assertEquals(Bp19_WebView.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.url() + "/pay/shop?lang=en_US", Bee_WebView.browseURL);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as a device does: a file that is no picture gives null
    public void aQrInAPickedPictureFillsTheSendForm() throws Exception {
        String to = "UPictureAddress7Fq2Lm9Xc4Vb8Nz3Kw5Ty";
        ScreensTest.loggedIn("picker@example.com");
        Bp3_UniSend send = sendScreen();
        // A 300 by 300 QR is written as a PNG to the cache folder so the picker can be handed it
        // as a file.
        Bitmap qr = new BarcodeEncoder().encodeBitmap("unihash:" + to + "?0.25;gift&0@^", BarcodeFormat.QR_CODE, 300, 300);
        File file = new File(send.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the picker is built; with this value the picked payment code fills the open
        // send form.
        QRScanner2.from = "unihash";
        assertTrue(pick(file).isFinishing());
        assertEquals(to, ((TextView) send.findViewById(R.id.etUniAddress)).getText().toString());
        assertEquals("0.25", ((TextView) send.findViewById(R.id.etUniAmount)).getText().toString());

        try (FileOutputStream out = new FileOutputStream(file)) {
            new BarcodeEncoder().encodeBitmap("hello", BarcodeFormat.QR_CODE, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(pick(file).isFinishing());
        assertEquals("a QR of another kind", send.getString(R.string.invalidQR), toast());
        // A text file gives no bitmap when decoded in native mode, yet the picker must still
        // finish with the invalid QR message.
        File text = new File(send.getCacheDir(), "note.txt");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        assertTrue(pick(text).isFinishing());
        assertEquals("a file that is no picture", send.getString(R.string.invalidQR), toast());
    }

    static QRScanner2 pick(File file) {
        // The picker asks for ACTION_GET_CONTENT as soon as it starts. The reply carries the
        // file's Uri, and idle lets the decode finish before the caller checks that the picker has
        // finished.
        QRScanner2 picker = Robolectric.buildActivity(QRScanner2.class).setup().get();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return picker;
    }

    @Test
    public void historyListsSentAndReceivedPagesOnScrollAndOpensADetail() {
        String to = payee("history-payee@example.com");
        ScreensTest.loggedIn("history@example.com");
        String from = wallet("uni.main", "20");
        String[] login = new SessionController(RuntimeEnvironment.getApplication()).getLogin();
        // The sender's private key from the app's database goes in as sender, so the twelve sends
        // are made on the server directly rather than through the send screen.
        String key = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllPrivate(Integer.parseInt(login[3]));
        // Amounts are "0." + (10 + i), from 0.11 for i = 1 up to 0.22 for i = 12, and each send
        // must return status 100.
        for (int i = 1; i <= 12; i++) {
            JsonObject sent = server.answer(call("type", "uni.send_coin", "user_id", login[3], "sender", key, "recipient", to,
                    "coin", "uni.main", "amount", "0." + (10 + i), "fee", "0.001", "remark", "n" + i, "suggest_fee", "0",
                    "pin", "123456", "access_token", login[5]));
            assertEquals(100, sent.get("status_code").getAsInt());
        }
        Bp5_TransactionHistory history = ScreensTest.open(Bp5_TransactionHistory.class);
        // Newest first: the last send, 0.22, is on the first page, while the first send, 0.11,
        // appears only after the list scrolls to its end.
        View list = findText(root(history), "0.22000000 UNIH");
        assertNotNull(list);
        assertEquals(null, findText(root(history), "0.11000000 UNIH"));
        // Two levels up from the amount text is the ScrollView that loads the next page when it
        // reaches its end.
        ScrollView scroll = (ScrollView) list.getParent().getParent();
        idle();
        scroll.scrollTo(0, 100000);
        idle();
        assertNotNull(findText(root(history), "0.11000000 UNIH"));

        ((View) list.getParent()).findViewById(0).performClick();
        idle();
        // The row's child with id 0 opens the transaction details.
        assertEquals(Bp6_TransactionDetails.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        View reload = MemberAreaTest.withBackground(root(history), R.drawable.reload);
        // Two reloads are pressed before either answer arrives, and the first page must still show
        // afterwards.
        reload.performClick();
        reload.performClick();
        idle();
        assertNotNull("two reloads before their answers", findText(root(history), "0.22000000 UNIH"));

        click(root(history), R.id.btnSelect);
        // Item 1 of the select dialog switches to a list in which the sent 0.22 row no longer
        // appears.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(null, findText(root(history), "0.22000000 UNIH"));
    }
}
