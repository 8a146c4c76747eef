package com.kwad.sdk.crash;

/**
 * Marks the crash collector's own package: crashes whose traces run through it are not reported.
 */
public class CrashClassHolder {
}
