/*
 * Checks the MoPub banner adapter: MoPubView.putCreative registers a creative for an ad unit, and
 * MoPub.initializeSdk reports the SDK as started only through a post to the main looper. Because
 * isSdkInitialized compares against the running application, and each test gets a new one, the
 * first load in a test must wait for the looper while a later load requests at once. The tests
 * also check the creative height for each banner size, the refusals and the click callback.
 */
package com.talralin.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.talralin.ads.common.AdConstants.BANNER_AD_SIZE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubBannerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    static {
        // Registered once when the class loads; empty-unit is never registered, so loads of it
        // fail.
        MoPubView.putCreative("mopub-unit", "creative");
    }

    /**
     * A fresh banner for each load, so one listener collects the events of several banners in
     * order.
     */
    private MoPubBanner load(BANNER_AD_SIZE size, Map<String, String> extras) {
        MoPubBanner banner = new MoPubBanner();
        banner.setBannerAdSize(size);
        banner.loadAd(activity, extras, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    /**
     * The ad view is a ViewGroup whose first child is the creative, and its layout height shows
     * the size the adapter chose.
     */
    private static int creativeHeight(MoPubBanner banner) {
        return ((ViewGroup) banner.getAdView()).getChildAt(0).getLayoutParams().height;
    }

    @Test
    public void firstLoadWaitsForTheSdkStartAndALaterLoadRequestsAtOnce() {
        MoPubBanner first = new MoPubBanner();
        first.setBannerAdSize(BANNER_AD_SIZE.AD_SIZE_320x50);
        first.loadAd(activity, Map.of("adunit_id", "mopub-unit"), listener);
        // The SDK start is still queued, so the adapter cannot have made a view or called back
        // yet.
        assertNull(first.getAdView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoaded"), listener.events);

        MoPubBanner later = new MoPubBanner();
        later.setBannerAdSize(BANNER_AD_SIZE.AD_SIZE_320x50);
        // The SDK is now started for this application, so this load must call back without another
        // idle.
        later.loadAd(activity, Map.of("adunit_id", "mopub-unit"), listener);
        assertEquals(List.of("onAdLoaded", "onAdLoaded"), listener.events);
    }

    @Test
    public void bannerSizesGiveTheirHeights() {
        Map<String, String> extras = Map.of("adunit_id", "mopub-unit");
        assertEquals(50, creativeHeight(load(BANNER_AD_SIZE.AD_SIZE_320x50, extras)));
        // Only the 320x100 size is expected to fill its parent's height; the other sizes must give
        // their own height, such as 250 for 300x250.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, creativeHeight(load(BANNER_AD_SIZE.AD_SIZE_320x100, extras)));
        assertEquals(250, creativeHeight(load(BANNER_AD_SIZE.AD_SIZE_300x250, extras)));
        assertEquals(90, creativeHeight(load(BANNER_AD_SIZE.AD_SIZE_728x90, extras)));
    }

    @Test
    public void refusalsReportOnAdError() {
        // No adunit_id, then a unit without a creative: each must end in onAdError.
        load(BANNER_AD_SIZE.AD_SIZE_320x50, Map.of());
        load(BANNER_AD_SIZE.AD_SIZE_320x50, Map.of("adunit_id", "empty-unit"));

        assertEquals(List.of("onAdError", "onAdError"), listener.events);
    }

    @Test
    public void clickOnTheCreativeReportsOnAdClicked() {
        MoPubBanner banner = load(BANNER_AD_SIZE.AD_SIZE_320x50, Map.of("adunit_id", "mopub-unit"));
        ((ViewGroup) banner.getAdView()).getChildAt(0).performClick();

        assertEquals(List.of("onAdLoaded", "onAdClicked"), listener.events);
    }
}
