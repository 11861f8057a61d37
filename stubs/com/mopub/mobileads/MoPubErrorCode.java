// Stand-in for the MoPub SDK (served only as AARs, its ads from MoPub's service): load errors.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
