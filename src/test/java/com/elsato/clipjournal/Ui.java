package com.elsato.clipjournal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on a screen, for the tests (each step then lets the app settle), and the settings file. */
final class Ui {
    private Ui() {
    }

    /**
     * Depth first, with the view itself before its children and the children in order, so view()
     * gives the first match in that order.
     */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup g)
            for (int k = 0; k < g.getChildCount(); k++)
                out.addAll(all(g.getChildAt(k), type));
        return out;
    }

    static <T extends View> List<T> all(Activity a, Class<T> type) {
        return all(a.getWindow().getDecorView(), type);
    }

    /** The first view of that type showing that text. */
    static <T extends TextView> T view(Activity a, Class<T> type, String text) {
        for (T t : all(a, type))
            if (t.getText().toString().equals(text))
                return t;
        // The failure lists every text on screen, to show what was there instead.
        throw new AssertionError("no \"" + text + "\" in " + Host.texts(a.getWindow().getDecorView()));
    }

    /** Taps the toolbar's up arrow. */
    static void up(Activity a) {
        // Only ImageButtons whose parent is the Toolbar itself are tapped, which skips any nested
        // inside its child views; with no Toolbar, get(0) throws.
        for (ImageButton b : all(all(a, Toolbar.class).get(0), ImageButton.class))
            if (b.getParent() instanceof Toolbar)
                b.performClick();
        Host.settle();
    }

    static void back(Activity a) {
        // Both down and up are sent, because an Activity handles Back on the key-up of a tracked
        // key-down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.settle();
    }

    /** Posts, before the code that shows a modal dialog runs, a tap on its button after the setup. */
    static void answer(int button, Consumer<AlertDialog> setup) {
        // The runnable runs only when the main looper is next drained. It takes whatever dialog
        // was shown last, so it must be posted just before the tap that shows the intended one.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            setup.accept(d);
            d.getButton(button).performClick();
        });
    }

    /** The Yes/No labels of the settings' four switches: start on boot, auto-drop down, folder icon, WiFi only. */
    static String labels(configs c) {
        return c._autostartlabel.getText() + " " + c._autodropdownlabel.getText() + " " + c._foldericonlabel.getText() + " "
                + c._dropboxstatuslabel.getText();
    }

    static File configFile() {
        return new File(Host.app().getFilesDir(), "961467");
    }

    static void writeConfig(String rows) throws Exception {
        // The files directory may not exist yet in a fresh run, and writeString fails without a
        // parent.
        configFile().getParentFile().mkdirs();
        // Replaces the whole file rather than appending.
        Files.writeString(configFile().toPath(), rows);
    }

    static String config() throws Exception {
        // Throws NoSuchFileException if the file was never written.
        return Files.readString(configFile().toPath());
    }
}
