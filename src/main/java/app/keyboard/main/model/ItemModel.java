package app.keyboard.main.model;

/**
 * One theme in a list: its picture, title and subtitle.
 */
public class ItemModel {
    /**
     * Plain fields with no checks: 0 and null until a caller sets them.
     */
    public int imageRes;
    public String title;
    public String subtitle;
}
