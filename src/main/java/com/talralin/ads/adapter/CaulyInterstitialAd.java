/*
 * Wraps Cauly's interstitial SDK as an interstitial custom event. loadAd requires an Activity
 * context and a non-empty "app_code" extra, then requestAd creates a new SDK interstitial,
 * attaches a listener that maps SDK callbacks onto the custom-event listener, and requests the ad
 * with that activity. A received ad counts as loaded only if it is chargeable or test mode is on.
 * show is meant to follow a load: it checks canShow and reports an impression only when the ad is
 * actually shown. destroy detaches both listeners.
 */
package com.talralin.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talralin.ads.common.ICustomEventListener;
import com.talralin.ads.common.IntersCustomEvent;
import com.talralin.util.ADXLogUtil;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;

import java.util.Map;

public class CaulyInterstitialAd extends IntersCustomEvent {

    private static final String TAG = CaulyInterstitialAd.class.getSimpleName();

    private Activity mActivity;
    private String mAdUnitId;
    /**
     * Null until a "test_mode" extra is seen; Boolean.TRUE.equals later treats null as false.
     */
    private Boolean mTestMode;
    private com.fsn.cauly.CaulyInterstitialAd mInterstitial;
    private ICustomEventListener mCustomEventListener;

    @Override
    public void loadAd(Context context, Map<String, String> serverExtras,
                          ICustomEventListener customEventListener) {
        ADXLogUtil.d(TAG, ":::loadAd:::" + serverExtras);

        // Stored first so the failed checks below can still report onAdError.
        mCustomEventListener = customEventListener;

        if (context == null) {
            Log.d(TAG, "Activity cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        // The SDK request is made with mActivity, so an application or service context is rejected
        // here.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "An Activity Context is required.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }
        mActivity = (Activity) context;

        mAdUnitId = serverExtras.get("app_code");
        if (serverExtras.containsKey("test_mode")) {
            // Only a case-insensitive "true" enables test mode; any other value sets it to false.
            mTestMode = Boolean.valueOf(serverExtras.get("test_mode"));
        }

        if (TextUtils.isEmpty(mAdUnitId)) {
            Log.d(TAG, "The AdUnitId cannot be null.");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdError();
            }
            return;
        }

        // 광고 요청
        requestAd();
    }

    private void requestAd() {
        ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Load");
        
        // 광고 파라메타 셋팅(Request Builder로 생성한 후, AdInfo에 추가함)
        CaulyAdInfo adInfo = new CaulyNativeAdInfoBuilder(mAdUnitId).build();

        // A new SDK object is created per request, replacing any earlier one together with its
        // listener.
        mInterstitial = new com.fsn.cauly.CaulyInterstitialAd();
        mInterstitial.setAdInfo(adInfo);
        mInterstitial.setInterstialAdListener(new CaulyInterstitialAdListener() {
            @Override
            public void onReceiveInterstitialAd(com.fsn.cauly.CaulyInterstitialAd ad, boolean isChargeableAd) {
                // Non-chargeable ads are accepted only in test mode; otherwise the load is
                // reported as an error.
                if (isChargeableAd || Boolean.TRUE.equals(mTestMode)) {
                    ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Success");
                    if (mCustomEventListener != null) {
                        mCustomEventListener.onAdLoaded();
                    }
                } else {
                    ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Failure, (This Ad is not charged.)");
                    if (mCustomEventListener != null) {
                        mCustomEventListener.onAdError();
                    }
                }
            }

            @Override
            public void onFailedToReceiveInterstitialAd(com.fsn.cauly.CaulyInterstitialAd ad, int errorCode, String msg) {
                // Codes 200 and -200 are logged as no fill, e.g. "200 (NO FILL)"; other codes
                // append the SDK message, e.g. "3(msg)".
                String errorMsg = "" + errorCode;
                if (errorCode != 200 && errorCode != -200) {
                    errorMsg += ("(" + msg + ")");
                } else {
                    errorMsg += " (NO FILL)";
                }

                ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Failure, " + errorMsg);

                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdError();
                }
            }

            @Override
            public void onClosedInterstitialAd(com.fsn.cauly.CaulyInterstitialAd ad) {
                ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Closed");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClosed();
                }
            }

            // The SDK reports the user leaving the ad, which is forwarded to the caller as a
            // click.
            @Override
            public void onLeaveInterstitialAd(com.fsn.cauly.CaulyInterstitialAd ad) {
                ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Click");
                if (mCustomEventListener != null) {
                    mCustomEventListener.onAdClicked();
                }
            }
        });

        // 광고 요청
        mInterstitial.requestInterstitialAd(mActivity);

    }

    @Override
    public void show() {
        ADXLogUtil.d(TAG, ":::show:::");

        // canShow guards against showing before a load has finished; this call expects requestAd
        // to have created mInterstitial.
        if (mInterstitial.canShow()) {
            // 노출
            mInterstitial.show();

            // The impression is reported right after show is called, not from an SDK callback.
            ADXLogUtil.logAdapterEvent("Cauly", "InterstitialAd", "Impression");
            if (mCustomEventListener != null) {
                mCustomEventListener.onAdImpression();
            }
        } else {
            // 광고 로드가 되지 않은 상태에서 노출을 먼저 시도 함
            ADXLogUtil.d(TAG, "Interstitial ad wasn't loaded yet.");
        }
    }

    @Override
    public void destroy() {
        ADXLogUtil.d(TAG, ":::destroy:::");

        mCustomEventListener = null;
        if (mInterstitial != null) {
            // Detaching the SDK listener stops late callbacks from reaching this adapter after
            // destroy.
            mInterstitial.setInterstialAdListener(null);
            mInterstitial = null;
        }
    }
}
