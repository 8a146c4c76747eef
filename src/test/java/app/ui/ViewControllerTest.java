package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

/** A controller tree on a headless Swing view: actions climb to a handler, events travel up and down once. */
public class ViewControllerTest {
    static class Saved extends Event {
    }

    private final List<String> log = new ArrayList<>();

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    private class Recording extends ViewController<JPanel> {
        final String name;

        Recording(String name, Controller parent) {
            super(new JPanel(), parent);
            this.name = name;
            addListener(Saved.class, e -> log.add(name));
        }

        @Override
        public void onActionError() {
            log.add(name + " error");
        }

        @Override
        public void onActionFinally() {
            log.add(name + " finally");
        }
    }

    private static JButton button(String command, Controller listener) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(listener);
        return button;
    }

    @Test
    public void anActionWithoutHandlerClimbsToTheParent() {
        Recording root = new Recording("root", null);
        Recording child = new Recording("child", root);
        root.registerNamedAction(new JButton(), "save", (controller, e) -> log.add("saved by " + ((Recording) controller).name));
        button("save", child).doClick();
        assertEquals(List.of("saved by root", "root finally"), log);
        try {
            button("print", child).doClick();
            fail("the root had no handler");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void anEventReachesEachControllerOnce() {
        Recording root = new Recording("root", null);
        Recording left = new Recording("left", root);
        Recording right = new Recording("right", root);
        new Recording("leaf", left);
        left.dispatch(new Saved());
        assertEquals(List.of("left", "leaf", "root", "right"), log);
        log.clear();
        left.dispatchLocally(new Saved());
        assertEquals(List.of("left", "leaf"), log);
        log.clear();
        right.dispose();
        root.dispatch(new Saved());
        assertEquals(List.of("root", "left", "leaf", "right"), log);
    }

    @Test
    public void aFailingHandlerIsReportedAndWrapped() {
        Recording root = new Recording("root", null);
        root.registerNamedAction(new JButton(), "save", (controller, e) -> {
            throw new java.io.IOException("disk full");
        });
        try {
            button("save", root).doClick();
            fail("the failure was swallowed");
        } catch (RuntimeException e) {
            assertEquals(java.io.IOException.class, e.getCause().getClass());
        }
        assertEquals(List.of("root error", "root finally"), log);
    }
}
