package mime;

import java.util.Hashtable;

/** MIME types of the media files the app saves, by lowercase extension with its dot (".jpg"). */
public final class MimeTypes {
    public static final Hashtable<String, String> extensionMap = new Hashtable<>();

    static {
        extensionMap.put(".jpg", "image/jpeg");
        extensionMap.put(".jpeg", "image/jpeg");
        extensionMap.put(".png", "image/png");
        extensionMap.put(".gif", "image/gif");
        extensionMap.put(".webp", "image/webp");
        extensionMap.put(".bmp", "image/bmp");
        extensionMap.put(".heic", "image/heic");
        extensionMap.put(".mp4", "video/mp4");
        extensionMap.put(".3gp", "video/3gpp");
        extensionMap.put(".webm", "video/webm");
        extensionMap.put(".mkv", "video/x-matroska");
        extensionMap.put(".mp3", "audio/mpeg");
    }

    private MimeTypes() {
    }
}
