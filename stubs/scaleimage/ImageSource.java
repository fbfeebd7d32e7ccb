package scaleimage;

/**
 * Stand-in for the image source of the app's subsampling image view copy: a drawable resource,
 * handed on to the served library's image source.
 */
public class ImageSource {
    private final int resource;

    public ImageSource(int resource) {
        this.resource = resource;
    }

    /** The served library's source for this image. */
    public com.davemorrissey.labs.subscaleview.ImageSource toSource() {
        return com.davemorrissey.labs.subscaleview.ImageSource.resource(resource);
    }
}
