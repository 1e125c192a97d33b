/*
 * Checks on a background thread whether the catalog is stale, refreshes it into allbooks_table if
 * so, then switches to the UI thread to pick and start the next screen. The refresh time is kept
 * in APP_PREFERENCES as epoch seconds, and openNext uses up the one-time APP_PREFERENCES_INSTALLED
 * flag.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load

import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import com.sylatra.books.AOULYFDEMNXQUKMF.BuildConfig
import com.sylatra.books.AOULYFDEMNXQUKMF.catalog.CatalogActivity
import com.sylatra.books.AOULYFDEMNXQUKMF.databinding.ActivityStartappBinding
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_INSTALLED
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_PREVIOUSCONNECT
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_SHOWCATALOG
import com.sylatra.books.AOULYFDEMNXQUKMF.service.AppActivity
import com.sylatra.books.AOULYFDEMNXQUKMF.service.BookDB
import com.sylatra.books.AOULYFDEMNXQUKMF.service.CATALOG_URL
import com.sylatra.books.AOULYFDEMNXQUKMF.service.oneDay
import org.json.JSONArray
import java.net.URL
import java.time.Instant
import kotlin.concurrent.thread

/**
 * The launcher: refreshes the catalog once a day, then opens the catalog when it is shown, else
 * the app's own book (the first load on the first start).
 */
class StartActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityStartappBinding.inflate(layoutInflater).root)
        val sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE)
        thread {
            // With no stamp yet the default 0 makes the gap the whole epoch, so the first start
            // always refreshes; later starts wait until oneDay seconds have passed since the last
            // success.
            if (Instant.now().epochSecond - sPref.getLong(APP_PREFERENCES_PREVIOUSCONNECT, 0) >= oneDay) {
                loadCatalog(sPref)
            }
            // Runs whether the refresh happened, failed or was skipped.
            runOnUiThread { openNext(sPref) }
        }
    }

    /**
     * A new book gets book_status 0, a known one keeps its own. A failed download leaves the table
     * and the stamp as they were.
     */
    private fun loadCatalog(sPref: SharedPreferences) {
        try {
            val books = JSONArray(URL(CATALOG_URL + BuildConfig.APPLICATION_ID).readText())
            val db = BookDB(this).writableDatabase
            val values = ContentValues()
            for (i in 0 until books.length()) {
                val book = books.getJSONObject(i)
                for (column in arrayOf("book_id", "book_author", "book_title", "author_id", "book_icon")) {
                    values.put(column, book.getString(column))
                }
                // update returns the number of rows changed, so 0 marks a book_id not yet in the
                // table.
                if (db.update("allbooks_table", values, "book_id=?", arrayOf(book.getString("book_id"))) == 0) {
                    values.put("book_status", 0)
                    db.insert("allbooks_table", null, values)
                }
                // values is reused, so clearing it keeps a new book's book_status 0 out of the
                // next book's update, where it would reset that book's status.
                values.clear()
            }
            db.close()
            // The stamp is written only once all rows are in.
            sPref.edit().putLong(APP_PREFERENCES_PREVIOUSCONNECT, Instant.now().epochSecond).apply()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun openNext(sPref: SharedPreferences) {
        val next = when {
            // A shown catalog wins over both book screens; the installed flag is set the first
            // time a book screen is chosen, so later starts get NextLoadBookActivity.
            sPref.getInt(APP_PREFERENCES_SHOWCATALOG, 0) == 1 -> CatalogActivity::class.java
            sPref.getInt(APP_PREFERENCES_INSTALLED, 0) == 0 -> {
                sPref.edit().putInt(APP_PREFERENCES_INSTALLED, 1).apply()
                FirstLoadBookActivity::class.java
            }
            else -> NextLoadBookActivity::class.java
        }
        startActivity(Intent(this, next))
        // finish keeps the launcher off the back stack.
        finish()
    }
}
