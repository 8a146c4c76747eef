package cn.jaldera.vod.ui.dlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import s.c.a.f_2;
import s.c.a.l.a0.d0;
import s.c.a.l.a0.x;

/** The UPnP browse service is declared and hands out its configuration. */
@RunWith(RobolectricTestRunner.class)
public class BrowserUpnpServiceTest {
    @Test
    public void isDeclaredAndGivesItsConfiguration() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        packages.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), BrowserUpnpService.class), 0);

        BrowserUpnpService service = Robolectric.buildService(BrowserUpnpService.class).create().get();
        f_2 configuration = ((AndroidUpnpServiceImpl.LocalBinder) service.onBind(new Intent())).getConfiguration();
        assertEquals(7000, configuration.c());
        x[] types = configuration.f();
        assertEquals(1, types.length);
        assertTrue(types[0] instanceof d0);
        assertTrue(types[0].toString().startsWith("urn:" + d0.NAMESPACE + ":service:"));
    }
}
