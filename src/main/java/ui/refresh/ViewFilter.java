/*
 * Two checks on a view: whether it is a target and whether it is eligible.
 */
package ui.refresh;

import android.view.View;

public interface ViewFilter {
    boolean isTarget(View view);
    boolean isEligible(View view);
}
