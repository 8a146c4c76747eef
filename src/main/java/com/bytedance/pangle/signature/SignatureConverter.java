package com.bytedance.pangle.signature;

import android.content.pm.Signature;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

/** Turns each signer's certificate chain into the Signature of its own certificate. */
public final class SignatureConverter {
    private SignatureConverter() {
    }

    public static Signature[] convert(Certificate[][] certificates) throws CertificateEncodingException {
        Signature[] signatures = new Signature[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            signatures[i] = new Signature(certificates[i][0].getEncoded());
        }
        return signatures;
    }
}
