/*
 * Covers the messages screens: the announcement list with its unread mark, paging and detail page,
 * the contact-us threads, and the screen for a new subject. Each test logs a member in and opens
 * screens through ScreensTest, then reads what the server sent back. Rows are reached from their
 * text, and the row's child with id 0 is what opens them. Replies are typed into the content box
 * and sent with the view drawn with the send button drawable; idle then lets the server's answer
 * arrive before anything is checked.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.com.unihash.beeInterface.Bee_ContactHistory;
import app.com.unihash.beeInterface.Bee_MainPage;
import app.com.unihash.session.SessionController;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 23 and 24: announcements, contact-us threads and the new subject screen. */
public class MessagesTest extends AppTest {

    @Test
    public void announcementsPageOnScrollClearTheUnreadMarkAndARowOpensItsDetail() {
        ScreensTest.loggedIn("notices@example.com");
        // The menu button shows the unread picture until the announcement list is opened, which
        // switches it to the plain picture.
        assertEquals(R.drawable.menu_button_unread, shadowOf(Bee_MainPage.ivSideMenu.getBackground()).getCreatedFromResId());
        Bp21_AllMessages messages = ScreensTest.open(Bp21_AllMessages.class);
        assertEquals(R.drawable.menu_button, shadowOf(Bee_MainPage.ivSideMenu.getBackground()).getCreatedFromResId());
        // At first only the first page is shown, so the newest notice, 12, is listed and notice 1
        // is not.
        TextView first = findText(root(messages), "Notice 12");
        assertNotNull(first);
        assertNull(findText(root(messages), "Notice 1"));
        // The notice text's parent is its row, and the row's parent is the ScrollView that loads
        // the next page when it reaches its end.
        ScrollView scroll = (ScrollView) first.getParent().getParent();
        // idle lets layout finish before the scroll, and scrolling far past the end triggers
        // loading of the next page.
        idle();
        scroll.scrollTo(0, 100000);
        idle();
        assertNotNull(findText(root(messages), "Notice 1"));
        idle();
        // Reload is pressed while the page after this scroll is still loading, and afterwards the
        // list must still start from notice 12.
        scroll.scrollTo(0, 200000);
        MemberAreaTest.withBackground(root(messages), R.drawable.reload).performClick();
        idle();
        assertNotNull("a reload while the next page loads", findText(root(messages), "Notice 12"));
        // The row is looked up again because the reload rebuilt the list.
        first = findText(root(messages), "Notice 12");

        ((View) first.getParent()).findViewById(0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(Bp22_AnnouncementDetail.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the started intent, so it shows what the row passed on:
        // the title, the date and the text.
        Bp22_AnnouncementDetail shown = Robolectric.buildActivity(Bp22_AnnouncementDetail.class, detail).setup().get();
        assertNotNull(findText(root(shown), "Notice 12"));
        assertNotNull(findText(root(shown), "12/12/2026"));
        assertNotNull(findText(root(shown), "Text of notice 12."));
    }

    /**
     * Types the message, presses the send view and waits for the server's answer.
     */
    static void send(Bp24_ContactHistory thread, String text) {
        type(root(thread), R.id.etContent, text);
        MemberAreaTest.withBackground(root(thread), R.drawable.send_btn).performClick();
        idle();
    }

    @Test
    public void aNewEnquiryWithASubjectIsListedAndItsRepliesGoToTheSameThread() {
        ScreensTest.loggedIn("contact@example.com");
        Bp21_AllMessages messages = ScreensTest.open(Bp21_AllMessages.class);
        click(root(messages), R.id.btnContact);
        // A new member has no threads, so the contact tab shows the no-records text.
        assertNotNull(findText(root(messages), messages.getString(R.string.noRecords)));
        clickText(root(messages), "+");
        Bp24_ContactHistory thread = Robolectric.buildActivity(Bp24_ContactHistory.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        Spinner subjects = thread.findViewById(R.id.spSubject);
        // The server supplies three subjects, and index 1 is the one the thread later shows as
        // "Transactions" in the list.
        assertEquals(3, subjects.getCount());
        subjects.setSelection(1);
        send(thread, "Where is my coin?");
        assertNotNull(findText(root(thread), "Where is my coin?"));
        // The second message is sent from the same screen, so it should join the thread the first
        // message started instead of opening another.
        send(thread, "Any news?");
        assertNotNull(findText(root(thread), "Any news?"));

        messages = ScreensTest.open(Bp21_AllMessages.class);
        click(root(messages), R.id.btnContact);
        TextView title = findText(root(messages), "Transactions");
        assertNotNull(title);
        assertNotNull(findText(root(messages), messages.getString(R.string.active)));
        ((View) title.getParent()).findViewById(0).performClick();
        thread = Robolectric.buildActivity(Bp24_ContactHistory.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        idle();
        assertNotNull(findText(root(thread), "Where is my coin?"));
        assertNotNull(findText(root(thread), "Any news?"));
        String[] login = new SessionController(thread).getLogin();
        // Asking the server directly for the user's threads returns exactly one, so both messages
        // went to the same thread.
        assertEquals(1, server.answer(call("type", "uni.contact_list", "user_id", login[3], "access_token", login[5]))
                .getAsJsonArray("result").size());

        // With msg_id "0" the thread screen starts a new thread, and the send must carry
        // subject_id 3 to the server.
        Bee_ContactHistory.msg_id = "0";
        Bee_ContactHistory.subject_id = "3";
        thread = ScreensTest.open(Bp24_ContactHistory.class);
        send(thread, "About my account");
        assertEquals("a new thread under the subject the label shows", "3", server.lastCall().get("subject_id"));
    }

    @Test
    public void theNewSubjectScreenShowsTheSubjectsAndTheContentBox() {
        ScreensTest.loggedIn("subject@example.com");
        Bp23_NewSubject screen = ScreensTest.open(Bp23_NewSubject.class);
        Spinner subjects = screen.findViewById(R.id.spSubject);
        // The spinner lists the three subjects from the server, with "Account" first.
        assertEquals("Account", subjects.getItemAtPosition(0).toString());
        assertEquals(3, subjects.getCount());
        assertNotNull(findText(root(screen), screen.getString(R.string.content)));
    }
}
