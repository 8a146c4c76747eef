package com.kwad.sdk.style;

/**
 * Told by WeakCallback when the theme mode changes (1 night, otherwise day).
 */
public interface PresenterLifecycle {
   void notifyChanged(int mode);
}
