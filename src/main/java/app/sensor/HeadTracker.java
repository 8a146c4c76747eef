/*
 * Turns accelerometer and gyroscope events into a predicted head pose for rendering. Between start
 * and stop, onSensorChanged feeds corrected samples from the SensorSource to the PosePredictor
 * and, while recording, to a MotionRecorder whose bias estimate it then subtracts. fillPoseMatrix
 * extrapolates from the time of the last gyroscope event, then combines that rotation with
 * rotations for the display orientation and a scaled head offset. The recorder is only touched
 * under recorderLock, and the prediction is read while holding the predictor's monitor.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

import java.util.concurrent.TimeUnit;

import app.geometry.MotionRecorder;
import app.geometry.PosePredictor;
import app.geometry.Vector3;

public class HeadTracker implements SensorEventListener {
  /**
   * Guards start and stop, so the listener is added and the source started, or both undone, once
   * per transition.
   */
  public volatile boolean running;
  /**
   * Holds clock.now() at the latest gyroscope event; fillPoseMatrix measures prediction time from
   * this wall time, not from the event timestamp.
   */
  public long lastTime;
  public final PosePredictor predictor;
  public final float[] displayRotation = new float[16];

  /** Rotation for the current screen orientation */
  public final float[] screenRotation = new float[16];

  /**
   * -1 matches none of the angles fillPoseMatrix computes (0, 90, 180, 270), so the first call
   * always builds both rotation matrices.
   */
  public float screenAngle = -1;

  /** Head translation */
  public final float[] viewMatrix = new float[16];

  /**
   * Holds the predicted rotation, but fillPoseMatrix later overwrites it as scratch for the
   * translated result.
   */
  public final float[] poseMatrix = new float[16];
  public final float[] combinedMatrix = new float[16];

  /** Scale applied to the head translation */
  public float scale = 1.f;
  public final Object poseLock = new Object();

  public final Object recorderLock = new Object();
  public final Display display;
  public MotionRecorder recorder;
  /**
   * Stays true from start until the first gyroscope event, the only event allowed to set bias.
   */
  public volatile boolean firstSample = true;
  /**
   * Drift offset copied from the first uncalibrated gyroscope event that has 6 values; it stays
   * zero with the calibrated gyroscope.
   */
  public float[] bias = new float[3];
  /**
   * These vectors are reused for every event, so their contents hold only within one
   * onSensorChanged call.
   */
  public final Vector3 axisScratch = new Vector3();
  public final Vector3 angularVelocity = new Vector3();
  public final Vector3 acceleration = new Vector3();
  public Clock clock;
  public SensorSource sensorSource;

  public HeadTracker(final SensorSource sensorSource, final Clock clock, final Display display) {
    this.clock = clock;
    this.sensorSource = sensorSource;
    this.predictor = new PosePredictor();
    this.display = display;
    // Recording is on from construction, so a MotionRecorder exists before start.
    setRecording(true);
    Matrix.setIdentityM(viewMatrix, 0);
  }

  public void start() {
    if (!running) {
      predictor.reset();
      synchronized (recorderLock) {
        if (recorder != null) {
          recorder.reset();
        }
      }
      firstSample = true;
      // The listener is added before the source starts, so the first dispatched events already
      // reach this tracker.
      sensorSource.addListener(this);
      sensorSource.start();
      running = true;
    }
  }

  public void setRecording(final boolean recording) {
    synchronized (recorderLock) {
      MotionRecorder newRecorder;
      if (recording) {
        // When a recorder already exists, it and its collected state are kept rather than
        // replaced.
        if (recorder != null) {
          return;
        }
        newRecorder = new MotionRecorder();
      }
      else {
        newRecorder = null;
      }
      recorder = newRecorder;
    }
  }

  /**
   * Writes the predicted head pose matrix into {@code matrix}, starting at {@code offset}.
   */
  public void fillPoseMatrix(final float[] matrix, final int offset) {
    // offset is an index counted in floats; 16 floats from it must fit in matrix.
    if (offset + 16 > matrix.length) {
      throw new IllegalArgumentException(decode(0, 36, 8440));
    }
    final float screenRotation;
    switch (display.getRotation()) {
      case Surface.ROTATION_90:
        screenRotation = 90;
        break;
      case Surface.ROTATION_180:
        screenRotation = 180;
        break;
      case Surface.ROTATION_270:
        screenRotation = 270;
        break;
      case Surface.ROTATION_0:
      default:
        screenRotation = 0;
    }
    // Update rotation matrices for new angle
    if (screenRotation != screenAngle) {
      screenAngle = screenRotation;
      // The screen matrix turns by the negated angle about z, so ROTATION_270 gives -270 degrees.
      // The display matrix combines -90 degrees about x with the screen angle about z.
      Matrix.setRotateEulerM(this.screenRotation, 0, 0, 0, -screenRotation);
      Matrix.setRotateEulerM(this.displayRotation, 0, -90, 0, screenRotation);
    }
    synchronized (predictor) {
      if (!predictor.isReady()) {
        // Until the predictor is ready, matrix is left unwritten and keeps its earlier contents,
        // though screenAngle has already been updated.
        return;
      }
      // Predict the pose slightly ahead of the last gyroscope sample
      final double LAG_SECONDS = 0.057999998331069946;
      // Elapsed nanoseconds are converted to fractional seconds: 1.5 s elapsed gives 1.5 + 0.058 = 1.558.
      final double TIME_DELTA_SECONDS = (clock.now() - lastTime) / (double) TimeUnit.SECONDS.toNanos(1) + LAG_SECONDS;
      final double[] rotationMatrix = predictor.predict(TIME_DELTA_SECONDS);
      // Narrows the predicted doubles to floats for android.opengl.Matrix, reading the first 16
      // entries.
      for (int i = 0; i < poseMatrix.length; i++) {
        poseMatrix[i] = (float) rotationMatrix[i];
      }
    }
    // Apply screen rotation to pose matrix
    Matrix.multiplyMM(combinedMatrix, 0, this.screenRotation, 0, poseMatrix, 0);
    // Apply the display rotation
    Matrix.multiplyMM(matrix, offset, combinedMatrix, 0, displayRotation, 0);
    // Translate by the scaled head offset
    float verticalOffset = 0.075f;
    // With scale 1 the pose is pre-multiplied by a shift of (0, -0.075, 0.08) and then moved by
    // +0.075 along y. Scale 0 makes both translations zero, leaving only the rotations.
    Matrix.setIdentityM(viewMatrix, 0);
    Matrix.translateM(viewMatrix, 0, 0, -scale * verticalOffset, scale * 0.08f);
    Matrix.multiplyMM(poseMatrix, 0, viewMatrix, 0, matrix, offset);
    // Writes the final result back into matrix at offset, reading from the scratch product in
    // poseMatrix.
    Matrix.translateM(matrix, offset, poseMatrix, 0, 0, scale * verticalOffset, 0);
  }

  /**
   * Stops tracking and detaches from the sensor source.
   */
  public void stop() {
    if (running) {
      sensorSource.removeListener(this);
      sensorSource.stop();
      running = false;
    }
  }

  @Override
  public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
  }

  @Override
  public void onSensorChanged(final SensorEvent ev) {
    if (ev.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      acceleration.set(ev.values[0], ev.values[1], ev.values[2]);
      // The predictor receives each accelerometer sample before the recorder does, and only the
      // recorder call is inside recorderLock.
      predictor.addAcceleration(acceleration, ev.timestamp);
      synchronized (recorderLock) {
        if (recorder != null) {
          recorder.recordAcceleration(acceleration, ev.timestamp);
        }
      }
    }
    else if (ev.sensor.getType() == Sensor.TYPE_GYROSCOPE || ev.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
      lastTime = clock.now();
      if (ev.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
        // The first uncalibrated sample carries the drift estimate in values[3..5]
        if (firstSample && ev.values.length == 6) {
          bias[0] = ev.values[3];
          bias[1] = ev.values[4];
          bias[2] = ev.values[5];
        }
        // For example, a first event with values {0.10, 0, 0, 0.02, 0, 0} sets bias x to 0.02 and
        // angular velocity x to 0.08; later events reuse that bias.
        angularVelocity.set(ev.values[0] - bias[0], ev.values[1] - bias[1], ev.values[2] - bias[2]);
      }
      else {
        angularVelocity.set(ev.values[0], ev.values[1], ev.values[2]);
      }
      if (firstSample) {
        firstSample = false;
      }
      synchronized (recorderLock) {
        if (recorder != null) {
          // The recorder sees velocity after the sensor's bias is removed but before its own. Its
          // estimate is then subtracted in place, and with no recorder the predictor gets the
          // velocity without this second correction.
          recorder.recordAngularVelocity(angularVelocity, ev.timestamp);
          // Subtract the bias provided by the recorder
          recorder.fillBias(axisScratch);
          Vector3.subtract(angularVelocity, axisScratch, angularVelocity);
        }
      }
      predictor.addAngularVelocity(angularVelocity, ev.timestamp);
    }
  }

  /**
   * Source of the exception message thrown by fillPoseMatrix.
   */
  private static short[] ENCODED = {8374, 8343, 8332, 8408, 8349, 8342, 8343, 8333, 8351, 8336, 8408, 8331, 8328, 8345, 8347, 8349, 8408, 8332, 8343, 8408, 8335, 8330, 8337, 8332, 8349, 8408, 8332, 8336, 8349, 8408, 8330, 8349, 8331, 8333, 8340, 8332};
  private static String decode(int beginIndex, int endIndex, int k) {
    final char[] values = new char[endIndex - beginIndex];
    for (int i = 0; i < endIndex - beginIndex; i++) {
      values[i] = (char) (ENCODED[beginIndex + i] ^ k);
    }
    return new String(values);
  }
}
