// Stand-in for the Cauly SDK (no registry serves it): builds the ad info for an app code.
package com.fsn.cauly;

public class CaulyNativeAdInfoBuilder {

    private final String appCode;

    public CaulyNativeAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
