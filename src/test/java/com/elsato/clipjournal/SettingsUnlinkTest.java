package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dropbox.sync.android.DbxAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2's Unlink: not linked it only says so; linked (and online) it unlinks, saves DropboxLinked FALSE and closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUnlinkTest {
    @Test
    public void unlinkWhenNotLinkedAndWhenLinked() throws Exception {
        Ui.writeConfig(SettingsRoundTripTest.START.replace("DropboxLinked,FALSE", "DropboxLinked,TRUE"));
        main m = Host.launch();
        Ui.menu(m, "Settings");
        configs c = (configs) Host.top();
        String before = Ui.config();
        String[] said = {null};
        Ui.answer(DialogInterface.BUTTON_POSITIVE, d -> said[0] = ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        c._dropboxlinkbutton.getObject().performClick();
        Host.settle();
        assertEquals("Not linked to Dropbox.", said[0]);
        assertEquals(c, Host.top());
        assertEquals(before, Ui.config());

        Ui.back(c);
        assertTrue(Ui.config().contains("DropboxLinked,TRUE"));
        // Linked as AccountReady leaves it (main's Dropbox menu goes on to a sync, job 10's part).
        DbxAccountManager dbx = DbxAccountManager.getInstance(Host.app(), "", "");
        dbx.startLink(m, 0);
        clip_monitor._accountlinked = true;
        Ui.menu(m, "Settings");
        c = (configs) Host.top();
        c._dropboxlinkbutton.getObject().performClick();
        Host.settle();
        assertFalse(clip_monitor._accountlinked);
        assertFalse(dbx.hasLinkedAccount());
        assertTrue(Ui.config().contains("DropboxLinked,FALSE"));
        assertEquals(m, Host.top());
    }
}
