/*
 * Shows one pager position of the book. Position 0 shows only the Center image. The last position
 * shows the cover drawable and the closing text. Every other position reads its row from
 * pages_table and shows a text slice, a named drawable or an ad picture. For text pages, the whole
 * raw file of a part is loaded into the shared PageShowActivity.contentString only when the row's
 * part differs from PageShowActivity.numberPart, and the page is then cut out by offset and
 * length. A per-view Timer keeps Constants.formattedDate and the clock view current, and taps in
 * the screen's middle cell lead to toasts or AboutActivity.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sylatra.books.AOULYFDEMNXQUKMF.menu.AboutActivity;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.BookDB;
import com.sylatra.books.AOULYFDEMNXQUKMF.service.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PageFragment extends Fragment {
    private TextView TextViewPage, TextViewInfo, TextViewTime;
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    /**
     * Static, so all fragment instances share it. Each onCreateView reopens it and closes it
     * before returning, so it is valid only during that method.
     */
    static SQLiteDatabase db;
    int pageNumber;
    /**
     * Static, like the tap fields below it, so the double-tap window and the hint alternation
     * carry over from one page fragment to the next.
     */
    private static boolean showMenuHint = false;
    private static long startTime = 0L;
    private static int clickCount = 0;
    /**
     * Time of the last about-info toast. It rate-limits that toast when Constants.countPages is
     * set.
     */
    private static long menuClick = 0;
    /**
     * Longest gap in milliseconds between two middle taps that still counts as a double tap.
     */
    private static final int MAX_DURATION = 500;
    /**
     * Set when a press starts in the middle cell. A release there counts as a tap only if this
     * flag is set, so a press that starts elsewhere and ends in the middle does nothing.
     */
    int centerPressed = 0;
    /**
     * Reused for the pages_table query and then the contents_table query. Each cursor is closed
     * before the next one is assigned.
     */
    Cursor mCursor = null;
    BookDB bookDB;
    /**
     * The clock's Timer, started with the view and cancelled with it.
     */
    Timer mTimer;

    /**
     * Stores the position in the arguments Bundle rather than a field, so the framework can
     * recreate the fragment with the same page. onCreate reads it back from there.
     */
    static PageFragment newInstance(int page) {
        PageFragment pageFragment = new PageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances built through newInstance.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no parent applies the XML root's layout parameters
        // during inflation.
        View view = inflater.inflate(R.layout.fragment, null);

        LinearLayout LayoutPage = view.findViewById(R.id.LayoutPage);
        TextViewTime = view.findViewById(R.id.TextViewTime);
        // A value of 0 selects the light palette and any other value selects the dark one. The
        // same test styles the page and info text further down.
        if (Constants.switchDayNight == 0) {
            LayoutPage.setBackgroundColor(Color.argb(155, 250, 240, 230));
            TextViewTime.setTextColor(Color.argb(255, 20, 20, 20));
        } else {
            LayoutPage.setBackgroundColor(Color.argb(255, 70, 70, 70));
            TextViewTime.setTextColor(Color.argb(255, 200, 200, 200));
        }

        // First run after 1 ms, then every 1000 ms. onDestroyView cancels it together with the
        // view.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(mMyTimerTask, 1, 1000);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                // Splits the screen into a 3x3 grid, and only the middle cell reacts. For example,
                // 1080x1920 gives zones of 360 and 640, so a tap counts only for x in (360, 720)
                // and y in (640, 1280), with the bounds excluded.
                int zoneWidth = Constants.screenWidth / 3;
                int zoneHeight = Constants.screenHeight / 3;

                switch (event.getAction())   {
                    case MotionEvent.ACTION_DOWN:
                        if (x > zoneWidth && x < zoneWidth * 2 && y > zoneHeight && y < zoneHeight * 2) {
                            centerPressed = 1;
                        }
                        break;
                    // A cancelled gesture is handled like a release, but it still needs its last
                    // coordinates inside the middle cell and centerPressed set.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (x > zoneWidth && x < zoneWidth * 2 && y > zoneHeight && y < zoneHeight * 2) {
                            if (centerPressed == 1) {
                                centerPressed = 0;
                                if (Constants.countPages) {
                                    // Shows the toast at most once per 2200 ms. After a toast at
                                    // time t, middle taps before t+2200 do nothing.
                                    if ((menuClick + 2200) <= System.currentTimeMillis()) {
                                        Toast toast = Toast.makeText(getActivity(),
                                                getResources().getString(R.string.book_about_info), Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        menuClick = System.currentTimeMillis();
                                    }
                                } else {
                                    // The first tap starts the window. A second tap within
                                    // MAX_DURATION opens AboutActivity and resets the count. A
                                    // slower tap becomes a new first tap and flips showMenuHint, so
                                    // the menu hint shows on every other slow tap. Taps at 0 and
                                    // 400 ms open About; taps at 0 and 900 ms restart the window
                                    // at 900 ms.
                                    switch (clickCount) {
                                        case 0:
                                            startTime = System.currentTimeMillis();
                                            clickCount++;
                                            break;
                                        case 1:
                                            long elapsed = (System.currentTimeMillis() - startTime);
                                            if (elapsed <= MAX_DURATION) {
                                                clickCount = 0;
                                                Intent intent = new Intent(getActivity(), AboutActivity.class);
                                                startActivity(intent);
                                            } else {
                                                clickCount = 1;
                                                startTime = System.currentTimeMillis();
                                                showMenuHint = !showMenuHint;
                                                if (showMenuHint) {
                                                    Toast toast = Toast.makeText(getActivity(),
                                                            getResources().getString(R.string.book_menu),
                                                            Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                }
                // Every event is consumed. Consuming ACTION_DOWN is what lets this listener
                // receive the ACTION_UP or ACTION_CANCEL that follows.
                return true;
            }
        });

        // Same count as PageShowActivity.onCreate: numPages + 1 positions. With numPages 100,
        // position 0 is the opening, 100 is the end, and 1 to 99 are content pages.
        // notifyDataSetChanged makes the pager pick up a changed count.
        PageShowActivity.PAGE_COUNT = Constants.numPages;
        PageShowActivity.PAGE_COUNT++;
        PageShowActivity.pagerAdapter.notifyDataSetChanged();

        ImageView Center = view.findViewById(R.id.ImageView);
        ImageView CenterLastImg = view.findViewById(R.id.ImageView1);
        TextViewPage = view.findViewById(R.id.TextViewPage);
        TextViewInfo = view.findViewById(R.id.TextViewInfo);
        if (Constants.switchDayNight == 0) {
            TextViewPage.setTextColor(Color.argb(255, 20, 20, 20));
            TextViewInfo.setTextColor(Color.argb(255, 20, 20, 20));
        } else {
            TextViewPage.setTextColor(Color.argb(255, 200, 200, 200));
            TextViewInfo.setTextColor(Color.argb(255, 200, 200, 200));
        }
        TextView TextViewPublish = view.findViewById(R.id.TextViewPublish);

        // Keeps the text within the screen size stored in Constants.
        TextViewPage.setMaxHeight(Constants.screenHeight);
        TextViewPage.setMaxWidth(Constants.screenWidth);
        // The stored indexes select entries from the fontSize and lineInterval tables. With a
        // multiplier of 1, the lineInterval value is added as extra spacing in pixels.
        TextViewPage.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constants.fontSize[Constants.indexSizeFont]);
        TextViewPage.setLineSpacing(Constants.lineInterval[Constants.indexSpaceExtra], 1);

        bookDB = new BookDB(getActivity());
        // Opened for each view. All queries and cursor reads below must finish before the
        // db.close() at the end of this method.
        db = bookDB.getReadableDatabase();

        if (pageNumber == 0) {
            TextViewPage.setVisibility(View.GONE);
            TextViewInfo.setVisibility(View.GONE);
            TextViewTime.setVisibility(View.GONE);
            CenterLastImg.setVisibility(View.GONE);
            Center.setVisibility(View.VISIBLE);
        } else {
            // The last position, PAGE_COUNT - 1, is the closing page. It shows the cover drawable
            // and the book_end and publish strings joined with no separator.
            if (pageNumber == PageShowActivity.PAGE_COUNT - 1) {
                TextViewPage.setVisibility(View.GONE);
                TextViewInfo.setVisibility(View.GONE);
                TextViewTime.setVisibility(View.GONE);
                Center.setVisibility(View.GONE);
                CenterLastImg.setVisibility(View.VISIBLE);
                CenterLastImg.setImageResource(R.drawable.cover);
                TextViewPublish.setVisibility(View.VISIBLE);
                String endPublish = getString(R.string.book_end) + getString(R.string.publish);
                TextViewPublish.setText(endPublish);
            } else {
                CenterLastImg.setVisibility(View.GONE);
                TextViewPage.setVisibility(View.VISIBLE);
                TextViewInfo.setVisibility(View.VISIBLE);
                TextViewTime.setVisibility(View.VISIBLE);
                TextViewPublish.setVisibility(View.GONE);
                // Number of content pages, which excludes the opening and closing positions. With
                // PAGE_COUNT 101 this is 99, shown as "n / 99".
                int pages = PageShowActivity.PAGE_COUNT - 2;
                Center.setVisibility(View.GONE);
                if (pageNumber != PageShowActivity.PAGE_COUNT - 1) {
                    // Row ids in pages_table are taken to equal pager positions. The code reads
                    // the first row returned.
                    mCursor = db.query(true, "pages_table", new String[]{"_id",
                                    "number_part", "filename_part", "first_char_page",
                                    "link_img", "len_page", "type_page"}, "_id" + "="
                                    + pageNumber,
                            null, null, null, null, null);
                    if (mCursor != null) {
                        mCursor.moveToFirst();
                    }

                    String fileName = mCursor.getString(mCursor.getColumnIndex("filename_part"));
                    // Columns are read as strings and parsed. A non-numeric value would throw
                    // NumberFormatException.
                    int startChar = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("first_char_page")));
                    int LenPage = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("len_page")));
                    int NumberPart = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("number_part")));
                    String linkImg = mCursor.getString(mCursor.getColumnIndex("link_img"));
                    int typePage = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("type_page")));
                    mCursor.close();

                    if (typePage == 0) {
                        // Reloads only when the part changes. Consecutive pages of one part reuse
                        // the cached text.
                        if (PageShowActivity.numberPart != NumberPart) {
                            PageShowActivity.contentString = "";
                            // The raw resource is found by file name under the package name that
                            // PageShowActivity.onCreate stored.
                            int resId = getResources().getIdentifier("raw/" + fileName, "raw", PageShowActivity.packageName);
                            InputStream inputStream = getResources().openRawResource(resId);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            try {
                                String strLine; // read data line

                                // read line by line data from file
                                while ((strLine = reader.readLine()) != null) {
                                    // Every line, including the last, gets "\n" appended. The
                                    // character offsets in pages_table must therefore count one
                                    // character per line break.
                                    PageShowActivity.contentString += strLine + "\n";
                                }
                            } catch (IOException e) {

                            } finally {
                                try {
                                    reader.close();
                                } catch (IOException ignore) {

                                }
                            }
                            // Records which part is now cached, so later pages of the same part
                            // skip the reload.
                            PageShowActivity.numberPart = NumberPart;

                            Constants.currentChapter = NumberPart;
                            // contents_table ids run one ahead of part numbers. Part 0 reads row 1
                            // for its chapter name.
                            int part = NumberPart + 1;

                            mCursor = db.query(true, "contents_table", new String[]{"_id",
                                            "name_chapter", "start_page"}, "_id" + "=" + part,
                                    null, null, null, null, null);
                            if (mCursor != null) {
                                mCursor.moveToFirst();
                            }

                            PageShowActivity.nameChapter = mCursor.getString(mCursor.getColumnIndex("name_chapter"));
                            mCursor.close();

                            // Ads run only without Constants.rewardedOk, and only on a switch into
                            // part 3 or later, where part > 3 means NumberPart >= 3. The ad loaded
                            // earlier is shown, then the next one is requested into
                            // Constants.mInterstitialAd, which is cleared if loading fails.
                            if (!(Constants.rewardedOk)) {
                                if (part > 3) {
                                    if (Constants.mInterstitialAd != null) {
                                        Constants.mInterstitialAd.show(getActivity());
                                    }
                                    InterstitialAd.load(getActivity(),"ca-app-pub-0000000000000000/0000000000",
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
                                }
                            }
                        }

                        // first_char_page is 1-based and End is exclusive. For example,
                        // first_char_page 1 and len_page 1500 give substring(0, 1500). A range
                        // beyond contentString would throw StringIndexOutOfBoundsException.
                        int Start = startChar - 1;
                        int End = Start + LenPage;

                        String subString = PageShowActivity.contentString.substring(Start, End);

                        TextViewPage.setText(subString);
                        // For example: "12 / 99 | " followed by the cached chapter name.
                        String info = pageNumber + " / " + pages + " | " +
                                PageShowActivity.nameChapter;
                        TextViewInfo.setText(info);
                        // Uses the last time the timer formatted. The timer replaces it every
                        // second while the fragment is visible.
                        String time = " " + Constants.formattedDate;
                        TextViewTime.setText(time);
                    } else {
                        if (typePage == 1) {
                            TextViewPage.setVisibility(View.GONE);
                            String info = pageNumber + " / " + pages + " | " +
                                    PageShowActivity.nameChapter;
                            TextViewInfo.setText(info);
                            String time = " " + Constants.formattedDate;
                            TextViewTime.setText(time);
                            CenterLastImg.setVisibility(View.VISIBLE);
                            try {
                                // Looks up, through reflection, a static int field of R.drawable
                                // named by link_img. Since the field is static, the getResources()
                                // argument is ignored. On failure the stack trace is printed and
                                // the image is left as it was.
                                int resID = R.drawable.class.getField(linkImg).getInt(getResources());
                                CenterLastImg.setImageResource(resID);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                        if (typePage == 2) {
                            TextViewPage.setVisibility(View.GONE);
                            String info = pageNumber + " / " + pages + " | " +
                                    PageShowActivity.nameChapter;
                            TextViewInfo.setText(info);
                            String time = " " + Constants.formattedDate;
                            TextViewTime.setText(time);
                            CenterLastImg.setVisibility(View.VISIBLE);
                            // A downloaded ad1.png in the app's files directory takes precedence
                            // over the bundled ad1 drawable.
                            File file1 = new File(getActivity().getFilesDir(), "ad1.png");
                            if (file1.exists()) {
                                Bitmap bmp = BitmapFactory.decodeFile(file1.getAbsolutePath());
                                CenterLastImg.setImageBitmap(bmp);
                            } else {
                                CenterLastImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ad1));
                            }
                            // Whether ad1.xml exists decides the tap target. If it exists,
                            // Constants.linkAd1 opens in a VIEW intent; otherwise a fixed address
                            // does.
                            File file = new File(getActivity().getFilesDir(), "ad1.xml");
                            if (file.exists()) {
                                CenterLastImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(Constants.linkAd1));
                                        startActivity(browserIntent);
                                    }
                                });
                            } else {
                                CenterLastImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent("android.intent.action.VIEW",
                                                Uri.parse("http://books.example/"));
                                        startActivity(browserIntent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        db.close();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the clock's background thread so the task no longer posts updates to a view that
        // is gone.
        mTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Runs on the Timer's thread. The time is formatted as 24-hour "HH:mm" and always stored, but
     * the view is updated only while the fragment is visible. The text is set inside runOnUiThread
     * because views may only be changed on the UI thread.
     */
    TimerTask mMyTimerTask = new TimerTask() {
        public void run() {
            Calendar mCalendar = Calendar.getInstance();
            SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm");
            Constants.formattedDate = mDateFormat.format(mCalendar.getTime());
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        TextViewTime.setText(" " + Constants.formattedDate);
                    }
                });
            }
        }
    };
}
