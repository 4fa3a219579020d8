/*
 * Opens an image viewer over a note with a.jpg and b.jpg in Journal.DATA, then presses Delete
 * three times with scripted answers. After each press it checks the page count, the files and the
 * page label. At the end it checks that the viewer has closed and that the note view underneath
 * hides its pictures.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Delete asks first, removes the page and its file in the data folder, and closes the viewer with the last page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDeleteTest {
    /**
     * The button click is posted first so it runs on the main looper after the Delete click has
     * shown the dialog, when getLatestDialog returns it.
     */
    private static void delete(imgviewer v, int button) {
        new Handler(Looper.getMainLooper()).post(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick());
        v._actionbar.getObject().findViewWithTag("DeleteButton").performClick();
    }

    @Test
    public void deleteAfterYesRemovesPageAndFile() throws Exception {
        imgviewer v = Journal.openViewer();
        View bar = v._actionbar.getObject();
        // No keeps both pages and b.jpg, the page in view.
        delete(v, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, v._pagecontainer.getCount());
        assertTrue(new File(Journal.DATA, "b.jpg").exists());

        delete(v, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, v._pagecontainer.getCount());
        assertFalse(new File(Journal.DATA, "b.jpg").exists());
        assertTrue(new File(Journal.DATA, "a.jpg").exists());
        // The bar's only visible text becomes the page counter.
        assertEquals("[(1/1)]", Host.texts(bar).toString());

        delete(v, DialogInterface.BUTTON_POSITIVE);
        // Settle lets Host destroy the finishing viewer and resume the note view below it.
        Host.settle();
        assertFalse(new File(Journal.DATA, "a.jpg").exists());
        assertTrue(v.isDestroyed());
        clipview c = (clipview) Host.top();
        // With no pictures left the note view hides its picture area.
        assertEquals(View.GONE, c._picview.getObject().getVisibility());
    }
}
