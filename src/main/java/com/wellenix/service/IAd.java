package com.wellenix.service;

import android.os.Bundle;

/**
 * Ad service, as the modules see it (XLAd hands each call to the "ad" binder).
 */
public interface IAd extends IService {
    void convertPrize(Bundle param, OpResult opResult);

    void preloadRewardBannerAd(Bundle param, OpResult opResult);

    void showBannerAd(Bundle param, OpResult opResult);

    void showInteractionAd(Bundle param, OpResult opResult);

    void showInterstitialAd(Bundle param, OpResult opResult);

    void showRewardDialogAD(Bundle param, OpResult opResult);

    void showRewardVideoAd(Bundle param, OpResult opResult);
}
