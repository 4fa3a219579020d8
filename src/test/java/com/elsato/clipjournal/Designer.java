package com.elsato.clipjournal;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** What a user does on the icon designer, for its tests. */
final class Designer {
    private Designer() {
    }

    /** Launches main and picks its "Title icon" menu item as a user does; returns the designer. */
    static icondesigner open() {
        Host.menu(Host.launch(), "Title icon");
        return (icondesigner) Host.top();
    }

    /** Taps the view with this tag (a grid cell) or, failing that, the label showing this text. */
    static void tap(String tagOrText) {
        View decor = Host.top().getWindow().getDecorView();
        View v = decor.findViewWithTag(tagOrText);
        (v != null ? v : find(decor, tagOrText)).performClick();
        Host.settle();
    }

    /**
     * Depth first, in child order; returns the first TextView whose text equals this, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView t && t.getText().toString().equals(text))
            return v;
        // The pattern test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int k = 0; v instanceof ViewGroup g && k < g.getChildCount(); k++) {
            View f = find(g.getChildAt(k), text);
            if (f != null)
                return f;
        }
        return null;
    }

    /** Picks the item with this id on the designer's toolbar (1 Save, 2 Exit). */
    static void toolbar(int id) {
        icondesigner.mostCurrent._actionbar.getObject().getMenu().performIdentifierAction(id, 0);
        Host.settle();
    }

    /** Taps the shape button, then the popup's item with this id (1 Circle, 2 Rectangle, 3 None). */
    static void shape(int id) {
        ViewGroup controls = (ViewGroup) icondesigner.mostCurrent._fgbutton.getObject().getParent();
        // The shape button is the last child of the row holding the foreground button.
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        Host.settle();
    }

    /** Answers the next colour dialog: sets its red, green and blue bars when rgb is given, then presses the button. */
    static void answer(int button, int... rgb) {
        // Posted so it runs on a later looper pass, after the caller's next step has shown the
        // dialog. Call this before that step.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            ViewGroup bars = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
            // n counts only SeekBars, so rgb[0..2] fill the first three bars in order. An empty
            // rgb leaves them as they are.
            for (int k = 0, n = 0; k < bars.getChildCount() && rgb.length > 0; k++)
                if (bars.getChildAt(k) instanceof SeekBar s)
                    s.setProgress(rgb[n++]);
            d.getButton(button).performClick();
        });
    }

    /** lasticon.png as written in the app's files folder. */
    static Bitmap lastIcon() {
        // decodeStream gives null when the file is not a decodable image. A missing file ends in
        // RuntimeException.
        try (FileInputStream in = new FileInputStream(new File(Host.app().getFilesDir(), "lasticon.png"))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
