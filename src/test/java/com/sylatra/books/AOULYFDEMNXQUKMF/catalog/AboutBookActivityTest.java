/*
 * Checks AboutBookActivity for catalog book 101 (author id 7, status 0) added to allbooks_table:
 * the prompt it shows, then the download and page count that a tap on layoutLoad starts. setUp
 * calls TestHost.server() first, so the HTTP proxy properties point at the local server before the
 * activity makes requests. The download and count run off the main thread, so the test waits on
 * the status text. It then compares the downloaded files, the new status and the rows written to
 * the parts and pages tables.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A catalog book: shown, downloaded into filesDir/bookId and counted into pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutBookActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        context = TestHost.freshApp();
        TestHost.addBook(context, "101", "Ann Lake", "River Tales", "7", 0);
    }

    /**
     * Counts the rows whose id column equals '101'; the column name differs by table, so the
     * caller passes it.
     */
    private int count(String table, String idColumn) {
        Cursor c = TestHost.query(context, "SELECT COUNT(*) FROM " + table + " WHERE " + idColumn + "='101'");
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void aTapDownloadsTheBookAndCountsItsPages() throws Exception {
        Intent intent = new Intent(context, AboutBookActivity.class).putExtra("bookId", "101");
        AboutBookActivity activity = Robolectric.buildActivity(AboutBookActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.textViewLoad);
        assertEquals("Ann Lake\n\"River Tales\"\nTap here to download the book", text.getText().toString());

        activity.findViewById(R.id.layoutLoad).performClick();
        assertEquals("Downloading the book…", text.getText().toString());
        // The status text changes at each stage; only its final line shows that both download and
        // count are done.
        TestHost.await(() -> text.getText().toString().endsWith("The whole book is counted."));

        assertEquals("Ann Lake\n\"River Tales\"\nReady\nThe whole book is counted.", text.getText().toString());
        // The files served for author 7 and book 101 come from this folder, and each must arrive
        // byte for byte under filesDir/101.
        File data = new File("stubs/data/content/7/101");
        for (String name : new String[] {"101.json", "101_1.txt", "101_2.txt", "101_3.txt"}) {
            assertArrayEquals(name, Files.readAllBytes(new File(data, name).toPath()),
                    Files.readAllBytes(new File(context.getFilesDir(), "101/" + name).toPath()));
        }
        Cursor c = TestHost.query(context, "SELECT book_status FROM allbooks_table WHERE book_id='101'");
        c.moveToFirst();
        // Status goes from 0 to 2 once the book is downloaded and counted.
        assertEquals(2, c.getInt(0));
        // One parts row for each text file, 101_1 to 101_3, and more page rows than parts.
        assertEquals(3, count("bookparts_table", "partsbook_id"));
        assertTrue(count("bookpages_table", "pagesbook_id") > 3);
    }
}
