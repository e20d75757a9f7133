/*
 * Checks in one Robolectric activity that each custom font view gets a typeface loaded from a
 * font/ path, that SpinnerAdapter fills both its closed and drop-down rows from the list, and that
 * Bee_Messages shifts the form down, shows an error message and undoes both when the message is
 * dismissed.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.unihash.adapters.SpinnerAdapter;
import app.com.unihash.beeInterface.Bee_Messages;
import app.com.unihash.fonts.NexaRustScriptL;
import app.com.unihash.fonts.NexaRustScriptLButton;
import app.com.unihash.fonts.NexaRustScriptLtextview;
import app.com.unihash.fonts.NexaRustSlab_BlackShadow01;
import app.com.unihash.fonts.NexaSlabBold;
import app.com.unihash.fonts.NexaSlabBoldButton;
import app.com.unihash.fonts.Planet_of_the_Apes;
import app.com.unihash.fonts.Raven1_serif;
import app.com.unihash.helper.MagicTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 27: the font views, SpinnerAdapter with MagicTextView, and Bee_Messages' error popup. */
public class ViewsTest extends AppTest {

    @Test
    public void fontViewsSpinnerRowsAndTheErrorPopupWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView[] fontViews = {new NexaRustScriptL(activity), new NexaRustScriptLButton(activity), new NexaRustScriptLtextview(activity),
                new NexaRustSlab_BlackShadow01(activity), new NexaSlabBold(activity), new NexaSlabBoldButton(activity),
                new Planet_of_the_Apes(activity), new Raven1_serif(activity)};
        for (TextView view : fontViews) {
            // ShadowTypeface keeps the description a typeface was made from, and for a font asset
            // its family name is the asset path.
            String family = ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
            // The failure message names the view class and the family it actually got.
            assertTrue(view.getClass().getSimpleName() + " shows " + family, family.startsWith("font/"));
        }

        RelativeLayout parent = new RelativeLayout(activity);
        // Copying into an ArrayList gives the adapter a list that can grow, unlike the fixed-size
        // one from Arrays.asList.
        SpinnerAdapter adapter = new SpinnerAdapter(activity, R.layout.test, new ArrayList<>(Arrays.asList("Account", "Other")));
        // Passing null as the recycled view makes the adapter build a new row for position 1.
        View row = adapter.getDropDownView(1, null, parent);
        assertEquals("Other", ((MagicTextView) row.findViewById(R.id.spintxt)).getText().toString());
        // The cast expects the closed-spinner row to be the text view itself, not a layout holding
        // one.
        assertEquals("Account", ((TextView) adapter.getView(0, null, parent)).getText().toString());

        RelativeLayout screen = new RelativeLayout(activity);
        RelativeLayout form = new RelativeLayout(activity);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(-1, -2);
        // The form keeps formParams as its own layout params, so the margins HideInt sets show up
        // in formParams.
        form.setLayoutParams(formParams);
        screen.addView(form);
        activity.setContentView(screen);
        Bee_Messages.HideInt(activity, formParams, form);
        // The order matters: HideInt moves the form down first, and dismissing the message must
        // bring its top margin back to 0.
        assertTrue(formParams.topMargin > 0);
        Bee_Messages.ErrMsg(activity, screen, "Something went wrong");
        assertNotNull(findText(screen, "Something went wrong"));
        clickText(screen, activity.getString(R.string.dismiss));
        assertNull(findText(screen, "Something went wrong"));
        assertEquals(0, formParams.topMargin);
    }
}
