package com.talralin.ads.common;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * A banner adapter that the ADX SDK creates from its mediation config. The SDK sets the size,
 * loads the ad, takes the view once the listener hears onAdLoaded, and destroys the adapter.
 */
public abstract class BannerCustomEvent {

    public abstract void setBannerAdSize(AdConstants.BANNER_AD_SIZE bannerAdSize);

    public abstract void loadAd(Context context, Map<String, String> serverExtras,
                                BCustomEventListener customEventListener);

    public abstract View getAdView();

    public abstract void destroy();
}
