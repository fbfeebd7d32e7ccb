package source;

import android.net.Uri;

import scaleimage.ImageSource;

/**
 * Stand-in for the subsampling image view copy's image source of a file or content URI, handed on
 * to the served library's image source.
 */
public class UriImageSource extends ImageSource {
    private final Uri uri;

    public UriImageSource(Uri uri) {
        super(0);
        this.uri = uri;
    }

    @Override
    public com.davemorrissey.labs.subscaleview.ImageSource toSource() {
        return com.davemorrissey.labs.subscaleview.ImageSource.uri(uri);
    }
}
