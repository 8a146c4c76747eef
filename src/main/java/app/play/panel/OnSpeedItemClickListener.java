package app.play.panel;

/**
 * The speed picked in SpeedListDialog, as its row shows it.
 */
public interface OnSpeedItemClickListener {
    void onSpeedItemClick(String speed);
}
