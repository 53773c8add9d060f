/*
 * Decides whether an accelerometer event counts as a shake. It divides each axis by standard
 * gravity, takes the magnitude in g, and flags a shake when that is over 2.5 g and at least 500 ms
 * of event time have passed since the last flagged shake.
 */
package com.lanmenix.RSEngine;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Tells a shake from accelerometer events: an acceleration well over 1 g, at most once in
 * SHAKE_INTERVAL_MS.
 */
public class ShakeDetector {
    private static final float SHAKE_THRESHOLD_G = 2.5f;
    private static final long SHAKE_INTERVAL_MS = 500;

    /**
     * This starts at minus the interval so that a strong event at timestamp 0 already counts: 0 -
     * (-500) = 500, which is at least the interval.
     */
    private long mLastShakeMs = -SHAKE_INTERVAL_MS;

    public boolean onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        // Sensor timestamps are in nanoseconds, so this turns them into milliseconds.
        long nowMs = event.timestamp / 1000000;
        // Only a flagged shake moves mLastShakeMs. Example: 30 m/s² on x is about 3.06 g. It is
        // flagged at 2000 ms and not at 2200 ms, because 200 is under 500. It is flagged again at
        // 2800 ms, because 800 ms have passed.
        if (gForce > SHAKE_THRESHOLD_G && nowMs - mLastShakeMs >= SHAKE_INTERVAL_MS) {
            mLastShakeMs = nowMs;
            return true;
        }
        return false;
    }
}
