package com.wellenix.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * 类似系统 Dialog 的对话框，窗口依附于前台 Activity 的窗口，并随其生命周期事件附加或关闭。
 */
public class XDialog extends ContextWrapper implements KeyEvent.Callback {

    /**
     * Duration codes: LENGTH_SHORT (0) maps to 3000 ms and LENGTH_LONG (1) to 5000 ms.
     * LENGTH_INFINITE (-1), or any value of zero or less after mapping, posts no auto-cancel. Any
     * other positive value is taken as milliseconds.
     */
    private static final String TAG = "XDialog";
    /**
     * 长期显示对话框。
     */
    public static final int LENGTH_INFINITE = -1;
    /**
     * 长显示时间值。
     */
    public static final int LENGTH_LONG = 1;
    /**
     * 短显示时间值。
     */
    public static final int LENGTH_SHORT = 0;

    /**
     * The pending auto-cancel posted on the content view. It is kept so it can be removed when the
     * duration changes or the window is destroyed.
     */
    private Runnable mCancelAction;
    private boolean mCloseOnTouchOutside;
    /**
     * True while show() has registered for lifecycle events but has no window yet. The next
     * accepted "onFocused" event creates the window.
     */
    private boolean mCreating;
    private int mDuration;
    private XWindow mWindow;

    public XDialog(Context context, int duration) {
        super(context);
        mDuration = duration;
    }

    /**
     * 决定对话框是否附加到前置 Activity 的窗口。
     *
     * @param pid           进程 ID
     * @param className     前置 Activity 类名
     * @param objectName    前置 Activity 对象名
     * @param windowToken   前置 Activity 的 Window Token
     * @return 若要附加返回 true，否则返回 false。
     * @see #onAttach(int, String, String, IBinder)
     */
    public boolean canAttach(int pid, String className, String objectName, IBinder windowToken) {
        return true;
    }

    /**
     * 某个 Activity 销毁时调用，返回 true 则关闭对话框。
     *
     * @param pid           进程 ID
     * @param className     被销毁 Activity 类名
     * @param objectName    被销毁 Activity 对象名
     * @param windowToken   被销毁 Activity 的 Window Token
     * @return 若要断开返回 true，否则返回 false。
     * @see #canAttach(int, String, String, IBinder)
     */
    public boolean canDetach(int pid, String className, String objectName, IBinder windowToken) {
        return false;
    }

    /**
     * Cancel the dialog: stops listening to lifecycle events and destroys the window. Runs on the
     * main thread; when called from another thread it is posted there.
     *
     * @see #dismiss()
     */
    public final void cancel() {
        // cancel() may run on any thread. The body below only runs on the main thread, so
        // lifecycle detach and window teardown are never done off it.
        new StringBuilder("cancel mWindow:").append(mWindow);
        if (!XOpCall.main()) {
            XOpCall.mainCall(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            });
            return;
        }
        // Stop listening first, so a later "onFocused" event cannot re-create the window after it
        // is destroyed.
        if (mLifecycle != null) {
            mLifecycle.detachEvent(mLifecycleCallback.toString(), new OpResult());
        }
        destroyDialog();
    }

    /**
     * Dismiss the dialog. Same as {@link #cancel()}.
     *
     * @see #cancel()
     */
    public final void dismiss() {
        this.cancel();
    }

    public <T extends View> T findViewById(int id) {
        if (mWindow == null) {
            return null;
        }
        return mWindow.findViewById(id);
    }

    /**
     * 获取用户自定义的视图。
     * @return Returned root view.
     */
    public View getContentView() {
        if (mWindow == null) {
            return null;
        }
        return mWindow.getContentView();
    }

    public ILifecycle getLifecycle() {
        return mLifecycle;
    }

    public XWindow getWindow() {
        return mWindow;
    }

    public final boolean isShowing() {
        return mWindow != null;
    }

    public void onBackPressed() {
        cancel();
    }

    /**
     * Called when the dialog window has been attached to the window of the top activity.
     * @param pid           进程 ID
     * @param className     前置 Activity 类名
     * @param objectName    前置 Activity 对象名
     * @param windowToken   前置 Activity 的 Window Token
     *
     * @see #canAttach(int, String, String, IBinder)
     */
    @CallSuper
    public void onAttach(int pid, String className, String objectName, IBinder windowToken) {
    }

    /**
     * 创建窗口。
     *
     * @param context     [Context] instance for [XWindow].
     * @param windowToken the [IBinder] instance for the [XWindow].
     *
     * @return Interface of the newly created window.
     */
    public XWindow onCreateWindow(Context context, IBinder windowToken) {
        // Attached-dialog window type, so the window is tied to the token of the activity it sits
        // on.
        return new XWindow(context,
                windowToken,
                Gravity.CENTER,
                android.R.style.Animation_Dialog,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        ) {

            // Coordinates are relative to the view. A touch within the scaled window touch slop
            // past an edge still counts as inside, e.g. x = -5 with slop 8 is inside.
            private boolean isOutOfBounds(View view, MotionEvent event) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final int slop = ViewConfiguration.get(view.getContext()).getScaledWindowTouchSlop();
                return (x < (-slop)) || (y < (-slop))
                        || (x > (view.getWidth() + slop))
                        || (y > (view.getHeight() + slop));
            }

            @Override
            public WindowManager.LayoutParams generalAttributes(WindowManager.LayoutParams attrs) {
                // Dims the activity behind to half. FLAG_WATCH_OUTSIDE_TOUCH lets onTouch see
                // ACTION_OUTSIDE. Clearing FLAG_NOT_FOCUSABLE lets the window take focus, so it
                // receives BACK and ESCAPE keys.
                attrs.dimAmount = 0.5f;
                attrs.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                return attrs;
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Any configuration change closes the dialog rather than relaying it out.
                // Lifecycle "onConfigurationChanged" events also reach here.
                super.onConfigurationChanged(newConfig);
                XDialog.this.cancel();
            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (super.onKey(v, keyCode, event)) {
                    return true;
                }

                // Routes unhandled keys to this dialog's KeyEvent.Callback methods. The view's
                // dispatcher state is what makes startTracking and isTracking work. It is null
                // when no view is given.
                return event.dispatch(XDialog.this, v != null ? v.getKeyDispatcherState() : null, XDialog.this);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only active after setCanceledOnTouchOutside(true); the default is false. Either
                // a release outside the slop area or an outside touch reported by the system
                // closes the dialog.
                if (mCloseOnTouchOutside &&
                        ((event.getAction() == MotionEvent.ACTION_UP && isOutOfBounds(v, event)) ||
                                event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    XDialog.this.cancel();
                    return true;
                }
                return super.onTouch(v, event);
            }
        };
    }

    /**
     * 当前方法执行时机，已处于主线程。
     *
     * @param savedInstanceState 当前对象状态。
     */
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 当前方法执行时机，已处于主线程。
     */
    @CallSuper
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // Back closes on release, not press. Tracking here is what onKeyUp checks, so a key-up
            // whose key-down went elsewhere is ignored.
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // A canceled key-up does not close the dialog.
            if (event.isTracking() && !event.isCanceled()) {
                onBackPressed();
                return true;
            }
        }
        return false;
    }

    /**
     * Sets whether the dialog is canceled when touched outside the window's bounds.
     *
     * @param canceledOnTouchOutside Which the dialog should be canceled when touched outside or not.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCloseOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Set the screen content from a layout resource. The resource will be inflated, adding all
     * top-level views to the screen.
     *
     * @param layoutResID Resource ID to be inflated.
     * @see #setContentView(View)
     */
    public void setContentView(int layoutResID) {
        if (mWindow == null) {
            return;
        }
        mWindow.setContentView(layoutResID, null);
    }

    /**
     * 设置显示时间。
     *
     * @param length 显示时间。 {@link #LENGTH_SHORT},{@link #LENGTH_LONG}.
     */
    public final void setDuration(int length) {
        // Stored even when not showing, so the next window creation uses it.
        mDuration = length;
        if (!isShowing()) {
            return;
        }
        long duration = length;
        if (duration == XDialog.LENGTH_LONG) {
            duration = 5000;
        } else if (duration == XDialog.LENGTH_SHORT) {
            duration = 3000;
        }

        // At most one auto-cancel is pending: the old one is removed before the new timing is
        // posted.
        mWindow.getContentView().removeCallbacks(mCancelAction);
        if (duration > 0 && duration < Integer.MAX_VALUE) {
            mWindow.getContentView().postDelayed(
                    mCancelAction = new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    }, duration
            );
        }
    }

    /**
     * Set visibility of the dialog window. Does nothing if the dialog is not showing.
     *
     * @param visibility One of {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}.
     */
    public final void setVisibility(int visibility) {
        if (mWindow == null) {
            return;
        }
        mWindow.setVisibility(visibility);
    }

    /**
     * Start the dialog and display it on screen, attached to the window of the top activity. If no
     * activity can be attached yet, the window is created once a suitable activity gets focus.
     *
     * @see #isShowing()
     */
    public final void show() {
        // These checks run on the calling thread before the hop to the main thread. Without the
        // lifecycle service, show() does nothing.
        if (isShowing()) {
            return;
        }
        if (mLifecycle == null) {
            return;
        }
        if (!XOpCall.main()) {
            XOpCall.mainCall(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }

        // 有可能存在重复监听的情况。
        mLifecycle.detachEvent(mLifecycleCallback.toString(), new OpResult());
        // The callback's toString() is the registration key, and the same key is used for
        // detaching.
        mLifecycle.attachEvent(mLifecycleCallback.toString(), mLifecycleCallback);

        Bundle activity = mLifecycle.getTopActivity();
        int pid = activity == null ? 0 : activity.getInt("pid");
        String className = activity == null ? "" : activity.getString("class", "");
        String objectName = activity == null ? "" : activity.getString("object", "");
        IBinder token = activity == null ? null : activity.getBinder("token");
        // With no top-activity token, or when canAttach refuses, creation waits for an "onFocused"
        // event. isShowing() stays false meanwhile.
        if (token == null || !canAttach(pid, className, objectName, token)) {
            mCreating = true;
            return;
        }
        create(this, token);
        // onAttach runs after onCreate, so the content is already set when it is called.
        onAttach(pid, className, objectName, token);
    }

    /**
     * Set the screen content to an explicit view. This view is placed directly into the screen's
     * view hierarchy. It can itself be a complex view hierarchy.
     *
     * @param view The desired content to display.
     * @see #setContentView(int)
     */
    public void setContentView(View view) {
        if (mWindow == null) {
            return;
        }
        mWindow.setContentView(view, null);
    }

    /**
     * A no-op if a window exists. The auto-cancel is posted before onCreate, so the timer counts
     * from window creation.
     */
    private void create(Context context, IBinder token) {
        if (mWindow != null) {
            return;
        }
        long duration = mDuration;
        if (duration == XDialog.LENGTH_LONG) {
            duration = 5000;
        } else if (duration == XDialog.LENGTH_SHORT) {
            duration = 3000;
        }

        mWindow = this.onCreateWindow(context, token);
        if (duration > 0 && duration < Integer.MAX_VALUE) {
            mWindow.getContentView().postDelayed(
                    mCancelAction = new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    }, duration
            );
        }
        // onCreate runs after mWindow is assigned. This is the first point where setContentView
        // and findViewById take effect; before it they do nothing.
        onCreate(null);
    }

    // Not named destroy(): Android 15's Context has a hidden destroy() that a private one clashes with.
    private void destroyDialog() {
        // Also runs when only a deferred creation is pending, so that pending state is cleared and
        // onDestroy still fires.
        if (mWindow == null && !mCreating) {
            return;
        }
        mCreating = false;
        // Called before teardown, so subclasses can still reach the window and its views.
        onDestroy();
        if (mWindow != null) {
            mWindow.getContentView().clearAnimation();
            mWindow.getContentView().removeCallbacks(mCancelAction);
            mWindow.destroy();
            mWindow = null;
        }
        mCancelAction = null;
    }

    /**
     * Receives lifecycle events for the activities. The Bundle is read on the calling thread, and
     * all window work is posted to the main thread.
     */
    public final OpResult mLifecycleCallback = new OpResult(true) {
        @Override
        public void onResult(final int code, final String message, final Bundle extra) throws RemoteException {
            super.onResult(code, message, extra);
            final int pid = extra.getInt("pid");
            final String event = extra.getString("event");
            final String objectName = extra.getString("object", "");
            final String className = extra.getString("class", "");
            final IBinder token = extra.getBinder("token");
            // The activity list is fetched before the hop. The dialog closes when no activities
            // remain or canDetach returns true. With the default canDetach, it outlives any single
            // activity while others exist.
            if ("onDestroy".equals(event)) {
                final Bundle activity = mLifecycle.getActivities();
                final List<Parcelable> activities;
                if (activity != null) {
                    activities = activity.getParcelableArrayList("activities");
                } else {
                    activities = Collections.emptyList();
                }
                XOpCall.mainCall(new Runnable() {
                    @Override
                    public void run() {
                        boolean detach = canDetach(pid, className, objectName, token);
                        if (!activities.isEmpty() && !detach) {
                            return;
                        }
                        cancel();
                    }
                });
            } else if ("onFocused".equals(event)) {
                XOpCall.mainCall(new Runnable() {
                    @Override
                    public void run() {
                        // Without a window, a focus event only matters if creation is pending and
                        // canAttach accepts this activity.
                        if (mWindow == null || !canAttach(pid, className, objectName, token)) {
                            if (!mCreating || !canAttach(pid, className, objectName, token)) {
                                return;
                            }
                            mCreating = false;
                            create(XDialog.this, token);
                            onAttach(pid, className, objectName, token);
                            return;
                        }
                        WindowManager.LayoutParams params = mWindow.getAttributes();
                        // Tokens are compared by identity. A different focused activity moves the
                        // existing window onto its token, and onAttach runs again.
                        if (params.token != token) {
                            params.token = token;
                            mWindow.setAttributes(params);
                            onAttach(pid, className, objectName, token);
                        }
                    }
                });
            } else if ("onConfigurationChanged".equals(event)) {
                XOpCall.mainCall(new Runnable() {
                    @Override
                    public void run() {
                        if (mWindow == null) {
                            return;
                        }
                        // Through the window's override this ends in cancel().
                        mWindow.onConfigurationChanged((Configuration) extra.getParcelable("extra"));
                    }
                });
            }
        }
    };

    /**
     * Field initializers run after super(context), so this context already wraps the base context
     * when the service is looked up. Null when no lifecycle service is registered.
     */
    private final ILifecycle mLifecycle = (ILifecycle) XLServiceProvider.getDefault(this).getService("lifecycle");

}
