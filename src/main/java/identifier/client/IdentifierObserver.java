/*
 * Refreshes an IdentifierClient's cached identifier by re-running requestAndWait for the stored
 * type and package whenever the watched URI reports a change.
 */
package identifier.client;

import android.database.ContentObserver;
import android.util.Log;

/**
 * An observer for identifier changes.
 */
public class IdentifierObserver extends ContentObserver {

    /**
     * Index ranges of this table pair with the XOR values passed to decrypt.
     */
    private static short[] encryption = new short[]{-1149, -1128, -1146, -1142, -1124, -1135, -1127, -1134, -1142, -1146, -1135, -1122,
            -1142, -1126, -1097, -1114, -1104, -1113, -1117, -1104, -1113, -13370, -13342, -13361, -13362, -13371,
            -13345, -13374, -13363, -13374, -13362, -13351, -13342, -13361, -13336, -13369, -13374, -13362, -13371,
            -13345, -13429, -13374, -13352, -13429, -13371, -13346, -13369, -13369, 6116, 6143, 6113, 6125, 6139, 6134,
            6142, 6133, 6125, 6113, 6134, 6137, 6125, 6141, 6096, 6081, 6103, 6080, 6084, 6103, 6080};

    public static String label;

    /**
     * Identifier type code passed back to requestAndWait.
     */
    public int type;

    /**
     * Package name for VAID and UDID observers; null for OAID.
     */
    public String key;

    public IdentifierClient owner;

    public IdentifierObserver(final IdentifierClient client, final int type, final String key) {
        // With a null Handler, onChange runs on the thread that delivers the notification, which
        // requestAndWait may block for up to two seconds.
        super(null);
        this.owner = client;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(final boolean selfChange) {
        // A null owner only logs, since registerObserver passes the static instance, which may be
        // null.
        if (owner != null) {
            owner.requestAndWait(type, key);
        } else {
            Log.e(decrypt(0, 21, -1067), decrypt(21, 48, -13397));
        }
    }

    static {
        // Runs at class load from the shared table; nothing shown reads this label.
        label = decrypt(48, 69, 6066);
    }

    // XOR-decodes the table entries from start (inclusive) to end (exclusive).
    private static String decrypt(final int start, final int end, final int magic) {
        char[] charArray = new char[end - start];

        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encryption[start + i] ^ magic);
        }

        return new String(charArray);
    }
}
