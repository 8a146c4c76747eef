package com.kwad.sdk.core.identity.kwai;

import android.content.Context;

/**
 * Reads the OAID through the MSA identifier SDK, which the embedding app may bundle. That SDK is
 * neither in the tree nor served by the registry, so no id is found here.
 */
public class MsaOaidReader {
    public Context context;

    public MsaOaidReader(Context context) {
        this.context = context;
    }

    public String fetchIdentifier() {
        return "";
    }
}
