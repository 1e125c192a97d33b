/*
 * Tests the ad refresh against the local StubServer. setUp starts the server and a fresh app, then
 * reads the app's preferences. refreshAds starts GetNewAdsService and has TestHost run it to the
 * end. A mark that differs from the saved one must bring both ad images into the app's files dir
 * and save the new mark; a mark equal to the saved one must fetch nothing.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The ad refresh: GetNewAdsService runs GetNewAdsWorker, which fetches the ad images on a new mark. */
@RunWith(RobolectricTestRunner.class)
public class GetNewAdsServiceTest {
    private Context context;
    private StubServer server;
    private SharedPreferences pref;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        context = TestHost.freshApp();
        pref = context.getSharedPreferences(Constants.APP_PREFERENCES, 0);
    }

    /**
     * Starting the service only queues it; TestHost.runStartedService is what makes it run before
     * the asserts.
     */
    private void refreshAds() throws Exception {
        context.startService(new Intent(context, GetNewAdsService.class));
        TestHost.runStartedService(context);
    }

    @Test
    public void aNewMarkBringsBothAdImages() throws Exception {
        refreshAds();

        for (String name : new String[] {"ad.png", "ad1.png"}) {
            // Compares byte for byte with the images under stubs/data/ads.
            assertArrayEquals(name, Files.readAllBytes(new File("stubs/data/ads", name).toPath()),
                    Files.readAllBytes(new File(context.getFilesDir(), name).toPath()));
        }
        // The server masks its CRC32 mark to 31 bits, so it always fits in an int and parseInt
        // cannot overflow.
        assertEquals(Integer.parseInt(server.mark()), pref.getInt(Constants.APP_PREFERENCES_MARK, 0));
    }

    @Test
    public void theSameMarkFetchesNothing() throws Exception {
        // commit writes the preference synchronously, so the service sees the current mark as
        // already saved.
        pref.edit().putInt(Constants.APP_PREFERENCES_MARK, Integer.parseInt(server.mark())).commit();

        refreshAds();

        assertFalse(new File(context.getFilesDir(), "ad.png").exists());
        assertFalse(new File(context.getFilesDir(), "ad1.png").exists());
    }
}
