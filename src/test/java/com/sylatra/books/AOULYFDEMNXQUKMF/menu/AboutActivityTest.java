/*
 * Tests the book menu screen under Robolectric by clicking its rows and checking where the app
 * goes next. setUp builds a fresh app, loads the book's config and parts, runs the page count, and
 * only then creates AboutActivity, so the contents list and page numbers exist when the screen
 * reads them. Each test clicks a row of listContents or listConfig. It then checks the static
 * Constants fields, the "bookpref" preferences and the next activity the app started. Constants is
 * static, so each test relies on setUp to rebuild that state.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sylatra.books.AOULYFDEMNXQUKMF.PageShowActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.books.AOULYFDEMNXQUKMF.load.RecountLoadBookActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The book menu: contents, settings and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private Application app;
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestHost.freshApp();
        GetSetting.loadConfigBook(app);
        GetSetting.loadPartsBook(app);
        TestHost.countBook(app);
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Returns the child at index of the list with the given id; rows are zero-based and the casts
     * assume each list and each of its rows is a ViewGroup.
     */
    private ViewGroup row(int list, int index) {
        return (ViewGroup) ((ViewGroup) about.findViewById(list)).getChildAt(index);
    }

    /**
     * Pops the next started intent from the shadow application's queue, so each call consumes one;
     * if nothing was started the intent is null and getComponent throws a NullPointerException.
     */
    private String startedActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aContentsRowOpensItsPartInTheReader() {
        ViewGroup contents = about.findViewById(R.id.listContents);
        // Four rows, one per part of the book; row 1 is the second part.
        assertEquals(4, contents.getChildCount());
        assertEquals("The Letter", ((TextView) row(R.id.listContents, 1).findViewById(R.id.Item)).getText().toString());
        // Runs the work posted to the main thread so the toolbar menu is in place before its items
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) about.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_catalog).isVisible());

        row(R.id.listContents, 1).performClick();
        // Row index 1 is contents_table _id 2, since rows count from 0 and ids from 1.
        android.database.Cursor c = TestHost.query(app, "SELECT start_page FROM contents_table WHERE _id=2");
        c.moveToFirst();
        // The click sets the reader's current page both in Constants.curPage and in the saved
        // "currentpage" preference.
        assertEquals(c.getInt(0), Constants.curPage);
        assertEquals(PageShowActivity.class.getName(), startedActivity());
        assertEquals(c.getInt(0), app.getSharedPreferences("bookpref", 0).getInt("currentpage", 0));
    }

    @Test
    public void aFontSizeChangeRecountsAndTheReaderFollows() throws Exception {
        // Row 0 of listConfig is the font size; one click leaves indexSizeFont at 3, starts the
        // recount screen and closes the menu.
        row(R.id.listConfig, 0).performClick();
        assertEquals(3, Constants.indexSizeFont);
        assertEquals(RecountLoadBookActivity.class.getName(), startedActivity());
        assertTrue(about.isFinishing());

        // Builds the recount screen, then takes the service it started off the queue. The count
        // itself is run by TestHost.countBook, so the next started activity is the one the recount
        // screen starts after counting.
        Robolectric.buildActivity(RecountLoadBookActivity.class).setup();
        shadowOf(app).getNextStartedService();
        TestHost.countBook(app);
        assertEquals(PageShowActivity.class.getName(), startedActivity());
        Constants.numPages = 0;
        // Builds the reader from the new count and idles the main looper so its page fragments are
        // created before one is read.
        PageShowActivity reader = Robolectric.buildActivity(PageShowActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = reader.getSupportFragmentManager().getFragments().get(1);
        // The expected size is 22sp turned into pixels with the test display's metrics, so the
        // check holds at any density; the 0.01 delta absorbs float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) page.getView().findViewById(R.id.TextViewPage)).getTextSize(), 0.01);
    }

    @Test
    public void spacingRecountsWhileColoursAndScreenLockDoNot() {
        // Row 2 toggles day/night: one click gives switchDayNight 1 and the subtitle "Night".
        row(R.id.listConfig, 2).performClick();
        assertEquals(1, Constants.switchDayNight);
        assertEquals("Night", ((TextView) row(R.id.listConfig, 2).findViewById(R.id.Sub_item)).getText().toString());
        // Row 3 is the screen lock, stored as "sleep" = 1.
        row(R.id.listConfig, 3).performClick();
        SharedPreferences pref = app.getSharedPreferences("bookpref", 0);
        assertEquals(1, pref.getInt("sleep", 0));
        // Neither the colour change nor the screen lock starts any activity, so the queue must be
        // empty here.
        Intent none = shadowOf(app).getNextStartedActivity();
        assertEquals(null, none);

        // Row 1 is the extra spacing, which changes how text fits a page, so it is saved and the
        // recount screen starts.
        row(R.id.listConfig, 1).performClick();
        assertEquals(1, pref.getInt("extraspace", 0));
        assertEquals(RecountLoadBookActivity.class.getName(), startedActivity());
    }
}
