/*
 * Checks the three loading screens of the app's own book: first open, later open and recount.
 * Robolectric records started services without running them, so the tests take them from the
 * shadow application in start order. Where the count matters, a test runs CountIntentService
 * itself through TestHost.countBook, then reads the activity the screen opened next. Each test
 * starts from the state freshApp sets.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylatra.books.AOULYFDEMNXQUKMF.PageShowActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.CountIntentService;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetNewAdsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading screens of the app's own book: first open, later open, recount. */
@RunWith(RobolectricTestRunner.class)
public class LoadBookTest {
    private Application app;

    @Before
    public void setUp() {
        app = (Application) TestHost.freshApp();
    }

    /**
     * Pops the next recorded service intent and fails unless it names the expected class, so calls
     * must follow the order the screen started them.
     */
    private Intent nextStarted(Class<?> service) {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstOpenShowsTheBookCountsItsPagesAndOffersTheReward() throws Exception {
        Activity activity = Robolectric.buildActivity(FirstLoadBookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mara Quill", ((TextView) activity.findViewById(R.id.TextViewBookAuthor)).getText().toString());
        assertEquals("\"The Lighthouse Keeper\"", ((TextView) activity.findViewById(R.id.TextViewBookName)).getText().toString());
        // The ads service is expected before the count service.
        nextStarted(GetNewAdsService.class);
        nextStarted(CountIntentService.class);
        // Running the count is what moves the first-load screen on to RewardActivity.
        TestHost.countBook(app);

        Intent reward = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertTrue(reward.getBooleanExtra("loadAd", false));
        // brCastCount stays true; PageShowActivity checks this flag for its count-finished toast.
        assertTrue(Constants.brCastCount);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFirstLoadLeftBeforeTheAdAnswersOpensNothingLater() {
        // Created and destroyed without ever starting, so the screen is gone before any answer
        // arrives.
        Robolectric.buildActivity(FirstLoadBookActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // An EXTRA_OUT of 1 on the response action; the destroyed screen must not start anything
        // because of it.
        app.sendBroadcast(new Intent("com.sylatra.books.com.RESPONSE")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("EXTRA_OUT", 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterOpenHandsTheAdOutcomeToTheRewardOffer() {
        Activity activity = Robolectric.buildActivity(NextLoadBookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent reward = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertTrue(reward.getBooleanExtra("loadAd", false));
        // The later open leaves a rewarded ad in Constants for RewardActivity.
        assertTrue(Constants.rewardedAd != null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recountCountsAgainThenOpensTheReader() throws Exception {
        Robolectric.buildActivity(RecountLoadBookActivity.class).setup();
        nextStarted(CountIntentService.class);
        TestHost.countBook(app);

        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PageShowActivity.class.getName(), reader.getComponent().getClassName());
        // freshApp set numPages to 0, so a positive value shows the count ran before the reader
        // opened.
        assertTrue(Constants.numPages > 0);
    }
}
