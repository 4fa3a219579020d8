/*
 * Runs one Robolectric scenario against the Dropbox sync, treating the "dropbox" folder under the
 * app's files directory as the remote side. A first sync seeds that folder. The test then rewrites
 * it by hand with a freshly built SQLite file, a higher version and a swapped picture. It queues a
 * Yes for the confirmation dialog and syncs again, then compares the journal, lastsyncversion.txt,
 * the picture folder and the on-screen text with what was placed remotely.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A later sync finds a newer journal on Dropbox, asks, and on Yes takes its database and pictures. */
@RunWith(RobolectricTestRunner.class)
public class DropboxDownloadTest {
    @Test
    public void laterSyncDownloadsNewerJournalAfterConsent() throws Exception {
        main m = Host.launch();
        File remote = new File(Host.app().getFilesDir(), "dropbox"), root = new File(starter._rootdir), data = new File(starter._datadir);
        // old.jpg is written before the first sync so that it is uploaded to photo/; the later
        // Files.delete on the remote copy would throw if it were not there.
        Files.write(new File(data, "old.jpg").toPath(), "old".getBytes());
        Host.menu(m, "Dropbox");
        // Waits for the first sync to finish before the test overwrites the remote files it
        // produced.
        Host.settleUntil(() -> ShadowToast.showedToast("Dropbox updated"));

        // another phone synced a newer journal: one note, its own picture, old.jpg gone
        File other = new File(Host.app().getCacheDir(), "other.db");
        // The table layout repeats the items table Host.db creates, so main can open and list the
        // downloaded file; close flushes it before the copy.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(other, null);
        db.execSQL("CREATE TABLE items (title TEXT, dt INTEGER, clip TEXT, marked INTEGER, seq INTEGER, type TEXT, pic1 TEXT)");
        db.execSQL("INSERT INTO items (title, dt, clip, marked, seq) VALUES ('Inbox', 1, 'from the other phone', 0, -1)");
        db.close();
        Files.copy(other.toPath(), new File(remote, "cj.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Adding 1000 puts the remote version clearly above the local one, e.g. local 5000 becomes
        // "6000", so the sync must offer a download.
        String newer = String.valueOf(clip_monitor._localversion + 1000);
        Files.write(new File(remote, "version.txt").toPath(), newer.getBytes());
        Files.delete(new File(remote, "photo/old.jpg").toPath());
        Files.write(new File(remote, "photo/new.jpg").toPath(), "new".getBytes());

        // Queued before the menu press because the dialog opens later from a queued message; the
        // answer keeps re-posting itself until a new AlertDialog shows.
        Host.answerNextDialog(DialogInterface.BUTTON_POSITIVE);
        Host.menu(m, "Dropbox");
        // Both the 3-byte picture and the list refresh are awaited, since either may finish after
        // the other.
        Host.settleUntil(() -> new File(data, "new.jpg").length() == 3
                && Host.texts(m.getWindow().getDecorView()).contains("from the other phone"));

        // Byte equality shows the local database was replaced by the remote file as a whole.
        assertArrayEquals(Files.readAllBytes(other.toPath()), Files.readAllBytes(new File(root, "cj.db").toPath()));
        assertEquals(newer, new String(Files.readAllBytes(new File(root, "lastsyncversion.txt").toPath())));
        assertEquals("new", new String(Files.readAllBytes(new File(data, "new.jpg").toPath())));
        // A picture gone from the remote folder must be removed locally too.
        assertFalse(new File(data, "old.jpg").exists());
        assertTrue(Host.texts(m.getWindow().getDecorView()).contains("from the other phone"));
    }
}
