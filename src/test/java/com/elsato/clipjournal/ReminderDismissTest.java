/*
 * Seeds a LIST item with rowid 6 and two reminders: an old one with alarmid 7 and one for note 6
 * two hours ahead. It sends the boot broadcast so NextRing sets the alarm, then moves the clock to
 * the trigger to make it ring. Last, it presses the notification's Dismiss action.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.keywords.DateTime;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

/** A reminder set by NextRing at boot rings with its LIST note's title and the next alarmid; Dismiss clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anywheresoftware.b4a.keywords.DateTime") // DateTime.Now follows the host's clock
public class ReminderDismissTest {
    @Test
    public void ringShowsListTitleThenDismissClearsReminder() {
        long trigger = DateTime.getNow() + 7200000L;
        SQLiteDatabase db = Host.db();
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, type) VALUES (6, 'Inbox', 1, '{\"title\":\"Groceries\",\"items\":[{\"desc\":\"eggs\"}]}', 'LIST')");
        // The old row's alarmid 7 is the highest present, so the ring takes 8 as its alarmid and
        // as the notification id.
        db.execSQL("INSERT INTO reminders VALUES (2, 1, 0, 50, 7)");
        db.execSQL("INSERT INTO reminders VALUES (6, 1, 0, ?, NULL)", new Object[] {trigger});
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();

        // The clock moves exactly to the trigger so the ring falls within its minute.
        ShadowSystemClock.advanceBy(Duration.ofMillis(trigger - DateTime.getNow()));
        Host.fireNextAlarm();
        ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = nm.getNotification(8);
        // For a LIST note the notification text is the JSON's title, not the whole clip.
        assertEquals("Groceries", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(8L, DatabaseUtils.longForQuery(db, "SELECT alarmid FROM reminders WHERE noteid = 6", null));

        assertEquals("Dismiss", n.actions[1].title.toString());
        // Action index 1 is Dismiss, as its title shows above.
        Host.send(n.actions[1].actionIntent);
        assertNull(nm.getNotification(8));
        // IFNULL gives the trigger, or the alarmid when the trigger is null, so the result is null
        // only when both were cleared.
        assertNull(DatabaseUtils.stringForQuery(db, "SELECT IFNULL(trigger, alarmid) FROM reminders WHERE noteid = 6", null));
    }
}
