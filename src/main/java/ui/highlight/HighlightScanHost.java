package ui.highlight;

/**
 * A highlight view that owns a {@link HighlightDraw}.
 */
public interface HighlightScanHost extends HighlightView {
    /**
     * HighlightDraw casts its host to XHighlightScanImageView, so a host of any other type fails
     * there.
     */
    HighlightDraw getHighlightDraw();
}
