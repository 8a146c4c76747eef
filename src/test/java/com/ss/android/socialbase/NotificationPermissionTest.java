package com.ss.android.socialbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.socialbase.appdownloader.dialog.PermissionDialogHelper;
import com.ss.android.socialbase.appdownloader.view.InstallPermissionFragment;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Sending the user to the notification settings and telling the caller how it ended. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {
    private Context app;
    private final List<String> heard = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm() {
            heard.add("confirm");
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextProvider.setAppContext(app);
    }

    @After
    public void tearDown() {
        AppContextProvider.setAppContext(null);
    }

    private InstallPermissionFragment openSettings(Activity activity) {
        PermissionDialogHelper.showDialog(activity, callback);
        return (InstallPermissionFragment) activity.getFragmentManager().findFragmentByTag("install_permission");
    }

    @Test
    public void settingsScreenIsOpenedForThisAppAndTheAnswerReachesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstallPermissionFragment fragment = openSettings(activity);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(1000, started.requestCode);
        Intent intent = started.intent;
        assertNotNull(intent.getAction());
        assertTrue(intent.getExtras().keySet().stream()
                .anyMatch(key -> app.getPackageName().equals(intent.getExtras().get(key))));
        assertTrue(intent.getExtras().keySet().stream()
                .anyMatch(key -> Integer.valueOf(app.getApplicationInfo().uid).equals(intent.getExtras().get(key))));
        assertTrue(heard.isEmpty());

        fragment.onActivityResult(1000, Activity.RESULT_OK, null);
        assertEquals(List.of("confirm"), heard);
    }

    @Test
    public void comingBackWithNotificationsOffCancels() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstallPermissionFragment fragment = openSettings(activity);
        fragment.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), heard);
        fragment.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("cancel"), heard);
    }

    @Test
    public void aFinishingActivityCancelsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        PermissionDialogHelper.showDialog(activity, callback);
        assertEquals(List.of("cancel"), heard);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void makerWithItsOwnScreenGetsThatComponent() {
        String maker = Build.MANUFACTURER;
        try {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
            Intent own = new InstallPermissionFragment().buildManufacturerIntent();
            assertNotNull(own.getComponent());
            assertTrue(own.getExtras().keySet().stream()
                    .anyMatch(key -> app.getPackageName().equals(own.getExtras().get(key))));

            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Generic");
            Intent generic = new InstallPermissionFragment().buildManufacturerIntent();
            assertNull(generic.getComponent());
            assertTrue(generic.getData().toString().endsWith(app.getPackageName()));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
    }
}
