package com.elsato.clipjournal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher under Robolectric, prints the first
 * screen's texts and writes its picture to target/launch.png. Not a test of its own (surefire's
 * default pattern skips it); run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void run() throws Exception {
        main m = Host.launch();
        View decor = m.getWindow().getDecorView();
        System.out.println("Title: " + m.getActionBar().getTitle());
        for (String t : Host.texts(decor))
            System.out.println("Text: " + t);
        // Takes the decor view's laid-out size. A zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        // The path is relative, so this runs from the project folder and needs target/ to exist.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launch.png");
    }
}
