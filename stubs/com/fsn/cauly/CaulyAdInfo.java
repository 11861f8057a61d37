// Stand-in for the Cauly SDK (no registry serves it): the ad info, naming the app code to request.
package com.fsn.cauly;

public class CaulyAdInfo {

    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
