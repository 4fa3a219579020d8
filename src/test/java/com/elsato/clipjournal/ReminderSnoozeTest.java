/*
 * Seeds one NOTE item and its reminder an hour ahead, launches the app so clip_monitor's NextRing
 * schedules the alarm, and moves the clock to the trigger to make it ring. Then it presses Snooze.
 * It checks that the notification goes, the alarmid is cleared, and the reminder, marked next, is
 * set ten minutes after the press.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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

/** NextRing (from clip_monitor at launch) sets ringalarm's alarm; it rings with the note's text; Snooze moves it ten minutes on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anywheresoftware.b4a.keywords.DateTime") // DateTime.Now follows the host's clock
public class ReminderSnoozeTest {
    @Test
    public void ringShowsNoteThenSnoozeRingsTenMinutesLater() {
        long trigger = DateTime.getNow() + 3600000L;
        SQLiteDatabase db = Host.db();
        // &quot; and <br> in the clip come out in the notification text as quotes and a newline.
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, type) VALUES (5, 'Inbox', 1, 'buy &quot;milk&quot;<br>now', 'NOTE')");
        db.execSQL("INSERT INTO reminders VALUES (5, 1000, 0, ?, NULL)", new Object[] {trigger});
        Host.launch();
        assertEquals(trigger, Host.alarms().peekNextScheduledAlarm().triggerAtTime);

        ShadowSystemClock.advanceBy(Duration.ofMillis(trigger - DateTime.getNow()));
        Host.fireNextAlarm();
        ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = nm.getNotification(3);
        assertEquals("buy \"milk\"\nnow", n.extras.getString(Notification.EXTRA_TEXT));
        // The stored alarmid 3 matches the notification id read above.
        assertEquals("3", DatabaseUtils.stringForQuery(db, "SELECT alarmid FROM reminders", null));

        // The time of the press is read before sending, as the base for the ten minutes.
        long snoozed = DateTime.getNow();
        assertEquals("Snooze", n.actions[0].title.toString());
        Host.send(n.actions[0].actionIntent);
        assertNull(nm.getNotification(3));
        assertNull(DatabaseUtils.stringForQuery(db, "SELECT alarmid FROM reminders", null));
        long next = DatabaseUtils.longForQuery(db, "SELECT trigger FROM reminders WHERE nextring = 1", null);
        // The expected trigger is the press time plus ten minutes, within 1000 ms.
        assertEquals(snoozed + 10 * DateTime.TicksPerMinute, next, 1000);
        // The new alarm is scheduled exactly at the stored trigger.
        assertEquals(next, Host.alarms().peekNextScheduledAlarm().triggerAtTime);
    }
}
