/*
 * Opens the icon designer through Designer, picks a glyph and drives its two colour buttons with
 * scripted answers. After each answer it checks the static colour and shape fields and, for the
 * background, one pixel of the last rendered icon. press hands the answer and RGB values to
 * Designer.answer, clicks, then settles so the dialog and redraw complete.
 */
package com.elsato.clipjournal;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The foreground and background colour dialogs of the icon designer, each answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconDesignerDialogsTest {
    /**
     * The answer is registered before the click because the click opens the dialog; rgb is left
     * empty for answers that pick no colour.
     */
    private static void press(View button, int answer, int... rgb) {
        Designer.answer(answer, rgb);
        button.performClick();
        Host.settle();
    }

    @Test
    public void colourDialogsSetCancelCopyAndClear() {
        icondesigner d = Designer.open();
        Designer.tap("fa-star");
        View fg = d._fgbutton.getObject();
        // The background button is the sibling that directly follows the foreground button in
        // their parent.
        View bg = ((ViewGroup) fg.getParent()).getChildAt(((ViewGroup) fg.getParent()).indexOfChild(fg) + 1);

        press(fg, BUTTON_POSITIVE, 0, 0, 255);
        assertEquals(Color.BLUE, icondesigner._fgcolor);
        // Neutral with red picked leaves blue, so that answer does not apply the picked colour.
        press(fg, BUTTON_NEUTRAL, 255, 0, 0);
        assertEquals(Color.BLUE, icondesigner._fgcolor);
        // Negative resets the foreground to magenta, the colour the glyph is drawn in at first.
        press(fg, BUTTON_NEGATIVE);
        assertEquals(Color.MAGENTA, icondesigner._fgcolor);

        // a colour picked while the shape is None brings the circle back
        Designer.shape(3);
        press(bg, BUTTON_POSITIVE, 0, 128, 0);
        assertEquals("CIRCLE", icondesigner._shape);
        // Pixel (20, 3) lies under the circle but clear of the glyph, so it shows the background
        // colour: green here, transparent once cleared.
        assertEquals(Color.rgb(0, 128, 0), Designer.lastIcon().getPixel(20, 3));
        press(bg, BUTTON_NEGATIVE);
        assertEquals(Color.TRANSPARENT, icondesigner._bgcolor);
        assertEquals(Color.TRANSPARENT, Designer.lastIcon().getPixel(20, 3));
    }
}
