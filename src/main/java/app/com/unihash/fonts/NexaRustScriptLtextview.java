/*
 * A TextView that takes the font/NexaRustScriptL.otf asset as its typeface, because each of its
 * three constructors ends by calling init.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NexaRustScriptLtextview extends TextView {

    public NexaRustScriptLtextview(Context context) {
        super(context);
        init();
    }

    public NexaRustScriptLtextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexaRustScriptLtextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * createFromAsset reads the file on every construction and throws if the asset is absent.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/NexaRustScriptL.otf");
        setTypeface(tf);
    }
}
