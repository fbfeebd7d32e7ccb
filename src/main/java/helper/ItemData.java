package helper;

/** The helper that a PermissionRequester holds while it asks for permissions. */
public class ItemData {
}
