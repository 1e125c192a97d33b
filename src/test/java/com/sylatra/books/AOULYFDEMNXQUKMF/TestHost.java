package com.sylatra.books.AOULYFDEMNXQUKMF;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.squareup.picasso.PicassoProvider;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.BookDB;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.CountIntentService;
import com.sylatra.stubserver.StubServer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the device's part (providers, WorkManager, services) and the stub server.
 */
public final class TestHost {
    private static StubServer server;

    /** The stub server behind the proxy setting, started once. */
    public static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(new File("stubs/data"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** The reader's shared state as a fresh start of the app has it. */
    public static Context freshApp() {
        Constants.countPages = false;
        Constants.brCastCount = false;
        Constants.brCastShow = false;
        Constants.rewardedOk = false;
        Constants.rewardedAd = null;
        Constants.numPages = 0;
        Constants.curPage = 0;
        Constants.indexSizeFont = 2;
        Constants.indexSpaceExtra = 0;
        Constants.switchDayNight = 0;
        Constants.switchScreenLock = 0;
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context,
                new Configuration.Builder().setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
        return context;
    }

    /** Runs the app's own book count, as the host runs the service that a load screen starts. */
    public static void countBook(Context context) throws Exception {
        Intent intent = new Intent(context, CountIntentService.class);
        CountIntentService service = Robolectric.buildService(CountIntentService.class, intent).create().get();
        // On its own worker thread in the app; here at once, on this one.
        Method onHandleIntent = CountIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next service the app started, as the host would. */
    public static Service runStartedService(Context context) throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    public static Cursor query(Context context, String sql, String... args) {
        SQLiteDatabase db = new BookDB(context).getReadableDatabase();
        return db.rawQuery(sql, args);
    }

    /** One row of allbooks_table, its cover named after the book. */
    public static void addBook(Context context, String bookId, String author, String title, String authorId, int status) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("book_author", author);
        values.put("book_title", title);
        values.put("author_id", authorId);
        values.put("book_icon", bookId + ".png");
        values.put("book_status", status);
        SQLiteDatabase db = new BookDB(context).getWritableDatabase();
        db.insert("allbooks_table", null, values);
        db.close();
    }

    /** Runs the main looper until done holds, for work the app does on a thread of its own; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(50)) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
