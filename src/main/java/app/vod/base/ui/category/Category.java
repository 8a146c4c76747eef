package app.vod.base.ui.category;

/**
 * One choice of a category row: the text it shows and the value it filters by (null for all).
 */
public class Category {
    public final String name;
    public final String value;

    public Category(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
