/*
 * Stand-in for the Cauly SDK's interstitial: no registry serves the SDK, and its ads come from
 * Cauly's ad service. It serves the first item put in with CaulyCustomAd.putAd for its app code,
 * answering on the main looper, and shows it in a dialog over the activity.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public class CaulyInterstitialAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo mAdInfo;
    private CaulyInterstitialAdListener mListener;
    private Activity mActivity;
    private HashMap<String, Object> mItem;

    public void setAdInfo(CaulyAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        mListener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        mActivity = activity;
        final String appCode = mAdInfo.appCode;
        mHandler.post(() -> {
            if (mListener == null) {
                return;
            }
            List<HashMap<String, Object>> items = CaulyCustomAd.ADS.get(appCode);
            if (items == null || items.isEmpty()) {
                mListener.onFailedToReceiveInterstitialAd(this, 200, "No ad for " + appCode);
                return;
            }
            mItem = items.get(0);
            mListener.onReceiveInterstitialAd(this, CaulyCustomAd.CHARGEABLE.get(appCode));
        });
    }

    /** True once an ad was received and not yet shown. */
    public boolean canShow() {
        return mItem != null;
    }

    public void show() {
        final String linkUrl = (String) mItem.get("linkUrl");
        ImageView image = new ImageView(mActivity);
        ImageCacheManager.getInstance(mActivity).setImageBitmap((String) mItem.get("image"), image);
        image.setOnClickListener(view -> {
            CaulyBrowserUtil.openBrowser(mActivity, linkUrl);
            if (mListener != null) {
                mListener.onLeaveInterstitialAd(this);
            }
        });
        Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(image);
        dialog.setOnDismissListener(d -> {
            if (mListener != null) {
                mListener.onClosedInterstitialAd(this);
            }
        });
        mItem = null;
        dialog.show();
    }
}
