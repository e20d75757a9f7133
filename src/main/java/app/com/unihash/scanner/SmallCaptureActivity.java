/*
 * Gives the ZXing capture screen the capture_small layout; the scanners select it through
 * setCaptureActivity.
 */
package app.com.unihash.scanner;

import app.com.unihash.R;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class SmallCaptureActivity extends CaptureActivity {
    @Override
    protected DecoratedBarcodeView initializeContent() {

        setContentView(R.layout.capture_small);

        // The layout must contain a DecoratedBarcodeView with this id, because CaptureActivity
        // scans through the returned view.
        return findViewById(R.id.zxing_barcode_scanner);
    }
}
