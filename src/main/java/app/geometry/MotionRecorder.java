package app.geometry;

/**
 * Estimates the gyroscope's bias from the samples it records: while the device lies still
 * (gravity steady, rotation small) the gyroscope should read zero, so what it reads then is
 * averaged into the bias.
 */
public class MotionRecorder {
    /** Rotation (rad/s) below which a sample may count as still: well below a head's slow turn. */
    public static final double STILL_RATE = 0.1;
    /** Change of gravity (m/s^2) between samples below which the device counts as still. */
    public static final double STILL_ACCELERATION = 0.5;
    /** Weight of each still sample in the running average, so the bias is learnt slowly. */
    public static final double SMOOTHING = 0.02;

    public final Vector3 bias = new Vector3();
    public final Vector3 lastAcceleration = new Vector3();
    public boolean hasAcceleration;
    public boolean still;

    public void reset() {
        bias.set(0, 0, 0);
        hasAcceleration = false;
        still = false;
    }

    public void recordAcceleration(Vector3 acceleration, long timestampNanos) {
        if (hasAcceleration) {
            Vector3 change = new Vector3();
            Vector3.subtract(acceleration, lastAcceleration, change);
            still = change.length() < STILL_ACCELERATION;
        }
        lastAcceleration.set(acceleration.x, acceleration.y, acceleration.z);
        hasAcceleration = true;
    }

    public void recordAngularVelocity(Vector3 angularVelocity, long timestampNanos) {
        if (!still || angularVelocity.length() > STILL_RATE) {
            return;
        }
        bias.set(bias.x + (angularVelocity.x - bias.x) * SMOOTHING,
                bias.y + (angularVelocity.y - bias.y) * SMOOTHING,
                bias.z + (angularVelocity.z - bias.z) * SMOOTHING);
    }

    public void fillBias(Vector3 out) {
        out.set(bias.x, bias.y, bias.z);
    }
}
