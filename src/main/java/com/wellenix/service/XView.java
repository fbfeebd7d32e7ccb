/*
 * Lets one view's place on screen be followed across processes. In stub mode an XView wraps itself
 * in a Stub, a binder object that reports attach state, window position, visibility and release to
 * each registered IOpResult watcher. The Stub also takes size, margin, gravity and visibility
 * changes and posts them to the view's thread. In proxy mode a Proxy registers with a remote
 * IXView, builds an XWindow over the remote view's window token when told that view is attached,
 * moves it by each reported position plus fixed offsets, and drops it on detach, release or binder
 * death. A view is made a stub or a proxy once, never both.
 */
package com.wellenix.service;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class XView extends FrameLayout {
	private static final String TAG = "XView";

	/**
	 * Key of the event name in every bundle sent to watchers; the other constants name the events
	 * and their int parameters.
	 */
	private static final String EVENT_NAME = "event";

	private static final String EVENT_ON_POS_CHANGED = "onPosChanged";
	private static final String EVENT_PARAM_WINDOW_X = "windowX";
	private static final String EVENT_PARAM_WINDOW_Y = "windowY";

	private static final String EVENT_ON_ATTACH_STATE_CHANGED = "onAttachStateChanged";
	private static final String EVENT_PARAM_ATTACH_STATE = "attachState";

	private static final String EVENT_ON_VISIBILITY_CHANGED = "onVisibilityChanged";
	private static final String EVENT_PARAM_VISIBILITY = "visibility";

	private static final String EVENT_ON_RELEASED = "onReleased";

	/**
	 * At most one of these is set, and that decides whether this view is the stub side or the
	 * proxy side.
	 */
	private Stub mStubView = null;
	private Proxy mProxyView = null;

	public XView(@NonNull Context context) {
		super(context);
	}

	public XView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public XView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public XView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void finalize() throws Throwable {
		// When collected, watchers get an onReleased event, which makes each Proxy drop its
		// window.
		if (mStubView != null) {
			mStubView.release();
			mStubView = null;
		}
		super.finalize();
	}

	/**
	 * Returns the local stub in stub mode, the remote view in proxy mode, or null before either
	 * make call.
	 */
	public IXView getView() {
		IXView view;
		if (mStubView != null) {
			view = mStubView;
		} else if (mProxyView != null) {
			view = mProxyView.getView();
		} else {
			view = null;
		}
		return view;
	}

	public boolean isThisView(IXView view) {
		if (getView() == null)
			return false;
		try {
			// Two views match when their ids agree; a null argument or a failing remote call
			// counts as no match.
			return view.getXId().equals(getView().getXId());
		} catch (Exception e) {
			return false;
		}
	}

	public void makeProxyView(IXView view, int offsetX, int offsetY) {
		if (mStubView != null)
			throw new RuntimeException("Stub View can not covert to proxy view");

		// A second call keeps the first Proxy and ignores the new view and offsets.
		if (mProxyView == null) {
			mProxyView = new Proxy(this, view, offsetX, offsetY);
		}
	}

	public void makeStubView() {
		if (mProxyView != null)
			throw new RuntimeException("Proxy View can not covert to stub view");
		if (mStubView == null) {
			mStubView = new Stub(this);
			// A view group without a background skips onDraw, which reports moves.
			setWillNotDraw(false);
			// onAttachedToWindow has already passed here, so the attach event is sent now.
			if (isAttachedToWindow()) {
				mStubView.attachToWindow();
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mStubView != null) {
			mStubView.attachToWindow();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stub watchers are told the view left; in proxy mode the remote view is hidden, as the
		// window showing this view goes away.
		if (mStubView != null) {
			mStubView.detachFromWindow();
		} else if (mProxyView != null) {
			try {
				mProxyView.getView().setVisibility(GONE);
			} catch (Exception e) {
				// NOTHING to do
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each draw checks for a move without forcing; positionChanged only fires when the
		// location differs.
		if (mStubView != null)
			mStubView.positionChanged(false);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The remote view gets this view's laid-out size and visibility, e.g. left 10 and right
		// 110 give width 100.
		if (changed && mProxyView != null)
			try {
				mProxyView.getView().setWidth(right - left);
				mProxyView.getView().setHeight(bottom - top);
				mProxyView.getView().setVisibility(getVisibility());
			} catch (Exception e) {
				// Nothing to do
			}

		// A changed layout forces a position event even when the location is the same.
		if (mStubView != null)
			mStubView.positionChanged(changed);
	}

	@Override
	public void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Visibility changes of ancestors also arrive here, but only this view's own change is
		// reported.
		if (changedView == this) {
			if (mStubView != null) {
				mStubView.visibilityChanged(visibility);
			}
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// The proxy window takes the new width and height.
		if (null != mProxyView) {
			mProxyView.setLayoutParams(params);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (null != mProxyView) {
			try {
				// The remote view mirrors this view's visibility; remote errors are ignored.
				mProxyView.getView().setVisibility(visibility);
			} catch (Exception e) {
				// Nothing to do
			}
		}
	}

	//// Outside Proxy View
	public static class Proxy extends OpResult implements IBinder.DeathRecipient {
		/**
		 * Held weakly so this Proxy does not keep the view alive; once the view is collected,
		 * posted tasks are dropped.
		 */
		private final WeakReference<XView> mRefView;
		private final IXView mIXView;
		private final int mOffsetX, mOffsetY;

		/**
		 * Window that shows this view over the remote view's window; it is created, moved and
		 * destroyed only under this object's lock.
		 */
		private XWindow mWindow;
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		private View getRefView() {
			return mRefView.get();
		}

		private void post(Runnable task) {
			View view = getRefView();
			if (view != null) {
				// Tasks run on the main thread, where the view lives, also while it has no window
				// yet (view.post would hold them until it has one); with the view gone they are dropped.
				mHandler.post(task);
			}
		}

		@Override
		public void binderDied() {
			// Runs when the remote process dies and on onReleased. The window goes first, then the
			// death link and the registration, with errors ignored.
			synchronized (this) {
				if (mWindow != null) {
					mWindow.destroy();
					mWindow = null;
				}
			}

			try {
				mIXView.asBinder().unlinkToDeath(this, 0);
				// Unregisters under the same name attachEvent used, which is the remote object's
				// toString.
				mIXView.detachEvent(mIXView.toString(), new OpResult());
			} catch (Exception e) {
				// Nothing to do
			}
		}

		private Proxy(XView view, IXView ixView, int dx, int dy) {
			mRefView = new WeakReference<>(view);
			mIXView = ixView;
			mOffsetX = dx;
			mOffsetY = dy;

			try {
				mIXView.asBinder().linkToDeath(this, 0);
			} catch (Exception e) {
				// Nothing to do
			}
			try {
				mIXView.attachEvent(mIXView.toString(), this);
			} catch (Exception e) {
				// nothing to do
			}
		}

		public IXView getView() {
			return mIXView;
		}

		@Override
		public void onResult(final int err, String msg, final Bundle data) throws RemoteException {
			super.onResult(err, msg, data);
			// Failed results carry no event and are ignored.
			if (err != 0)
				return;
			final String event = data.getString(EVENT_NAME, "");
			if (EVENT_ON_POS_CHANGED.equals(event)) {
				synchronized (this) {
					// Moves are dropped while there is no window, since the window reads the
					// remote position itself when it is made.
					if (mWindow == null)
						return;
					final int winX = data.getInt(EVENT_PARAM_WINDOW_X, 0);
					final int winY = data.getInt(EVENT_PARAM_WINDOW_Y, 0);
					post(new Runnable() {
						@Override
						public void run() {
							// Checked again on the main thread, because a detach may have
							// destroyed the window after this task was posted.
							synchronized (XView.Proxy.this) {
								if (mWindow == null) {
									return;
								}
								WindowManager.LayoutParams params = mWindow.getAttributes();
								// E.g. a remote view at 200,300 with offsets 10,-5 puts the window
								// at 210,295.
								params.x = winX + mOffsetX;
								params.y = winY + mOffsetY;
								mWindow.setAttributes(params);
							}
						}
					});
				}
			} else if (EVENT_ON_ATTACH_STATE_CHANGED.equals(event)) {
				final int state = data.getInt(EVENT_PARAM_ATTACH_STATE, 0);
				// -1 means the remote view left its window, 1 that it was attached. The window is
				// made and removed on the view's thread, in the order the events came.
				post(new Runnable() {
					@Override
					public void run() {
						if (state == -1) {
							synchronized (XView.Proxy.this) {
								if (mWindow != null) {
									mWindow.destroy();
									mWindow = null;
								}
							}
						} else if (state == 1) {
							View view = getRefView();
							if (view != null) {
								synchronized (XView.Proxy.this) {
									// A replayed attach, sent when another watcher attaches, keeps the
									// window that is shown.
									if (mWindow != null)
										return;
									ViewGroup.LayoutParams params = view.getLayoutParams();
									// A view without layout params gets a wrap-content window.
									if (params == null) {
										params = new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT);
									}
									try {
										// Anchored top-left at the remote view's current window
										// coordinates; a failing remote call leaves no window.
										mWindow = new XWindow((ViewGroup) view, mIXView.getWindowToken(), params.width, params.height,
												mIXView.getWindowX(), mIXView.getWindowY(),
												Gravity.START | Gravity.TOP, 0);
									} catch (RemoteException e) {
										// Nothing to do
									}
								}
							}
						}
					}
				});
			} else if (EVENT_ON_RELEASED.equals(event)) {
				// A release is handled the same way as the remote process dying.
				binderDied();
			}
		}

		public void setLayoutParams(ViewGroup.LayoutParams params) {
			synchronized (this) {
				if (null != mWindow) {
					WindowManager.LayoutParams lp = mWindow.getAttributes();
					// Only a real size change updates the window. With no window nothing happens,
					// because a window made later reads the view's params anyway.
					if (lp.width != params.width || lp.height != params.height) {
						lp.width = params.width;
						lp.height = params.height;
						mWindow.setAttributes(lp);
					}
				}
			}
		}
	}

	//// Inside View
	public static class Stub extends IXView.Stub implements Runnable {
		/**
		 * A negative coordinate is reported as the matching size entry plus that coordinate.
		 */
		private final int[] mWindowSize = new int[]{0, 0};
		/**
		 * Last location sent, which positionChanged compares against to skip repeats.
		 */
		private final int[] mWindowPos = new int[]{0, 0};

		/**
		 * One bundle, cleared and refilled for each event before it is sent.
		 */
		private final Bundle mBundle = new Bundle();
		/**
		 * Watchers by name, one watcher per name; a new attach under a name replaces the old
		 * watcher.
		 */
		private final Map<String, IOpResult> mEvents = new ArrayMap<>();

		private final View mView;

		private void fireEvent(Bundle data) {
			// Sends to each watcher under the lock. Watchers whose call throws are removed after
			// the loop, so the map is not changed while it is iterated.
			ArrayList<String> fails = new ArrayList<>();
			synchronized (mEvents) {
				for (Map.Entry<String, IOpResult> entry : mEvents.entrySet()) {
					IOpResult res = entry.getValue();
					try {
						res.onResult(0, "", data);
					} catch (Exception e) {
						fails.add(entry.getKey());
					}
				}
			}
			for (String name : fails) {
				try {
					detachEvent(name, null);
				} catch (RemoteException e) {
					// Nothing to do.
				}
			}
		}

		@Override
		public void attachEvent(String name, IOpResult watcher) throws RemoteException {
			// An empty name is answered with error -1 and is not registered.
			if (TextUtils.isEmpty(name)) {
				ServiceResults.sendResult(watcher, -1, "Param error");
				return;
			}

			synchronized (mEvents) {
				mEvents.remove(name);
				mEvents.put(name, watcher);
			}

			XWeakThisDeathRecipient<Stub, String> recipient =
					new XWeakThisDeathRecipient<Stub, String>(this, name) {
						@Override
						public void binderDied() {
							Stub that = getThat();
							if (that != null) {
								Map<String, IOpResult> events = ((XView.Stub) that).mEvents;
								synchronized (events) {
									// A later attach under the same name may have replaced this
									// watcher, so only the dead one is removed.
									if (events.get(getParam()) != watcher) {
										return;
									}
									try {
										that.detachEvent(getParam(), null);
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
							}
						}
					};
			// Each attach links a new recipient, even for a watcher that is already registered.
			watcher.asBinder().linkToDeath(recipient, 0);

			// Replays attach state, position and visibility on the view's thread, where the other
			// events are sent; this goes to every watcher, not only the new one.
			mView.post(new Runnable() {
				@Override
				public void run() {
					attachToWindow();
				}
			});
		}

		public void attachToWindow() {
			// Sends attached, then a forced position, then the current visibility, so a watcher
			// gets the full state.
			mBundle.clear();
			mBundle.putString(EVENT_NAME, EVENT_ON_ATTACH_STATE_CHANGED);
			mBundle.putInt(EVENT_PARAM_ATTACH_STATE, 1);
			fireEvent(mBundle);
			positionChanged(true);
			visibilityChanged(mView.getVisibility());
		}

		@Override
		public void detachEvent(String name, IOpResult watcher) throws RemoteException {
			synchronized (mEvents) {
				mEvents.remove(name);
			}
			// A null watcher, as fireEvent and the death recipient pass, gets no reply.
			if (watcher != null)
				ServiceResults.sendResult(watcher, 0, "");
		}

		/**
		 * Only the attach state is sent, and proxies drop their windows on it.
		 */
		public void detachFromWindow() {
			mBundle.clear();
			mBundle.putString(EVENT_NAME, EVENT_ON_ATTACH_STATE_CHANGED);
			mBundle.putInt(EVENT_PARAM_ATTACH_STATE, -1);
			fireEvent(mBundle);
		}

		@Override
		public int getBottomMargin() throws RemoteException {
			// Margins read as 0 when the params have none.
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				return ((ViewGroup.MarginLayoutParams)params).bottomMargin;
			} else {
				return 0;
			}
		}

		@Override
		public int getGravity() throws RemoteException {
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			// Only frame and linear layout params carry a gravity; other params give 0.
			if (params instanceof FrameLayout.LayoutParams) {
				return ((FrameLayout.LayoutParams)params).gravity;
			} else if (params instanceof LinearLayout.LayoutParams) {
				return ((LinearLayout.LayoutParams) params).gravity;
			} else {
				return 0;
			}
		}

		@Override
		public int getHeight() throws RemoteException {
			return mView.getHeight();
		}

		@Override
		public int getId() throws RemoteException {
			return mView.getId();
		}

		@Override
		public int getLeftMargin() throws RemoteException {
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				return ((ViewGroup.MarginLayoutParams) params).leftMargin;
			} else {
				return 0;
			}
		}

		@Override
		public int getRightMargin() throws RemoteException {
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				return ((ViewGroup.MarginLayoutParams) params).rightMargin;
			} else {
				return 0;
			}
		}

		@Override
		public int getTopMargin() throws RemoteException {
			ViewGroup.LayoutParams params = mView.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				return ((ViewGroup.MarginLayoutParams) params).topMargin;
			} else {
				return 0;
			}
		}

		@Override
		public int getVisibility() throws RemoteException {
			return mView.getVisibility();
		}

		@Override
		public int getWidth() throws RemoteException {
			return mView.getWidth();
		}

		@Override
		public IBinder getWindowToken() throws RemoteException {
			return mView.getWindowToken();
		}

		@Override
		public int getWindowX() throws RemoteException {
			// Uses the same rule as positionChanged, e.g. size 1080 and position -20 give 1060.
			return mWindowPos[0] < 0 ? (mWindowSize[0] + mWindowPos[0]) : mWindowPos[0];
		}

		@Override
		public int getWindowY() throws RemoteException {
			return mWindowPos[1] < 0 ? (mWindowSize[1] + mWindowPos[1]) : mWindowPos[1];
		}

		@Override
		public String getXId() throws RemoteException {
			// Combines the binder object, view id and process id, so isThisView can tell views
			// apart across processes.
			return toString()
					+ "#" + mView.getId()
					+ "#" + Process.myPid();
		}

		@Override
		public boolean isAttachedToWindow() throws RemoteException {
			return mView.isAttachedToWindow();
		}

		public void positionChanged(boolean force) {
			// getLocationInWindow fills only the first two slots.
			int[] pos = new int[]{0, 0, 0, 0};
			mView.getLocationInWindow(pos);
			// E.g. a stored 0,100 and a new 0,120 fire an event; a non-forced call at the same
			// place does nothing.
			if (force ||
					(mWindowPos[0] != pos[0] || mWindowPos[1] != pos[1])) {
				mWindowPos[0] = pos[0];
				mWindowPos[1] = pos[1];
				mBundle.clear();
				mBundle.putString(EVENT_NAME, EVENT_ON_POS_CHANGED);
				mBundle.putInt(EVENT_PARAM_WINDOW_X, mWindowPos[0] < 0 ? (mWindowSize[0] + mWindowPos[0]) : mWindowPos[0]);
				mBundle.putInt(EVENT_PARAM_WINDOW_Y, mWindowPos[1] < 0 ? (mWindowSize[1] + mWindowPos[1]) : mWindowPos[1]);
				fireEvent(mBundle);
			}
		}

		/**
		 * Proxies treat this event like their remote process dying.
		 */
		public void release() {
			mBundle.clear();
			mBundle.putString(EVENT_NAME, EVENT_ON_RELEASED);
			fireEvent(mBundle);
		}

		/**
		 * Once posted, checks the location every 33 ms (1000/30 in integer math), rescheduling
		 * itself before each check.
		 */
		public void run() {
			mView.postDelayed(this, 1000 / 30);
			positionChanged(false);
		}

		@Override
		public void setGravity(final int gravity) throws RemoteException {
			// Remote setters only post the change to the view's thread, where the view may be
			// changed, and return before it is applied.
			mView.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = mView.getLayoutParams();
					// Params of other types keep their gravity but are still applied again.
					if (params instanceof FrameLayout.LayoutParams) {
						((FrameLayout.LayoutParams)params).gravity = gravity;
					} else if (params instanceof LinearLayout.LayoutParams) {
						((LinearLayout.LayoutParams) params).gravity = gravity;
					}
					mView.setLayoutParams(params);
				}
			});
		}

		@Override
		public void setHeight(final int height) throws RemoteException {
			mView.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = mView.getLayoutParams();
					// The view must already have layout params.
					params.height = height;
					mView.setLayoutParams(params);
				}
			});
		}

		@Override
		public void setMargin(final int left, final int top, final int right, final int bottom) throws RemoteException {
			mView.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams param = mView.getLayoutParams();
					// Without margin params the call has no effect.
					if (param instanceof ViewGroup.MarginLayoutParams) {
						ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) param;
						p.leftMargin = left;
						p.topMargin = top;
						p.rightMargin = right;
						p.bottomMargin = bottom;
						mView.setLayoutParams(param);
					}
				}
			});
		}

		@Override
		public void setVisibility(final int visibility) throws RemoteException {
			mView.post(new Runnable() {
				@Override
				public void run() {
					mView.setVisibility(visibility);
				}
			});
		}

		@Override
		public void setWidth(final int width) throws RemoteException {
			mView.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = mView.getLayoutParams();
					params.width = width;
					mView.setLayoutParams(params);
				}
			});
		}

		/**
		 * Sent on each visibility change of the view itself and in every attach replay.
		 */
		public void visibilityChanged(int visibility) {
			mBundle.clear();
			mBundle.putString(EVENT_NAME, EVENT_ON_VISIBILITY_CHANGED);
			mBundle.putInt(EVENT_PARAM_VISIBILITY, visibility);
			fireEvent(mBundle);
		}

		/**
		 * Made only through makeStubView, which passes the XView itself.
		 */
		private Stub(View view) {
			mView = view;
		}
	}
}
