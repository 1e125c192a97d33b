/*
 * Drives PageShowActivity, the reader of the app's own book, under Robolectric and checks what
 * each ViewPager page shows. setUp resets the static state in Constants, loads the book parts and
 * runs the page count on this thread. It then zeroes Constants.numPages before building the
 * activity, and the tests read numPages afterwards as the page count the activity has set. Every
 * test reaches a page's views through page(), which moves the pager and picks the fragment whose
 * arg_page_number matches. A test that changes a setting rebuilds the controller, so page() always
 * works on the latest activity.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/** The reader of the app's own book, after its pages are counted. */
@RunWith(RobolectricTestRunner.class)
public class PageShowActivityTest {
    private Application app;
    /**
     * Reassigned by tests that change a setting before building the activity; page() always reads
     * the current one.
     */
    private ActivityController<PageShowActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestHost.freshApp();
        GetSetting.loadPartsBook(app);
        TestHost.countBook(app);
        // Cleared after the count, so the value the tests read later must have been set by the
        // activity itself.
        Constants.numPages = 0;
        // setup() runs create, start and resume, so the pager and its first pages exist before a
        // test begins.
        controller = Robolectric.buildActivity(PageShowActivity.class).setup();
    }

    /**
     * Jumps without smooth scrolling and idles the main looper so the adapter creates the
     * fragment. The match is by argument because the FragmentManager also holds the neighbouring
     * pages the pager keeps.
     */
    private View page(int position) {
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("arg_page_number") == position) {
                return fragment.getView();
            }
        }
        // Fails the test instead of returning null when the pager has not created that position.
        throw new AssertionError("no page " + position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Lowest _id among page rows of the given type_page; the first test uses type 1 for an
     * illustration page and type 2 for an ad page.
     */
    private int pageOfType(int type) {
        android.database.Cursor c = TestHost.query(app, "SELECT MIN(_id) FROM pages_table WHERE type_page=?", String.valueOf(type));
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void readsCoverTextImageAdAndEndPages() throws Exception {
        // Page 0 is the cover, and the info line counts against numPages - 1; with numPages at 20,
        // page 1 reads "1 / 19 | The Storm".
        int total = Constants.numPages - 1;
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ImageView).getVisibility());

        View first = page(1);
        // A part's first page starts with the part title on its own line, then the text.
        assertTrue(text(first, R.id.TextViewPage).startsWith("The Storm\nThe wind came in from the west just after dark.\n"));
        assertEquals("1 / " + total + " | The Storm", text(first, R.id.TextViewInfo));

        int image = pageOfType(1);
        // Steps onto the image page from the page before it, moving forward as a reader would.
        page(image - 1);
        View imagePage = page(image);
        // An image page still carries the info line, with the title of the part it belongs to.
        assertEquals(image + " / " + total + " | The Letter", text(imagePage, R.id.TextViewInfo));
        assertEquals(R.drawable.illustration,
                shadowOf(((ImageView) imagePage.findViewById(R.id.ImageView1)).getDrawable()).getCreatedFromResId());

        // A downloaded ad1.png takes the place of the bundled one.
        File ad1 = new File(app.getFilesDir(), "ad1.png");
        Files.copy(new File("stubs/data/ads/ad1.png").toPath(), ad1.toPath());
        BitmapDrawable ad = (BitmapDrawable) ((ImageView) page(pageOfType(2)).findViewById(R.id.ImageView1)).getDrawable();
        // The bitmap's creating path shows it was decoded from the copied file in filesDir, not
        // from a bundled resource.
        assertEquals(ad1.getAbsolutePath(), shadowOf(ad.getBitmap()).getCreatedFromPath());

        // Position numPages is the closing page: the publish text is shown and the page text view
        // is gone.
        View end = page(Constants.numPages);
        assertEquals("The end.\n\nThank you for reading.", text(end, R.id.TextViewPublish));
        assertEquals(View.GONE, end.findViewById(R.id.TextViewPage).getVisibility());
    }

    @Test
    public void aFullPageShowsAllItsLines() throws Exception {
        // A larger font index fits fewer lines per page. The count must run again and the activity
        // must be rebuilt before the new size reaches the pages.
        Constants.indexSizeFont = 11;
        TestHost.countBook(app);
        Constants.numPages = 0;
        controller = Robolectric.buildActivity(PageShowActivity.class).setup();
        // Page 1 is full: the first part goes on on page 2.
        assertTrue(text(page(2), R.id.TextViewPage).length() > 0);
        TextView page = page(1).findViewById(R.id.TextViewPage);
        // The line that holds the page's last character; an empty line after a closing newline shows nothing.
        Layout layout = page.getLayout();
        int last = layout.getLineForOffset(page.length() - 1);
        int bottom = layout.getLineBottom(last);
        // The last line's bottom must lie inside the text area: view height minus top and bottom
        // compound padding. The message gives line count and pixels on failure.
        assertTrue(last + 1 + " lines end at " + bottom + " px in " + page.getHeight(),
                bottom <= page.getHeight() - page.getCompoundPaddingTop() - page.getCompoundPaddingBottom());
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a serial number by default. The key set is
     * copied so removeIf edits the copy.
     */
    private static Set<Thread> clocks() {
        Set<Thread> clocks = new HashSet<>(Thread.getAllStackTraces().keySet());
        clocks.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return clocks;
    }

    @Test
    public void aPageThatGoesStopsItsClock() throws Exception {
        Set<Thread> before = clocks();
        // With the pager's default of one kept page on each side, page 4 creates pages 3 to 5, and
        // any new Timer threads are credited to them.
        page(4);
        Set<Thread> pages3to5 = clocks();
        pages3to5.removeAll(before);
        assertFalse(pages3to5.isEmpty());

        page(1);
        // Page 1 puts pages 3 to 5 outside the kept range, so their timers must end. The threads
        // stop on their own, so await polls.
        TestHost.await(() -> pages3to5.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void keepsThePositionAcrossStopAndStart() {
        page(4);
        // curPage is zeroed after stop so that only the restore on restart can bring 4 back.
        controller.pause().stop();
        Constants.curPage = 0;
        controller.restart().resume();
        assertEquals(4, Constants.curPage);
        // A second, newly built activity must also open at page 4, so the position is kept beyond
        // the one instance.
        ViewPager pager = Robolectric.buildActivity(PageShowActivity.class).setup().get().findViewById(R.id.pager);
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void nightColoursAndTheCountFinishedToast() {
        // Both flags are read when the activity is built, so they are set before it.
        Constants.switchDayNight = 1;
        Constants.brCastCount = true;
        controller = Robolectric.buildActivity(PageShowActivity.class).setup();
        View page = page(2);
        // Night mode is checked through colours: a dark grey page background and light grey text.
        assertEquals(Color.argb(255, 70, 70, 70),
                ((ColorDrawable) page.findViewById(R.id.LayoutPage).getBackground()).getColor());
        assertEquals(Color.argb(255, 200, 200, 200), ((TextView) page.findViewById(R.id.TextViewPage)).getCurrentTextColor());

        // An EXTRA_OUT of 2 on this action, with brCastCount set, must show the finished toast and
        // clear the flag.
        app.sendBroadcast(new Intent("com.sylatra.books.com.RESPONSE")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("EXTRA_OUT", 2));
        // Idling delivers the broadcast to the registered receiver before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All pages are counted.", ShadowToast.getTextOfLatestToast());
        assertEquals(false, Constants.brCastCount);
    }

    @Test
    public void theFourthPartBringsAnInterstitialUnlessRewarded() {
        // start_page of row 4 in contents_table is the page where the fourth part begins.
        android.database.Cursor c = TestHost.query(app, "SELECT start_page FROM contents_table WHERE _id=4");
        c.moveToFirst();
        int fourth = c.getInt(0);
        // Lets the pending interstitial load finish first, so there is an object to compare
        // against.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd preloaded = Constants.mInterstitialAd;
        // Two pages back keeps the part's first page outside the pager's kept range, so moving to
        // it creates that page anew each round.
        page(fourth - 2);
        Constants.rewardedOk = true;
        page(fourth);
        // With rewardedOk set, reaching the part leaves the interstitial in Constants untouched.
        assertSame(preloaded, Constants.mInterstitialAd);

        page(fourth - 2);
        Constants.rewardedOk = false;
        page(fourth);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the reward, reaching the part leaves a different InterstitialAd object in
        // Constants once the looper has run.
        assertNotSame(preloaded, Constants.mInterstitialAd);
    }
}
