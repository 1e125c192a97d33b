/*
 * Checks the page count of the app's own four-part book. Each test runs TestHost.countBook and
 * reads the result back from pages_table and contents_table. The text pages of every part must
 * rebuild the part's raw text exactly. The start pages in contents must match each part's first
 * page, and there must be one ad page and one image page. The count must also be saved in
 * preferences and announced by broadcasts. part() rebuilds a raw part as one string, and
 * assertPartsCovered replays the stored offsets against it; it is run both at the default screen
 * size and on a very narrow screen.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Cutting the app's own book into pages_table. */
@RunWith(RobolectricTestRunner.class)
public class CountIntentServiceTest {
    private Application context;

    @Before
    public void setUp() {
        context = (Application) TestHost.freshApp();
        GetSetting.loadPartsBook(context);
    }

    /**
     * Reads the raw resource line by line and appends "\n" after each line, so the result ends in
     * a newline even if the file does not; the stored page offsets are checked against this
     * string.
     */
    private String part(String name) throws Exception {
        StringBuilder text = new StringBuilder();
        // getIdentifier gives 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(id)));
        for (String line; (line = reader.readLine()) != null; ) {
            text.append(line).append("\n");
        }
        return text.toString();
    }

    /** The text pages of each part, in order, join up to the part's text less its image tag lines. */
    private void assertPartsCovered() throws Exception {
        // h is zero-based while the part files are named part1 to part4.
        for (int h = 0; h < 4; h++) {
            String text = part("part" + (h + 1));
            StringBuilder pages = new StringBuilder();
            // next is the 1-based offset of the first character not yet covered; first_char_page
            // is also 1-based, hence first - 1 when slicing.
            int next = 1;
            Cursor c = TestHost.query(context, "SELECT first_char_page, len_page FROM pages_table"
                    + " WHERE filename_part=? AND type_page=0 ORDER BY _id", "part" + (h + 1));
            while (c.moveToNext()) {
                int first = c.getInt(0);
                // Pages may skip characters, the image tag line, but never overlap or go back.
                assertTrue("part " + h + " page at " + first, first >= next);
                // For example a page with first 1 and length 120 appends characters 0 to 119 and
                // sets next to 121.
                pages.append(text, first - 1, first - 1 + c.getInt(1));
                next = first + c.getInt(1);
            }
            // The last page must end on the part's last character, leaving next one past the text
            // length.
            assertEquals(text.length() + 1, next);
            // The only characters no page covers are the image tag lines.
            assertEquals(text.replace("<img> illustration<end>\n", ""), pages.toString());
        }
    }

    @Test
    public void countsTheBookIntoPagesAndTellsTheReader() throws Exception {
        TestHost.countBook(context);

        assertPartsCovered();
        // Count equal to the largest id means the page ids run 1, 2, 3 and so on without gaps, so
        // a page number can serve as an _id.
        Cursor c = TestHost.query(context, "SELECT COUNT(*), MAX(_id) FROM pages_table");
        c.moveToFirst();
        assertEquals(c.getInt(0), c.getInt(1));
        assertEquals(c.getInt(0), Constants.numPages);
        // Each part starts on the page that contents_table gives, the first part at page 1.
        c = TestHost.query(context, "SELECT c._id, c.start_page, MIN(p._id) FROM contents_table c"
                + " JOIN pages_table p ON p.number_part = c._id - 1 GROUP BY c._id");
        // One row per part; the join pairs number_part, counted from 0, with contents _id, counted
        // from 1.
        assertEquals(4, c.getCount());
        while (c.moveToNext()) {
            assertEquals(c.getInt(2), c.getInt(1));
        }
        // One ad page, right after the first part.
        c = TestHost.query(context, "SELECT number_part FROM pages_table WHERE type_page=2");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // number_part 0 is the first part.
        assertEquals(0, c.getInt(0));

        SharedPreferences pref = context.getSharedPreferences("bookpref", 0);
        // The count is saved with the page count, the screen width it was made for and the font
        // size index, 2 here.
        assertEquals(Constants.numPages, pref.getInt("numberpages", 0));
        assertEquals(Constants.screenWidth, pref.getInt("sizeX", 0));
        assertEquals(2, pref.getInt("fontsize", 0));
        // Collects EXTRA_OUT from every broadcast, 0 when it is absent; the order matters, state 1
        // then state 2 and nothing else.
        List<Integer> states = new ArrayList<>();
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            states.add(intent.getIntExtra("EXTRA_OUT", 0));
        }
        assertEquals(List.of(1, 2), states);
        // The counting flag is cleared once the count ends.
        assertEquals(false, Constants.countPages);
    }

    @Test
    public void anImageTagLineGivesAnImagePage() throws Exception {
        TestHost.countBook(context);

        // Exactly one image page, in the second part (number_part 1), whose link_img is the text
        // inside the tag.
        Cursor c = TestHost.query(context, "SELECT _id, number_part, link_img FROM pages_table WHERE type_page=1");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(1));
        assertEquals("illustration", c.getString(2));
        // The text before the tag closes its page; the text after it opens the next one.
        int image = c.getInt(0);
        // Both neighbours of the image page are text pages of the same part.
        c = TestHost.query(context, "SELECT type_page, number_part FROM pages_table WHERE _id IN (?, ?) ORDER BY _id",
                String.valueOf(image - 1), String.valueOf(image + 1));
        while (c.moveToNext()) {
            assertEquals(0, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
    }

    @Test
    @Config(qualifiers = "w10dp-h470dp")
    public void aWordWiderThanThePageIsCutAndGoesOnOnTheNextLine() throws Exception {
        TestHost.countBook(context);

        // Cutting words must still leave every character covered, with no overlap.
        assertPartsCovered();
        Cursor c = TestHost.query(context, "SELECT COUNT(*) FROM pages_table WHERE filename_part='part1' AND type_page=0");
        c.moveToFirst();
        // Lines of at most 9 characters: part 1 needs far more pages than the two it fills at full width.
        assertTrue(c.getInt(0) > 10);
    }
}
