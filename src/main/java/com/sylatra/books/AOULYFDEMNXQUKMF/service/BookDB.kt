/*
 * onCreate builds all six tables at version 1 when books.db does not exist yet, on the first
 * readableDatabase or writableDatabase call.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's database: pages_table and contents_table hold the app's own book as the reader shows
 * it, the other tables the catalog and the catalog books counted by CounterBookWorker.
 */
class BookDB(context: Context) : SQLiteOpenHelper(context, "books.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // first_char_page and len_page count characters of a part file; type_page 0 is text, 1 an
        // image named in link_img and 2 the ad page, as CountIntentService writes them.
        db.execSQL("CREATE TABLE pages_table (_id INTEGER PRIMARY KEY, number_part INTEGER, " +
                "filename_part TEXT, first_char_page INTEGER, link_img TEXT, len_page INTEGER, type_page INTEGER)")
        db.execSQL("CREATE TABLE contents_table (_id INTEGER PRIMARY KEY, name_chapter TEXT, start_page INTEGER)")
        // book_id is UNIQUE, so a second row with the same id cannot be inserted; StartActivity
        // updates first and inserts only unknown ids.
        db.execSQL("CREATE TABLE allbooks_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT UNIQUE, " +
                "book_author TEXT, book_title TEXT, author_id TEXT, book_icon TEXT, book_status INTEGER)")
        db.execSQL("CREATE TABLE configbook_table (configbook_id TEXT PRIMARY KEY, common_book_pages INTEGER, " +
                "current_page INTEGER, current_chapter INTEGER, width INTEGER, height INTEGER, " +
                "day_night INTEGER, current_size_index INTEGER)")
        db.execSQL("CREATE TABLE bookpages_table (pagesbook_id TEXT, page_id INTEGER, bookpart_id INTEGER, " +
                "bookpart_name TEXT, first_char_page INTEGER, len_page INTEGER, image TEXT, page_type INTEGER)")
        db.execSQL("CREATE TABLE bookparts_table (partsbook_id TEXT, part_id INTEGER, part_name TEXT, " +
                "part_file TEXT, first_page INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
