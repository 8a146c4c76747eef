package app.fingerprint;

/**
 * Holds the one FingerprintManager of the process.
 */
public final class ManagerHolder {
    private static final FingerprintManager INSTANCE = new FingerprintManager();

    private ManagerHolder() {
    }

    public static FingerprintManager get() {
        return INSTANCE;
    }
}
