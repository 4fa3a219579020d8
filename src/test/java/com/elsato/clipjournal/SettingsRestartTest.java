/*
 * Starts main on SettingsRoundTripTest.SAVED and checks main's globals and each control of the
 * settings screen against it. Then it picks Medium and goes back.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new process: main starts with the file that SettingsRoundTripTest saw saved, and reads it back; Medium then saves 18. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestartTest {
    @Test
    public void freshStartReadsTheSavedSettings() throws Exception {
        Ui.writeConfig(SettingsRoundTripTest.SAVED);
        main m = Host.launch();
        // _autodropdown prints as the boolean true while _foldericon prints the string FALSE.
        assertEquals("14 50 true FALSE COPY AUTO", main._fontsize + " " + main._swipedistance + " " + main._autodropdown + " "
                + main._foldericon + " " + main._tapaction + " " + main._viewstyle);
        assertEquals("-16744448 -16728320 -16760832", main._color_fab + " " + main._color_fabripple + " " + main._color_fabpressed);

        Host.menu(m, "Settings");
        configs c = (configs) Host.top();
        assertEquals("Yes Yes No Yes", Ui.labels(c));
        assertEquals("click to copy", Ui.all(c, Spinner.class).get(0).getSelectedItem());
        assertEquals("Auto", Ui.all(c, Spinner.class).get(1).getSelectedItem());
        assertTrue(Ui.view(c, RadioButton.class, "Small").isChecked());
        // Distance 50 gives progress (50 - 40) * 100 / 40 = 25.
        assertEquals(25, c._distseekbar.getObject().getProgress());
        assertEquals("Swipe distance to delete: 50%", c._swipedistancelabel.getText());

        Ui.view(c, RadioButton.class, "Medium").performClick();
        Ui.back(c);
        // Medium is saved as font size 18, and main's global follows.
        assertTrue(Ui.config().contains("FontSize,18\n"));
        assertEquals(18, main._fontsize);
    }
}
