/*
 * Seeds a config file and one future reminder before any app code runs, delivers BOOT_COMPLETED,
 * then checks which services exist and which alarm is set.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boot with AutoStartOnBoot FALSE: clip_monitor stays off, NextRing still sets the reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class BootNoAutoStartTest {
    @Test
    public void bootWithoutAutoStartOnlySetsAlarm() throws Exception {
        // Written before the broadcast so the boot path reads AutoStartOnBoot as FALSE.
        Files.writeString(new File(Host.app().getFilesDir(), "961467").toPath(), "PresetHome,Inbox\nAutoStartOnBoot,FALSE\n");
        // One hour ahead, so the reminder is still pending and its time must become the next
        // scheduled alarm.
        long trigger = System.currentTimeMillis() + 3600000L;
        SQLiteDatabase db = Host.db();
        db.execSQL("INSERT INTO reminders VALUES (1, 0, 0, ?, NULL)", new Object[] {trigger});

        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle();

        assertNotNull(Host.services.get(starter.class.getName()));
        assertNull(Host.services.get(clip_monitor.class.getName()));
        assertEquals(trigger, Host.alarms().getNextScheduledAlarm().triggerAtTime);
        // No cfg activity is left as current after boot.
        assertNull(cfg.mostCurrent);
    }
}
