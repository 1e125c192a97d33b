/*
 * Builds both lists by inflating one row per entry into plain LinearLayouts. Settings live in
 * static fields of Constants; saveConfig writes them to bookpref, and font size and line spacing
 * changes go to RecountLoadBookActivity because they change how the text splits into pages. Each
 * exit, through a contents row or a recount, saves first and then finishes this screen.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.menu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylatra.books.AOULYFDEMNXQUKMF.PageShowActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.databinding.ListItemConfigBinding;
import com.sylatra.books.AOULYFDEMNXQUKMF.databinding.ListItemContentsBinding;
import com.sylatra.books.AOULYFDEMNXQUKMF.load.RecountLoadBookActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.BookDB;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.MenuActivity;

/**
 * The book menu: the contents (a row opens its part's first page), the reading settings (a tap
 * sets the next value) and, in the toolbar, MenuActivity's options menu.
 */
public class AboutActivity extends MenuActivity {

    private LinearLayout listConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(Constants.TITLE_BOOK);

        LinearLayout listContents = findViewById(R.id.listContents);
        SQLiteDatabase db = new BookDB(this).getReadableDatabase();
        // Sorted by _id, which follows the order of the book's parts.
        Cursor cursor = db.query("contents_table", new String[]{"name_chapter", "start_page"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ListItemContentsBinding row = ListItemContentsBinding.inflate(getLayoutInflater(), listContents, true);
            row.Item.setText(cursor.getString(0));
            // The start page is read once per row, so each listener keeps its own value.
            int startPage = cursor.getInt(1);
            row.getRoot().setOnClickListener(v -> openPage(startPage));
        }
        cursor.close();
        db.close();

        listConfig = findViewById(R.id.listConfig);
        showConfig();
    }

    private void showConfig() {
        // The list is rebuilt from scratch on every change, so the old rows are removed first.
        listConfig.removeAllViews();
        addConfig(R.string.font_size, String.valueOf(Constants.fontSize[Constants.indexSizeFont]), v -> {
            // The index wraps to 0 after the last entry of the array.
            Constants.indexSizeFont = (Constants.indexSizeFont + 1) % Constants.fontSize.length;
            recount();
        });
        addConfig(R.string.line_spacing, String.valueOf(Constants.lineInterval[Constants.indexSpaceExtra]), v -> {
            Constants.indexSpaceExtra = (Constants.indexSpaceExtra + 1) % Constants.lineInterval.length;
            recount();
        });
        addConfig(R.string.day_night, getString(Constants.switchDayNight == 0 ? R.string.day : R.string.night), v -> {
            // Only the in-memory flag flips here; this screen does not write day/night to
            // bookpref.
            Constants.switchDayNight = 1 - Constants.switchDayNight;
            showConfig();
        });
        addConfig(R.string.screen_lock, getString(Constants.switchScreenLock == 0 ? R.string.off : R.string.on), v -> {
            Constants.switchScreenLock = 1 - Constants.switchScreenLock;
            saveConfig();
            showConfig();
        });
    }

    private void addConfig(int name, String value, View.OnClickListener onClick) {
        ListItemConfigBinding row = ListItemConfigBinding.inflate(getLayoutInflater(), listConfig, true);
        row.Item.setText(name);
        row.SubItem.setText(value);
        row.getRoot().setOnClickListener(onClick);
    }

    /**
     * Under the bookpref keys that PageShowActivity restores in onStart.
     */
    private void saveConfig() {
        SharedPreferences.Editor e = getSharedPreferences("bookpref", MODE_PRIVATE).edit();
        e.putInt("fontsize", Constants.indexSizeFont);
        e.putInt("extraspace", Constants.indexSpaceExtra);
        e.putInt("sleep", Constants.switchScreenLock);
        // The current page is saved too, so the reading position survives the restart.
        e.putInt("currentpage", Constants.curPage);
        e.apply();
    }

    private void recount() {
        saveConfig();
        // The new size and spacing are already stored when the recount screen starts.
        startActivity(new Intent(this, RecountLoadBookActivity.class));
        finish();
    }

    private void openPage(int page) {
        Constants.curPage = page;
        saveConfig();
        Intent intent = new Intent(this, PageShowActivity.class);
        // CLEAR_TOP closes any activities above an existing reader in the task instead of stacking
        // a second reader on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
