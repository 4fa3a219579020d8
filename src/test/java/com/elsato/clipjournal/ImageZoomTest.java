/*
 * Drives the image viewer, opened on the second of two pictures, with synthetic touches on its
 * decor view. After each gesture it checks the toolbar text and the width of the first page view.
 * Journal.tap sets timing with its offsets, and idle advances the paused main looper so delayed
 * work runs. The pinch and the swipe build their own event streams, each sharing one down time.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Single tap shows the toolbar, double tap and pinch zoom the page, a swipe turns it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageZoomTest {
    /**
     * Advances the main looper's clock by ms and runs whatever falls due, so posted or delayed UI
     * work is done before the next assertion reads the views.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Width in the layout params of the scroll panel's first view; the assertions compare it with
     * the screen width w, so w means fitted and 2 * w doubled.
     */
    private static int zoomed(imgviewer v) {
        return v._scrollview.getPanel().GetView(0).getObject().getLayoutParams().width;
    }

    @Test
    public void tapsPinchAndSwipe() throws Exception {
        imgviewer v = Journal.openViewer();
        View screen = v.getWindow().getDecorView(), bar = v._actionbar.getObject();
        int w = screen.getWidth(), x = w / 2, y = screen.getHeight() / 2;

        Journal.tap(screen, x, y, 0); // single tap: the toolbar with the page number
        idle(500);
        // The viewer was opened on b.jpg, index 1 of two pictures, hence page 2 of 2.
        assertEquals("[(2/2)]", Host.texts(bar).toString());
        // A positive height shows the toolbar has been laid out and shown.
        assertTrue(bar.getHeight() > 0);

        Journal.tap(screen, x, y, 0); // double tap: twice the fitted size, again: back
        // Each offset counts from the clock at the call, so this tap comes 100 ms after the
        // previous one; the next pair starts 500 ms on.
        Journal.tap(screen, x, y, 100);
        idle(100);
        assertEquals(2 * w, zoomed(v));
        Journal.tap(screen, x, y, 500);
        Journal.tap(screen, x, y, 600);
        idle(500);
        assertEquals(w, zoomed(v));

        long t = SystemClock.uptimeMillis(); // pinch: 150 %, past 400 % it stays, under 100 % it is 100 %
        Journal.touch(screen, t, t, MotionEvent.ACTION_DOWN, x - 50, y);
        // The pointer index 1 is packed into the action with ACTION_POINTER_INDEX_SHIFT, so this
        // puts a second finger down, the two 100 px apart.
        Journal.touch(screen, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        Journal.touch(screen, t, t + 20, MotionEvent.ACTION_MOVE, x - 75, y, x + 75, y);
        // The span grew from 100 to 150 px, a factor of 1.5, so the width is w * 3 / 2.
        assertEquals(w * 3 / 2, zoomed(v));
        // A 600 px span is 6 times the starting 100, past the 400 % limit, so the width stays at
        // 1.5 w.
        Journal.touch(screen, t, t + 30, MotionEvent.ACTION_MOVE, x - 300, y, x + 300, y);
        assertEquals(w * 3 / 2, zoomed(v));
        // A 20 px span would shrink below the fitted size, which is held at 100 %, so the width is
        // back to w.
        Journal.touch(screen, t, t + 40, MotionEvent.ACTION_MOVE, x - 10, y, x + 10, y);
        assertEquals(w, zoomed(v));
        Journal.touch(screen, t, t + 50, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
        Journal.touch(screen, t, t + 60, MotionEvent.ACTION_UP, x - 10, y);
        idle(500);

        t = SystemClock.uptimeMillis(); // swipe to the right: the page before, faded in while scrolling
        // Five events 20 ms apart move one finger rightwards from x 20 by w / 5 each step, 4 w / 5
        // in all, down first and up last.
        for (int i = 0; i <= 4; i++)
            Journal.touch(screen, t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20 + i * w / 5f, y);
        idle(500);
        // The page before the second picture is index 0, so the toolbar then reads page 1 of 2.
        assertEquals(0, imgviewer._currentidx);
        assertTrue(((ImageView) ((ViewGroup) v._pagecontainer.GetPageObject(0)).getChildAt(0)).getImageAlpha() < 255);
        assertEquals("[(1/2)]", Host.texts(bar).toString());
    }
}
