package ui.highlight;

/** A view that a highlight scan runs over. */
public interface HighlightView {
}
