/*
 * Shows and edits one checklist note: its title, folder or day, color, bookmark, reminder, and the
 * items stored in TB_CHECK_LST under the note's REG_SQNO in TB_NOTE_DTL. onCreate reads settings
 * and intent extras, then onResume builds the screen with initView and, for an existing note,
 * fills it with setListviewData (note row) and setCheckListviewData (items). Most edits write to
 * the database at once and then repeat that same three-call reload. A new note gets its
 * TB_NOTE_DTL row only when a title is saved, an item is added or a reminder is set; itemview_ds
 * then becomes 1 and later saves update that row. The bf* fields hold the last saved color, folder
 * and title, so onPause, the save action and the title's back key write only when something
 * changed.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

/**
 * Hosts the screen, the item drag handling in ItemMoveCallback, and the banner and full-screen
 * ads; nearly every handler opens its own DBHelper connection and closes it before returning.
 */
public class NoteChecklistActivity extends AppCompatActivity {
    private AdView adView;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, assigned in initView, so it refers to whichever instance of this activity last ran
     * initView.
     */
    public static Context mContext;

    NoteChecklistAdapter adapter;
    RecyclerView xml_recyclerview;

    SharedPreferences sharedPref;
    String integratedPassword;
    String diaryLock;
    String installDate;
    /**
     * Whole days from the INSTALL_DATE setting to today, computed in onCreate; it stays 0 if
     * Common.getDayCount throws. It gates the banner (0 or more) and the full-screen ad (50 or
     * more).
     */
    long installElpsDayCnt;
    /**
     * Theme values from TB_SET_BSC: color0 is only compared with "Dark", color1 is a hex color
     * used for the toolbar and accents, and color2 is read only by setTheme for the status bar.
     */
    String color0;
    String color1;
    String color2;
    /**
     * Key of this note in TB_NOTE_DTL, or 0 until a new note is first inserted, at which point
     * setMemoInsert or the item-add handler reads it back as MAX(REG_SQNO). It is also the request
     * code of the note's reminder PendingIntent, giving each note its own alarm slot.
     */
    int reg_sqno;
    int checklist_reg_sqno;
    /**
     * "0" means a folder-based note: the folder name is shown and tapping it opens the folder
     * dialog. Any other value shows the day from ocu_dt and opens a date picker. "1" also hides
     * the bookmark area.
     */
    String viewpager_ds;
    String ocu_dt;
    String search_word;
    /**
     * 1 or 3 means an existing note is being shown; the intent default 2 means a new note.
     * setMemoInsert and the item-add handler switch it to 1 once the row exists, which turns later
     * saves into updates.
     */
    int itemview_ds;
    /**
     * Snapshot of the last saved color, folder and title, filled by setListviewData, setMemoUpdate
     * and setMemoInsert. onPause, the save action and the back-key listener compare against it to
     * decide whether to write.
     */
    String bfMemoColor;
    int bfMemoFolderNo;
    String bfMemoTitle;
    String bfMemoContent;
    String memo_note_title;
    String memo_note_content;
    String memo_reg_dtm;
    String memo_upd_dtm;
    String memo_use_dtm;
    String memo_pin_yn = "N";
    String memo_lock_yn = "N";
    String memo_alarm_yn = "N";
    String memo_alarm_dtm;
    String settingFontSize;
    /**
     * Color number of the note; setMemoColor replaces it with the SETTING_DEFAULT_COLOR value for
     * a new note, and it is written to COLOR_NO on insert and update.
     */
    String memoColor = "0";
    int memoFolderNo = 0;
    String memoFolderName;
    /**
     * Switched between "Read" and "Write" by the title focus listener, the save action and
     * onCreateOptionsMenu. The save action hides the keyboard only while currentFocus is "Title".
     */
    String readWriteMode = "Read";
    String currentFocus = "";
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    String appReviewYN;
    String fullAdShowYN = "N";
    String fullAdNoticeDate;
    String inappPurchaseYN = "N";
    /**
     * Digits picked in the reminder dialogs: choiceDate as yyyyMMdd and choiceTime as HHmm.
     * noteNotificationRegister reads both fields, so both must be set before it runs.
     */
    String choiceDate;
    String choiceTime;
    /**
     * Note content read when the reminder row is tapped; it becomes the notification's text extra.
     */
    String v_checklist_content;
    String searchMode = "N";

    FolderDialog folderDialog;
    SortDialog sortDialog;
    Long startTM;
    Long endTM;
    long startTime;

    ImageView xml_folder_icon;
    ImageView xml_calendar_icon;
    ImageView xml_notifications_icon;
    ImageView xml_clear_icon;
    ImageView xml_insert_btn;
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    ImageView xml_sort_icon;
    TextView xml_basym_memo_cnt;
    TextView xml_basym_memo_cnt_percent;
    TextView xml_folder_name;
    TextView xml_reminder_dtm;
    ScrollView xml_content_scrollview;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_note_title_layout;
    LinearLayout xml_reminder_dtm_layout;
    LinearLayout xml_clear_layout;
    LinearLayout xml_insert_btn_layout;
    LinearLayout xml_check_all_layout;
    LinearLayout xml_basym_memo_cnt_layout;
    LinearLayout xml_allatonce_sort_layout;
    LinearLayout xml_sort_layout;
    LinearLayout xml_dtm_layout;
    LinearLayout xml_bookmark_layout;
    ImageView xml_bookmark_unchecked;
    ImageView xml_bookmark_checked;
    BackPressEditText xml_note_title;
    CheckBox xml_checkbox_bookmark;
    Toolbar toolbar;
    Menu toolbarRightMenu;

    /**
     * Index of the completed-item mode in the move dialog: 0 for "N", 1 for "B" and 2 for "H" in
     * SETTING_MOVE_CHECKED_ITEM.
     */
    int moveCompletedNo = 0;
    /**
     * Tail of the item query's ORDER BY. The sort dialog sets it and adding an item resets it to
     * this sort-order form; setCheckListviewData may put A.CHECK_YN in front of it.
     */
    String orderByStr = " A.SORT_SQ, A.UPD_DTM DESC";
    /**
     * "Y" only when the note has at least one item and every item is checked. setCheckListviewData
     * recomputes it on each load, and it decides which check-all icon shows and what the check-all
     * tap does.
     */
    String xmlCheckAllYn = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads four TB_SET_BSC values by key; each query expects its row to exist, since
        // moveToFirst is followed directly by getString(0).
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        cursor.moveToFirst();
        fullAdNoticeDate = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor.moveToFirst();
        appReviewYN = cursor.getString(0);
        cursor.close();

        // SETTING_FONT_SIZE is "0", "1" or "2" and picks the text sizes in initView. This cursor
        // stays open until the end of onCreate.
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor.moveToFirst();
        settingFontSize = cursor.getString(0);

        String currentDate = Common.getCurrentDate();

        // Any failure in the day count is swallowed, leaving installElpsDayCnt at 0, which still
        // shows the banner but never the full-screen ad.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception e) {
        }

        startTime = System.currentTimeMillis();

        Intent intent = getIntent();
        // Missing extras fall back to defaults: itemview_ds 2 makes this a new note and reg_sqno 0
        // means no row yet. The string extras have no default.
        itemview_ds = intent.getIntExtra("itemview_ds", 2);
        reg_sqno = intent.getIntExtra("reg_sqno", 0);
        checklist_reg_sqno = intent.getIntExtra("checklist_reg_sqno", 0);
        viewpager_ds = intent.getStringExtra("viewpager_ds");
        ocu_dt = intent.getStringExtra("ocu_dt");
        search_word = intent.getStringExtra("search_word");

        /*이동 아이템 안내메시지*/
        SharedPreferences settings1 = getSharedPreferences("SN_prefs", MODE_PRIVATE);
        // The move-item notice appears once per install: it shows while the pref is "N", and the
        // pref is then stored as "Y" with commit, which writes synchronously.
        String moveItemNotiYn = settings1.getString("moveItemNotiYn", "N");
        if (moveItemNotiYn.equals("N")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(false);
            builder.setTitle(getString(R.string.common_noti));
            builder.setMessage(getString(R.string.message_move_item));

            builder.show();

            SharedPreferences.Editor editor = settings1.edit();
            editor.putString("moveItemNotiYn", "Y");
            editor.commit();
        }

        /*풀 광고 설정*/
        if (installElpsDayCnt >= 50 && !fullAdNoticeDate.equals(currentDate)) {
            // The interstitial is preloaded here so that onBackPressed, which checks the same two
            // conditions, can show it at once. showFullAd stores today's date, which keeps this
            // check from passing again on the same day.
            setFullAd();
        }

        cursor.close();
        db.close();
    }

    /*Activity Layout 호출*/
    public void initView() {
        // Re-inflates the whole layout on every call, so every view field below is rebound to a
        // new view and every listener is attached again. The data loaders setListviewData and
        // setCheckListviewData must run after it, because they write into these fresh views.
        setContentView(R.layout.note_checklist_activity);

        mContext = this;

        /*Layout 선언*/
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_note_title_layout = findViewById(R.id.xml_note_title_layout);
        xml_note_title = findViewById(R.id.xml_note_title);
        xml_reminder_dtm_layout = findViewById(R.id.xml_reminder_dtm_layout);
        xml_notifications_icon = findViewById(R.id.xml_notifications_icon);
        xml_reminder_dtm = findViewById(R.id.xml_reminder_dtm);
        xml_folder_icon = findViewById(R.id.xml_folder_icon);
        xml_folder_name = findViewById(R.id.xml_folder_name);
        xml_calendar_icon = findViewById(R.id.xml_calendar_icon);
        xml_content_scrollview = findViewById(R.id.xml_content_scrollview);
        xml_recyclerview = findViewById(R.id.xml_recyclerview);
        xml_insert_btn_layout = findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = findViewById(R.id.xml_insert_btn);
        xml_sort_layout = findViewById(R.id.xml_sort_layout);
        xml_sort_icon = findViewById(R.id.xml_sort_icon);
        xml_allatonce_sort_layout = findViewById(R.id.xml_allatonce_sort_layout);
        xml_clear_layout = findViewById(R.id.xml_clear_layout);
        xml_clear_icon = findViewById(R.id.xml_clear_icon);
        xml_check_all_layout = findViewById(R.id.xml_check_all_layout);
        xml_checkbox = findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = findViewById(R.id.xml_checkbox_checked);
        xml_bookmark_layout = findViewById(R.id.xml_bookmark_layout);
        xml_checkbox_bookmark = findViewById(R.id.xml_checkbox_bookmark);
        xml_bookmark_unchecked = findViewById(R.id.xml_bookmark_unchecked);
        xml_bookmark_checked = findViewById(R.id.xml_bookmark_checked);
        xml_basym_memo_cnt = findViewById(R.id.xml_basym_memo_cnt);
        xml_basym_memo_cnt_percent = findViewById(R.id.xml_basym_memo_cnt_percent);
        xml_basym_memo_cnt_layout = findViewById(R.id.xml_basym_memo_cnt_layout);
        xml_dtm_layout = findViewById(R.id.xml_dtm_layout);

        /*뒤로가기 버튼*/
        xml_note_title.setOnBackPressListener(onBackPressListener);

        xml_reminder_dtm.setFocusableInTouchMode(true);

        xml_note_title.setFocusableInTouchMode(true);

        /*Activity 타이틀 제거*/
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);

        /*글자 크기*/
        if (settingFontSize.equals("0")) {
            // Font setting "0" gives 17/14/17 sp for folder name, reminder and title; "1" and "2"
            // add 1 and 2 sp. Any other value keeps the layout's sizes.
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
        } else if (settingFontSize.equals("1")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        } else if (settingFontSize.equals("2")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
        }

        /*배너광고 설정*/
        adView = new AdView(this);
        // A new AdView is created on each initView call and, when the day count is not negative,
        // added at the bottom of xml_relative_layout before loading.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        if (installElpsDayCnt >= 0) {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(params2);
            xml_relative_layout.addView(adView);
            loadBanner();
        }

        if (installElpsDayCnt >= 2) {
            adView.setVisibility(View.VISIBLE);
        }

        /*북마크 영역 숨김*/
        if (viewpager_ds.equals("1")) {
            // The bookmark row is hidden for viewpager_ds "1".
            xml_bookmark_layout.setVisibility(View.GONE);
        }

        /*새 메모*/
        if (itemview_ds != 1 && itemview_ds != 3) {
            // New-note branch: the folder comes from the memoFolderNo extra (default 3), and its
            // name is read from TB_CATEGORY_BSC, which must hold that row.
            Intent intent = getIntent();

            memoFolderNo = intent.getIntExtra("memoFolderNo", 3);

            DBHelper dbHelper = new DBHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + memoFolderNo, null);
            cursor.moveToFirst();

            memoFolderName = cursor.getString(0);
            cursor.close();
            db.close();

            /*폴더 이름 또는 일자 표시*/
            if (viewpager_ds.equals("0")) {
                xml_folder_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_folder_name.setText(memoFolderName);
            } else {
                xml_folder_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                // ocu_dt is a yyyyMMdd day; fixed time digits are appended so the formatter
                // receives a full timestamp, and style 4 picks its day display.
                xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
            }

            xml_note_title.setText("");
            // This escaped marker string is the value setMemoColor tests for in order to apply
            // SETTING_DEFAULT_COLOR instead of a stored color number.
            setMemoColor("\uc2e0\uaddc\uba54\ubaa8");
            xml_reminder_dtm.setText("");

            // A new note has no reminder, so the reminder row uses the neutral grey for the theme
            // and the clear button is hidden.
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

            xml_clear_layout.setVisibility(View.GONE);
        }

        /*완료항목 모두 선택 설정*/
        if (xmlCheckAllYn.equals("Y")) {
            // Shows the check-all icon for the current xmlCheckAllYn; setCheckListviewData sets
            // both the flag and the icons again after this.
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        // Focus is parked on the reminder text so the title starts unfocused and its focus
        // listener leaves the menu in read mode.
        xml_reminder_dtm.requestFocus();

        /*알림 설정*/
        xml_reminder_dtm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*알림 설정 전 메모 저장*/
                v_checklist_content = "";

                // A reminder needs a saved note. For an existing row, its stored content is read
                // first. An empty title with empty content only shows a toast. An unsaved note
                // with text is inserted. An existing note whose title changed is updated, so the
                // notification carries the current title.
                if (reg_sqno != 0) {
                    DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    Cursor cursor1 = db.rawQuery("SELECT A.NOTE_CONTENT  " +
                            "FROM TB_NOTE_DTL A " +
                            "WHERE A.REG_SQNO = " + reg_sqno, null);

                    cursor1.moveToFirst();
                    v_checklist_content = cursor1.getString(0);
                    cursor1.close();
                    db.close();
                }

                String title = xml_note_title.getText().toString();

                if (title.isEmpty() && v_checklist_content.isEmpty()) {
                    showToast(getString(R.string.message_need_save));
                    return;
                } else if (reg_sqno == 0 && (!title.isEmpty() || !v_checklist_content.isEmpty())) {
                    setMemoInsert();
                } else if (itemview_ds == 1 || itemview_ds == 3) {
                    if (!memo_note_title.equals(title)) {
                        setMemoUpdate();
                    }
                }

                // The date picker opens on today, built from Common.getCurrentDate() plus fixed
                // time digits.
                Calendar c = Calendar.getInstance();
                c.setTime(Common.getDateFromString2(Common.getCurrentDate() + "010100"));

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);

                /*알림 일자 선택*/
                DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so index 2 with day 7 becomes "03" and "07",
                        // giving an 8-digit yyyyMMdd string.
                        choiceDate = Integer.toString(year) + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);

                        /*알림 시간 선택*/
                        Calendar c1 = Calendar.getInstance();
                        // The time picker opens at the current hour and minute in 12-hour mode,
                        // because the last argument is false.
                        c1.setTime(Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"));

                        int t_hours = c1.get(Calendar.HOUR_OF_DAY);
                        int t_minutes = c1.get(Calendar.MINUTE);

                        TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // hourOfDay is 0 to 23 whatever the picker mode, so 9:05 in the
                                // evening becomes "2105". Appending "00" seconds to choiceDate and
                                // choiceTime gives the 14-digit yyyyMMddHHmmss value stored and
                                // compared below.
                                choiceTime = String.format("%02d", hourOfDay) + String.format("%02d", minute);

                                /*현재일시와 비교 후 노티 등록*/
                                if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                                    // A chosen moment earlier than Common.getCurrentDateTime(),
                                    // compared as numbers, only shows a toast. Otherwise the alarm
                                    // is scheduled, ALARM_YN and ALARM_DTM are saved, and the row
                                    // is recolored.
                                    showToast(getString(R.string.note_notification_register_future));
                                } else {
                                    noteNotificationRegister(v_checklist_content);

                                    DBHelper dbHelper2 = new DBHelper(NoteChecklistActivity.this);
                                    SQLiteDatabase db2 = dbHelper2.getWritableDatabase();

                                    db2.execSQL("UPDATE TB_NOTE_DTL   SET ALARM_YN = 'Y'     , ALARM_DTM = ? WHERE REG_SQNO = " + reg_sqno,
                                            new String[]{choiceDate + choiceTime + "00"});
                                    db2.close();

                                    memo_alarm_yn = "Y";
                                    memo_alarm_dtm = choiceDate + choiceTime + "00";

                                    xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
                                    xml_clear_layout.setVisibility(View.VISIBLE);

                                    // Accent rule, repeated in setListviewData: a dark theme with
                                    // one of the grey toolbar colors uses memoDarkTColor, a light
                                    // theme with white or grey uses memoTColor, and any other
                                    // theme uses the toolbar color color1 itself.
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
                        };
                        new TimePickerDialog(NoteChecklistActivity.this, startTimeListener, t_hours, t_minutes, false).show();
                    }
                };

                new DatePickerDialog(NoteChecklistActivity.this, startDateListener, year, month, day).show();
            }
        });

        /*알림 해제*/
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing acts only while a reminder is set. The row gets ALARM_YN 'N' and a
                // fixed timestamp constant, and the text returns to the default label.
                if (memo_alarm_yn.equals("Y")) {
                    memo_alarm_yn = "N";
                    xml_reminder_dtm.setText(getString(R.string.menu2_notification));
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

                    DBHelper dbHelper1 = new DBHelper(NoteChecklistActivity.this);
                    SQLiteDatabase db1 = dbHelper1.getWritableDatabase();

                    db1.execSQL("UPDATE TB_NOTE_DTL   SET ALARM_YN = 'N'     , ALARM_DTM = ? WHERE REG_SQNO = " + reg_sqno,
                            new String[]{"20010101010100"});

                    db1.close();

                    /*노티 취소*/
                    Context context = NoteChecklistActivity.this;
                    // The cancel PendingIntent is built with the same receiver class, request code
                    // reg_sqno and flags as noteNotificationRegister. Extras do not take part in
                    // PendingIntent matching, so this finds the registered alarm.
                    Intent intent = new Intent(context, NoteNotificationReceiver.class);

                    PendingIntent sender;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        sender = PendingIntent.getBroadcast(context, reg_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        sender = PendingIntent.getBroadcast(context, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    am.cancel(sender);
                }
            }
        });

        /*bookmark*/
        xml_bookmark_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase(); // 읽고 쓰기가 가능하게 DB열기

                // The checkbox holds the bookmark state and the two icons mirror it. The row is
                // updated immediately; for a note not yet inserted, setMemoInsert and the item-add
                // insert read the checkbox for BOOKMARK_YN.
                if (xml_checkbox_bookmark.isChecked()) {
                    xml_checkbox_bookmark.setChecked(false);
                    xml_bookmark_unchecked.setVisibility(View.VISIBLE);
                    xml_bookmark_checked.setVisibility(View.GONE);

                    db.execSQL("UPDATE TB_NOTE_DTL   SET BOOKMARK_YN = 'N' WHERE REG_SQNO = " +
                            reg_sqno);
                } else {
                    xml_checkbox_bookmark.setChecked(true);
                    xml_bookmark_unchecked.setVisibility(View.GONE);
                    xml_bookmark_checked.setVisibility(View.VISIBLE);

                    db.execSQL("UPDATE TB_NOTE_DTL   SET BOOKMARK_YN = 'Y' WHERE REG_SQNO = " +
                            reg_sqno);

                    xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
                }
                db.close();
            }
        });

        /*folder change*/
        xml_folder_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*기본 폴더이면 폴더변경 다이얼로그*/
                if (viewpager_ds.equals("0")) {
                    // Folder mode: the chosen folder is written to both CATEGORY_REG_SQNO and
                    // BF_CATEGORY_REG_SQNO right away.
                    FolderDialog.CategoryDialogListener categoryDialogListener = new FolderDialog.CategoryDialogListener() {
                        public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                            memoFolderNo = category_reg_sqno;
                            memoFolderName = category_name;
                            xml_folder_name.setText(category_name);

                            DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase(); // 읽고 쓰기가 가능하게 DB열기

                            db.execSQL("UPDATE TB_NOTE_DTL   SET CATEGORY_REG_SQNO = " +
                                            memoFolderNo + "     , BF_CATEGORY_REG_SQNO = " +
                                            memoFolderNo + " WHERE REG_SQNO = " + reg_sqno);

                            db.close();

                            // Syncing the baseline means onPause and the save action see no folder
                            // change and do not write it again.
                            bfMemoFolderNo = memoFolderNo;
                        }
                    };

                    folderDialog = new FolderDialog(NoteChecklistActivity.this, NoteChecklistActivity.this, color0, color1, "2", categoryDialogListener);
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    folderDialog.show();

                    /*일별 폴더이면 date picker 일자변경*/
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(Common.getDateFromString(ocu_dt));

                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DATE);

                    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Day mode: the picked day is built as yyyyMMdd, with monthOfYear
                            // shifted from 0-based, and written straight into OCU_DT.
                            ocu_dt = Integer.toString(year) + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);

                            xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));

                            DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase(); // 읽고 쓰기가 가능하게 DB열기

                            db.execSQL("UPDATE TB_NOTE_DTL   SET OCU_DT = " +
                                    ocu_dt + " WHERE REG_SQNO = " + reg_sqno);

                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteChecklistActivity.this, startDateListener, year, month, day).show();
                }
            }
        });

        /*제목 포커스에 따른 메뉴 전환*/
        xml_note_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // Menu slot 0 is delete (or restore), slot 1 is done and slot 2 is more.
                    // Focusing the title shows only done and enters write mode; leaving it shows
                    // delete and more and returns to read mode.
                    if (hasFocus) {
                        if (color0.equals("Dark")) {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_white_24px);
                        } else {
                            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_24px);
                        }

                        toolbarRightMenu.getItem(0).setVisible(false);
                        toolbarRightMenu.getItem(1).setVisible(true);
                        toolbarRightMenu.getItem(2).setVisible(false);
                        readWriteMode = "Write";
                        currentFocus = "Title";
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
                    }
                } catch (Exception e) {
                    // Any exception here, such as toolbarRightMenu still being null before the
                    // menu exists, leaves the screen through onBackPressed.
                    onBackPressed();
                }
            }
        });

        /*체크리스트 항목 추가*/
        xml_insert_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add-item dialog holds a single EditText of up to four lines, with margins
                // given in pixels. toggleKeyboardDialog focuses it and forces the keyboard open.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                AlertDialog.Builder builder = new AlertDialog.Builder(NoteChecklistActivity.this);

                LinearLayout layout = new LinearLayout(NoteChecklistActivity.this);
                final EditText xml_checklist_content_edit = new EditText(NoteChecklistActivity.this);

                xml_checklist_content_edit.setMaxLines(4);
                xml_checklist_content_edit.setFocusableInTouchMode(true);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(40, 40, 40, 10);
                layout.addView(xml_checklist_content_edit, layoutParams1);
                builder.setView(layout); // 위에서 생성한 layout을 dialog의 layout으로 설정

                xml_checklist_content_edit.requestFocus();
                toggleKeyboardDialog(xml_checklist_content_edit);

                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String content = xml_checklist_content_edit.getText().toString();

                        // An empty entry adds nothing; the positive button still closes the
                        // dialog.
                        if (content.isEmpty()) {
                            return;
                        }

                        DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        String title = xml_note_title.getText().toString();

                        /*새 메모이면 메모를 먼저 저장*/
                        if (itemview_ds == 2) {
                            // A new note gets its row first, with empty content, so the item below
                            // has a NOTE_REG_SQNO to point to.
                            String ocuTm = Common.getCurrentTime();
                            String updDtm = Common.getCurrentDateTime();
                            String bookmarkYn;

                            if (xml_checkbox_bookmark.isChecked()) {
                                bookmarkYn = "Y";
                            } else {
                                bookmarkYn = "N";
                            }

                            db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,'2',?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,'N','N','N','N','N',?,?,?,?)",
                                    new String[]{viewpager_ds, ocu_dt, ocuTm,
                                            Integer.toString(memoFolderNo),
                                            Integer.toString(memoFolderNo),
                                            title, "",
                                            memoColor, updDtm, updDtm, updDtm, bookmarkYn});

                            // From here the note counts as existing; reg_sqno is then read back as
                            // the largest key, which relies on the insert having produced the
                            // highest REG_SQNO.
                            itemview_ds = 1;

                            /*가장 최근에 insert된 키 값을 가져옴*/
                            Cursor cursor1 = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                            cursor1.moveToFirst();
                            reg_sqno = cursor1.getInt(0);
                            cursor1.close();
                        }

                        // A new item starts unchecked with SORT_SQ 0. dialog_sort_update renumbers
                        // saved positions to 1, 11, 21 and so on, so under the default sort-order
                        // the new item comes first.
                        db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (CAST(? AS INTEGER),CAST(? AS INTEGER),?,'N',?)",
                                new String[]{Integer.toString(reg_sqno), Integer.toString(0), content, Common.getCurrentDateTime()});

                        // NOTE_CONTENT is rebuilt from all items by getChecklistContent, and
                        // CHLST_COMPLETE_YN is set to 'N' because the new item is unchecked.
                        db.execSQL("UPDATE TB_NOTE_DTL   SET NOTE_TITLE = ?     , NOTE_CONTENT = ?     , CHLST_COMPLETE_YN = 'N'     , UPD_DTM = ?     , USE_DTM = ? WHERE REG_SQNO = " + reg_sqno,
                                new String[]{title, getChecklistContent(), Common.getCurrentDateTime(), Common.getCurrentDateTime()});

                        db.close();

                        // The sort resets to sort-order, the screen reloads, and
                        // dialog_sort_update stores the positions now shown as SORT_SQ.
                        orderByStr = " A.SORT_SQ, A.UPD_DTM DESC";

                        /*데이터 Reload*/
                        initView();
                        setListviewData();
                        setCheckListviewData();

                        dialog_sort_update();

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setTitle(getString(R.string.note_checklist_add_item));

                builder.show();
            }
        });

        /*정렬*/
        xml_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choice 0 sorts by update time, 1 by item alarm time, and 2 alphabetically by
                // content, each with newest update as tie-break; any other value keeps the current
                // order.
                sortDialog = new SortDialog(NoteChecklistActivity.this, color0, "9", "0", new SortDialog.SortDialogListener() {
                    public void sortDialogEvent(int choice_no) {
                        if (choice_no == 0) {
                            orderByStr = " A.UPD_DTM DESC";
                        } else if (choice_no == 1) {
                            orderByStr = " A.ALARM_DTM DESC, A.UPD_DTM DESC";
                        } else if (choice_no == 2) {
                            orderByStr = " A.CHECK_CONTENT, A.UPD_DTM DESC";
                        }

                        /*데이터 Reload*/
                        initView();
                        setListviewData();
                        setCheckListviewData();

                        // After the reload, the order just shown is saved into SORT_SQ, so it
                        // persists once orderByStr later returns to sort-order.
                        dialog_sort_update();
                    }
                });
                sortDialog.show();
            }
        });

        /*전체 완료/해제*/
        xml_check_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper dbHelper1 = new DBHelper(NoteChecklistActivity.this);
                SQLiteDatabase db1 = dbHelper1.getWritableDatabase();

                // Marks or unmarks every item of this note at once; the note's content and done
                // flag then follow the items, as a row tap sets them. The reload then sets
                // xmlCheckAllYn again from the actual counts.
                if (xmlCheckAllYn.equals("Y")) {
                    xmlCheckAllYn = "N";

                    db1.execSQL("UPDATE TB_CHECK_LST   SET CHECK_YN = 'N' WHERE NOTE_REG_SQNO = " + reg_sqno);
                    String check_list = adapter.getChecklistContent();
                    db1.execSQL("UPDATE TB_NOTE_DTL SET NOTE_CONTENT = ?, CHLST_COMPLETE_YN = ? WHERE REG_SQNO = ?", new Object[]{check_list, adapter.checkAllYn, reg_sqno});

                    /*데이터 Reload*/
                    initView();
                    setListviewData();
                    setCheckListviewData();

                } else {
                    xmlCheckAllYn = "Y";

                    db1.execSQL("UPDATE TB_CHECK_LST   SET CHECK_YN = 'Y' WHERE NOTE_REG_SQNO = " + reg_sqno);
                    String check_list = adapter.getChecklistContent();
                    db1.execSQL("UPDATE TB_NOTE_DTL SET NOTE_CONTENT = ?, CHLST_COMPLETE_YN = ? WHERE REG_SQNO = ?", new Object[]{check_list, adapter.checkAllYn, reg_sqno});

                    /*데이터 Reload*/
                    initView();
                    setListviewData();
                    setCheckListviewData();
                }

                db1.close();
            }
        });

    }

    /*noti set*/
    public void noteNotificationRegister(String v_checklist_content) {
        // Schedules this note's reminder at choiceDate + choiceTime. The broadcast goes to
        // NoteNotificationReceiver with the note key, current title and content as extras.
        Context context = NoteChecklistActivity.this;
        Intent intent = new Intent(context, NoteNotificationReceiver.class);
        intent.putExtra("notificationId", reg_sqno);
        intent.putExtra("notificationTitle", xml_note_title.getText().toString());
        intent.putExtra("notificationContext", v_checklist_content);

        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android S on, a PendingIntent must declare its mutability, hence FLAG_MUTABLE.
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same request
            // code, so setting a new reminder updates the title and text.
            sender = PendingIntent.getBroadcast(context, reg_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            sender = PendingIntent.getBroadcast(context, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();

        // The 14-digit yyyyMMddHHmmss string is parsed back into the calendar whose millisecond
        // time becomes the trigger.
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        /*지정한 시각에 알람 등록*/
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender);

        // setAlarmClock schedules an exact alarm that the system shows to the user as an upcoming
        // alarm clock; sender serves as both the show intent and the fired operation.
        am.setAlarmClock(alarmClockInfo, sender);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The lock values from OKNote_prefs are stored in fields on every resume.
        sharedPref = getSharedPreferences("OKNote_prefs", MODE_PRIVATE);
        integratedPassword = sharedPref.getString("integratedPassword", "N");
        diaryLock = sharedPref.getString("diaryLock", "N");

        /*Normal note*/
        if (itemview_ds == 1 || itemview_ds == 3) {

            /*데이터 Reload*/
            initView();

            // An existing note is reloaded on every resume, so edits made elsewhere appear here. A
            // new note only gets initView, which shows the empty new-note screen.
            setListviewData();
            setCheckListviewData();

            /*검색어 텍스트 View*/
            if (!search_word.isEmpty()) {

                // getItemCount() counts the footer, so the last real item is at count - 2. For
                // three items plus footer the loop visits 2, 1, 0 and marks each with the search
                // word before one refresh.
                int size = adapter.getItemCount() - 2;
                for (int i = size; i >= 0; --i) {
                    TdsChecklist item = adapter.getArrayList().get(i);
                    item.set_search_word(search_word);
                }

                adapter.notifyDataSetChanged();
            }
        }/*새 메모*/ else {

            /*데이터 Reload*/
            initView();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the interstitial, when loaded, is then
        // shown over it.
        super.onBackPressed();

        if (installElpsDayCnt >= 50 && !fullAdNoticeDate.equals(Common.getCurrentDate())) {
            showFullAd();
        }
    }

    @Override
    protected void onPause() {

        String title = xml_note_title.getText().toString();

        /*보기 상태일 때, 이전 메모와 컬러, 폴더, 제목이 다르면 업데이트*/
        if (itemview_ds == 1 || itemview_ds == 3) {
            // Existing note: writes only when color, folder or title differs from the last saved
            // snapshot. New note: an empty title inserts nothing, and since this branch checks
            // only the title, a new note without a title is not saved here.
            if (!bfMemoColor.equals(memoColor) || bfMemoFolderNo != memoFolderNo || !bfMemoTitle.equals(title)) {
                setMemoUpdate();
            }
        }
        /*새 메모*/
        else {
            if (!title.isEmpty()) {
                setMemoInsert();
            }
        }

        super.onPause();
    }

    /*비밀번호 결과가 N이면 종료*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the password check; a result of "N" closes the note.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String returnValue = data.getStringExtra("passwordYN");
                if (returnValue.equals("N")) {
                    finish();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*테마 설정*/
    public void setTheme() {
        // Reads COLOR0, COLOR1 and COLOR2 from TB_SET_BSC and colors the toolbar and status bar:
        // fixed dark colors for "Dark", otherwise color1 and color2. It needs toolbar and
        // xml_first_linearlayout bound, which initView does.
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'", null);

        cursor.moveToFirst();
        color0 = cursor.getString(0);

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);

        db.close();

        if (color0.equals("Dark")) {
            toolbar.setBackgroundColor(Color.parseColor("#22262B"));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }

            xml_first_linearlayout.setBackgroundColor(Color.parseColor("#22262B"));
            xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
        } else {
            toolbar.setBackgroundColor(Color.parseColor(color1));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color2));
            }
        }
    }

    /*일시 정보 표시*/
    public void showDateInfo() {
        // Builds the info popup, which shows the note's creation, update, last-use and reminder
        // times, each formatted by Common.getTzdateYmdHm.
        final View dlgView = LayoutInflater.from(this).inflate(R.layout.note_dateinfo_dialog, null);

        LinearLayout xml_first_linearlayout = dlgView.findViewById(R.id.xml_first_linearlayout);
        TextView xml_reg_dtm_title = dlgView.findViewById(R.id.xml_reg_dtm_title);
        TextView xml_upd_dtm_title = dlgView.findViewById(R.id.xml_upd_dtm_title);
        TextView xml_use_dtm_title = dlgView.findViewById(R.id.xml_use_dtm_title);
        TextView xml_reminder_dtm_title = dlgView.findViewById(R.id.xml_reminder_dtm_title);

        TextView xml_reg_dtm = dlgView.findViewById(R.id.xml_reg_dtm);
        TextView xml_upd_dtm = dlgView.findViewById(R.id.xml_upd_dtm);
        TextView xml_use_dtm = dlgView.findViewById(R.id.xml_use_dtm);
        TextView xml_reminder_dtm = dlgView.findViewById(R.id.xml_reminder_dtm);

        final Button xml_button_close = dlgView.findViewById(R.id.xml_button_close);
        xml_button_close.setBackgroundColor(Color.parseColor("#424242"));

        // A new note has no stored times, so all three are set to the current moment, which also
        // overwrites the fields.
        if (itemview_ds == 2) {
            String currentDateTime = Common.getCurrentDateTime();
            memo_reg_dtm = currentDateTime;
            memo_upd_dtm = currentDateTime;
            memo_use_dtm = currentDateTime;
        }

        xml_reg_dtm.setText(Common.getTzdateYmdHm(memo_reg_dtm));
        xml_upd_dtm.setText(Common.getTzdateYmdHm(memo_upd_dtm));
        xml_use_dtm.setText(Common.getTzdateYmdHm(memo_use_dtm));

        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
        } else {
            xml_reminder_dtm.setText("-");
        }

        final Dialog datePopWindow = new Dialog(this);
        datePopWindow.setCancelable(true);

        datePopWindow.setContentView(dlgView);

        datePopWindow.show();

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopWindow.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (item.getItemId()) {
            /*저장*/
            case R.id.action_save:
                // Save uses the same rules as onPause, then moves focus to the reminder text and
                // hides the keyboard only when the title was being edited.
                String title = xml_note_title.getText().toString();

                /*수정된 정보를 업데이트 한다.*/
                if (itemview_ds == 1 || itemview_ds == 3) {

                    if (!bfMemoColor.equals(memoColor) || bfMemoFolderNo != memoFolderNo || !bfMemoTitle.equals(title)) {
                        setMemoUpdate();
                    }
                }/*새 메모*/ else {
                    if (!title.isEmpty()) {

                        setMemoInsert();
                    }
                }

                xml_reminder_dtm.requestFocus();

                if (currentFocus.equals("Title")) {
                    hideKeyboard(xml_note_title);
                }

                readWriteMode = "Read";
                currentFocus = "";

                db.close();
                return true;
            /*검색*/
            case R.id.action_search:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(NoteChecklistActivity.this);

                LinearLayout layout1 = new LinearLayout(NoteChecklistActivity.this);
                final EditText xml_search_text = new EditText(NoteChecklistActivity.this);

                xml_search_text.setLines(1);
                xml_search_text.setMaxLines(1);
                xml_search_text.setFocusableInTouchMode(true);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(40, 40, 40, 10);
                layout1.addView(xml_search_text, layoutParams);
                builder1.setView(layout1); // 위에서 생성한 layout을 dialog의 layout으로 설정

                // The search dialog asks for a word. On OK, the title is reset to the stored title
                // so earlier highlights go away, the word is highlighted in it, and every item
                // receives the word for the adapter to mark.
                layout1.requestFocus();
                toggleKeyboard(xml_search_text);

                builder1.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        xml_note_title.setText(memo_note_title);
                        setHighLightedText(xml_note_title, xml_search_text.getText().toString());

                        hideKeyboard(xml_search_text);

                        // As in onResume, count - 2 is the last real item index, because the
                        // footer is counted.
                        int size = adapter.getItemCount() - 2;
                        for (int i = size; i >= 0; --i) {
                            TdsChecklist item = adapter.getArrayList().get(i);
                            item.set_search_word(xml_search_text.getText().toString());
                        }

                        adapter.notifyDataSetChanged();
                        hideKeyboard(xml_search_text);
                        dialog.dismiss();
                    }
                });

                builder1.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(xml_search_text);
                        dialog.dismiss();
                    }
                });

                builder1.setTitle(getString(R.string.note_enter_search_term));

                builder1.show();
                db.close();
                return true;
            /*공유*/
            case R.id.action_share:

                // Shares plain text built by getChecklistContentShare through the system chooser;
                // a missing target only shows a toast.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TEXT, getChecklistContentShare());
                try {
                    startActivity(Intent.createChooser(intent, null));
                } catch (ActivityNotFoundException ex) {
                    showToast("Error");
                }
                db.close();
                return true;
            /*삭제*/
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        DBHelper dbHelper1 = new DBHelper(NoteChecklistActivity.this);
                        SQLiteDatabase db1 = dbHelper1.getWritableDatabase(); // 읽고 쓰기가 가능하게 DB열기

                        // Deletion is a soft delete: DEL_YN becomes 'Y' with DEL_DTM set to now,
                        // and the row stays in TB_NOTE_DTL.
                        db1.execSQL("UPDATE TB_NOTE_DTL   SET DEL_YN = 'Y'     , DEL_DTM = ? WHERE REG_SQNO = " +
                                reg_sqno, new String[]{Common.getCurrentDateTime()});
                        db1.close();

                        // onBackPressed closes the screen after deleting, which can also show the
                        // full-screen ad.
                        onBackPressed();

                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setTitle(getString(R.string.button_delete));
                builder.setMessage(getString(R.string.confirm_delete));

                builder.show();
                db.close();
                return true;

            /*info set*/
            case R.id.action_info:
                showDateInfo();
                db.close();
                return true;

            /*완료 항목 이동 방식 선택*/
            case R.id.move_completed: {
                final String[] items = new String[3];

                items[0] = getString(R.string.value_move_completed1);
                items[1] = getString(R.string.value_move_completed2);
                items[2] = getString(R.string.value_move_completed3);

                AlertDialog.Builder ab = new AlertDialog.Builder(this);

                // The CASE maps the stored mode to the dialog index: 'N' to 0, 'B' to 1, and any
                // other value to 2.
                Cursor cursor1 = db.rawQuery("SELECT CASE WHEN KEY_VAL = 'N' THEN 0" +
                        "             WHEN KEY_VAL = 'B' THEN 1" +
                        "             ELSE 2" +
                        "        END  " +
                        " FROM TB_SET_BSC " +
                        " WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
                cursor1.moveToFirst();
                moveCompletedNo = cursor1.getInt(0);
                cursor1.close();

                ab.setSingleChoiceItems(items, moveCompletedNo,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The chosen index is stored back as 'N' (leave in place), 'B'
                                // (checked items to the bottom) or 'H' (checked items hidden), the
                                // values setCheckListviewData reads; the list is then reloaded and
                                // its order saved.
                                String moveChecked = "N";

                                if (whichButton == 0) {
                                    moveCompletedNo = 0;
                                } else if (whichButton == 1) {
                                    moveCompletedNo = 1;
                                    moveChecked = "B";
                                } else if (whichButton == 2) {
                                    moveCompletedNo = 2;
                                    moveChecked = "H";
                                }

                                String sql = "UPDATE TB_SET_BSC   SET KEY_VAL = '" +
                                        moveChecked + "' WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'";

                                db.execSQL(sql);

                                /*데이터 Reload*/
                                initView();
                                setListviewData();
                                setCheckListviewData();

                                dialog_sort_update();

                                dialog.dismiss();
                            }
                        });

                ab.setTitle(getString(R.string.menu2_move_completed2));
                ab.show();

                return true;
            }
            // Every branch but move_completed closes the connection: its dialog keeps using db
            // after this method returns.
            default:
                db.close();

                return false;
        }
    }

    /*메모 정보 조회 및 화면 반영*/
    public void setListviewData() {
        // Loads the note row joined with its folder and copies the values into fields and views.
        // If the join finds no row, for example because reg_sqno is 0 or the folder row is
        // missing, it returns without touching anything.
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor;
        cursor = db.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.CATEGORY_REG_SQNO" +
                ", B.CATEGORY_NAME, A.BF_CATEGORY_REG_SQNO" +
                "     , A.NOTE_TITLE, A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN" +
                "     , A.LOCK_YN" +
                "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM" +
                ", A.BOOKMARK_YN" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_CATEGORY_BSC B " +
                "WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO " +
                "  AND A.REG_SQNO = " + reg_sqno, null);

        cursor.moveToFirst();

        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return;
        }

        // Columns are read by position, so this order must follow the SELECT list above. Reading
        // also stamps USE_DTM with the current time.
        int v_reg_sqno = cursor.getInt(0);
        viewpager_ds = cursor.getString(1);
        String v_note_type = cursor.getString(2);
        ocu_dt = cursor.getString(3);
        String v_ocu_tm = cursor.getString(4);
        int v_category_reg_sqno = cursor.getInt(5);
        String v_category_name = cursor.getString(6);
        int v_bf_category_reg_sqno = cursor.getInt(7);
        memo_note_title = cursor.getString(8);
        memo_note_content = cursor.getString(9);
        String v_color_no = cursor.getString(10);
        String v_chlst_complete_yn = cursor.getString(11);
        memo_pin_yn = cursor.getString(12);
        memo_lock_yn = cursor.getString(13);
        memo_alarm_yn = cursor.getString(14);
        String v_del_yn = cursor.getString(15);
        memo_reg_dtm = cursor.getString(16);
        memo_upd_dtm = cursor.getString(17);
        memo_use_dtm = cursor.getString(18);
        String v_del_dtm = cursor.getString(19);
        memo_alarm_dtm = cursor.getString(20);
        String v_bookmark_yn = cursor.getString(21);
        cursor.close();

        /*최근 사용일자 update*/
        db.execSQL("UPDATE TB_NOTE_DTL   SET USE_DTM = '" + Common.getCurrentDateTime() +
                "' WHERE REG_SQNO = " + reg_sqno);

        db.close();

        /*변경 여부 비교용 이전 값*/
        bfMemoColor = v_color_no;
        // These values become the baseline that onPause and the save action compare against, and
        // memoColor and memoFolderNo start equal to them.
        bfMemoFolderNo = v_category_reg_sqno;
        bfMemoTitle = memo_note_title;
        bfMemoContent = memo_note_content;
        memoFolderNo = v_category_reg_sqno;
        memoColor = v_color_no;

        /*데이터 세팅 및 UI 반영*/
        setMemoColor(v_color_no);
        // setMemoColor has just applied the stored color number to the screen; the title and
        // bookmark icons follow.
        xml_note_title.setText(memo_note_title);

        if (v_bookmark_yn.equals("N")) {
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

        // The reminder row starts in a muted grey and gets the accent color only when an alarm is
        // set and still in the future.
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

        // A set reminder shows its time and the clear button; the comparison uses 14-digit
        // yyyyMMddHHmmss numbers, so a past alarm keeps the muted grey.
        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
            xml_clear_layout.setVisibility(View.VISIBLE);

            /*아직 지나지 않은 알림이면 강조색 적용*/
            if (Long.parseLong(currentDateTime) < Long.parseLong(memo_alarm_dtm)) {
                // Same accent rule as in the reminder dialog: grey toolbars get the theme text
                // color, and other toolbar colors are used directly.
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
            xml_reminder_dtm.setText("");
            xml_clear_layout.setVisibility(View.GONE);
        }

        /*폴더 이름 또는 일자 표시*/
        if (viewpager_ds.equals("0")) {
            // Folder mode shows the folder name; day mode shows ocu_dt, with fixed time digits
            // appended, in format style 4.
            xml_folder_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_folder_name.setText(v_category_name);
        } else {
            xml_folder_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
        }
    }

    public void setCheckListviewData() {
        // Builds a new adapter on every call, fills it with the note's items in the chosen order,
        // and attaches it and a new drag helper to the list.
        DBHelper dbHelper1 = new DBHelper(this);
        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();

        adapter = new NoteChecklistAdapter(reg_sqno, color0, color1, memoColor, settingFontSize, checklist_reg_sqno, inappPurchaseYN, this);

        Cursor cursor1 = db1.rawQuery("SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT" +
                "     , COUNT(*) AS ALL_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno, null);

        // For a note with no items, SUM is NULL and getInt reads it as 0, so both counts are 0.
        cursor1.moveToFirst();
        int checkedCnt = cursor1.getInt(0);
        int allCnt = cursor1.getInt(1);
        cursor1.close();

        String per = "";

        // With no items the percent is fixed at "0%" to avoid dividing by zero.
        if (allCnt == 0) {
            per = "0%";
        } else {
            // "%.0f" rounds: 2 of 3 checked gives 66.67 and shows "2/3" and "(67%)".
            per = String.format("%.0f", (double) checkedCnt / allCnt * 100) + "%";
        }

        xml_basym_memo_cnt.setText(checkedCnt + "/" + allCnt);
        xml_basym_memo_cnt_percent.setText("(" + per + ")");

        // All checked with at least one item sets the check-all flag; an empty list counts as not
        // all checked.
        if (checkedCnt == allCnt && allCnt != 0) {
            xmlCheckAllYn = "Y";
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            xmlCheckAllYn = "N";
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        cursor1 = db1.rawQuery("SELECT KEY_VAL " +
                " FROM TB_SET_BSC " +
                " WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
        cursor1.moveToFirst();
        String moveChecked = cursor1.getString(0);
        cursor1.close();

        // Mode 'H' drops checked items from the query; mode 'B' sorts by CHECK_YN first, and since
        // 'N' sorts before 'Y', checked items move to the bottom. Any other value adds neither.
        String whereMoveCompletedStr;

        if (moveChecked.equals("H")) {
            whereMoveCompletedStr = " AND A.CHECK_YN = 'N'";
        } else {
            whereMoveCompletedStr = "";
        }

        String orderByMStr;

        if (moveChecked.equals("B")) {
            orderByMStr = " ORDER BY A.CHECK_YN, ";
        } else {
            orderByMStr = " ORDER BY ";
        }

        // orderByStr follows the prefix, so the final clause reads, for example, "ORDER BY
        // A.CHECK_YN, A.SORT_SQ, A.UPD_DTM DESC".
        cursor1 = db1.rawQuery("SELECT A.REG_SQNO, A.NOTE_REG_SQNO, A.SORT_SQ, A.CHECK_CONTENT" +
                ", A.CHECK_YN, A.UPD_DTM, A.ALARM_DTM " +
                " FROM TB_CHECK_LST A " +
                "WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                whereMoveCompletedStr +
                orderByMStr
                + orderByStr, null);

        while (cursor1.moveToNext()) {

            int v_check_reg_sqno = cursor1.getInt(0);
            int v_note_reg_sqno = cursor1.getInt(1);
            int v_sort_sq = cursor1.getInt(2);
            String v_check_content = cursor1.getString(3);
            String v_check_yn = cursor1.getString(4);
            String v_upd_dtm = cursor1.getString(5);
            String v_alarm_dtm = cursor1.getString(6);

            adapter.addItem(v_check_reg_sqno, v_note_reg_sqno, v_sort_sq, v_check_content, v_check_yn, v_upd_dtm, v_alarm_dtm);
        }
        cursor1.close();

        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter);

        /*위치 이동 동작이 가능한 ItemTouchHelper.Callback 인터페이스 set*/
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        // The drag helper is attached to the RecyclerView each time this method runs.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(xml_recyclerview);

        db1.close();
    }

    /**
     * Drag support for the item list: only vertical drags are allowed, the footer row gets no
     * movement flags, swiping is off, and a long press starts a drag. When a drag ends the new
     * order is saved.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
            itemTouchHelperAdapter = adapter;
        }

        /*상하 드래그 가능하도록 설정*/
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            /*ItemTouchHelper.DOWN | ItemTouchHelper.UP = 상하로 아이템이 이동할 수 있는 Flag 설정*/
            return makeMovementFlags(viewHolder instanceof NoteChecklistAdapter.FooterViewHolder ? 0 : ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
        }

        /*2개의 뷰홀더가 교체될 때 어댑터로 전달 (viewHolder = 시작위치, target = 종료위치)*/
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Each swap is passed to the adapter as the two adapter positions; returning true
            // tells ItemTouchHelper that the move happened.
            itemTouchHelperAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

            return true;
        }

        /*동작에 대한 swiped 발생시 item 제거*/
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Forwards a swipe to the adapter, but with isItemViewSwipeEnabled returning false a
            // user swipe does not start.
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        /*스와이프 기능 비활성화*/
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        /*긴누름에 따른 draging 수행*/
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /*드래그 종료 후 정렬순서 및 노트 내용 저장*/
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // clearView runs when the dragged row is released, so the order is saved once per drag
            // and not at every swap.
            super.clearView(recyclerView, viewHolder);

            DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Same renumbering as dialog_sort_update: the loop stops before the footer, and i +
            // "1" concatenates, so positions 0, 1 and 2 get SORT_SQ 01, 11 and 21, which SQLite
            // reads as 1, 11 and 21. Values keep increasing with position.
            for (int i = 0; i < adapter.getItemCount() - 1; ++i) {
                db.execSQL("UPDATE TB_CHECK_LST    SET SORT_SQ = " +
                        i + "1" +
                        " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno());
            }

            // The note's summary content is rebuilt from the database after the new SORT_SQ values
            // are written.
            String checklist_content = getChecklistContent();

            db.execSQL("UPDATE TB_NOTE_DTL   SET NOTE_CONTENT = ?" +
                    " WHERE REG_SQNO = " + reg_sqno, new String[]{checklist_content});

            db.close();
        }
    }

    /*접힌 아이템 표시 데이터*/
    public String getChecklistContent() {
        // Joins the note's item texts in SORT_SQ order into one line: items a, b and c give "a · b
        // · c", and a note without items gives "". The check column is selected but not used here.
        DBHelper dbHelper1 = new DBHelper(this);
        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();

        Cursor cursor1 = db1.rawQuery("SELECT A.CHECK_CONTENT, CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                " ORDER BY A.SORT_SQ, A.UPD_DTM DESC", null);

        int count = cursor1.getCount();

        String checklist_content = "";
        String inner_dot = "· ";
        int idx = 1;

        // The first item gets no separator and each later item gets "· " in front; the trailing
        // space is added after every item except the last.
        while (cursor1.moveToNext()) {
            if (idx == 1) {
                inner_dot = "";
            } else {
                inner_dot = "· ";
            }

            if (count == idx) {
                checklist_content = checklist_content + inner_dot + cursor1.getString(0);
            } else {
                checklist_content = checklist_content + inner_dot + cursor1.getString(0) + " ";
            }

            ++idx;
        }

        cursor1.close();
        db1.close();

        return checklist_content;
    }

    /*공유용 텍스트(제목 + 항목 목록)*/
    public String getChecklistContentShare() {
        // Share text is the current title, a blank line, then one "· item" line per item in
        // SORT_SQ order with no final newline: title T and items a, b give "T\n\n· a\n· b".
        String v_note_title = xml_note_title.getText().toString() + "\n" + "\n";
        String checklist_content = "";

        DBHelper dbHelper1 = new DBHelper(this);
        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();

        Cursor cursor1 = db1.rawQuery("SELECT A.CHECK_CONTENT, CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                " ORDER BY A.SORT_SQ, A.UPD_DTM DESC", null);

        int count = cursor1.getCount();
        String inner_dot = "·";
        String linespace = "";
        int idx = 1;

        while (cursor1.moveToNext()) {

            int v_check_cnt = cursor1.getInt(1);

            if (count == idx) {
                linespace = "";
            } else {
                linespace = "\n";
            }

            if (count == idx) {
                checklist_content = checklist_content + inner_dot + " " + cursor1.getString(0);
            } else {
                checklist_content = checklist_content + inner_dot + " " + cursor1.getString(0) + linespace;
            }

            ++idx;
        }

        cursor1.close();
        db1.close();

        return v_note_title + checklist_content;
    }

    public void setMemoUpdate() {
        String title = xml_note_title.getText().toString();
        String updDtm = Common.getCurrentDateTime();

        /*기본 폴더이면 오늘 날짜 setting*/
        if (viewpager_ds.equals("0")) {
            // A folder-based note takes today as its OCU_DT on every update; a day-based note
            // keeps its chosen day.
            ocu_dt = Common.getCurrentDate();
        }

        DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // 읽고 쓰기가 가능하게 DB열기

        // Writes folder, title, color, day and both time stamps in one statement; the folder
        // number is concatenated into the SQL and the rest are bound parameters.
        db.execSQL("UPDATE TB_NOTE_DTL   SET CATEGORY_REG_SQNO = " +
                memoFolderNo + "     , BF_CATEGORY_REG_SQNO = " +
                memoFolderNo + "     , NOTE_TITLE = ?     , COLOR_NO = ?     , OCU_DT = ?     , UPD_DTM = ?     , USE_DTM = ? WHERE REG_SQNO = " +
                reg_sqno, new String[]{title,
                memoColor, ocu_dt, updDtm, updDtm});

        db.close();

        // Updating the baseline keeps the next onPause or save from writing the same values again.
        bfMemoColor = memoColor;
        bfMemoFolderNo = memoFolderNo;
        bfMemoTitle = title;
        memo_note_title = title;
        memo_upd_dtm = updDtm;
        memo_use_dtm = updDtm;
    }

    public void setMemoInsert() {
        // Creates the TB_NOTE_DTL row for a new note with NOTE_TYPE '2', empty content, and every
        // flag 'N' except BOOKMARK_YN, which follows the checkbox.
        String ocuTm = Common.getCurrentTime();
        String title = xml_note_title.getText().toString();
        String updDtm = Common.getCurrentDateTime();

        DBHelper dbHelper2 = new DBHelper(this);
        SQLiteDatabase db2 = dbHelper2.getWritableDatabase();

        String bookmarkYn;

        if (xml_checkbox_bookmark.isChecked()) {
            bookmarkYn = "Y";
        } else {
            bookmarkYn = "N";
        }

        db2.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,'2',?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,'N','N','N','N','N',?,?,?,?)",
                new String[]{viewpager_ds, ocu_dt, ocuTm, Integer.toString(memoFolderNo),
                        Integer.toString(memoFolderNo), title, "", memoColor, updDtm, updDtm, updDtm, bookmarkYn});

        // From here on the screen behaves as an existing note, so onPause, the save action and the
        // back handler will call setMemoUpdate instead of inserting again.
        itemview_ds = 1;

        /*가장 최근에 insert된 키 값을 가져옴*/
        Cursor cursor = db2.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        // The new key is taken as the largest REG_SQNO in the table, read on the same connection
        // right after the insert.
        cursor.moveToFirst();
        reg_sqno = cursor.getInt(0);
        cursor.close();

        db2.close();

        bfMemoColor = memoColor;
        bfMemoFolderNo = memoFolderNo;
        bfMemoTitle = title;
        memo_reg_dtm = updDtm;
        memo_upd_dtm = updDtm;
        memo_use_dtm = updDtm;
        memo_note_title = title;
    }

    public void setMemoColor(String colorNo) {
        // Reads the theme values fresh, sets memoColor (the default color for the new-note marker,
        // otherwise the given number), and then colors the screen. The colors come from Common and
        // the theme; the chosen number itself is not used here.
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'", null);

        cursor.moveToFirst();
        color0 = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
        cursor.moveToFirst();
        String settingDefaultColor = cursor.getString(0);

        cursor.close();

        db.close();

        /*새 메모이면 기본 색상값 적용*/
        if (colorNo.equals("\uc2e0\uaddc\uba54\ubaa8")) {
            // Only a new note takes SETTING_DEFAULT_COLOR; an existing note keeps its stored color
            // number.
            memoColor = settingDefaultColor;
        }/*해당 색상값 적용*/ else {
            memoColor = colorNo;
        }

        /*테마 dark 일 때*/
        if (color0.equals("Dark")) {
            // In a dark theme the status bar and toolbar get fixed dark colors, and the note body
            // uses memoDarkBColor and memoDarkTColor.
            toolbarColorChange("#1D2024", "#202123");

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_note_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_note_title.setHintTextColor(Color.parseColor("#A4A4A4"));
            xml_folder_name.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_folder_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_checkbox.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_checkbox_checked.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_sort_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));

            /*추가 버튼 색상*/
            if (color1.equals("#FFFFFF") || color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")) {
                // In a dark theme the add button uses the text color when the toolbar color is
                // white or grey, and the toolbar color otherwise.
                xml_insert_btn.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            } else {
                xml_insert_btn.setColorFilter(Color.parseColor(color1));
            }

            xml_bookmark_unchecked.setColorFilter(Color.parseColor("#E6E6E6"));
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));

        } else {
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_note_title.setTextColor(Color.parseColor(Common.memoTColor));
            xml_note_title.setHintTextColor(Color.parseColor("#848484"));
            xml_folder_name.setTextColor(Color.parseColor(Common.memoTColor));
            xml_folder_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_checkbox.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_checkbox_checked.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
            xml_sort_icon.setColorFilter(Color.parseColor(Common.memoTColor));

            /*추가 버튼 색상*/
            if (color1.equals("#FFFFFF")) {
                // In a light theme only a white toolbar switches the add button to
                // Common.buttonColor; any other toolbar color is used directly.
                xml_insert_btn.setColorFilter(Color.parseColor(Common.buttonColor));
            } else {
                xml_insert_btn.setColorFilter(Color.parseColor(color1));
            }

            xml_bookmark_unchecked.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        }
    }

    public void dialog_sort_update() {
        // Saves the currently displayed item order and then the rebuilt content. It relies on
        // adapter already holding the list from setCheckListviewData, which is why callers run it
        // after the reload.
        DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // 읽고 쓰기가 가능하게 DB열기

        // Positions 0, 1, 2 are stored as 01, 11, 21 (i + "1" is string concatenation), and the
        // footer at the last adapter position is skipped.
        for (int i = 0; i < adapter.getItemCount() - 1; ++i) {
            db.execSQL("UPDATE TB_CHECK_LST    SET SORT_SQ = " +
                    i + "1" +
                    " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno());
        }

        /*노트 내용 갱신*/
        String checklist_content = getChecklistContent();

        db.execSQL("UPDATE TB_NOTE_DTL   SET NOTE_CONTENT = ?" +
                " WHERE REG_SQNO = " + reg_sqno, new String[]{checklist_content});

        db.close();
    }

    /*toolbar color change*/
    public void toolbarColorChange(String statusbarColor, String toolbarColor) {
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));

        // The status bar color can only be set from API 21 (Lollipop); below that only the toolbar
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusbarColor));
        }
    }

    /*Toast 메시지 표시*/
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    /*Toast 메시지 표시(0.5초)*/
    private void showToast2(String message) {
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();

        // The toast is cancelled after 500 ms, shorter than LENGTH_SHORT, through a Handler on the
        // current thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /*keyboard 숨김*/
    public void hideKeyboard(View v) {
        // Hides the soft keyboard for the window that holds v.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /*keyboard 표시*/
    public void showKeyboard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /*keyboard 토글*/
    public void toggleKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the keyboard for the whole window, so a second call closes it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /*keyboard 토글 - 다이얼로그*/
    public void toggleKeyboardDialog(View v) {
        // Same toggle as toggleKeyboard, but v gets focus first so the dialog's field receives the
        // typing.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /*광고 설정*/
    private void loadBanner() {
        // Sizes the banner to the screen width through getAdSize, then starts loading.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The ad width is in dp: 1080 px at density 2.625 gives 411.4, cut to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setFullAd() {
        adRequest = new AdRequest.Builder().build();

        // The loaded interstitial is kept in mInterstitialAd; a failed load sets it to null, and
        // showFullAd then does nothing.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    private void showFullAd() {
        // Mutes the music stream for the ad and turns sound back on when the ad is dismissed or
        // fails to show.
        if (mInterstitialAd != null) {
            /*음소거*/
            _muteSound();

            /*Sound on again once the ad is closed or cannot be shown*/
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    _unmuteSound();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    _unmuteSound();
                }
            });

            mInterstitialAd.show(NoteChecklistActivity.this);

            /*광고 표시일 저장*/
            DBHelper dbHelper3 = new DBHelper(NoteChecklistActivity.this);
            // Saving today as FULL_AD_NOTICE_DATE makes the date checks in onCreate and
            // onBackPressed skip the ad for the rest of the day.
            SQLiteDatabase db3 = dbHelper3.getWritableDatabase();

            db3.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'",
                    new String[]{Common.getCurrentDate()});
            db3.close();
        }
    }

    /*소리 on*/
    private void _unmuteSound() {
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /*소리 off*/
    private void _muteSound() {
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /*textview string highlight*/
    public void setHighLightedText(TextView tv, String textToHighlight) {
        // Marks every occurrence of textToHighlight in tv with a background span.
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());

        // Each search restarts one character after the last match start, so overlaps are found:
        // "abab" with "ab" matches at 0 and at 2, then the search from 3 returns -1 and stops.
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if (ofe == -1) {
                break;
            } else {
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Runs when the back key reaches the title field: the same change rules as onPause decide
     * between update, insert or nothing.
     */
    private BackPressEditText.OnBackPressListener onBackPressListener = new BackPressEditText.OnBackPressListener() {
        @Override
        public void onBackPress() {
            String title = xml_note_title.getText().toString();

            /*보기 상태일 때, 이전 메모와 컬러, 폴더, 제목이 다르면 업데이트*/
            if (itemview_ds == 1 || itemview_ds == 3) {
                if (!bfMemoColor.equals(memoColor) || bfMemoFolderNo != memoFolderNo || !bfMemoTitle.equals(title)) {

                    setMemoUpdate();
                }
            }/*새 메모*/ else {
                if (!title.isEmpty()) {
                    setMemoInsert();
                }
            }

            // Moving focus to the reminder text takes it off the title, whose focus listener then
            // puts the menu back into read mode.
            xml_reminder_dtm.requestFocus();
        }
    };

    /*toolbar menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the three-slot menu (delete, done, more) with icons for the theme from color0;
        // the done slot starts hidden.
        super.onCreateOptionsMenu(menu);
        toolbarRightMenu = menu;

        getMenuInflater().inflate(R.menu.note_checklist_menu, toolbarRightMenu);

        if (color0.equals("Dark")) {
            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_white_24px);
            toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_done_white_24px);
            toolbarRightMenu.getItem(2).setIcon(R.drawable.ic_more_vert_white_24px);
        } else {
            toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_delete_24px);
            toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_done_24px);
            toolbarRightMenu.getItem(2).setIcon(R.drawable.ic_more_vert_24px);
        }

        toolbarRightMenu.getItem(1).setVisible(false);

        /*새 메모 일 때*/
        if (itemview_ds == 2) {
            // For a new note the menu starts in write mode with only done shown, and the title
            // gets focus with the keyboard forced open.
            toolbarRightMenu.getItem(0).setVisible(false);
            toolbarRightMenu.getItem(1).setVisible(true);
            toolbarRightMenu.getItem(2).setVisible(false);
            readWriteMode = "Write";
            currentFocus = "Content";

            /*제목 포커스 및 키보드 표시*/
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            xml_note_title.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        return true;
    }

}
