package app.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.Sensors;

/** The head tracker fed accelerometer and gyroscope events through the sensor hub. */
@RunWith(RobolectricTestRunner.class)
public class HeadTrackerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Sensors sensors = new Sensors(app);
    /** The clock, and how far it runs past the last sample before the pose is read. */
    private long now, ahead;

    /** Upright device, gyroscope samples every 0.1 s up to the given time, at the given rate about the vertical before turnNanos and still after. */
    private float[] pose(float rate, long turnNanos, long untilNanos) throws Exception {
        HeadTracker tracker = new HeadTracker(new SensorHub(sensors.manager, SensorManager.SENSOR_DELAY_GAME), () -> now,
                ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        tracker.start();
        sensors.awaitListeners();
        float[] pose = new float[16];
        now = untilNanos;
        for (long t = 0; t <= untilNanos; t += 100_000_000L) {
            sensors.send(sensors.accelerometer, t, 0f, 9.81f, 0f);
            sensors.send(sensors.gyroscope, t, 0f, t < turnNanos ? rate : 0f, 0f);
        }
        now += ahead;
        tracker.fillPoseMatrix(pose, 0);
        tracker.stop();
        return pose;
    }

    /** The angle of the rotation between the two poses' 3x3 parts. */
    private static double angle(float[] a, float[] b) {
        double trace = 0;
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 3; k++) {
                trace += a[i * 4 + k] * b[i * 4 + k];
            }
        }
        return Math.acos(Math.max(-1, Math.min(1, (trace - 1) / 2)));
    }

    @Test
    public void withoutSamplesThePoseIsLeftAlone() {
        HeadTracker tracker = new HeadTracker(new SensorHub(sensors.manager, SensorManager.SENSOR_DELAY_GAME), () -> 0,
                ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        float[] pose = new float[16];
        tracker.fillPoseMatrix(pose, 0);
        assertArrayEquals(new float[16], pose, 0f);
    }

    @Test
    public void turningIsIntegratedAndPredictedAhead() throws Exception {
        assertEquals(0.5 + 0.058, angle(pose(0f, 0, 500_000_000L), pose(1f, Long.MAX_VALUE, 500_000_000L)), 1e-3);
    }

    @Test
    public void theTimeSinceTheLastSampleIsPredictedToo() throws Exception {
        ahead = 400_000_000L;
        assertEquals(0.5 + 0.4 + 0.058, angle(pose(0f, 0, 500_000_000L), pose(1f, Long.MAX_VALUE, 500_000_000L)), 1e-3);
    }

    @Test
    public void aSlowTurnIsTrackedAndKeptOnceStill() throws Exception {
        assertEquals(0.5, angle(pose(0f, 0, 5_000_000_000L), pose(0.25f, 2_000_000_000L, 5_000_000_000L)), 1e-3);
    }

    @Test
    public void aSteadyDriftWhileStillIsTakenAsBias() throws Exception {
        double drifted = angle(pose(0f, 0, 30_000_000_000L), pose(0.05f, Long.MAX_VALUE, 30_000_000_000L));
        assertEquals(0, drifted, 0.05 * 30.058 / 4);
    }
}
