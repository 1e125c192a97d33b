package com.sylatra.books.AOULYFDEMNXQUKMF.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the app's own book and its settings: the description in res/raw/book.json (author, title
 * and the parts with partid, partname and partfile), the ad link and the network state.
 */
public class GetSetting {

    public static JSONObject readBook(Context context) {
        StringBuilder text = new StringBuilder();
        InputStream inputStream = context.getResources().openRawResource(R.raw.book);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                text.append(strLine).append("\n");
            }
            return new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("res/raw/book.json", e);
        }
    }

    public static void loadConfigBook(Context context) {
        JSONObject book = readBook(context);
        Constants.AUTHOR_BOOK = book.optString("author");
        Constants.TITLE_BOOK = book.optString("title");
    }

    /**
     * One contents_table row a part: _id is the part index + 1, start_page is set by the count.
     */
    public static void loadPartsBook(Context context) {
        JSONArray parts = readBook(context).optJSONArray("parts");
        SQLiteDatabase db = new BookDB(context).getWritableDatabase();
        db.delete("contents_table", null, null);
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < parts.length(); i++) {
            contentValues.put("_id", i + 1);
            contentValues.put("name_chapter", parts.optJSONObject(i).optString("partname"));
            db.insert("contents_table", null, contentValues);
        }
        db.close();
    }

    /**
     * The link of the downloaded ad, held as the text of filesDir/ad1.xml.
     */
    public static void getAdv(Context context) {
        File file = new File(context.getFilesDir(), "ad1.xml");
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    Constants.linkAd1 = parser.getText().trim();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 when the device has a network connection, else 0.
     */
    public static int chkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }
}
