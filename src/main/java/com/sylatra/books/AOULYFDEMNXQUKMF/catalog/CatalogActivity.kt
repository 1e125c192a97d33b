/*
 * Shows the downloaded book catalog as a scrolling list and opens a book's details when a row is
 * tapped. onCreate reads the sort choice and the last saved row from shared preferences, copies
 * every row of the books table into a list of CatalogData, and hands that list to CatalogAdapter.
 * Tapping a row writes its position back to the same preference, so the list reopens at that row,
 * and then starts AboutBookActivity with the book id. The options menu reads another preference to
 * decide which items to hide.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.catalog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.WindowManager
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatra.books.AOULYFDEMNXQUKMF.R
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_POS
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_SHOWCATALOG
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_SORTCATALOG
import com.sylatra.books.AOULYFDEMNXQUKMF.service.BookDB
import com.sylatra.books.AOULYFDEMNXQUKMF.service.MenuActivity
import java.util.ArrayList

class CatalogActivity : MenuActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catalog)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Keeps the screen on while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val pref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

        val sortIndex = pref.getInt(APP_PREFERENCES_SORTCATALOG, 0)

        // Maps the stored sort index to the ORDER BY column; for example, index 2 gives
        // "book_title ASC" and the default 0 sorts by "_id".
        val sortColumn: String = when (sortIndex) {
            0 -> "_id"
            1 -> "book_author"
            2 -> "book_title"
            else -> ""
        }

        // Row index saved by the last tap, used below to scroll back to that row.
        val position = pref.getInt(APP_PREFERENCES_POS,0)

        val listBooks = findViewById<RecyclerView>(R.id.listBooks)

        val CatalogList: ArrayList<CatalogData> = ArrayList<CatalogData>()

        // данные для списка

        val bookDB = BookDB(this)
        val db = bookDB.writableDatabase

        // Distinct query over the six listed columns, ordered ascending by the chosen column; with
        // no filter, every row is loaded into memory at once.
        val cursor = db.query(true, "allbooks_table",
            arrayOf("book_id", "book_author", "book_title", "author_id", "book_icon", "book_status"),
            null, null, null, null, "$sortColumn ASC", null)

        // An empty table (no catalog downloaded yet) gives an empty list.
        if (cursor.moveToFirst()) do {

            var BookId: String = cursor.getString(cursor.getColumnIndex("book_id"))
            var BookStatusText = cursor.getString(cursor.getColumnIndex("book_status"))
            // Status is stored as text and parsed to an Int here; the adapter turns that code into
            // an icon.
            var BookStatus: Int = BookStatusText.toInt()
            var BookIcon: String = cursor.getString(cursor.getColumnIndex("book_icon"))
            var BookAuthor: String = cursor.getString(cursor.getColumnIndex("book_author"))
            var BookTitle: String = cursor.getString(cursor.getColumnIndex("book_title"))
            var AuthorId: String = cursor.getString(cursor.getColumnIndex("author_id"))

            val input = CatalogData(BookId, BookStatus, BookIcon, BookAuthor, BookTitle, AuthorId)
            CatalogList.add(input)

        } while (cursor.moveToNext())

        // The cursor is closed before the database, and both are closed before the list is shown,
        // because every row has already been copied into CatalogList.
        cursor.close()
        db.close()

        // заполнение списка

        val adapter = CatalogAdapter(this, CatalogList)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // A zero offset puts the restored row at the top of the visible list.
        layoutManager.scrollToPositionWithOffset(position, 0)

        listBooks.layoutManager = layoutManager

        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        listBooks.addItemDecoration(dividerItemDecoration)

        listBooks.adapter = adapter

        adapter.setOnClickListener(object : CatalogAdapter.OnClickListener {

            override fun onClick(pos: Int, model: CatalogData) {

                // Saving the tapped position before leaving is what lets the next onCreate scroll
                // back to it.
                val editor = pref.edit()
                editor.putInt(APP_PREFERENCES_POS, pos)
                editor.apply()

                val intent = Intent(this@CatalogActivity, AboutBookActivity::class.java)
                intent.putExtra("bookId", model.bookId)
                // Both bookId and backType travel as string extras.
                intent.putExtra("backType", "0")
                this@CatalogActivity.startActivity(intent)

            }
        })

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        val inflater: MenuInflater = this.menuInflater
        inflater.inflate(R.menu.menu, menu)

        // setOptionalIconsVisible exists only on MenuBuilder, so overflow item icons are shown
        // only when the menu is that type.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }

        var pref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
        val showcatalog = pref.getInt(APP_PREFERENCES_SHOWCATALOG, 0)

        if(menu != null) {

            // Hides the catalog item only when the preference equals 1; the about-book item is
            // hidden in every case.
            if(showcatalog == 1) {
                menu.findItem(R.id.action_catalog).setVisible(false)
            }

            menu.findItem(R.id.action_about_book).setVisible(false)
        }

        return true

    }

    /**
     * One table row as plain values; bookStatus holds the parsed status code that selects the
     * row's icon.
     */
    class CatalogData(
        var bookId: String,
        var bookStatus: Int,
        var bookIcon: String,
        var bookAuthor: String,
        var bookTitle: String,
        var authorId: String,
    )

}
