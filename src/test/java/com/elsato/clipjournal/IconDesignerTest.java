/*
 * Seeds an old lasticon.png, opens the designer from main and checks that an early Save keeps the
 * designer open and takes no earlier icon. It then checks the glyph grids' layout. Finally it taps
 * a glyph and saves, and checks that the rendered bitmap becomes main's title icon and toolbar
 * logo. Title entries are read from main._titlemap under key 0L, and Host.top tells which activity
 * is in front.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** main's "Title icon" opens the designer on the current title; a tapped glyph saved becomes the title's icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the designer sizes its glyphs by measured text
public class IconDesignerTest {
    @Test
    public void glyphSavedBecomesTheTitleIcon() throws Exception {
        // A blank 40 by 40 PNG that the designer must drop, not reuse, before anything is drawn.
        File last = new File(Host.app().getFilesDir(), "lasticon.png");
        try (FileOutputStream out = new FileOutputStream(last)) { // the icon saved for another title before
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        icondesigner d = Designer.open();
        Designer.toolbar(1); // Save with nothing drawn here takes no earlier icon
        assertTrue(Host.top() instanceof icondesigner);
        assertFalse(((main._typetitle) main._titlemap.Get(0L)).hasIcon);
        assertEquals("Inbox", d._actionbar.getObject().getTitle());
        View decor = d.getWindow().getDecorView();
        ViewGroup fa = (ViewGroup) decor.findViewWithTag("fa-android").getParent();
        // Eight cells in the fa row; the eighth starts at the top and ends at the decor's right
        // edge, so the row fills one line across the full width.
        assertEquals(8, fa.getChildCount());
        assertEquals(0, fa.getChildAt(7).getTop());
        assertEquals(decor.getWidth(), fa.getChildAt(7).getRight());
        assertEquals(8, ((ViewGroup) decor.findViewWithTag("note_add").getParent()).getChildCount());
        assertEquals("\ud83d\ude00", ((TextView) decor.findViewWithTag("F09F9880")).getText().toString());
        // By this point the earlier icon file has been deleted.
        assertFalse(last.exists());

        Designer.tap("fa-star");
        assertEquals("[#f005] fa-star", d._infolabel.getText());
        // Tapping a glyph writes the rendered icon to lasticon.png in the files directory.
        assertTrue(last.exists());

        Designer.toolbar(1);
        assertTrue(Host.top() instanceof main);
        // After Save a lasticon.png also exists in the external root folder.
        assertTrue(new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "lasticon.png").exists());
        main._typetitle t = (main._typetitle) main._titlemap.Get(0L);
        assertTrue(t.hasIcon);
        Toolbar bar = main.mostCurrent._actionbar.getObject();
        assertEquals("Inbox", bar.getTitle());
        // assertSame shows the logo draws the very bitmap held by the title entry, not a copy.
        assertSame(t.icon.getObject(), ((BitmapDrawable) bar.getLogo()).getBitmap());
    }
}
