package app.config;

/**
 * Values shared across the app: the backend's base URL, which App.loadConfig sets, and the pay
 * mode that the user centre's pay entries choose (1, 2 or 3) before PayFragment reads it.
 */
public class StringTable {
    public static String defaultName = "";
    public static String BASE_URL = defaultName;
    public static int count;
}
