/*
 * Marker interface that adds no methods to Service2; PlaceholderOperator implements it.
 */
package app.download;

public interface ServiceMarker extends Service2 {

}
