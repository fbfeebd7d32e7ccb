package app.resource;

/**
 * Marks a drive file that the server groups as a collection (its "collection" object). XFile
 * creates one when the object is there and reads nothing from it.
 */
public class FileCollection {
}
