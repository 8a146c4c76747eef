package app.geometry;

/**
 * Tracks the device's orientation from gyroscope samples, corrected towards gravity by the
 * accelerometer, and predicts it a short time ahead. The orientation is a unit quaternion that
 * turns device coordinates into world coordinates (world z points up).
 */
public class PosePredictor {
    /** Share of the tilt error that each accelerometer sample corrects. */
    public static final double GRAVITY_GAIN = 0.02;

    /** w, x, y, z */
    public final double[] orientation = {1, 0, 0, 0};
    public final Vector3 lastAngularVelocity = new Vector3();
    public long lastGyroscopeTime;
    public boolean hasGravity;
    public boolean hasGyroscope;

    public synchronized void reset() {
        orientation[0] = 1;
        orientation[1] = orientation[2] = orientation[3] = 0;
        lastAngularVelocity.set(0, 0, 0);
        lastGyroscopeTime = 0;
        hasGravity = false;
        hasGyroscope = false;
    }

    /** Ready once gravity has set the tilt and the gyroscope has given a rate. */
    public synchronized boolean isReady() {
        return hasGravity && hasGyroscope;
    }

    public synchronized void addAcceleration(Vector3 acceleration, long timestampNanos) {
        double length = acceleration.length();
        if (length == 0) {
            return;
        }
        double[] measured = {acceleration.x / length, acceleration.y / length, acceleration.z / length};
        double[] up = rotate(orientation, measured);
        // The world-frame rotation that takes the measured up direction onto world z.
        double[] axis = {up[1], -up[0], 0};
        double sin = Math.sqrt(axis[0] * axis[0] + axis[1] * axis[1]);
        if (sin < 1e-9) {
            if (up[2] < 0 && !hasGravity) {
                multiply(new double[]{0, 1, 0, 0}, orientation, orientation);
            }
            hasGravity = true;
            return;
        }
        double angle = Math.atan2(sin, up[2]) * (hasGravity ? GRAVITY_GAIN : 1);
        multiply(axisAngle(axis[0] / sin, axis[1] / sin, 0, angle), orientation, orientation);
        hasGravity = true;
    }

    public synchronized void addAngularVelocity(Vector3 angularVelocity, long timestampNanos) {
        if (hasGyroscope && timestampNanos > lastGyroscopeTime) {
            integrate(orientation, lastAngularVelocity, (timestampNanos - lastGyroscopeTime) * 1e-9);
        }
        lastAngularVelocity.set(angularVelocity.x, angularVelocity.y, angularVelocity.z);
        lastGyroscopeTime = timestampNanos;
        hasGyroscope = true;
    }

    /**
     * The orientation expected secondsAhead after the last gyroscope sample, at its rate, as a
     * column-major 4x4 matrix that turns world coordinates into device coordinates.
     */
    public synchronized double[] predict(double secondsAhead) {
        double[] q = orientation.clone();
        integrate(q, lastAngularVelocity, secondsAhead);
        double w = q[0], x = -q[1], y = -q[2], z = -q[3];
        return new double[]{
                1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y), 0,
                2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x), 0,
                2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y), 0,
                0, 0, 0, 1};
    }

    /** Turns q by the device-frame rate over seconds. */
    private static void integrate(double[] q, Vector3 rate, double seconds) {
        double speed = rate.length();
        if (speed == 0 || seconds == 0) {
            return;
        }
        multiply(q, axisAngle(rate.x / speed, rate.y / speed, rate.z / speed, speed * seconds), q);
    }

    private static double[] axisAngle(double x, double y, double z, double angle) {
        double s = Math.sin(angle / 2);
        return new double[]{Math.cos(angle / 2), x * s, y * s, z * s};
    }

    /** out = a * b, normalised; out may be a or b. */
    private static void multiply(double[] a, double[] b, double[] out) {
        double w = a[0] * b[0] - a[1] * b[1] - a[2] * b[2] - a[3] * b[3];
        double x = a[0] * b[1] + a[1] * b[0] + a[2] * b[3] - a[3] * b[2];
        double y = a[0] * b[2] - a[1] * b[3] + a[2] * b[0] + a[3] * b[1];
        double z = a[0] * b[3] + a[1] * b[2] - a[2] * b[1] + a[3] * b[0];
        double n = Math.sqrt(w * w + x * x + y * y + z * z);
        out[0] = w / n;
        out[1] = x / n;
        out[2] = y / n;
        out[3] = z / n;
    }

    private static double[] rotate(double[] q, double[] v) {
        double[] p = new double[4];
        multiply(q, new double[]{0, v[0], v[1], v[2]}, p);
        double n = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        // multiply normalises, so the vector part is scaled back to v's length.
        double[] r = new double[4];
        multiply(p, new double[]{q[0], -q[1], -q[2], -q[3]}, r);
        return new double[]{r[1] * n, r[2] * n, r[3] * n};
    }
}
