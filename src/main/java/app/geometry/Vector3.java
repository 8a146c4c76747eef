package app.geometry;

/** A mutable 3-component vector, reused as scratch space by the head tracker. */
public class Vector3 {
    public double x;
    public double y;
    public double z;

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** out = a - b; out may be a or b. */
    public static void subtract(Vector3 a, Vector3 b, Vector3 out) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }
}
