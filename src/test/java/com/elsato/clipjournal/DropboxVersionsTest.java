package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** After the first link, a sync declines a newer remote on No, is up to date, and uploads a newer local journal with its pictures. */
@RunWith(RobolectricTestRunner.class)
public class DropboxVersionsTest {
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void syncFollowsRemoteAndLocalVersions() throws Exception {
        main m = Host.launch();
        File remote = new File(Host.app().getFilesDir(), "dropbox"), root = new File(starter._rootdir), data = new File(starter._datadir);
        // Both pictures go up on the first sync; later, file dates decide which copy of each wins.
        Files.write(new File(data, "a.jpg").toPath(), "a1".getBytes());
        Files.write(new File(data, "c.jpg").toPath(), "c1".getBytes());
        Host.menu(m, "Dropbox");
        Host.settleUntil(() -> ShadowToast.showedToast("Dropbox updated"));
        // The version after the first link; each later step is measured against it.
        String synced = read(new File(root, "version.txt"));

        // a newer remote version asks; No leaves the journal as it is
        Files.write(new File(remote, "version.txt").toPath(), String.valueOf(Long.parseLong(synced) + 1000).getBytes());
        // Queued before the menu press because the question opens later, from a queued message.
        Host.answerNextDialog(DialogInterface.BUTTON_NEGATIVE);
        Host.menu(m, "Dropbox");
        // Waits until a dialog has been shown and then dismissed by the queued No.
        Host.settleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog());
        // After No the journal is not taken, so lastsyncversion.txt stays at the synced version.
        assertEquals(synced, read(new File(root, "lastsyncversion.txt")));

        // the same version on both sides: up to date
        Files.write(new File(remote, "version.txt").toPath(), synced.getBytes());
        Host.menu(m, "Dropbox");
        Host.settleUntil(() -> ShadowToast.showedToast("Up to date"));
        assertTrue(ShadowToast.showedToast("Up to date"));

        // a new clip makes the local journal newer: it goes up with the newer picture; a remote-only picture is deleted
        ((ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "new note"));
        Host.settle();
        // Moving a.jpg's date one minute ahead makes the local copy newer than the remote one.
        assertTrue(new File(data, "a.jpg").setLastModified(System.currentTimeMillis() + 60000));
        // Written now, after the local c.jpg, so the remote copy is the newer one and must be left
        // as it is.
        Files.write(new File(remote, "photo/c.jpg").toPath(), "c remote".getBytes());
        Files.write(new File(remote, "photo/b.jpg").toPath(), "b".getBytes());
        Host.menu(m, "Dropbox");
        // The deletion of the remote-only b.jpg is the sign that the picture pass has finished.
        Host.settleUntil(() -> !new File(remote, "photo/b.jpg").exists());
        String local = read(new File(root, "version.txt"));
        assertTrue(Long.parseLong(local) > Long.parseLong(synced));
        assertEquals(local, read(new File(remote, "version.txt")));
        assertEquals(local, read(new File(root, "lastsyncversion.txt")));
        assertEquals("a1", read(new File(remote, "photo/a.jpg")));
        assertEquals("c remote", read(new File(remote, "photo/c.jpg")));
        assertFalse(new File(remote, "photo/b.jpg").exists());
    }
}
