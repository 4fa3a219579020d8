/*
 * Shows main's progress circle and reads pixels of its ring bitmap at sample angles. It sets the
 * progress to 0 and then to 25 and checks which colour each angle takes. Last, it closes the
 * circle with a message.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** main's progress circle is added and shown, its arc follows the progress (from the top, clockwise), then it is removed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressCircleTest {
    /** The ring's pixel at an angle of the circle's own measure (180 is the top, 90 the right). */
    static int ring(progresscircle pc, double deg) {
        Bitmap b = ((BitmapDrawable) pc._circlepanel.getObject().getBackground()).getBitmap();
        // Both coordinates start from half the width, so the bitmap is taken as square; r lies
        // ringwidth inside the edge. At 0 degrees the point is (c, c + r), the bottom since y
        // grows downward, at 180 (c, c - r), the top, and at 90 (c + r, c).
        double c = b.getWidth() / 2.0, r = b.getHeight() / 2.0 - pc._ringwidth;
        return b.getPixel((int) (c + r * Math.sin(Math.toRadians(deg))), (int) (c + r * Math.cos(Math.toRadians(deg))));
    }

    @Test
    public void circleShowsArcAndHides() throws Exception {
        main m = Host.launch();
        main._showprogress();
        progresscircle pc = m._progress;
        View overlay = pc._overlaypanel.getObject();
        assertEquals(m.layout, overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(overlay, pc._circlepanel.getObject().getParent());
        for (int deg = 0; deg < 360; deg += 45)
            assertEquals(pc._progresscolor, ring(pc, deg));

        main._update_progress(0);
        for (int deg = 0; deg < 180; deg += 45)
            assertEquals(pc._progresscolor, ring(pc, deg));

        // At 25 the quarter from the top clockwise to the right (180 down to 90) holds 135, which
        // reads ringcolor; 45 and 270 lie outside it and read progresscolor.
        main._update_progress(25);
        assertEquals(pc._ringcolor, ring(pc, 135));
        assertEquals(pc._progresscolor, ring(pc, 45));
        assertEquals(pc._progresscolor, ring(pc, 270));

        // Closing detaches the overlay from the layout and shows the message as a toast.
        main._close_progress(1, "Backup completed");
        assertNull(overlay.getParent());
        assertEquals("Backup completed", ShadowToast.getTextOfLatestToast());
    }
}
