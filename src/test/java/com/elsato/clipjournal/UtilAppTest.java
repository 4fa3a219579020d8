/*
 * Seeds two items, launches main and uses main's activity BA to check util subs that depend on the
 * running app. These are loading an item into main._currentitem and clipview._currenttitle,
 * scaling a bitmap and writing the last-item icon, locking and releasing orientation, and resource
 * and package lookups. NATIVE graphics mode makes Robolectric draw real pixels, which the bitmap
 * assertions read back.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Surface;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

/** util's subs that need the running app, called with main's activity BA after a launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilAppTest {
    @Test
    public void loadItemBitmapsOrientationResources() throws Exception {
        SQLiteDatabase db = Host.db();
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq, type, pic1) VALUES (1, 'Work', 5, 'a<br>&quot;b&quot;', 0, -1, 'LIST', 'p.jpg')");
        // Row 2 leaves type and pic1 NULL, so loading it shows the defaults NOTE and an empty
        // picture.
        db.execSQL("INSERT INTO items (rowid, title, dt, clip, marked, seq) VALUES (2, 'Home', 7, 'plain', 0, -2)");
        db.close();
        main m = Host.launch();
        BA ba = m.activityBA;

        // _loadnoteitem: a row, a row with NULL type and picture, a missing row, and -1 for a new note.
        util._loadnoteitem(ba, 1);
        // Stored markup is undone on load: <br> becomes a newline and &quot; a quote; item() joins
        // note, type, picture, dt and title.
        assertEquals("a\n\"b\"|LIST|p.jpg|5|Work", item());
        util._loadnoteitem(ba, 2);
        assertEquals("plain|NOTE||7|Home", item());
        // A rowid with no row leaves the previous item in place, so row 2's values remain.
        util._loadnoteitem(ba, 99);
        assertEquals("plain|NOTE||7|Home", item());
        util._loadnoteitem(ba, -1);
        // -1 starts a new note stamped later than the seeded dt 7, with an empty text and the
        // Inbox title.
        assertTrue(main._currentitem.dtTicks > 7);
        assertEquals("|NOTE||" + main._currentitem.dtTicks + "|Inbox", item());

        // _scalebitmap draws the whole source into the new size; _createlasticon writes and reads back a 40 dip PNG.
        Bitmap src = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // Zeroes the right half (x 5 to 9, stride 5) to transparent, leaving the left half red.
        src.setPixels(new int[50], 0, 5, 5, 0, 5, 10);
        BitmapWrapper in = new BitmapWrapper();
        in.setObject(src);
        Bitmap scaled = util._scalebitmap(ba, in, 40, 20, true).getObject();
        // Scaled to 40x20 the halves keep their place: x 5 falls in the red part, x 35 in the
        // transparent part.
        assertEquals("40x20 " + Color.RED + " 0", scaled.getWidth() + "x" + scaled.getHeight() + " " + scaled.getPixel(5, 10) + " " + scaled.getPixel(35, 10));
        int dip40 = anywheresoftware.b4a.keywords.Common.DipToCurrent(40);
        Bitmap icon = util._createlasticon(ba, in).getObject();
        Bitmap file = BitmapFactory.decodeStream(new FileInputStream(new File(m.getFilesDir(), "lasticon.png")));
        // Width comes from the returned icon and height from the written file, so both are checked
        // to be 40 dip, with red at x 2 of the file's middle row.
        assertEquals(dip40 + " " + dip40 + " " + Color.RED, icon.getWidth() + " " + file.getHeight() + " " + file.getPixel(2, dip40 / 2));

        // Orientation: locked to the current rotation, then released.
        util._applyrotationorientation(ba);
        // The default display rotation locks to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, m.getRequestedOrientation());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        util._applyrotationorientation(ba);
        // Rotation 270 locks to reverse landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, m.getRequestedOrientation());
        util._resetorientation(ba);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, m.getRequestedOrientation());

        Drawable d = (Drawable) util._getdrawablebyname(ba, "ic_stat_icon");
        // getCreatedFromResId confirms the name resolved to that drawable's resource id.
        assertEquals(R.drawable.ic_stat_icon, shadowOf(d).getCreatedFromResId());
        assertEquals("com.elsato.clipjournal", util._getpackagename(ba));
    }

    /**
     * Joins the loaded fields with '|' so a whole load compares in one assert.
     */
    private static String item() {
        main._typeitem i = main._currentitem;
        return i.Note + "|" + i.noteType + "|" + i.tnPic + "|" + i.dtTicks + "|" + clipview._currenttitle;
    }
}
