/*
 * Stand-in for the Cauly SDK's custom ad: no registry serves the SDK, and its ads come from
 * Cauly's ad service. It serves only the ads that putAd put in for an app code, answering on the
 * main looper, and answers no fill when nothing was put in for it.
 */
package com.fsn.cauly;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaulyCustomAd extends FrameLayout {

    static final Map<String, List<HashMap<String, Object>>> ADS = new HashMap<>();
    static final Map<String, Boolean> CHARGEABLE = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo mAdInfo;
    private CaulyCustomAdListener mListener;
    private List<HashMap<String, Object>> mAdsList;

    public CaulyCustomAd(Context context) {
        super(context);
    }

    /** Puts in the ad items, read by "id", "image", "linkUrl" and so on, served for appCode. */
    public static void putAd(String appCode, List<HashMap<String, Object>> items, boolean chargeable) {
        ADS.put(appCode, items);
        CHARGEABLE.put(appCode, chargeable);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void setCustomAdListener(CaulyCustomAdListener listener) {
        mListener = listener;
    }

    public void requestAdData(int type, int count) {
        final String appCode = mAdInfo.appCode;
        mHandler.post(() -> {
            List<HashMap<String, Object>> items = ADS.get(appCode);
            if (items == null) {
                mListener.onFailedAd(200, "No ad for " + appCode);
                return;
            }
            mAdsList = new ArrayList<>(items);
            mListener.onLoadedAd(CHARGEABLE.get(appCode));
        });
    }

    public List<HashMap<String, Object>> getAdsList() {
        return mAdsList;
    }

    public String getOptoutUrl(String unitId, String itemId) {
        return "http://localhost/cauly/optout?code=" + Uri.encode(unitId) + "&id=" + Uri.encode(itemId);
    }

    public void sendImpressInform(String id) {
        Log.d("Cauly", "Impression sent for ad item " + id);
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
