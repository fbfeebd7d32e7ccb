package rename;

/**
 * Told of an item's new name or label, such as a video's size once it is known.
 */
public abstract class ItemRenameCallback {
    public abstract void onRename(String name);
}
