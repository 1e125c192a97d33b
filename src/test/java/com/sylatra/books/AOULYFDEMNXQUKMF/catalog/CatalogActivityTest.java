/*
 * Checks CatalogActivity's list of allbooks_table rows. The sort order comes from the
 * APP_PREFERENCES_SORTCATALOG preference, so open() commits it and then builds a fresh activity.
 * rows() reads each bound row back as author, title and the resource name of its status icon. The
 * last check taps a row, then reads the position the activity saved and the AboutBookActivity
 * intent it started.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.catalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The catalog list: allbooks_table in the saved order, a row opens its book. */
@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {
    private Application app;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        app = (Application) TestHost.freshApp();
        pref = app.getSharedPreferences(Constants.APP_PREFERENCES, 0);
        // Names are chosen so that insertion, author and title order all differ, and the statuses
        // 0 to 3 cover every icon.
        TestHost.addBook(app, "1", "Dan", "Cove", "7", 0);
        TestHost.addBook(app, "2", "Abe", "Dusk", "7", 1);
        TestHost.addBook(app, "3", "Cid", "Arch", "9", 2);
        TestHost.addBook(app, "4", "Bea", "Bell", "9", 3);
    }

    private RecyclerView open(int sort) {
        // commit() writes at once, so the activity built on the next line reads the new order.
        pref.edit().putInt(Constants.APP_PREFERENCES_SORTCATALOG, sort).commit();
        return Robolectric.buildActivity(CatalogActivity.class).setup().get().findViewById(R.id.listBooks);
    }

    /** Each row as "author/title/status icon". */
    private List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out rows have a holder; the four rows here are expected all to be on
            // screen.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            ImageView status = row.itemView.findViewById(R.id.bookStatus);
            rows.add(((TextView) row.itemView.findViewById(R.id.author)).getText() + "/"
                    + ((TextView) row.itemView.findViewById(R.id.title)).getText() + "/"
                    + app.getResources().getResourceEntryName(shadowOf(status.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    @Test
    public void listsTheBooksInEachSortOrderAndARowOpensItsBook() {
        // Sort 0 keeps insertion order, and statuses 0 to 3 show download_book, loaded_book,
        // opened_book and refresh_book.
        assertEquals(List.of("Dan/Cove/download_book", "Abe/Dusk/loaded_book", "Cid/Arch/opened_book",
                "Bea/Bell/refresh_book"), rows(open(0)));
        // Sort 1 orders by author: Abe, Bea, Cid, Dan.
        assertEquals(List.of("Abe/Dusk/loaded_book", "Bea/Bell/refresh_book", "Cid/Arch/opened_book",
                "Dan/Cove/download_book"), rows(open(1)));
        RecyclerView byTitle = open(2);
        // Sort 2 orders by title: Arch, Bell, Cove, Dusk.
        assertEquals(List.of("Cid/Arch/opened_book", "Bea/Bell/refresh_book", "Dan/Cove/download_book",
                "Abe/Dusk/loaded_book"), rows(byTitle));

        // Position 2 in title order is Cove, book 1.
        byTitle.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The tapped adapter position is saved under APP_PREFERENCES_POS.
        assertEquals(2, pref.getInt(Constants.APP_PREFERENCES_POS, 0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("bookId"));
    }

    @Test
    public void anEmptyCatalogIsAnEmptyList() {
        // rawQuery only runs its statement when the cursor is first moved, so moveToFirst is what
        // carries out the DELETE.
        TestHost.query(app, "DELETE FROM allbooks_table").moveToFirst();
        assertEquals(0, open(0).getAdapter().getItemCount());
    }
}
