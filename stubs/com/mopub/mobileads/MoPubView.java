/*
 * Stand-in for the MoPub SDK's banner view: the SDK is served only as AARs, and its banners come
 * from MoPub's service. It shows only the creative that putCreative put in for its ad unit id, and
 * fails with NO_FILL when nothing was put in for it.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class MoPubView extends FrameLayout {

    private static final Map<String, String> CREATIVES = new HashMap<>();

    private String mAdUnitId;
    private MoPubAdSize mAdSize = MoPubAdSize.MATCH_VIEW;
    private BannerAdListener mListener;

    public MoPubView(Context context) {
        super(context);
    }

    /** Puts in the creative, shown as text, that banners for adUnitId load. */
    public static void putCreative(String adUnitId, String creative) {
        CREATIVES.put(adUnitId, creative);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        mAdSize = adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        String creative = CREATIVES.get(mAdUnitId);
        if (creative == null) {
            mListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(creative);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBannerClicked(this);
            }
        });
        int height = mAdSize.heightDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(mAdSize.heightDp * getResources().getDisplayMetrics().density);
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mListener.onBannerLoaded(this);
    }

    public void destroy() {
        removeAllViews();
        mListener = null;
    }

    public enum MoPubAdSize {
        MATCH_VIEW(-1), HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250);

        final int heightDp;

        MoPubAdSize(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public interface BannerAdListener {

        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
