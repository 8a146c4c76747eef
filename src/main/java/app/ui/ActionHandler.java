package app.ui;

import java.awt.event.ActionEvent;

/** Handles one button action for the controller it was registered on. */
public interface ActionHandler {
    void handle(Controller controller, ActionEvent e) throws Exception;
}
