/*
 * Runs a binder service that shows in-app toasts and top or bottom notification windows for
 * callers that pass a Bundle, and forwards other scenes to listeners registered per scene. show
 * and hide read id and scene from the Bundle and branch on the scene string: toasts go through
 * ShowTask on the UI thread, app notifications are built as AppNotificationDialog, and unknown
 * scenes reach the listener stored by register. Open toasts and dialogs are tracked by weak
 * reference in toastMap and dialogMap, so a later show or hide with the same key can update or
 * cancel them. Queued toasts wait in pendingToasts and are shown one at a time, with each finished
 * toast triggering the next through QueueResultCallback. Result codes seen here are 0 for success,
 * -1 for bad parameters, -2 for duplicate or unsupported, -3 for created or system notify
 * unavailable, and -5 for listener failure.
 */
package com.solvetia.mobile.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.billingclient.api.BrowserUiHelpers;
import com.bumptech.glide.Glide;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLNotification;
import com.wellenix.service.OpResult;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XToast;
import com.wellenix.service.XWeakThisDeathRecipient;
import com.wellenix.service.XWindow;
import com.solvetia.mobile.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import app.util.ScreenUtil;
import app.util2.MainHandler;
import app.context.AppContext;
import core.GlideRequests;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Entry points run on binder threads, and UI work is posted through MainHandler. Each map below is
 * guarded by synchronizing on the map itself, and where both are held, toastMap is taken before
 * callbacks.
 */
public class XLNotificationService extends IXLNotification.Stub {
    /**
     * Holds one listener per scene string, and register refuses a second one for the same scene.
     * show, hide and the toast classes look listeners up here to send action.show or action.hide
     * with the request Bundle.
     */
    public final Map<String, IOpResult> callbacks = new ArrayMap<>();
    /**
     * Holds toasts shown with the queue bit 0x20 in order. The head is the toast on screen or
     * about to be, and it is polled when that toast reports its final result. The queue is guarded
     * by the toastMap lock rather than its own.
     */
    public final Queue<ToastDialog> pendingToasts = new LinkedList<>();
    /**
     * Maps a toast id to the last ToastDialog created for it. Weak references keep an entry from
     * holding a finished dialog alive, which is why every reader checks get() for null.
     */
    public final Map<String, WeakReference<ToastDialog>> toastMap = new ArrayMap<>();
    /**
     * Keyed by id concatenated with scene, so the same id in a top and a bottom scene gives two
     * separate dialogs. For example, id "a" in scene.app.top.notify uses key
     * "ascene.app.top.notify".
     */
    public final Map<String, WeakReference<AppNotificationDialog>> dialogMap = new ArrayMap<>();

    /**
     * Answers a broadcast by replying success to the IOpResult binder stored under "callback" in
     * the "param" bundle. An intent without that bundle or binder is ignored, and a failing reply
     * is swallowed.
     */
    public static class BroadcastReceiverInner extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            Bundle bundle = intent.getBundleExtra("param");
            if (bundle == null) {
                return;
            }

            IOpResult callback = IOpResult.Stub.asInterface(bundle.getBinder("callback"));
            if (callback != null) {
                try {
                    callback.onResult(0, "", new Bundle());
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Stores one listener per scene and links to its binder's death, so the entry is dropped when
     * the listening process goes away. An empty scene gets -1, and a scene already present gets -2
     * while the existing listener is kept.
     */
    @Override
    public void register(String scene, IOpResult callback) throws RemoteException {
        if (TextUtils.isEmpty(scene)) {
            ServiceResults.sendResult(callback, -1, "参数错误");
            return;
        }

        // The check and the put happen under one lock, so two concurrent registrations for the
        // same scene cannot both succeed.
        synchronized (callbacks) {
            if (callbacks.containsKey(scene)) {
                callback.onResult(-2, "通知类型已注册", new Bundle());
                return;
            }

            callbacks.put(scene, callback);
        }

        // getThat can yield null, which is checked before use, and getParam returns the scene
        // passed here.
        XWeakThisDeathRecipient<XLNotificationService, String> deathRecipient = new XWeakThisDeathRecipient<XLNotificationService, String>(this, scene) {

            @Override
            public void binderDied() {
                XLNotificationService service = getThat();
                if (service != null) {
                    try {
                        synchronized (service.callbacks) {
                            // Only the listener this recipient was linked for is removed.
                            if (service.callbacks.get(getParam()) == callback) {
                                // Passing null as the callback makes unregister skip its reply,
                                // since there is no client left to answer.
                                service.unregister(getParam(), null);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        callback.asBinder().linkToDeath(deathRecipient, 0);
    }

    /**
     * Removes whatever listener is stored for the scene without comparing it to the caller, and a
     * missing scene is not an error. A non-null callback always gets 0.
     */
    @Override
    public void unregister(String scene, IOpResult callback) throws RemoteException {
        synchronized (callbacks) {
            callbacks.remove(scene);
        }

        if (callback != null) {
            ServiceResults.sendResult(callback, 0, "");
        }
    }

    /**
     * Wraps a queued toast's own callback and forwards every result to it. On a final result it
     * advances pendingToasts: it shows the next toast 150 ms later or, when the queue is empty,
     * tells the scene listener action.hide.
     */
    private static class QueueResultCallback extends OpResult {
        private final ShowTask showTask;

        public QueueResultCallback(ShowTask showTask) {
            this.showTask = showTask;
        }

        @Override
        public void onResult(int code, String msg, Bundle data) throws RemoteException {
            super.onResult(code, msg, data);

            // showTask.callback is the IOpResult from the request Bundle's "callback" entry, so
            // the requester still sees -3, 0, -1 and -2 as if the toast were not queued.
            if (showTask.callback != null) {
                showTask.callback.onResult(code, msg, data);
            }

            // -3 is the "created" notification, not the end of the toast
            if (code != -3) {
                // Final codes are 0 from a click and -1 or -2 from onDestroy. Both paths null the
                // toast's callback after sending, so one callback instance reaches here at most
                // once with a final code.
                synchronized (showTask.service.toastMap) {
                    // poll drops the head, which is taken to be the toast that just finished. For
                    // example, with A showing and B queued, A's end removes A and leaves B at the
                    // head.
                    showTask.service.pendingToasts.poll();

                    // peek leaves B in the queue, so it stays the head while showing and is the
                    // one polled when it ends.
                    ToastDialog next = showTask.service.pendingToasts.peek();
                    if (next != null) {
                        // The delayed runnable goes through the main handler, so the next show
                        // happens after this lock is released and this result call returns.
                        MainHandler.handler.postDelayed(new ShowNextRunnable(this, next), 150L);
                    } else {
                        synchronized (showTask.service.callbacks) {
                            IOpResult callback = showTask.service.callbacks.get(showTask.scene);
                            if (callback != null) {
                                try {
                                    // The hide notice reuses and mutates the finished toast's
                                    // request Bundle. The listener is told action.hide only once
                                    // the queue is drained.
                                    showTask.bundle.putString("action", "action.hide");
                                    callback.onResult(0, "", showTask.bundle);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates the request, then dispatches on scene. For UI scenes the reply to callback is sent
     * right away, before the posted work runs, so success means the request was accepted, not that
     * anything is on screen.
     */
    @Override
    public void show(Bundle bundle, IOpResult callback) throws RemoteException {
        String id = bundle.getString("id", "");
        String scene = bundle.getString("scene", "");
        String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        // icon and image are read untyped because the dialogs accept several kinds, such as
        // Integer resource ids, Strings, Bitmaps and Drawables, and check the type themselves.
        Object icon = bundle.get("icon");
        Object image = bundle.get("image");
        String buttonText = bundle.getString("button", "");
        // close defaults to true, so without "mode" and "close" the flags become 1, the
        // close-button bit.
        boolean close = bundle.getBoolean("close", true);
        long duration = bundle.getLong("duration", 0L);
        // The default -1 leaves the toast's vertical offset to be chosen in onCreateWindow.
        int bottomMargin = bundle.getInt("bottom_margin", -1);
        List<String> pages = bundle.getStringArrayList("pages");

        // The binder under "callback" in the Bundle is the display callback that receives -3, 0,
        // -1 and -2 from the dialog. The callback parameter gets the request-level replies.
        IOpResult resultCallback = IOpResult.Stub.asInterface(bundle.getBinder("callback"));
        int flags;
        // An explicit "mode" replaces the flag bits entirely, so close is ignored when mode is
        // present. For example, mode 0x21 gives a close button and queuing, whatever close says.
        if (bundle.containsKey("mode")) {
            flags = bundle.getInt("mode", 0);
        } else {
            flags = close ? 1 : 0;
        }

        // id and scene are required for every scene: id keys the tracked dialog and scene picks
        // the branch.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(scene)) {
            ServiceResults.sendResult(callback, -1, "参数错误");
            return;
        }

        // An image counts as given when it is non-null and is either not a String or a non-empty
        // String; without one, a title or content is required. For example, image "" with empty
        // title and content is rejected, while a Bitmap image alone passes.
        if (!(image != null && (!(image instanceof String) || !TextUtils.isEmpty((String) image)))
                && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            ServiceResults.sendResult(callback, -1, "参数错误");
            return;
        }

        if ("scene.app.toast".equals(scene)) {
            // ShowTask gets the display callback as its callback and the caller's callback as
            // clientResult.
            MainHandler.runOnUiThread(new ShowTask(this, flags, resultCallback, scene, bundle, id, duration, title, icon, buttonText, bottomMargin, callback));
            callback.onResult(0, "", new Bundle());
        } else if ("scene.system.notify".equals(scene)) {
            // This method does not show system notifications and answers the scene with -3, while
            // hide still cancels by tag and id hash.
            ServiceResults.sendResult(callback, -3, "通知服务异常");
        } else if ("scene.app.top.notify".equals(scene)
                || "scene.app.bottom.notify".equals(scene)
                || "scene.app.page.top.notify".equals(scene)
                || "scene.app.page.bottom.notify".equals(scene)) {
            // A separate final copy is needed because flags is assigned in two branches above, and
            // the Runnable can only capture effectively final locals.
            int finalFlags = flags;
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = AppContext.context;
                    AppNotificationDialog dialog;
                    synchronized (dialogMap) {
                        WeakReference<AppNotificationDialog> weakRef = dialogMap.get(id + scene);
                        // An older dialog with the same id and scene is cancelled before its
                        // replacement is created, so each key tracks at most one live dialog.
                        if (weakRef != null && weakRef.get() != null) {
                            weakRef.get().cancel();
                        }

                        // pageBound is true for the plain top and bottom scenes and false for the
                        // page.* ones, and top picks the edge. For example,
                        // scene.app.page.top.notify gives pageBound false and top true.
                        boolean pageBound = "scene.app.top.notify".equals(scene) || "scene.app.bottom.notify".equals(scene);
                        boolean top = "scene.app.top.notify".equals(scene) || "scene.app.page.top.notify".equals(scene);
                        // When an image is given, it goes in the icon slot and title, content and
                        // button are null, which makes onCreate take its image-only branch.
                        if (image != null && (!(image instanceof String) || !TextUtils.isEmpty((String) image))) {
                            dialog = new AppNotificationDialog(context, pages, pageBound, top, finalFlags, (int) duration, image, null, null, null, resultCallback);
                        } else {
                            dialog = new AppNotificationDialog(context, pages, pageBound, top, finalFlags, (int) duration, icon, title, content, buttonText, resultCallback);
                        }

                        // The map entry is replaced under the lock, but show runs after the lock
                        // is released.
                        dialogMap.put(id + scene, new WeakReference<>(dialog));
                    }

                    dialog.show();
                }
            });

            callback.onResult(0, "", new Bundle());
        } else {
            // Any other scene is delegated to the listener registered for it. notified stays false
            // only when there is none, which yields -2.
            boolean notified = false;
            synchronized (callbacks) {
                IOpResult notifyCallback = callbacks.get(scene);
                if (notifyCallback != null) {
                    try {
                        // The request Bundle itself is sent to the listener with an added action
                        // key, so the listener sees every field the caller supplied.
                        bundle.putString("action", "action.show");
                        notifyCallback.onResult(0, "", bundle);
                        callback.onResult(0, "", new Bundle());
                        notified = true;
                    } catch (Exception e) {
                        // A throwing listener, or a failing reply to the caller, is reported as -5
                        // and still counts as handled.
                        callback.onResult(-5, "通知服务异常", new Bundle());
                        notified = true;
                    }
                }
            }

            if (!notified) {
                ServiceResults.sendResult(callback, -2, "通知类型不支持");
            }
        }
    }

    /**
     * Removes a shown item by id and scene. Once the request is valid, the caller gets 0 at the
     * end, even when nothing matched and, for UI scenes, before the posted cancel has run.
     */
    @Override
    public void hide(Bundle bundle, IOpResult callback) throws RemoteException {
        String id = bundle.getString("id", "");
        String scene = bundle.getString("scene", "");

        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(scene)) {
            ServiceResults.sendResult(callback, -1, "参数错误");
            return;
        }

        if ("scene.app.toast".equals(scene)) {
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (toastMap) {
                        // The entry is removed up front, so a repeated hide for the same id finds
                        // nothing to cancel.
                        WeakReference<ToastDialog> weakRef = toastMap.remove(id);
                        if (weakRef != null && weakRef.get() != null) {
                            weakRef.get().cancel();
                            // ToastDialog equality is by key, so this also removes the queued
                            // entry for this id.
                            pendingToasts.remove(weakRef.get());
                        }

                        // The listener is told action.hide even when no toast with this id was
                        // found.
                        synchronized (callbacks) {
                            IOpResult notifyCallback = callbacks.get(scene);
                            if (notifyCallback != null) {
                                try {
                                    bundle.putString("action", "action.hide");
                                    notifyCallback.onResult(0, "", bundle);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            });
        } else if ("scene.system.notify".equals(scene)) {
            NotificationManager manager = (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // A posted notification is matched by the fixed tag and String.hashCode of the id,
                // so two ids with equal hash codes address the same notification.
                manager.cancel("XLNotificationService", id.hashCode());
            }
        } else if ("scene.app.top.notify".equals(scene) || "scene.app.bottom.notify".equals(scene)
                || "scene.app.page.top.notify".equals(scene) || "scene.app.page.bottom.notify".equals(scene)) {
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (dialogMap) {
                        // Uses the same id-then-scene key as show, so hiding needs the scene the
                        // dialog was shown with.
                        WeakReference<AppNotificationDialog> weakRef = dialogMap.remove(id + scene);
                        if (weakRef != null && weakRef.get() != null) {
                            weakRef.get().cancel();
                        }
                    }
                }
            });
        } else {
            // Other scenes get the request Bundle with action.hide. A missing or failing listener
            // is not reported to the caller.
            synchronized (callbacks) {
                IOpResult notifyCallback = callbacks.get(scene);
                if (notifyCallback != null) {
                    try {
                        bundle.putString("action", "action.hide");
                        notifyCallback.onResult(0, "", bundle);
                    } catch (Exception e) {

                    }
                }
            }
        }

        ServiceResults.sendResult(callback, 0, "");
    }

    /**
     * A bottom toast window built on XToast whose content comes from the public fields, which
     * ShowTask may overwrite and rebind through bindContent while the toast is shown. It reports
     * -3 to callback once created, 0 on a click, and otherwise resultCode on destroy.
     */
    public static class ToastDialog extends XToast implements View.OnClickListener {
        public String key;
        /**
         * bindContent reads bits 0x2, 0x8 and 0x40 from this value, and the constructor may add
         * 0x1.
         */
        public int flags;
        public Object icon;
        public String title;
        public String buttonText;
        /**
         * Holds the bottomMargin constructor argument, not a display time, and onCreateWindow uses
         * it as the window's y offset.
         */
        public int duration;
        public IOpResult callback;
        /**
         * Stays -1 until a click sets -2. onDestroy reports it with "Close" for -2 and "Cancel"
         * otherwise.
         */
        public int resultCode = -1;

        public ToastDialog(Context context, String key, int flags, int duration, String title, Object icon, String buttonText, int bottomMargin, IOpResult callback) {
            // Any negative duration is passed up as -1.
            super(context, duration < 0 ? -1 : duration);

            // A negative duration also forces the close bit into flags. For example, duration -5
            // with flags 0x40 gives 0x41.
            if (duration < 0) {
                flags |= 1;
            }

            this.flags = flags;
            this.key = key;
            this.icon = icon;
            this.title = title;
            this.buttonText = buttonText;
            this.duration = bottomMargin;
            this.callback = callback;
        }

        /**
         * Binds the fields to the views inflated by onCreate, so it can run again to refresh a
         * shown toast. It returns false and cancels when the layout is not present, which makes
         * ShowTask create a new toast instead of updating.
         */
        public final boolean bindContent() {
            View rootView = findViewById(R.id.root_view);
            if (rootView == null) {
                cancel();
                return false;
            }

            // flag 0x2: the toast body is not clickable
            if ((flags & 2) == 0) {
                rootView.setOnClickListener(this);
            } else {
                rootView.setOnClickListener(null);
            }

            LottieAnimationView iconView = (LottieAnimationView) findViewById(R.id.icon);
            TextView titleView = (TextView) findViewById(R.id.title);
            TextView button = (TextView) findViewById(R.id.button);

            // Every view is hidden and the icon cleared first, so a rebind with fewer fields does
            // not leave old views showing.
            iconView.setImageResource(0);
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);

            // flag 0x8: dark background
            if ((flags & 8) != 0) {
                rootView.setBackgroundResource(R.drawable.bg_snackbar_dark_radius_l);
                titleView.setTextColor(titleView.getResources().getColor(R.color.ui_force_white));
            }

            // A positive Integer is a drawable resource, and an AnimationDrawable from it is
            // started. Zero or negative ids show no icon.
            if (icon != null && icon instanceof Integer && (Integer) icon > 0) {
                iconView.setImageResource((Integer) icon);
                iconView.setVisibility(View.VISIBLE);
                Drawable drawable = iconView.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else if (icon != null && icon instanceof String) {
                String lottie = (String) icon;
                // A string that begins with "lottie" and ends with "json", such as
                // "lottie/loading.json", plays as a looping Lottie animation by asset name. Any
                // other string is loaded by Glide with 4 dp rounded corners and the launcher icon
                // as placeholder.
                if (lottie.startsWith("lottie") && lottie.endsWith("json")) {
                    iconView.setAnimation((String) icon);
                    iconView.setRepeatCount(LottieDrawable.INFINITE);
                    iconView.playAnimation();
                } else {
                    ((GlideRequests) Glide.with(iconView))
                            .load((String) icon)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(BrowserUiHelpers.dpToPx(4.0F))
                            )
                            .placeholder(R.mipmap.ic_launcher)
                            .into(iconView);
                }
                iconView.setVisibility(View.VISIBLE);
            }

            // flag 0x40: texts are HTML
            if (!TextUtils.isEmpty(title)) {
                boolean isHtml = (flags & 0x40) != 0;
                titleView.setText(isHtml ? Html.fromHtml(title) : title);
                titleView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(buttonText)) {
                boolean isHtml = (flags & 0x40) != 0;
                button.setText(isHtml ? Html.fromHtml(buttonText) : buttonText);
                button.setVisibility(View.VISIBLE);
            }

            return true;
        }

        /**
         * Creates a bottom-centered window that closes on a downward fling.
         */
        @Override
        public XWindow onCreateWindow(Context context, IBinder binder) {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                    // A fling counts as dismissal only when it ends more than 50 px below where it
                    // started, so upward flings are ignored.
                    if (e2.getY() - e1.getY() > 50) {
                        cancel();
                        return true;
                    }
                    return false;
                }
            });

            Point screenSize = ScreenUtil.getScreenSize();
            // screenSize.x > screenSize.y means landscape at creation, where the width becomes the
            // shorter side; for example, 2400 by 1080 gives 1080. Portrait uses full width.
            int width = screenSize.x > screenSize.y ? screenSize.y : WindowManager.LayoutParams.MATCH_PARENT;
            // A negative value, such as the -1 default of bottom_margin, is replaced by the dp52
            // dimension before it becomes the y offset.
            if (duration < 0) {
                duration = getResources().getDimensionPixelSize(R.dimen.dp52);
            }

            return new XWindow(context, binder, width, WindowManager.LayoutParams.WRAP_CONTENT,
                    0, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.style.AnimationToast, 1003) {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    if (newConfig != null) {
                        WindowManager.LayoutParams params = getAttributes();
                        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // On rotation the width is recomputed from the size captured at
                            // creation, and Math.min yields the shorter side whichever orientation
                            // was captured.
                            params.width = Math.min(screenSize.x, screenSize.y);
                        } else {
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        }

                        setAttributes(getAttributes(), false);
                    }
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are fed to the gesture detector, and its result is returned as
                    // whether the touch was consumed.
                    return gestureDetector.onTouchEvent(event);
                }
            };
        }

        /**
         * Identity is the key alone, so two toasts for the same id are equal, and
         * pendingToasts.remove relies on this to drop a queued toast by id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ToastDialog.class != o.getClass()) return false;

            ToastDialog toastDialog = (ToastDialog) o;

            return key.equals(toastDialog.key);
        }

        /**
         * Hashes only the key, matching equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(key);
        }

        /**
         * The layout is inflated and the button wired before bindContent, which finds views by id
         * and fails without root_view. -3 goes out first, so a queue wrapper sees creation without
         * advancing.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.toast_layout);
            findViewById(R.id.button).setOnClickListener(this);

            if (callback != null) {
                try {
                    callback.onResult(-3, "", new Bundle());
                } catch (Exception e) {
                }
            }

            bindContent();
        }

        /**
         * Reports the end unless a click already consumed the callback. Clearing it afterwards
         * keeps a second destroy from reporting twice.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            if (callback != null) {
                try {
                    Bundle bundle = new Bundle();
                    callback.onResult(resultCode, resultCode == -2 ? "Close" : "Cancel", bundle);
                } catch (Exception e) {
                }

                callback = null;
            }
        }

        /**
         * Any view other than close reports 0, with "button" true for the button and false for the
         * body, then drops the callback so onDestroy stays silent. The close view reports nothing
         * here, and resultCode -2 makes onDestroy send "Close".
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.close) {
                if (callback != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("button", id == R.id.button);
                        callback.onResult(0, "", bundle);
                    } catch (Exception e) {
                    }

                    callback = null;
                }
            }

            resultCode = -2;
            cancel();
        }
    }

    /**
     * A notification window at the top or bottom edge with an icon or image, title, content,
     * button and optional close button, restricted to pages through canAttach and canDetach. It
     * reports to callback like ToastDialog: -3 when created, 0 on a click, and resultCode on
     * destroy.
     */
    public static class AppNotificationDialog extends XToast implements View.OnClickListener {
        /**
         * Lists the page names the dialog may attach to; a null or empty list adds no restriction.
         */
        public final List<String> pages;
        public final boolean pageBound;
        public final boolean top;
        public final int flags;
        public final Object icon;
        public final String title;
        public final String content;
        public final String buttonText;

        public IOpResult callback;
        public int resultCode = -1;
        /**
         * Holds the fragment name from the latest onAttach. For dialogs that are not page-bound,
         * it blocks further attaching and lets canDetach release on that fragment.
         */
        public String attachedPage;

        public AppNotificationDialog(Context context, List<String> pages, boolean pageBound, boolean top, int flags, int duration, Object icon, String title, String content, String buttonText, IOpResult callback) {
            super(context, duration < 0 ? -1 : duration);
            this.pages = pages;
            this.pageBound = pageBound;
            this.top = top;
            this.flags = flags;
            this.icon = icon;
            this.title = title;
            this.content = content;
            this.buttonText = buttonText;
            this.callback = callback;
        }

        /**
         * match is 0 without a page list, 1 when page is listed and -1 when not. Page-bound
         * dialogs follow the list and defer to XToast only without one; others attach only while
         * attachedPage is null and, with a list, only to a listed page. For example, pages [Home]
         * with page Settings gives -1, so neither kind attaches.
         */
        @Override
        public boolean canAttach(int sceneId, String page, String fragment, IBinder windowToken) {
            int match = 0;
            if (pages != null && !pages.isEmpty()) {
                match = pages.contains(page) ? 1 : -1;
            }

            if (pageBound) {
                if (match != 0) {
                    return match > 0;
                } else {
                    return super.canAttach(sceneId, page, fragment, windowToken);
                }
            } else {
                if (match != 0) {
                    return match > 0 && attachedPage == null;
                } else {
                    return attachedPage == null;
                }
            }
        }

        /**
         * A dialog that is not page-bound detaches when the fragment argument equals attachedPage,
         * and every other case is left to XToast.
         */
        @Override
        public boolean canDetach(int sceneId, String page, String fragment, IBinder windowToken) {
            if (!pageBound && attachedPage != null && attachedPage.equals(fragment)) {
                return true;
            }

            return super.canDetach(sceneId, page, fragment, windowToken);
        }

        @Override
        public void onAttach(int sceneId, String activity, String fragment, IBinder windowToken) {
            super.onAttach(sceneId, activity, fragment, windowToken);
            // Stores the fragment, not the activity, because canDetach compares against its
            // fragment argument.
            this.attachedPage = fragment;
        }

        /**
         * Places the window 45 dp from the top or 80 dp from the bottom, with the notify or toast
         * animation and the same width rule as ToastDialog.
         */
        @Override
        public XWindow onCreateWindow(Context context, IBinder binderToken) {
            int gravity = top ? Gravity.TOP : Gravity.BOTTOM;
            int y = BrowserUiHelpers.dpToPx(top ? 45.0F : 80.0F);

            // Touch slop is the platform's minimum movement before a touch counts as a drag, and
            // it serves here as the dismissal threshold.
            final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            final Point screenSize = ScreenUtil.getScreenSize();
            int width = screenSize.x > screenSize.y ? screenSize.y : WindowManager.LayoutParams.MATCH_PARENT;
            XWindow window = new XWindow(context, binderToken,
                    width, WindowManager.LayoutParams.WRAP_CONTENT, 0, y,
                    gravity | Gravity.CENTER_HORIZONTAL,
                    top ? R.style.AnimationNotify : R.style.AnimationToast,
                    1003) {
                // Keeps state across one gesture: the start Y from the down event, and whether the
                // swipe has passed the slop.
                public float touchStartY;
                public boolean dragging;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchStartY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // deltaY is negative when moving up. For example, a top dialog with down
                        // at 100 and a move to 60 gives -40, which starts dragging with a slop of
                        // 24.
                        float deltaY = event.getY() - touchStartY;
                        if (!dragging) {
                            // swipe towards the edge the notification came from
                            if ((top && deltaY < 0.0f) || (!top && deltaY > 0.0f)) {
                                if (Math.abs(deltaY) > touchSlop) {
                                    dragging = true;
                                    return true;
                                }
                            }
                        }
                    } else if (dragging) {
                        // Any other event while dragging, such as up or cancel, ends the gesture
                        // and dismisses the dialog. An up without a passed slop falls through and
                        // is not consumed.
                        dragging = false;

                        AppNotificationDialog.this.cancel();
                        return true;
                    }

                    return false;
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    super.onConfigurationChanged(newConfig);
                    if (newConfig != null) {
                        WindowManager.LayoutParams params = getAttributes();
                        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            params.width = Math.min(screenSize.x, screenSize.y);
                        } else {
                            params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        }

                        setAttributes(getAttributes(), false);
                    }
                }
            };
            window.setDragEnabled(true);
            return window;
        }

        /**
         * Inflates the layout, applies the flag bits, then fills either the image-only layout or
         * the icon, title, content and button. The created notice -3 is sent last, after all
         * binding.
         */
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_app_notification);

            // flag 0x2: the notification body is not clickable
            if ((flags & 2) == 0) {
                getContentView().setOnClickListener(this);
            }

            findViewById(R.id.button).setOnClickListener(this);

            View rootView = findViewById(R.id.root_view);
            ImageView close = (ImageView) findViewById(R.id.close);
            LottieAnimationView iconView = (LottieAnimationView) findViewById(R.id.icon);
            ImageView imageView = (ImageView) findViewById(R.id.image);
            TextView titleView = (TextView) findViewById(R.id.title);
            TextView contentView = (TextView) findViewById(R.id.content);
            TextView button = (TextView) findViewById(R.id.button);

            // flag 0x1: show the close button
            if ((flags & 1) != 0) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(this);
            }

            // flag 0x4: light background, flag 0x8: dark background
            if ((flags & 4) != 0) {
                // Bit 0x4 wins when both 0x4 and 0x8 are set, and with neither set the layout's
                // own background stays.
                rootView.setBackgroundResource(R.drawable.app_notification_bg);
            } else if ((flags & 8) != 0) {
                rootView.setBackgroundResource(R.drawable.app_notification_dark_bg);
                titleView.setTextColor(titleView.getResources().getColor(R.color.ui_force_white));
                contentView.setTextColor(contentView.getResources().getColor(R.color.ui_light_text_gray));
            }

            // Views start in the icon layout with texts hidden, and each branch below reveals what
            // it fills.
            imageView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            button.setVisibility(View.GONE);

            // Image-only mode needs no title, no content and a non-null icon, which is how show
            // passes an image. Glide loads the object as given, with 8 dp rounded corners.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && icon != null) {
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                ((GlideRequests) Glide.with(imageView))
                        .load(icon)
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(ScreenUtil.getDimen(R.dimen.dp8))
                        )
                        .into(imageView);
            } else {
                // flag 0x10: no icon
                if ((flags & 0x10) != 0) {
                    iconView.setVisibility(View.GONE);
                } else if (icon instanceof String) {
                    // Uses the same string rule as ToastDialog: a lottie…json name plays as a
                    // looping animation, and other strings load through Glide.
                    String lottie = (String) icon;
                    if (lottie.startsWith("lottie") && lottie.endsWith("json")) {
                        iconView.setAnimation((String) icon);
                        iconView.setRepeatCount(LottieDrawable.INFINITE);
                        iconView.playAnimation();
                    } else {
                        ((GlideRequests) Glide.with(iconView))
                                .load((String) icon)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(BrowserUiHelpers.dpToPx(4.0F))
                                )
                                .placeholder(R.mipmap.ic_launcher)
                                .into(iconView);
                    }
                } else if (icon instanceof Bitmap) {
                    iconView.setImageBitmap((Bitmap) icon);
                } else if (icon instanceof Drawable) {
                    iconView.setImageDrawable((Drawable) icon);
                } else {
                    // Null or an unhandled type, including an Integer, falls back to the launcher
                    // icon.
                    iconView.setImageResource(R.mipmap.ic_launcher);
                }

                if (!TextUtils.isEmpty(title)) {
                    // Without content, the title may wrap to two lines.
                    titleView.setSingleLine(false);
                    titleView.setMaxLines(2);
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(content)) {
                    // When content is present, the title is cut back to one line, overriding the
                    // two-line setting above.
                    titleView.setSingleLine(true);
                    titleView.setMaxLines(1);
                    contentView.setText(content);
                    contentView.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(buttonText)) {
                    button.setText(buttonText);
                    button.setVisibility(View.VISIBLE);
                }
            }

            if (callback != null) {
                try {
                    callback.onResult(-3, "", new Bundle());
                } catch (Exception e) {
                }
            }
        }

        /**
         * Uses the same end reporting as ToastDialog: it is skipped if a click consumed the
         * callback, and the callback is cleared after sending.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            if (callback != null) {
                try {
                    Bundle bundle = new Bundle();
                    callback.onResult(resultCode, resultCode == -2 ? "Close" : "Cancel", bundle);
                } catch (Exception e) {
                }

                callback = null;
            }
        }

        /**
         * The body, when clickable, and the button report 0, with "button" telling them apart,
         * while the close view only sets -2 for onDestroy. Every click dismisses the dialog.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.close) {
                if (callback != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("button", id == R.id.button);
                        callback.onResult(0, "", bundle);
                    } catch (Exception e) {

                    }

                    callback = null;
                }
            }

            resultCode = -2;
            cancel();
        }
    }

    /**
     * Creates, updates or queues one toast request on the UI thread, holding the toastMap lock for
     * the whole run. QueueResultCallback keeps a reference to it, so its scene and bundle are used
     * again for later queue notices.
     */
    private static class ShowTask implements Runnable {
        private final XLNotificationService service;
        private final int flags;
        private final IOpResult callback;
        private final String scene;
        private final Bundle bundle;
        private final String id;
        private final long duration;
        private final String title;
        private final Object icon;
        private final String buttonText;
        private final int bottomMargin;
        private final IOpResult clientResult;

        public ShowTask(XLNotificationService service, int flags, IOpResult callback, String scene, Bundle bundle, String id, long duration, String title, Object icon, String buttonText, int bottomMargin, IOpResult clientResult) {
            this.service = service;
            this.flags = flags;
            this.callback = callback;
            this.scene = scene;
            this.bundle = bundle;
            this.id = id;
            this.duration = duration;
            this.title = title;
            this.icon = icon;
            this.buttonText = buttonText;
            this.bottomMargin = bottomMargin;
            this.clientResult = clientResult;
        }

        @Override
        public void run() {
            synchronized (service.toastMap) {
                // flag 0x20: toasts are queued and shown one after another
                IOpResult resultCallback = (flags & 0x20) == 0 ? callback : new QueueResultCallback(this);
                WeakReference<ToastDialog> weakRef = service.toastMap.get(id);
                boolean updated = false;
                // A live toast with this id is either updated or cancelled. A cleared or missing
                // reference leads straight to creating a new one.
                if (weakRef != null && weakRef.get() != null) {
                    // flag 0x80: update a shown toast with the same id in place
                    if ((flags & 0x80) != 0) {
                        // The locals shadow the fields with the same values, and the update
                        // mirrors the constructor by forcing bit 0x1 when duration is negative.
                        int duration = (int) this.duration;
                        int flags = this.flags;
                        String title = this.title;
                        Object icon = this.icon;
                        String buttonText = this.buttonText;
                        weakRef.get().setDuration(duration < 0 ? -1 : duration);
                        weakRef.get().flags = duration < 0 ? (flags | 1) : flags;
                        weakRef.get().icon = icon;
                        weakRef.get().title = title;
                        weakRef.get().buttonText = buttonText;
                        weakRef.get().callback = resultCallback;
                        // A successful rebind keeps the existing window and sends no action.show.
                        // A failed one falls through to a new toast.
                        updated = weakRef.get().bindContent();
                    } else {
                        weakRef.get().cancel();
                    }
                }

                if (!updated) {
                    Context context = AppContext.context;
                    ToastDialog dialog = new ToastDialog(context, id, flags, (int) duration, title, icon, buttonText, bottomMargin, resultCallback);
                    service.toastMap.put(id, new WeakReference<>(dialog));

                    // Key-based equality makes this drop an older queued toast with the same id
                    // before the new one is added.
                    service.pendingToasts.remove(dialog);
                    if ((flags & 0x20) != 0) {
                        service.pendingToasts.add(dialog);

                        boolean noDialog = true;
                        // The new toast is shown now only if no queued toast is showing. Otherwise
                        // it waits for the toasts ahead of it, and QueueResultCallback shows it in
                        // turn.
                        for (ToastDialog toast : service.pendingToasts) {
                            if (toast.isShowing()) {
                                noDialog = false;
                                break;
                            }
                        }

                        if (noDialog) {
                            dialog.show();

                            synchronized (service.callbacks) {
                                IOpResult notifyCallback = service.callbacks.get(scene);
                                if (notifyCallback != null) {
                                    try {
                                        bundle.putString("action", "action.show");
                                        notifyCallback.onResult(0, "", bundle);
                                        // The caller's callback gets this 0 only when a scene
                                        // listener exists and did not throw. It comes in addition
                                        // to the reply show already sent.
                                        clientResult.onResult(0, "", new Bundle());
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                        // Queued requests stop here whether the toast was shown or left waiting.
                        return;
                    }

                    // Non-queued toasts are shown at once, even while a queued toast is on screen.
                    dialog.show();

                    synchronized (service.callbacks) {
                        IOpResult notifyCallback = service.callbacks.get(scene);
                        if (notifyCallback != null) {
                            try {
                                bundle.putString("action", "action.show");
                                notifyCallback.onResult(0, "", bundle);
                                clientResult.onResult(0, "", new Bundle());
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the next queued toast after the delay and sends action.show to the listener. It uses
     * the scene and bundle of the ShowTask whose toast just finished, not those of the next toast.
     */
    private static class ShowNextRunnable implements Runnable {
        private final QueueResultCallback queueCallback;
        private final ToastDialog dialog;

        public ShowNextRunnable(QueueResultCallback queueCallback, ToastDialog dialog) {
            this.queueCallback = queueCallback;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            dialog.show();

            synchronized (queueCallback.showTask.service.callbacks) {
                IOpResult notifyCallback = queueCallback.showTask.service.callbacks.get(queueCallback.showTask.scene);
                if (notifyCallback != null) {
                    try {
                        queueCallback.showTask.bundle.putString("action", "action.show");
                        notifyCallback.onResult(0, "", queueCallback.showTask.bundle);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
