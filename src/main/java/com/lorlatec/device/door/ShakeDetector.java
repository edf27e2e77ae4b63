/*
 * Turns accelerometer readings into shake callbacks. The constructor registers at once,
 * setShakeListener attaches the callback, and stop unregisters. The static listening field is
 * shared by every instance: start hands it over, stopping the previous holder, and stop clears it
 * only for its own holder. onSensorChanged measures the acceleration vector's length and applies
 * the threshold and debounce.
 */
package com.lorlatec.device.door;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：reports a shake when the acceleration exceeds SHAKE_THRESHOLD, at most once per
 * MIN_INTERVAL_MS. It listens from creation until stop(); only one detector listens at a time, so
 * starting one stops the previous.
 */
public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    /**
     * About twice the gravity, in m/s².
     */
    private static final float SHAKE_THRESHOLD = 2.0f * SensorManager.GRAVITY_EARTH;
    private static final long MIN_INTERVAL_MS = 1000;

    /**
     * The detector that last called start and has not stopped; read and written only under the
     * class lock.
     */
    private static ShakeDetector listening;

    private final SensorManager sensorManager;
    private ShakeListener shakeListener;
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // Registers before any listener can be set, so a shake before setShakeListener is counted
        // for the debounce but reported to nobody.
        start();
    }

    public void setShakeListener(ShakeListener listener) {
        this.shakeListener = listener;
    }

    public void start() {
        // The class lock makes the check and swap of listening one step across threads.
        synchronized (ShakeDetector.class) {
            if (listening != null && listening != this) {
                listening.stop();
            }
            listening = this;
        }
        // With no sensor service or no accelerometer, nothing is registered, yet this detector
        // still holds listening and never reports.
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        synchronized (ShakeDetector.class) {
            if (listening == this) {
                listening = null;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Includes gravity, so a phone at rest reads about 9.8 m/s² and the threshold (about 19.6)
        // needs roughly twice that.
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first strong reading always passes. Readings over the
        // threshold at 0, 600 and 1200 ms report at 0 and 1200; 600 is dropped because 600 is not
        // above 1000.
        if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MS) {
            // Updated even when no listener is set, so a dropped shake still delays the next one.
            lastShakeTime = now;
            if (shakeListener != null) {
                shakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
