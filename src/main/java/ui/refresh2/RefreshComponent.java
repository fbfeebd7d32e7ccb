/*
 * Wraps a view as a refresh header or footer element. When the wrapped view is itself a
 * RefreshElement, callbacks are forwarded to it, skipping a null element or this itself. Otherwise
 * most callbacks do nothing, and onStartAnimator and getSpinnerStyle fall back to the view's
 * layout params. A footer wrapping a header, or the reverse, flips the wrapped view when its style
 * is FORCED and remaps states so the wrapped element sees its own side.
 */
package ui.refresh2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.ordering.OptionFlag;

import ui.refresh.RefreshStateListener;
import ui.refresh.api.RefreshElement;
import ui.refresh.api.RefreshFooter;
import ui.refresh.api.RefreshHeader;
import ui.refresh.api.RefreshKernel;
import ui.refresh.api.RefreshLayout;

public abstract class RefreshComponent extends RelativeLayout implements RefreshElement {
    /**
     * Null only after the attribute constructor, in which case getView returns this.
     */
    public View wrappedView;
    /**
     * Set only when the wrapped view implements RefreshElement; otherwise null, and callbacks are
     * not forwarded.
     */
    public RefreshElement wrappedComponent;
    /**
     * Memoised spinner style; once set, getSpinnerStyle returns it without consulting the wrapped
     * element or the params.
     */
    public OptionFlag spinnerStyleCache;

    /**
     * wrapped must not be null, because its context is read before anything else.
     */
    public RefreshComponent(@NonNull View wrapped) {
        super(wrapped.getContext(), null, 0);
        View wrappedView = wrapped;
        RefreshElement wrappedComponent = null;
        if (wrapped instanceof RefreshElement) {
            wrappedComponent = (RefreshElement) wrapped;
        }
        this.wrappedView = wrappedView;
        this.wrappedComponent = wrappedComponent;

        // A footer wrapping a header (or the reverse) is flipped vertically
        if (this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader && wrappedComponent.getSpinnerStyle() == OptionFlag.FORCED) {
            wrappedComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader && this.wrappedComponent instanceof RefreshFooter && this.wrappedComponent.getSpinnerStyle() == OptionFlag.FORCED) {
            wrappedComponent.getView().setScaleY(-1);
        }
    }

    /**
     * Only a wrapped footer can take the nested setting; any other case returns false.
     */
    @SuppressLint("RestrictedApi")
    public boolean setNestedEnabled(boolean enabled) {
        return wrappedComponent instanceof RefreshFooter && ((RefreshFooter) wrappedComponent).setNestedEnabled(enabled);
    }

    @Override
    public void onInitialized(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onInitialized(kernel, height, maxDragHeight);
        }
    }

    @Override
    public void onPulling(float percent, int offset, int height) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onPulling(percent, offset, height);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        RefreshElement wrappedComponent = this.wrappedComponent;
        // Horizontal drag is false unless a wrapped element reports support.
        return wrappedComponent != null && wrappedComponent != this && wrappedComponent.isSupportHorizontalDrag();
    }

    /**
     * Equal to any element whose getView returns the same view, so a wrapper equals the element it
     * wraps.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) return true;
        if (obj instanceof RefreshElement) {
            return getView() == ((RefreshElement) obj).getView();
        }
        return false;
    }

    /**
     * Returns the wrapped element's value, or 0 when there is nothing to forward to.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(boolean isDragging, float percentX, int offsetX, int leftMaxXY, int rightMaxXY) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onHorizontalDrag(isDragging, percentX, offsetX, leftMaxXY, rightMaxXY);
        }
    }

    /**
     * Resolved in order: the cache, the wrapped element (not cached), the params field b, then a
     * clickable style for full-height views, else DEFAULT; every result except the wrapped
     * element's is cached.
     */
    @NonNull
    @Override
    public OptionFlag getSpinnerStyle() {
        if (spinnerStyleCache != null) {
            return spinnerStyleCache;
        }
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.getSpinnerStyle();
        }
        View wrappedView = this.wrappedView;
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // A null b also leaves the cache null, so the height checks below still run.
                spinnerStyleCache = ((SmartRefreshLayout.LayoutParams) lp).b;
                if (spinnerStyleCache != null) {
                    return spinnerStyleCache;
                }
            }
            // Only height 0 or MATCH_PARENT picks a style here; null params or any other height
            // fall through to DEFAULT.
            if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT) ) {
                // Takes the first clickable value in VALUES; if none is clickable the loop ends
                // and DEFAULT is cached.
                for (OptionFlag style : OptionFlag.VALUES) {
                    if (style.clickable) {
                        spinnerStyleCache = style;
                        return style;
                    }
                }
            }
        }
        return spinnerStyleCache = OptionFlag.DEFAULT;
    }

    @NonNull
    @Override
    public View getView() {
        // Equality and the layout use this view, so an unwrapped component stands for itself.
        return wrappedView == null ? this : wrappedView;
    }

    /**
     * States are remapped only when wrapper and wrapped element sit on opposite sides; e.g. a
     * footer wrapping a header converts footer states with toHeader, while header states pass
     * unchanged.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            if (this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if (this instanceof RefreshHeader && wrappedComponent instanceof RefreshFooter) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }

            // Reads the same field already checked above, now typed as a state listener.
            RefreshStateListener component2 = this.wrappedComponent;
            if (component2 != null) {
                component2.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onReleased(layout, height, maxDragHeight);
        }
    }

    /**
     * Without a wrapped element, only a view whose params are the refresh layout's type reaches
     * the kernel; the cast throws ClassCastException if the kernel is not SmartRefreshLayout.k_2.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onStartAnimator(kernel, height, maxDragHeight);
        } else {
            View wrappedView = this.wrappedView;
            if (wrappedView != null) {
                ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
                if (lp instanceof SmartRefreshLayout.LayoutParams) {
                    SmartRefreshLayout.k_2 rkernel = (SmartRefreshLayout.k_2) kernel;
                    SmartRefreshLayout.LayoutParams rlp = (SmartRefreshLayout.LayoutParams) lp;
                    rkernel.c(this, rlp.a);
                }
            }
        }
    }

    /**
     * Colors are only forwarded; a component with no wrapped element ignores them.
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        RefreshElement wrappedComponent = this.wrappedComponent;
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }

    /**
     * Leaves both wrapped fields null, so getView returns this, every forwarding callback does
     * nothing, and getSpinnerStyle resolves to DEFAULT.
     */
    public RefreshComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
