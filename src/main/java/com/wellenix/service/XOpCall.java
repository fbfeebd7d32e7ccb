/*
 * Thread helpers built on two Handlers: one on the main looper, one on a background HandlerThread
 * named "XOpCall" that starts on first use. Work can be posted without waiting, repeated as a
 * timer, or run synchronously on either thread. In the synchronous case the caller blocks on a
 * Semaphore until the posted code releases it. If the caller is already on the target thread, the
 * work runs inline, so the caller never waits on a looper it is itself occupying.
 */
package com.wellenix.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

public final class XOpCall {

  public static abstract class AsyncCall<T> {
    /**
     * The semaphore starts with zero permits, so acquire waits for setResult. If setResult runs
     * inside call(), the permit already exists and acquire returns at once.
     */
    private final Semaphore semaphore = new Semaphore(0);
    private final OpParam<T> opParam = new OpParam<>(null);

    public final void setResult(T result) {
      opParam.value = result;
      semaphore.release();
    }

    public abstract void call();
  }

  public static class OpParam<T> {
    public T value;

    public OpParam(T result) {
      value = result;
    }
  }

  private static final Handler sHandler = new Handler(Looper.getMainLooper());

  private static HandlerThread sSubThread;

  private static Handler sSubHandler;

  public static <T> T async2SyncCall(final AsyncCall<T> call) {
    call.call(); // 异步回调
    try {
      call.semaphore.acquire();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // If the wait is interrupted, this returns whatever setResult stored so far, or null.
    return call.opParam.value; // 异步结果
  }

  public static void killTimer(Object timer) {
    if (timer instanceof Runnable) {
      subHandler().removeCallbacks((Runnable) timer);
    }
  }

  public static boolean main() {
    return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
  }

  public static void mainCall(Runnable run) {
    sHandler.post(run);
  }

  public static Object startTimer(long delayMS, long intervalMS, final Runnable runnable) {
    final Handler handler = subHandler();
    Runnable run = new Runnable() {
      public void run() {
        runnable.run();
        // Posting itself again after each run makes the timer repeat, with the interval counted
        // from the end of the previous run. The returned Runnable is the handle that killTimer
        // removes.
        handler.postDelayed(this, intervalMS);
      }
    };
    handler.postDelayed(run, delayMS);
    return run;
  }

  public static void subCall(Runnable run) {
    subHandler().post(run);
  }

  public static synchronized Handler subHandler() {
    // A dead thread is replaced, so the returned handler is always on a started looper.
    if (sSubThread == null || !sSubThread.isAlive()) {
      synchronized (XOpCall.class) {
        if (sSubThread == null || !sSubThread.isAlive()) {
          sSubThread = new HandlerThread("XOpCall");
          sSubThread.start();
          sSubHandler = new Handler(sSubThread.getLooper());
        }
      }
    }
    return sSubHandler;
  }

  /**
   * 在主线程执行
   * @param value 代入的初始值
   * @param callable 回调
   * @param <T> 范型
   * @return 返回执行后的结果
   */
  public static <T> T mainCall(T value, final Callable<T> callable) {
    final OpParam<T> opParam = new OpParam<>(value);
    if (main()) {
      try {
        opParam.value = callable.call();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      final Semaphore semaphore = new Semaphore(0);
      // Exceptions from the callable are swallowed here, which leaves the initial value. The
      // caller blocks until the main thread runs this, so calling from a thread the main thread is
      // waiting on deadlocks.
      sHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            opParam.value = callable.call();
          } catch (Exception e) {
          }
          semaphore.release();
        }
      });
      try {
        semaphore.acquire();
      } catch (InterruptedException e) {
        // ignore
      }
    }
    return opParam.value;
  }

  /**
   * 在子线程执行
   */
  public static <T> T subCall(T value, final Callable<T> callable) {
    // This call comes first so that sSubThread is set before its id is compared below.
    Handler handler = subHandler();
    final OpParam<T> opParam = new OpParam<>(value);
    if (Thread.currentThread().getId() == sSubThread.getId()) {
      try {
        opParam.value = callable.call();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      final Semaphore semaphore = new Semaphore(0);
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            opParam.value = callable.call();
          } catch (Exception e) {
          }
          semaphore.release();
        }
      });
      try {
        semaphore.acquire();
      } catch (InterruptedException e) {
        // ignore
      }
    }
    return opParam.value;
  }
}
