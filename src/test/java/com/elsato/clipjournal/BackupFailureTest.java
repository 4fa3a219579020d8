package com.elsato.clipjournal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Service;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Backup and restore failures: a zip that cannot be written reports "Backup failed", one that cannot be read "Restore failed"; RestartClipMonitor restarts the monitor. */
@RunWith(RobolectricTestRunner.class)
public class BackupFailureTest {
    @Test
    public void unwritableZipFailsAndRestartRecreatesMonitor() throws Exception {
        main m = Host.launch();
        // the zip's place is taken by a folder, so the zip file cannot be written
        new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "cjbackup.zip").mkdirs();
        Host.menu(m, "Backup");
        BackupRestoreTest.await("Backup failed");
        // The circle's overlay is detached again even when the backup fails.
        assertNull(m._progress._overlaypanel.getObject().getParent());
        Host.menu(m, "Restore"); // nor can that folder be unpacked
        BackupRestoreTest.await("Restore failed");

        // what starter's catch calls when starting the zip or unzip throws
        Service before = Host.services.get(clip_monitor.class.getName()).get();
        anywheresoftware.b4a.keywords.Common.CallSubDelayed(starter.processBA, starter.getObject(), "RestartClipMonitor");
        Host.settle();
        assertNotNull(Host.services.get(clip_monitor.class.getName()));
        // Same key, but a different Service object.
        assertNotSame(before, Host.services.get(clip_monitor.class.getName()).get());
    }
}
