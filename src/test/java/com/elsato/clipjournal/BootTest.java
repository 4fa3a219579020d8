package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BOOT_COMPLETED reaches cfg_BR; starter is created first, cfg starts clip_monitor (AutoStartOnBoot TRUE), runs NextRing and stops; the monitor it started stores the first clip. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Test
    public void bootStartsMonitorAndSetsReminderAlarm() {
        // One hour ahead (3600000 ms), so NextRing schedules it rather than skipping it.
        long trigger = System.currentTimeMillis() + 3600000L;
        SQLiteDatabase db = Host.db();
        db.execSQL("INSERT INTO reminders VALUES (1, 0, 0, ?, NULL)", new Object[] {trigger});

        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();

        // No settings file is written in this test, so this TRUE is the value starter loads
        // without one.
        assertEquals("TRUE", starter._configmap.Get("AutoStartOnBoot"));
        Notification n = shadowOf(Host.services.get(clip_monitor.class.getName()).get()).getLastForegroundNotification();
        assertEquals("ClipJournal(Active)", n.extras.getString(Notification.EXTRA_TITLE));
        // NextRing marked the only reminder as the next to ring.
        assertEquals("1", DatabaseUtils.stringForQuery(db, "SELECT nextring FROM reminders", null));
        assertEquals(trigger, Host.alarms().getNextScheduledAlarm().triggerAtTime);
        // cfg's process ran (processBA set), but no activity of it is left (mostCurrent null).
        assertNotNull(cfg.processBA);
        assertNull(cfg.mostCurrent);

        // the monitor started at boot stores the first clip of an empty journal (main never ran)
        ((ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("x", "first"));
        Host.settle();
        // rowid 1 means this is the first row of an empty table.
        assertEquals("first", DatabaseUtils.stringForQuery(db, "SELECT clip FROM items WHERE rowid = 1", null));
    }
}
