package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;

import sdk.LeftoversExample.Day;
import sdk.LeftoversExample.Mode;
import sdk.LeftoversExample.Night;

/** Forwarding calls to the current target and switching it. */
public class SwitchingProxyTest {
    public interface LoudMode extends Mode {
        String shout();
    }

    public static class Dark extends Day {
        public String name() {
            throw new IllegalStateException("no light");
        }
    }

    private static <T> T proxy(Class<T> type, Class<?> start) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new SwitchingProxy(List.of(Day.class, Night.class), start, null, null)));
    }

    @Test
    public void aReturnedKnownClassBecomesTheTarget() {
        Mode mode = proxy(Mode.class, Day.class);
        assertEquals("day", mode.name());
        mode.next();
        assertEquals("night", mode.name());
        mode.next();
        assertEquals("day", mode.name());
    }

    @Test
    public void theStartingTargetMustBeOneOfTheImplementations() {
        try {
            proxy(Mode.class, String.class);
            fail("started on an unknown class");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aMethodTheTargetLacksFails() {
        LoudMode mode = proxy(LoudMode.class, Day.class);
        try {
            mode.shout();
            fail("forwarded to a missing method");
        } catch (ProxyException expected) {
        }
        assertEquals("day", mode.name());
    }

    @Test(expected = IllegalStateException.class)
    public void anExceptionOfTheTargetReachesTheCallerAsItIs() {
        Mode mode = (Mode) Proxy.newProxyInstance(Mode.class.getClassLoader(), new Class<?>[]{Mode.class},
                new SwitchingProxy(List.of(Dark.class, Night.class), Dark.class, null, null));
        mode.name();
    }
}
