/*
 * Starts from a full settings file with font size 14 and swipe distance 80 and opens the settings
 * screen from main's menu. It leaves or interrupts the screen several ways: pause and stop, a
 * rotation, a cancelled colour dialog, Help, and finally the up arrow. It checks the file and
 * globals after each; only the up arrow writes its changes.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen's branches: font size 14 and 22 map to Small and Large both ways, the seek bar maps 40-80 % to 0-100;
 * pause and rotation save nothing, Cancel in the colour dialog changes nothing, Help opens the support address,
 * the up arrow saves.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLeaveTest {
    static final String START = "PresetHome,Inbox\nTapAction,VIEW\nViewStyle,AUTO\nImageSize,BIG\nAutoStartOnBoot,TRUE\n"
            + "WifiOnly,FALSE\nFontSize,14\nSwipeDistance,80\nFolderIcon,FALSE\nAutoDropDown,FALSE\n"
            + "FABnormal,-12627531\nFABripple,-11178251\nFABpressed,-14076811\nDropboxLinked,FALSE\n";

    @Test
    public void mappingsAndTheWaysOfLeaving() throws Exception {
        Ui.writeConfig(START);
        Host.menu(Host.launch(), "Settings");
        configs c = (configs) Host.top();
        // Font size 14 selects Small; distance 80, the top of the 40 to 80 range, gives progress
        // 100.
        assertTrue(Ui.view(c, RadioButton.class, "Small").isChecked());
        assertEquals(100, c._distseekbar.getObject().getProgress());

        Ui.view(c, RadioButton.class, "Large").performClick();
        @SuppressWarnings("unchecked")
        ActivityController<Activity> ctl = (ActivityController<Activity>) Host.stack.get(1);
        ctl.pause().stop();
        Host.settle();
        // The Large choice made above is still unsaved after stop, restart and rotation, so the
        // file still equals START.
        ctl.restart().resume();
        Configuration land = new Configuration(c.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ctl.configurationChange(land).visible();
        Host.settle();
        assertEquals(START, Ui.config());
        // c is read again from the top of the host after the configuration change.
        c = (configs) Host.top();

        // The answer is armed before the click that opens the dialog: it moves the first seek bar
        // to 120 and presses the neutral button, and the three FAB colours keep their START
        // values.
        Ui.answer(DialogInterface.BUTTON_NEUTRAL, d -> Ui.all(d.getWindow().getDecorView(), SeekBar.class).get(0).setProgress(120));
        c._fabcolorimage.getObject().performClick();
        assertEquals("-12627531 -11178251 -14076811", main._color_fab + " " + main._color_fabripple + " " + main._color_fabpressed);

        Host.menu(c, "Help");
        Intent help = Host.external.get(0);
        assertEquals(Intent.ACTION_VIEW + " http://support.appmaker.example", help.getAction() + " " + help.getDataString());

        Ui.view(c, RadioButton.class, "Large").performClick();
        // Progress 0 maps to the bottom of the range: 40 + 0 * 40 / 100 = 40 %.
        c._distseekbar.getObject().setProgress(0);
        assertEquals("Swipe distance to delete: 40%", c._swipedistancelabel.getText());
        Ui.up(c);
        // Large saves FontSize 22; only these two lines differ from START, and main's font size
        // follows.
        assertEquals(START.replace("FontSize,14\nSwipeDistance,80", "FontSize,22\nSwipeDistance,40"), Ui.config());
        assertEquals(22, main._fontsize);
    }
}
