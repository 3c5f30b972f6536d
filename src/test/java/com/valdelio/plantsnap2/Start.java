/*
 * Draws the decor view of the activity that the inherited startHome() opens into an ARGB_8888
 * bitmap of the view's own size. It then writes that bitmap as a full-quality PNG and prints the
 * server's base URL and the file path.
 */
package com.valdelio.plantsnap2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: the API stand-in on a loopback port, the launcher activity under
 * Robolectric, and a PNG of the screen whose path is printed. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        View screen = startHome().getWindow().getDecorView();
        waitFor(() -> true);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, so the target folder must already
        // exist there; FileOutputStream does not create missing directories and throws
        // FileNotFoundException instead.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("API stand-in at " + server.getBaseUrl());
        System.out.println("Screen saved to " + file);
    }
}
