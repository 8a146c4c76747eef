package app.vod.api;

/**
 * Marks the main screen's first tab page: BaseMainFragment closes the app when back is pressed
 * there, instead of returning to the first tab.
 */
public interface BaseDownloadService {
}
