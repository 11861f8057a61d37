package com.talralin.ads.common;

/**
 * What a banner adapter reports to the ADX SDK, which implements this.
 */
public interface BCustomEventListener {

    void onAdLoaded();

    void onAdError();

    void onAdClicked();
}
