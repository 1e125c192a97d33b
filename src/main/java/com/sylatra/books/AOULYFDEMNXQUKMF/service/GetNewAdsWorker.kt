/*
 * Checks a remote number and, when it has changed, downloads two images into the app's files
 * directory. doWork asks loadMark for the number and compares it with the one in preferences. It
 * calls loadImage only for a new, nonzero number, and stores that number only when both images
 * arrive. loadMark turns errors into 0 and loadImage reports them through its Boolean, so the job
 * still ends in success in those cases.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class GetNewAdsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Read once, when the worker is built.
     */
    val sPrefs = applicationContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    override fun doWork(): Result {

        try {
            // The new mark is saved only once both images are downloaded, so the images are
            // fetched again when the remote mark changes or a download failed. A mark of 0 is no
            // answer and keeps the stored one.
            val mark = loadMark()

            // The && order matters: images are fetched only for a new nonzero mark, and the mark
            // is stored only when loadImage returns true.
            if (mark != 0 && mark != sPrefs.getInt(APP_PREFERENCES_MARK, 0) && loadImage()) {
                val editor = sPrefs.edit()
                editor.putInt(APP_PREFERENCES_MARK, mark)
                editor.apply()
            }
        } catch (ex : Exception){
            return Result.failure()
        }


        return Result.success()
    }

    /**
     * The response lines are joined without breaks and parsed as one Int. An empty body, a failed
     * request or text that is not a number gives 0; for example, the body "12\n" reads as "12" and
     * gives 12.
     */
    private fun loadMark():Int{

        var resp=""
        var result = 0
        try {
            val url = URL("http://www.bookads.example/allappscripts/newbooken/markchecken.php")
            val con = url.openConnection() as HttpURLConnection
            con.useCaches = false
            con.doInput = true
            con.doOutput = true

            val inputStream = con.inputStream
            val rd = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            try {
                while (rd.readLine().also { line = it } != null) {
                    resp += line
                }
            } finally {
                rd.close()
                con.disconnect()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (resp.isNotEmpty()) {
            try {
                result = resp.toInt()
            } catch (ed: NumberFormatException) {
                result = 0
            }
        }
        return result
    }

    private fun loadImage(): Boolean {

        // Each image has its own try, so a failure on ad.png does not stop ad1.png. An existing
        // file is overwritten. The result tells whether both came.
        var loaded = true
        try {

            val imageUrl = URL("http://www.bookads.example/allappscripts/newbooken/ad.png")
            val inputStream = BufferedInputStream(imageUrl.openStream())

            val imageFile = File(applicationContext.filesDir, "ad.png")
            val ostream = FileOutputStream(imageFile)
            // Copies in 1 KB chunks until read returns -1, and the finally closes both streams. A
            // download that breaks midway leaves a partial ad.png, and loaded becomes false.
            val buffer = ByteArray(1024)
            var byteCount: Int
            try {
                while (inputStream.read(buffer).also { byteCount = it } != -1) {
                    ostream.write(buffer, 0, byteCount)
                }
                ostream.flush()
            } finally {
                ostream.close()
                inputStream.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            loaded = false
        }

        try {

            val imageUrl = URL("http://www.bookads.example/allappscripts/newbooken/ad1.png")
            val inputStream = BufferedInputStream(imageUrl.openStream())

            val imageFile = File(applicationContext.filesDir, "ad1.png")
            val ostream = FileOutputStream(imageFile)
            // Same copy as above for ad1.png; its failure alone is enough to make the result false
            // and keep the old mark.
            val buffer = ByteArray(1024)
            var byteCount: Int
            try {
                while (inputStream.read(buffer).also { byteCount = it } != -1) {
                    ostream.write(buffer, 0, byteCount)
                }
                ostream.flush()
            } finally {
                ostream.close()
                inputStream.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            loaded = false
        }

        return loaded
    }

}
