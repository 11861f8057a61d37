/*
 * Runs each adapter once end to end in a single Robolectric test and prints the results: Cauly
 * banners for an image ad, an html ad and an empty app code, a Cauly interstitial loaded with the
 * activity and then with the application context, and MoPub banners for two sizes and an
 * unregistered unit. Everything shares one activity, and each step idles the main looper so queued
 * answers arrive before the printed checks; the log stream is redirected first so adapter log
 * lines appear between the printed callbacks.
 */
package com.talralin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fsn.cauly.CaulyCustomAd;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;
import com.talralin.ads.adapter.CaulyBanner;
import com.talralin.ads.adapter.CaulyInterstitialAd;
import com.talralin.ads.adapter.MoPubBanner;
import com.talralin.ads.common.AdConstants;
import com.talralin.ads.common.BCustomEventListener;
import com.talralin.ads.common.ICustomEventListener;
import com.talralin.library.standard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the ADX mediation SDK's part: puts ads into the stand-ins, creates each adapter as the SDK
 * does, calls it and prints what comes back. Run it with: mvn test -Dtest=AdxExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdxExample {

    /**
     * Shared by every helper as the load context and as the recorder of the intents that clicks
     * start.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        // Sends Log output from the adapters and SDKs to standard output next to the printed
        // callbacks.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A 320x50 PNG matching the banner size, removed when the JVM exits.
        File png = File.createTempFile("cauly-ad", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CaulyCustomAd.putAd("cauly-image", List.of(item("image-1", png.toURI().toString(), "image")), true);
        CaulyCustomAd.putAd("cauly-html", List.of(item("html-1", "http://localhost/creative/html-1.html", "html")), true);
        caulyBanner("cauly-image");
        caulyBanner("cauly-html");
        // An empty app code takes the refusal path; the helper skips its view checks when no view
        // was made.
        caulyBanner("");

        CaulyCustomAd.putAd("cauly-inters", List.of(item("inters-1", png.toURI().toString(), "image")), true);
        caulyInterstitial(activity);
        // The application context is not an activity, so this second interstitial is expected to
        // end in onAdError.
        caulyInterstitial(activity.getApplicationContext());

        MoPubView.putCreative("mopub-unit", "MoPub creative");
        // This first load waits for the SDK start; the two loads after it find the SDK started.
        MoPubBanner first = moPubBanner(AdConstants.BANNER_AD_SIZE.AD_SIZE_320x50, "mopub-unit");
        ((ViewGroup) first.getAdView()).getChildAt(0).performClick();
        first.destroy();
        moPubBanner(AdConstants.BANNER_AD_SIZE.AD_SIZE_300x250, "mopub-unit").destroy();
        moPubBanner(AdConstants.BANNER_AD_SIZE.AD_SIZE_320x50, "mopub-empty").destroy();
    }

    private void caulyBanner(String appCode) {
        System.out.println("== Cauly banner, app_code \"" + appCode + "\"");
        CaulyBanner banner = new CaulyBanner();
        banner.setBannerAdSize(AdConstants.BANNER_AD_SIZE.AD_SIZE_320x50);
        banner.loadAd(activity, Map.of("app_code", appCode), new Printer("CaulyBanner"));
        idle();
        View view = banner.getAdView();
        // Null when the load was refused.
        if (view != null) {
            activity.setContentView(view);
            WebView webView = view.findViewById(R.id.webbanner);
            if (webView == null) {
                ImageView image = view.findViewById(R.id.image);
                System.out.println("loaded: image banner, image shown: " + image.getDrawable());
                // An image banner is clicked as a whole view, while the html banner below opens
                // its link on the touch up that follows a touch down.
                view.performClick();
            } else {
                System.out.println("loaded: html banner, WebView loads " + shadowOf(webView).getLastLoadedUrl());
                webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            }
            printOpened("banner click");
            // Both layouts carry the privacy mark, which opens the opt-out page.
            view.findViewById(R.id.imagePrivacy).performClick();
            printOpened("imagePrivacy click");
        }
        banner.destroy();
    }

    private void caulyInterstitial(Context context) {
        System.out.println("== Cauly interstitial, context " + context.getClass().getSimpleName());
        CaulyInterstitialAd interstitial = new CaulyInterstitialAd();
        Printer printer = new Printer("CaulyInterstitialAd");
        // The ad is shown from inside onAdLoaded, the point where it is ready, and this runs
        // during the idle below.
        printer.mOnLoaded = () -> {
            interstitial.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("dialog showing: " + dialog.isShowing());
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            printOpened("ad click");
            dialog.dismiss();
        };
        interstitial.loadAd(context, Map.of("app_code", "cauly-inters"), printer);
        idle();
        // Called after the idle, once the show and dismissal have already run.
        interstitial.destroy();
    }

    private MoPubBanner moPubBanner(AdConstants.BANNER_AD_SIZE size, String adUnitId) {
        System.out.println("== MoPub banner " + size + ", adunit_id \"" + adUnitId + "\"");
        // False before the first MoPub load of the run and true for the later ones, since the
        // start is kept for this application.
        System.out.println("SDK started before the load: " + MoPub.isSdkInitialized());
        MoPubBanner banner = new MoPubBanner();
        banner.setBannerAdSize(size);
        banner.loadAd(activity, Map.of("adunit_id", adUnitId), new Printer("MoPubBanner"));
        System.out.println("-- running the main looper");
        idle();
        System.out.println("SDK started: " + MoPub.isSdkInitialized());
        ViewGroup view = (ViewGroup) banner.getAdView();
        // An unregistered unit may leave no view or an empty one, so the height is printed only
        // when a creative is present.
        if (view != null && view.getChildCount() > 0) {
            System.out.println("creative height: " + view.getChildAt(0).getLayoutParams().height + " px");
        }
        return banner;
    }

    private static HashMap<String, Object> item(String id, String image, String type) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("image", image);
        item.put("image_content_type", type);
        // The link ends with the item id, so each printed open shows which item was clicked.
        item.put("linkUrl", "http://localhost/landing/" + id);
        return item;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void printOpened(String what) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes the next started intent off the queue and prints nothing when no click opened
        // anything.
        System.out.println(what + " opened: " + (intent == null ? "nothing" : intent.getDataString()));
    }

    /** The ADX SDK's listener: prints each callback. */
    private static class Printer implements BCustomEventListener, ICustomEventListener {

        private final String mName;
        /**
         * A no-op by default, so only the interstitial helper needs to set it, and it must be set
         * before loadAd because onAdLoaded fires during the idle.
         */
        private Runnable mOnLoaded = () -> { };

        Printer(String name) {
            mName = name;
        }

        private void print(String event) {
            System.out.println(mName + " -> " + event);
        }

        /**
         * Prints first, so the output of the show hook follows the onAdLoaded line.
         */
        @Override public void onAdLoaded() { print("onAdLoaded"); mOnLoaded.run(); }
        @Override public void onAdError() { print("onAdError"); }
        @Override public void onAdImpression() { print("onAdImpression"); }
        @Override public void onAdClicked() { print("onAdClicked"); }
        @Override public void onAdClosed() { print("onAdClosed"); }
    }
}
