/*
 * Shows one allbooks_table row and drives its download and counting. showBook rereads the row into
 * authorId and bookStatus, which the tap handler and loadBook depend on, so it runs on create,
 * after counting is queued and on each progress broadcast. loadBook fetches the description and
 * parts on a worker thread, then returns to the UI thread for countBook, which sets status 1 and
 * queues the counting work with screen and font measurements. The receiver's action is the book
 * id, so it is registered only after bookId is read and unregistered in onDestroy.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.catalog

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.squareup.picasso.Picasso
import com.sylatra.books.AOULYFDEMNXQUKMF.R
import com.sylatra.books.AOULYFDEMNXQUKMF.databinding.ActivityTmpshowbookBinding
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES
import com.sylatra.books.AOULYFDEMNXQUKMF.service.APP_PREFERENCES_FONTSIZEINDEX
import com.sylatra.books.AOULYFDEMNXQUKMF.service.AppActivity
import com.sylatra.books.AOULYFDEMNXQUKMF.service.BookDB
import com.sylatra.books.AOULYFDEMNXQUKMF.service.CounterBookWorker
import com.sylatra.books.AOULYFDEMNXQUKMF.service.LOAD_DATA_BOOK_URL
import com.sylatra.books.AOULYFDEMNXQUKMF.service.fontSize
import org.json.JSONObject
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * One catalog book: its cover, author, title and state. A tap on the load area downloads a new
 * book into filesDir/bookId and has CounterBookWorker count its pages.
 */
class AboutBookActivity : AppActivity() {

    private lateinit var binding: ActivityTmpshowbookBinding
    private lateinit var bookId: String
    private var authorId = ""
    /**
     * Index into the book_status string array, refreshed by showBook; only 0 and 3 let a tap start
     * a download, and the status 1 set by countBook stops further taps.
     */
    private var bookStatus = 0

    // CounterBookWorker broadcasts on the book id: message 1 after the first parts, 2 at the end.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as 0, the first entry of book_message; showBook rewrites the
            // text first so the message lands under the current status.
            val message = intent.getIntExtra("message", 0)
            showBook()
            binding.textViewLoad.append("\n" + resources.getStringArray(R.array.book_message)[message])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTmpshowbookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The caller must pass bookId; without it the !! throws and the screen does not open.
        bookId = intent.getStringExtra("bookId")!!
        showBook()
        registerReceiver(receiver, IntentFilter(bookId).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        binding.layoutLoad.setOnClickListener {
            if (bookStatus == 0 || bookStatus == 3) loadBook()
        }
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    private fun showBook() {
        val db = BookDB(this).readableDatabase
        val cursor = db.query("allbooks_table", arrayOf("book_author", "book_title", "author_id", "book_icon", "book_status"),
            "book_id=?", arrayOf(bookId), null, null, null)
        // Columns are read by their position in the projection: 0 author, 1 title, 2 author_id, 3
        // book_icon, 4 book_status.
        cursor.moveToFirst()
        authorId = cursor.getString(2)
        bookStatus = cursor.getInt(4)
        binding.textViewLoad.text = cursor.getString(0) + "\n\"" + cursor.getString(1) + "\"\n" +
                resources.getStringArray(R.array.book_status)[bookStatus]
        // The cover path is content/authorId/book_icon, shown as a 100 by 100 centre crop, with
        // the cloud icons while it loads and when it fails.
        Picasso.get()
            .load("http://books.example/content/" + authorId + "/" + cursor.getString(3))
            .placeholder(R.drawable.cloud_download)
            .error(R.drawable.cloud_error)
            .resize(100, 100)
            .centerCrop()
            .into(binding.imageView)
        cursor.close()
        db.close()
    }

    private fun loadBook() {
        binding.textViewLoad.setText(R.string.book_loading)
        thread {
            try {
                // For authorId a7 and bookId b12 the description comes from LOAD_DATA_BOOK_URL +
                // a7/b12/b12.json and part p1 from the same folder as p1.txt, saved as
                // filesDir/b12/p1.txt.
                val url = "$LOAD_DATA_BOOK_URL$authorId/$bookId/"
                val dir = File(filesDir, bookId)
                dir.mkdirs()
                val json = URL("$url$bookId.json").readText()
                val parts = JSONObject(json).getJSONArray("parts")
                for (i in 0 until parts.length()) {
                    val partFile = parts.getJSONObject(i).getString("partfile") + ".txt"
                    File(dir, partFile).writeText(URL(url + partFile).readText())
                }
                // The description is written only after every part is saved.
                File(dir, "$bookId.json").writeText(json)
                runOnUiThread { countBook() }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Any failure leaves book_status untouched, so a later tap can start over.
                runOnUiThread { binding.textViewLoad.setText(R.string.book_load_error) }
            }
        }
    }

    private fun countBook() {
        val values = ContentValues()
        values.put("book_status", 1)
        val db = BookDB(this).writableDatabase
        db.update("allbooks_table", values, "book_id=?", arrayOf(bookId))
        db.close()
        // Rereads the row so the new status shows and further taps are ignored.
        showBook()

        val metrics = resources.displayMetrics
        val paint = Paint()
        val fontIndex = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE).getInt(APP_PREFERENCES_FONTSIZEINDEX, 0)
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize[fontIndex].toFloat(), metrics)
        // maxLineCount is the screen height divided by the font's line spacing in pixels, minus 2:
        // 1920 px at 48 px per line gives 38; every value travels as a string.
        val input = Data.Builder()
            .putString("bookId", bookId)
            .putString("sizeX", metrics.widthPixels.toString())
            .putString("sizeY", metrics.heightPixels.toString())
            .putString("maxLineCount", (metrics.heightPixels / paint.getFontMetricsInt(null) - 2).toString())
            .putString("pixelSizeFont", paint.textSize.toString())
            .build()
        WorkManager.getInstance(this).enqueue(
            OneTimeWorkRequest.Builder(CounterBookWorker::class.java).setInputData(input).build())
    }
}
