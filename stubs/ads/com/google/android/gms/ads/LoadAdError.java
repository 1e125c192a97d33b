/*
 * Stand-in for the ads SDK, which no registry serves here: only the members the app calls. Every
 * load succeeds, with its callback posted to the main thread; show runs the full-screen callbacks
 * (and, for a rewarded ad, the reward listener) at once.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
