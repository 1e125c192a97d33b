/*
 * Offers the user the option to watch the rewarded ad stored in Constants.rewardedAd before
 * opening the book page, recording the outcome in Constants.rewardedOk. Without the "loadAd" extra
 * set to true, it sets rewardedOk to false and forwards to PageShowActivity at once. Otherwise the
 * Yes button shows the ad, and once it appears only the Ok button is left visible. Ok or No then
 * hide the buttons, show the progress bar and call showBar, which opens PageShowActivity.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.sylatra.books.AOULYFDEMNXQUKMF.PageShowActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;

public class RewardActivity extends Activity {

    /**
     * The buttons and progress bar are fields because the click listeners and the ad callback
     * switch their visibility after onCreate.
     */
    private Button rewardYes;
    private Button rewardNo;
    private Button rewardOk;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so starting this screen without it skips the prompt
        // entirely.
        boolean adLoaded = getIntent().getBooleanExtra("loadAd",false);
        if (adLoaded) {
            // Window and layout are set up only on the ad path; the other branch leaves at once
            // without a content view.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.reward);
            if (Constants.switchScreenLock == 0){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            progress = findViewById(R.id.progressBar);
            rewardYes = findViewById(R.id.rewardYes);
            rewardYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no stored ad, for example after it has already been shown, a tap on Yes
                    // does nothing.
                    if(Constants.rewardedAd != null) {
                        // The callback is attached before show so the showed event reaches it.
                        Constants.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                              @Override
                                                                              public void onAdShowedFullScreenContent() {
                                                                                  // Clearing the shared reference makes a second tap
                                                                                  // on Yes a no-op.
                                                                                  Constants.rewardedAd = null;
                                                                                  Constants.rewardedOk = true;
                                                                                  // rewardOk is assigned further down in onCreate, but
                                                                                  // this callback runs only after a click, when
                                                                                  // onCreate has finished, so it is set by then.
                                                                                  rewardOk.setVisibility(View.VISIBLE);
                                                                                  rewardYes.setVisibility(View.GONE);
                                                                                  rewardNo.setVisibility(View.GONE);
                                                                                  progress.setVisibility(View.GONE);
                                                                              }

                                                                              // On a failed show or a dismissal the buttons are
                                                                              // left as they are, so the user can still pick No
                                                                              // or, if shown, Ok.
                                                                              @Override
                                                                              public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                              }

                                                                              @Override
                                                                              public void onAdDismissedFullScreenContent() {
                                                                              }
                                                                          }
                        );
                        Constants.rewardedAd.show(RewardActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                int rewardAmount = rewardItem.getAmount();
                                String rewardType = rewardItem.getType();
                            }
                        });
                    }
                }
            });
            rewardNo = findViewById(R.id.rewardNo);
            rewardNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining records false before leaving through showBar.
                    Constants.rewardedOk = false;
                    rewardYes.setVisibility(View.GONE);
                    rewardNo.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    showBar();
                }
            });
            rewardOk = findViewById(R.id.rewardOk);
            rewardOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ok records true again before leaving; showing the ad already set it.
                    Constants.rewardedOk = true;
                    rewardOk.setVisibility(View.GONE);
                    rewardYes.setVisibility(View.GONE);
                    rewardNo.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    showBar();
                }
            });
        } else {
            Constants.rewardedOk = false;
            Intent helpIntent = new Intent(RewardActivity.this, PageShowActivity.class);
            helpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(helpIntent);
            finish();
        }
    }

    /**
     * Called only after the choice buttons are hidden; leaving the screen is done by the animation
     * listener, not by the caller.
     */
    private void showBar() {
        // Opens the book page as soon as the fade-in starts
        final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        progress.startAnimation(animationFadeIn);
        // The listener is attached after startAnimation, but view animations begin on the next
        // draw, so onAnimationStart still reaches it.
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // CLEAR_TOP and finish() keep this reward screen off the back stack once the page
                // opens.
                Intent showIntent = new Intent(RewardActivity.this, PageShowActivity.class);
                showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(showIntent);
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                // Called when another animation cycle is restarted.
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

}
