/*
 * Creates and seeds the app's local SQLite file "SimpleNote.db" through SQLiteOpenHelper. On the
 * first open, onCreate builds four tables: settings, categories, notes and checklist items. It
 * then sets their AUTOINCREMENT counters, inserts default key/value settings and adds three
 * starter categories. The Context given to the constructor is kept so that onCreate can read
 * localized category names from string resources. onUpgrade has an empty body, so moving to a
 * higher version leaves existing tables and rows as they are.
 */
package com.talnolix.android.simplenote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. A fresh
     * file goes to onCreate, and a file with a lower stored version goes to onUpgrade.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * Held so that onCreate, which runs later than the constructor, can resolve R.string resources
     * for the default category names.
     */
    Context context;

    public DBHelper(Context context) {
        // The null cursor factory selects the default cursor. No file is opened here; the first
        // getReadableDatabase or getWritableDatabase call opens it, and that call triggers
        // onCreate when the file is new.
        super(context, "SimpleNote.db", null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * 데이터베이스 최초 생성시에만 실행
     * @param db 데이터베이스 객체
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // TB_SET_BSC(기본설정) 테이블 만들기
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_SET_BSC (" +
                "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" +
                "      , KEY_NM TEXT NOT NULL"+
                "      , KEY_VAL TEXT NOT NULL" +
                "      , DESC1 TEXT" +
                ")");

        // TB_CATEGORY_BSC(카테고리) 테이블 만들기
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_CATEGORY_BSC (" +
                "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" +
                "      , CATEGORY_NAME TEXT NOT NULL" +
                "      , SORT_SQ INTEGER NOT NULL" +
                "      , LOCK_YN TEXT NOT NULL" +
                "      , DEL_YN TEXT NOT NULL" +
                "      , RSRV01 TEXT" +
                "      , RSRV02 TEXT" +
                ")");

        // TB_NOTE_DTL(노트) 테이블 만들기
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_NOTE_DTL (" +
                "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" +
                "      , VIEWPAGER_DS TEXT NOT NULL" +
                "      , NOTE_TYPE TEXT NOT NULL" +
                "      , OCU_DT TEXT NOT NULL" +
                "      , OCU_TM TEXT NOT NULL" +
                "      , CATEGORY_REG_SQNO INTEGER NOT NULL" +
                "      , BF_CATEGORY_REG_SQNO INTEGER NOT NULL" +
                "      , NOTE_TITLE TEXT NOT NULL" +
                "      , NOTE_CONTENT TEXT NOT NULL" +
                "      , COLOR_NO TEXT NOT NULL" +
                "      , CHLST_COMPLETE_YN TEXT NOT NULL" +
                "      , PIN_YN TEXT NOT NULL" +
                "      , LOCK_YN TEXT NOT NULL" +
                "      , ALARM_YN TEXT NOT NULL" +
                "      , DEL_YN TEXT NOT NULL" +
                "      , REG_DTM TEXT NOT NULL" +
                "      , UPD_DTM TEXT NOT NULL" +
                "      , USE_DTM TEXT NOT NULL" +
                "      , DEL_DTM TEXT" +
                "      , ALARM_DTM TEXT" +
                "      , CHECK_DTM TEXT" +
                "      , BOOKMARK_YN TEXT" +
                ")");

        // TB_CHECK_LST(체크리스트) 테이블 만들기
        db.execSQL("CREATE TABLE IF NOT EXISTS TB_CHECK_LST (" +
                "        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT" +
                "      , NOTE_REG_SQNO INTEGER NOT NULL" +
                "      , SORT_SQ INTEGER NOT NULL" +
                "      , CHECK_CONTENT TEXT NOT NULL" +
                "      , CHECK_YN TEXT NOT NULL" +
                "      , UPD_DTM TEXT NOT NULL" +
                "      , ALARM_DTM TEXT" +
                ")");

        // 시스템 시퀀스 초기화 및 생성
        db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_SET_BSC'");
        // Setting SEQ to 0 makes the next AUTOINCREMENT key for that table 1. An UPDATE changes
        // only rows already present in SQLITE_SEQUENCE, so tables with no row there are left
        // unchanged.
        db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CATEGORY_BSC'");
        db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_NOTE_DTL'");
        db.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CHECK_LST'");

        // 기본 설정 데이터 추가
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('INSTALL_DATE',strftime('%Y%m%d','now','localtime'),'설치일자')");
        // Like INSTALL_DATE, the date is stored as an eight-digit yyyyMMdd string in device local
        // time, so every notice date starts from the creation day.
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('FULL_AD_NOTICE_DATE',strftime('%Y%m%d','now','localtime'),'전면광고알림일자')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('FULL_AD_NOTICE_DATE2',strftime('%Y%m%d','now','localtime'),'전면광고알림일자2')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('APP_REVIEW_NOTICE_DATE',strftime('%Y%m%d','now','localtime'),'앱 리뷰 알림일자')");
        // Boolean flags throughout the schema are the text values 'Y' or 'N', not integers.
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('APP_REVIEW_YN','N','앱 리뷰 작성 여부')");
        // COLOR0 holds a colour name, while COLOR1 and COLOR2 hold hex RGB strings. Code that
        // reads them must expect both forms.
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('COLOR0', 'White', '배경색')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('COLOR1', '#FFFFFF', '타이틀 색상')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('COLOR2', '#BDBDBD', '상태바 색상')");
        // Stored as the text '3'. On a fresh database this equals both the REG_SQNO and the
        // SORT_SQ of the third category inserted below, since that table's keys start at 1.
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_CATEGORY','3','시작 시 카테고리')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_START_SCREEN','0','시작 시 스크린')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_WEEK_START_DAY','9','미설정')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_FONT_SIZE','1','글자 크기')");
        // Every KEY_VAL is TEXT NOT NULL, so numeric settings such as this one are saved as
        // strings and must be parsed when read.
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_COLOR','1','기본 컬러')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_DEFAULT_SORT','0','기본 정렬')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_VIEW_DETAILS','Y','보기 방식')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_MOVE_CHECKED_ITEM','B','체크항목 아래로 이동')");
        db.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES ('SETTING_HIDE_CHECKED_ITEM','N','체크항목 보이기/숨기기')");

        // 기본 데이터 추가
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,1,'N','N')", new Object[]{context.getString(R.string.category_all)});
        // SORT_SQ numbers 1 to 3 set the display order of the starter categories. Each name is
        // bound as a parameter, so quotes in translated text cannot break the SQL. Names come from
        // the locale active at creation time and are not updated if the locale changes later.
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,2,'N','N')", new Object[]{context.getString(R.string.category_bookmark)});
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,3,'N','N')", new Object[]{context.getString(R.string.category_basic_box)});

    }

    /**
     * 데이터베이스 버전 변경시 호출 (현재 처리 없음)
     * @param db 데이터베이스 객체
     * @param oldVersion 이전 버전
     * @param newVersion 업데이트시 사용할 새 버전
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
