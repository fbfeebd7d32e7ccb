/*
 * Shows and hides toast notifications through the "notification" service from XLServiceProvider,
 * and also defines a dialog subclass placed as a bottom-centred attached window. Builder collects
 * fields, normalises an id with the "Toast.Id." prefix, and packs everything into a Bundle with
 * scene "scene.app.toast" and an action. It then calls the service, turning result codes received
 * on a binder callback into XToastCallback events. show returns the final id, which can be given
 * back through id(...) so hide targets the same toast.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

public class XToast extends XDialog {
    public interface XToastCallback {
        void onToastShow();

        void onToastClick(boolean button);

        void onToastClose(boolean user);
    }

    /**
     * Called when the service lookup returns null, or when the service answers the show call with
     * a nonzero code.
     */
    public interface XToastCallback2 extends XToastCallback {
        void onToastServiceNoReady();
    }

    /**
     * Empty implementations, so callers override only the events they need.
     */
    public static class XToastCallbackS implements XToastCallback2 {
        @Override
        public void onToastShow() {
        }

        @Override
        public void onToastClick(boolean button) {
        }

        @Override
        public void onToastClose(boolean user) {
        }

        @Override
        public void onToastServiceNoReady() {
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * The view is set as content only when the dialog's onCreate runs.
     */
    public static XToast make(Context context, final View view, int id){
        return new XToast(context, id) {
            @Override
            public void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(view);
            }
        };
    }

    /**
     * The id comes from the hash of msg, so identical messages share one id.
     */
    public static void show(Context context, String msg) {
        XToast.builder(context).title(msg).duration(0).show(null);
    }

    public static class Builder {
        private final Context context;
        private String id;
        private Object icon;
        private String title;
        private String desc;
        private String button;
        /**
         * Bit flags sent as "mode": html adds 0x40, queue toggles 0x20, reuse toggles 0x80,
         * clickable toggles 0x2, and show may add 0x1. mode(int) replaces all of them, including
         * the defaults.
         */
        private int mode;
        private int duration;
        private boolean custom;
        private boolean multi;
        private int bottomMargin = -1;

        private Builder(Context context) {
            this.context = context;
            this.duration = 0;
            // 0x22 is 0x20 plus 0x2, so queueing is on and clickable is off until changed.
            this.mode |= 0x22;
        }

        /**
         * 设置一个iconUrl或者图片资源
         */
        public Builder icon(Object iconUrl) {
            this.icon = iconUrl;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder button(String button) {
            this.button = button;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder custom() {
            this.custom = true;
            return this;
        }

        public Builder multi() {
            this.multi = true;
            return this;
        }

        public Builder html() {
            this.mode |= 0x40;
            return this;
        }

        public Builder queue(boolean queue) {
            if (queue) {
                this.mode |= 0x20;
            } else {
                this.mode &= ~0x20;
            }
            return this;
        }

        public Builder reuse(boolean reuse) {
            if (reuse) {
                this.mode |= 0x80;
            } else {
                this.mode &= ~0x80;
            }
            return this;
        }

        // clickable clears mode bit 0x2, otherwise it is set
        public Builder clickable(boolean clickable) {
            if (clickable) {
                this.mode &= ~2;
            } else {
                this.mode |= 2;
            }
            return this;
        }

        public Builder bottomMargin(int bm) {
            this.bottomMargin = bm;
            return this;
        }

        public void hide() {
            // Nothing is sent without an id. The prefix is added here as in show, so "abc" and
            // "Toast.Id.abc" hide the same toast.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            INotification srv = (INotification)XLServiceProvider.getDefault(context)
                .getService("notification");
            if (srv != null) {
                if (!id.startsWith("Toast.Id.")) {
                    id = "Toast.Id." + id;
                }

                Bundle args = new Bundle();
                args.putString("id", id);
                args.putString("scene", "scene.app.toast");
                args.putString("action", "action.hide");
                srv.hide(args, new OpResult());
            }
        }

        public String show() {
            return show(null);
        }

        public String show(final XToastCallback callback) {
            INotification srv = (INotification)XLServiceProvider.getDefault(context)
                .getService("notification");
            if (srv != null) {
                // Example: title "Hi" gives "Toast.Id.2337", since "Hi".hashCode() is 72*31+105.
                // The id falls back to desc, then to the current time.
                if (TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(title)) {
                        id = "Toast.Id." + title.hashCode();
                    } else if (!TextUtils.isEmpty(desc)) {
                        id = "Toast.Id." + desc.hashCode();
                    } else {
                        id = "Toast.Id." + System.currentTimeMillis();
                    }
                } else if (!id.startsWith("Toast.Id.")) {
                    id = "Toast.Id." + id;
                }

                // The timestamp goes onto the stored id, so the returned id, not the base one,
                // identifies this toast.
                if (multi) {
                    id += "#" + System.currentTimeMillis();
                }

                // Durations 1, -1 or at least 5000 set bit 0x1 unless custom() was called; 5000
                // sets it, 4999 does not.
                if (!custom && (duration == 1 || duration == -1 || duration >= 5000)) {
                    mode |= 1;
                }

                Bundle args = new Bundle();
                args.putString("id", id);
                args.putString("scene", "scene.app.toast");
                args.putString("action", "action.show");

                // Icons of any other type leave the "icon" key absent.
                if (icon instanceof String) {
                    args.putString("icon", (String)icon);
                } else if (icon instanceof Integer) {
                    args.putInt("icon", (Integer)icon);
                }

                args.putString("title", title);
                args.putString("content", desc);
                args.putString("button", button);
                args.putInt("mode", mode);
                args.putLong("duration", duration);
                args.putInt("bottom_margin", bottomMargin);

                if (callback != null) {
                    // Codes -3, -2 and -1, and 0 map to show, close, and click events, with click
                    // reading "button" and defaulting to false; other codes are ignored.
                    args.putBinder("callback", new OpResult(true) {
                        @Override
                        public void onResult2(int code, String msg, Bundle args) {
                            super.onResult2(code, msg, args);
                            if (code == -3) {
                                callback.onToastShow();
                            } else if (code == -2 || code == -1) {
                                // The flag is true only for code -1.
                                callback.onToastClose(code == -1);
                            } else if (code == 0) {
                                callback.onToastClick(args.getBoolean("button", false));
                            }
                        }
                    });
                }

                // Only XToastCallback2 callbacks hear about a nonzero reply; plain callbacks get
                // no signal.
                OpResult result = new OpResult() {
                    @Override
                    public void onResult(int code, String msg, Bundle args)
                        throws RemoteException {
                        super.onResult(code, msg, args);
                        if (code != 0 && callback instanceof XToastCallback2) {
                            ((XToastCallback2)callback).onToastServiceNoReady();
                        }
                    }
                };
                srv.show(args, result);
            } else if (callback instanceof XToastCallback2) {
                ((XToastCallback2)callback).onToastServiceNoReady();
            }
            // When the service is missing, the id is returned without normalisation, so it may be
            // null or unprefixed.
            return id;
        }
    }

    public XToast(Context context, int id) {
        super(context, id);
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }

    @Override
    public XWindow onCreateWindow(Context ctx, IBinder location) {
        return new XWindow(ctx, location, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, getXOffset(), getYOffset(),
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            android.R.style.Animation_Toast, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
    }
}
