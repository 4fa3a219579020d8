/*
 * Copies the bundled settings asset into the app's files with TapAction switched to COPY, seeds
 * one NOTE item, and taps it in main. Then it checks the clipboard text, the toast, and that main
 * is still on top.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** With TapAction COPY a tap on an item copies its text to the clipboard instead of opening it. */
@RunWith(RobolectricTestRunner.class)
public class NoteCopyTest {
    @Test
    public void tapCopiesText() throws Exception {
        Path settings = Paths.get(Host.app().getFilesDir().getPath(), "961467");
        Files.writeString(settings, Files.readString(Paths.get("src/main/assets/961467")).replace("TapAction,VIEW", "TapAction,COPY"));
        // The clip holds &quot; and <br>, which the copy turns into plain quotes and a newline.
        Journal.items(new String[] {"Inbox", "say &quot;hi&quot;<br>bye", "NOTE", null});
        main m = Host.launch();
        Journal.tap(m._listview.getPanel().getObject().getChildAt(0), 20, 20, 0);
        Host.settle();
        ClipboardManager cb = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("say \"hi\"\nbye", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top() instanceof main);
    }
}
