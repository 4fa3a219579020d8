/*
 * Walks one designer session through the preview frame, the shape choices, an emoji, the four
 * arrow buttons, the typed-glyph field and Exit. After each step it checks pixels of
 * Designer.lastIcon and designer fields. Shapes are chosen by index through Designer.shape; the
 * assertions show 2 as PAD, 1 as a circle and 3 as none.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The icon designer's preview frame, shape popup, emoji and typed glyphs, size and position arrows, Exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconDesignerShapesTest {
    /**
     * Samples a top-centre point that carries the background colour under a covering shape and is
     * transparent when there is none.
     */
    private static int iconTopPixel() {
        return Designer.lastIcon().getPixel(20, 3);
    }

    @Test
    public void shapesGlyphsArrowsAndExit() {
        icondesigner d = Designer.open();
        ImageView frame = (ImageView) d._previewpanel.getObject().getChildAt(0);
        Bitmap strip = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // The strip's right edge and an inner point check the frame's two colours.
        assertEquals(Color.WHITE, strip.getPixel(strip.getWidth() - 5, 5));
        assertEquals(Color.rgb(237, 229, 222), strip.getPixel(15, 15));

        Designer.tap("fa-star");
        Designer.shape(2);
        assertEquals("PAD", icondesigner._shape);
        // Pixel (4, 4) is a corner: the pad covers it, while the circle leaves it transparent.
        assertEquals(Color.MAGENTA, Designer.lastIcon().getPixel(4, 4));
        Designer.shape(1);
        assertEquals(Color.TRANSPARENT, Designer.lastIcon().getPixel(4, 4));
        assertEquals(Color.MAGENTA, iconTopPixel());
        Designer.shape(3);
        assertEquals(Color.TRANSPARENT, iconTopPixel());

        // an emoji is drawn with no background; Circle gives it magenta again
        Designer.tap("F09F9880");
        assertEquals("[#F09F9880] grinning face", d._infolabel.getText());
        // The foreground colour button is disabled while an emoji is selected and enabled again
        // for the typed glyph below.
        assertFalse(d._fgbutton.getObject().isEnabled());
        Designer.shape(1);
        assertEquals(Color.MAGENTA, iconTopPixel());

        // Each arrow must change the rendered icon; the arrow string is the assertion message, so
        // a failure names the button.
        for (String arrow : new String[] {"\uf0aa", "\uf0ab", "\uf055", "\uf056"}) {
            Bitmap before = Designer.lastIcon();
            Designer.tap(arrow);
            assertFalse(arrow, before.sameAs(Designer.lastIcon()));
        }

        // This glyph opens a text field; appending a character makes it the current glyph, and the
        // field is then removed from its parent.
        Designer.tap("\uf11c");
        d._icontextfield.getObject().getText().append("a");
        Host.settle();
        assertEquals("a", icondesigner._currentchar);
        // The label shows the code point in hex, 61 for "a", followed by an empty name.
        assertEquals("[#61] ", d._infolabel.getText());
        assertTrue(d._fgbutton.getObject().isEnabled());
        assertNull(d._icontextfield.getObject().getParent());

        // Toolbar item 2 returns to main without giving the title an icon or a toolbar logo.
        Designer.toolbar(2);
        assertTrue(Host.top() instanceof main);
        assertFalse(((main._typetitle) main._titlemap.Get(0L)).hasIcon);
        assertNull(main.mostCurrent._actionbar.getObject().getLogo());
    }
}
