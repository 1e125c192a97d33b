/*
 * Shows the book's loading screen and moves on to the reward screen once a rewarded ad has loaded
 * or failed and a page count has finished. onCreate starts the ad load and then sets up the
 * window, author and title text, and book parts, and may start GetNewAdsService. Either ad
 * callback stores the result in Constants.rewardedAd and showRewarded, registers
 * MyBroadcastReceiver, and may start CountIntentService. When a RESPONSE broadcast carries
 * EXTRA_OUT 1, the receiver unregisters itself, sets brCastCount and opens RewardActivity with
 * showRewarded as its "loadAd" extra. The static flags in Constants are shared with the other
 * loading screens.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.CountIntentService;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetNewAdsService;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetSetting;

public class FirstLoadBookActivity extends Activity {

    /**
     * Assigned only when chkStatus returns 1, so it stays null otherwise.
     */
    Intent intentAdsService;
    Intent intentCountService;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Reset to false in onCreate; only the ad load callbacks change it, and its final value
     * becomes RewardActivity's "loadAd" extra.
     */
    private boolean showRewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRewarded = false;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous, so both callbacks run after onCreate has returned. They do the
        // same receiver and service setup, so the screen proceeds whether or not an ad is
        // available; only the stored ad and showRewarded differ.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Constants.rewardedAd = null;
                        showRewarded = false;
                        // brCastShow marks the receiver as registered. onReceive and onDestroy
                        // clear it before unregistering, so neither path unregisters twice. A
                        // screen already left registers none: its onDestroy has run.
                        if (!isDestroyed()) {
                            Constants.brCastShow = true;
                            myBroadcastReceiver = new MyBroadcastReceiver();
                            IntentFilter intentFilter = new IntentFilter("com.sylatra.books.com.RESPONSE");
                            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                            registerReceiver(myBroadcastReceiver, intentFilter);
                        }
                        // The receiver is registered earlier in the same callback, so it is in
                        // place before the count service is started.
                        if (!Constants.countPages) {
                            startService(new Intent(FirstLoadBookActivity.this, CountIntentService.class));
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Constants.rewardedAd = rewardedAd;
                        showRewarded = true;
                        if (!isDestroyed()) {
                            Constants.brCastShow = true;
                            myBroadcastReceiver = new MyBroadcastReceiver();
                            IntentFilter intentFilter = new IntentFilter("com.sylatra.books.com.RESPONSE");
                            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
                            registerReceiver(myBroadcastReceiver, intentFilter);
                        }
                        if (!Constants.countPages) {
                            startService(new Intent(FirstLoadBookActivity.this, CountIntentService.class));
                        }
                    }
        });
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.load);
        // A switchScreenLock of 0 keeps the display awake while loading; any other value clears
        // that flag.
        if (Constants.switchScreenLock == 0){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        GetSetting.loadConfigBook(this);
        GetSetting.getAdv(this);
        TextView tv = findViewById(R.id.TextViewBookAuthor);
        tv.setText(Constants.AUTHOR_BOOK);
        tv = findViewById(R.id.TextViewBookName);
        // The title is wrapped in literal double quotes, so a title Dune is displayed as "Dune".
        tv.setText("\""+Constants.TITLE_BOOK+"\"");
        tv = findViewById(R.id.TextViewInfoLoad);
        tv.setText(R.string.change_loading);
        // Only a result of 1 starts GetNewAdsService; any other value skips it.
        int loadNew = GetSetting.chkStatus(this);
        if (loadNew == 1) {
            intentAdsService = new Intent(this, GetNewAdsService.class);
            startService(intentAdsService);
        }
        GetSetting.loadPartsBook(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // brCastShow is a static flag, so the try/catch absorbs unregisterReceiver throwing when
        // this instance's receiver is not registered with this context.
        if (Constants.brCastShow) {
            Constants.brCastShow = false;
            if (myBroadcastReceiver != null) {
                try {
                    unregisterReceiver(myBroadcastReceiver);
                } catch (Exception e) {}
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_OUT reads as 0, and any value other than 1 is ignored, leaving the
            // receiver registered.
            int message = intent.getIntExtra("EXTRA_OUT", 0);
            if (message == 1) {
                Constants.brCastShow = false;
                unregisterReceiver(myBroadcastReceiver);
                Constants.brCastCount = true;
                // With CLEAR_TOP, screens above an existing RewardActivity in the task are
                // removed, and finish() drops this loading screen either way.
                Intent helpIntent = new Intent(FirstLoadBookActivity.this, RewardActivity.class);
                helpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // RewardActivity uses this extra to choose between showing the reward prompt and
                // going straight to the page.
                helpIntent.putExtra("loadAd",showRewarded);
                startActivity(helpIntent);
                finish();
            }
        }
    }
}
