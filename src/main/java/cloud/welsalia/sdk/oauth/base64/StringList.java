/*
 * An Iterable of strings that adds no methods of its own.
 */
package cloud.welsalia.sdk.oauth.base64;

public interface StringList extends Iterable<String>
{
}
