package app.lib.base;

import app.config.StringTable;

/**
 * The backend's address, read by the parse views for the key of encrypted parse results.
 */
public class ClientAK {
    public static String ak = StringTable.defaultName;
}
