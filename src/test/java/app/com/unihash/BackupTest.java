/*
 * Tests the wallet backup screens: export with Bp10_Export and import with Bp9_Import. stored()
 * counts the logged-in member's addresses in the local database. The first test exports two
 * addresses, checks the copy and e-mail shares, wipes the database, and imports with a wrong and
 * then the right password. The second test walks the export's refusal rules.
 */
package app.com.unihash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.com.unihash.database.DatabaseHelper;
import app.com.unihash.session.SessionController;

import org.junit.Test;

/** Jobs 21 and 22: export of the wallet backup and its import (auto-backup: UniTest's receive). */
public class BackupTest extends AppTest {

    static int stored(Context context) {
        // Keyed by the stored user id (index 3). Integer.parseInt throws when no session is
        // stored, because that id is then empty.
        return new DatabaseHelper(context).getAllAddressInArray(Integer.parseInt(new SessionController(context).getLogin()[3])).length;
    }

    @Test
    public void anExportImportsBackIntoAFreshInstall() {
        ScreensTest.loggedIn("backup@example.com");
        // Two addresses, so a full restore must report 2 inserted.
        wallet("uni.main", "1");
        wallet("uni.main", "2");
        Bp10_Export export = ScreensTest.open(Bp10_Export.class);
        type(root(export), R.id.etPassword, "Backup#2024");
        type(root(export), R.id.etPIN, "123456");
        click(root(export), R.id.btnBackup);
        assertEquals(export.getString(R.string.backupgood), toast());
        String backup = ((TextView) export.findViewById(R.id.tvBackup2)).getText().toString();
        // Tapping the backup text copies it to the clipboard. Tapping btnEmail shares the same
        // text through ACTION_SEND.
        click(root(export), R.id.tvBackup2);
        ClipboardManager clipboard = (ClipboardManager) export.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backup, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(root(export), R.id.btnEmail);
        Intent mail = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(backup, mail.getStringExtra(Intent.EXTRA_TEXT));

        // Deleting only the database stands for a fresh install of the addresses. The session
        // stays, so stored() still finds the user id.
        export.deleteDatabase("address_db.db");
        assertEquals(0, stored(export));
        Bp9_Import restore = ScreensTest.open(Bp9_Import.class);
        type(root(restore), R.id.etEncrypted, backup);
        type(root(restore), R.id.etPassword, "Wrong#2024");
        click(root(restore), R.id.btnRestore);
        // A wrong backup password inserts nothing. This test checks no toast for that case.
        assertEquals(0, stored(restore));
        type(root(restore), R.id.etPassword, "Backup#2024");
        click(root(restore), R.id.btnRestore);
        assertEquals("* 2 " + restore.getString(R.string.inserted), toast());
        assertEquals(2, stored(restore));
        // Importing the same backup again inserts 0, so addresses already stored are not added
        // twice.
        click(root(restore), R.id.btnRestore);
        assertEquals("* 0 " + restore.getString(R.string.inserted), toast());
    }

    @Test
    public void exportRefusesTheLoginPasswordThePinAWeakPasswordAndAWrongPin() {
        ScreensTest.loggedIn("weak@example.com");
        wallet("uni.main", "1");
        Bp10_Export export = ScreensTest.open(Bp10_Export.class);
        // Each row holds a password, a PIN and the expected string resource name, which also
        // serves as the assert message. The login password gives notsamePassword. The PIN used as
        // password gives notsamePin. "abcdefgh" and the four-character "Ab#1" give invalidBackup.
        // A five-digit PIN gives invalidPINFormat.
        String[][] cases = {{"secret12", "123456", "notsamePassword"}, {"123456", "123456", "notsamePin"},
                {"abcdefgh", "123456", "invalidBackup"}, {"Ab#1", "123456", "invalidBackup"},
                {"Backup#2024", "12345", "invalidPINFormat"}};
        for (String[] c : cases) {
            type(root(export), R.id.etPassword, c[0]);
            type(root(export), R.id.etPIN, c[1]);
            click(root(export), R.id.btnBackup);
            assertEquals(c[2], export.getString(export.getResources().getIdentifier(c[2], "string", export.getPackageName())), toast());
        }
        type(root(export), R.id.etPassword, "Backup#2024");
        type(root(export), R.id.etPIN, "654321");
        click(root(export), R.id.btnBackup);
        assertEquals("Wrong PIN (805)", toast());
        // After all the refusals and the wrong PIN, tvBackup2 still shows "-", so no backup text
        // was produced.
        assertTrue(((TextView) export.findViewById(R.id.tvBackup2)).getText().toString().equals("-"));
    }
}
