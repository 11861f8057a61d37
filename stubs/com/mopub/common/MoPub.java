/*
 * Stand-in for the MoPub SDK's entry point: the SDK is served only as AARs, and its ads come from
 * MoPub's service. Initialising marks the SDK started for the running application and calls back
 * on the main looper after initializeSdk has returned.
 */
package com.mopub.common;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPub {

    private static Application sInitializedFor;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        final Application application = (Application) context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitializedFor = application;
            Log.i("MoPub", "SDK initialised with ad unit " + configuration.adUnitId
                    + ", log level " + configuration.logLevel);
            listener.onInitializationFinished();
        });
    }

    /** Whether initializeSdk has finished in this application (one per process on a device). */
    public static boolean isSdkInitialized() {
        return sInitializedFor != null && sInitializedFor == ActivityThread.currentApplication();
    }
}
