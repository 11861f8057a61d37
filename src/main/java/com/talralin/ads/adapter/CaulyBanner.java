/*
 * Adapts Cauly's custom-ad SDK to the banner custom-event contract and builds the banner view
 * itself instead of using a ready-made SDK view. loadAd checks the context and the "app_code"
 * extra, then requestAd asks a reused CaulyCustomAd for ad data. The SDK listener decides the
 * outcome: a chargeable ad, or any ad when test_mode is "true", is rendered from the first entry
 * of the returned list. An "html" content type becomes a WebView that loads the image URL, and any
 * other type becomes an ImageView filled through Cauly's image cache. Taps open the link URL and
 * are forwarded as clicks, and the privacy icon opens an opt-out page. getAdView returns null
 * until a load has succeeded.
 */
package com.talralin.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talralin.ads.common.AdConstants;
import com.talralin.ads.common.BCustomEventListener;
import com.talralin.ads.common.BannerCustomEvent;
import com.talralin.library.standard.R;
import com.talralin.util.ADXLogUtil;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyBrowserUtil;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyCustomAdListener;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.fsn.cauly.ImageCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaulyBanner extends BannerCustomEvent {

    private static final String TAG = CaulyBanner.class.getSimpleName();

    private Context mContext;
    private String mAdUnitId;
    private Boolean mTestMode;
    private AdConstants.BANNER_AD_SIZE mBannerAdSize;
    private BCustomEventListener mCustomEventListener;
    /**
     * Null until onLoadedAd builds a layout, and replaced by a fresh inflated layout on every
     * successful load.
     */
    private View mAdView;
    /**
     * Created lazily on the first request and reused for later ones; destroy clears it, so the
     * next request creates a new SDK object.
     */
    private CaulyCustomAd mCaulyCustomAd;

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void loadAd(Context context, Map<String, String> serverExtras,
                          BCustomEventListener customEventListener) {
        ADXLogUtil.d(TAG, ":::loadAd:::" + serverExtras);

        // Stored before any check so that even the early-return failures below can report
        // onAdError to the caller.
        mCustomEventListener = customEventListener;

        if (context == null) {
            Log.d(TAG, "Activity cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }
        mContext = context;

        // serverExtras is dereferenced directly, so it must not be null; a missing key simply
        // yields a null code, which the emptiness check below rejects.
        mAdUnitId = serverExtras.get("app_code");
        // Boolean.valueOf is true only for "true" in any case, so "1" or "yes" mean false; without
        // the key the field keeps its earlier value, which is null on a first load.
        if (serverExtras.containsKey("test_mode")) {
            mTestMode = Boolean.valueOf(serverExtras.get("test_mode"));
        }

        // TextUtils.isEmpty rejects both a missing code (null) and an empty string.
        if (TextUtils.isEmpty(mAdUnitId)) {
            Log.d(TAG, "The AdUnitId cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        if (TextUtils.isEmpty(mAdUnitId)) {
            Log.d(TAG, "The adunit id cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        if (mContext == null) {
            Log.d(TAG, "Context cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        // 광고 요청
        requestAd();
    }

    private void requestAd() {
        ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Load");
        
        if (mCaulyCustomAd == null) {
            mCaulyCustomAd = new CaulyCustomAd(mContext);
        }

        // The request info carries only the app code; no size or other option is passed to the
        // SDK.
        CaulyAdInfo adInfo = new CaulyNativeAdInfoBuilder(mAdUnitId).build();
        mCaulyCustomAd.setAdInfo(adInfo);

        // The listener is set again on every request, replacing the one from any earlier load on
        // the reused SDK object.
        mCaulyCustomAd.setCustomAdListener(new CaulyCustomAdListener() {
            @Override
            public void onFailedAd(int errorCode, String message) {
                // Builds the logged reason: for example code 5 with message "x" gives "5(x)",
                // while 200 or -200 are treated as no fill and give "200 (NO FILL)".
                String errorMsg = "" + errorCode;
                if (errorCode != 200 && errorCode != -200) {
                    errorMsg += ("(" + message + ")");
                } else {
                    errorMsg += " (NO FILL)";
                }

                ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Failure, " + errorMsg);
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdError();
                }
            }

            @Override
            public void onLoadedAd(boolean isChargeableAd) {
                // Boolean.TRUE.equals tolerates a null mTestMode, so an unset flag counts as false
                // and only chargeable ads pass.
                if (isChargeableAd || Boolean.TRUE.equals(mTestMode)) {
                    List<HashMap<String, Object>> adsList = mCaulyCustomAd.getAdsList();
                    // Only the first entry of the list is shown; a null or empty list is reported
                    // as an error in the else branch.
                    if (adsList != null && adsList.size() > 0) {
                        final AdItem adItem = convertToAdItem(adsList.get(0));
                        // Comparing from the literal side keeps a null content type from throwing
                        // and sends it to the image branch.
                        if ("html".equals(adItem.image_content_type)) {
                            mAdView = View.inflate(mContext, R.layout.cauly_banner_webview, null);
                            WebView webView = mAdView.findViewById(R.id.webbanner);
                            // JavaScript and wide viewport are enabled because the "image" field
                            // holds a page URL for HTML ads, not a picture.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.setVerticalScrollBarEnabled(false);
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.getSettings().setUseWideViewPort(true);
                            webView.loadUrl(adItem.image);
                            // Returning true consumes every touch so the WebView never navigates
                            // by itself; acting only on ACTION_UP makes one tap produce one click
                            // report.
                            webView.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Click");

                                        CaulyBrowserUtil.openBrowser(mContext, adItem.linkUrl);
                                        if (mCustomEventListener != null) {
                                            mCustomEventListener.onAdClicked();
                                        }
                                    }
                                    return true;
                                }
                            });
                        } else {
                            mAdView = View.inflate(mContext, R.layout.cauly_banner_view, null);
                            ImageView imageView = mAdView.findViewById(R.id.image);
                            ImageCacheManager.getInstance(mContext).setImageBitmap(adItem.image + "", imageView);
                            mAdView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Click");

                                    CaulyBrowserUtil.openBrowser(mContext, adItem.linkUrl);
                                    if (mCustomEventListener != null) {
                                        mCustomEventListener.onAdClicked();
                                    }
                                }
                            });
                        }

                        // Both layouts must contain an imagePrivacy view, otherwise findViewById
                        // returns null here.
                        mAdView.findViewById(R.id.imagePrivacy).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The opt-out URL is built by the SDK from the app code and the
                                // ad's id.
                                CaulyBrowserUtil.openBrowser(mContext, mCaulyCustomAd.getOptoutUrl(mAdUnitId, adItem.id));
                            }
                        });

                        // onAdLoaded is fired before sendImpressInform, so the caller learns of
                        // the ad before the SDK is told of the impression.
                        ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Success");
                        if (mCustomEventListener != null) {
                            mCustomEventListener.onAdLoaded();
                        }

                        mCaulyCustomAd.sendImpressInform(adItem.id);
                    } else {
                        ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Failure, Ad List is Empty");
                        if (mCustomEventListener != null) {
                            mCustomEventListener.onAdError();
                        }
                    }
                } else {
                    // A non-chargeable ad outside test mode is reported as an error even though
                    // the SDK loaded it.
                    ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Failure, This Ad is not charged.");
                    if (mCustomEventListener != null) {
                        mCustomEventListener.onAdError();
                    }
                }
            }

            @Override
            public void onShowedAd() {

            }

            // Clicks reported by the SDK itself are forwarded the same way as taps handled by the
            // views above.
            @Override
            public void onClikedAd() {
                ADXLogUtil.logAdapterEvent("Cauly", "Banner", "Click");

                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClicked();
                }
            }
        });

        // Starts the asynchronous fetch; every outcome arrives through the listener set above.
        mCaulyCustomAd.requestAdData(4, 1);
    }

    @Override
    public void destroy() {
        ADXLogUtil.d(TAG, ":::destroy:::");

        // Clearing the listener first means any SDK callback that still fires after this reports
        // nothing to the caller.
        mCustomEventListener = null;
        if (mCaulyCustomAd != null) {
            mCaulyCustomAd.removeAllViews();
            mCaulyCustomAd.cancel();
            mCaulyCustomAd = null;
        }
    }

    @Override
    public void setBannerAdSize(final AdConstants.BANNER_AD_SIZE bannerAdSize) {
        mBannerAdSize = bannerAdSize;
    }

    /**
     * Convert HashMap to AdItem
     */
    private AdItem convertToAdItem(HashMap<String, Object> hashMap) {
        // Missing keys leave null fields; a value that is not a String makes the cast throw, and
        // the catch then returns null instead of a partly filled item.
        try {
            AdItem adItem = new AdItem();
            adItem.id = (String) hashMap.get("id");
            adItem.title = (String) hashMap.get("title");
            adItem.subtitle = (String) hashMap.get("subtitle");
            adItem.icon = (String) hashMap.get("icon");
            adItem.image = (String) hashMap.get("image");
            adItem.linkUrl = (String) hashMap.get("linkUrl");
            adItem.image_l = (String) hashMap.get("image_l");
            adItem.image_r = (String) hashMap.get("image_r");
            adItem.image_content_type = (String) hashMap.get("image_content_type");
            return adItem;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Plain holder for the string fields read out of one SDK ad map.
     */
    private class AdItem {
        public String id;
        public String title;
        public String subtitle;
        public String icon;
        public String image;
        public String linkUrl;
        public String image_l;
        public String image_r;
        public String image_content_type;
        public String description;
    }
}
