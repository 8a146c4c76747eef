package com.kwad.sdk.collector.kwai;

import android.content.Context;

import java.util.List;

/**
 * One risk check, or a group of them: a group counts as detected when any of its checks is.
 */
public class DetectionCheck {
    public List<DetectionCheck> checks;
    public DeviceSettingsFlags flags;

    public DetectionCheck() {
    }

    public DetectionCheck(DeviceSettingsFlags flags) {
        this.flags = flags;
    }

    public boolean isDetected(Context context) {
        return false;
    }

    public boolean check(Context context) {
        if (checks == null) {
            return isDetected(context);
        }
        for (DetectionCheck check : checks) {
            try {
                if (check.isDetected(context)) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
}
