/*
 * Hosts the full-screen reader: a ViewPager whose adapter creates one PageFragment per position,
 * with the size taken from the static PAGE_COUNT (Constants.numPages + 1). The static fields here
 * are the shared state PageFragment reads and writes: the adapter, package name, cached part text,
 * cached part number and chapter name. onStart restores settings and the reading position from the
 * "bookpref" preferences, then calls GetSetting. onStop saves them back. onCreate also preloads an
 * interstitial ad and, when Constants.brCastCount is set, registers for a response broadcast.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sylatra.books.AOULYFDEMNXQUKMF.menu.AboutActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetSetting;

import java.io.File;

public class PageShowActivity extends FragmentActivity {
    private ViewPager pager;
    public static PagerAdapter pagerAdapter;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * contentString holds the text of the part numbered numberPart. The initial -1 matches no
     * part, so the first text page always loads its file.
     */
    public static String packageName, contentString = "";
    public static int numberPart = -1, PAGE_COUNT;
    public static String nameChapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Constants.mInterstitialAd = interstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Constants.mInterstitialAd = null;
                    }
                });
        packageName = getPackageName();
        // The extra position makes room for the opening page at position 0. Content pages start at
        // 1 and the last position is the closing page.
        PAGE_COUNT = Constants.numPages;
        PAGE_COUNT++;
        setContentView(R.layout.pageshow);
        // A value of 0 keeps the screen on while reading, and any other value lets it sleep.
        if (Constants.switchScreenLock == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (Constants.brCastCount) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("com.sylatra.books.com.RESPONSE");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            registerReceiver(myBroadcastReceiver, intentFilter);
        }

        pager = findViewById(R.id.pager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // onCreate runs before onStart, so this uses Constants.curPage as already set, not the
        // value onStart is about to read from the preferences.
        pager.setCurrentItem(Constants.curPage);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * The state adapter destroys off-screen fragments and keeps only their saved state. Each
     * return to a position calls getItem again, which builds a fresh PageFragment through
     * newInstance.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With countPages set, the menu key only shows the info toast and then falls through to
        // the default handling. Otherwise it opens AboutActivity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (Constants.countPages) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.book_about_info), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                event.startTracking();
                Intent intent = new Intent(PageShowActivity.this, AboutActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The try block absorbs the error raised if the receiver was already unregistered.
        if (Constants.brCastCount) {
            if (myBroadcastReceiver != null) {
                try {
                    unregisterReceiver(myBroadcastReceiver);
                } catch (Exception e) {
                }
            }
        }
        finish();
        super.onDestroy();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. Only state 2 acts: it shows a toast, unregisters this
            // receiver and clears brCastCount, so onDestroy skips unregistering.
            int state = intent.getIntExtra("EXTRA_OUT", 0);
            if (state == 2) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.book_count_finish), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                unregisterReceiver(myBroadcastReceiver);
                Constants.brCastCount = false;
            }
        }
    }

    @Override
    protected void onStop() {
        // With countPages set, only the current page is saved. Otherwise the screen size, page
        // count, text settings, screen-lock switch and mark are saved too.
        SharedPreferences sPref = getSharedPreferences("bookpref", MODE_PRIVATE);
        if (!Constants.countPages) {
            Constants.curPage = pager.getCurrentItem();
            SharedPreferences.Editor e = sPref.edit();
            e.putInt("sizeX", Constants.screenWidth);
            e.putInt("sizeY", Constants.screenHeight);
            e.putInt("numberpages", Constants.numPages);
            e.putInt("currentpage", Constants.curPage);
            e.putInt("fontsize", Constants.indexSizeFont);
            e.putInt("extraspace", Constants.indexSpaceExtra);
            e.putInt("sleep", Constants.switchScreenLock);
            e.putInt("mark", Constants.markCheck);
            e.apply();
        } else {
            Constants.curPage = pager.getCurrentItem();
            SharedPreferences.Editor e = sPref.edit();
            e.putInt("currentpage", Constants.curPage);
            e.apply();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        SharedPreferences sPref = getSharedPreferences("bookpref", MODE_PRIVATE);
        if (!Constants.countPages) {
            // Any key not yet stored reads back as 0.
            Constants.screenWidth = sPref.getInt("sizeX", 0);
            Constants.screenHeight = sPref.getInt("sizeY", 0);
            Constants.numPages = sPref.getInt("numberpages", 0);
            Constants.curPage = sPref.getInt("currentpage", 0);
            Constants.indexSizeFont = sPref.getInt("fontsize", 0);
            Constants.indexSpaceExtra = sPref.getInt("extraspace", 0);
            Constants.switchScreenLock = sPref.getInt("sleep", 0);
            Constants.markCheck = sPref.getInt("mark", 0);
        } else {
            Constants.curPage = sPref.getInt("currentpage", 0);
        }
        // Runs after the preferences are applied, so the config and ad loading see the restored
        // values.
        GetSetting.loadConfigBook(this);
        GetSetting.getAdv(this);
        super.onStart();
    }

    /**
     * The parent of the cache directory is the app's data directory. Only its "cache" child is
     * deleted, recursively, through deleteDir.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (s.equals("cache")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth-first, so every child is removed before its directory. It stops and returns
     * false at the first child that fails; a plain file goes straight to delete().
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
