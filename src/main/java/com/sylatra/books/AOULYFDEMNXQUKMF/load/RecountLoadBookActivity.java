/*
 * Shows the loading screen while the book's pages are counted again, then opens the page view
 * directly, with no ad step. onCreate loads config and parts synchronously, registers
 * MyBroadcastReceiver and starts CountIntentService unless Constants.countPages is already true. A
 * RESPONSE broadcast with EXTRA_OUT 1 unregisters the receiver, sets brCastCount and opens
 * PageShowActivity. onDestroy removes the receiver if that has not happened yet.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.load;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylatra.books.AOULYFDEMNXQUKMF.PageShowActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.CountIntentService;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.GetSetting;

public class RecountLoadBookActivity extends Activity {

    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.load);
        if (Constants.switchScreenLock == 0){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        GetSetting.loadConfigBook(this);
        GetSetting.getAdv(this);
        TextView tv = findViewById(R.id.TextViewBookAuthor);
        tv.setText(Constants.AUTHOR_BOOK);
        tv = findViewById(R.id.TextViewBookName);
        tv.setText("\""+Constants.TITLE_BOOK+"\"");
        tv = findViewById(R.id.TextViewInfoLoad);
        tv.setText(R.string.change_loading);
        // Book parts are loaded before the receiver is registered and the count service is
        // started.
        GetSetting.loadPartsBook(this);

        // Set just before registering so onDestroy knows there is a receiver to remove.
        Constants.brCastShow = true;
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.sylatra.books.com.RESPONSE");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(myBroadcastReceiver, intentFilter);
        // If countPages is already true, no service starts here and the screen stays until a
        // matching RESPONSE broadcast arrives.
        if (!Constants.countPages) {
            startService(new Intent(RecountLoadBookActivity.this, CountIntentService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag check skips unregistering after onReceive has done it, and the catch absorbs a
        // throw if this receiver was never registered here.
        if (Constants.brCastShow) {
            Constants.brCastShow = false;
            if (myBroadcastReceiver != null) {
                try {
                    unregisterReceiver(myBroadcastReceiver);
                } catch (Exception e) {}
            }
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_OUT reads as 0 and is ignored, so only a value of 1 moves the screen
            // on.
            int message = intent.getIntExtra("EXTRA_OUT", 0);
            if (message == 1) {
                Constants.brCastShow = false;
                unregisterReceiver(myBroadcastReceiver);
                Constants.brCastCount = true;
                // CLEAR_TOP removes screens above an existing PageShowActivity, and finish() drops
                // this loading screen.
                Intent helpIntent = new Intent(RecountLoadBookActivity.this, PageShowActivity.class);
                helpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(helpIntent);
                finish();
            }
        }
    }
}
