/*
 * Adapts MoPub's banner view to the banner custom-event contract. loadAd checks the context and
 * the "adunit_id" extra; if the MoPub SDK is not yet initialized it starts initialization and
 * defers requestAd to the completion callback, otherwise it requests at once. requestAd creates a
 * new MoPubView, applies the size chosen through setBannerAdSize, wires its callbacks to the
 * custom-event listener and starts loading. getAdView exposes the view from the moment it is
 * created, before loading finishes. destroy tears the view down and clears it.
 */
package com.talralin.ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talralin.ads.common.AdConstants;
import com.talralin.ads.common.BCustomEventListener;
import com.talralin.ads.common.BannerCustomEvent;
import com.talralin.util.ADXLogUtil;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Map;

public class MoPubBanner extends BannerCustomEvent {

    private static final String TAG = MoPubBanner.class.getSimpleName();

    private Context mContext;
    private String mAdUnitId;
    private BCustomEventListener mCustomEventListener;
    /**
     * Recreated on every request, so getAdView returns the most recent view, which may still be
     * loading.
     */
    private MoPubView mMoPubView;
    private AdConstants.BANNER_AD_SIZE mBannerAdSize;

    @Override
    public View getAdView() { return mMoPubView; }

    @Override
    public void loadAd(Context context, Map<String, String> serverExtras, BCustomEventListener customEventListener) {
        ADXLogUtil.d(TAG, ":::loadAd:::" + serverExtras);

        mCustomEventListener = customEventListener;

        if (context == null) {
            Log.d(TAG, "Activity cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }
        mContext = context;

        // Uses the "adunit_id" key; a missing or empty value fails the load through the check
        // below.
        mAdUnitId = serverExtras.get("adunit_id");

        if (TextUtils.isEmpty(mAdUnitId)) {
            Log.d(TAG, "The AdUnitId cannot be null.");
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

        // SDK 초기화
        ADXLogUtil.d(TAG, ":::MoPub isSdkInitialized:::" + MoPub.isSdkInitialized());
        // Initialization runs once per process; later loads skip it and request directly.
        if (!MoPub.isSdkInitialized()) {
            ADXLogUtil.d(TAG, ":::MoPub Initialize:::");
            // The ad unit id doubles as the initialization id for the SDK configuration.
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mAdUnitId)
                    .withLogLevel(MoPubLog.LogLevel.INFO)
                    .build();
            MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    ADXLogUtil.d(TAG, ":::MoPub initialization completed:::");
                    // The request waits for initialization to finish so the view is not loaded
                    // against an uninitialized SDK.
                    requestAd();
                }
            });
            // Returning here prevents a second, immediate request; the callback above makes the
            // only one.
            return;
        }

        // MoPub Sdk 초기화가 이미 완료되어 있으므로 바로 요청
        requestAd();
    }

    private void requestAd() {
        ADXLogUtil.logAdapterEvent("MoPub", "Banner", "Load");

        mMoPubView = new MoPubView(mContext);
        mMoPubView.setAdUnitId(mAdUnitId);
        // The size must be applied before loadAd so the request uses it.
        applyBannerAdSize();

        // 이벤트 리스너
        mMoPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                ADXLogUtil.logAdapterEvent("MoPub", "Banner", "Success");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdLoaded();
                }
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // The MoPub error code is not passed on; the caller only learns that the load
                // failed.
                ADXLogUtil.logAdapterEvent("MoPub", "Banner", "Failure");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdError();
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                ADXLogUtil.logAdapterEvent("MoPub", "Banner", "Click");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClicked();
                }
            }

            // Expand and collapse events are accepted but not forwarded.
            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });

        // 광고 요청
        mMoPubView.loadAd();
    }

    @Override
    public void destroy() {
        ADXLogUtil.d(TAG, ":::destroy:::");

        // The view's children are removed before destroy, and the field is nulled so getAdView
        // returns null afterwards.
        if (mMoPubView != null) {
            mMoPubView.removeAllViews();
            mMoPubView.destroy();
            mMoPubView = null;
        }
    }

    @Override
    public void setBannerAdSize(AdConstants.BANNER_AD_SIZE bannerAdSize) { mBannerAdSize = bannerAdSize; }

    private void applyBannerAdSize() {
        if (mMoPubView != null) {
            // setBannerAdSize must be called before a request, since switching on a null size
            // throws a NullPointerException.
            switch(mBannerAdSize) {
                case AD_SIZE_320x50 :
                    mMoPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                    break;
                // 320x100 has no fixed-height constant here, so it uses MATCH_VIEW and takes its
                // size from the view's layout.
                case AD_SIZE_320x100 :
                    mMoPubView.setAdSize(MoPubView.MoPubAdSize.MATCH_VIEW);
                    break;
                case AD_SIZE_300x250 :
                    mMoPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
                    break;
                case AD_SIZE_728x90 :
                    mMoPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_90);
                    break;
                // Any other size leaves MoPub's default ad size in place.
                default :
                    break;
            }
        }
    }
}
