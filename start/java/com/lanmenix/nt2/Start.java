/*
 * Builds the download service first and registers its binder for the service's component, so that
 * the activity's bind reaches that same instance. It then creates the activity and pumps the main
 * looper, passing each recorded start intent to the service by hand, because Robolectric records
 * service starts without running them. The engine's static shareGLSurface, once it has a parent,
 * marks the game view; otherwise the download screen's widgets are read. In both cases the decor
 * view is drawn into a bitmap at its laid-out size.
 */
package com.lanmenix.nt2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.RSEngine.RSEngineRenderer;
import com.lanmenix.RSEngine.RSEngineSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * The start: launches MainActivity under Robolectric, its host here, runs what Android would run
 * for it (the download service it starts and binds), and prints what the screen shows; a PNG of
 * the window goes to target/start.png. With -Dobb=true the expansion file is placed first.
 *
 *   mvn -q test -Dtest=Start [-Dobb=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the system property obb and is true only for "true", ignoring
        // case.
        if (Boolean.getBoolean("obb")) {
            File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.lanmenix.nt2/main.6.com.lanmenix.nt2.obb");
            obb.getParentFile().mkdirs();
            try (RandomAccessFile f = new RandomAccessFile(obb, "rw")) {
                // Only the length is set; no content is written.
                f.setLength(494337269L);
            }
            System.out.println("placed " + obb + " (" + obb.length() + " bytes)");
        }
        GameDownloaderServiceImpl service = Robolectric.buildService(GameDownloaderServiceImpl.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameDownloaderServiceImpl.class), service.onBind(null));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty rounds of 100 ms give the service's background work about five seconds. Each round
        // runs the queued main-thread tasks and hands over at most one started intent.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null)
                service.onStartCommand(started, 0, 1);
            Thread.sleep(100);
        }
        // Runs whatever the last round's background work posted.
        shadowOf(Looper.getMainLooper()).idle();

        // A surface without a parent was built but never added to a view hierarchy.
        if (RSEngineSurface.shareGLSurface != null && RSEngineSurface.shareGLSurface.getParent() != null) {
            System.out.println("screen: game view (" + RSEngineSurface.shareGLSurface.getClass().getSimpleName() + ")");
            File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lanmenix.nt2");
            for (String name : data.list())
                System.out.println("unpacked: " + name);
            // What the GL thread would do once the surface exists.
            RSEngineRenderer.shareRenderer.onSurfaceCreated(null, null);
            RSEngineRenderer.shareRenderer.onSurfaceChanged(null, 1280, 720);
            RSEngineRenderer.shareRenderer.onDrawFrame(null);
        } else {
            TextView status = activity.findViewById(R.id.tvProgress);
            ProgressBar progress = activity.findViewById(R.id.pbProgress);
            Button tryAgain = activity.findViewById(R.id.btTryAgain);
            System.out.println("screen: status \"" + status.getText() + "\", progress " + progress.getProgress()
                    + "%, Try again " + (tryAgain.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }

        View window = activity.getWindow().getDecorView();
        // Under GraphicsMode NATIVE the canvas really rasterizes, so the PNG shows the window's
        // pixels.
        Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(png));
        // The relative path resolves against the working directory, and FileOutputStream needs the
        // target folder to exist already.
        File out = new File("target/start.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            png.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("window: " + out.getAbsolutePath());
    }
}
