/*
 * Seeds a note and a list into the items table and launches main. It checks that the list's row
 * comes first, tagged with its rowid and labelled with title and entries. A drag of 30% of the
 * width is too short under the starting settings and keeps both rows. ViewStyle, FontSize and
 * SwipeDistance are then changed in starter's config map with configs._settingschanged set, and a
 * pause and resume rebuilds the list. The same drag then passes the new distance, slides the row
 * out to the list's width and deletes its item.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A row of main's list dragged past SwipeDistance slides out and its item is deleted; a shorter drag puts it back. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDeleteTest {
    private static SQLiteDatabase db;

    @Test
    public void swipePastDistanceDeletesRowShortDragKeepsIt() throws Exception {
        db = Host.db();
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq, type) VALUES (1, 'Inbox', 1, 'keep me', 0, -1, 'NOTE')");
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq, type) VALUES (2, 'Inbox', 2, "
                + "'{\"title\":\"Shop\",\"items\":[{\"desc\":\"milk\"}]}', 0, -2, 'LIST')");

        main m = Host.launch();
        ViewGroup list = main.mostCurrent._listview.getPanel().getObject();
        View row = list.getChildAt(0);
        assertEquals(2L, row.getTag());
        TextView label = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals("Shop\nmilk", label.getText().toString());
        // Text size is compared in pixels, 18 sp times scaledDensity, with half a pixel of slack
        // for rounding.
        assertEquals(18f * m.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.5f);

        int w = list.getWidth();
        // 3/10 of the list's width, not enough under the starting config but more than the 25 set
        // below.
        drag(row, w * 3 / 10);
        Host.settle();
        // A left of 0 again shows the row was put back after the short drag.
        assertEquals(0, row.getLeft());
        assertEquals(2, count());

        starter._configmap.Put("ViewStyle", "COMPACT");
        starter._configmap.Put("FontSize", "22");
        starter._configmap.Put("SwipeDistance", "25");
        configs._settingschanged = true;
        // Pausing and resuming the first activity on the stack, with _settingschanged set, is what
        // lets main pick up the new settings.
        Host.stack.get(0).pause().resume();
        Host.settle();
        // The rows are rebuilt, so the row and its label are looked up again.
        row = list.getChildAt(0);
        label = (TextView) ((ViewGroup) row).getChildAt(0);
        // COMPACT shows only the list's title, without its entries.
        assertEquals("Shop", label.getText().toString());
        assertEquals(22f * m.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.5f);

        drag(row, w * 3 / 10);
        // Right after letting go the slide-out is still running and nothing is deleted yet; the
        // delete happens only once settle lets it finish.
        assertTrue(main.mostCurrent._swipe._isrunning());
        assertEquals(2, count());
        Host.settle();
        assertFalse(main.mostCurrent._swipe._isrunning());
        // The row ends with its left at the list's width, just past the right edge.
        assertEquals(w, ((anywheresoftware.b4a.BALayout.LayoutParams) row.getLayoutParams()).left);
        assertEquals(1, count());
        assertEquals(List.of("keep me"), Host.texts(list));
    }

    private static int count() {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "items");
    }

    /** Touches the row, moves it right by dx in three steps (a frame between events, as on a device) and lets go. */
    private static void drag(View row, int dx) {
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= 4; k++) {
            // Trace for dx 300: k 0..4 gives 10, 110, 210, 310, 310, so the UP repeats the last
            // position; subtracting the row's current left keeps the touch at that screen position
            // if the row has already moved under it.
            int x = 10 + dx * Math.min(k, 3) / 3 - row.getLeft();
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 16 ms apart, matching the idle between events.
            MotionEvent e = MotionEvent.obtain(t, t + k * 16, action, x, 20, 0);
            row.dispatchTouchEvent(e);
            e.recycle();
            // No idle after the UP; the caller settles the looper itself.
            if (k < 4)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
