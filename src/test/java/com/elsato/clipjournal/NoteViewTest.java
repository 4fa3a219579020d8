package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A tap on an item of main opens the note in clipview, a tap on its picture the image viewer on that picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteViewTest {
    @Test
    public void tapOpensNoteThenItsPicture() throws Exception {
        // a.jpg is written too, though the note names only b.jpg. The viewer has two pages, with
        // b.jpg at index 1.
        Journal.jpeg("a.jpg", 300, 200, 1);
        Journal.jpeg("b.jpg", 300, 200, 6);
        Journal.items(new String[] {"Inbox", "look at &quot;this&quot;<br>photo", "NOTE", "b.jpg"});
        main m = Host.launch();

        Journal.tap(m._listview.getPanel().getObject().getChildAt(0), 20, 20, 0);
        Host.settle();
        clipview c = (clipview) Host.top();
        assertEquals("[Inbox, look at \"this\"\nphoto]", Host.texts(c.getWindow().getDecorView()).toString());
        ImageView pic = c._picview.getObject();
        assertNotNull(pic.getDrawable());

        pic.performClick();
        Host.settle();
        imgviewer v = (imgviewer) Host.top();
        assertEquals(2, v._pagecontainer.getCount());
        assertEquals(1, imgviewer._currentidx);
        // Each page is a group whose first child is the ImageView.
        ImageView page = (ImageView) ((ViewGroup) v._pagecontainer.GetPageObject(1)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // b.jpg is 300 x 200 turned a quarter by EXIF 6: fitted to the screen's width, 2:3 upright
        assertEquals(v.getWindow().getDecorView().getWidth(), shown.getWidth());
        // Turned 200 x 300, the picture keeps the 2:3 ratio at any fitted width, e.g. 320 x 480.
        assertEquals(shown.getWidth() * 3 / 2, shown.getHeight());
    }
}
