/*
 * A TextView whose constructors all call init, which applies the
 * font/NexaRustSlab-BlackShadow01.otf asset, so every instance, from code or XML, uses that face.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NexaRustSlab_BlackShadow01 extends TextView {

    public NexaRustSlab_BlackShadow01(Context context) {
        super(context);
        init();
    }

    public NexaRustSlab_BlackShadow01(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexaRustSlab_BlackShadow01(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The hyphen in the asset file name differs from the underscore in the class name, and the
     * path must match the file exactly.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/NexaRustSlab-BlackShadow01.otf");
        setTypeface(tf);
    }
}
