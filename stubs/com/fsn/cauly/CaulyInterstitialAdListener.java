// Stand-in for the Cauly SDK (no registry serves it): what an interstitial reports.
package com.fsn.cauly;

public interface CaulyInterstitialAdListener {

    void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd);

    void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String msg);

    void onClosedInterstitialAd(CaulyInterstitialAd ad);

    void onLeaveInterstitialAd(CaulyInterstitialAd ad);
}
