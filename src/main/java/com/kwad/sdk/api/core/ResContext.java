package com.kwad.sdk.api.core;

import android.content.Context;

/**
 * A context that wraps the host's context to serve the SDK's resources; the wrapped one is the
 * delegated context.
 */
public interface ResContext {
    Context getDelegatedContext();
}
