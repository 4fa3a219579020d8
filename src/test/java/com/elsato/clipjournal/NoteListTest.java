/*
 * Seeds one LIST item whose clip is JSON with a title and two items, opens it from main, and
 * checks the note view's texts. It then sends the second action of clip_monitor's notification 1
 * and expects the note view destroyed.
 */
package com.elsato.clipjournal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A LIST note shows its title and items; clip_monitor's Stop closes the note view (KillclipView). */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {
    @Test
    public void listNoteShownThenStopClosesIt() {
        Journal.items(new String[] {"Inbox", "{\"title\":\"Shop\",\"items\":[{\"desc\":\"milk\"},{\"desc\":\"bread\"}]}", "LIST", null});
        main m = Host.launch();
        Journal.tap(m._listview.getPanel().getObject().getChildAt(0), 20, 20, 0);
        Host.settle();
        clipview c = (clipview) Host.top();
        // The JSON title and each item's desc are joined with newlines into one text, after the
        // row's title Inbox.
        assertEquals("[Inbox, Shop\nmilk\nbread]", Host.texts(c.getWindow().getDecorView()).toString());

        Notification n = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Host.send(n.actions[1].actionIntent);
        assertTrue(c.isDestroyed());
    }
}
