/*
 * Copies a text while main is stopped, then reads the journal database directly and the monitor's
 * notification to see what was stored and shown, and finally resumes main to find the clip in its
 * list.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app copies a text; clip_monitor's listener stores it under the inbox and main lists it on resume. */
@RunWith(RobolectricTestRunner.class)
public class ClipCaptureTest {
    @Test
    public void copiedTextBecomesInboxRowAndListEntry() {
        Host.launch();
        // Pausing and stopping main first makes the copy arrive while the app is in the
        // background, as when another app copies.
        Host.stack.get(0).pause().stop();
        // Taken before the copy so the stored dt can be bounded from below.
        long before = System.currentTimeMillis();
        ((ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("x", "He said \"hi\"\nsecond line"));
        Host.settle();

        // A separate read-only connection on cj.db in the root folder sees only what the monitor
        // has written.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(starter._rootdir, "cj.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT rowid, title, dt, clip, marked, seq FROM items", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getLong(0));
        assertEquals("Inbox", c.getString(1));
        assertTrue(c.getLong(2) >= before);
        // The quotes are stored as &quot; and the newline as <br>.
        assertEquals("He said &quot;hi&quot;<br>second line", c.getString(3));
        assertEquals(0, c.getInt(4));
        // A fresh capture is unmarked and gets seq -1.
        assertEquals(-1, c.getInt(5));
        c.close();
        db.close();
        Notification n = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The notification's expanded text keeps the raw clip with real quotes and newline.
        assertEquals("He said \"hi\"\nsecond line", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The flag is still set after the capture, before main resumes.
        assertTrue(clip_monitor._newsnippetpending);

        // If the clip is missing, the assert message prints all texts found in the window.
        Host.stack.get(0).restart().resume();
        Host.settle();
        assertTrue(Host.texts(main.mostCurrent.getWindow().getDecorView()).toString(),
                Host.texts(main.mostCurrent.getWindow().getDecorView()).contains("He said \"hi\"\nsecond line"));
    }
}
