/*
 * Runs util's text subs outside any activity: escaping a note for storage and back, the display
 * text of an item by type and by full or short view, and splitting an ARGB int into channel
 * values.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** util's text and colour rules, called with a process BA as the services call them. */
@RunWith(RobolectricTestRunner.class)
public class UtilTextTest {
    /**
     * With a null processBA this BA becomes the process BA, which also sets the static application
     * context and handler.
     */
    private final BA ba = new BA(Host.app(), null, null, "com.elsato.clipjournal", "com.elsato.clipjournal.main");

    @Test
    public void escapeAndUnescapeAreInverse() throws Exception {
        String text = "He said \"it's\"\nline 2";
        String stored = util._escapenote(ba, text);
        assertEquals("He said &quot;it&#39;s&quot;<br>line 2", stored);
        assertEquals(text, util._unescapenote(ba, stored));
    }

    @Test
    public void itemDisplayTextByTypeAndView() throws Exception {
        String list = "{\"title\":\"Shop\",\"items\":[{\"desc\":\"milk\"},{\"desc\":\"eggs\"}]}";
        assertEquals("a \"b\"\nc", util._getitemdisplaytext(ba, "a &quot;b&quot;<br>c", "NOTE", false));
        // NOTE2 in the full view gives an empty text.
        assertEquals("", util._getitemdisplaytext(ba, "hidden", "NOTE2", true));
        assertEquals("Shop", util._getitemdisplaytext(ba, list, "LIST", false));
        // A list with an empty title shows the placeholder.
        assertEquals("[No title]", util._getitemdisplaytext(ba, "{\"title\":\"\",\"items\":[]}", "LIST", false));
        assertEquals("Shop\nmilk\neggs", util._getitemdisplaytext(ba, list, "LIST", true));
        // Text that does not parse as a list gives the error text in both views.
        assertEquals("Error encountered!", util._getitemdisplaytext(ba, "{not json", "LIST", false));
        assertEquals("Error encountered!", util._getitemdisplaytext(ba, "{not json", "LIST", true));
    }

    @Test
    public void splitArgbGivesUnsignedBytes() throws Exception {
        // 0x80FF4020 is negative as an int, yet alpha must come back as 128, not -128.
        assertArrayEquals(new int[] {128, 255, 64, 32}, util._splitargb(ba, 0x80FF4020));
        assertArrayEquals(new int[] {255, 0, 0, 1}, util._splitargb(ba, 0xFF000001));
    }
}
