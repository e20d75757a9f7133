/*
 * A Button whose three constructors all call init, which sets the font/NexaRustScriptL.otf asset
 * as its typeface for both code-built and XML-inflated buttons.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class NexaRustScriptLButton extends Button {

    public NexaRustScriptLButton(Context context) {
        super(context);
        init();
    }

    public NexaRustScriptLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NexaRustScriptLButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The asset path is relative to the app's assets folder and must match the file name exactly.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/NexaRustScriptL.otf");
        setTypeface(tf);
    }

}
