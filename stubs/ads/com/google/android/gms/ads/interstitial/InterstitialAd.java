/*
 * Stand-in for the ads SDK, which no registry serves here: only the members the app calls. Every
 * load succeeds, with its callback posted to the main thread; show runs the full-screen callbacks
 * (and, for a rewarded ad, the reward listener) at once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        MobileAds.onMain(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {
    }
}
