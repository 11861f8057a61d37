// Stand-in for the MoPub SDK (served only as AARs, its ads from MoPub's service): log levels.
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel {
        INFO
    }
}
