/*
 * Stand-in for the live-audience SDK's room player (not served by the registry): keeps whether it
 * was destroyed.
 */
package com.kuaishou.live.audience;

public class KSLiveAudience {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
