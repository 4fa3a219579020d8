package com.elsato.clipjournal;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Test data and touches for the note and picture tests: items of the journal, JPEGs in its data folder. */
final class Journal {
    /**
     * Plain string joining: no separator goes between the external root and the suffix. DATA is
     * built the same way.
     */
    static final String ROOT = anywheresoftware.b4a.objects.streams.File.getDirRootExternal() + "422662";
    static final File DATA = new File(ROOT + "226807");

    private Journal() {
    }

    /** Creates the journal with one item a row: {title, clip, type, pic1}; the last row is the newest. */
    static void items(String[]... rows) {
        SQLiteDatabase db = Host.db();
        // rowid and dt are i + 1 and seq is -i - 1, so each later row has a higher dt and a lower
        // seq. That is what makes the last row the newest.
        for (int i = 0; i < rows.length; i++)
            db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq, type, pic1) VALUES (?, ?, ?, ?, 0, ?, ?, ?)",
                    new Object[] {i + 1, rows[i][0], i + 1, rows[i][1], -i - 1, rows[i][2], rows[i][3]});
        db.close();
    }

    /** Writes a w x h JPEG into the data folder with the EXIF Orientation tag. */
    static void jpeg(String name, int w, int h, int orientation) throws Exception {
        // The folder may not exist yet. If it already exists, mkdirs does nothing.
        DATA.mkdirs();
        File f = new File(DATA, name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The tag is written after compress, which writes no EXIF, and saveAttributes rewrites the
        // file in place. 1 is upright; 6 is turned a quarter clockwise.
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** Pictures a.jpg (upright) and b.jpg (EXIF 6), a note with b.jpg; main's tap on it, clipview's tap on the picture. */
    static imgviewer openViewer() throws Exception {
        jpeg("a.jpg", 300, 200, 1);
        jpeg("b.jpg", 300, 200, 6);
        items(new String[] {"Inbox", "note", "NOTE", "b.jpg"});
        main m = Host.launch();
        // (20, 20) lies inside the first row of the list, which is the only item here.
        tap(m._listview.getPanel().getObject().getChildAt(0), 20, 20, 0);
        Host.settle();
        ((clipview) Host.top())._picview.getObject().performClick();
        Host.settle();
        return (imgviewer) Host.top();
    }

    /** A finger put down and lifted at (x, y) of the view, later by ms than the clock. */
    static void tap(View v, float x, float y, long ms) {
        // DOWN and UP lie 30 ms apart, short enough for a tap. A positive ms moves the tap later
        // than earlier taps, as double taps need.
        long t = SystemClock.uptimeMillis() + ms;
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v, t, t + 30, MotionEvent.ACTION_UP, x, y);
    }

    /** Dispatches a touch event with one pointer per (x, y) pair to the view. */
    static void touch(View v, long down, long t, int action, float... xy) {
        // One pointer per (x, y) pair; an odd trailing value is ignored. Pointer ids are 0..n-1,
        // so each index equals its id.
        int n = xy.length / 2;
        int[] ids = new int[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // No modifier or button state, precision 1, device 0 and a touchscreen source.
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, action, n, ids, pc, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
