/*
 * Holds the app's preference keys, server and ad addresses, and mutable process-wide state that
 * screens set and read instead of passing it between them. JvmName makes the top-level members
 * static members of Constants for Java callers, and JvmField exposes the marked ones as plain
 * fields without getters or setters.
 */
@file:JvmName("Constants")

package com.sylatra.books.AOULYFDEMNXQUKMF.service

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

@JvmField var screenHeight: Int = 0
@JvmField var screenWidth: Int = 0

/**
 * Name of the private preferences file; the APP_PREFERENCES_ constants below are keys inside it.
 */
const val APP_PREFERENCES = "catbookspref"
const val APP_PREFERENCES_SHOWCATALOG = "showcatalog"
const val APP_PREFERENCES_INSTALLED = "installed"
const val APP_PREFERENCES_SORTCATALOG = "sortcatalog"
const val APP_PREFERENCES_PREVIOUSCONNECT = "previousconnect"
const val APP_PREFERENCES_MARK = "mark"
const val APP_PREFERENCES_POS = "position"
const val APP_PREFERENCES_FONTSIZEINDEX = "fontsizeindex"
const val APP_PREFERENCES_REWARDED_OK = "rewarded_ok"
const val APP_PREFERENCES_REWARDED_TIME = "rewarded_time"

const val DOMEN = "http://www.bookshelf.example/allappscripts/newbooken/"
const val LINK1 = "meterclicken.php?type=1"
const val LINK2 = "meterclicken.php?type=2"
const val MARK = "markchecken.php"

const val SYLATRA = "http://books.bookshelf.example/"
const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
const val AD_REWARDED_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY"
/**
 * Built by compile-time concatenation; the trailing c= takes a value appended at the call site.
 */
const val CATALOG_URL = SYLATRA + "appscripts/appcollection.php?c="
const val POLITIC = SYLATRA + "policy.php"
const val LOAD_DATA_BOOK_URL = SYLATRA + "content/"
const val LINK_PUBLISH = "https://play.google.com/store/apps/developer?id=Sample+Studio"

/**
 * Durations in seconds, matching the epoch-second values stored under PREVIOUSCONNECT: 86400 = 24
 * × 3600 and 604800 = 7 × 86400.
 */
const val sevenDays = 604800L
const val oneDay = 86400L

var adWasLoaded: Boolean = false
/**
 * Null until an ad is assigned, so readers must check it before use.
 */
@JvmField var mInterstitialAd: InterstitialAd? = null

var connectInternet: Boolean = true
/**
 * Thirteen sizes, so indexSizeFont must stay in 0..12; its start value 2 selects 20.
 */
@JvmField val fontSize = intArrayOf(16,18,20,22,24,26,28,30,32,36,38,40,42)
@JvmField var indexSizeFont = 2
@JvmField var switchDayNight = 0 //  0 день 1 - ночь
val subPartConst = 3
var subPart = 0
@JvmField var curPage = 0
@JvmField var numPages = 0
val ARGUMENT_PAGE_NUMBER = "arg_page_number"

@JvmField var countPages: Boolean = false
@JvmField var currentChapter: Int = 0

var bookId: String = ""
var bookCover: String = ""
var authorId: String = ""

@JvmField var formattedDate: String? = null

// Members that only the reader (Java) uses.
@JvmField var switchScreenLock = 0 // 0 - the screen stays on while reading
@JvmField var brCastCount: Boolean = false
@JvmField var brCastShow: Boolean = false
/**
 * Extra line spacing in pixels; indexSpaceExtra picks one.
 */
@JvmField val lineInterval = intArrayOf(0, 4, 8, 12, 16)
/**
 * Valid range 0..4; the start value 0 picks no extra spacing.
 */
@JvmField var indexSpaceExtra = 0
@JvmField var markCheck = 0
@JvmField var rewardedOk: Boolean = false
@JvmField var rewardedAd: RewardedAd? = null
@JvmField var linkAd1: String = ""
@JvmField var AUTHOR_BOOK: String = ""
@JvmField var TITLE_BOOK: String = ""
