/*
 * Mutable record of a selection flag, a position and any value.
 */
package app.touch;

public class TagInfo {
    public boolean selected;

    public int position;

    public Object value;
}
