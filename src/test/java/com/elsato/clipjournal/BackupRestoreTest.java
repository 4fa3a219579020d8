/*
 * Drives main's Backup and Restore menu items under Robolectric and checks the database, the zip
 * in the external root and the progress circle after each. Both jobs finish asynchronously, so
 * every wait goes through await, which is static so that BackupFailureTest reuses it. The second
 * half depends on the zip the first half wrote.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** main's Backup zips the root folder with progress on the circle, Restore unpacks it and reloads the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupRestoreTest {
    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 seconds in all, settling the looper between
     * checks so the job's completion toast can be posted; the final assert shows the last toast
     * seen if the expected one never came.
     */
    static void await(String toast) throws InterruptedException {
        for (int n = 0; n < 200 && !toast.equals(ShadowToast.getTextOfLatestToast()); n++) {
            Thread.sleep(20);
            Host.settle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupThenRestoreBringsDeletedRowBack() throws Exception {
        main m = Host.launch();
        starter._database.ExecNonQuery("INSERT INTO items (title, dt, clip, marked, seq) VALUES ('Inbox', 1, 'kept clip', 0, 0)");
        Host.menu(m, "Backup");
        // The count is already set when the menu call returns and must equal the entries directly
        // in the root folder.
        assertEquals(new File(starter._rootdir).list().length, main._backupfilecount);
        await("Backup completed");
        shownFilledAndHidden(m._progress);
        assertTrue(new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "cjbackup.zip").length() > 0);

        starter._database.ExecNonQuery("DELETE FROM items");
        // Reloading after the delete makes the shown list match the empty table, so restoring is
        // what brings the clip back.
        main._reloaddata();
        assertTrue(!Host.texts(m.getWindow().getDecorView()).contains("kept clip"));
        Host.menu(m, "Restore");
        await("Restore completed");
        // An extra settle runs the work queued after the restore before the list's texts are read.
        Host.settle();
        assertTrue(Host.texts(m.getWindow().getDecorView()).contains("kept clip"));
        shownFilledAndHidden(m._progress);
    }

    /** The circle was shown, Update_Progress's arcs covered the whole ring (100 %), and Close_Progress removed it. */
    static void shownFilledAndHidden(progresscircle pc) {
        View overlay = pc._overlaypanel.getObject();
        // Visible yet detached means the panel was shown and later removed from its parent, not
        // merely hidden.
        assertTrue(overlay.getVisibility() == View.VISIBLE && overlay.getParent() == null);
        // Samples the ring at 0, 90, 180 and 270 degrees.
        for (int deg = 0; deg < 360; deg += 90)
            assertEquals(pc._ringcolor, ProgressCircleTest.ring(pc, deg));
    }
}
