/*
 * An EditText that uses the font/raven1_serif.ttf asset as its typeface, because every constructor
 * calls init after the superclass setup.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class Raven1_serif extends EditText {

    public Raven1_serif(Context context) {
        super(context);
        init();
    }

    public Raven1_serif(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Raven1_serif(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The lowercase asset name differs from the class name's casing, and asset lookups are
     * case-sensitive.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/raven1_serif.ttf");
        setTypeface(tf);
    }
}
