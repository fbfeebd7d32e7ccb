package task.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solvetia.mobile.R;

/**
 * The tip, dropped under a task's operate icon, that points the user to the private window. One
 * shows at a time (instance); shown records that it was shown (see TaskActionRunnable).
 */
public class GuidePopup extends PopupWindow {
    public static GuidePopup instance;
    public static boolean shown;

    public GuidePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_guide_private_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
