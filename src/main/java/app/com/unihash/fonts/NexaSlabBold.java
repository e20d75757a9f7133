/*
 * A TextView that sets the font/Nexa Slab Bold.otf asset as its typeface from each constructor,
 * whether the view is built in code or inflated.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NexaSlabBold extends TextView {

    public NexaSlabBold(Context context) {
        super(context);
        init();
    }

    public NexaSlabBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexaSlabBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The space-separated asset name must match the file exactly, or createFromAsset throws.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/Nexa Slab Bold.otf");
        setTypeface(tf);
    }
}
