package com.service.svpayservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start, not a test: the host's part of starting the app. The portal stand-in runs
 * on loopback, the manifest's launcher activity is launched as Android does, and its screen is
 * printed (visible text) and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public PortalRule app = new PortalRule();

    @Test
    public void start() throws Exception {
        Activity activity = app.launch();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " (portal stand-in at "
                + System.getProperty("svpay.portal") + ")\n" + PortalRule.text(screen));
        // The NATIVE graphics mode on the class is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Fails unless the target folder exists. The quality of 100 is ignored for lossless PNG.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
