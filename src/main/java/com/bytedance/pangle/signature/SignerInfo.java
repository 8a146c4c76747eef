package com.bytedance.pangle.signature;

import android.content.pm.Signature;

import java.util.Arrays;
import java.util.HashSet;

/** The signers an APK's signature names, and the scheme version that gave them. */
public class SignerInfo {
    public final Signature[] signatures;
    public final int schemeVersion;
    public final Signature[] pastSigningCertificates;
    public final int[] pastCertificatesFlags;
    public final byte[] digest;

    public SignerInfo(Signature[] signatures, int schemeVersion, Signature[] pastSigningCertificates,
                      int[] pastCertificatesFlags, byte[] digest) {
        this.signatures = signatures;
        this.schemeVersion = schemeVersion;
        this.pastSigningCertificates = pastSigningCertificates;
        this.pastCertificatesFlags = pastCertificatesFlags;
        this.digest = digest;
    }

    /** Both name the same set of signers. */
    public static boolean matches(Signature[] a, Signature[] b) {
        return a != null && b != null && new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }
}
