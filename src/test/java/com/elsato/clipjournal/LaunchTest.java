/*
 * Seeds three journal rows, launches main, and checks the globals starter sets, the inbox list,
 * and clip_monitor's foreground notification. Two rows carry the title Inbox and one Work, so the
 * list holds only the first two.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts main; starter's Service_Create runs first, then main shows the inbox and clip_monitor runs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsInboxItemsAndStartsMonitor() {
        SQLiteDatabase db = Host.db();
        // dt rises and seq falls as rows get newer; the Inbox row with dt 2 must be listed above
        // the one with dt 1.
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq) VALUES (1, 'Inbox', 1, 'older clip', 0, -1)");
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq) VALUES (2, 'Inbox', 2, 'newer<br>clip', 0, -2)");
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq) VALUES (3, 'Work', 3, 'other title', 0, -3)");
        db.close();

        main m = Host.launch();

        assertEquals("ClipJournal", starter._applabel);
        assertEquals("1.0", starter._appversion);
        assertTrue(new File(Host.app().getFilesDir(), "961467").exists());
        assertEquals("Inbox", main._title_inbox);
        // Three rows with rowids 1 to 3 give a _lastid of 4.
        assertEquals(4L, main._lastid);
        // The message prints the screen's texts if the title check fails.
        assertEquals(Host.texts(m.getWindow().getDecorView()).toString(), "Inbox", m.getActionBar().getTitle());
        java.util.List<String> texts = Host.texts(m.getWindow().getDecorView());
        // The <br> in the clip shows as a newline; a missing text gives -1 from indexOf and fails
        // the order check.
        int newer = texts.indexOf("newer\nclip"), older = texts.indexOf("older clip");
        assertTrue(texts.toString(), newer >= 0 && older > newer);
        assertTrue(texts.toString(), !texts.contains("other title"));

        assertNotNull(Host.services.get(clip_monitor.class.getName()));
        // Notification id 1 is clip_monitor's; the last assertion ties it to the notification the
        // service put in the foreground.
        Notification n = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("ClipJournal(Active)", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(n, shadowOf(Host.services.get(clip_monitor.class.getName()).get()).getLastForegroundNotification());
    }
}
