package com.kwad.sdk.plugin;

import com.kwad.sdk.core.crypto.EncryptedReportCipher;
import com.kwad.sdk.core.crypto.ReportCipher;

/**
 * Gives the report cipher: the encrypting one (gzip, then AES).
 */
public class ReportCipherPlugin {
    public ReportCipher getReportCipher() {
        return new EncryptedReportCipher();
    }
}
