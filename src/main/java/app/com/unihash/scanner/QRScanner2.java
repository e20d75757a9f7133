/*
 * Lets the user pick an image, decodes a QR code from it with ZXing, and sends the text to the
 * same targets as QRScanner. pick() runs on creation with request code 100, and onActivityResult
 * checks that code. A "unihash" text is split as in QRScanner, but every status, "4" included,
 * only fills the Bee_UniSend form. A "btc" text goes to fill_btc, which QRScanner also calls for
 * camera scans, so both sources share one BTC parser.
 */
package app.com.unihash.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.com.unihash.R;
import app.com.unihash.beeInterface.Bee_BTCSend;
import app.com.unihash.beeInterface.Bee_UniSend;
import app.com.unihash.session.SessionController;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class QRScanner2 extends AppCompatActivity {

    public static String from = "";
    static SessionController sessionController;

    /**
     * Copies every ARGB pixel into an array of width × height ints and wraps it as a luminance
     * source. HybridBinarizer turns it into black and white, and MultiFormatReader then tries each
     * barcode format. When nothing is found, decode throws, and the method returns null.
     */
    public static String scanQRImage(Bitmap bMap) {
        String contents = null;

        int[] intArray = new int[bMap.getWidth() * bMap.getHeight()];

        // A stride equal to the width packs the rows back to back, which is the layout
        // RGBLuminanceSource expects.
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        // Initialize multi format reader
        Reader reader = new MultiFormatReader();
        try {
            // Get decoded result
            Result result = reader.decode(bitmap);
            // Get contents
            contents = result.getText();
        } catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
        }
        // Return contents
        return contents;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used by pick().
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // Let's read picked image data - its URI
                Uri pickedImage = data.getData();
                try {
                    // Reads image with input stream
                    InputStream imageStream = getContentResolver().openInputStream(pickedImage);
                    // decodeStream returns null for content that is not an image, and that case
                    // becomes a null scanned_text.
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                    String scanned_text = bitmap == null ? null : scanQRImage(bitmap);
                    imageStream.close();
                    Log.i("QrTest", "Decoded string=" + scanned_text);

                    // Only "unihash" mode checks the text's shape. A null or rejected text shows
                    // invalidQR and then finishes.
                    if (scanned_text != null && (!from.equals("unihash") || scanned_text.matches(QRScanner.UNIHASH_QR))) {
                        if (from.equals("unihash")) {
                            // The split is the same as in QRScanner. For example,
                            // "unihash:A1?0.5;note&1@x^" gives "A1", "0.5", "note" and "1".
                            String address = scanned_text.substring(scanned_text.indexOf(":") + 1, scanned_text.indexOf("?"));
                            String amount = scanned_text.substring(scanned_text.indexOf("?") + 1, scanned_text.indexOf(";"));
                            String remark = scanned_text.substring(scanned_text.indexOf(";") + 1, scanned_text.indexOf("&"));
                            String status = scanned_text.substring(scanned_text.indexOf("&") + 1, scanned_text.indexOf("@"));
                            Bee_UniSend.update_input(address, amount, remark, status);
                        } else if (from.equals("btc")) {
                            fill_btc(scanned_text);
                        } else {
                            return;
                        }
                    } else
                        Toast.makeText(this, R.string.invalidQR, Toast.LENGTH_SHORT).show();

                    finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else
                finish();
        }

    }

    //fills the BTC send form from a scanned "bitcoin:" text
    public static void fill_btc(String scanned_text) {

        Log.i("testqr", scanned_text);

        // BTC scans always pass status "0" and an empty remark.
        String status = "0";
        String address = "";
        String amount = "";

        // With "message" present, the amount runs from the first "=" to the first "&", or to the
        // end. For example, "bitcoin:1Ab?amount=0.2&message=hi" gives address "1Ab" and amount
        // "0.2".
        if (scanned_text.contains("message")) {
            address = scanned_text.substring(scanned_text.indexOf(":") + 1, scanned_text.indexOf("?"));
            amount = scanned_text.substring(scanned_text.indexOf("=") + 1, scanned_text.contains("&") ? scanned_text.indexOf("&") : scanned_text.length());
        } else if (scanned_text.contains("?")) {
            address = scanned_text.substring(scanned_text.indexOf(":") + 1, scanned_text.indexOf("?"));
            amount = scanned_text.substring(scanned_text.indexOf("=") + 1, scanned_text.length());
        } else {
            // When there is no "?", the rest of the text is the address. A text with no ":" gets
            // indexOf -1 + 1 = 0, so the whole text is the address.
            address = scanned_text.substring(scanned_text.indexOf(":") + 1, scanned_text.length());
        }
        // the first value is handed on as the amount: a message or label there is no amount
        if (!amount.matches("\\d+(\\.\\d*)?|\\.\\d+")) amount = "";

        Bee_BTCSend.update_input(address, amount, "", status);
    }

    //global variable declaration
    static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = new View(this);
        pick(v);

    }

    public void pick(View v) {
        // let the user select an image
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }


}
