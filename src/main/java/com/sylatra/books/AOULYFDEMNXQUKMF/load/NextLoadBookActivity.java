/*
 * Shows the loading screen with a fade-in of author and title and leaves as soon as a rewarded ad
 * load completes. Both load callbacks store the outcome in Constants.rewardedAd and open
 * RewardActivity, with "loadAd" set to true or false. No receiver is registered and no count
 * service is started here, so timing depends only on the ad load. onCreate also resets the shared
 * broadcast flags and may start GetNewAdsService.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetNewAdsService;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetSetting;

public class NextLoadBookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Both callbacks open RewardActivity and finish this screen, so a failed load still moves
        // on, just without the ad prompt.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the shared field keeps an ad from an earlier load from
                        // lingering when this one fails.
                        Constants.rewardedAd = null;
                        Intent helpIntent = new Intent(NextLoadBookActivity.this, RewardActivity.class);
                        helpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        helpIntent.putExtra("loadAd",false);
                        startActivity(helpIntent);
                        finish();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Constants.rewardedAd = rewardedAd;
                        Intent helpIntent = new Intent(NextLoadBookActivity.this, RewardActivity.class);
                        helpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        helpIntent.putExtra("loadAd",true);
                        startActivity(helpIntent);
                        finish();
                    }
                });
        // This must precede setContentView; the ad load above has not produced a callback yet,
        // since those arrive later on the main thread.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.load);
        if (Constants.switchScreenLock == 0){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        GetSetting.loadConfigBook(this);
        GetSetting.getAdv(this);
        TextView tv1 = findViewById(R.id.TextViewBookAuthor);
        tv1.setText(Constants.AUTHOR_BOOK);
        TextView tv2 = findViewById(R.id.TextViewBookName);
        tv2.setText("\""+Constants.TITLE_BOOK+"\"");
        // A result of 1 starts GetNewAdsService; unlike the first-load screen, the intent is not
        // kept.
        int loadNew = GetSetting.chkStatus(this);
        if (loadNew == 1) {
            startService(new Intent(this, GetNewAdsService.class));
        }

        // The other loading screens set brCastShow to true while their receivers are registered;
        // this screen registers none, so both flags are cleared.
        Constants.brCastShow = false;
        Constants.brCastCount = false;
        // One Animation instance drives both text views, so they fade in together.
        final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        tv1.startAnimation(animationFadeIn);
        tv2.startAnimation(animationFadeIn);
        // Every callback is empty, so the fade has no effect on when the screen moves on.
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) { // Called when another animation cycle is restarted.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

}
