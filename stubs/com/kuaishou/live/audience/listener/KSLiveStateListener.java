/*
 * Stand-in for the live-audience SDK's state listener (not served by the registry); the SDK only
 * keeps and drops these.
 */
package com.kuaishou.live.audience.listener;

public interface KSLiveStateListener {
}
