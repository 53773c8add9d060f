/*
 * Hosts the engine's screens as fragments in a code-built layout. A hidden persistent container
 * holds the resource wizard fragment, while the content container switches between a
 * prepare-resources fragment and the game view fragment as the wizard reports start and finish.
 * Each onCreate also hands providers to NativeInterface for notifications, purchases, keyboard and
 * game center. Back presses go to the native layer first; if it declines, a second press within
 * retDelay exits. Accelerometer readings go to native code in g units, with axes chosen by the
 * natural orientation detected in onCreate; subclasses supply the concrete factories.
 */
package com.lanmenix.RSEngine;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Locale;

public abstract class MainActivityBase extends FragmentActivity implements IKeyboardControlClient, SensorEventListener, ResourceWizardBase.IResourceWizardListener {

    private static String TAG = MainActivityBase.class.getSimpleName();

    /**
     * Static, so the ids stay the same when the activity is recreated in the same process, letting
     * restored fragments find containers with matching ids.
     */
    private static int CONTENT_FRAGMENT_CONTAINER_ID = RSEngineUtilities.generateViewId();
    private static int PERSISTENT_FRAGMENT_CONTAINER_ID = RSEngineUtilities.generateViewId();

    /**
     * Exit window in milliseconds. Presses at 10000 and 11200 give dt 1200, so the app exits; a
     * second press at 12000 after one at 10000 gives dt 2000, so it only restarts the window.
     */
    private static long retDelay = 1500;

    /**
     * Written by detectNaturalOrientation in onCreate and read by onSensorChanged to pick the axis
     * mapping.
     */
    private static boolean mNaturalOrientationPortrait = true;

    protected enum ENUM_STRING_IDS {
        STRING_BACK_PRESSED_AGAIN
    }

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;

    public abstract Class<?> getGameNotificationAlarmReceiverClass();
    public abstract IInAppPurchase createInAppPurchases(Activity activity);
    public abstract IGameCenter createGameCenter(Activity activity);
    public abstract ResourceWizardBase createResourceWizard(Activity activity);
    public abstract PrepareResourcesFragmentBase createPrepareResourcesFragment();

    /**
     * Looks up the fragment by tag first, so repeated calls while the game view is shown do
     * nothing. Replacing the content container removes the prepare-resources fragment placed
     * there.
     */
    public void setGameLayout() {
        Log.i(TAG, "SET OPENGL VIEW");

            FragmentManager fm = getSupportFragmentManager();
            GameViewFragment fragment = (GameViewFragment)fm.findFragmentByTag(GameViewFragment.FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new GameViewFragment();
                FragmentTransaction t = fm.beginTransaction();
                t.replace(CONTENT_FRAGMENT_CONTAINER_ID, fragment, GameViewFragment.FRAGMENT_TAG);
                // commit throws IllegalStateException once the activity's state is saved; the
                // switch is then dropped after logging.
                try {
                    t.commit();
                }
                catch (IllegalStateException e) {
                    // the activity may already be lost
                    Log.w(TAG, "setGameLayout for lost activity");
                }
            }
    }

    /**
     * Same lookup-then-replace pattern as setGameLayout, but the fragment comes from the subclass
     * factory.
     */
    public void setPrepareResourcesLayout() {
        Log.i(TAG, "SET PREPARE RESOURCES VIEW");

            FragmentManager fm = getSupportFragmentManager();
            PrepareResourcesFragmentBase fragment = (PrepareResourcesFragmentBase)fm.findFragmentByTag(PrepareResourcesFragmentBase.FRAGMENT_TAG);
            if (fragment == null) {
                fragment = createPrepareResourcesFragment();
                FragmentTransaction t = fm.beginTransaction();
                t.replace(CONTENT_FRAGMENT_CONTAINER_ID, fragment, PrepareResourcesFragmentBase.FRAGMENT_TAG);
                try {
                    t.commit();
                }
                catch (IllegalStateException e) {
                    // the activity may already be lost
                    Log.w(TAG, "setPrepareResourcesLayout for lost activity");
                }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both screen fragments are placed into this container by id, so only one of them is shown
        // at a time.
        RelativeLayout content = new RelativeLayout(this);
        content.setId(CONTENT_FRAGMENT_CONTAINER_ID);
        // The ad wrappers add their banners to the direct child of the content view with this tag.
        content.setTag("RSENGINE_OPENGL_LAYOUT");

        // Nested in content and kept GONE, so the wizard fragment shows nothing. Because it uses
        // its own container id, replacing fragments in the content container leaves it in place.
        RelativeLayout persistentLayout = new RelativeLayout(this);
        persistentLayout.setId(PERSISTENT_FRAGMENT_CONTAINER_ID);
        persistentLayout.setVisibility(View.GONE);
        content.addView(persistentLayout);

        setContentView(content);

        // Only on a fresh start; after recreation the fragment manager restores the wizard and the
        // current screen, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            ResourceWizardBase rwiz = createResourceWizard(this);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            t.replace(PERSISTENT_FRAGMENT_CONTAINER_ID, rwiz, ResourceWizardBase.FRAGMENT_TAG);
            t.disallowAddToBackStack();
            t.commit();
        }

        if (savedInstanceState == null)
            setPrepareResourcesLayout();

        // init scheduled notifications
        NativeInterface.scheduledNotificationsInit(getGameNotificationAlarmReceiverClass());

        // set up in-app purchases if available
        IInAppPurchase iab = createInAppPurchases(this);
        // A null result means no purchase support, so nothing is registered.
        if (iab != null)
            NativeInterface.initInAppPurchases(iab);

        NativeInterface.setKeyboardProvider(this);

        IGameCenter gc = createGameCenter(this);
        if (gc != null)
            NativeInterface.setGameCenterProvider(gc);

        detectNaturalOrientation();

        // Clears any earlier press so a new instance never exits on its first back press.
        backPressedMillis = 0;
    }


    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Do not return true to skip showing the menu key menu
        return false;
    }

    // check exit app with back key pressed twice
    long backPressedMillis = 0;
    @Override
    public void onBackPressed() {

        // A true result means native code consumed the press, and the exit logic is skipped.
        if (!NativeInterface.onBackPressed(this)) {
            // no one in the native layer is interested in back button, so it's time to quit
            long now = System.currentTimeMillis();
            // Zero means no earlier press is recorded; dt>0 also rejects a clock that moved
            // backwards.
            if (backPressedMillis > 0) {
                long dt = now - backPressedMillis;
                if (dt>0 && dt<retDelay) {

                    // Exits through the default back handling, then hides the hint so it does not
                    // linger after the activity closes.
                    super.onBackPressed();
                    try {
                        currentToast.cancel();
                    }
                    catch (Exception e) {
                        // ignored
                    }
                    return;
                }
            }
            // A first press, or one outside the window, starts a new window and shows the hint
            // again.
            backPressedMillis = now;

            currentToast = Toast.makeText(this, getLocalizedStatusString(ENUM_STRING_IDS.STRING_BACK_PRESSED_AGAIN), Toast.LENGTH_SHORT);
            currentToast.show();
        }
    }

    /**
     * The last hint toast, kept so it can be cancelled on exit.
     */
    Toast currentToast;

    /**
     * Updated only by onWindowFocusChanged; starts true until the first focus event.
     */
    private boolean isFocused = true;

    /**
     * True only when the screen is on, the keyguard is not restricting input and the window has
     * focus; each check can only clear the flag.
     */
    public boolean isWindowActive() {
        boolean windowActive = true;

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) windowActive = false;
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) windowActive = false;
        if (!isFocused) windowActive = false;

        return windowActive;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isFocused = hasFocus;
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus change, including loss of focus. Before the game fragment exists,
        // the lookup returns null and the resulting exception is swallowed.
        try {
            FragmentManager fm = getSupportFragmentManager();
            GameViewFragment fragment = (GameViewFragment) fm.findFragmentByTag(GameViewFragment.FRAGMENT_TAG);
            fragment.tryToStart();
            fragment.tryToResume();
        }
        catch (Exception e) {
            // no game view
        }
    }

    /**
     * Returns null if the layout lookup or the child access throws.
     */
    @Override
    public View getGameView() {
        View view = null;
        try {
            RelativeLayout layout = RSEngineMainActivityHelper.findGameViewLayout(this);
            view = layout.getChildAt(0); // our opengl view is at slot 0
        }
        catch (Exception e) {
            // no game view layout
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the native layer.
        NativeInterface.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnResourceWizardStarted() {
        // Posted with runOnUiThread so the fragment transaction runs on the UI thread whichever
        // thread the wizard calls from.
        runOnUiThread(new Runnable() {
            public void run() {
                setPrepareResourcesLayout();
            }
        });
    }

    @Override
    public void OnResourceWizardFinished(boolean resourcesPrepared) {
        // On failure the prepare screen is requested again; since it is found by tag, this does
        // nothing while it is still showing.
        if (resourcesPrepared) {
            // we are done, set game layout
            runOnUiThread(new
                          Runnable() {
                              public void run() {
                                  setGameLayout();
                              }
                          }

            );
        }
        else {
            // error, show the prepare resources layout again
            runOnUiThread(new Runnable() {
                              public void run() {
                                  setPrepareResourcesLayout();
                              }
                          }

            );
        }
    }

    /**
     * Chooses by the default locale's language code; "cn" and "zh" both give Chinese. For example,
     * "fr" returns the French text, and any code not listed falls to English. An id with no case
     * in the matched branch returns "??".
     */
    protected String getLocalizedStatusString(ENUM_STRING_IDS idStatusText) {

        String lang = Locale.getDefault().getLanguage();

        if (lang != null && lang.equals("de")) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "Zum Aufhören nochmals den Button antippen.";
            }
        } else if (lang != null && lang.equals("es")) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "Vuelve a tocar el botón para salir";
            }
        } else if (lang != null && lang.equals("fr")) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "Touchez une nouvelle fois le bouton pour quitter";
            }
        } else if (lang != null && lang.equals("it")) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "Tocca nuovamente il pulsante per uscire";
            }
        } else if (lang != null && lang.equals("ja")) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "終了するにはもう一度ボタンをタップしてください";
            }
        } else if (lang != null && lang.equals("ru")) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "Нажмите еще раз для выхода";
            }
        } else if (lang != null && (lang.equals("cn") || lang.equals("zh"))) {
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "再次点击按钮退出";
            }
        } else {
            // default is English
            switch (idStatusText) {
                case STRING_BACK_PRESSED_AGAIN:
                    return "Tap the button again to quit";
            }
        }
        return "??";
    }

    // accelerometer

    public boolean accelerometerStart(int UpdateIntervalMs) {

        // The manager and sensor are fetched lazily and cached across start and stop calls.
        boolean registerListener;
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        if (mSensorManager != null) {
            if (mAccelerometer == null)
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // A new ShakeDetector on each start drops any shake state from earlier readings. If the
        // manager is null, the call throws and false is returned.
        try {
            // shake detection
            mShakeDetector = new ShakeDetector();
            // registerListener expects microseconds, so a 20 ms interval becomes 20000.
            registerListener = mSensorManager.registerListener(this, mAccelerometer, UpdateIntervalMs * 1000);
        } catch (Exception e) {
            Log.w(TAG, "mSensorManager.registerListener exception. No accelerometer?!");
            registerListener = false;
        }
        return registerListener;
    }

    /**
     * Unregisters only the cached sensor; a null manager before any start is caught and logged.
     */
    public void accelerometerStop() {
        try {
            mSensorManager.unregisterListener(this, mAccelerometer);
        } catch (Exception e) {
            Log.w(TAG, "mSensorManager.unregisterListener exception. No accelerometer?!");
        }
    }

    /**
     * Derives the device's natural orientation from the current configuration plus the display
     * rotation. For example, a device in landscape at ROTATION_0 is landscape-natural, so the flag
     * becomes false. An undefined orientation leaves it true.
     */
    private void detectNaturalOrientation() {
        // detect natural orientation
        int oreintation = getResources().getConfiguration().orientation;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        mNaturalOrientationPortrait = true;
        if (oreintation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                mNaturalOrientationPortrait = false;
        }
        else if (oreintation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                mNaturalOrientationPortrait = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The detector sees each reading before it is forwarded, so its result matches the event
        // being sent.
        boolean shakeDetected = mShakeDetector.onSensorChanged(event);

        // values are negated and scaled to units of g; X and Y are swapped on landscape-natural devices
        if (mNaturalOrientationPortrait)
            NativeInterface.nativeAccelerometerEvent(event.timestamp / 1000000, -event.values[0] / SensorManager.GRAVITY_EARTH, -event.values[1] / SensorManager.GRAVITY_EARTH, -event.values[2] / SensorManager.GRAVITY_EARTH, shakeDetected);
        else
            NativeInterface.nativeAccelerometerEvent(event.timestamp / 1000000, -event.values[1] / SensorManager.GRAVITY_EARTH, -event.values[0] / SensorManager.GRAVITY_EARTH, -event.values[2] / SensorManager.GRAVITY_EARTH, shakeDetected);
    }

}
