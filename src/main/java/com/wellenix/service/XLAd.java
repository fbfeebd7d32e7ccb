/*
 * Ad facade over the bound IXLAd service. Every method passes the caller's param Bundle and
 * OpResult to the matching remote call, inside an Invoker2 given to the inherited invoke(). All
 * seven methods share one failure path: if onInvokeException runs, opResult gets code -1, a
 * message that starts with getName(), and the caller's own param Bundle as its extra. None of the
 * methods returns a value, so outcomes reach the caller only through opResult.
 */
package com.wellenix.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

public class XLAd extends XLServiceBinder<IXLAd> implements IAd {
    public XLAd(Context context) {
        super(context, "ad");
    }

    @Override
    public void convertPrize(final Bundle param, final OpResult opResult) {
        // Invoker2 is needed for the onInvokeException override, and the type argument is Void
        // because results travel through opResult.
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    // The failure reply echoes param back as its extra rather than a new Bundle,
                    // so the receiver sees the same keys it sent.
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                // param and opResult are passed on unchanged, and any result reaches the caller
                // only through opResult.
                service.convertPrize(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void preloadRewardBannerAd(final Bundle param, final OpResult opResult) {
        // Uses the same forwarding and the same -1 fallback as convertPrize.
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                service.preloadRewardBannerAd(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void showBannerAd(final Bundle param, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                service.showBannerAd(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void showInteractionAd(final Bundle param, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                service.showInteractionAd(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void showInterstitialAd(final Bundle param, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                service.showInterstitialAd(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void showRewardDialogAD(final Bundle param, final OpResult opResult) {
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                // The remote method is spelled showRewardDialogAd, while the public method ends in
                // AD; both refer to this one forwarded call.
                service.showRewardDialogAd(param, opResult);
                return null;
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Bundle param, final OpResult opResult) {
        // As in every method here, the value returned by invoke is dropped.
        invoke(new XServiceBinder.Invoker2<IXLAd, Void>() {
            @Override
            public void onInvokeException(Exception e) {
                try {
                    opResult.onResult(-1, getName() + " service not impl", param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public Void onInvoke(IXLAd service) throws RemoteException {
                service.showRewardVideoAd(param, opResult);
                return null;
            }
        });
    }
}
