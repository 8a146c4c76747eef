package common.crypto.config.util;

/**
 * The helper an AdWebView may be given (AdWebView.setClientHelper); the view keeps it and calls
 * nothing on it.
 */
public class ClientHelper {
}
