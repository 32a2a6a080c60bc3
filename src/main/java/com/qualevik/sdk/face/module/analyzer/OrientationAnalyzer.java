/*
 * Turns device motion-sensor readings into orientation angles (azimuth, pitch and roll in degrees)
 * and returns them to the analyzer framework as Bundles. The constructor chooses the accelerometer
 * and magnetometer pair. When either one is missing, it looks for a vendor orientation sensor by
 * vendor and name text instead. Sensors are registered on the first analyze call. From then on,
 * onSensorChanged writes into one shared result Bundle under a lock and wakes any waiting caller.
 * The frame-callback analyze hands back a copy at once, while the Bitmap analyze blocks for a
 * first pitch value; stop unregisters the sensors and releases waiters.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.face.CameraTools;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

import java.util.List;

public class OrientationAnalyzer extends Analyzer implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magneticField;
    private Sensor samsungOrientationSensor;
    private boolean registered = false;
    /**
     * Set once in the constructor; it decides whether pitch and roll are swapped when they are
     * published.
     */
    private boolean portrait;
    private float[] accelerometerValues;
    private float[] magnetometerValues;
    private float[] samsungOrientationValues;
    /**
     * Holds the type of the last name match examined, or 0 if none matched; onSensorChanged
     * compares every event's type with it.
     */
    private int samsungSensorType;
    /**
     * Static, so all instances share it. Only a constructor that lacks the accelerometer or
     * magnetometer changes it, and later instances see that value.
     */
    private static boolean useSensorOrientation = true;
    /**
     * Latest published readings, guarded by lock and always copied before leaving the class.
     */
    private Bundle resultBundle = new Bundle();
    private final Object lock = new Object();

    public static boolean isSensorOrientationUsed() {
        return useSensorOrientation;
    }

    public OrientationAnalyzer(Context context, int cameraOrientation) {
        super();

        int deviceOrientation = CameraTools.getDeviceOrientation(cameraOrientation);

        //Is natural device orientation portrait or landscape?
        portrait = (deviceOrientation == 0 || deviceOrientation == 180);

        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            if ((accelerometer == null) || (magneticField == null)) {
                Log.i("DAON", "Device position sensor not supported.");

                List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ALL);

                // The scan stops at the first sensor whose vendor and name both match, ignoring
                // case, and whose type has a default sensor; a match with no default sensor lets
                // the search continue.
                for (Sensor s : list) {
                    String vendor = s.getVendor();

                    if (vendor != null) {
                        vendor = vendor.toLowerCase();

                        if (vendor.contains("samsung")) {
                            String name = s.getName();
                            if (name != null) {
                                name = name.toLowerCase();
                                if (name.contains("orientation")) {
                                    samsungSensorType = s.getType();
                                    samsungOrientationSensor = sensorManager.getDefaultSensor(samsungSensorType);
                                    if (samsungOrientationSensor != null) {
                                        Log.i("DAON", "Samsung orientation sensor: " + samsungSensorType);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Sensor orientation is only usable if a Samsung orientation sensor was found
                useSensorOrientation = (samsungOrientationSensor != null);
            }
        } else {
            Log.i("DAON", "Sensor service not supported.");
        }
    }

    @Override
    public String getName() {
        return "position";
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values;
        float azimuth;
        float pitch;
        float roll;

        values = event.values;

        int type = event.sensor.getType();

        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Values are cloned because the framework may reuse the event's array after this
            // callback returns.
            accelerometerValues = values.clone();
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = values.clone();
        } else if (type == samsungSensorType) {
            samsungOrientationValues = values.clone();
        } else {
            // Not using this value
            return;
        }

        // The accelerometer and magnetometer path takes precedence; fallback values are used only
        // while one of that pair has not yet reported.
        if ((accelerometerValues != null) && (magnetometerValues != null)) {
            float [] inR = new float[9];

            // getRotationMatrix returns false when it cannot build a matrix, for example when the
            // gravity reading is near zero.
            if (SensorManager.getRotationMatrix(inR, new float[9], accelerometerValues, magnetometerValues)) {
                float[] orientationValues = new float[3];

                SensorManager.getOrientation(inR, orientationValues);

                // Radians become degrees, and pitch and roll lose their sign, so tilting either
                // way gives the same angle: for example, -0.5 rad becomes about 28.6.
                azimuth = (float)Math.toDegrees(orientationValues[0]);
                pitch = (float)Math.abs(Math.toDegrees(orientationValues[1]));
                roll = (float)Math.abs(Math.toDegrees(orientationValues[2]));

                synchronized (lock) {
                    resultBundle.putFloat("result.sensor.azimuth", azimuth);

                    // With a portrait natural orientation, the roll angle is stored under the
                    // pitch key and the pitch angle under the roll key.
                    if (portrait) {
                        resultBundle.putFloat("result.sensor.pitch", roll);
                        resultBundle.putFloat("result.sensor.roll", pitch);
                    } else {
                        resultBundle.putFloat("result.sensor.pitch", pitch);
                        resultBundle.putFloat("result.sensor.roll", roll);
                    }

                    //Include raw acc. values in the result bundle
                    if (accelerometerValues.length > 2) {
                        resultBundle.putFloat("result.sensor.acc.x", accelerometerValues[0]);
                        resultBundle.putFloat("result.sensor.acc.y", accelerometerValues[1]);
                        resultBundle.putFloat("result.sensor.acc.z", accelerometerValues[2]);
                    }

                    // Wakes any thread blocked in analyze(Bitmap).
                    lock.notifyAll();
                }
            } else {
                synchronized (lock) {
                    // Clearing removes the pitch key, so a later analyze(Bitmap) waits again for a
                    // valid reading.
                    resultBundle.clear();
                }
            }
        } else if (samsungOrientationValues != null) {
            // Fallback trace: a first value of 0 gives pitch 75, and any other value gives 0.
            // Azimuth and roll are always 0, and no acceleration keys are written.
            pitch = (samsungOrientationValues[0] == 0) ? 75.0F : 0.0F;
            azimuth = roll = 0.0F;

            synchronized (lock) {
                resultBundle.putFloat("result.sensor.azimuth", azimuth);
                resultBundle.putFloat("result.sensor.pitch", pitch);
                resultBundle.putFloat("result.sensor.roll", roll);

                lock.notifyAll();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Bundle config) {

    }

    @Override
    public void onImageSizeChanged(int width, int height) {

    }

    @Override
    public Bundle analyze(YUV img, Bundle config) {
        // Always returns null; results come through the callback and Bitmap variants.
        return null;
    }

    @Override
    public void analyze(YUV img, Bundle config, AnalyzerCallback cb) {
        // The first call registers the sensors, so the returned Bundle may be empty until an event
        // arrives.
        registerSensors();

        if (cb != null) {
            Bundle result;
            synchronized (lock) {
                // Copying under the lock gives the callback a snapshot that later sensor writes
                // cannot change.
                result = new Bundle(resultBundle);
            }
            cb.onAnalysisComplete(getName(), result, img);
        }
    }

    @Override
    public Bundle analyze(Bitmap image) {
        registerSensors();

        // Blocks with no timeout until a sensor update or stop() calls notifyAll, unless the
        // sensors cannot give orientation. An interrupt ends the wait and is passed on, and the
        // bundle may then still be empty.
        synchronized (lock) {
            // Without this check, the wait could never be woken by a sensor event.
            boolean canProduce = ((accelerometer != null) && (magneticField != null)) || (samsungOrientationSensor != null);
            // Waits only until a first pitch exists; after that, each call returns the latest
            // values without blocking.
            if (canProduce && registered && !resultBundle.containsKey("result.sensor.pitch")) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            return new Bundle(resultBundle);
        }
    }

    private void registerSensors() {
        if (!registered) {
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (magneticField != null) {
                sensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_NORMAL);
            }

            if (samsungOrientationSensor != null) {
                sensorManager.registerListener(this, samsungOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            registered = true;
        }
    }

    @Override
    public void stop() {
        super.stop();

        // Notify in case anybody is waiting
        synchronized (lock) {
            // With registered false, a pending or later analyze(Bitmap) skips waiting, and the
            // next analyze call registers the sensors again.
            registered = false;
            lock.notifyAll();
        }

        // Removes every sensor registered for this listener in one call.
        sensorManager.unregisterListener(this);
    }
}
