package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.solvetia.mobile.transport.TransFragment;

import app.melvatra.MelvaTraDialog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import task.dialog.ConvertConfirmDialog;
import task.dialog.LocationDialog;
import task.dialog.MobileConfirmDialog;

/**
 * One click handler shared by several dialogs and screens. Each constructor fixes kind, and
 * onClick casts target back to that constructor's parameter type. get() gives the instance that
 * handles a page's title bar "more" button.
 */
public final class ViewClickListener implements View.OnClickListener {
    private static final ViewClickListener INSTANCE = new ViewClickListener(-1, null);

    public final int kind;
    public final Object target;

    private ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The convert button: the caller's listener runs, then the dialog closes. */
    public ViewClickListener(ConvertConfirmDialog dialog) {
        this(0, dialog);
    }

    /** The play limit panel's close icon. */
    public ViewClickListener(ConvertConfirmDialog dialog, DefaultConstructorMarker marker) {
        this(1, dialog);
    }

    public ViewClickListener(LocationDialog dialog) {
        this(2, dialog);
    }

    /** The trial panel's button: the caller's listener (when set) runs, then the dialog closes. */
    public ViewClickListener(MobileConfirmDialog dialog) {
        this(3, dialog);
    }

    public ViewClickListener(MelvaTraDialog dialog) {
        this(4, dialog);
    }

    public ViewClickListener(MoreTabDialog dialog) {
        this(5, dialog);
    }

    /** The transfer page's edit icon: enters edit mode. */
    public ViewClickListener(TransFragment fragment) {
        this(6, fragment);
    }

    public static ViewClickListener get() {
        return INSTANCE;
    }

    /** A page's "more" button opens the more panel over that page. */
    public void handleViewClickEvent(Class<?> pageClass, Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new MoreTabDialog(activity, false, false).show();
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                ConvertConfirmDialog dialog = (ConvertConfirmDialog) target;
                if (dialog.listener instanceof View.OnClickListener) {
                    ((View.OnClickListener) dialog.listener).onClick(view);
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                MobileConfirmDialog dialog = (MobileConfirmDialog) target;
                if (dialog.listener instanceof View.OnClickListener) {
                    ((View.OnClickListener) dialog.listener).onClick(view);
                }
                dialog.dismiss();
                return;
            }
            case 1:
            case 2:
            case 4:
            case 5:
                ((Dialog) target).dismiss();
                return;
            case 6:
                ((TransFragment) target).getEditModeViewModel().startEditMode(true);
                return;
            default:
                handleViewClickEvent(view.getContext().getClass(),
                        view.getContext() instanceof Activity ? (Activity) view.getContext() : null, view);
        }
    }
}
