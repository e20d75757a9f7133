/*
 * A TextView subclass that adds no behaviour. Its three constructors only pass through to
 * TextView, so it can be created in code or inflated from XML, with or without a style.
 */
package app.com.unihash.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//the text view of the spinner_text rows
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
