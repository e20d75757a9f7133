/*
 * A TextView whose three constructors each call init, which loads the font/Planet_of_the_Apes.ttf
 * asset and sets it as the view's typeface.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Planet_of_the_Apes extends TextView {

    public Planet_of_the_Apes(Context context) {
        super(context);
        init();
    }

    public Planet_of_the_Apes(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Planet_of_the_Apes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * This asset is a .ttf file, unlike the .otf Nexa fonts, so the extension in the path must
     * match the file.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/Planet_of_the_Apes.ttf");
        setTypeface(tf);
    }
}
