/*
 * Checks how the game activity connects to the engine: drawing, lifecycle and focus calls,
 * recreation, the back button, accelerometer and shake events, the keyboard, and store and rank
 * callbacks. Each test starts the game through Game and compares the engine lines it waits for.
 */
package com.lanmenix.nt2;

import static com.lanmenix.nt2.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;

import com.lanmenix.RSEngine.NativeInterface;
import com.lanmenix.RSEngine.NativeInterfaceHelper;
import com.lanmenix.RSEngine.RSEngineMainActivityHelper;
import com.lanmenix.RSEngine.RSEngineRenderer;
import com.lanmenix.RSEngine.RSEngineSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    @After
    public void englishAgain() {
        // The back-button test switches the default locale, so it is reset after every test.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void theGameViewDrawsThroughTheEngine() throws Exception {
        MainActivity activity = startGame().get();
        assertTrue(RSEngineMainActivityHelper.findGameViewLayout(activity).getChildAt(0) instanceof RSEngineSurface);

        // The renderer callbacks are called by hand in their usual order: create, then resize,
        // then a frame.
        RSEngineRenderer.shareRenderer.onSurfaceCreated(null, null);
        RSEngineRenderer.shareRenderer.onSurfaceChanged(null, 800, 480);
        RSEngineRenderer.shareRenderer.onDrawFrame(null);
        // Creating the surface starts the engine with the app's data folder. It then adds the
        // expansion file as one container with offset 0 and length OBB_SIZE.
        assertEquals("nativeInit(\"" + storage("Android/data/com.lanmenix.nt2").getPath() + "\")", engine("nativeInit"));
        assertEquals("nativeAddResourceContainer(\"" + storage("Android/obb/com.lanmenix.nt2/main.6.com.lanmenix.nt2.obb").getPath()
                + "\", 0, 494337269)", engine("nativeAddResourceContainer"));
        assertEquals("nativeResize(800, 480)", engine("nativeResize"));
        assertEquals("nativeRender()", engine("nativeRender"));
    }

    @Test
    public void lifecycleReachesTheEngineAndCheckedResumeWaitsForAnActiveWindow() throws Exception {
        ActivityController<MainActivity> controller = startGame();
        engine("nativeOnResumeChecked()");
        controller.pause().stop();
        engine("nativeOnPause()");
        engine("nativeOnStop()");

        // Losing focus before the restart holds back the checked start and resume.
        controller.get().onWindowFocusChanged(false);
        forgetEngineLines();
        controller.start().resume();
        engine("nativeOnStart()");
        engine("nativeOnResume()");
        // While unfocused, plain start and resume reach the engine, but neither checked call does.
        assertNull(find("nativeOnResumeChecked()"));
        assertNull(find("nativeOnStartChecked()"));

        // Regaining focus sends both checked calls, start before resume.
        controller.get().onWindowFocusChanged(true);
        engine("nativeOnStartChecked()");
        engine("nativeOnResumeChecked()");
    }

    @Test
    public void theGameViewStaysWhenTheActivityIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = startGame();
        engine("nativeOnResumeChecked()");
        forgetEngineLines();
        controller.recreate();
        idle();
        // Recreation keeps the same shared surface in the new activity's layout.
        assertSame(RSEngineSurface.shareGLSurface, RSEngineMainActivityHelper.findGameViewLayout(controller.get()).getChildAt(0));
        for (String call : new String[] { "nativeOnPause()", "nativeOnStop()", "nativeOnDestroy()", "nativeOnCreate()",
                "nativeOnStart()", "nativeOnStartChecked()", "nativeOnResume()", "nativeOnResumeChecked()" })
            engine(call);
        // Destroy and create were each seen once, so no extra copy is left.
        assertNull(find("nativeOnDestroy()"));
        assertNull(find("nativeOnCreate()"));
        // A new surface creation starts the engine and adds the container again.
        RSEngineRenderer.shareRenderer.onSurfaceCreated(null, null);
        engine("nativeInit");
        engine("nativeAddResourceContainer");
    }

    @Test
    public void backQuitsOnlyOnASecondPressWithinTheWindow() throws Exception {
        // launch alone is enough here, since the back button does not need the expansion file.
        MainActivity activity = launch().get();
        activity.onBackPressed();
        engine("nativeOnBackPressed()");
        assertEquals("Tap the button again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 1600 ms is outside the quit window, so this press counts as a first press again.
        Thread.sleep(1600);
        Locale.setDefault(Locale.GERMAN);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The toast text follows the default locale at the time of the press.
        assertEquals("Zum Aufhören nochmals den Button antippen.", ShadowToast.getTextOfLatestToast());

        // 10 ms after the last press is inside the window, so the activity finishes.
        Thread.sleep(10);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static SensorEvent event(Sensor sensor, long timestampNs, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestampNs).setValues(new float[] { x, y, z }).build();
    }

    private static Sensor accelerometer() {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The sensor must be registered before the game starts, so that the game finds it.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(sensor);
        return sensor;
    }

    @Test
    public void accelerometerEventsReachTheEngineNegatedInGWithShakes() throws Exception {
        Sensor sensor = accelerometer();
        startGame();
        // True means a listener was registered at this rate.
        assertTrue(NativeInterface.accelerometerStart(20));
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);

        // The engine gets each axis divided by g and negated, plus the time in ms. For example, x
        // = 1 g gives -1.000, z = -0.5 g gives 0.500, and a zero comes out as -0.000.
        shadowOf(sm).sendSensorEventToListeners(event(sensor, 1000000000L, SensorManager.GRAVITY_EARTH, 0, -SensorManager.GRAVITY_EARTH / 2));
        assertEquals("nativeAccelerometerEvent(1000, -1.000, -0.000, 0.500, false)", engine("nativeAccelerometerEvent"));
        // A shake is flagged once; another within half a second is not.
        shadowOf(sm).sendSensorEventToListeners(event(sensor, 2000000000L, 30, 0, 0));
        assertTrue(engine("nativeAccelerometerEvent").endsWith("true)"));
        // This is 200 ms after the last shake, so it is not flagged.
        shadowOf(sm).sendSensorEventToListeners(event(sensor, 2200000000L, 30, 0, 0));
        assertTrue(engine("nativeAccelerometerEvent").endsWith("false)"));
        // This is 800 ms after the last shake, so it is flagged again.
        shadowOf(sm).sendSensorEventToListeners(event(sensor, 2800000000L, 30, 0, 0));
        assertTrue(engine("nativeAccelerometerEvent").endsWith("true)"));

        NativeInterface.accelerometerStop();
        // Stopping removes the activity as a listener.
        assertFalse(shadowOf(sm).hasListener(controllerActivity()));
    }

    private static MainActivity controllerActivity() {
        return (MainActivity) NativeInterface.getActivity();
    }

    @Test
    public void landscapeNaturalDevicesSwapXAndYAndStopWithoutStartIsHarmless() throws Exception {
        Sensor sensor = accelerometer();
        // Landscape layout with rotation 0 means the device's natural orientation is landscape.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        MainActivity activity = launch().get();
        // Stopping before any start must not throw.
        activity.accelerometerStop();
        activity.accelerometerStart(20);
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(event(sensor, 0, SensorManager.GRAVITY_EARTH, 0, 0));
        // On such devices x and y are swapped. The 1 g on x arrives as y = -1.000 and x as -0.000.
        assertEquals("nativeAccelerometerEvent(0, -0.000, -1.000, -0.000, false)", engine("nativeAccelerometerEvent"));
    }

    @Test
    public void theKeyboardIsShownAndHiddenForTheGameView() throws Exception {
        MainActivity activity = startGame().get();
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        NativeInterface.showKeyboard();
        // The keyboard work goes through the main looper, so it is run before the check.
        idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The game view takes focus along with the keyboard.
        assertTrue(activity.getGameView().hasFocus());
        NativeInterface.hideKeyboard();
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void storeAndRankCallbacksReachTheEngine() throws Exception {
        launch();
        NativeInterfaceHelper.onGameCenterRank(true, "best", "me", 1200L, 3);
        // The rank callback passes on its arguments, with strings quoted and numbers as given.
        assertEquals("nativeGameCenterRankCallback(true, \"best\", \"me\", 1200, 3)", engine("nativeGameCenterRankCallback"));
        NativeInterfaceHelper.onPurchaseFailed("gold", "no money");
        assertEquals("nativeInAppPurchaseResult(\"gold\", \"failed\", \"no money\")", engine("nativeInAppPurchaseResult"));
        NativeInterfaceHelper.onAvailableProduct("gold", "Gold", "A bag", "$1.00", 1.0f);
        // A product arrives as status 2 with its fields, and its price is written with two
        // decimals.
        assertEquals("nativeAvailableProductsStatus(2, \"gold\", \"Gold\", \"A bag\", \"$1.00\", 1.00)", engine("nativeAvailableProductsStatus"));
    }
}
