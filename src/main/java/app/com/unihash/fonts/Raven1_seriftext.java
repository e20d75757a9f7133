/*
 * A TextView whose three constructors each call an empty init, so it renders with the inherited
 * typeface. Its EditText counterpart, Raven1_serif, loads font/raven1_serif.ttf instead.
 */
package app.com.unihash.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Raven1_seriftext extends TextView {

    public Raven1_seriftext(Context context) {
        super(context);
        init();
    }

    public Raven1_seriftext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Raven1_seriftext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // keeps the default typeface
    public void init() {
    }
}
