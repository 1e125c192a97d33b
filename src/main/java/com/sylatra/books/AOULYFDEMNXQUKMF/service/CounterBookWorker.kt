/*
 * Lays out a stored book as pages for a given screen size, font pixel size and line limit, and
 * records that layout in the database. doWork reads the settings from the input data and passes
 * them to countPage; any exception becomes a failure after the database is closed and countPages
 * is cleared. countPage reads the book's JSON part list and resets the book's config row. It
 * deletes the book's old page and part rows, then wraps each part's text word by word with
 * Paint.measureText, writing a page row each time a page closes and one part row per part. The
 * book id, used as the broadcast action, carries message 1 after the second part and message 2
 * when the count is done.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.floor

class CounterBookWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    // The database that countPage opened, closed here too when counting throws.
    private var openHelper: BookDB? = null

    override fun doWork(): Result {

        // Every input arrives as a string. A value that does not parse throws here, outside the
        // try below; a missing one stays null until its !! throws inside the try and becomes a
        // failure.
        val bookId = inputData.getString("bookId")
        val screenWidth = inputData.getString("sizeX")?.toInt()
        val screenHeight = inputData.getString("sizeY")?.toInt()
        val lines = inputData.getString("maxLineCount")?.toInt()
        val fontSize = inputData.getString("pixelSizeFont")?.toFloat()

        try {
            // A null bookId only prints a message, and the result is still success.
            if (bookId != null)
                countPage(bookId, screenWidth!!,screenHeight!!,lines!!,fontSize!!)
            else println("error bookid")
        } catch (ex: Exception){
            // A count that threw after starting ends counting mode as a finished one does.
            openHelper?.let { countPages = false; it.close() }
            return Result.failure()
        }

        return Result.success()
    }
    /**
     * Throws when the part list or a part file cannot be read or parsed; doWork catches the
     * exception.
     */
    @Throws(IOException::class)
    fun countPage(bookId: String, sizeX: Int, sizeY: Int, maxLineCount: Int, pixelSizeFont: Float) {

        val context = applicationContext
        val sPrefs = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

        // Set before any work and cleared only at the very end or by doWork's catch, so it stays
        // true for the whole count.
        countPages = true

        val dbHelper = BookDB(context)
        // Kept in the field so doWork can close the database if anything below throws.
        openHelper = dbHelper
        val db = dbHelper.writableDatabase
        val contentValues = ContentValues()

        //переменные необходимые для корректного отображеня текста в книге
        var len: Int
        // Holds the unread text of the current part. The wrap loop consumes it line by line down
        // to empty, so each part starts from an empty string.
        var chapterString = ""

        // fixLen counts the characters placed on the open page, and fixCount the characters left
        // in mCurrentLine, where 0 means the next source line must be taken. fixLineCount counts
        // wrapped lines filled on the open page, and charWidth the pixels used on the current
        // wrapped line.
        var fixLen: Int
        var mCurrentLine = ""
        var fixCount = 0
        var fixLineCount = 0
        var charWidth = 0

        //переменные для подсчета количества страниц и их позиции относительно "chapterString"
        var curChar = 0

        screenWidth = sizeX
        screenHeight = sizeY

        //с помощью это обьекта будем мерять ширину символа
        val mPaint = Paint()
        mPaint.textSize = pixelSizeFont

        val newPath = context.filesDir
        // File(parent, child) joins a child with a leading slash under the parent, so this is
        // filesDir/bookId, the folder that holds bookId.json and one .txt file per part.
        val file = File(newPath, "/$bookId")
        val jFile = "$bookId.json"

        val parts = ArrayList<String>()
        val part_names = ArrayList<String>()
        val part_files = ArrayList<String>()

        // A missing or unreadable JSON throws here, before any row is changed.
        val jsonString = File(file, jFile).readText(Charsets.UTF_8)
        var partsCount = 0

        try {
            // Every entry of "parts" needs partid, partname and partfile; a missing key throws,
            // and the exception is printed and rethrown.
            val jsonObject = JSONObject(jsonString)

            val partsJsonArray = jsonObject.getJSONArray("parts")
            partsCount = partsJsonArray.length()

            var i = 0
            while (i < partsCount) {


                val currentPart = partsJsonArray.getJSONObject(i)

                parts.add(currentPart.getString("partid"))
                part_names.add(currentPart.getString("partname"))
                part_files.add(currentPart.getString("partfile"))

                i++
            }
        }catch (ex: Exception){ex.printStackTrace(); throw ex}

        // The row count decides between update and insert, so a book keeps a single config row.
        var cursor = db.query(
                true,
                "configbook_table",
                arrayOf("configbook_id"),
                "configbook_id=?",
                arrayOf(bookId),
                null,
                null,
                null,
                null)
        val countConfigs: Int = cursor?.count ?: 0
        cursor.close()

        // On a recount only the layout fields are reset and day_night keeps its value, while a new
        // row starts with day_night 0. The page total stays 0 until the final update writes it.
        if (countConfigs > 0) {
            contentValues.put("common_book_pages", 0)
            contentValues.put("current_page", 0)
            contentValues.put("current_chapter", 0)
            contentValues.put("width", sizeX)
            contentValues.put("height", sizeY)
            contentValues.put("current_size_index", sPrefs.getInt(APP_PREFERENCES_FONTSIZEINDEX,0))
            db.update("configbook_table", contentValues, "configbook_id=?", arrayOf(bookId))
            contentValues.clear()
        } else {
            contentValues.put("configbook_id", bookId)
            contentValues.put("common_book_pages", 0)
            contentValues.put("current_page", 0)
            contentValues.put("current_chapter", 0)
            contentValues.put("width", sizeX)
            contentValues.put("height", sizeY)
            contentValues.put("day_night", 0)
            contentValues.put("current_size_index", sPrefs.getInt(APP_PREFERENCES_FONTSIZEINDEX,0))
            db.insert("configbook_table", null, contentValues)
            contentValues.clear()
        }

        // Rows from an earlier count are removed so the new layout does not mix with them.
        cursor = db.query(true, "bookpages_table", arrayOf("pagesbook_id", "page_id"), "pagesbook_id=?", arrayOf(bookId), null, null, null, null)
        val countPageRows = cursor?.count ?: 0
        cursor.close()

        if (countPageRows > 0) {
            db.delete("bookpages_table", "pagesbook_id=?", arrayOf(bookId))
        }

        cursor = db.query(true, "bookparts_table", arrayOf("partsbook_id", "part_id"), "partsbook_id=?", arrayOf(bookId), null, null, null, null)
        val countPartRows = cursor?.count ?: 0
        cursor.close()

        if (countPartRows > 0) {
            db.delete("bookparts_table", "partsbook_id=?", arrayOf(bookId))
        }

        // numPages is raised to 1 before the first part's first page is written, so page ids start
        // at 1.
        numPages = 0
        curPage = 0
        currentChapter = 0
        var fileName: String

        // Parts are laid out in JSON order; h is the part index, stored as part_id and
        // bookpart_id.
        for (h in 0 until partsCount) {

            val partFileName = part_files[h]
            val part_name = part_names[h]
            fileName = "$partFileName.txt"
            val partFile = File(newPath, "/$bookId/$partFileName.txt")

            try {
                val bufferedReader = BufferedReader(FileReader(partFile))
                // Each line is re-terminated with '\n' so the splitter below always finds a line
                // end. A part that can't be read fails the count.
                bufferedReader.use { it.lines().forEach { line -> chapterString += "$line\n" } }
            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
            // curChar is the position in the part's text where the open page starts. It restarts
            // at 1 for each part and grows by each closed page's length.
            curChar = 1
            charWidth = 0
            fixLineCount = 0

            len = chapterString.length

            // Each part starts on a new page. first_page is the id that the part's first page row
            // will use.
            numPages += 1
            contentValues.put("partsbook_id", bookId)
            contentValues.put("part_id", h)
            contentValues.put("part_name", part_name)
            contentValues.put("part_file", fileName)
            contentValues.put("first_page", numPages)
            db.insert("bookparts_table", null, contentValues)
            contentValues.clear()
            fixLen = 0


            // Each pass takes one source line once the previous line is used up, wraps it into
            // screen lines and closes pages as they fill. The loop ends when no unread text is
            // left, with the part's last page still open.
            while (len != 0) {

                if (fixCount == 0) {
                    // Every line ends in '\n', so nLine is at least 1. mCurrentLine keeps the line
                    // end, and that character is counted in page lengths like any other.
                    val nLine = chapterString.indexOf('\n') + 1
                    mCurrentLine = chapterString.substring(0, nLine)
                    fixCount = mCurrentLine.length
                    chapterString = chapterString.substring(fixCount, len)
                    len = chapterString.length
                }

                //разбираем текущую строку по словам
                while (fixLineCount <= maxLineCount && fixCount > 0) {

                    // A word runs up to and including its first space, or to the line end when no
                    // space is left, so word lengths add up exactly to the line. For example, "ab
                    // cd\n" gives "ab " and then "cd\n".
                    var line = mCurrentLine.indexOf(" ") + 1
                    if (line == 0) line = mCurrentLine.indexOf("\n") + 1
                    var word = mCurrentLine.substring(0, line)

                    // An image line starts with the exact word "<img> ", followed by the image
                    // name up to the next '<'.
                    if (word == "<img> ") {

                        //закрываем текущую страницу и добавляем страницу с картинкой
                        contentValues.put("pagesbook_id", bookId)
                        // The text gathered so far becomes a page even when it is not full, so the
                        // image gets a page of its own.
                        contentValues.put("page_id", numPages)
                        contentValues.put("bookpart_id", h)
                        contentValues.put("bookpart_name", fileName)
                        contentValues.put("first_char_page", curChar)
                        contentValues.put("len_page", fixLen)
                        contentValues.put("image", "null")
                        contentValues.put("page_type", 0)
                        db.insert("bookpages_table", null, contentValues)
                        contentValues.clear()
                        numPages++

                        charWidth = 0
                        fixLineCount = 0
                        curChar += fixLen
                        fixLen = 0
                        // For "<img> pic.png</img>\n", tagRest is "pic.png</img>\n", imageName is
                        // "pic.png" and afterTag is "</img>\n". curChar therefore moves by 7 + 7 +
                        // 6 = 20, the whole line, and the empty remainder ends the inner loop. A
                        // line with no '<' after the name makes substring throw, which fails the
                        // count.
                        val tagRest = mCurrentLine.substring(word.length, fixCount)
                        val tag = tagRest.indexOf("<")
                        val imageName = tagRest.substring(0, tag)
                        val afterTag = tagRest.substring(imageName.length, tagRest.length)
                        val nCurLine = afterTag.indexOf("\n") + 1
                        mCurrentLine = afterTag.substring(0, nCurLine)
                        curChar = curChar + mCurrentLine.length + imageName.length + word.length
                        mCurrentLine = afterTag.substring(mCurrentLine.length, afterTag.length)
                        fixCount = mCurrentLine.length

                        contentValues.put("pagesbook_id", bookId)
                        contentValues.put("page_id", numPages)
                        contentValues.put("bookpart_id", h)
                        contentValues.put("bookpart_name", fileName)
                        // An image page has no text range: first_char_page and len_page are 0, and
                        // image holds the name.
                        contentValues.put("first_char_page", 0)
                        contentValues.put("len_page", 0)
                        contentValues.put("image", imageName)
                        contentValues.put("page_type", 1)
                        db.insert("bookpages_table", null, contentValues)
                        contentValues.clear()
                        numPages += 1
                    } else {
                        // The width is rounded up to whole pixels before it is added to charWidth.
                        var textWidth = mPaint.measureText(word)
                        val textLen = word.length

                        textWidth = ceil(textWidth.toDouble()).toInt().toFloat()

                        //слово шире экрана - укорачиваем его, пока не поместится
                        if (textWidth >= sizeX) {
                            val charTextWidth = textWidth.toInt() / textLen
                            val indexChar = floor((sizeX.toFloat() / charTextWidth).toDouble()).toInt() - 1
                            var i = 1
                            while (true) {
                                word = word.substring(0, indexChar - i)
                                var wordLenWidth = mPaint.measureText(word)
                                wordLenWidth = ceil(wordLenWidth.toDouble()).toFloat()
                                if (wordLenWidth < sizeX) {
                                    textWidth = wordLenWidth
                                    break
                                }
                                i++
                            }
                        }
                        charWidth += textWidth.toInt()
                        // A word that fits is consumed and counted in fixLen. Otherwise it stays
                        // in mCurrentLine and is measured again, on the next wrapped line or, once
                        // the page holds maxLineCount lines, on a new page.
                        if (charWidth < sizeX) {
                            mCurrentLine = mCurrentLine.substring(word.length, fixCount)
                            fixCount = mCurrentLine.length
                            fixLen += word.length
                        } else {
                            if (fixLineCount == maxLineCount) {
                                contentValues.put("pagesbook_id", bookId)
                                contentValues.put("page_id", numPages)
                                contentValues.put("bookpart_id", h)
                                contentValues.put("bookpart_name", fileName)
                                contentValues.put("first_char_page", curChar)
                                contentValues.put("len_page", fixLen)
                                contentValues.put("image", "null")
                                contentValues.put("page_type", 0)
                                db.insert("bookpages_table", null, contentValues)
                                contentValues.clear()
                                numPages++

                                charWidth = 0
                                fixLineCount = 0
                                curChar += fixLen
                                fixLen = 0
                            } else {
                                fixLineCount += 1
                                charWidth = 0
                            }
                        }
                    }
                }

                //страница заполнена
                if (fixLineCount == maxLineCount) {
                    // Reached when a source line is used up while the page already holds
                    // maxLineCount wrapped lines. The page closes before the line end can add one
                    // more line, and continue starts the next source line on a fresh page.
                    contentValues.put("pagesbook_id", bookId)
                    contentValues.put("page_id", numPages)
                    contentValues.put("bookpart_id", h)
                    contentValues.put("bookpart_name", fileName)
                    contentValues.put("first_char_page", curChar)
                    contentValues.put("len_page", fixLen)
                    contentValues.put("image", "null")
                    contentValues.put("page_type", 0)
                    db.insert("bookpages_table", null, contentValues)
                    contentValues.clear()
                    numPages++

                    curChar += fixLen
                    fixLen = 0
                    fixLineCount = 0
                    charWidth = 0
                    continue
                }

                // A used-up source line ends its wrapped line, so every source line starts on a
                // new screen line.
                if (fixCount == 0) {
                    fixLineCount += 1
                    charWidth = 0
                }
            }

            // The part's last page, full or not, is written without raising numPages. The next
            // increment comes before the next insert, which keeps page ids consecutive.
            contentValues.put("pagesbook_id", bookId)
            contentValues.put("page_id", numPages)
            contentValues.put("bookpart_id", h)
            contentValues.put("bookpart_name", fileName)
            contentValues.put("first_char_page", curChar)
            contentValues.put("len_page", fixLen)
            contentValues.put("image", "null")
            contentValues.put("page_type", 0)
            db.insert("bookpages_table", null, contentValues)
            contentValues.clear()

            // One text-free row follows the first part, with type 2, and each part from index 2 up
            // to the one before last, with type 3. Part 1 and the last part get none; for example,
            // 2 parts give only the type 2 row.
            if (h == 0) {
                numPages += 1
                contentValues.put("pagesbook_id", bookId)
                contentValues.put("page_id", numPages)
                contentValues.put("bookpart_id", h)
                contentValues.put("bookpart_name", fileName)
                contentValues.put("first_char_page", curChar)
                contentValues.put("len_page", 0)
                contentValues.put("image", "null")
                contentValues.put("page_type", 2)
                db.insert("bookpages_table", null, contentValues)
                contentValues.clear()
            }

            if ((h > 1) && (h < partsCount - 1)) {
                numPages += 1
                contentValues.put("pagesbook_id", bookId)
                contentValues.put("page_id", numPages)
                contentValues.put("bookpart_id", h)
                contentValues.put("bookpart_name", fileName)
                contentValues.put("first_char_page", curChar)
                contentValues.put("len_page", 0)
                contentValues.put("image", "null")
                contentValues.put("page_type", 3)
                db.insert("bookpages_table", null, contentValues)
                contentValues.clear()
            }

            // Goes out only when there are at least two parts, once parts 0 and 1 have their rows.
            if (h == 1) {
                val br = Intent()
                br.action = bookId
                br.addCategory(Intent.CATEGORY_DEFAULT)
                br.putExtra("message",1)
                applicationContext.sendBroadcast(br)
            }
        }

        //добавляем пустую страницу в конце
        numPages++
        contentValues.put("pagesbook_id", bookId)
        // The trailing page belongs to no part: it has part 0, a blank name and no text.
        contentValues.put("page_id", numPages)
        contentValues.put("bookpart_id", 0)
        contentValues.put("bookpart_name", "")
        contentValues.put("first_char_page", 0)
        contentValues.put("len_page", 0)
        contentValues.put("image", "null")
        contentValues.put("page_type", 0)
        db.insert("bookpages_table", null, contentValues)
        contentValues.clear()

        // Page ids run from 1 without gaps, so numPages now equals the number of page rows written
        // for this book.
        contentValues.put("common_book_pages", numPages)
        db.update("configbook_table", contentValues, "configbook_id=?", arrayOf(bookId))
        contentValues.clear()
        // Status 2 is written only after every page row and the total are in place.
        contentValues.put("book_status", 2)
        db.update("allbooks_table", contentValues, "book_id=?", arrayOf(bookId))


        // Message 2 is sent before countPages is cleared and the database is closed.
        val br = Intent()
        br.action = bookId
        br.addCategory(Intent.CATEGORY_DEFAULT)
        br.putExtra("message", 2)
        applicationContext.sendBroadcast(br)

        countPages = false

        // On success the database is closed here through db; doWork closes openHelper only when
        // countPage throws.
        db.close()

    }

}
