package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The device's motion sensors under Robolectric: adds them and sends their events. */
public final class Sensors {
    public final SensorManager manager;
    public final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    public final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);

    public Sensors(Context context) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(accelerometer);
        shadowOf(manager).addSensor(gyroscope);
    }

    /** Waits until a listener is registered for both sensors (sensor sources register on their own thread). */
    public void awaitListeners() throws InterruptedException {
        for (int i = 0; i < 200 && !(shadowOf(manager).getListeners().size() > 0 && registered()); i++) {
            Thread.sleep(10);
        }
    }

    private boolean registered() {
        return shadowOf(manager).getListeners().stream()
                .anyMatch(l -> shadowOf(manager).hasListener(l, accelerometer))
                && shadowOf(manager).getListeners().stream().anyMatch(l -> shadowOf(manager).hasListener(l, gyroscope));
    }

    public void send(Sensor sensor, long timestampNanos, float... values) {
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(timestampNanos).build(), sensor);
    }
}
