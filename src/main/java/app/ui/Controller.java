package app.ui;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;

/** A node of the controller tree: owns a view, its buttons' actions and its event observers. */
public interface Controller<V extends Container> extends ActionListener {
    List<Controller> getChildren();

    Controller getParent();

    V getView();

    void dispatch(Event e);

    void dispatchLocally(Event e);

    void dispatchEvent(Event e, boolean distribute);

    void dispose();

    void registerAction(AbstractButton button, ActionHandler h);

    void registerNamedAction(AbstractButton button, String action, ActionHandler h);

    void beforeAction();

    void afterAction();

    void onActionFinally();

    void onActionError();

    void addListener(Class c, EventObserver eo);
}
