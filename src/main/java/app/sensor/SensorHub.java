/*
 * Fans sensor events out to every registered listener. start creates one internal listener and a
 * HandlerThread whose looper receives accelerometer and gyroscope events; each event goes to every
 * entry of listeners while that list is locked. stop unregisters the internal listener and quits
 * the thread's looper, and start may then run again.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class SensorHub implements SensorSource {
  /**
   * Locked by add, remove and both dispatch methods, so a change from another thread waits until
   * the current event has reached every listener.
   */
  public final ArrayList<SensorEventListener> listeners = new ArrayList<>();
  public SensorManager sensorManager;
  public SensorEventListener listener;
  public Looper looper;
  /**
   * Passed unchanged to SensorManager.registerListener, which accepts a SENSOR_DELAY constant or a
   * period in microseconds.
   */
  public int samplingPeriod;
  public boolean started;

  public SensorHub(final SensorManager sensorManager, final int samplingPeriod) {
    this.sensorManager = sensorManager;
    this.samplingPeriod = samplingPeriod;
  }

  @Override
  public void start() {
    if (!started) {
      // A new internal listener is made on each start; stop later unregisters this one instance
      // from all its sensors.
      listener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(final Sensor s, final int i) {
          synchronized (listeners) {
            for (final SensorEventListener listener : listeners) {
              listener.onAccuracyChanged(s, i);
            }
          }
        }

        @Override
        public void onSensorChanged(final SensorEvent sensorEvent) {
          synchronized (listeners) {
            for (final SensorEventListener l : listeners) {
              l.onSensorChanged(sensorEvent);
            }
          }
        }
      };
      // The thread name comes from slice 3 to 9 of the outer ENCODED array.
      final HandlerThread sensorThread = new HandlerThread(decode(3, 9, 6486)) {
        @Override
        public void onLooperPrepared() {
          // Registering with a Handler on this thread's looper makes SensorManager deliver
          // callbacks on the sensor thread rather than the main thread.
          final Handler handler = new Handler(Looper.myLooper());
          final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
          sensorManager.registerListener(listener, accelerometer, samplingPeriod, handler);
          // This is null when the device lacks an uncalibrated gyroscope or findDefaultSensor
          // excludes it; the code then logs under TAG and falls back to the calibrated gyroscope.
          final Sensor uncalibratedGyroscope = findDefaultSensor();
          final Sensor sensor;
          if (uncalibratedGyroscope == null) {
            Log.i(TAG, decode(0, 65, 25339));
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
          }
          else {
            sensor = uncalibratedGyroscope;
          }
          sensorManager.registerListener(listener, sensor, samplingPeriod, handler);
        }

        private static short[] ENCODED = {25262, 25237, 25240, 25242, 25239, 25234, 25241, 25225, 25242, 25231, 25246, 25247, 25307, 25244, 25218, 25225, 25236, 25224, 25240, 25236, 25227, 25246, 25307, 25230, 25237, 25242, 25229, 25242, 25234, 25239, 25242, 25241, 25239, 25246, 25303, 25307, 25247, 25246, 25245, 25242, 25230, 25239, 25231, 25307, 25231, 25236, 25307, 25225, 25246, 25244, 25230, 25239, 25242, 25225, 25307, 25244, 25218, 25225, 25236, 25224, 25240, 25236, 25227, 25246, 25301};

        private static String decode(int beginIndex, int endIndex, int k) {
          final char[] values = new char[endIndex - beginIndex];
          for (int i = 0; i < endIndex - beginIndex; i++) {
            values[i] = (char) (ENCODED[beginIndex + i] ^ k);
          }
          return new String(values);
        }
      };
      sensorThread.start();
      // HandlerThread.getLooper blocks until the thread's looper is prepared, so looper is
      // non-null once started is set.
      looper = sensorThread.getLooper();
      started = true;
    }
  }

  @Override
  public void addListener(final SensorEventListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  @Override
  public void stop() {
    if (started) {
      sensorManager.unregisterListener(listener);
      listener = null;
      // Quitting ends the sensor thread's loop and drops messages still pending.
      looper.quit();
      looper = null;
      started = false;
    }
  }

  @Override
  public void removeListener(final SensorEventListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  // The uncalibrated gyroscope is not used on devices of one manufacturer
  private Sensor findDefaultSensor() {
    Sensor sensor = null;
    // The manufacturer check is exact and case-sensitive; on a match, no uncalibrated sensor is
    // looked up and null is returned.
    if (!Build.MANUFACTURER.equals(decode(0, 3, 4116))) {
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
    }
    return sensor;
  }

  private static short[] ENCODED = {4188, 4160, 4183, 6437, 6451, 6456, 6437, 6457, 6436, 2069};
  /**
   * TAG is declared after ENCODED because static initializers run in textual order and decode
   * needs the array.
   */
  public static String TAG = decode(9, 10, 2161);

  private static String decode(int beginIndex, int endIndex, int k) {
    final char[] values = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      values[i] = (char) (ENCODED[beginIndex + i] ^ k);
    }
    return new String(values);
  }
}
