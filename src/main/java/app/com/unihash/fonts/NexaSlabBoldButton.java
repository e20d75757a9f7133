/*
 * A Button counterpart of NexaSlabBold: each constructor calls init, which sets the font/Nexa Slab
 * Bold.otf asset as the button's typeface.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class NexaSlabBoldButton extends Button {

    public NexaSlabBoldButton(Context context) {
        super(context);
        init();
    }

    public NexaSlabBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexaSlabBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A new Typeface is created from the asset for each button built.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/Nexa Slab Bold.otf");
        setTypeface(tf);
    }

}
