/*
 * A started service that hands its only job to WorkManager, so the work outlives the service.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Started by the loading screens: runs GetNewAdsWorker once through WorkManager and stops.
 */
public class GetNewAdsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(GetNewAdsWorker.class));
        // stopSelf(startId) stops the service only if no later start has arrived; START_NOT_STICKY
        // keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
