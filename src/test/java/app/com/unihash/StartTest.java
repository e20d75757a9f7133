package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void introOpensTheLanguageAndLoginScreen() {
        ActivityController<Bp11_Intro> intro = Robolectric.buildActivity(Bp11_Intro.class).setup();
        Intent next = waitForStarted(intro.get());
        assertEquals(Bp1.class.getName(), next.getComponent().getClassName());
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class, next).setup().get();
        assertNotNull(bp1.findViewById(R.id.btnSelect));
    }
}
