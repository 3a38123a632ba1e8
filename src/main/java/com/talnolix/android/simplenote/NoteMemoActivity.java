/*
 * Shows a single note for reading and editing, or creates a new one, and stores it in the
 * TB_NOTE_DTL table of the local SQLite database. onCreate reads display and ad settings from
 * TB_SET_BSC, then either loads an existing row through setListviewData or builds an empty note
 * from intent extras, and attaches the click, focus and touch listeners. Edits are saved by
 * setMemoUpdate or setMemoInsert from the back key in either text field, the save menu item, the
 * reminder button and onPause. Each of these compares the screen against the bf* snapshot fields
 * so that an unchanged note is not rewritten. readWriteMode switches the toolbar icons and turns
 * link detection in the text fields on or off, reminders go through AlarmManager with the note's
 * row number as request code, and the banner and full-screen ads depend on the number of days
 * since install.
 */
package com.talnolix.android.simplenote;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each database access shown here creates its own DBHelper and closes the database when it is
 * done, so the fields below are the only state the listeners, dialogs and lifecycle callbacks
 * share.
 */
public class NoteMemoActivity extends AppCompatActivity{

    /**
     * Holds the most recent category dialog; each click on a category control builds a new one and
     * replaces the reference.
     */
    FolderDialog folderDialog;

    String installDate;
    /**
     * Number of days between the stored install date and today, as returned by Common.getDayCount.
     * It stays 0 when that call throws. Below 0 no banner is attached, onResume makes the banner
     * visible from 2 days on, and full-screen ads are loaded and shown from 50 days on.
     */
    long installElpsDayCnt;
    /**
     * Setting value compared with today's date: a full-screen ad is loaded and shown only when it
     * differs, and showFullAd writes today's date into the setting after showing one.
     */
    String fullAdNoticeDate;
    AdRequest adRequest;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    String fullAdShowYN = "N";

    /**
     * color0 selects the dark or light branch wherever it equals "Dark", color1 is the accent
     * color used for toolbar and reminder tinting, and color2 is used only by setTheme for the
     * status bar. setMemoColor and setTheme load them from TB_SET_BSC.
     */
    String color0,color1,color2;
    /**
     * Primary key of the note row. It is 0 for a note that has not been inserted yet, until
     * setMemoInsert reads it back, and it also serves as the request code of the reminder
     * PendingIntent.
     */
    int reg_sqno;
    /**
     * When viewpager_ds is "0" the header shows the category name; otherwise it shows the date
     * held in ocu_dt. A value of "1" also hides the bookmark control. note_type is only passed
     * through into the insert.
     */
    String viewpager_ds,note_type,ocu_dt;

    /**
     * Current color code of the note. bfMemoColor, bfMemoCategoryNo, bfMemoTitle and bfMemoContent
     * hold the values from the last load or save, and every save path skips the write when all
     * four still match the screen.
     */
    String memoColor = "0";
    String memoCategoryName;
    int memoCategoryNo = 0;
    int bfMemoCategoryNo;
    String bfMemoColor,bfMemoTitle,bfMemoContent;
    /**
     * Set by the reminder date and time pickers. noteNotificationRegister reads both, so it may
     * only run after the time picker has returned.
     */
    String choiceDate, choiceTime;

    /**
     * Either "Read" or "Write". Focus changes, save and restore switch it; it decides whether
     * toolbar item 0 deletes or restores, and DefaultMovementMethod acts only in "Write".
     * currentFocus is "Title", "Content" or empty and picks the field whose keyboard gets hidden.
     */
    String readWriteMode = "Read";
    String currentFocus = "";
    /**
     * Touch start and end data used by the content layout to tell a short tap from a drag or a
     * long press.
     */
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    Long startTM;
    Long endTM;

    String memo_todo_title;
    String memo_todo_content;
    String search_word;
    String memo_reg_dtm;
    String memo_upd_dtm;
    String memo_use_dtm;
    String memo_alarm_dtm;
    /**
     * Copied from the loaded row by setListviewData; memo_alarm_yn controls whether the clear
     * button acts and what the date info dialog shows for the reminder.
     */
    String memo_pin_yn = "N";
    String memo_lock_yn = "N";
    String memo_alarm_yn = "N";

    /**
     * "Y" while search highlights are shown. The first focus gain in a text field replaces its
     * text with the stored plain text and resets the flag to "N", so editing starts without
     * highlight spans.
     */
    String searchMode = "N";

    String settingFontSize;
    String appReviewYN;

    /**
     * The content field's movement method as it was before link handling was switched on, captured
     * in onCreate and put back by DefaultMovementMethod.
     */
    MovementMethod defaultMovementMethod;

    SharedPreferences sharedPref;
    long startTime;
    /**
     * 1 or 3 means an existing note loaded from the database; any other value, with 2 as the
     * intent default, means a new note. setMemoInsert sets it to 1 so later saves update instead
     * of inserting.
     */
    int itemview_ds;
    Toolbar toolbar;
    /**
     * Assigned in onCreateOptionsMenu and null until then. Item 0 is delete or restore, item 1 is
     * save and item 2 is the overflow, by inflation order.
     */
    Menu toolbarRightMenu;

    RelativeLayout xml_relative_layout;
    LinearLayout xml_first_linearlayout;
    ScrollView xml_content_scrollview;
    TextView xml_category_name;
    BackPressEditText xml_todo_title;
    LinearLayout xml_todo_content_layout;
    BackPressEditText xml_todo_content;
    LinearLayout xml_reminder_dtm_layout;
    ImageView xml_notifications_icon;
    TextView xml_reminder_dtm;
    LinearLayout xml_clear_layout;
    ImageView xml_clear_icon;
    ImageView xml_category_icon;
    ImageView xml_calendar_icon;
    LinearLayout xml_note_title_layout;
    LinearLayout xml_dtm_layout;
    LinearLayout xml_bookmark_layout;
    CheckBox xml_checkbox_bookmark;
    ImageView xml_bookmark_unchecked;
    ImageView xml_bookmark_checked;

    /**
     * Both text fields call this when the back key is pressed while they are being edited. It
     * saves the same way as the save menu item, then moves focus to the reminder view so that the
     * editors lose focus and their focus listeners switch back to read mode.
     */
    private BackPressEditText.OnBackPressListener onBackPressListener = new BackPressEditText.OnBackPressListener() {
        @Override
        public void onBackPress() {
            String memoTitle = xml_todo_title.getText().toString();
            String memoContent = xml_todo_content.getText().toString();

            // For an existing note an update runs if any of color, category, title or content
            // differs from the snapshot; for example, changing only the title is enough.
            if (itemview_ds == 1 || itemview_ds == 3) {
                if (bfMemoColor.equals(memoColor) && bfMemoCategoryNo == memoCategoryNo && bfMemoTitle.equals(memoTitle) && bfMemoContent.equals(memoContent)) {

                } else {
                    setMemoUpdate();
                }
            } else {
                // A new note with both fields empty is not inserted, so leaving an untouched new
                // note creates no row.
                if (memoTitle.isEmpty() && memoContent.isEmpty()) {

                } else {
                    setMemoInsert();
                }
            }

            // The reminder text was made focusable in touch mode in onCreate, so it can take focus
            // away from both editors.
            xml_reminder_dtm.requestFocus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_memo_activity);

        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_category_name = findViewById(R.id.xml_category_name);
        xml_todo_title = findViewById(R.id.xml_todo_title);
        xml_todo_content_layout = findViewById(R.id.xml_todo_content_layout);
        xml_todo_content = findViewById(R.id.xml_todo_content);
        xml_reminder_dtm_layout = findViewById(R.id.xml_reminder_dtm_layout);
        xml_notifications_icon = findViewById(R.id.xml_notifications_icon);
        xml_reminder_dtm = findViewById(R.id.xml_reminder_dtm);
        xml_content_scrollview = findViewById(R.id.xml_content_scrollview);
        xml_clear_layout = findViewById(R.id.xml_clear_layout);
        xml_clear_icon = findViewById(R.id.xml_clear_icon);
        xml_category_icon = findViewById(R.id.xml_category_icon);
        xml_calendar_icon = findViewById(R.id.xml_calendar_icon);
        xml_note_title_layout = findViewById(R.id.xml_note_title_layout);
        xml_dtm_layout = findViewById(R.id.xml_dtm_layout);
        xml_bookmark_layout = findViewById(R.id.xml_bookmark_layout);
        xml_checkbox_bookmark = findViewById(R.id.xml_checkbox_bookmark);
        xml_bookmark_unchecked = findViewById(R.id.xml_bookmark_unchecked);
        xml_bookmark_checked = findViewById(R.id.xml_bookmark_checked);

        xml_todo_title.setOnBackPressListener(onBackPressListener);
        xml_todo_content.setOnBackPressListener(onBackPressListener);

        // This makes the reminder text a valid target for requestFocus, which the save paths and
        // onResume use to pull focus off the editors.
        xml_reminder_dtm.setFocusableInTouchMode(true);
        xml_todo_title.setFocusableInTouchMode(true);
        xml_todo_content.setFocusableInTouchMode(true);

        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);

        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Each setting is read with its own query, and moveToFirst is called before getString on
        // the assumption that the key exists in TB_SET_BSC.
        Cursor cursor1 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor1.moveToFirst();
        installDate = cursor1.getString(0);
        cursor1.close();

        Cursor cursor4 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        cursor4.moveToFirst();
        fullAdNoticeDate = cursor4.getString(0);
        cursor4.close();

        Cursor cursor5 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor5.moveToFirst();
        appReviewYN = cursor5.getString(0);
        cursor5.close();

        Cursor cursor3 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor3.moveToFirst();
        settingFontSize = cursor3.getString(0);

        // Maps the font size setting to sizes in sp. For example "1" gives 18 for the header and
        // title, 15 for the reminder and 16 for the content; any value other than "0", "1" or "2"
        // keeps the layout's own sizes.
        if (settingFontSize.equals("0")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (settingFontSize.equals("1")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (settingFontSize.equals("2")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        String currentDate = Common.getCurrentDate();

        // If the day count cannot be computed, installElpsDayCnt keeps its default of 0, which
        // leads to the banner branch below.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception e) {}

        startTime = System.currentTimeMillis();

        // The AdView is created in every case because onResume refers to it even when it is never
        // attached to the layout.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // A negative day count skips the banner and gives the content 40 pixels of bottom padding
        // instead; otherwise the banner is added to the root layout, anchored to the bottom and
        // centered.
        if (installElpsDayCnt < 0) {
            xml_todo_content_layout.setPadding(0, 0, 0, 40);
        } else {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(adParams);

            xml_relative_layout.addView(adView);

            loadBanner();
        }

        // The full-screen ad is loaded here under the same condition that onBackPressed later
        // checks before showing it, so it has had time to load by then.
        if (installElpsDayCnt >= 50 && !fullAdNoticeDate.equals(currentDate)) {
            setFullAd();
        }

        sharedPref = getSharedPreferences("SN_prefs", Context.MODE_PRIVATE);
        sharedPref.getString("appRunLock", "N");

        Intent receivedIntent = getIntent();

        // Missing extras default to a new note (itemview_ds 2) with no row yet (reg_sqno 0).
        this.itemview_ds = receivedIntent.getIntExtra("itemview_ds", 2);
        this.reg_sqno = receivedIntent.getIntExtra("reg_sqno", 0);
        this.viewpager_ds = receivedIntent.getStringExtra("viewpager_ds");
        this.note_type = receivedIntent.getStringExtra("note_type");
        this.ocu_dt = receivedIntent.getStringExtra("ocu_dt");
        this.search_word = receivedIntent.getStringExtra("search_word");
        // Subject and text extras pre-fill a new note, for example text shared from another app;
        // when they are absent, setText on the fields receives null, which leaves them empty.
        String contentTitle = receivedIntent.getStringExtra(Intent.EXTRA_SUBJECT);
        String contentText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);

        if (viewpager_ds.equals("1")) {
            xml_bookmark_layout.setVisibility(View.GONE);
        }

        // Existing notes are read from the database; a non-empty search word from the calling
        // screen is highlighted in both fields and marks the screen as being in search mode.
        if (itemview_ds == 1 || itemview_ds == 3) {
            setListviewData();

            if (!search_word.isEmpty()) {
                setHighLightedText(xml_todo_title,search_word);
                setHighLightedText(xml_todo_content,search_word);
                searchMode = "Y";
            }
        } else {
            // A new note takes its category from the intent, falling back to category number 3,
            // and reads the name of that category for the header.
            this.memoCategoryNo = getIntent().getIntExtra("memoCategoryNo", 3);

            Cursor cursor6 = db.rawQuery("SELECT CATEGORY_NAME "
                    + "FROM TB_CATEGORY_BSC "
                    + "WHERE REG_SQNO = " + memoCategoryNo, null);
            cursor6.moveToFirst();
            this.memoCategoryName = cursor6.getString(0);
            cursor6.close();

            // Both branches hide the category and calendar icons; they differ only in whether the
            // header shows the category name or the date formatted from ocu_dt with a fixed
            // six-digit suffix appended.
            if (viewpager_ds.equals("0")) {
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(memoCategoryName);
            } else {
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
            }

            xml_todo_title.setText(contentTitle);
            xml_todo_content.setText(contentText);

            // This marker string makes setMemoColor use the default color from the settings. The
            // call also loads color0 and color1, which the branch below and the listeners depend
            // on.
            setMemoColor("\uc2e0\uaddc\uba54\ubaa8");

            if (color0.equals("Dark")) {
                xml_notifications_icon.setColorFilter(Color.parseColor("#E6E6E6"));
                xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
                xml_reminder_dtm.setTextColor(Color.parseColor("#E6E6E6"));
                xml_clear_icon.setColorFilter(Color.parseColor("#E6E6E6"));
            } else {
                xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
                xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
                xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            }

            // A new note has no reminder yet, so the clear button starts hidden.
            xml_clear_layout.setVisibility(View.GONE);
        }

        // Captured before auto-linking changes the movement method, so DefaultMovementMethod can
        // restore plain editing behavior later.
        defaultMovementMethod = xml_todo_content.getMovementMethod();

        // Existing notes open in read mode with clickable links; new notes skip this because
        // onCreateOptionsMenu puts them straight into write mode.
        if (itemview_ds == 1 || itemview_ds == 3) {
            xml_todo_title.setAutoLinkMask(Linkify.ALL);
            xml_todo_title.setMovementMethod(LinkMovementMethod.getInstance());

            xml_todo_content.setAutoLinkMask(Linkify.ALL);
            xml_todo_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        cursor3.close();
        db.close();

        // In category mode this opens the folder dialog and stores the chosen category; in date
        // mode it opens a date picker set to the note's current date and stores the new date.
        xml_category_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewpager_ds.equals("0")) {
                    folderDialog = new FolderDialog(NoteMemoActivity.this, NoteMemoActivity.this, color0, color1, "2", new FolderDialog.CategoryDialogListener() {
                        @Override
                        public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                            // The new category is written to the row at once, and bfMemoCategoryNo
                            // is synchronized so a later save does not count the category change
                            // as an unsaved edit.
                            memoCategoryNo = category_reg_sqno;
                            memoCategoryName = category_name;
                            xml_category_name.setText(memoCategoryName);

                            DBHelper helper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = helper.getWritableDatabase();

                            db.execSQL("UPDATE TB_NOTE_DTL "
                                            + "  SET CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                                            + "     , BF_CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                                            + "WHERE REG_SQNO = " + reg_sqno);

                            db.close();

                            bfMemoCategoryNo = memoCategoryNo;
                        }
                    });

                    // Keeps the keyboard hidden while the dialog is open and lets the dialog
                    // window resize.
                    folderDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    // The picker starts at the note's stored date; Calendar months are zero-based,
                    // matching what DatePickerDialog expects.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(Common.getDateFromString(ocu_dt));
                    int selectYear = calendar.get(Calendar.YEAR);
                    int selectMonth = calendar.get(Calendar.MONTH);
                    int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, so month 2 and day 5 become "03"
                            // and "05", which are appended after the four-digit year to form the
                            // stored date string.
                            ocu_dt = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            String showDate = Common.getTzdateYmd(ocu_dt + "010101", 4);
                            xml_category_name.setText(showDate);

                            DBHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("UPDATE TB_NOTE_DTL "
                                    + "  SET OCU_DT = " + ocu_dt + " "
                                    + "WHERE REG_SQNO = " + reg_sqno);
                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, dateSetListener, selectYear, selectMonth, selectDay).show();
                }
            }
        });

        // Same behavior as the category icon handler, repeated for the calendar icon.
        xml_calendar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewpager_ds.equals("0")) {
                    folderDialog = new FolderDialog(NoteMemoActivity.this, NoteMemoActivity.this, color0, color1, "2", new FolderDialog.CategoryDialogListener() {
                        @Override
                        public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                            memoCategoryNo = category_reg_sqno;
                            memoCategoryName = category_name;
                            xml_category_name.setText(memoCategoryName);

                            DBHelper helper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = helper.getWritableDatabase();

                            db.execSQL("UPDATE TB_NOTE_DTL "
                                    + "  SET CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                                    + "     , BF_CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                                    + "WHERE REG_SQNO = " + reg_sqno);

                            db.close();

                            bfMemoCategoryNo = memoCategoryNo;
                        }
                    });

                    folderDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(Common.getDateFromString(ocu_dt));
                    int selectYear = calendar.get(Calendar.YEAR);
                    int selectMonth = calendar.get(Calendar.MONTH);
                    int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            ocu_dt = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            String showDate = Common.getTzdateYmd(ocu_dt + "010101", 4);
                            xml_category_name.setText(showDate);

                            DBHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("UPDATE TB_NOTE_DTL "
                                    + "  SET OCU_DT = " + ocu_dt + " "
                                    + "WHERE REG_SQNO = " + reg_sqno);
                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, dateSetListener, selectYear, selectMonth, selectDay).show();
                }
            }
        });

        // Same behavior as the icon handlers; since both icons are always set to GONE, the header
        // text is the control the user can actually tap.
        xml_category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewpager_ds.equals("0")) {
                    folderDialog = new FolderDialog(NoteMemoActivity.this, NoteMemoActivity.this, color0, color1, "2", new FolderDialog.CategoryDialogListener() {
                        @Override
                        public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                            memoCategoryNo = category_reg_sqno;
                            memoCategoryName = category_name;
                            xml_category_name.setText(memoCategoryName);

                            DBHelper helper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = helper.getWritableDatabase();

                            db.execSQL("UPDATE TB_NOTE_DTL "
                                    + "  SET CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                                    + "     , BF_CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                                    + "WHERE REG_SQNO = " + reg_sqno);

                            db.close();

                            bfMemoCategoryNo = memoCategoryNo;
                        }
                    });

                    folderDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(Common.getDateFromString(ocu_dt));
                    int selectYear = calendar.get(Calendar.YEAR);
                    int selectMonth = calendar.get(Calendar.MONTH);
                    int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            ocu_dt = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            String showDate = Common.getTzdateYmd(ocu_dt + "010101", 4);
                            xml_category_name.setText(showDate);

                            DBHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("UPDATE TB_NOTE_DTL "
                                    + "  SET OCU_DT = " + ocu_dt + " "
                                    + "WHERE REG_SQNO = " + reg_sqno);
                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, dateSetListener, selectYear, selectMonth, selectDay).show();
                }
            }
        });

        // Setting a reminder requires some text. The note is saved first so that it has a row
        // number, which the alarm and the ALARM_DTM update both use. Then a date picker and, after
        // it, a time picker collect the trigger moment.
        xml_reminder_dtm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tempNoteTitle = xml_todo_title.getText().toString();
                String tempNoteContent = xml_todo_content.getText().toString();

                if (tempNoteTitle.isEmpty() && tempNoteContent.isEmpty()) {
                    showToast(getString(R.string.message_need_save));
                } else {
                    // reg_sqno 0 means the note was never inserted; setMemoInsert assigns the row
                    // number that the alarm's request code and the UPDATE below need.
                    if (reg_sqno == 0 && (!tempNoteTitle.isEmpty() || !tempNoteContent.isEmpty())) {
                        setMemoInsert();
                    } else if ((itemview_ds == 1 || itemview_ds == 3) && !(memo_todo_title.equals(tempNoteTitle) && memo_todo_content.equals(tempNoteContent))) {
                        setMemoUpdate();
                    }

                    // The date picker opens on today's date, derived from Common.getCurrentDate
                    // with a fixed suffix appended before parsing.
                    final Calendar calendar = Calendar.getInstance();
                    String nowDate = Common.getCurrentDate();
                    calendar.setTime(Common.getDateFromString2(nowDate + "010100"));

                    int selectYear = calendar.get(Calendar.YEAR);
                    int selectMonth = calendar.get(Calendar.MONTH);
                    int selectDay = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            choiceDate = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            // The time picker starts at the current hour and minute; the false
                            // argument selects the 12-hour display.
                            final Calendar calendar = Calendar.getInstance();
                            calendar.setTime(Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"));
                            int selectHour = calendar.get(Calendar.HOUR_OF_DAY);
                            int selectMinute = calendar.get(Calendar.MINUTE);

                            new TimePickerDialog(NoteMemoActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                    // Hour 9 and minute 5 give "0905"; together with choiceDate
                                    // and "00" seconds this forms the value stored in ALARM_DTM.
                                    choiceTime = String.format("%02d", hour) + String.format("%02d", minute);

                                    // Both sides are parsed as numbers, so this is a chronological
                                    // check as long as the two strings share the same date, hour,
                                    // minute and second digit layout. A moment earlier than now
                                    // only shows a message, and nothing is stored.
                                    if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                                        showToast(getString(R.string.note_notification_register_future));
                                    } else {
                                        // The alarm is registered before the row is updated; both
                                        // use reg_sqno, which the save step above made sure is
                                        // set.
                                        noteNotificationRegister();

                                        DBHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        db.execSQL("UPDATE TB_NOTE_DTL "
                                                        + "  SET ALARM_YN = 'Y' "
                                                        + "     , ALARM_DTM = ? "
                                                        + "WHERE REG_SQNO = " + reg_sqno,
                                                new String[]{choiceDate + choiceTime + "00"});
                                        db.close();

                                        memo_alarm_yn = "Y";
                                        memo_alarm_dtm = choiceDate + choiceTime + "00";

                                        xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
                                        xml_clear_layout.setVisibility(View.VISIBLE);

                                        // For neutral accent colors the reminder uses the regular
                                        // memo text color of the theme (dark or light); for any
                                        // other accent it is tinted with color1 itself.
                                        if (color0.equals("Dark") && (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                                            xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                                            xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoDarkTColor));
                                            xml_clear_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                                        } else if (!color0.equals("Dark") && (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                                            xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                                            xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                                            xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                                        } else {
                                            xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                                            xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                                            xml_clear_icon.setColorFilter(Color.parseColor(color1));
                                        }
                                    }
                                }
                            }, selectHour, selectMinute, false).show();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, dateSetListener, selectYear, selectMonth, selectDay).show();
                }
            }
        });

        // Acts only when a reminder is set. It resets the label and colors, marks the row as
        // having no alarm and cancels the pending alarm.
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (memo_alarm_yn.equals("Y")) {
                    memo_alarm_yn = "N";

                    xml_reminder_dtm.setText(getString(R.string.note_notification_hint));
                    xml_clear_layout.setVisibility(View.GONE);

                    if (color0.equals("Dark")) {
                        xml_notifications_icon.setColorFilter(Color.parseColor("#E6E6E6"));
                        xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
                        xml_reminder_dtm.setTextColor(Color.parseColor("#E6E6E6"));
                        xml_clear_icon.setColorFilter(Color.parseColor("#E6E6E6"));
                    } else {
                        xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                        xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
                        xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
                        xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                    }

                    DBHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // ALARM_DTM is overwritten with a fixed constant rather than left with the old
                    // time.
                    db.execSQL("UPDATE TB_NOTE_DTL "
                                    + "  SET ALARM_YN = 'N' "
                                    + "     , ALARM_DTM = ? "
                                    + "WHERE REG_SQNO = " + reg_sqno,
                            new String[]{"20010101010100"});
                    db.close();

                    // The cancel targets the alarm registered by noteNotificationRegister: same
                    // receiver, same request code reg_sqno and the same flags per Android version.
                    // Intent matching ignores extras, so the missing extras do not matter.
                    Intent intent = new Intent(NoteMemoActivity.this, NoteNotificationReceiver.class);

                    PendingIntent pendingIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getBroadcast(NoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(NoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                }
            }
        });

        // Toggles the bookmark and writes the new state to the row immediately; for a note not yet
        // inserted, setMemoInsert also reads the checkbox state into BOOKMARK_YN.
        xml_bookmark_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                if (xml_checkbox_bookmark.isChecked()) {
                    xml_checkbox_bookmark.setChecked(false);
                    xml_bookmark_unchecked.setVisibility(View.VISIBLE);
                    xml_bookmark_checked.setVisibility(View.GONE);
                    db.execSQL("UPDATE TB_NOTE_DTL "
                            + "  SET BOOKMARK_YN = 'N' "
                            + "WHERE REG_SQNO = " + reg_sqno);
                } else {
                    xml_checkbox_bookmark.setChecked(true);
                    xml_bookmark_unchecked.setVisibility(View.GONE);
                    xml_bookmark_checked.setVisibility(View.VISIBLE);
                    db.execSQL("UPDATE TB_NOTE_DTL "
                            + "  SET BOOKMARK_YN = 'Y' "
                            + "WHERE REG_SQNO = " + reg_sqno);
                    xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
                }

                db.close();
            }
        });

        // The keyboard's Next action on the title moves the cursor to the content field and
        // consumes the event; any other action falls through to default handling.
        xml_todo_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    xml_todo_content.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Gaining focus puts the screen into write mode: toolbar item 0 becomes restore, save
        // appears and the overflow hides. Losing focus switches back to read mode and turns link
        // detection on again.
        xml_todo_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if(hasFocus) {
                        // Setting the stored plain text removes the search highlight spans before
                        // the user starts editing.
                        if (searchMode.equals("Y")) {
                            xml_todo_title.setText(memo_todo_title);
                            searchMode = "N";
                        }

                        if (color0.equals("Dark")) {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_white_24px);
                        } else {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_24px);
                        }

                        toolbarRightMenu.getItem(1).setVisible(true);
                        toolbarRightMenu.getItem(2).setVisible(false);

                        readWriteMode = "Write";
                        currentFocus = "Title";

                        // Link handling stays active for 500 ms after focus arrives. After that,
                        // unless the screen is back in read mode, the thread clears the auto-link
                        // mask and restores the editor's original movement method so the text can
                        // be edited normally.
                        new DefaultMovementMethod().start();
                    } else {
                        // Losing focus restores the delete icon and hides save again, matching the
                        // read-mode layout set up in onCreateOptionsMenu.
                        if (color0.equals("Dark")) {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_white_24px);
                        } else {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_24px);
                        }

                        toolbarRightMenu.getItem(0).setVisible(true);
                        toolbarRightMenu.getItem(1).setVisible(false);
                        toolbarRightMenu.getItem(2).setVisible(true);

                        readWriteMode = "Read";

                        // The auto-link mask is applied when text is set, so the text is set again
                        // to itself to turn its links into clickable spans.
                        xml_todo_title.setAutoLinkMask(Linkify.ALL);
                        xml_todo_title.setMovementMethod(LinkMovementMethod.getInstance());

                        xml_todo_title.setText(xml_todo_title.getText());
                    }
                } catch (Exception e) {
                    // Any exception here closes the screen, for example when the focus change
                    // happens while toolbarRightMenu is still null.
                    onBackPressed();
                }
            }
        });

        // Same write and read switching as the title listener, with currentFocus recording the
        // content field.
        xml_todo_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if(hasFocus) {
                        if (searchMode.equals("Y")) {
                            xml_todo_content.setText(memo_todo_content);
                            searchMode = "N";
                        }

                        if (color0.equals("Dark")) {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_white_24px);
                        } else {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_24px);
                        }

                        toolbarRightMenu.getItem(1).setVisible(true);
                        toolbarRightMenu.getItem(2).setVisible(false);

                        readWriteMode = "Write";
                        currentFocus = "Content";

                        new DefaultMovementMethod().start();
                    } else {
                        if (color0.equals("Dark")) {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_white_24px);
                        } else {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_24px);
                        }

                        toolbarRightMenu.getItem(0).setVisible(true);
                        toolbarRightMenu.getItem(1).setVisible(false);
                        toolbarRightMenu.getItem(2).setVisible(true);

                        readWriteMode = "Read";

                        xml_todo_content.setAutoLinkMask(Linkify.ALL);
                        xml_todo_content.setMovementMethod(LinkMovementMethod.getInstance());

                        xml_todo_content.setText(xml_todo_content.getText());
                    }
                } catch (Exception e) {
                    onBackPressed();
                }
            }
        });

        // Handles touches on the area around the content field. A short tap without movement
        // focuses the content, places the cursor at the end and shows the keyboard.
        xml_todo_content_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stores the difference between the view position and the raw screen point;
                    // only the difference between down and up is used later.
                    startX = v.getX() - event.getRawX();
                    startY = v.getY() - event.getRawY();

                    long thisMoment = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmssSSS");
                    String dateStr = simpleDateFormat.format(new Date(thisMoment));
                    // The time of day is encoded as an HHmmssSSS number, for example 10:00:05.250
                    // becomes 100005250.
                    startTM = Long.parseLong(dateStr);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    endX = v.getX() - event.getRawX();
                    endY = v.getY() - event.getRawY();

                    long thisMoment = System.currentTimeMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmssSSS");
                    String dateStr = simpleDateFormat.format(new Date(thisMoment));
                    endTM = Long.parseLong(dateStr);

                    float moveX = Math.abs(startX - endX);
                    float moveY = Math.abs(startY - endY);
                    // Within one minute this difference is in milliseconds, for example 100005250
                    // to 100005600 gives 350. Across a minute boundary the encoded gap jumps:
                    // 100059900 to 100100100 gives 40200, so the touch counts as a long press.
                    Long moveTM = endTM - startTM;

                    // A short tap without movement opens the keyboard at the end of the content
                    if (moveX > 20 || moveY > 20 || moveTM > 500) {

                    } else {
                        xml_todo_content.requestFocus();
                        xml_todo_content.setSelection(xml_todo_content.getText().length());

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(xml_todo_content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }

                // Every event is consumed so the layout keeps receiving the ACTION_UP that ends
                // the gesture.
                return true;
            }
        });
    }

    /**
     * Schedules the reminder broadcast for the moment in choiceDate and choiceTime. It must run
     * after both pickers have set those fields and after reg_sqno is known, because the row number
     * becomes the notification id and the request code.
     */
    public void noteNotificationRegister() {
        //AlarmManager 등록
        Intent intent = new Intent(NoteMemoActivity.this, NoteNotificationReceiver.class);
        // The receiver gets the note's id, title and content as they are on screen when the alarm
        // is set.
        intent.putExtra("notificationId", reg_sqno); //전달할 값
        intent.putExtra("notificationTitle", xml_todo_title.getText().toString()); //전달할 값
        intent.putExtra("notificationContext", xml_todo_content.getText().toString()); //전달할 값
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Using reg_sqno as the request code gives one alarm slot per note, and
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one. Android 12 and later
            // require an explicit mutability flag.
            pendingIntent = PendingIntent.getBroadcast(NoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(NoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        // The trigger time is the parsed choice with seconds "00"; the set call below rebuilds the
        // calendar from its own fields.
        calendar.setTime(Common.getDateFromString2(choiceDate+choiceTime+"00"));
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setAlarmClock schedules an exact alarm; the same PendingIntent is passed as the
        // alarm-clock info's show intent and as the operation to fire.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pulling focus onto the reminder view means both editors are unfocused when the screen
        // returns, so it reopens in read mode.
        xml_reminder_dtm.requestFocus();

        // From 2 days after install the banner is made visible on every resume.
        if (installElpsDayCnt >= 2) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The parent call runs first, and the full-screen ad is then shown under the same
        // condition that loaded it in onCreate.
        super.onBackPressed();

        if (installElpsDayCnt >= 50 && !fullAdNoticeDate.equals(Common.getCurrentDate())) {
            showFullAd();
        }
    }

    /**
     * Leaving the screen saves pending edits with the same rules as the other save paths: update
     * an existing note only if something changed, and insert a new one only if it has text.
     */
    @Override
    protected void onPause() {
        String memoTitle = xml_todo_title.getText().toString();
        String memoContent = xml_todo_content.getText().toString();

        if (itemview_ds == 1 || itemview_ds == 3) {
            if (bfMemoColor.equals(memoColor) && bfMemoCategoryNo == memoCategoryNo && bfMemoTitle.equals(memoTitle) && bfMemoContent.equals(memoContent)) {

            } else {
                setMemoUpdate();
            }
        } else {
            if (memoTitle.isEmpty() && memoContent.isEmpty()) {

            } else {
                setMemoInsert();
            }
        }

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 100 with an OK result, a passwordYN value of "N" closes this screen.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String passwordYN = data.getStringExtra("passwordYN");

                if (passwordYN.equals("N")) {
                    finish();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the three theme colors and colors the toolbar, status bar, background and text: dark
     * mode uses fixed dark colors, light mode uses color1 for the toolbar and color2 for the
     * status bar.
     */
    public void setTheme() {
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor1 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'COLOR0'", null);
        cursor1.moveToFirst();
        color0 = cursor1.getString(0);

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'COLOR1'", null);
        cursor2.moveToFirst();
        color1 = cursor2.getString(0);

        Cursor cursor3 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'COLOR2'", null);
        cursor3.moveToFirst();
        color2 = cursor3.getString(0);

        db.close();

        if (color0.equals("Dark")) {
            toolbar.setBackgroundColor(Color.parseColor("#202123"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }

            xml_first_linearlayout.setBackgroundColor(Color.parseColor("#202123"));
            xml_todo_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_todo_content.setTextColor(Color.parseColor(Common.memoDarkTColor));
        } else {
            toolbar.setBackgroundColor(Color.parseColor(color1));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color2));
            }
        }
    }

    /**
     * The status bar color is set only on Lollipop and later, where that window API exists.
     */
    public void toolbarColorChange(String statusbarColor, String toolbarColor) {
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusbarColor));
        }
    }

    private void showToast(String contents) {
        Toast.makeText(this, contents, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms through a Handler on the calling thread's
     * looper.
     */
    private void showToast2(String contents) {
        final int toastMillis = 500;
        final Toast toast = Toast.makeText(this, contents, Toast.LENGTH_SHORT);

        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, toastMillis);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Toggles the soft keyboard for the whole window with SHOW_FORCED; the passed view is not
     * used.
     */
    public void toggleKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Sizes the banner to the screen width before loading it; the adaptive size has to be set
     * before loadAd.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the display width from pixels to dp, for example 1080 pixels at density 2.75
        // give 392 dp, truncated to an int.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads the full-screen ad asynchronously; mInterstitialAd stays null until loading succeeds
     * and is set back to null on failure, and showFullAd checks it.
     */
    private void setFullAd() {
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(NoteMemoActivity.this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the ad only if it has finished loading, muting music playback meanwhile, and records
     * today as the last display date so no further ad is loaded until the date changes.
     */
    private void showFullAd() {
        if (mInterstitialAd != null) {
            _muteSound();

            // The sound comes back when the ad is closed or cannot be shown.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    _unmuteSound();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    _unmuteSound();
                }
            });

            mInterstitialAd.show(NoteMemoActivity.this);

            DBHelper helper = new DBHelper(NoteMemoActivity.this);
            SQLiteDatabase db = helper.getWritableDatabase();

            // Stores today's date in FULL_AD_NOTICE_DATE; the checks in onCreate and onBackPressed
            // compare against this value.
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", new String[]{Common.getCurrentDate()});
            db.close();
        }
    }

    private void _unmuteSound() {
        AudioManager amanager=(AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void _muteSound() {
        AudioManager amanager=(AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * Adds a background highlight to every occurrence of the search text. Each search starts one
     * character after the previous match, so overlapping matches are found: searching "aa" in
     * "aaa" highlights the ranges starting at 0 and 1. Text with no match is left without spans.
     */
    public void setHighLightedText(TextView tv, String textToHighlight) {
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);
        SpannableString spannableString = new SpannableString(tv.getText());

        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if (ofe == -1)
                break;
            else {
                // The span color is the opaque form of the same amber used for the bookmark icon.
                spannableString.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Tints the three menu items for the theme and sets the starting mode: existing notes open in
     * read mode with save hidden, and new notes open in write mode with the title focused.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.toolbarRightMenu = menu;

        getMenuInflater().inflate(R.menu.note_memo_menu, toolbarRightMenu);

        if (color0.equals("Dark")) {
            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_white_24px);
            toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_done_white_24px);
            toolbarRightMenu.getItem(2).setIcon(R.drawable.ic_more_vert_white_24px);
        } else {
            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_24px);
            toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_done_24px);
            toolbarRightMenu.getItem(2).setIcon(R.drawable.ic_more_vert_24px);
        }

        // Save is hidden by default and appears only while one of the text fields has focus.
        toolbarRightMenu.getItem(1).setVisible(false);

        // A new note starts in write mode with the title focused, so item 0 is shown next to save
        // and the overflow is hidden.
        if (itemview_ds == 2) {
            toolbarRightMenu.getItem(0).setVisible(true);
            toolbarRightMenu.getItem(1).setVisible(true);
            toolbarRightMenu.getItem(2).setVisible(false);

            readWriteMode = "Write";
            currentFocus = "Title";

            xml_todo_title.requestFocus();
        }

        return true;
    }

    /**
     * Dispatches the toolbar actions. A database is opened at the start and closed on both exits;
     * unknown items return false so the framework can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DBHelper helper = new DBHelper(this);
        final SQLiteDatabase db = helper.getWritableDatabase();

        int id = item.getItemId();

        String memoTitle;
        String memoContent;

        // Save applies the same change check as onPause, then moves focus off the editors, hides
        // the keyboard of the field that was in use and returns to read mode.
        if (id == R.id.action_save) {
            memoTitle = xml_todo_title.getText().toString();
            memoContent = xml_todo_content.getText().toString();

            if (itemview_ds == 1 || itemview_ds == 3) {
                if (bfMemoColor.equals(memoColor) && bfMemoCategoryNo == memoCategoryNo && bfMemoTitle.equals(memoTitle) && bfMemoContent.equals(memoContent)) {

                } else {
                    setMemoUpdate();
                }
            } else {
                if (memoTitle.isEmpty() && memoContent.isEmpty()) {

                } else {
                    setMemoInsert();
                }
            }

            xml_reminder_dtm.requestFocus();

            if (currentFocus.equals("Title")) {
                hideKeyboard(xml_todo_title);
            } else if (currentFocus.equals("Content")) {
                hideKeyboard(xml_todo_content);
            }

            readWriteMode = "Read";
            currentFocus = "";
        } else if (id == R.id.action_share) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // The shared text is the title, a blank line and then the content.
            intent.putExtra(Intent.EXTRA_TEXT, xml_todo_title.getText().toString()
                    + "\n\n"
                    + xml_todo_content.getText().toString());

            try {
                startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException e) {
                showToast("Error");
            }
        } else if (id == R.id.action_info) {
            showDateInfo();
        } else if (id == R.id.action_search) {
            // Builds a one-line input in a dialog and opens the keyboard for it; on OK both fields
            // are reset to their stored text and the entered word is highlighted.
            AlertDialog.Builder mDialog = new AlertDialog.Builder(this);

            LinearLayout layout = new LinearLayout(this);
            final EditText xml_search_text = new EditText(this);

            xml_search_text.setLines(1);
            xml_search_text.setMaxLines(1);
            xml_search_text.setFocusableInTouchMode(true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(40, 40, 40, 10);

            layout.addView(xml_search_text, params);

            mDialog.setView(layout);

            layout.requestFocus();

            toggleKeyboard(xml_search_text);

            mDialog
                    .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Resetting to the stored text first removes the highlights of any
                            // earlier search before the new ones are added.
                            xml_todo_title.setText(memo_todo_title);
                            xml_todo_content.setText(memo_todo_content);

                            setHighLightedText(xml_todo_title, xml_search_text.getText().toString());
                            setHighLightedText(xml_todo_content, xml_search_text.getText().toString());

                            // Search mode makes the next focus gain restore plain text, so
                            // highlight spans never enter an edit.
                            searchMode = "Y";

                            hideKeyboard(xml_search_text);

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideKeyboard(xml_search_text);

                            dialog.dismiss();
                        }
                    });

            mDialog.setTitle(getString(R.string.note_enter_search_term));
            mDialog.show();
        } else if (id == R.id.action_delete) {
            // Item 0 acts as delete in read mode and as restore in write mode, matching the icon
            // swapped by the focus listeners.
            if (readWriteMode.equals("Read")) {
                AlertDialog.Builder mDialog = new AlertDialog.Builder(this);

                mDialog
                        .setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DBHelper helper = new DBHelper(NoteMemoActivity.this);
                                SQLiteDatabase db = helper.getWritableDatabase();

                                // Deletion only marks the row with DEL_YN 'Y' and the current date
                                // and time; the row itself remains in the table.
                                db.execSQL("UPDATE TB_NOTE_DTL "
                                                + "  SET DEL_YN = 'Y' "
                                                + "     , DEL_DTM = ? "
                                                + "WHERE REG_SQNO = " + reg_sqno,
                                        new String[]{Common.getCurrentDateTime()});
                                db.close();

                                // The note is marked deleted before the screen closes, so
                                // onBackPressed runs against the updated row.
                                onBackPressed();

                                dialog.dismiss();
                            }
                        })

                        .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });

                mDialog.setTitle(getString(R.string.button_delete));
                mDialog.setMessage(getString(R.string.confirm_delete));
                mDialog.show();
            } else if (readWriteMode.equals("Write")) {
                // Restore reloads the note from the database, discarding unsaved edits, then
                // leaves write mode; a new note has nothing to reload and stays as it is.
                if (itemview_ds != 2) {
                    setListviewData();

                    xml_reminder_dtm.requestFocus();

                    if (currentFocus.equals("Title")) {
                        hideKeyboard(xml_todo_title);
                    } else if (currentFocus.equals("Content")) {
                        hideKeyboard(xml_todo_content);
                    }

                    readWriteMode = "Read";
                    currentFocus = "";
                }
            }
        } else {
            db.close();

            return false;
        }

        db.close();

        return true;
    }

    /**
     * Loads the note row joined with its category, records the current time as last use, and fills
     * the fields, the bookmark and the reminder display. It relies on a matching row in both
     * tables, since the values are read right after moveToFirst.
     */
    public void setListviewData() {
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.CATEGORY_REG_SQNO, B.CATEGORY_NAME "
                + ", A.BF_CATEGORY_REG_SQNO "
                + ", A.NOTE_TITLE, A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN "
                + ", A.LOCK_YN "
                + ", A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN "
                + "FROM TB_NOTE_DTL A "
                + ", TB_CATEGORY_BSC B "
                + "WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO "
                + "  AND A.REG_SQNO = " + reg_sqno, null);
        cursor.moveToFirst();

        int note_dtl_reg_sqno = cursor.getInt(0);
        viewpager_ds = cursor.getString(1);
        note_type = cursor.getString(2);
        ocu_dt = cursor.getString(3);
        String ocu_tm = cursor.getString(4);
        int category_reg_sqno = cursor.getInt(5);
        String category_name = cursor.getString(6);
        int bf_category_reg_sqno = cursor.getInt(7);
        memo_todo_title = cursor.getString(8);
        memo_todo_content = cursor.getString(9);
        String color_no = cursor.getString(10);
        String chlst_complete_yn = cursor.getString(11);
        memo_pin_yn = cursor.getString(12);
        memo_lock_yn = cursor.getString(13);
        memo_alarm_yn = cursor.getString(14);
        String del_yn = cursor.getString(15);
        memo_reg_dtm = cursor.getString(16);
        memo_upd_dtm = cursor.getString(17);
        memo_use_dtm = cursor.getString(18);
        String memo_del_dtm = cursor.getString(19);
        memo_alarm_dtm = cursor.getString(20);
        String memo_bookmark_yn = cursor.getString(21);
        cursor.close();

        // Opening a note counts as using it, so USE_DTM is set to the current date and time.
        db.execSQL("UPDATE TB_NOTE_DTL "
                        + "  SET USE_DTM = '" + Common.getCurrentDateTime() + "' "
                        + "WHERE REG_SQNO = " + reg_sqno);

        db.close();

        // This call reloads color0 and color1 and applies the theme backgrounds, which the color
        // checks further down rely on.
        setMemoColor(memoColor);

        // The snapshot taken here is what every later save compares against to decide whether an
        // update is needed.
        bfMemoColor = color_no;
        bfMemoCategoryNo = category_reg_sqno;
        bfMemoTitle = memo_todo_title;
        bfMemoContent = memo_todo_content;

        memoCategoryNo = category_reg_sqno;
        memoColor = color_no;

        xml_todo_title.setText(memo_todo_title);
        xml_todo_content.setText(memo_todo_content);

        if (memo_bookmark_yn.equals("N")) {
            xml_checkbox_bookmark.setChecked(false);
            xml_bookmark_unchecked.setVisibility(View.VISIBLE);
            xml_bookmark_checked.setVisibility(View.GONE);
        } else {
            xml_checkbox_bookmark.setChecked(true);
            xml_bookmark_unchecked.setVisibility(View.GONE);
            xml_bookmark_checked.setVisibility(View.VISIBLE);
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        }

        String currentDateTime = Common.getCurrentDateTime();

        if (color0.equals("Dark")) {
            xml_notifications_icon.setColorFilter(Color.parseColor("#A4A4A4"));
            xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
            xml_clear_icon.setColorFilter(Color.parseColor("#A4A4A4"));
        } else {
            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
            xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
        }

        // A set reminder is shown with its formatted time and the clear button; only a reminder
        // still in the future gets the accent tint, while a past one keeps the muted color set
        // above.
        if (memo_alarm_yn.equals("Y")) {
            String showDate = Common.getTzdateYmdHm(memo_alarm_dtm);
            xml_reminder_dtm.setText(showDate);
            xml_clear_layout.setVisibility(View.VISIBLE);

            // Only an alarm still in the future is shown in the highlight color
            if (Long.parseLong(currentDateTime) < Long.parseLong(memo_alarm_dtm)) {
                // Same color choice as when a reminder is set: the theme's memo text color for
                // neutral accents, color1 for any other accent.
                if (color0.equals("Dark") && (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                    xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoDarkTColor));
                    xml_clear_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
                } else if (!color0.equals("Dark") && (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                    xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                    xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                } else {
                    xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                    xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                    xml_clear_icon.setColorFilter(Color.parseColor(color1));
                }
            }
        } else {
            // An empty text lets the layout's hint show in place of a reminder time.
            xml_reminder_dtm.setText("");
            xml_clear_layout.setVisibility(View.GONE);
        }

        if (viewpager_ds.equals("0")) {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(category_name);
        } else {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
        }
    }

    /**
     * Writes the screen state into the existing row and moves the snapshot and stored texts to the
     * saved values, so an identical save right after is skipped.
     */
    public void setMemoUpdate() {
        String memoTitle = xml_todo_title.getText().toString();
        String memoContent = xml_todo_content.getText().toString();
        String memoUpdateDate = Common.getCurrentDateTime();

        // Category notes take today's date as OCU_DT on every update; date-based notes keep their
        // chosen date.
        if (viewpager_ds.equals("0")) {
            ocu_dt = Common.getCurrentDate();
        }

        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE TB_NOTE_DTL "
                        + "  SET CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                        + "     , BF_CATEGORY_REG_SQNO = " + memoCategoryNo + " "
                        + "     , NOTE_TITLE = ? "
                        + "     , NOTE_CONTENT = ? "
                        + "     , COLOR_NO = ? "
                        + "     , OCU_DT = ? "
                        + "     , UPD_DTM = ? "
                        + "     , USE_DTM = ? "
                        + "WHERE REG_SQNO = " + reg_sqno
                , new String[]{memoTitle, memoContent, memoColor, ocu_dt, memoUpdateDate, memoUpdateDate});
        db.close();

        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = memoTitle;
        bfMemoContent = memoContent;
        memo_upd_dtm = memoUpdateDate;
        memo_use_dtm = memoUpdateDate;
        memo_todo_title = memoTitle;
        memo_todo_content = memoContent;
    }

    /**
     * Inserts a new row from the screen state with all flags 'N' except the bookmark, then looks
     * up the new row number and takes it as reg_sqno.
     */
    public void setMemoInsert() {
        String memoOcuTm = Common.getCurrentTime();
        String memoTitle = xml_todo_title.getText().toString();
        String memoContent = xml_todo_content.getText().toString();
        String memoCreationDate = Common.getCurrentDateTime();
        String bookmarkYN = "";

        if (xml_checkbox_bookmark.isChecked()) {
            bookmarkYN = "Y";
        } else {
            bookmarkYN = "N";
        }

        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        // All bind arguments are strings, so the category numbers are cast back to INTEGER inside
        // the statement.
        db.execSQL("INSERT INTO TB_NOTE_DTL ("
                        + "VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, "
                        + "CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN"
                        + ") VALUES ("
                        + "?,?,?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,"
                        + "'N','N','N','N','N',?,?,?,?"
                        + ")",
                new String[]{viewpager_ds, note_type, ocu_dt, memoOcuTm, Integer.toString(memoCategoryNo), Integer.toString(memoCategoryNo), memoTitle, memoContent, memoColor, memoCreationDate, memoCreationDate, memoCreationDate, bookmarkYN});

        // From here on the note counts as existing, so every later save path calls setMemoUpdate
        // instead of inserting a second row.
        itemview_ds = 1;

        // The largest REG_SQNO in the table is taken as the number of the row just inserted.
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) "
                + "FROM TB_NOTE_DTL", null);
        cursor.moveToFirst();
        reg_sqno = cursor.getInt(0);
        cursor.close();

        db.close();

        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = memoTitle;
        bfMemoContent = memoContent;
        memo_reg_dtm = memoCreationDate;
        memo_upd_dtm = memoCreationDate;
        memo_use_dtm = memoCreationDate;
        memo_todo_title = memoTitle;
        memo_todo_content = memoContent;
    }

    /**
     * Reloads color0 and color1, decides the note color (the marker string from onCreate selects
     * SETTING_DEFAULT_COLOR, any other value is used as given) and applies the dark or light
     * colors to the layouts, texts and icons.
     */
    public void setMemoColor(String color) {
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor5 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'COLOR0'", null);
        cursor5.moveToFirst();
        color0 = cursor5.getString(0);
        cursor5.close();

        Cursor cursor1 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'COLOR1'", null);
        cursor1.moveToFirst();
        color1 = cursor1.getString(0);
        cursor1.close();

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL "
                + "FROM TB_SET_BSC "
                + "WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
        cursor2.moveToFirst();
        String defaultColor = cursor2.getString(0);

        cursor2.close();
        db.close();

        // A new memo takes the default color from the settings
        if (color.equals("\uc2e0\uaddc\uba54\ubaa8")) {
            memoColor = defaultColor;
        } else {
            memoColor = color;
        }

        // Dark mode also recolors the toolbar and status bar; light mode leaves them unchanged.
        if (color0.equals("Dark")) {
            toolbarColorChange("#1D2024", "#202123");

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

            xml_todo_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_todo_content.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_todo_title.setHintTextColor(Color.parseColor("#A4A4A4"));
            xml_todo_content.setHintTextColor(Color.parseColor("#A4A4A4"));

            xml_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_category_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));

            xml_bookmark_unchecked.setColorFilter(Color.parseColor("#E6E6E6"));
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        } else {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

            xml_todo_title.setTextColor(Color.parseColor(Common.memoTColor));
            xml_todo_content.setTextColor(Color.parseColor(Common.memoTColor));
            xml_todo_title.setHintTextColor(Color.parseColor("#848484"));
            xml_todo_content.setHintTextColor(Color.parseColor("#848484"));

            xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
            xml_category_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));

            xml_bookmark_unchecked.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        }
    }

    /**
     * Started on each focus gain in a text field. After a delay it switches both fields back to
     * plain editing, but only if the screen is still in write mode by then.
     */
    class DefaultMovementMethod extends Thread {
        @Override
        public void run() {
            // The wait happens on this background thread, so the UI thread is not blocked during
            // the 500 ms.
            SystemClock.sleep(500);

            // The fields are changed on the UI thread, and only while the screen is still in
            // write mode.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (readWriteMode.equals("Write")) {
                        xml_todo_title.setAutoLinkMask(0);
                        xml_todo_title.setMovementMethod(defaultMovementMethod);

                        xml_todo_content.setAutoLinkMask(0);
                        xml_todo_content.setMovementMethod(defaultMovementMethod);
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog with the note's creation, update, last-use and reminder times, closed with
     * its button or by canceling.
     */
    public void showDateInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View root = inflater.inflate(R.layout.note_dateinfo_dialog, null);

        LinearLayout xml_first_linearlayout = root.findViewById(R.id.xml_first_linearlayout);
        TextView xml_reg_dtm_title = root.findViewById(R.id.xml_reg_dtm_title);
        TextView xml_upd_dtm_title = root.findViewById(R.id.xml_upd_dtm_title);
        TextView xml_use_dtm_title = root.findViewById(R.id.xml_use_dtm_title);
        TextView xml_reminder_dtm_title = root.findViewById(R.id.xml_reminder_dtm_title);
        TextView xml_reg_dtm = root.findViewById(R.id.xml_reg_dtm);
        TextView xml_upd_dtm = root.findViewById(R.id.xml_upd_dtm);
        TextView xml_use_dtm = root.findViewById(R.id.xml_use_dtm);
        TextView xml_reminder_dtm = root.findViewById(R.id.xml_reminder_dtm);
        Button button = root.findViewById(R.id.xml_button_close);

        button.setBackgroundColor(Color.parseColor("#424242"));

        // A note not yet saved has no stored times, so all three show the current moment; after
        // setMemoInsert, itemview_ds is 1 and the stored values are shown.
        if (itemview_ds == 2) {
            String currentDateTime = Common.getCurrentDateTime();

            memo_reg_dtm = currentDateTime;
            memo_upd_dtm = currentDateTime;
            memo_use_dtm = currentDateTime;
        }

        xml_reg_dtm.setText(Common.getTzdateYmdHm(memo_reg_dtm));
        xml_upd_dtm.setText(Common.getTzdateYmdHm(memo_upd_dtm));
        xml_use_dtm.setText(Common.getTzdateYmdHm(memo_use_dtm));

        // Without a reminder a dash is shown in place of a time.
        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
        } else {
            xml_reminder_dtm.setText("-");
        }

        final Dialog dg = new Dialog(this);

        dg.setCancelable(true);
        dg.setContentView(root);
        dg.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.cancel();
            }
        });
    }
}
