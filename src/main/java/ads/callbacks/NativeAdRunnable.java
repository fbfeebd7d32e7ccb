/*
 * Defers work on a native ad as a Runnable, where kind 0 and every other kind call two different
 * static helpers with the ad.
 */
package ads.callbacks;

public final class NativeAdRunnable implements java.lang.Runnable {
  public final com.vungle.ads.NativeAd ad;
  public final int kind;
  public NativeAdRunnable(com.vungle.ads.NativeAd ad, int kind) {
    this.kind = kind;
    this.ad = ad;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { com.vungle.ads.NativeAd.b.d(ad); break; }
      default: { com.vungle.ads.NativeAd.b.c(ad); break; }
    }
  }
}
