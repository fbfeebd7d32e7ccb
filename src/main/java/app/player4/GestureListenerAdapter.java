/*
 * No-op gesture listener: every void callback does nothing and every boolean one returns false, so
 * a subclass overrides only the gestures it needs.
 */
package app.player4;

import android.view.MotionEvent;

import com.wellenix.downloadproviderplayer.ui.widget.PlayerGestureView;

public class GestureListenerAdapter implements PlayerGestureView.OnGestureListener {

    @Override
    public void onDown(MotionEvent event) {

    }


    @Override
    public boolean onFling(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public void onScrollEnd(MotionEvent event) {

    }


    @Override
    public boolean onLongPressEnd() {

        return false;
    }

    @Override
    public boolean onHorizontalScroll() {


        return false;
    }

    @Override
    public boolean onVerticalScroll() {


        return false;
    }
}
