package h.crypto.config;

/**
 * Builds the page that an AdWebView shows for an ad's description: an image address becomes a
 * page that shows the image across the view's width; any other description is already the
 * ad's HTML.
 */
public class ApiConfig {
    public static String buildUrl(String description) {
        if (description == null) {
            return "";
        }
        String text = description.trim();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            return "<html><body style=\"margin:0\"><img src=\"" + text + "\" style=\"width:100%\"/></body></html>";
        }
        return text;
    }
}
