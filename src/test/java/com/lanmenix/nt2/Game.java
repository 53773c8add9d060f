/*
 * Starts the game under Robolectric and reads what reached the engine, which prints lines with an
 * RSEngine prefix. A replaced System.out collects those lines into a shared list, and engine()
 * waits for a line, returns it and removes it. Launch helpers place the expansion file, bind the
 * download service and drive the activity through its lifecycle. Waits run the main looper between
 * checks.
 */
package com.lanmenix.nt2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lanmenix.RSEngine.RSEngineMainActivityHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the game under Robolectric as Android would, and reads what reached the engine stand-in
 * (its lines on System.out).
 */
final class Game {
    /**
     * The size given to the placed expansion file. GameViewTest expects the same number as the
     * container's length.
     */
    static final long OBB_SIZE = 494337269L;
    /**
     * Lines can arrive on other threads while a test reads them, so the list is synchronized.
     */
    private static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    static {
        // The replacement is installed once, when the class loads. Only println(String) is
        // watched, and every line is still printed.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("RSEngine "))
                    LINES.add(line.substring("RSEngine ".length()));
                super.println(line);
            }
        });
    }

    static GameDownloaderServiceImpl downloader;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static File placeObb(long size) throws Exception {
        // The expansion file goes in the app's obb folder under the name the game looks for.
        File obb = storage("Android/obb/com.lanmenix.nt2/main.6.com.lanmenix.nt2.obb");
        obb.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(obb, "rw")) {
            // setLength gives the file its size without the test writing any content.
            f.setLength(size);
        }
        return obb;
    }

    static ActivityController<MainActivity> launch() {
        return launch(activity -> { });
    }

    /**
     * Launches MainActivity, with the download service bound as Android would bind it;
     * beforeStart runs between its creation and its start.
     */
    static ActivityController<MainActivity> launch(Consumer<MainActivity> beforeStart) {
        // Lines from an earlier launch must not satisfy this launch's waits.
        LINES.clear();
        downloader = Robolectric.buildService(GameDownloaderServiceImpl.class).create().get();
        // Any bind to the download service receives this instance's binder, as the system would
        // give it.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), GameDownloaderServiceImpl.class), downloader.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Runs after create and before start, so a test can prepare the activity first.
        beforeStart.accept(controller.get());
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller;
    }

    /** Runs the services the app started, as Android would. */
    static void runStartedServices() {
        // Delivers every queued start Intent to the download service until none is left.
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; )
            downloader.onStartCommand(started, 0, 1);
        idle();
    }

    static ActivityController<MainActivity> startGame() throws Exception {
        placeObb(OBB_SIZE);
        ActivityController<MainActivity> controller = launch();
        // The game view appears only after start-up work on the looper, so this polls for it.
        until(() -> RSEngineMainActivityHelper.findGameViewLayout(controller.get()) != null);
        return controller;
    }

    static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvProgress)).getText().toString();
    }

    static void idle() {
        // Runs the tasks posted to the main looper, including those posted from other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 500 times with 20 ms sleeps, about 10 s plus work, then fails the test.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the engine line that starts with the text, and returns it. */
    static String engine(String start) throws InterruptedException {
        // The lambda cannot assign a local variable, so the match is passed out through a
        // one-element array.
        String[] found = new String[1];
        until(() -> (found[0] = find(start)) != null);
        // Removing the match means a second call with the same start waits for a new line.
        LINES.remove(found[0]);
        return found[0];
    }

    static void forgetEngineLines() {
        LINES.clear();
    }

    static String find(String start) {
        // Iterating a synchronized list needs its lock, or a line added meanwhile could break the
        // loop.
        synchronized (LINES) {
            for (String line : LINES)
                if (line.startsWith(start))
                    return line;
        }
        return null;
    }
}
