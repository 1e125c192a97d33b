/*
 * Checks RewardActivity, which offers a rewarded ad before reading. The loadAd extra says whether
 * an ad was loaded, and Constants.rewardedOk carries the user's choice on to the reader. setUp
 * puts a RewardedAd into Constants.rewardedAd for the screen to use. Each path must end with
 * PageShowActivity starting, which assertReaderOpens checks after two seconds of main-looper time.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.sylatra.books.AOULYFDEMNXQUKMF.PageShowActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = (Application) TestHost.freshApp();
        Constants.rewardedAd = new RewardedAd();
    }

    private Activity offer(boolean loadAd) {
        Intent intent = new Intent(app, RewardActivity.class).putExtra("loadAd", loadAd);
        return Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
    }

    private void assertReaderOpens() {
        // Advances the looper clock two seconds so delayed posts run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PageShowActivity.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void yesShowsTheRewardedAdThenOkLeadsToTheReader() {
        Activity activity = offer(true);
        activity.findViewById(R.id.rewardYes).performClick();

        // After yes, the ad is taken out of Constants, rewardedOk is set and only the OK button
        // stays visible.
        assertTrue(Constants.rewardedOk);
        assertNull(Constants.rewardedAd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rewardOk).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rewardNo).getVisibility());
        activity.findViewById(R.id.rewardOk).performClick();
        assertReaderOpens();
        // OK only opens the reader; it leaves the reward in place.
        assertTrue(Constants.rewardedOk);
    }

    @Test
    public void declinedOrNoAdMeansReadingWithAds() {
        // rewardedOk starts true so the test can see No clear it.
        Constants.rewardedOk = true;
        offer(true).findViewById(R.id.rewardNo).performClick();
        assertFalse(Constants.rewardedOk);
        assertReaderOpens();

        Constants.rewardedOk = true;
        // With loadAd false there is nothing to offer: the screen finishes at once, clears
        // rewardedOk and still opens the reader.
        assertTrue(offer(false).isFinishing());
        assertFalse(Constants.rewardedOk);
        assertReaderOpens();
    }
}
