/*
 * Contract for entering and leaving VOD mode and for mapping a URL to a playable one.
 */
package app.download;

public interface VodController extends Service2 {

    int enterVodMode();

    void exitVodMode();

    String getPlayUrl(String playUrl);

}
