/*
 * Opens the settings screen from main, presses the monitor notification's Stop action, and checks
 * that settings closed, the activity stack is empty, the monitor service is gone and no
 * notification remains.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification's Stop closes the open settings screen, starts main with StopClipMonitor, and main stops the monitor. */
@RunWith(RobolectricTestRunner.class)
public class ClipStopTest {
    @Test
    public void stopClosesSettingsAndStopsMonitor() {
        main m = Host.launch();
        Host.menu(m, "Settings");
        // The foremost activity is now the configs screen opened by the Settings menu.
        configs c = (configs) Host.top();
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);

        // Stop is found by title among the notification's actions and its PendingIntent sent.
        for (Notification.Action a : shadowOf(nm).getNotification(1).actions)
            if (a.title.toString().equals("Stop"))
                Host.send(a.actionIntent);

        assertTrue(c.isDestroyed());
        // main, started with StopClipMonitor, has also finished after stopping the monitor.
        assertTrue(Host.stack.isEmpty());
        assertNull(Host.services.get(clip_monitor.class.getName()));
        // The monitor's notification went away with the service.
        assertEquals(0, shadowOf(nm).size());
    }
}
