package app.layout;

/**
 * Told of a grid's drag by its touch callback. The callers' grids don't reorder by dragging, so it
 * asks for nothing.
 */
public interface DragStateListener {
}
