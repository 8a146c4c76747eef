package com.kuaishou.weapon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.kuaishou.weapon.jni.W;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yx.ssp.report.SettingsStore;

/** The security library's loader counts its attempts and gives up after a few failed loads. */
@RunWith(RobolectricTestRunner.class)
public class WTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private int storedAttempts() {
        return app.getSharedPreferences(SettingsStore.FILE_NAME, Context.MODE_PRIVATE).getAll().values().stream()
                .filter(Integer.class::isInstance).mapToInt(v -> (Integer) v).max().orElse(0);
    }

    @Test
    public void failedLoadsAreCountedUntilTheLoaderGivesUp() {
        W.instance = null;
        W first = W.getInstance(app);
        assertFalse(W.loadSuccess);
        assertEquals(1, storedAttempts());
        assertSame(first, W.getInstance(app));
        assertEquals(1, storedAttempts());
        for (int i = 0; i < 6; i++) {
            W.instance = null;
            W.getInstance(app);
        }
        assertEquals(4, storedAttempts());
    }
}
