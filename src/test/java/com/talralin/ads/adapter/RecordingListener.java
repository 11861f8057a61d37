/*
 * One class implements both listener interfaces, so a single list records banner and interstitial
 * callbacks in call order; onAdLoaded, onAdError and onAdClicked each satisfy both interfaces with
 * one method.
 */
package com.talralin.ads.adapter;

import com.talralin.ads.common.BCustomEventListener;
import com.talralin.ads.common.ICustomEventListener;

import java.util.ArrayList;
import java.util.List;

/** The ADX SDK's side of the tests: records each callback an adapter makes. */
class RecordingListener implements BCustomEventListener, ICustomEventListener {

    /**
     * Never cleared, so a test that loads several adapters with one listener sees all their events
     * in sequence.
     */
    final List<String> events = new ArrayList<>();

    @Override public void onAdLoaded() { events.add("onAdLoaded"); }
    @Override public void onAdError() { events.add("onAdError"); }
    @Override public void onAdImpression() { events.add("onAdImpression"); }
    @Override public void onAdClicked() { events.add("onAdClicked"); }
    @Override public void onAdClosed() { events.add("onAdClosed"); }
}
