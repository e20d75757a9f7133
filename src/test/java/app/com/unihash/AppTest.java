/*
 * Base class for every test class here, run by Robolectric. Before each test, host() points the
 * app's Urls at the shared WalletServer and makes background work run on the test thread. The
 * static helpers fall into three groups: screen actions (type, click, clickText, findText, root);
 * looper pumping (idle, await, waitForStarted, toast); and fixtures built by calling the server
 * directly through server.answer (member, session, wallet). Order matters: member() before
 * session(), and a stored session before wallet().
 */
package app.com.unihash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.com.unihash.helper.Urls;
import app.com.unihash.session.SessionController;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import stub.WalletServer;

/** The host part every test shares: Robolectric plays the device, the stand-in the wallet server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that the static helpers, and subclasses' static helpers, can reach it. host()
     * reassigns it before each test.
     */
    static WalletServer server;

    @Before
    public void host() {
        server = WalletServer.shared();
        server.queries().clear();
        System.setProperty("unihash.server", server.url());
        // refresh() runs after the domain changes so that URLs built from it pick up the new host.
        // AuthTest repeats this pair to point the app at an unreachable server.
        Urls.domain = server.url();
        Urls.refresh();
        // A paused choreographer, plus AsyncTasks run directly on the calling thread, keep the
        // app's work on the test thread. Only idle() and await() then advance it.
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor((Executor) Runnable::run);
        // Registers Picasso's content provider under the app-prefixed authority so that Picasso
        // can start in tests.
        Robolectric.setupContentProvider(PicassoProvider.class, "app.com.unihash.com.squareup.picasso");
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Allows 15 seconds of real time. Each round moves the looper clock 100 ms and runs what
        // falls due, then checks the condition, then sleeps 10 ms of real time so other threads
        // can make progress.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static void idle() {
        // Advances the looper 600 ms, running posted tasks and any delayed ones due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static Intent waitForStarted(Activity from) {
        // getNextStartedActivity consumes the intent it returns. The one-element array keeps that
        // intent out of the lambda so it can be returned instead of fetched a second time.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    static String toast() {
        // Idles first so that a toast posted by pending work is shown. The result is null when no
        // toast has been shown; AuthTest relies on this after ShadowToast.reset().
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        assertNotNull("no field " + id, field);
        // Fails with the view id in the message when the field is missing, instead of throwing a
        // NullPointerException.
        field.setText(text);
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        // Idles after the click so the handler, and anything it posts, finishes before the test's
        // next step.
        idle();
    }

    static View root(Activity activity) {
        // The decor view covers the whole window, including panels the app adds on top of its
        // content.
        return activity.getWindow().getDecorView();
    }

    static TextView findText(View view, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly, or null.
        // contentEquals also compares styled CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view showing " + text, view);
        view.performClick();
        idle();
    }

    static Map<String, String> call(String... pairs) {
        Map<String, String> p = new HashMap<>();
        // Reads alternating keys and values. For example, ("type","uni.request_tac","email","a@b")
        // becomes {type=uni.request_tac, email=a@b}. An odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) p.put(pairs[i], pairs[i + 1]);
        return p;
    }

    /** No call so far carried a password, PIN, TAC, secure word, backup, key or token in its URL, which logs keep. */
    static void noSecretsInUrls() {
        // Iterates over a copy so the loop does not clash with queries added meanwhile. The key
        // must start the query or follow an &, so "x=1&pin=2" fails the test but "x=1&spin=2" does
        // not.
        for (String query : new java.util.ArrayList<>(server.queries())) {
            if (query.matches("(.*&)?(password|old_password|new_password|pin|old_pin|new_pin|sec_word|tac|content|key|sender|access_token)=.*")) {
                fail("a secret in the URL: " + query);
            }
        }
    }

    /** The code or password in the member's last mail from the stand-in. */
    static String mailed(String email) {
        String mail = server.lastMail(email);
        // Returns the text after the last space; a mail ending in " 482913" yields "482913". A
        // mail with no space is returned whole, because lastIndexOf gives -1.
        return mail.substring(mail.lastIndexOf(' ') + 1);
    }

    /** A member registered on the stand-in by the test itself; returns the member's id. */
    static String member(String email, String password, String pin, String word) {
        // A sign-up TAC must be requested first so that the server mails one, which mailed() then
        // reads for the registration. The id comes from a follow-up member_login.
        server.answer(call("type", "uni.request_tac", "email", email, "tac_type", "signup_member"));
        server.answer(call("type", "uni.member_register", "email", email, "password", password, "pin", pin,
                "sec_word", word, "tac", mailed(email)));
        return server.answer(call("type", "uni.member_login", "email", email)).getAsJsonObject("result").get("user_id").getAsString();
    }

    /** The member area as the program reaches it: Bp1 logs the stored session in again and opens it. */
    static Bp2_MemberArea memberArea() {
        Bp1 bp1 = Robolectric.buildActivity(Bp1.class).setup().get();
        // With a stored session, Bp1 starts the member area itself. Building Bp2_MemberArea from
        // that exact intent gives it whatever extras Bp1 passed.
        Bp2_MemberArea area = Robolectric.buildActivity(Bp2_MemberArea.class, waitForStarted(bp1)).setup().get();
        idle();
        return area;
    }

    /** A new address of the member's on the stand-in with this many coins, stored in the phone's database. */
    static String wallet(String coin, String coins) {
        // Reads the stored session's user id (index 3) and access token (index 5), so session()
        // must have run first.
        String[] login = new SessionController(RuntimeEnvironment.getApplication()).getLogin();
        // The property sets the coins the new address starts with. It is cleared straight away so
        // later addresses are not affected.
        System.setProperty("stub.startBalance", coins);
        com.google.gson.JsonObject result = server.answer(call("type", "uni.new_address", "user_id", login[3],
                "coin", coin, "access_token", login[5])).getAsJsonObject("result");
        System.clearProperty("stub.startBalance");
        String address = result.get("address").getAsString();
        // Saves the address and its private key under the member's numeric id so the app's screens
        // list it as the member's own.
        new app.com.unihash.database.DatabaseHelper(RuntimeEnvironment.getApplication())
                .insertAddress(Integer.parseInt(login[3]), address, result.get("pri_key").getAsString());
        return address;
    }

    /** Logs the member in on the stand-in and stores the session as BFc_CheckPin does, ageMinutes ago. */
    static String[] session(String email, String password, String pin, long ageMinutes) {
        // member_login gives the id, and pin_login with an empty token gives a fresh access token.
        // The login time is set back by ageMinutes; for example, 5 gives now minus 300000 ms.
        // Returns {id, token}.
        String id = server.answer(call("type", "uni.member_login", "email", email)).getAsJsonObject("result").get("user_id").getAsString();
        String token = server.answer(call("type", "uni.pin_login", "user_id", id, "email", email, "password", password,
                "pin", pin, "access_token", "")).getAsJsonObject("result").get("access_token").getAsString();
        new SessionController(RuntimeEnvironment.getApplication()).createSession(id, token, email, password, pin, true,
                Long.toString(System.currentTimeMillis() - ageMinutes * 60_000), "", "");
        return new String[]{id, token};
    }
}
