package sdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

import app.sensor.HeadTracker;
import app.sensor.SensorHub;
import app.state.SwitchingProxy;
import app.ui.Event;
import app.ui.ViewController;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.kuaishou.weapon.jni.W;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yx.ssp.report.SettingsStore;

/**
 * The embedding app's part for the leftover pieces: feeds the head tracker sensor events, switches
 * a proxy between its targets, runs a controller tree on a headless Swing view, starts the
 * security library's loader and opens the player's database.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoversExample {
    /** A mode the proxy switches: each names the one to switch to next. */
    public interface Mode {
        String name();

        Class<?> next();
    }

    public static class Day implements Mode {
        public String name() {
            return "day";
        }

        public Class<?> next() {
            return Night.class;
        }
    }

    public static class Night implements Mode {
        public String name() {
            return "night";
        }

        public Class<?> next() {
            return Day.class;
        }
    }

    /** Something saved, told to the controller tree. */
    public static class Saved extends Event {
    }

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        Sensors sensors = new Sensors(app);
        HeadTracker tracker = new HeadTracker(new SensorHub(sensors.manager, SensorManager.SENSOR_DELAY_GAME), () -> 500_000_000L,
                ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        tracker.start();
        sensors.awaitListeners();
        sensors.send(sensors.accelerometer, 0, 0f, 9.81f, 0f);
        for (long t = 0; t <= 500_000_000L; t += 100_000_000L) {
            sensors.send(sensors.gyroscope, t, 0f, 1f, 0f);
        }
        float[] pose = new float[16];
        tracker.fillPoseMatrix(pose, 0);
        tracker.stop();
        System.out.println("head pose after turning 0.5 s at 1 rad/s: " + Arrays.toString(Arrays.copyOf(pose, 12)));

        Mode mode = (Mode) Proxy.newProxyInstance(Mode.class.getClassLoader(), new Class<?>[]{Mode.class},
                new SwitchingProxy(List.of(Day.class, Night.class), Day.class, null, null));
        System.out.print("proxy: " + mode.name());
        mode.next();
        System.out.println(" -> " + mode.name());

        System.setProperty("java.awt.headless", "true");
        ViewController<JPanel> window = new ViewController<>(new JPanel());
        ViewController<JPanel> toolbar = new ViewController<>(new JPanel(), window);
        window.registerNamedAction(new JButton("Save"), "save", (controller, e) -> controller.dispatch(new Saved()));
        window.addListener(Saved.class, e -> System.out.println("controller tree: saved, told the window"));
        toolbar.addListener(Saved.class, e -> System.out.println("controller tree: saved, told the toolbar"));
        JButton save = new JButton("Save");
        save.setActionCommand("save");
        save.addActionListener(toolbar);
        toolbar.getView().add(save);
        save.doClick();

        W w = W.getInstance(app);
        System.out.println("security library loaded: " + W.loadSuccess + ", attempts counted: "
                + app.getSharedPreferences(SettingsStore.FILE_NAME, Context.MODE_PRIVATE).getAll().values().stream().filter(Integer.class::isInstance).map(Object::toString).findFirst().orElse("0")
                + " (" + (w != null) + ")");

        ExoDatabaseProvider database = new ExoDatabaseProvider(app);
        System.out.println("player database open: " + database.getWritableDatabase().isOpen() + ", version "
                + database.getWritableDatabase().getVersion());
        database.close();
    }
}
