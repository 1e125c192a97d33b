/*
 * Inflates each generated view binding against the app theme and checks that its fields hold the
 * views with the matching ids. A second test builds views by hand to check bind() on a hierarchy
 * that lacks a required view. Such a call must throw a NullPointerException whose message holds
 * the full resource name of the first missing id.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {
    /**
     * Wraps the application with AppTheme so themed attributes in the layouts resolve without an
     * activity.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void eachBindingBindsItsLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        assertEquals(R.id.toolbar, ActivityRewardedBinding.inflate(inflater).toolbar.getId());
        assertEquals(R.id.textViewLoad, ActivityStartappBinding.inflate(inflater).textViewLoad.getId());
        assertEquals(R.id.layoutLoad, ActivityTmpshowbookBinding.inflate(inflater).layoutLoad.getId());
        assertEquals(R.id.bookStatus, CatalogListItemBinding.inflate(inflater).bookStatus.getId());
        FragmentPageBinding page = FragmentPageBinding.inflate(inflater);
        // In the fragment_page binding the root is itself bound as RelativeLayout1, so getRoot()
        // and that field are one object.
        assertSame(page.getRoot(), page.RelativeLayout1);
        assertEquals(R.id.progressBarAd, page.progressBarAd.getId());
        // Ids with underscores become camel-case fields: Sub_item is SubItem.
        assertEquals(R.id.Sub_item, ListItemConfigBinding.inflate(inflater).SubItem.getId());
        assertEquals(R.id.Item, ListItemContentsBinding.inflate(inflater).Item.getId());
    }

    @Test
    public void theFirstMissingViewIsNamed() {
        // This row holds Item but not Sub_item, so the config binding must name Sub_item.
        LinearLayout row = new LinearLayout(context);
        TextView item = new TextView(context);
        item.setId(R.id.Item);
        row.addView(item);
        NullPointerException missing = assertThrows(NullPointerException.class, () -> ListItemConfigBinding.bind(row));
        assertEquals("Missing required view with ID: com.sylatra.books.AOULYFDEMNXQUKMF:id/Sub_item",
                missing.getMessage());
        // An empty layout fails on Item, and the message gives package:id/name form.
        missing = assertThrows(NullPointerException.class, () -> ListItemContentsBinding.bind(new LinearLayout(context)));
        assertEquals("Missing required view with ID: com.sylatra.books.AOULYFDEMNXQUKMF:id/Item", missing.getMessage());
    }
}
