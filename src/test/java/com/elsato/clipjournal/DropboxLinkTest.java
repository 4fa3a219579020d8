/*
 * Drives the Dropbox menu item twice from one launched main. The first press links the account and
 * uploads. After a clipboard change raises the local version, the second press pushes the newer
 * journal. Host.settleUntil polls the remote folder under the files directory while the app's
 * background work runs. Assertions compare local root files byte for byte with their remote copies
 * and check the stored link flag, the progress toast and the upload notification.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** main's Dropbox item links the account at first, then the journal, version.txt and pictures go up; a later change goes up on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class DropboxLinkTest {
    @Test
    public void firstLinkUploadsJournalVersionAndPictures() throws Exception {
        main m = Host.launch();
        // Placed in the data folder before linking, so the first upload must carry it to
        // photo/p1.jpg.
        Files.write(new File(starter._datadir, "p1.jpg").toPath(), "picture".getBytes());

        Host.menu(m, "Dropbox");
        Host.settleUntil(() -> ShadowToast.showedToast("Dropbox updated"));

        File remote = new File(Host.app().getFilesDir(), "dropbox"), root = new File(starter._rootdir);
        assertTrue(clip_monitor._accountlinked);
        assertTrue(ShadowToast.showedToast("Sync in progress..."));
        // The link state is persisted as a DropboxLinked,TRUE entry in that file under the files
        // directory.
        assertTrue(new String(Files.readAllBytes(new File(Host.app().getFilesDir(), "961467").toPath())).contains("DropboxLinked,TRUE"));
        assertArrayEquals(Files.readAllBytes(new File(root, "cj.db").toPath()), Files.readAllBytes(new File(remote, "cj.db").toPath()));
        String version = new String(Files.readAllBytes(new File(root, "version.txt").toPath()));
        assertEquals(version, new String(Files.readAllBytes(new File(remote, "version.txt").toPath())));
        // After an upload lastsyncversion.txt equals version.txt, the value later syncs compare
        // against.
        assertEquals(version, new String(Files.readAllBytes(new File(root, "lastsyncversion.txt").toPath())));
        assertEquals("picture", new String(Files.readAllBytes(new File(remote, "photo/p1.jpg").toPath())));
        Notification n = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("uploading completed", n.extras.getString(Notification.EXTRA_TEXT));

        ((ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("x", "later"));
        Host.settle();
        String newer = new String(Files.readAllBytes(new File(root, "version.txt").toPath()));
        assertTrue(Long.parseLong(newer) > Long.parseLong(version));
        Host.menu(m, "Dropbox");
        Host.settleUntil(() -> newer.equals(read(new File(remote, "version.txt"))));
        assertEquals(newer, read(new File(remote, "version.txt")));
        assertArrayEquals(Files.readAllBytes(new File(root, "cj.db").toPath()), Files.readAllBytes(new File(remote, "cj.db").toPath()));
        // ISO-8859-1 maps each byte to one char, so the ASCII note can be found inside the raw
        // SQLite file.
        assertTrue(new String(Files.readAllBytes(new File(remote, "cj.db").toPath()), "ISO-8859-1").contains("later"));
    }

    /**
     * Wraps the checked IOException so the helper can be called inside the lambda given to
     * settleUntil.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
