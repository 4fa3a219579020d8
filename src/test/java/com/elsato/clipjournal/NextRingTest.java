/*
 * Seeds four reminder rows, three timed and one without a trigger, and walks starter's NextRing
 * through its three cases. Twice it fires the alarm that NextRing sets, under a clock moved by
 * ShadowSystemClock. The marks helper reads the nextring column in rowid order, so each string
 * lists the four rows' flags.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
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

/** NextRing's branches (within a day, beyond a day, none left) and ringalarm in and outside the trigger's minute. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anywheresoftware.b4a.keywords.DateTime") // DateTime.Now follows the host's clock
public class NextRingTest {
    @Test
    public void nextRingMarksFirstFutureTriggerAndSetsAlarm() throws Exception {
        // t3 is an hour ahead and t2 two hours, so row 3 (noteid 99) holds the first future
        // trigger although row 2 comes earlier by rowid.
        long now = DateTime.getNow(), t2 = now + 7200000L, t3 = now + 3600000L;
        SQLiteDatabase db = Host.db();
        // Columns as used here: third nextring, fourth trigger, fifth alarmid; row 1 starts marked
        // but its trigger is a second past, so NextRing clears it.
        db.execSQL("INSERT INTO reminders VALUES (1, 1, 1, ?, NULL)", new Object[] {now - 1000});
        db.execSQL("INSERT INTO reminders VALUES (2, 1, 0, ?, NULL)", new Object[] {t2});
        db.execSQL("INSERT INTO reminders VALUES (99, 1, 0, ?, NULL)", new Object[] {t3});
        db.execSQL("INSERT INTO reminders VALUES (4, 1, 0, NULL, NULL)");
        // starter is started before _nextring is called directly.
        Host.startService(new Intent(Host.app(), starter.class));
        starter._nextring();
        assertEquals("0,0,1,0", marks(db));
        assertEquals(t3, Host.alarms().peekNextScheduledAlarm().triggerAtTime);

        // The clock moves exactly to t3 so the alarm fires within the trigger's minute.
        ShadowSystemClock.advanceBy(Duration.ofMillis(t3 - DateTime.getNow()));
        Host.fireNextAlarm();
        ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
        // noteid 99 has no item, so the ring shows this text in notification 3; the mark then
        // moves to row 2.
        assertEquals("Note not found", nm.getNotification(3).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("0,1,0,0", marks(db));
        assertEquals(t2, Host.alarms().peekNextScheduledAlarm().triggerAtTime);

        // 172800000 ms is two days, putting t2 beyond a day away; NextRing then sets its alarm one
        // day (86400000 ms) from now, not at the trigger.
        db.execSQL("UPDATE reminders SET trigger = trigger + 172800000 WHERE noteid = 2");
        starter._nextring();
        assertEquals(DateTime.getNow() + 86400000L, Host.alarms().peekNextScheduledAlarm().triggerAtTime);
        Host.fireNextAlarm();
        // That alarm falls outside the trigger's minute, so nothing new rings and only the earlier
        // notification remains; another alarm a day on is set, within a second.
        assertEquals(1, nm.size());
        assertEquals(DateTime.getNow() + 86400000L, Host.alarms().peekNextScheduledAlarm().triggerAtTime, 1000);

        // With every trigger 0, all in the past, none is left: every mark clears and the alarm is
        // set one second ahead.
        db.execSQL("UPDATE reminders SET trigger = 0");
        starter._nextring();
        assertEquals("0,0,0,0", marks(db));
        assertEquals(DateTime.getNow() + 1000, Host.alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    private static String marks(SQLiteDatabase db) {
        return DatabaseUtils.stringForQuery(db, "SELECT group_concat(nextring) FROM (SELECT nextring FROM reminders ORDER BY rowid)", null);
    }
}
