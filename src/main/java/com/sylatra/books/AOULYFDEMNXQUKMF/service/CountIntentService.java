package com.sylatra.books.AOULYFDEMNXQUKMF.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Cuts the app's own book (its parts in res/raw) into the pages of pages_table, by the rules that
 * CounterBookWorker follows for a catalog book: words measured with Paint, "<img> name<end>" gives
 * an image page, an ad page follows the first part. It broadcasts EXTRA_OUT 1 once the first two
 * parts are counted (a shorter book, at its end) and 2 when all is done.
 */
public class CountIntentService extends IntentService {

    private SQLiteDatabase db;
    private final ContentValues contentValues = new ContentValues();

    public CountIntentService() {
        super("CountIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Constants.countPages = true;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Constants.screenWidth = metrics.widthPixels;
        Constants.screenHeight = metrics.heightPixels;
        //с помощью это обьекта будем мерять ширину символа
        Paint mPaint = new Paint();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                Constants.fontSize[Constants.indexSizeFont], metrics));
        // The page as PageFragment lays it out on the screen: a full page, maxLineCount + 1 lines,
        // fits in its text area, even when its last line is also the last of the layout.
        View page = LayoutInflater.from(new ContextThemeWrapper(this, R.style.AppTheme)).inflate(R.layout.fragment, null);
        TextView text = page.findViewById(R.id.TextViewPage);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.fontSize[Constants.indexSizeFont]);
        text.setLineSpacing(Constants.lineInterval[Constants.indexSpaceExtra], 1);
        text.setText(new String(new char[Constants.screenHeight]).replace('\0', '\n'));
        page.measure(View.MeasureSpec.makeMeasureSpec(Constants.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Constants.screenHeight, View.MeasureSpec.EXACTLY));
        Layout lines = text.getLayout();
        int maxLineCount = lines.getLineForVertical(text.getMeasuredHeight() - text.getCompoundPaddingTop()
                - text.getCompoundPaddingBottom() - lines.getBottomPadding()) - 1;

        JSONArray parts = GetSetting.readBook(this).optJSONArray("parts");
        db = new BookDB(this).getWritableDatabase();
        db.delete("pages_table", null, null);
        countPage(parts, Constants.screenWidth, maxLineCount, mPaint);
        db.close();

        SharedPreferences.Editor e = getSharedPreferences("bookpref", MODE_PRIVATE).edit();
        e.putInt("sizeX", Constants.screenWidth);
        e.putInt("sizeY", Constants.screenHeight);
        e.putInt("numberpages", Constants.numPages);
        e.putInt("fontsize", Constants.indexSizeFont);
        e.putInt("extraspace", Constants.indexSpaceExtra);
        e.apply();
        sendState(2);
        Constants.countPages = false;
    }

    private void sendState(int state) {
        Intent br = new Intent("com.sylatra.books.com.RESPONSE");
        br.addCategory(Intent.CATEGORY_DEFAULT);
        br.putExtra("EXTRA_OUT", state);
        sendBroadcast(br);
    }

    /**
     * One pages_table row; Constants.numPages follows the rows written.
     */
    private void addPage(int id, int part, String fileName, int firstChar, int len, String linkImg, int type) {
        contentValues.put("_id", id);
        contentValues.put("number_part", part);
        contentValues.put("filename_part", fileName);
        contentValues.put("first_char_page", firstChar);
        contentValues.put("len_page", len);
        contentValues.put("link_img", linkImg);
        contentValues.put("type_page", type);
        db.insert("pages_table", null, contentValues);
        contentValues.clear();
        Constants.numPages = id;
    }

    private String readPart(String fileName) {
        StringBuilder text = new StringBuilder();
        int resId = getResources().getIdentifier(fileName, "raw", getPackageName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(resId)))) {
            String strLine;
            while ((strLine = reader.readLine()) != null) {
                // Each line ends in "\n", as PageFragment rebuilds the part.
                text.append(strLine).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    void countPage(JSONArray parts, int sizeX, int maxLineCount, Paint mPaint) {
        int partsCount = parts.length();
        int numPages = 0;
        int len, fixLen, curChar;
        int fixCount = 0, fixLineCount, charWidth;
        String mCurrentLine = "";

        for (int h = 0; h < partsCount; h++) {
            String fileName = parts.optJSONObject(h).optString("partfile");
            String chapterString = readPart(fileName);
            // Offsets restart for each part and are 1-based.
            curChar = 1;
            charWidth = 0;
            fixLineCount = 0;
            len = chapterString.length();

            numPages += 1;
            contentValues.put("start_page", numPages);
            db.update("contents_table", contentValues, "_id=?", new String[]{String.valueOf(h + 1)});
            contentValues.clear();
            fixLen = 0;

            while (len != 0) {
                if (fixCount == 0) {
                    // One source line, with its newline, is taken off the front of chapterString.
                    int nLine = chapterString.indexOf('\n') + 1;
                    mCurrentLine = chapterString.substring(0, nLine);
                    fixCount = mCurrentLine.length();
                    chapterString = chapterString.substring(fixCount, len);
                    len = chapterString.length();
                }

                //разбираем текущую строку по словам
                while (fixLineCount <= maxLineCount && fixCount > 0) {
                    // A word runs up to and including its trailing space, or up to the newline.
                    int line = mCurrentLine.indexOf(" ") + 1;
                    if (line == 0) line = mCurrentLine.indexOf("\n") + 1;
                    String word = mCurrentLine.substring(0, line);

                    if (word.equals("<img> ")) {
                        //закрываем текущую страницу и добавляем страницу с картинкой
                        addPage(numPages, h, fileName, curChar, fixLen, "null", 0);
                        numPages++;

                        charWidth = 0;
                        fixLineCount = 0;
                        curChar += fixLen;
                        fixLen = 0;
                        // The whole tag line "<img> name<end>\n" is skipped in the text.
                        String amp = mCurrentLine.substring(word.length(), fixCount);
                        int tag = amp.indexOf("<");
                        String imageName = amp.substring(0, tag);
                        String afterTag = amp.substring(imageName.length());
                        int nCurLine = afterTag.indexOf("\n") + 1;
                        mCurrentLine = afterTag.substring(0, nCurLine);
                        curChar = curChar + mCurrentLine.length() + imageName.length() + word.length();
                        mCurrentLine = afterTag.substring(mCurrentLine.length());
                        fixCount = mCurrentLine.length();

                        addPage(numPages, h, fileName, 0, 0, imageName, 1);
                        numPages += 1;
                    } else {
                        // Widths are rounded up to whole pixels before being summed.
                        float textWidth = (float) Math.ceil(mPaint.measureText(word));
                        int textLen = word.length();

                        //слово шире экрана - укорачиваем его, пока не поместится
                        if (textWidth >= sizeX) {
                            int charTextWidth = (int) textWidth / textLen;
                            int indexChar = (int) Math.floor((float) sizeX / charTextWidth) - 1;
                            int i = 1;
                            while (true) {
                                word = word.substring(0, indexChar - i);
                                float wordLenWidth = (float) Math.ceil(mPaint.measureText(word));
                                if (wordLenWidth < sizeX) {
                                    textWidth = wordLenWidth;
                                    break;
                                }
                                i++;
                            }
                        }
                        charWidth += (int) textWidth;
                        if (charWidth < sizeX) {
                            // Only the accepted, possibly shortened word is cut off the line.
                            mCurrentLine = mCurrentLine.substring(word.length(), fixCount);
                            fixCount = mCurrentLine.length();
                            fixLen += word.length();
                        } else {
                            if (fixLineCount == maxLineCount) {
                                addPage(numPages, h, fileName, curChar, fixLen, "null", 0);
                                numPages++;

                                charWidth = 0;
                                fixLineCount = 0;
                                curChar += fixLen;
                                fixLen = 0;
                            } else {
                                fixLineCount += 1;
                                charWidth = 0;
                            }
                        }
                    }
                }

                //страница заполнена
                if (fixLineCount == maxLineCount) {
                    addPage(numPages, h, fileName, curChar, fixLen, "null", 0);
                    numPages++;

                    curChar += fixLen;
                    fixLen = 0;
                    fixLineCount = 0;
                    charWidth = 0;
                    continue;
                }

                // The end of a source line ends a visual line, even a short one.
                if (fixCount == 0) {
                    fixLineCount += 1;
                    charWidth = 0;
                }
            }

            // The last, partly filled page of the part.
            addPage(numPages, h, fileName, curChar, fixLen, "null", 0);

            // The ad page follows the first part.
            if (h == 0) {
                numPages += 1;
                addPage(numPages, h, fileName, curChar, 0, "null", 2);
            }

            if (h == 1) {
                sendState(1);
            }
        }
        if (partsCount < 2) {
            sendState(1);
        }

        //добавляем пустую страницу в конце
        numPages++;
        addPage(numPages, 0, "", 0, 0, "null", 0);
    }
}
