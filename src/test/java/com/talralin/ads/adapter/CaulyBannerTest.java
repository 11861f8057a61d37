/*
 * Checks the Cauly banner adapter the way the ADX SDK drives it: each test registers ad items for
 * an app code with CaulyCustomAd.putAd, loads, runs the main looper so the posted answer arrives,
 * then inspects the recorded callbacks, the view tree, the intents that clicks start and the log
 * lines. The registered ads sit in static maps that outlive a single test, so every test uses an
 * app code of its own. An html item must appear as the webbanner WebView, and any other item as
 * the image ImageView; both layouts carry an imagePrivacy mark.
 */
package com.talralin.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fsn.cauly.CaulyCustomAd;
import com.talralin.ads.common.AdConstants;
import com.talralin.library.standard.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CaulyBannerTest {

    /**
     * Gives each test a folder that is removed afterwards, for the PNG that the image test
     * decodes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fully started activity serves as the load context and records each activity a click
     * starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();
    private final CaulyBanner banner = new CaulyBanner();

    /**
     * Builds one ad item with the keys the Cauly items are read by; a null type marks an image
     * item. It is static so the interstitial test can import it.
     */
    static HashMap<String, Object> item(String id, String image, String type, String linkUrl) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("image", image);
        item.put("image_content_type", type);
        item.put("linkUrl", linkUrl);
        return item;
    }

    /**
     * The Cauly request answers through a post to the main looper, so without the idle call no
     * callback would have fired by the time the test checks.
     */
    private void load(CaulyBanner banner, Map<String, String> extras) {
        banner.setBannerAdSize(AdConstants.BANNER_AD_SIZE.AD_SIZE_320x50);
        banner.loadAd(activity, extras, listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so two clicks need two
     * calls, and it throws if nothing was opened.
     */
    private String nextOpenedUrl() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void imageAdBecomesTheBannerViewWithItsImage() throws Exception {
        // Writes a real 8x8 PNG so ImageCacheManager can open its file URI and decode a bitmap.
        File png = folder.newFile("ad.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaulyCustomAd.putAd("image-code", List.of(item("a1", png.toURI().toString(), null, "http://localhost/a1")), true);

        load(banner, Map.of("app_code", "image-code"));

        assertEquals(List.of("onAdLoaded"), listener.events);
        View view = banner.getAdView();
        // An item whose type is null must not get the WebView layout.
        assertNull(view.findViewById(R.id.webbanner));
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        // The adapter is expected to report the impression through sendImpressInform, which logs
        // under the Cauly tag with the item id at the end.
        assertTrue(ShadowLog.getLogsForTag("Cauly").stream().anyMatch(log -> log.msg.endsWith(" a1")));
    }

    @Test
    public void htmlItemLoadsItsUrlInTheWebViewAndATouchUpOpensTheLink() {
        CaulyCustomAd.putAd("html-code", List.of(item("h1", "http://localhost/h1.html", "html", "http://localhost/h1")), true);
        load(banner, Map.of("app_code", "html-code"));

        WebView webView = banner.getAdView().findViewById(R.id.webbanner);
        assertEquals("http://localhost/h1.html", shadowOf(webView).getLastLoadedUrl());
        // A touch down alone must open nothing; the link opens and onAdClicked fires only on the
        // following touch up.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("http://localhost/h1", nextOpenedUrl());
        assertEquals(List.of("onAdLoaded", "onAdClicked"), listener.events);
    }

    @Test
    public void imageBannerClickOpensTheLinkAndThePrivacyMarkTheOptOutUrl() {
        // The image address cannot be opened, so ImageCacheManager logs the error and leaves the
        // ImageView empty; the ad must still load and be clickable.
        CaulyCustomAd.putAd("click-code", List.of(item("c1", "unreadable", null, "http://localhost/c1")), true);
        load(banner, Map.of("app_code", "click-code"));

        View view = banner.getAdView();
        view.performClick();
        assertEquals("http://localhost/c1", nextOpenedUrl());
        // The privacy mark opens the opt-out URL built from the app code and the item id, and it
        // is not reported as a click, so the events end with one onAdClicked.
        view.findViewById(R.id.imagePrivacy).performClick();
        assertEquals(new CaulyCustomAd(activity).getOptoutUrl("click-code", "c1"), nextOpenedUrl());
        assertEquals(List.of("onAdLoaded", "onAdClicked"), listener.events);
    }

    @Test
    public void refusalsReportOnAdErrorAndShowInTheAdxLog() {
        // One code answers with an empty list and the other with an ad marked not chargeable; both
        // must be refused.
        CaulyCustomAd.putAd("empty-code", List.of(), true);
        CaulyCustomAd.putAd("uncharged-code", List.of(item("u1", "unreadable", null, "http://localhost/u1")), false);

        // Five refusals, each on a fresh banner: a null context, no app_code, a code that was
        // never registered, an empty list and an uncharged ad.
        new CaulyBanner().loadAd(null, Map.of("app_code", "uncharged-code"), listener);
        load(new CaulyBanner(), Map.of());
        load(new CaulyBanner(), Map.of("app_code", "unknown-code"));
        load(new CaulyBanner(), Map.of("app_code", "empty-code"));
        load(new CaulyBanner(), Map.of("app_code", "uncharged-code"));
        assertEquals(Collections.nCopies(5, "onAdError"), listener.events);
        // Only the unregistered code makes requestAdData answer onFailedAd with error code 200,
        // which the adapter must log as a no-fill failure.
        assertTrue(ShadowLog.getLogsForTag("ADX").stream()
                .anyMatch(log -> log.msg.equals("[Cauly] [Banner] Failure, 200 (NO FILL)")));

        // With test_mode set, the same uncharged ad must be accepted; it becomes the sixth event,
        // index 5.
        load(new CaulyBanner(), Map.of("app_code", "uncharged-code", "test_mode", "true"));
        assertEquals("onAdLoaded", listener.events.get(5));
    }

    @Test
    public void destroyDropsTheCallbacksThatFollow() {
        CaulyCustomAd.putAd("destroy-code", List.of(item("d1", "unreadable", null, "http://localhost/d1")), true);
        // Loads without idling, so the answer is still queued when destroy runs; nothing may reach
        // the listener afterwards.
        banner.loadAd(activity, Map.of("app_code", "destroy-code"), listener);
        banner.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), listener.events);
    }
}
