/*
 * Defers a call on a native ad as a Runnable: kind 0 and any other kind each invoke a different
 * static helper with the stored ad.
 */
package ads.callbacks;

public final class NativeAdActionRunnable implements java.lang.Runnable {
  public final com.vungle.ads.NativeAd ad;
  public final int kind;
  public NativeAdActionRunnable(com.vungle.ads.NativeAd ad, int kind) {
    this.kind = kind;
    this.ad = ad;
  }
  @Override
  public final void run() {
    switch (kind) {
      case 0: { com.vungle.ads.NativeAd.b.f(ad); break; }
      default: { com.vungle.ads.NativeAd.b.a(ad); break; }
    }
  }
}
