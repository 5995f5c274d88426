/*
 * Starts the app's welcome screen under Robolectric against the backend replacement and saves it
 * as an image. The activity's window is drawn into a bitmap, with any dialog that is showing drawn
 * centred on top. The bitmap is written as a PNG, and the texts of the dialog and the screen are
 * printed.
 */
package com.solvero.ecoach;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvero.ecoach.activity.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the backend replacement, has Robolectric launch the manifest's
 * launcher activity, writes target/start.png and prints the texts it shows. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + server.baseUrl());
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // A condition that is already true still lets waitFor run the main looper once, so posted
        // work runs before drawing.
        waitFor(() -> true);
        View screen = welcome.getWindow().getDecorView();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Moves the canvas so the dialog's window is drawn centred over the screen.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            System.out.println("dialog: " + texts(top));
        }
        // The stream is closed by try-with-resources; FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + texts(screen));
        System.out.println("wrote target/start.png");
    }
}
