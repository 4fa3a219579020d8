/*
 * Opens the settings screen from main on START and checks each control against the file. It then
 * changes every control and goes back. It expects the file to equal SAVED, main on top again and
 * main's font size updated.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** main's menu opens the settings with the file's values; every control changes; back saves them all. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRoundTripTest {
    static final String START = "PresetHome,Inbox\nTapAction,VIEW\nViewStyle,COMPACT\nImageSize,AUTO\nAutoStartOnBoot,FALSE\n"
            + "WifiOnly,FALSE\nFontSize,18\nSwipeDistance,60\nFolderIcon,TRUE\nAutoDropDown,FALSE\n"
            + "FABnormal,-12627531\nFABripple,-11178251\nFABpressed,-14076811\nDropboxLinked,FALSE\n";
    /** What leaving the screen saves; SettingsRestartTest starts a new process with it. */
    static final String SAVED = "PresetHome,Inbox\nTapAction,COPY\nViewStyle,AUTO\nImageSize,AUTO\nAutoStartOnBoot,TRUE\n"
            + "WifiOnly,TRUE\nFontSize,14\nSwipeDistance,50\nFolderIcon,FALSE\nAutoDropDown,TRUE\n"
            + "FABnormal,-16744448\nFABripple,-16728320\nFABpressed,-16760832\nDropboxLinked,FALSE\n";

    @Test
    public void openChangeEveryControlAndLeaveSavesThem() throws Exception {
        Ui.writeConfig(START);
        main m = Host.launch();
        Host.menu(m, "Settings");
        configs c = (configs) Host.top();
        // Only one of the four switch labels reads Yes, as FolderIcon is the only switch key set
        // TRUE in START.
        assertEquals("No No Yes No", Ui.labels(c));
        assertEquals("Compact", Ui.all(c, Spinner.class).get(1).getSelectedItem());
        assertTrue(Ui.view(c, RadioButton.class, "Medium").isChecked());
        // Distance 60 gives progress (60 - 40) * 100 / 40 = 50.
        assertEquals(50, c._distseekbar.getObject().getProgress());
        assertEquals("Swipe distance to delete: 60%", c._swipedistancelabel.getText());

        Ui.view(c, Switch.class, "Start up on boot").performClick();
        Ui.view(c, Switch.class, "Auto-drop down marked item").performClick();
        Ui.view(c, Switch.class, "Show Folder Icon on Action Bar").performClick();
        // The switch with empty text flips WifiOnly: it is the one change in SAVED that the three
        // named switches leave.
        Ui.view(c, Switch.class, "").performClick();
        assertEquals("Yes Yes No Yes", Ui.labels(c));
        // Selection 1 of the first spinner saves TapAction COPY, selection 0 of the second
        // ViewStyle AUTO.
        Ui.all(c, Spinner.class).get(0).setSelection(1);
        Ui.all(c, Spinner.class).get(1).setSelection(0);
        Ui.view(c, RadioButton.class, "Small").performClick();
        // Progress 25 maps to 40 + 25 * 40 / 100 = 50 %.
        c._distseekbar.getObject().setProgress(25);
        Host.settle();
        assertEquals("Swipe distance to delete: 50%", c._swipedistancelabel.getText());
        Ui.answer(DialogInterface.BUTTON_POSITIVE, d -> {
            // Hue 120, saturation 100 and value 50 give 0xFF008000, -16744448 as a signed int;
            // SAVED's ripple and pressed values are 0xFF00BF00 and 0xFF004000.
            int[] hsv = {120, 100, 50};
            for (int k = 0; k < 3; k++)
                Ui.all(d.getWindow().getDecorView(), SeekBar.class).get(k).setProgress(hsv[k]);
        });
        c._fabcolorimage.getObject().performClick();
        assertEquals(-16744448, main._color_fab);

        Ui.back(c);
        // Small saves FontSize 14, and main's global follows.
        assertEquals(SAVED, Ui.config());
        assertEquals(m, Host.top());
        assertEquals(14, main._fontsize);
    }
}
