// Stand-in for the MoPub SDK (served only as AARs, its ads from MoPub's service): init callback.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
