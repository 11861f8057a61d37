package com.talralin.ads.common;

/**
 * What an interstitial adapter reports to the ADX SDK, which implements this.
 */
public interface ICustomEventListener {

    void onAdLoaded();

    void onAdError();

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();
}
