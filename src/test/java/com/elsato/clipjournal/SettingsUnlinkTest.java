/*
 * Drives the settings screen's Dropbox button twice in one launch. The first click comes with only
 * the saved flag saying linked. The second comes after startLink and clip_monitor's flag make the
 * account ready. The second half branches on whether the test machine has a network address, so it
 * checks either the unlink or the offline message.
 */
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

/** The settings screen's Unlink: not linked it only says so; linked and online it unlinks, saves DropboxLinked FALSE and closes; offline it says so. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUnlinkTest {
    @Test
    public void unlinkWhenNotLinkedAndWhenLinked() throws Exception {
        // Only the saved flag says linked and no account has been linked yet, yet the click below
        // still reports not linked, so the button does not go by the saved flag alone.
        Ui.writeConfig(SettingsRoundTripTest.START.replace("DropboxLinked,FALSE", "DropboxLinked,TRUE"));
        main m = Host.launch();
        Host.menu(m, "Settings");
        configs c = (configs) Host.top();
        String before = Ui.config();
        String[] said = {null};
        // Queued before the click so that, once the dialog shown by the click is up, the posted
        // runnable records its message and presses OK.
        Ui.answer(DialogInterface.BUTTON_POSITIVE, d -> said[0] = ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        c._dropboxlinkbutton.getObject().performClick();
        Host.settle();
        assertEquals("Not linked to Dropbox.", said[0]);
        assertEquals(c, Host.top());
        // Comparing the whole file proves the not-linked path writes nothing, not even a FALSE
        // flag.
        assertEquals(before, Ui.config());

        Ui.back(c);
        assertTrue(Ui.config().contains("DropboxLinked,TRUE"));
        // Linked as AccountReady leaves it (main's Dropbox menu goes on to a sync).
        DbxAccountManager dbx = DbxAccountManager.getInstance(Host.app(), "", "");
        dbx.startLink(m, 0);
        clip_monitor._accountlinked = true;
        Host.menu(m, "Settings");
        c = (configs) Host.top();
        // Online means the host has any non-loopback IPv4 address, so which branch runs depends on
        // the machine running the tests.
        boolean online = java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces()).stream()
                .flatMap(n -> java.util.Collections.list(n.getInetAddresses()).stream())
                .anyMatch(a -> a instanceof java.net.Inet4Address && !a.isLoopbackAddress());
        // Only the offline path shows a dialog that waits for an answer, so a tap is queued just
        // then.
        if (!online)
            Ui.answer(DialogInterface.BUTTON_POSITIVE, d -> said[0] = ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        c._dropboxlinkbutton.getObject().performClick();
        Host.settle();
        if (online) {
            assertFalse(clip_monitor._accountlinked);
            assertFalse(dbx.hasLinkedAccount());
            assertTrue(Ui.config().contains("DropboxLinked,FALSE"));
            assertEquals(m, Host.top());
        } else {
            assertEquals("Internet not available to unlink from Dropbox", said[0]);
            // Offline nothing is unlinked and settings stays on top.
            assertTrue(dbx.hasLinkedAccount());
            assertEquals(c, Host.top());
        }
    }
}
