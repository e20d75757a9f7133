/*
 * Loads a font file from the app's assets and uses reflection to write it into the static Typeface
 * field named by the caller, so later lookups of that default get the asset font. Any failure,
 * such as a missing asset or an unknown field name, is only logged.
 */
package app.com.unihash.v2_function;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    //replaces a default typeface (e.g. "SERIF") by a font from the assets
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // The field is static, so the instance argument is null.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e("TypefaceUtil", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride + ": " + e);
        }
    }
}
