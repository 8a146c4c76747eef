package com.kwad.sdk.core.crypto;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Encrypts and decrypts report bodies and adds the app's identity and signature to a request's
 * parameters.
 */
public interface ReportCipher {
    String encrypt(String plainText);

    String decrypt(String plainText);

    void report(String paramKey, Map<String, String> paramMap, String paramSecret);

    void putAppInfo(@NonNull Map<String, String> params);
}
