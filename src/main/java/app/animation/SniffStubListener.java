/*
 * A memberless ContentLoader; the response adapters accept it as their loader argument.
 */
package app.animation;

import loader.ContentLoader;

public class SniffStubListener implements ContentLoader {
}
