package com.kwad.sdk.api;

import java.io.Serializable;

/** The host's ad or content slot: its position id and how many items it takes. */
public interface KsScene extends Serializable {
    long getPosId();

    int getAdNum();
}
