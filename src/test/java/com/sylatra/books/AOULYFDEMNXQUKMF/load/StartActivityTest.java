/*
 * Checks StartActivity, which downloads the catalog into allbooks_table at most once a day and
 * then opens the next screen. The refresh is timed by APP_PREFERENCES_PREVIOUSCONNECT, in epoch
 * seconds, against Constants.oneDay. APP_PREFERENCES_INSTALLED and APP_PREFERENCES_SHOWCATALOG
 * choose the screen that opens. start() waits for the activity to finish, because the download
 * runs off the main thread, then returns the class it launched. books() dumps the table in book_id
 * order so that one string compares every row.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.books.AOULYFDEMNXQUKMF.catalog.CatalogActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Instant;

/** The launcher: the catalog refreshed once a day, then the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;
    private SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        // The proxy properties must point at the local server before the activity makes its
        // request.
        TestHost.server();
        app = (Application) TestHost.freshApp();
        pref = app.getSharedPreferences(Constants.APP_PREFERENCES, 0);
    }

    /** Starts StartActivity and returns the name of the screen it opens. */
    private String start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestHost.await(activity::isFinishing);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private String books() {
        StringBuilder rows = new StringBuilder();
        Cursor c = TestHost.query(app, "SELECT book_id, book_author, book_title, author_id, book_status"
                + " FROM allbooks_table ORDER BY book_id");
        while (c.moveToNext()) {
            // Each row becomes "id author/title authorId status;", so the whole table compares as
            // one string.
            rows.append(c.getString(0)).append(' ').append(c.getString(1)).append('/').append(c.getString(2))
                    .append(' ').append(c.getString(3)).append(' ').append(c.getInt(4)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void firstStartDownloadsTheCatalogAndOpensTheFirstLoad() throws Exception {
        // Read before the run, so the saved stamp can be checked as no older than this.
        long before = Instant.now().getEpochSecond();

        assertEquals(FirstLoadBookActivity.class.getName(), start());

        assertEquals("101 Ann Lake/River Tales 7 0;102 Ann Lake/Autumn Letters 7 0;201 Adam Brook/Mountain Songs 9 0;",
                books());
        assertTrue(pref.getLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, 0) >= before);
        // INSTALLED becomes 1 after the first start; the later test shows that this sends the next
        // start to NextLoadBookActivity.
        assertEquals(1, pref.getInt(Constants.APP_PREFERENCES_INSTALLED, 0));
    }

    @Test
    public void theCatalogIsRefreshedOnlyAfterADayAndKeepsTheStatusOfKnownBooks() throws Exception {
        TestHost.addBook(app, "101", "Old Name", "Old Title", "7", 2);
        // A last connect 60 seconds short of a day ago: with oneDay at 86400 the stamp is now -
        // 86340, still inside the day, so nothing is downloaded and the stamp stays.
        long recent = Instant.now().getEpochSecond() - Constants.oneDay + 60;
        pref.edit().putLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, recent).commit();

        start();
        assertEquals("101 Old Name/Old Title 7 2;", books());
        assertEquals(recent, pref.getLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, 0));

        // Exactly a day ago is due. The author and title of 101 are replaced while its status 2 is
        // kept, and the new books arrive with status 0.
        long old = Instant.now().getEpochSecond() - Constants.oneDay;
        pref.edit().putLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, old).commit();
        start();
        assertEquals("101 Ann Lake/River Tales 7 2;102 Ann Lake/Autumn Letters 7 0;201 Adam Brook/Mountain Songs 9 0;",
                books());
        assertTrue(pref.getLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, 0) > old);
    }

    @Test
    public void opensTheCatalogWhenShownElseTheLaterLoadOfTheBook() throws Exception {
        // A fresh stamp skips the download, and INSTALLED at 1 sends the start to the later load
        // screen.
        pref.edit().putLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, Instant.now().getEpochSecond())
                .putInt(Constants.APP_PREFERENCES_INSTALLED, 1).commit();
        assertEquals(NextLoadBookActivity.class.getName(), start());

        // SHOWCATALOG at 1 wins over INSTALLED, so the catalog opens instead.
        pref.edit().putInt(Constants.APP_PREFERENCES_SHOWCATALOG, 1).commit();
        assertEquals(CatalogActivity.class.getName(), start());
    }

    @Test
    public void aFailedDownloadLeavesTableAndStampAsTheyWere() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with no listener, so the proxy
        // connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            // Without the catalog, the first start still moves on to FirstLoadBookActivity.
            assertEquals(FirstLoadBookActivity.class.getName(), start());
        } finally {
            // Restores the proxy port even when the assertion fails, so later tests reach the
            // server.
            TestHost.server();
        }
        // No rows are written and the stamp stays at 0, so the next start counts as due and tries
        // again.
        assertEquals("", books());
        assertEquals(0, pref.getLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, 0));
    }
}
