/*
 * Opens the viewer through Journal.openViewer, presses Share and Open on its action bar, and reads
 * the two intents Host.external collected because neither names a class of the app. The chooser
 * wraps a SEND intent, so the inner intent is unpacked from EXTRA_INTENT. Both intents must point
 * at b.jpg in the data folder.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Share starts a SEND chooser, Open a VIEW intent for the page's file; the back arrow closes the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShareTest {
    @Test
    public void shareOpenAndBack() throws Exception {
        imgviewer v = Journal.openViewer();
        ViewGroup bar = v._actionbar.getObject();
        // b.jpg is the page the viewer shows first.
        Uri file = Uri.fromFile(new File(Journal.DATA, "b.jpg"));

        bar.findViewWithTag("ShareButton").performClick();
        Host.settle();
        bar.findViewWithTag("OpenExButton").performClick();
        Host.settle();
        // Index 0 is the chooser because Share was pressed first; Open's VIEW intent follows at
        // index 1.
        Intent chooser = Host.external.get(0), send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        Intent open = Host.external.get(1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(file, open.getData());
        assertEquals("image/*", open.getType());

        // Clicking each ImageButton child reaches the back arrow, which has no tag to find it by.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton)
                bar.getChildAt(i).performClick();
        Host.settle();
        // Settle lets Host destroy the finishing viewer and bring the note view back to the top.
        assertTrue(v.isDestroyed());
        assertTrue(Host.top() instanceof clipview);
    }
}
