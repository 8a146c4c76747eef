package app.download2;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/** File name extensions for the MIME types of downloads. */
public class MimeTypeUtil {

    /** The extension, with its dot, that files of this MIME type carry; "" when none is known. */
    public static String getExtension(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return TextUtils.isEmpty(extension) ? "" : "." + extension;
    }
}
