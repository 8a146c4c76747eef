package com.bytedance.pangle.util;

import java.security.cert.Certificate;

public final class CertificateUtil {
    private CertificateUtil() {
    }

    /** True when there is no signer, or a signer without a certificate. */
    public static boolean isEmpty(Certificate[][] certificates) {
        if (certificates == null || certificates.length == 0) {
            return true;
        }
        for (Certificate[] chain : certificates) {
            if (chain == null || chain.length == 0) {
                return true;
            }
        }
        return false;
    }
}
