package com.sylatra.books.AOULYFDEMNXQUKMF.service

import androidx.appcompat.app.AppCompatActivity

/**
 * AppCompat base of the screens with an options menu.
 */
open class AppActivity : AppCompatActivity()
