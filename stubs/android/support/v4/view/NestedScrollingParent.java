package android.support.v4.view;

/**
 * Stand-in for the support library's pre-AndroidX name of androidx.core.view.NestedScrollingParent,
 * which SmartRefreshLayout's published classes still implement (they are not jetified). It names
 * the AndroidX interface so that subclasses of the layout compile.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
