/*
 * Checks the Cauly interstitial adapter: a load is answered through the main looper, show must
 * report the impression and open a dialog holding the ad image, and that dialog's click and
 * dismissal must come back as onAdClicked and onAdClosed. It also checks which loads are refused,
 * that show after a failed load opens nothing, and that destroy drops a queued answer. The ADX log
 * must carry one line for each step, in the same order as the callbacks.
 */
package com.talralin.ads.adapter;

import static com.talralin.ads.adapter.CaulyBannerTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.fsn.cauly.CaulyCustomAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CaulyInterstitialAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();
    private final CaulyInterstitialAd interstitial = new CaulyInterstitialAd();

    /**
     * Takes the context as a parameter so a test can pass the application context instead of the
     * activity.
     */
    private void load(CaulyInterstitialAd interstitial, Context context, String appCode) {
        interstitial.loadAd(context, Map.of("app_code", appCode), listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showReportsTheImpressionThenTheDialogReportsClickAndClose() {
        CaulyCustomAd.putAd("inters-code", List.of(item("i1", "unreadable", null, "http://localhost/i1")), true);
        load(interstitial, activity, "inters-code");
        // The impression is expected at show time, after the onAdLoaded that the idle above
        // produced.
        interstitial.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("http://localhost/i1", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.dismiss();
        // Idling lets any dismiss message queued on the main looper reach the listener before the
        // events are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("onAdLoaded", "onAdImpression", "onAdClicked", "onAdClosed"), listener.events);
        // Strips the network and ad type prefix so the order of the ADX log lines can be compared
        // directly, starting with the line written when the load begins.
        assertEquals(List.of("Load", "Success", "Impression", "Click", "Closed"), ShadowLog.getLogsForTag("ADX").stream()
                .map(log -> log.msg.replace("[Cauly] [InterstitialAd] ", "")).collect(Collectors.toList()));
    }

    @Test
    public void refusalsReportOnAdErrorAndShowAfterNoFillReportsNothing() {
        CaulyCustomAd.putAd("uncharged-inters", List.of(item("u1", "unreadable", null, "http://localhost/u1")), false);
        // The application context is not an activity, which the Cauly interstitial request needs,
        // so this load must be refused; the second load is refused because the ad is not
        // chargeable.
        load(interstitial, activity.getApplicationContext(), "uncharged-inters");
        load(interstitial, activity, "uncharged-inters");

        CaulyInterstitialAd noFill = new CaulyInterstitialAd();
        // This app code was never registered, so the request answers with a failure; the show call
        // after it must neither open a dialog nor make a callback.
        load(noFill, activity, "no-fill-inters");
        noFill.show();

        assertEquals(List.of("onAdError", "onAdError", "onAdError"), listener.events);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void destroyDropsTheCallbacksThatFollow() {
        CaulyCustomAd.putAd("destroy-inters", List.of(item("d1", "unreadable", null, "http://localhost/d1")), true);
        // Destroying before idling must drop the queued answer, leaving the listener with no
        // events.
        interstitial.loadAd(activity, Map.of("app_code", "destroy-inters"), listener);
        interstitial.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), listener.events);
    }
}
