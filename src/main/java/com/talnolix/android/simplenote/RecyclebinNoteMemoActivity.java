/*
 * Shows one stored note from TB_NOTE_DTL whose toolbar offers only two actions: restore, which
 * sets DEL_YN back to 'N', and permanent delete. onCreate either loads an existing row through
 * setListviewData (itemview_ds 1 or 3) or builds a new note from the launching intent's subject
 * and text. setMemoColor applies the theme read from TB_SET_BSC. The bf* fields hold a snapshot of
 * color, category, title and content, and onPause compares the current values against it to decide
 * whether to update, insert or do nothing. A banner ad is added only once two or more days have
 * passed since the stored install date.
 */
package com.talnolix.android.simplenote;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Each DB access opens its own DBHelper and writable database and closes it in the same method or
 * listener, so no connection is held between calls.
 */
public class RecyclebinNoteMemoActivity extends AppCompatActivity {

    //widget
    ImageView xml_notifications_icon;
    ImageView xml_clear_icon;
    ImageView xml_category_icon;
    ImageView xml_calendar_icon;
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    CheckBox xml_check_todo;
    TextView xml_category_name;
    TextView xml_reminder_dtm;
    BackPressEditText xml_todo_title;
    BackPressEditText xml_todo_content;
    LinearLayout xml_first_linearlayout;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_category_name_layout;
    LinearLayout xml_check_todo_layout;
    LinearLayout xml_dtm_layout;
    LinearLayout xml_todo_content_layout;
    LinearLayout xml_reminder_dtm_layout;
    LinearLayout xml_clear_layout;
    ScrollView xml_content_scrollview;

    //variable
    String memoColor = "0";
    /**
     * Category REG_SQNO the note is saved under; onPause compares it with bfMemoCategoryNo, and
     * the restore action may replace it.
     */
    int memoCategoryNo = 0;
    int reg_sqno = 0;
    /**
     * Screen mode from the intent: 1 or 3 load an existing note by reg_sqno; any other value, 2 by
     * default, starts a new note. setMemoInsert switches it to 1 after inserting.
     */
    int itemview_ds;
    String color0; //background type
    String color1; //toolbar, accent color
    String color2; //statusbar type
    String settingFontSize;
    String installDate; //설치일자
    String fullAdNoticeDate; //전면광고 공지일자
    /**
     * startTM, endTM, startX/Y, endX/Y and choiceDate/choiceTime are only written or read
     * elsewhere; noteNotificationRegister reads choiceDate and choiceTime.
     */
    Long startTM;
    Long endTM;
    String choiceDate;
    String choiceTime;
    String memoCategoryName;
    String search_word;
    /**
     * Snapshot of the saved values. setListviewData, setMemoUpdate, setMemoInsert and the restore
     * dialog refresh it, so a second onPause with no new edits writes nothing.
     */
    int bfMemoCategoryNo;
    String bfMemoColor;
    String bfMemoTitle;
    String bfMemoContent;
    String viewpager_ds;
    String note_type;
    String ocu_dt;
    String searchMode = "N"; //search 모드
    String memo_reg_dtm;
    String memo_upd_dtm;
    String memo_use_dtm;
    String memo_alarm_dtm;
    String memo_todo_title;
    String memo_todo_content;
    String currentFocus = "";
    String appReviewYN;
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    long installElpsDayCnt; //2일 이후에 광고 노출함
    String memo_pin_yn = "N"; //고정핀여부
    String memo_lock_yn = "N"; //잠금여부
    /**
     * "Y" only while a reminder is active. The clear button, showDateInfo and setListviewData test
     * or set it.
     */
    String memo_alarm_yn = "N"; //알람여부

    Toolbar toolbar;
    Menu toolbarRightMenu;

    //ADS
    private AdView adView;
    /**
     * folderDialog, readWriteMode, toolbarRightMenu and sharedPref are held as instance state;
     * only toolbarRightMenu and sharedPref are assigned here.
     */
    FolderDialog folderDialog;

    //key, preference
    SharedPreferences sharedPref;
    String readWriteMode = "Read";
    /**
     * Movement method the content field had before links were enabled, so DefaultMovementMethod
     * can put it back.
     */
    MovementMethod defaultMovementMethod;

    /**
     * The theme values color0/color1 that later branches test come from setMemoColor, which both
     * the load path and the new-note path call before those values are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before the findViewById calls below, or each of them returns
        // null.
        setContentView(R.layout.recyclebin_note_memo_activity);

        //findViewId
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_category_name = findViewById(R.id.xml_category_name);
        xml_todo_title = findViewById(R.id.xml_todo_title);
        xml_todo_content_layout = findViewById(R.id.xml_todo_content_layout);
        xml_todo_content = findViewById(R.id.xml_todo_content);
        xml_reminder_dtm_layout = findViewById(R.id.xml_reminder_dtm_layout);
        xml_notifications_icon = findViewById(R.id.xml_notifications_icon);
        xml_reminder_dtm = findViewById(R.id.xml_reminder_dtm);
        xml_check_todo_layout = findViewById(R.id.xml_check_todo_layout);
        xml_content_scrollview = findViewById(R.id.xml_content_scrollview);
        xml_check_todo = findViewById(R.id.xml_check_todo);
        xml_clear_layout = findViewById(R.id.xml_clear_layout);
        xml_clear_icon = findViewById(R.id.xml_clear_icon);
        xml_category_icon = findViewById(R.id.xml_category_icon);
        xml_calendar_icon = findViewById(R.id.xml_calendar_icon);
        xml_category_name_layout = findViewById(R.id.xml_category_name_layout);
        xml_dtm_layout = findViewById(R.id.xml_dtm_layout);
        xml_checkbox = findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = findViewById(R.id.xml_checkbox_checked);

        // The title is blanked because the toolbar only carries the restore and delete icons from
        // onCreateOptionsMenu.
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);

        //초기화 Helper 객체 생성
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        Cursor cursor;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        // One database handle serves all the startup reads below and is closed after the link
        // setup.
        db = helper.getWritableDatabase();

        // Each TB_SET_BSC key is read with moveToFirst and getString(0), so the row must exist; a
        // missing key leaves the cursor empty and getString throws.
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'",null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'",null);
        cursor.moveToFirst();
        fullAdNoticeDate = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'",null);
        cursor.moveToFirst();
        appReviewYN = cursor.getString(0);
        cursor.close();

        //setting_font_size
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'",null);
        // This cursor is left open; the close near the end of onCreate releases it.
        cursor.moveToFirst();
        settingFontSize = cursor.getString(0);

        // Font steps 0, 1 and 2 raise every text size by 1 sp per step, for example title 18, 19,
        // 20. Any other value keeps the sizes from the layout.
        if(settingFontSize.equals("0")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        else if(settingFontSize.equals("1")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        else if(settingFontSize.equals("2")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        //install 경과일 설정
        String currentDate = Common.getCurrentDate();
        // If getDayCount throws, installElpsDayCnt keeps its default 0, so the code below takes
        // the no-ad branch.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception e ) {}

        // banner ad
        adView = new AdView(this);
        // The AdView is created even when not shown; onResume only makes it visible when the day
        // count allows.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Under two days the content gets 40 px of bottom padding and no ad. Otherwise the banner
        // is pinned to the parent's bottom center and loaded.
        if(installElpsDayCnt < 2) {
            xml_todo_content_layout.setPadding(0,0,0,40);
        }
        else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            adView.setLayoutParams(params);
            xml_relative_layout.addView(adView);
            loadBanner();
        }

        // appRunLock is read from the private "SN_prefs" file but not used further in onCreate.
        sharedPref = getSharedPreferences("SN_prefs", RecyclebinNoteMemoActivity.MODE_PRIVATE);

        String appRunLock = sharedPref.getString("appRunLock", "N");

        //Intent datas
        Intent dataIntent = getIntent();
        // reg_sqno defaults to 0 when absent. In load mode, 0 would make setListviewData query a
        // row that must exist before moveToFirst can succeed.
        itemview_ds = dataIntent.getIntExtra("itemview_ds", 2);
        reg_sqno = dataIntent.getIntExtra("reg_sqno", 0);
        viewpager_ds = dataIntent.getStringExtra("viewpager_ds");
        note_type = dataIntent.getStringExtra("note_type");
        ocu_dt = dataIntent.getStringExtra("ocu_dt");
        search_word = dataIntent.getStringExtra("search_word");
        String chlst_complete_yn = dataIntent.getStringExtra("chlst_complete_yn");
        // Share-style extras fill the new note's title and content. In load mode they are ignored
        // because the stored row overwrites the fields.
        String contentTitle = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        String contentText = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        //General case
        if(itemview_ds == 1 || itemview_ds == 3) {
            // setListviewData fills the fields and bf* snapshot from the database before
            // highlighting, since highlighting works on the text already in the views.
            setListviewData();

            // search_word must be present in the intent here: getStringExtra returns null when the
            // extra is absent, and calling isEmpty on null throws.
            if(!this.search_word.isEmpty()) {
                setHighLightedText(xml_todo_title, this.search_word);
                setHighLightedText(xml_todo_content, this.search_word);
                this.searchMode = "Y";
            }
        }
        else{
            // New notes use the memoCategoryNo extra, defaulting to 2, and its name is looked up
            // in TB_CATEGORY_BSC. That row must exist or getString fails on the empty cursor.
            this.memoCategoryNo = getIntent().getIntExtra("memoCategoryNo", 2);

            // memoCategoryNo is an int, so concatenating it into the SQL text yields only a
            // number.
            Cursor categoryCursor = db.rawQuery("SELECT CATEGORY_NAME FROM TB_CATEGORY_BSC WHERE REG_SQNO = " + memoCategoryNo, null);
            categoryCursor.moveToFirst();
            memoCategoryName = categoryCursor.getString(0);
            categoryCursor.close();

            // viewpager_ds "0" labels the note with its category name; any other value labels it
            // with ocu_dt. "010101" is appended to ocu_dt so Common.getTzdateYmd receives a full
            // timestamp to format in style 4. viewpager_ds must not be null here.
            if(viewpager_ds.equals("0")){
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(memoCategoryName);
            }
            else{
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(Common.getTzdateYmd((ocu_dt + "010101"), 4));
            }

            // setText(null) on a TextView shows empty text, so a missing share subject or text
            // gives a blank field.
            xml_todo_title.setText(contentTitle);
            xml_todo_content.setText(contentText);

            // The sentinel value makes setMemoColor use SETTING_DEFAULT_COLOR as the new note's
            // color.
            setMemoColor("신규메모");

            // No reminder can exist on a new note, so only the hint color is themed.
            if(color0.equals("Dark")) {
                xml_notifications_icon.setColorFilter(Color.parseColor("#A4A4A4"));
                xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
            } else {
                xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                xml_reminder_dtm.setHintTextColor(Color.parseColor("#6E6E6E"));
            }

            // The clear-reminder button is hidden, and the load path hides it in every alarm
            // branch too, so its listener below cannot be reached by tapping in the states set
            // here.
            xml_clear_layout.setVisibility(View.GONE);
        }

        // Captured before autolinking replaces it in the next block.
        this.defaultMovementMethod = xml_todo_content.getMovementMethod();

        // Only loaded notes get clickable links. Autolink matches URLs, e-mail addresses, phone
        // numbers and map addresses in both fields.
        if(itemview_ds == 1 || itemview_ds == 3) {
            xml_todo_title.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
            xml_todo_title.setMovementMethod(LinkMovementMethod.getInstance());
            xml_todo_content.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
            xml_todo_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //커서 해제
        cursor.close();
        //DB 객체해제
        db.close();

        //=========================================================================================================
        //onClick event selector
        //=========================================================================================================
        //general case
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while a reminder is active. It resets the UI, stores ALARM_YN 'N', and
                // cancels the scheduled broadcast.
                if(memo_alarm_yn.equals("Y")) {
                    memo_alarm_yn = "N";
                    xml_reminder_dtm.setText(getString(R.string.note_notification_hint));
                    xml_clear_layout.setVisibility(View.GONE);

                    if(color0.equals("Dark")) {
                        xml_notifications_icon.setColorFilter(Color.parseColor("#A4A4A4"));
                        xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
                    } else {
                        xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                        xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
                    }

                    // A separate database handle is opened because the one from onCreate is
                    // already closed when this runs.
                    DBHelper helper = new DBHelper(RecyclebinNoteMemoActivity.this);
                    SQLiteDatabase db = helper.getWritableDatabase();

                    // ALARM_DTM is bound as a parameter with a fixed digit string in place of a
                    // cleared time. UPD_DTM is concatenated from Common.getCurrentDateTime.
                    db.execSQL("UPDATE TB_NOTE_DTL " +
                            "   SET ALARM_YN = 'N' " +
                            "     , ALARM_DTM = ? " +
                            "     , UPD_DTM = '" + Common.getCurrentDateTime() + "'" +
                            " WHERE REG_SQNO = " + reg_sqno, new String[]{"20010101010100"});
                    db.close();

                    //PendingIntent
                    PendingIntent pendingIntent;

                    // PendingIntent matching ignores extras, so this bare intent with request code
                    // reg_sqno matches the one noteNotificationRegister created, and cancel
                    // removes it.
                    Intent intent = new Intent(RecyclebinNoteMemoActivity.this, NoteNotificationReceiver.class);

                    //공통 mutable, immutable API 31 예외처리
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From Android 12 (API 31) a PendingIntent must declare mutability, so
                        // FLAG_MUTABLE is added there; older versions reject nothing and get only
                        // FLAG_UPDATE_CURRENT.
                        pendingIntent = PendingIntent.getBroadcast(RecyclebinNoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(RecyclebinNoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // 알림 예약 취소
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                }
            }
        });
    }


    //=========================================================================================================
    //user defined function
    //=========================================================================================================
    public void noteNotificationRegister() {
        // Schedules a reminder broadcast for this note, keyed by reg_sqno, carrying the current
        // title and content as extras. FLAG_UPDATE_CURRENT replaces the extras of an existing
        // alarm with the same key.
        Intent intent = new Intent(RecyclebinNoteMemoActivity.this, NoteNotificationReceiver.class);
        // The extra keys must match what NoteNotificationReceiver reads.
        intent.putExtra("notificationId", this.reg_sqno); //전달할 값
        intent.putExtra("notificationTitle", xml_todo_title.getText().toString()); //전달할 값
        intent.putExtra("notificationContext", xml_todo_content.getText().toString()); //전달할 값

        // Same API 31 mutability split as in the clear listener, so cancel and register use
        // matching PendingIntents.
        PendingIntent pendingIntent;

        //공통 mutable, immutable API 31 예외처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(RecyclebinNoteMemoActivity.this, this.reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(RecyclebinNoteMemoActivity.this, this.reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // choiceDate and choiceTime are concatenated with "00" seconds and parsed by
        // Common.getDateFromString2. Both must already be set, or the string contains "null".
        Calendar calendar = Calendar.getInstance();

        //알람 시간 calendar에 set해주기
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));
        // 날짜, 시간 셋팅
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        //알람 예약
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // setAlarmClock fires exactly even in idle mode and passes the same PendingIntent as the
        // show intent, so tapping the system alarm indicator also delivers this broadcast.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
    }

    /**
     * The ad visibility check repeats the two-day rule from onCreate. adView exists in both
     * branches, so setVisibility never runs on null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Gives focus to the reminder text rather than an edit field each time the screen resumes.
        xml_reminder_dtm.requestFocus();

        if(installElpsDayCnt >= 2) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates unchanged; the delete and restore dialogs call this to leave the screen, which
     * triggers onPause's save logic.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Saves before super.onPause. For loaded notes it updates only when color, category, title or
     * content differs from the bf* snapshot; the nested checks stop at the first difference. For
     * new notes it inserts only if title or content is non-empty.
     */
    @Override
    protected void onPause() {
        // Read as plain strings, so highlight spans do not count as changes; only text differences
        // do.
        String content_title = xml_todo_title.getText().toString();
        String content = xml_todo_content.getText().toString();

        //시작시 신규모드가 아닌경우
        if(itemview_ds == 1 || itemview_ds == 3) {
            //색상, 분류, 제목, 내용 변경여부 확인해서 변경됐다면 update
            if(bfMemoColor.equals(memoColor)) {
                // Example: same color, category and title but content changed from "a" to "ab"
                // reaches the innermost test and calls setMemoUpdate; if all four match, nothing
                // is written.
                if(bfMemoCategoryNo == memoCategoryNo) {
                    if(bfMemoTitle.equals(content_title)) {
                        if(!bfMemoContent.equals(content)) {
                            //메모내용 update
                            setMemoUpdate();
                        }
                    }
                    else {
                        //메모제목 update
                        setMemoUpdate();
                    }
                }
                else {
                    //메모카테고리 update
                    setMemoUpdate();
                }
            }
            else {
                //메모 컬러 update
                setMemoUpdate();
            }
        }
        else {
            //메모 insert
            if(!content_title.isEmpty() || !content.isEmpty()) {
                // After this insert itemview_ds becomes 1, so a later onPause compares against the
                // snapshot instead of inserting again.
                setMemoInsert();
            }
        }

        // Called after saving so the write runs before the framework's pause handling.
        super.onPause();
    }

    /**
     * Request 100 returns a passwordYN extra. "N" closes this screen. Any other value, or a result
     * other than RESULT_OK, leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // data is only read inside RESULT_OK, where the extra is expected; a null intent would
        // throw at getStringExtra.
        if (requestCode == 100) {

            if (resultCode == RESULT_OK) {
                String passwordYN = data.getStringExtra("passwordYN");

                // passwordYN must be present, as equals on null throws.
                if(passwordYN.equals("N")) {
                    finish();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads COLOR0–COLOR2 from TB_SET_BSC and colors the toolbar, status bar and base layout. Dark
     * uses fixed colors; otherwise COLOR1 colors the toolbar and COLOR2 the status bar.
     */
    public void setTheme() {
        //초기화 Helper 객체 생성
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        Cursor cursor;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        db = helper.getWritableDatabase();
        //테마설정
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'",null);
        // Each key must exist; moveToFirst on an empty result leaves getString without a row.
        cursor.moveToFirst();
        color0 = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'",null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'",null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();
        //DB 객체해제
        db.close();

        // Status bar color can only be set from Lollipop (API 21), hence the version checks.
        if(color0.equals("Dark")) {
            this.toolbar.setBackgroundColor(Color.parseColor("#202123"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor("#1D2024"));
            }
            xml_first_linearlayout.setBackgroundColor(Color.parseColor("#202123"));
            xml_todo_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_todo_content.setTextColor(Color.parseColor(Common.memoDarkTColor));
        } else {
            this.toolbar.setBackgroundColor(Color.parseColor(color1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color2));
            }
        }
    }

    /**
     * Shows registration, update, last-use and reminder times in a dialog. Views are looked up in
     * the inflated dialog layout, and the locals shadow the activity's fields of the same names.
     */
    public void showDateInfo() {

        //xml dialog layout 연결
        View dialogView = LayoutInflater.from(this).inflate(R.layout.note_dateinfo_dialog, null);

        LinearLayout xml_first_linearlayout = dialogView.findViewById(R.id.xml_first_linearlayout);

        TextView xml_reg_dtm_title = dialogView.findViewById(R.id.xml_reg_dtm_title);
        TextView xml_upd_dtm_title = dialogView.findViewById(R.id.xml_upd_dtm_title);
        TextView xml_use_dtm_title = dialogView.findViewById(R.id.xml_use_dtm_title);
        TextView xml_reminder_dtm_title = dialogView.findViewById(R.id.xml_reminder_dtm_title);

        TextView xml_reg_dtm = dialogView.findViewById(R.id.xml_reg_dtm);
        TextView xml_upd_dtm = dialogView.findViewById(R.id.xml_upd_dtm);
        TextView xml_use_dtm = dialogView.findViewById(R.id.xml_use_dtm);
        TextView xml_reminder_dtm = dialogView.findViewById(R.id.xml_reminder_dtm);
        Button xml_button_close = dialogView.findViewById(R.id.xml_button_close);

        //theme
        xml_button_close.setBackgroundColor(Color.parseColor("#424242"));

        // A note not yet saved has no stored times, so all three show the current time.
        if(itemview_ds == 2) {
            String currentDateTime = Common.getCurrentDateTime();
            memo_reg_dtm = currentDateTime;
            memo_upd_dtm = currentDateTime;
            memo_use_dtm = currentDateTime;
        }

        xml_reg_dtm.setText(Common.getTzdateYmdHm(this.memo_reg_dtm));
        xml_upd_dtm.setText(Common.getTzdateYmdHm(this.memo_upd_dtm));
        xml_use_dtm.setText(Common.getTzdateYmdHm(this.memo_use_dtm));

        // The reminder time is shown only when active; otherwise a dash.
        if(this.memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(this.memo_alarm_dtm));
        } else {
            xml_reminder_dtm.setText("-");
        }

        // Cancelable, so back or an outside tap also closes it, the same as the close button.
        final Dialog dialog = new Dialog(RecyclebinNoteMemoActivity.this);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.show();

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /**
     * Both arguments must be "#RRGGBB" or "#AARRGGBB" strings, or Color.parseColor throws
     * IllegalArgumentException.
     */
    public void toolbarColorChange(String statusbarColor, String toolbarColor) {
        this.toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusbarColor));
        }
    }

    /**
     * Short toast with no custom timing.
     */
    private void showToast(String message){
        Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms on the thread that created the Handler. The
     * parameterless Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread.
     */
    private void showToast2(String message){
        final Toast toast = Toast.makeText(this, message,Toast.LENGTH_SHORT);
        toast.show();
        // The final toast reference lets the delayed Runnable cancel the same instance.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Toast 숨기기
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Needs any view attached to this window, since only its window token is used.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because showSoftInput only acts on the view holding input focus.
     */
    public void showKeyboard(View v) {

        v.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);

    }

    /**
     * SHOW_FORCED shows the keyboard if hidden or hides it if shown. The parameter v is not used.
     */
    public void toggleKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Size must be set before loadAd, because an AdView loads only with an ad size set.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // getAdSize depends on the display width at this moment, so the banner matches the
        // orientation at load time.
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width in pixels to density-independent pixels for an anchored adaptive
     * banner.
     */
    private AdSize getAdSize() {
        // Step 2 - Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // getMetrics fills outMetrics in place, which is why a fresh instance is passed.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Example: 1080 px at density 2.75 gives 392.7, truncated by the cast to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Unmutes the music stream through the application context's AudioManager; _muteSound mirrors
     * it with true.
     */
    private void _unmuteSound(){
        AudioManager mAudio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudio.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void _muteSound(){
        AudioManager mAudio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudio.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * Marks every occurrence of textToHighlight with a background color span, matching case
     * exactly since it uses String.indexOf. Spans are built on a copy of the current text and
     * reapplied with setText as SPANNABLE.
     */
    public void setHighLightedText(TextView tv, String textToHighlight) {
        String tvt = tv.getText().toString();
        // Prepares ofe so the loop condition passes only if at least one match exists.
        int ofe = tvt.indexOf(textToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());
        // Each search restarts one past the previous match, so overlaps count. Example: "aaa" with
        // "aa" marks spans [0,2) and [1,3). An empty search word would match at every index;
        // onCreate only calls this with non-empty text.
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            // No further match ends the search.
            if (ofe == -1)
                break;
            else {
                //highlight the text
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFFFC03D), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Reapplied after each span, so the last call leaves the view holding all spans.
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }



    //toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in toolbarRightMenu so item icons can be changed later.
        super.onCreateOptionsMenu(menu);
        // Icon changes rely on the menu resource order: item 0 gets restore icons and item 1
        // delete icons.
        this.toolbarRightMenu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.recyclebin_note_menu, this.toolbarRightMenu);

        // color0 must already be set by setMemoColor during onCreate, which runs before the
        // framework builds the menu.
        if(color0.equals("Dark")) {
            this.toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_white_24px);
            this.toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_delete_forever_white_24px);
        }
        else{
            this.toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_24px);
            this.toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_delete_forever_24px);
        }
        return true;
    }

    /**
     * Returns false for unhandled items so the framework can process them. Delete and restore ask
     * for confirmation first and do their database work inside the dialog's positive-button
     * listener.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Set to false only in the default branch.
        boolean returnValue = true;

        //초기화 Helper 객체 생성
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        db = helper.getWritableDatabase();

        // The outer db is opened and closed in every branch without being used, because each
        // confirm listener opens its own connection.
        switch(item.getItemId()){
            // Delete removes the row outright, unlike a soft delete flag.
            case R.id.action_delete:
                AlertDialog.Builder builder_delete = new AlertDialog.Builder(RecyclebinNoteMemoActivity.this);
                // The row is deleted before leaving the screen, so the confirm click both commits
                // the delete and exits.
                builder_delete.setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBHelper helper;
                        //읽고 쓰기가 모두 가능한 DB 객체 생성
                        SQLiteDatabase db;
                        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
                        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
                        db = helper.getWritableDatabase();

                        //삭제한다.
                        db.execSQL("DELETE FROM TB_NOTE_DTL WHERE REG_SQNO = " + reg_sqno);
                        // db is closed before onBackPressed so no connection stays open when the
                        // activity finishes.
                        db.close();

                        // onBackPressed finishes the activity, and onPause then runs the
                        // comparison against the bf* snapshot.
                        onBackPressed();
                        dialog.dismiss();
                    }
                });
                builder_delete.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
                builder_delete.setTitle(getString(R.string.button_delete));
                builder_delete.setMessage(getString(R.string.confirm_delete));
                builder_delete.show();
                // The outer handle is closed right after show because show returns immediately
                // without waiting for a button.
                db.close();
                break;
            // Restore clears DEL_YN and puts the note back into its category if that category
            // still exists and is not deleted; otherwise it uses category 3.
            case R.id.action_restore:
                AlertDialog.Builder builder_restore = new AlertDialog.Builder(RecyclebinNoteMemoActivity.this);
                // Runs the category check, the update and the field sync in one click, in that
                // order, before exiting.
                builder_restore.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBHelper helper;
                        //읽고 쓰기가 모두 가능한 DB 객체 생성
                        SQLiteDatabase db;
                        Cursor cursor;
                        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
                        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
                        db = helper.getWritableDatabase();

                        // Example: memoCategoryNo 7 with its category row marked DEL_YN 'Y' counts
                        // 0, so the note moves to 3; an active category 7 keeps 7.
                        int categoryCnt = 0;
                        int nextCategoryNo = 3;

                        // COUNT(*) always returns one row, so moveToFirst and getInt(0) are valid
                        // even for a missing category.
                        cursor = db.rawQuery("SELECT COUNT(*) " +
                                        " FROM TB_CATEGORY_BSC A" +
                                        " WHERE A.REG_SQNO = " + memoCategoryNo +
                                        "   AND A.DEL_YN = 'N'"
                                , null);
                        cursor.moveToFirst();

                        categoryCnt = cursor.getInt(0);
                        cursor.close();

                        // Fallback category for notes whose category is gone.
                        if(categoryCnt == 0) {
                            nextCategoryNo = 3; //Note
                        }
                        else{
                            nextCategoryNo = memoCategoryNo;
                        }

                        //note dtl restore
                        db.execSQL("UPDATE TB_NOTE_DTL " +
                                "   SET DEL_YN = 'N' " +
                                "     , CATEGORY_REG_SQNO = " + nextCategoryNo +
                                " WHERE REG_SQNO = " + reg_sqno);

                        //DB 객체해제
                        db.close();
                        // onPause saves edits with the category restore chose.
                        memoCategoryNo = nextCategoryNo;
                        // Matching both values leaves the category out of onPause's change test,
                        // so only real edits trigger a write.
                        bfMemoCategoryNo = nextCategoryNo;

                        //finish activity
                        onBackPressed();

                        dialog.dismiss();
                    }
                });
                builder_restore.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
                builder_restore.setTitle(getString(R.string.common_restore));
                builder_restore.setMessage(getString(R.string.note_restore_confirm));
                builder_restore.show();
                // Same as the delete branch: the handle is closed as soon as the dialog is shown.
                db.close();
                break;
            // Other items, such as the toolbar's home action if present, are left to the
            // framework.
            default:
                //DB 객체해제
                db.close();
                returnValue = false;
        }

        return returnValue;
    }




    //부가기능 function..
    //click listview data times
    public void setListviewData() {

        // Loads the note row joined with its category, copies values into fields and views, stamps
        // USE_DTM, seeds the bf* snapshot and sets the reminder and category display. The join
        // requires a matching TB_CATEGORY_BSC row, or the cursor is empty.
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        Cursor cursor;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        db = helper.getWritableDatabase();

        // Column order here fixes the index order read below, so adding or moving a column shifts
        // every read after it.
        cursor = db.rawQuery("SELECT A.REG_SQNO " +
                ", A.VIEWPAGER_DS " +
                ", A.NOTE_TYPE " +
                ", A.OCU_DT " +
                ", A.OCU_TM " +
                ", A.CATEGORY_REG_SQNO " +
                ", B.CATEGORY_NAME " +
                ", A.BF_CATEGORY_REG_SQNO " +
                "     , A.NOTE_TITLE " +
                ", A.NOTE_CONTENT " +
                ", A.COLOR_NO " +
                ", A.CHLST_COMPLETE_YN " +
                ", A.PIN_YN " +
                "     , A.LOCK_YN " +
                "     , A.ALARM_YN " +
                ", A.DEL_YN " +
                ", A.REG_DTM " +
                ", A.UPD_DTM " +
                ", A.USE_DTM " +
                ", A.DEL_DTM " +
                ", A.ALARM_DTM " +
                " FROM TB_NOTE_DTL A " +
                "     , TB_CATEGORY_BSC B" +
                " WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO " +
                "   AND A.REG_SQNO = " + reg_sqno, null);
        // reg_sqno must match a row; otherwise moveToFirst returns false and the getString calls
        // below fail.
        cursor.moveToFirst();

        // Index 0 is REG_SQNO, already known, so each read first increments past it.
        int index = 0;

        // Several values read here (ocu_tm, bf_category_reg_sqno, del_yn, del_dtm) are kept only
        // as locals.
        index += 1;
        viewpager_ds = cursor.getString(index);
        index += 1;
        note_type = cursor.getString(index);
        index += 1;
        ocu_dt = cursor.getString(index);
        index += 1;
        String ocu_tm = cursor.getString(index);
        index += 1;
        int category_reg_sqno = cursor.getInt(index);
        index += 1;
        String category_name = cursor.getString(index);
        index += 1;
        int bf_category_reg_sqno = cursor.getInt(index);
        index += 1;
        this.memo_todo_title = cursor.getString(index);
        index += 1;
        this.memo_todo_content = cursor.getString(index);
        index += 1;
        String color_no = cursor.getString(index);
        index += 1;
        String chlst_complete_yn = cursor.getString(index);
        index += 1;
        this.memo_pin_yn = cursor.getString(index);
        index += 1;
        this.memo_lock_yn = cursor.getString(index);
        index += 1;
        this.memo_alarm_yn = cursor.getString(index);
        index += 1;
        String del_yn = cursor.getString(index);
        index += 1;
        this.memo_reg_dtm = cursor.getString(index);
        index += 1;
        this.memo_upd_dtm = cursor.getString(index);
        index += 1;
        this.memo_use_dtm = cursor.getString(index);
        index += 1;
        String del_dtm = cursor.getString(index);
        index += 1;
        this.memo_alarm_dtm = cursor.getString(index);

        //최초 오픈처리..
        db.execSQL("UPDATE TB_NOTE_DTL " +
                "   SET USE_DTM = '" + Common.getCurrentDateTime() + "' " +
                " WHERE REG_SQNO = " + reg_sqno);

        // USE_DTM is updated while the database is still open, then cursor and database are
        // released.
        cursor.close();
        db.close();

        // Runs before memoColor is assigned from the row below. The call's effect is reading the
        // theme into color0/color1 and coloring views, and color0 and color1 are needed by the
        // alarm branches further down.
        setMemoColor(memoColor);

        // Snapshot taken from the stored row so onPause detects edits against what was loaded.
        bfMemoColor = color_no;
        bfMemoCategoryNo = category_reg_sqno;
        bfMemoTitle = this.memo_todo_title;
        bfMemoContent = this.memo_todo_content;

        // Current values start equal to the snapshot, so opening and leaving unchanged writes
        // nothing.
        this.memoCategoryNo = category_reg_sqno;
        this.memoColor = color_no;

        xml_todo_title.setText(this.memo_todo_title);
        xml_todo_content.setText(this.memo_todo_content);

        // The checklist flag chooses which checkbox image is shown. Any value other than "N"
        // counts as complete.
        if(chlst_complete_yn.equals("N")) {
            xml_check_todo.setChecked(false);
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }
        else{
            xml_check_todo.setChecked(true);
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        }

        // Timestamps are compared as long numbers. This requires both strings to be digits of the
        // same layout, so numeric order equals time order.
        String currentDateTime = Common.getCurrentDateTime();

        //alarm
        if(this.memo_alarm_yn.equals("Y") && Long.parseLong(currentDateTime) >= Long.parseLong(this.memo_alarm_dtm)) {
            // A reminder at or before now keeps the flag but shows the time in fixed gray with the
            // clear button hidden.
            this.memo_alarm_yn = "Y";
            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(this.memo_alarm_dtm));

            xml_clear_layout.setVisibility(View.GONE);

            xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));

        }
        else if (this.memo_alarm_yn.equals("Y") && Long.parseLong(currentDateTime) < Long.parseLong(this.memo_alarm_dtm)) {
            // Future reminder: shown in the toolbar color, or a light color when a dark theme is
            // combined with one of three dark toolbar colors, where the toolbar color would not
            // stand out.
            this.memo_alarm_yn = "Y";

            // color1 here must be a parseable color string, since it is passed to Color.parseColor
            // in the else branch.
            if(color0.equals("Dark") && (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123"))) {
                xml_notifications_icon.setColorFilter(Color.parseColor("#F2F2F2"));
                xml_reminder_dtm.setTextColor(Color.parseColor("#F2F2F2"));

                xml_clear_icon.setColorFilter(Color.parseColor("#F2F2F2"));
            } else {
                xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                xml_reminder_dtm.setTextColor(Color.parseColor(color1));

                xml_clear_icon.setColorFilter(Color.parseColor(color1));
            }

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(this.memo_alarm_dtm));

            xml_clear_layout.setVisibility(View.GONE);
        } else {
            // Any value other than "Y" is normalized to "N". An empty text lets the layout's hint
            // show, tinted to match the theme.
            this.memo_alarm_yn = "N";

            xml_reminder_dtm.setText("");

            xml_clear_layout.setVisibility(View.GONE);

            if(color0.equals("Dark")) {
                xml_notifications_icon.setColorFilter(Color.parseColor("#A4A4A4"));
                xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
                xml_reminder_dtm.setHintTextColor(Color.parseColor("#A4A4A4"));
            } else {
                xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
                xml_reminder_dtm.setHintTextColor(Color.parseColor("#6E6E6E"));
            }
        }

        // Same labeling rule as the new-note path in onCreate.
        if(viewpager_ds.equals("0")){
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(category_name);
        }
        else{
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(Common.getTzdateYmd((ocu_dt + "010101"), 4));
        }
    }

    /**
     * Writes the current title, content, color and category to the row and refreshes the snapshot
     * and the in-memory times, so a repeated onPause with no edits does nothing.
     */
    public void setMemoUpdate() {
        String content_title = xml_todo_title.getText().toString();
        String content = xml_todo_content.getText().toString();
        String currentDateTime = Common.getCurrentDateTime();

        // Notes with viewpager_ds "0" have OCU_DT reset to today on every update; other notes keep
        // the ocu_dt loaded from the row.
        if(viewpager_ds.equals("0")){
            ocu_dt = Common.getCurrentDate();
        }

        //메모 update
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        //Memo Object create
        db = helper.getWritableDatabase();

        //실제 DB에 update 메소드 호출
        db.execSQL("UPDATE TB_NOTE_DTL " +
                        "   SET CATEGORY_REG_SQNO = " + memoCategoryNo + " " +
                        "     , BF_CATEGORY_REG_SQNO = " + memoCategoryNo + " " +
                        "     , NOTE_TITLE = ? " +
                        "     , NOTE_CONTENT = ? " +
                        "     , COLOR_NO = ? " +
                        "     , OCU_DT = ? " +
                        "     , UPD_DTM = ? " +
                        "     , USE_DTM = ? " +
                        " WHERE REG_SQNO = " + reg_sqno
                , new String[]{content_title, content, memoColor, ocu_dt, currentDateTime, currentDateTime});

        //DB 객체해제
        db.close();

        // Updating the snapshot from what was written keeps later comparisons relative to the
        // stored row.
        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = content_title;
        bfMemoContent = content;
        this.memo_upd_dtm = currentDateTime;
        this.memo_use_dtm = currentDateTime;

        this.memo_todo_title = content_title;
        this.memo_todo_content = content;
    }

    /**
     * Inserts a new row from the current views with PIN, LOCK, ALARM and DEL flags all 'N', then
     * switches to existing-note mode by reading back the new REG_SQNO.
     */
    public void setMemoInsert() {
        String addTm = Common.getCurrentTime();
        String content_title = xml_todo_title.getText().toString();
        String content = xml_todo_content.getText().toString();
        String currentDateTime = Common.getCurrentDateTime();
        // The stored checklist flag follows the checkbox state, "Y" when checked.
        String chlst_complete_yn = "N";

        // Category values are passed as strings and CAST to INTEGER in SQL, because the bind array
        // takes only strings.
        if(xml_check_todo.isChecked()) {
            chlst_complete_yn = "Y";
        }
        else{
            chlst_complete_yn = "N";
        }

        //메모 insert
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        //Memo Object create
        db = helper.getWritableDatabase();

        //실제 DB에 insert 메소드 호출
        db.execSQL("INSERT INTO TB_NOTE_DTL " +
                        "(VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO " +
                        ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO " +
                        ", CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM) " +
                        "VALUES " +
                        "(?,?,?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,?,'N','N','N','N',?,?,?)"
                , new String[]{viewpager_ds, note_type, ocu_dt, addTm
                        , Integer.toString(memoCategoryNo), Integer.toString(memoCategoryNo)
                        , content_title, content, memoColor
                        , chlst_complete_yn, currentDateTime, currentDateTime, currentDateTime}
        );

        // From now on onPause takes the update path for this screen.
        itemview_ds = 1;

        // Takes the highest REG_SQNO as the new row's key. This relies on the new row receiving
        // the largest key, as with an ascending key column.
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        cursor.moveToFirst();
        this.reg_sqno = cursor.getInt(0);

        db.close();

        // Snapshot and times mirror the inserted values, exactly as setMemoUpdate does.
        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = content_title;
        bfMemoContent = content;

        memo_reg_dtm = currentDateTime;
        memo_upd_dtm = currentDateTime;
        memo_use_dtm = currentDateTime;
    }

    /**
     * Reads COLOR0, COLOR1 and SETTING_DEFAULT_COLOR, chooses memoColor, and colors the toolbar,
     * layouts, text, hints, icons and checkbox images. The dark branch uses the Common.memoDark*
     * colors; the other branch uses Common.memoBColor/memoTColor and fixed grays.
     */
    public void setMemoColor(String colorNo) {
        DBHelper helper;
        //읽고 쓰기가 모두 가능한 DB 객체 생성
        SQLiteDatabase db;
        Cursor cursor;
        //Helper 객체를 이용해서 SQLiteDatabase 객체 생성
        helper = new DBHelper(RecyclebinNoteMemoActivity.this);
        db = helper.getWritableDatabase();

        //테마설정, color_type
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR0'",null);
        // Sets color0 and color1 as fields because onCreate, setListviewData and
        // onCreateOptionsMenu test them after this call.
        cursor.moveToFirst();
        this.color0 = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'",null);
        cursor.moveToFirst();
        this.color1 = cursor.getString(0);
        cursor.close();

        //setting_default_color
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'",null);
        cursor.moveToFirst();
        String setting_default_color = cursor.getString(0);
        cursor.close();

        db.close();

        // The new-note sentinel takes the user's default color; any other argument becomes
        // memoColor as is.
        if(colorNo.equals("신규메모")) {
            memoColor = setting_default_color;
        }
        else{
            memoColor = colorNo;
        }

        // Only the dark theme recolors the toolbar here; the light branch leaves the toolbar as it
        // is.
        if(color0.equals("Dark")) {
            toolbarColorChange("#1D2024", "#202123");
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_category_name_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoDarkBColor));

            xml_todo_title.setTextColor(Color.parseColor(Common.memoDarkTColor));
            xml_todo_content.setTextColor(Color.parseColor(Common.memoDarkTColor));

            xml_todo_title.setHintTextColor(Color.parseColor("#A4A4A4"));
            xml_todo_content.setHintTextColor(Color.parseColor("#A4A4A4"));

            xml_category_name.setTextColor(Color.parseColor(Common.memoDarkTColor));

            xml_category_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));
            xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoDarkTColor));

            xml_checkbox.setColorFilter(Color.parseColor("#F2F2F2"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        } else {
            // Content text uses a fixed gray rather than memoTColor in the light theme.
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_category_name_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

            xml_todo_title.setTextColor(Color.parseColor(Common.memoTColor));
            xml_todo_content.setTextColor(Color.parseColor("#6E6E6E"));

            xml_todo_title.setHintTextColor(Color.parseColor("#A4A4A4"));
            xml_todo_content.setHintTextColor(Color.parseColor("#A4A4A4"));

            xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));

            xml_category_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));

            xml_checkbox.setColorFilter(Color.parseColor("#585858"));
            xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        }
    }

    /**
     * Thread that waits 500 ms, then turns off autolinking on both fields and restores the
     * movement method saved in onCreate, making the fields plain text again.
     */
    class DefaultMovementMethod extends Thread {
        @Override
        public void run() {
            // SystemClock.sleep ignores interrupts, so the delay always runs its full 500 ms
            // before the views change.
            SystemClock.sleep(500);

            xml_todo_title.setAutoLinkMask(0);
            xml_todo_title.setMovementMethod(defaultMovementMethod);
            xml_todo_content.setAutoLinkMask(0);
            xml_todo_content.setMovementMethod(defaultMovementMethod);
        }
    }

}
