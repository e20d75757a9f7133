/*
 * An EditText whose every constructor applies the font/NexaRustScriptL.otf asset, so the font
 * shows whether the view is built in code or inflated from XML.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class NexaRustScriptL extends EditText {

    public NexaRustScriptL(Context context) {
        super(context);
        init();
    }

    public NexaRustScriptL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexaRustScriptL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads the asset again for each view. A missing file makes createFromAsset throw.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/NexaRustScriptL.otf");
        setTypeface(tf);
    }
}
