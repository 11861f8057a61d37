package com.talralin.ads.common;

/**
 * Constants shared by the ADX SDK and its adapters.
 */
public class AdConstants {

    /** The banner sizes that the ADX SDK asks an adapter for. */
    public enum BANNER_AD_SIZE {
        AD_SIZE_320x50,
        AD_SIZE_320x100,
        AD_SIZE_300x250,
        AD_SIZE_728x90
    }
}
