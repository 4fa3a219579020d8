/*
 * Writes a settings file with three keys only, launches main and checks the defaults it takes,
 * then opens the settings screen and goes back so the file is written.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A settings file that lacks keys: main and the screen take their defaults, and leaving writes every key. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMissingKeysTest {
    @Test
    public void missingKeysTakeDefaultsAndLeavingWritesThem() throws Exception {
        Ui.writeConfig("PresetHome,Inbox\nTapAction,VIEW\nViewStyle,AUTO\n");
        main m = Host.launch();
        assertEquals("18 60 false FALSE", main._fontsize + " " + main._swipedistance + " " + main._autodropdown + " " + main._foldericon);
        // 0xFF3F51B5 is -12627531 as a signed int, the FABnormal value written below.
        assertEquals(0xFF3F51B5, main._color_fab);

        Host.menu(m, "Settings");
        configs c = (configs) Host.top();
        assertEquals("Yes No No No", Ui.labels(c));
        assertTrue(Ui.view(c, RadioButton.class, "Medium").isChecked());
        // The default distance 60 gives progress (60 - 40) * 100 / 40 = 50.
        assertEquals(50, c._distseekbar.getObject().getProgress());

        Ui.back(c);
        // Back writes every key the screen handles, in its own order, with no DropboxLinked line
        // since the file had none.
        assertEquals("PresetHome,Inbox\nTapAction,VIEW\nViewStyle,AUTO\nFontSize,18\nImageSize,AUTO\nSwipeDistance,60\n"
                + "AutoStartOnBoot,TRUE\nFolderIcon,FALSE\nAutoDropDown,FALSE\nWifiOnly,FALSE\n"
                + "FABnormal,-12627531\nFABripple,-8812853\nFABpressed,-13615201\n", Ui.config());
    }
}
