/*
 * A bare PopupWindow subclass that adds no fields or behavior.
 */
package app.popup;

import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
}
