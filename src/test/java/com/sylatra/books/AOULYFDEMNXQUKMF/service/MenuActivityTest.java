/*
 * Tests the options menus of the book menu and of the catalog. setUp clears the app and adds one
 * catalog book. open() writes the show-catalog preference before building a screen, because the
 * visible items depend on it. shown() lists the visible item names, select() picks an item and
 * returns the newest dialog, and next() pops the next started intent. The tests cover which items
 * show, sort and refresh, the access dialog, the items that start other screens, and the two help
 * dialogs.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.TestHost;
import com.sylatra.books.AOULYFDEMNXQUKMF.catalog.CatalogActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.load.RewardActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.load.StartActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.menu.AboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The options menu of the book menu (AboutActivity) and of the catalog. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Both flags together; ANDing an intent's flags with this and comparing to it requires both to
     * be set while ignoring any others.
     */
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
    private Application app;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        app = (Application) TestHost.freshApp();
        pref = app.getSharedPreferences(Constants.APP_PREFERENCES, 0);
        TestHost.addBook(app, "101", "Ann Lake", "River Tales", "7", 0);
    }

    /**
     * commit is synchronous, so the value is stored before the screen is built and reads it.
     */
    private Activity open(Class<? extends Activity> screen, int showCatalog) {
        pref.edit().putInt(Constants.APP_PREFERENCES_SHOWCATALOG, showCatalog).commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Joins the resource entry names of the visible items in menu order with spaces; trim drops
     * the last space, and no visible item gives "".
     */
    private String shown(Activity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                names.append(app.getResources().getResourceEntryName(menu.getItem(i).getItemId())).append(' ');
            }
        }
        return names.toString().trim();
    }

    /**
     * RoboMenuItem carries only the id; getLatestDialog returns the newest dialog shown, cast to
     * the appcompat AlertDialog.
     */
    private AlertDialog select(Activity activity, int item) {
        activity.onOptionsItemSelected(new RoboMenuItem(item));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theItemsShownFollowCatalogAccess() {
        // Items shown on both screens whatever the access.
        String outward = "action_rewarded action_share action_about_catalog";
        // Without catalog access the book menu offers action_catalog; with access, sort and
        // refresh take its place, and the catalog itself lacks action_about_book.
        assertEquals("action_catalog " + outward + " action_about_book action_publish", shown(open(AboutActivity.class, 0)));
        assertEquals("sort_catalog refresh_catalog " + outward + " action_about_book action_publish",
                shown(open(AboutActivity.class, 1)));
        assertEquals("sort_catalog refresh_catalog " + outward + " action_publish", shown(open(CatalogActivity.class, 1)));
    }

    @Test
    public void sortRestartsTheCatalogInTheChosenOrderAndRefreshGoesThroughTheStart() {
        Activity catalog = open(CatalogActivity.class, 1);
        // Clicks the third entry, position 2 and id 2, which is saved as sort order 2; the catalog
        // then restarts as a new task.
        select(catalog, R.id.sort_catalog).getListView().performItemClick(null, 2, 2);
        assertEquals(2, pref.getInt(Constants.APP_PREFERENCES_SORTCATALOG, 0));
        Intent intent = next();
        assertEquals(CatalogActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NEW_TASK, intent.getFlags() & NEW_TASK);

        // Refresh saves 10 as the previous connect time and restarts through StartActivity as a
        // new task.
        catalog.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_catalog));
        assertEquals(10, pref.getLong(Constants.APP_PREFERENCES_PREVIOUSCONNECT, 0));
        intent = next();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NEW_TASK, intent.getFlags() & NEW_TASK);
    }

    @Test
    public void theAccessDialogOpensTheCatalog() {
        AlertDialog dialog = select(open(AboutActivity.class, 0), R.id.action_catalog);
        // The positive button grants access; idling runs the posted work that saves the preference
        // and opens the catalog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pref.getInt(Constants.APP_PREFERENCES_SHOWCATALOG, 0));
        assertEquals(CatalogActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rewardedShareAndPublishStartTheirScreens() {
        Activity activity = open(AboutActivity.class, 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rewarded));
        assertEquals(RewardActivity.class.getName(), next().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share wraps an ACTION_SEND intent in a chooser. The class-typed getParcelableExtra
        // exists only from API 33.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with a market link built from the package name.
        assertEquals("Read it too: market://details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_publish));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Publish opens LINK_PUBLISH with ACTION_VIEW.
        assertEquals(Constants.LINK_PUBLISH, view.getDataString());
    }

    @Test
    public void theAboutDialogsExplainTheCatalogWithItsIconsAndTheBook() {
        Activity activity = open(CatalogActivity.class, 1);
        AlertDialog dialog = select(activity, R.id.action_about_catalog);
        Spanned text = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        StringBuilder icons = new StringBuilder();
        // Records each ImageSpan's start offset in the message and the drawable resource it was
        // made from.
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            icons.append(text.getSpanStart(span)).append(' ').append(app.getResources().getResourceEntryName(
                    shadowOf(span.getDrawable()).getCreatedFromResId())).append(';');
        }
        // The offsets follow the help text, so any edit to that text before an icon moves them.
        assertEquals("298 download_book;365 loaded_book;444 opened_book;496 refresh_book;", icons.toString());

        dialog = select(activity, R.id.action_about_book);
        // The book help dialog shows helpfull_info_text_book unchanged.
        assertEquals(app.getString(R.string.helpfull_info_text_book),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
