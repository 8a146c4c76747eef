package cn.jaldera.vod.ui.dlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import s.c.a.f_2;
import s.c.a.l.a0.d0;
import s.c.a.l.a0.x;

/** The UPnP browse service is declared and gives its configuration. */
@RunWith(RobolectricTestRunner.class)
public class BrowserUpnpServiceTest {
    @Test
    public void isDeclaredAndGivesItsConfiguration() throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager()
                .getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), BrowserUpnpService.class), 0);
        f_2 configuration = Robolectric.buildService(BrowserUpnpService.class).create().get().createConfiguration();
        assertEquals(7000, configuration.c());
        x[] types = configuration.f();
        assertEquals(1, types.length);
        assertTrue(types[0] instanceof d0);
    }
}
