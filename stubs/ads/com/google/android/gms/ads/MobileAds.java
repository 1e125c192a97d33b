/*
 * Stand-in for the ads SDK, which no registry serves here: only the members the app calls. Every
 * load succeeds, with its callback posted to the main thread; show runs the full-screen callbacks
 * (and, for a rewarded ad, the reward listener) at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        onMain(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Posts an SDK callback to the main thread, as the SDK delivers them. */
    public static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
