// Stand-in for the Cauly SDK (no registry serves it): what a custom ad request answers.
package com.fsn.cauly;

public interface CaulyCustomAdListener {

    void onLoadedAd(boolean isChargeableAd);

    void onFailedAd(int errorCode, String message);

    void onShowedAd();

    void onClikedAd();
}
