package h.ui.banner;

/**
 * A banner page's picture.
 */
public interface BannerItem {
    String getImageUrl();
}
