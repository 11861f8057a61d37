package com.talralin.ads.common;

import android.content.Context;

import java.util.Map;

/**
 * An interstitial adapter that the ADX SDK creates from its mediation config. The SDK loads the
 * ad, shows it once the listener hears onAdLoaded, and destroys the adapter.
 */
public abstract class IntersCustomEvent {

    public abstract void loadAd(Context context, Map<String, String> serverExtras,
                                ICustomEventListener customEventListener);

    public abstract void show();

    public abstract void destroy();
}
