/*
 * Shows a progress panel inflated into a caller-supplied ViewGroup and keeps one live panel per
 * integer id in a static concurrent map. show either refreshes the panel already registered for an
 * id or inflates, registers and optionally slides in a new one. hide removes a panel at once or
 * after a 200 ms slide-down fade handled by HideAfterAnimationListener. Button clicks are reported
 * as numeric codes through an IOpResult. The loading icon spins until updateViews sees a fail or
 * success state.
 */
package app.floatwindow;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppContext;
import app.util.AppLogger;
import app.task4.ViewUtils;

import com.wellenix.browser.R;
import com.wellenix.service.IOpResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddingTipDialog {

    public TextView titleView;
    public TextView nameView;
    public TextView sizeView;
    public TextView playBtn;
    public TextView confirmBtn;
    public ImageView loadingIcon;
    public ViewGroup container;

    /**
     * May be null, and every use checks it first. Codes sent are 1 from play, 2 from confirm, 3
     * from close and 4 from notifyCancelled, each with an empty string and empty Bundle.
     */
    public IOpResult callback;
    public int dialogId;
    /**
     * Set true for every dialog show creates; the close-button shrink and
     * HideAfterAnimationListener's removal only run when it is true.
     */
    public boolean animateOnClose;

    /**
     * Shared by all static methods; an entry lives from its creation in show until hideById
     * removes it.
     */
    public static Map<Integer, AddingTipDialog> holders = new ConcurrentHashMap<>();


    /**
     * A RemoteException from the callback is only printed, never rethrown.
     */
    public final void notifyCancelled() {
        if (callback != null) {
            try {
                callback.onResult(4, "", new Bundle());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unknown ids are a no-op. Otherwise the container is hidden, the entry dropped and the
     * container detached, so a later show for that id inflates a fresh panel.
     */
    public static void hideById(int id) {
        AppLogger.instance.d("XPanAddingTipDialog", "  hide ---------  " );
        AddingTipDialog holder = holders.get(id);
        if (holder == null) {
            return;
        }
        holder.container.setVisibility(View.GONE);
        holders.remove(id);
        ViewUtils.removeFromParent(holder.container);
    }

    public static void hide(int id, Bundle args) {
        AppLogger.instance.d("XPanAddingTipDialog1", "hide ------------- " + id);
        // args must be non-null; a missing hideWithAni key means immediate removal, and an unknown
        // id does nothing either way.
        boolean needAnim = args.getBoolean("hideWithAni", false);
        if (needAnim) {
            final AddingTipDialog holder = holders.get(id);
            if (holder == null)
                return;
            // Slides down by the container's own height while fading out over 200 ms. The entry
            // stays in holders until the listener sees the animation end.
            TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            final AnimationSet finalSet = new AnimationSet(true);
            finalSet.addAnimation(animation);
            finalSet.addAnimation(alphaAnimation);
            finalSet.setInterpolator(new LinearInterpolator());
            finalSet.setDuration(200);
            finalSet.setAnimationListener(new HideAfterAnimationListener(holder));
            holder.container.startAnimation(finalSet);
        } else {
            hideById(id);
        }
    }

    public static void show(final ViewGroup main, int id, String style, Bundle args, IOpResult callback) {
        AddingTipDialog old = holders.get(id);
        // An entry whose dialogId differs from its key is told it was cancelled, then detached and
        // treated as absent.
        if (old != null && old.dialogId != id) {
            old.notifyCancelled();

            ViewUtils.removeFromParent(old.container);
            old = null;
        }

        String name = args.getString("name");
        String size = args.getString("size");
        String state = args.getString("state");
        boolean enableButton = args.getBoolean("tranEnable");
        boolean animateIn = args.getBoolean("in_anim");
        boolean forUpdate = args.getBoolean("forUpdate", false);

        // An existing dialog only has its texts and states changed. With none, a panel is inflated
        // unless forUpdate is true, in which case nothing is shown.
        final AddingTipDialog holder = old;


        if (holder != null) {
            // The style string is what appears as the title.
            holder.updateViews(name, size, style, state, enableButton);
        }
        else if (!forUpdate) {
            final View inflated;
            View panel = null;
            try {
                // Inflating with main as root but not attached gives layout params from main
                // before the explicit addView. Any failure leaves panel null, so nothing is
                // registered.
                inflated = LayoutInflater.from(AppContext.context).inflate(R.layout.activity_xpan_adding, main, false);
                main.addView(inflated);
                panel = inflated;
            } catch (Exception e) {
                e.printStackTrace();
            }
            AddingTipDialog dialog = null;
            if (panel != null) {
                dialog = new AddingTipDialog(panel, callback);
                dialog.animateOnClose = true;
            }
            if (dialog != null) {
                dialog.dialogId = id;
                holders.put(id, dialog);
                dialog.animateOnClose = true;
                dialog.updateViews(name, size, style, state, enableButton);

                if (animateIn) {
                    // Enters from one own-height below while fading in over 200 ms, the reverse of
                    // the animated hide.
                    final TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                    final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    final AnimationSet finalSet = new AnimationSet(true);
                    finalSet.addAnimation(animation);
                    finalSet.addAnimation(alphaAnimation);
                    finalSet.setInterpolator(new LinearInterpolator());
                    finalSet.setDuration(200);
                    dialog.container.startAnimation(finalSet);
                }
            }
        }
    }

    /**
     * States other than fail and success leave the loading icon spinning as it is. The confirm
     * button's enabled flag is set on every call.
     */
    public void updateViews(String name, String size, String title, String state, boolean enableButton) {
        this.nameView.setText(name);
        this.sizeView.setText(size);
        this.titleView.setText(title);
        if ("fail".equals(state)) {
            // Clearing the tag stops AnimationReattachListener from restarting the spin when the
            // icon is attached again.
            loadingIcon.setTag(null);
            loadingIcon.setAnimation(null);
            loadingIcon.setImageResource(R.drawable.m3u8_add_fail);
            this.playBtn.setEnabled(false);
        } else if ("success".equals(state)) {
            loadingIcon.setTag(null);
            loadingIcon.setAnimation(null);
            loadingIcon.setImageResource(R.drawable.comlete_tip);
            this.playBtn.setEnabled(true);
        }
        this.confirmBtn.setEnabled(enableButton);
    }

    public AddingTipDialog(View v, final IOpResult callback) {
        this.callback = callback;
        // Views are looked up inside v, so v must be the inflated panel. container must already
        // have a ViewGroup parent, or the log line below throws.
        this.container = (ViewGroup) v.findViewById(R.id.adding_holder);

        String msg = " --------- createViewHolder " + ((ViewGroup) container.getParent()).getChildCount();

        AppLogger.instance.d("XPanAddingTipDialog1", msg);
        this.titleView = (TextView) v.findViewById(R.id.dialog_title);
        this.nameView = (TextView) v.findViewById(R.id.titleTextView);
        this.sizeView = (TextView) v.findViewById(R.id.text_size);
        this.loadingIcon = (ImageView) v.findViewById(R.id.loading_tip);
        this.confirmBtn = (TextView) v.findViewById(R.id.btn);
        this.playBtn = (TextView) v.findViewById(R.id.play_btn);
        this.playBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    try {
                        callback.onResult(1, "", new Bundle());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    try {
                        callback.onResult(2, "", new Bundle());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Close reports code 3 before any animation, so the callback hears of it even when
        // animateOnClose is false.
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    try {
                        callback.onResult(3, "", new Bundle());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                final AddingTipDialog holder = AddingTipDialog.this;
                if (holder.animateOnClose && holder.container != null) {
                    final ViewGroup container = holder.container;
                    // A top-left pivot anchors any scale change at that corner. The animator then
                    // feeds a value from 1 to 0 over 250 ms to ScaleAnimatorListener.
                    container.setPivotX(0.0f);
                    container.setPivotY(0.0f);
                    ValueAnimator dismissAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
                    dismissAnimator.setDuration(250);
                    dismissAnimator.addUpdateListener(new ScaleAnimatorListener(holder,container));
                    dismissAnimator.addListener(new AnimationEndListener(holder));
                    dismissAnimator.start();
                }
            }
        });
        // Spins only if no animation is set yet: one full turn about the centre every 800 ms,
        // forever. Keeping it in the tag lets AnimationReattachListener restart it after
        // reattachment.
        if (loadingIcon.getAnimation() == null) {
            final Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(800);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            loadingIcon.setTag(animation);
            loadingIcon.startAnimation(animation);
            loadingIcon.addOnAttachStateChangeListener(new AnimationReattachListener(AddingTipDialog.this));

        }
    }
}
