/*
 * Runs one long scenario against clip_monitor with main stopped: helpers copy text and settle,
 * press notification actions by title, and read all stored clips in rowid order. Each phase checks
 * rows left by the earlier ones, so the steps must run in this order.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A repeated clip adds nothing; Pause/Unpause and a COPY tap (SetPause) keep clips out; Clear empties the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ClipPauseDuplicateTest {
    static ClipboardManager cm() {
        return (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Notification id 1 is the monitor's, whose title shows pause state and whose big text shows
     * the latest clip.
     */
    static Notification notification() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    static void copy(String text) {
        cm().setPrimaryClip(ClipData.newPlainText("x", text));
        Host.settle();
    }

    /**
     * Sends the PendingIntent of each action with a matching title; an absent title sends nothing,
     * so that only shows in later asserts.
     */
    static void press(String action) {
        for (Notification.Action a : notification().actions)
            if (a.title.toString().equals(action))
                Host.send(a.actionIntent);
    }

    /**
     * Clips joined by a bar in insertion order, for example one|three|four.
     */
    static String rows() {
        return starter._database.ExecQuerySingleResult("SELECT GROUP_CONCAT(clip, '|') FROM (SELECT clip FROM items ORDER BY rowid)");
    }

    @Test
    public void pauseDuplicateTapCopyAndClear() throws Exception {
        // TapAction COPY makes tapping a list row put its clip on the clipboard, as checked below.
        try (FileWriter w = new FileWriter(new java.io.File(Host.app().getFilesDir(), "961467"))) {
            w.write("PresetHome,Inbox\nTapAction,COPY\nViewStyle,AUTO\n");
        }
        Host.launch();
        Host.stack.get(0).pause().stop();
        copy("one");
        // The same text copied twice is stored once.
        copy("one");
        assertEquals("one", rows());

        press("Pause");
        assertEquals("ClipJournal(Pause)", notification().extras.getString(Notification.EXTRA_TITLE));
        // While paused the clip still reaches the notification text but no row is stored.
        copy("two");
        assertEquals("two", notification().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        press("Unpause");
        assertEquals("ClipJournal(Active)", notification().extras.getString(Notification.EXTRA_TITLE));
        copy("three");
        assertEquals("one|three", rows());

        Host.stack.get(0).restart().resume();
        Host.settle();
        // Per the asserts below, child 1 of the list panel carries the clip one.
        View row = main.mostCurrent._listview.getPanel().getObject().getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.settle();
        assertEquals("one", cm().getPrimaryClip().getItemAt(0).getText().toString());
        copy("four");
        // The tapped clip one is not stored again, while four, copied next, is.
        assertEquals("one|three|four", rows());

        // Clear empties the clipboard and resets the notification text but leaves stored rows
        // untouched.
        press("Clear");
        assertEquals(false, cm().hasPrimaryClip());
        assertEquals("Touch to open journal", notification().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("one|three|four", rows());
    }
}
