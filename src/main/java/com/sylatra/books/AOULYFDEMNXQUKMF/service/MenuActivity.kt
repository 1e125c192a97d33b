/*
 * Supplies the shared options menu for activities that extend this open class, and handles each
 * item by showing a dialog, saving a choice to the private preferences file or starting another
 * activity. The SHOWCATALOG flag drives both methods: while it is 0 the menu offers catalog access
 * and hides sort and refresh, and accepting access sets it to 1, resets the sort index and records
 * the current epoch second. Sort and refresh save their setting and then relaunch into a fresh
 * task, so later screens read the updated preferences.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylatra.books.AOULYFDEMNXQUKMF.R
import com.sylatra.books.AOULYFDEMNXQUKMF.load.RewardActivity
import com.sylatra.books.AOULYFDEMNXQUKMF.catalog.CatalogActivity
import com.sylatra.books.AOULYFDEMNXQUKMF.load.StartActivity
import java.time.Instant

open class MenuActivity : AppActivity(){

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        val sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE)
        // MenuBuilder is the support library's concrete menu; turning on optional icons makes item
        // icons show in the overflow list too.
        if (menu is MenuBuilder) {menu.setOptionalIconsVisible(true)}
        if (menu != null) {
            // getInt falls back to 0 when the key was never written, so a fresh install shows the
            // access item and hides the catalog tools; once the access dialog has stored 1, the
            // reverse holds.
            if (sPref.getInt(APP_PREFERENCES_SHOWCATALOG, 0) == 1){
                menu.findItem(R.id.action_catalog).isVisible = false
            } else {
                menu.findItem(R.id.sort_catalog).isVisible = false
                menu.findItem(R.id.refresh_catalog).isVisible = false
            }
        }
        return true
    }
 
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val sortItems: Array<out String> = resources.getStringArray(R.array.type_sorting)
        val sPref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
        // Read once per click with default 0; it preselects the radio item in the sort dialog and
        // is then overwritten by the user's pick.
        var sortIndex: Int = sPref.getInt(APP_PREFERENCES_SORTCATALOG, 0)
        if (id == R.id.sort_catalog) {
            var chooseItem = sortItems[sortIndex]
            MaterialAlertDialogBuilder(this)                    // create dialog
                .setIcon(R.drawable.catbooks)
                .setTitle(R.string.sort_catalog)
                .setSingleChoiceItems(sortItems, sortIndex) { dialog, item ->
                    sortIndex = item
                    chooseItem = sortItems[item]
                    with (sPref.edit()) {
                        putInt(APP_PREFERENCES_SORTCATALOG, sortIndex )
                        apply()
                    }
                    val intent = Intent(this, CatalogActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK removes every activity in the current
                    // task, so the catalog restarts as the only screen and reloads with the new
                    // sort index.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    dialog.cancel()
                }
                .setNegativeButton("Cancel"){ dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else if (id == R.id.refresh_catalog) {
            with (sPref.edit()) {
                // Overwrites the last-connect time, which the access branch fills with epoch
                // seconds, before StartActivity is relaunched in a new, cleared task.
                putLong(APP_PREFERENCES_PREVIOUSCONNECT, 10 )
                apply()
            }
            val intent = Intent(this@MenuActivity, StartActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else if (id == R.id.action_catalog) {
            MaterialAlertDialogBuilder(this)                    // create dialog
                .setIcon(R.drawable.catbooks)
                .setTitle(R.string.action_catalog)
                .setMessage(R.string.msg_catalog)
                .setPositiveButton("Access") { _, _ ->
                    with (sPref.edit()) {
                        // Granting access stores three values in one apply(): the catalog flag,
                        // sort index 0 so the first entry of type_sorting is preselected next
                        // time, and the current time in epoch seconds.
                        putInt(APP_PREFERENCES_SHOWCATALOG, 1 )
                        putInt(APP_PREFERENCES_SORTCATALOG, 0)
                        putLong(APP_PREFERENCES_PREVIOUSCONNECT, Instant.now().epochSecond )
                        apply()
                    }
                    val intent = Intent(this, CatalogActivity::class.java)
                    startActivity(intent)
                }
                .setNegativeButton("Cancel"){ dialog, _ ->
                dialog.dismiss()
                }
                .show()
            return true
        } else if (id == R.id.action_rewarded) {
            val intent = Intent(this, RewardActivity::class.java)
            startActivity(intent)
            return true
        } else if (id == R.id.action_share) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            // The subject is subject_share followed directly by app_name, and the body is
            // text_share followed by the package id, with no separator added, so each prefix
            // string must carry its own spacing.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_share) + getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share) +
                    applicationContext.packageName)
            startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)))
            return true
        } else if (id == R.id.action_about_catalog) {
            // Stays empty unless catalog access is on, in which case the about dialog shows no
            // message text.
            var fullDescriptionText: Spannable = SpannableString.valueOf("")
            if (sPref.getInt(APP_PREFERENCES_SHOWCATALOG, 0) == 1){
                val descriptionText: String = getString(R.string.helpfull_info_text_catalog)
                fullDescriptionText = SpannableString.valueOf(descriptionText)
                // icons replace fixed character positions in the help text
                fullDescriptionText.setSpan(ImageSpan(this, R.drawable.download_book), 298,299, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // Each ImageSpan covers one character, so the help string must be at least 497
                // characters long or setSpan throws IndexOutOfBoundsException; edits or
                // translations of it have to keep those characters in place.
                fullDescriptionText.setSpan(ImageSpan(this, R.drawable.loaded_book), 365,366, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                fullDescriptionText.setSpan(ImageSpan(this, R.drawable.opened_book), 444,445, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                fullDescriptionText.setSpan(ImageSpan(this, R.drawable.refresh_book), 496,497, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            MaterialAlertDialogBuilder(this)                    // create dialog
                .setIcon(R.drawable.catbooks)
                .setTitle(R.string.action_about)
                .setMessage(fullDescriptionText)
                .setNegativeButton("Cancel"){ dialog, _ ->
                dialog.dismiss()
                }
            .show()
        } else if (id == R.id.action_about_book) {
            MaterialAlertDialogBuilder(this)// create dialog
                .setIcon(R.drawable.catbooks)
                .setTitle(R.string.action_about)
                .setMessage(R.string.helpfull_info_text_book)
                .setNegativeButton("Cancel"){ dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else if (id == R.id.action_publish) {
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(LINK_PUBLISH)
        )
            startActivity(browserIntent)
            return true
        }
        // Items not matched above, and branches that do not return on their own, such as sort,
        // refresh and both about dialogs, end here and take the result of AppActivity's handler.
        return super.onOptionsItemSelected(item)
    }
}
