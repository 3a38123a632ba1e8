/*
 * Static helpers for the Robolectric screen tests. They seed and read the app's SQLite tables
 * through DBHelper, start MainActivity, read the titles a ListView lays out, and drive touches and
 * dialogs. Each database helper opens its own connection and closes it before returning, so
 * seeding calls can sit between activity steps without a connection staying open. The dialog
 * helpers act on ShadowDialog.getLatestDialog(), so each must run right after the dialog it
 * targets is shown. Helpers that click idle the main looper afterwards, so posted work finishes
 * before the caller asserts.
 */
package com.talnolix.android.simplenote;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps for the screen tests: seeding rows, reading tables, dialogs and lists. */
final class Screens {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Screens() {
    }

    /** Adds a live folder after the fixed ones and returns its REG_SQNO. */
    static int addFolder(Context context, String name, int sortSq) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,?,'N','N')",
                new Object[]{name, sortSq});
        // Takes the largest REG_SQNO as the new row's id, which relies on ids growing with each
        // insert and on no other write in between.
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_CATEGORY_BSC", null);
        cursor.moveToFirst();
        int regSqno = cursor.getInt(0);
        cursor.close();
        db.close();
        return regSqno;
    }

    /** Adds a live folder with SORT_SQ 4 and returns its REG_SQNO. */
    static int addFolder(String name) {
        // Uses the application context, so it can be called before any activity exists.
        return addFolder(RuntimeEnvironment.getApplication(), name, 4);
    }

    /** Adds a live memo (VIEWPAGER_DS '0') in the given folder. */
    static void addNote(Context context, int category, String bookmarkYn) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        // Every seeded memo gets the same fixed dates, title 't' and content 'c'.
        // BF_CATEGORY_REG_SQNO is set to the same folder as CATEGORY_REG_SQNO.
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO,"
                + " BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN,"
                + " ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN)"
                + " VALUES ('0','1','20240105','0900',?,?,'t','c','1','N','N','N','N','N','20240105090000',"
                + "'20240105090000','20240105090000',?)", new Object[]{category, category, bookmarkYn});
        db.close();
    }

    /**
     * Inserts a note with the columns and values the editors write (content joined by " · ");
     * a checklist's lines go to TB_CHECK_LST. Returns its REG_SQNO.
     */
    static int insertNote(Context context, String viewpagerDs, String noteType, String ocuDt, int folder,
                          String title, String updDtm, String... content) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        // Every argument is bound as text; the folder number is cast back to an integer inside
        // SQL. REG_DTM, UPD_DTM and USE_DTM all take updDtm, and content "milk","bread" is stored
        // as "milk · bread".
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,?,?,'0900',CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,'1','N','N','N','N','N',?,?,?,'N')",
                new String[]{viewpagerDs, noteType, ocuDt, "" + folder, "" + folder, title, String.join(" · ", content), updDtm, updDtm, updDtm});
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        // Only checklists (NOTE_TYPE "2") get item rows, one per content string, unchecked, with
        // SORT_SQ counting from 1. For "milk","bread" that gives (1, milk) and (2, bread). For a
        // memo the condition fails before the first pass.
        for (int i = 0; noteType.equals("2") && i < content.length; i++) {
            db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (CAST(? AS INTEGER),CAST(? AS INTEGER),?,'N',?)",
                    new String[]{"" + id, "" + (i + 1), content[i], updDtm});
        }
        db.close();
        return id;
    }

    /** Deletes a note to the bin as the lists do. */
    static void deleteToBin(Context context, int regSqno, String delDtm) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        // The id is an int, so concatenating it keeps the SQL well formed; only DEL_DTM is bound.
        db.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y', DEL_DTM = ? WHERE REG_SQNO = " + regSqno, new String[]{delDtm});
        db.close();
    }

    /**
     * Runs any write statement with bound arguments against the application's database.
     */
    static void exec(String sql, Object... args) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL(sql, args);
        db.close();
    }

    /** Every row of the query, its columns joined by "|", the rows by ", ". */
    static String query(String sql) {
        // Two rows of two columns give "a|b, c|d", and no rows give "". A NULL column reads as
        // null and appears as "null" in the joined text.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            List<String> columns = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                columns.add(cursor.getString(i));
            }
            rows.add(String.join("|", columns));
        }
        cursor.close();
        db.close();
        return String.join(", ", rows);
    }

    static String complete(int regSqno) {
        // Returns the stored CHLST_COMPLETE_YN as text, or "" when no note has that id.
        return query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = " + regSqno);
    }

    static void setSetting(String key, String value) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Changes only an existing row; an unknown key updates nothing and raises no error.
        db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = ?", new String[]{value, key});
        db.close();
    }

    static String setting(String key) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = ?", new String[]{key});
        // The key must have a row: the first row is read without checking that the cursor moved.
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        db.close();
        return value;
    }

    /** Every row of the query, its columns joined by spaces. */
    static List<String> rows(Context context, String sql, String... args) {
        // Takes the caller's context, so tests can read rows before or beside an activity. A row
        // of four columns reads like "Groceries 4 1 milk · bread".
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : " ").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        db.close();
        return rows;
    }

    static MainActivity startMain() {
        // setup() runs the lifecycle through resume and makes the activity visible. The looper
        // idle then runs work posted during startup, such as list loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The titles the list shows, top to bottom. */
    static List<String> titles(ListView listView) {
        // populateItems makes the ListView create and lay out its rows from the adapter, so
        // getChildAt can reach them. Rows without a title view are skipped.
        shadowOf(listView).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView title = listView.getChildAt(i).findViewById(R.id.xml_note_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Titles of the rows a shown list has laid out; none while the list is hidden. */
    static List<String> shownTitles(ListView list) {
        List<String> out = new ArrayList<>();
        // Does not populate the list, so it reads only rows already laid out. Because the
        // visibility check sits in the loop condition, a hidden list yields an empty list.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.xml_note_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    static View row(ListView list, int position) {
        // Converts an adapter position to a child index: position 5 with first visible position 3
        // gives child 2. getChildAt gives null for a row that is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tap(ListView list, int position) {
        // Passes the row view, position and adapter id, so the item click listener gets the same
        // arguments a real tap would give.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Long-presses a list's last row, its footer, and drags it two rows up, as a finger does. */
    static void dragFooterUp(RecyclerView list) {
        // Idling first lets layout finish, so the children's positions and sizes are current.
        ShadowLooper.idleMainLooper();
        View footer = list.getChildAt(list.getChildCount() - 1);
        // The touch lands 10 px inside the footer's top-left corner.
        float x = footer.getLeft() + 10;
        float y = footer.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the looper clock past the long-press timeout while the finger is down, so the
        // press counts as a long press before any move.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 8; step++) {
            // Eight moves of a quarter of the first row's height add up to two rows. With 100 px
            // rows, y drops 25 px a step and 200 px in all, with 20 ms between moves.
            y -= list.getChildAt(0).getHeight() / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Lifting at the last point ends the drag; the final idle lets any reordering work run.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Width in dp of a shown dialog's layout; its window wraps it. */
    static float widthDp(Dialog dialog) {
        // Idles so the layout pass has set the width. Pixels are divided by density, so 840 px at
        // density 2.625 gives 320 dp.
        ShadowLooper.idleMainLooper();
        View root = dialog.findViewById(R.id.xml_first_linearlayout);
        return root.getWidth() / root.getResources().getDisplayMetrics().density;
    }

    /** Presses the positive button of the latest alert dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the click so the dialog's handlers and any work they post finish before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void press(int button) {
        // Looks the view up by id in the latest dialog only.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sets the reminder pickers to 15 January of the year, 09:30, and confirms both. */
    static void pickDateTime(int year) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, 0, 15);
        // Month 0 is January in the picker API. android.R.id.button1 is the platform dialogs'
        // positive button. Confirming the date first is what makes the time picker the latest
        // dialog for the next step.
        press(android.R.id.button1);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
        press(android.R.id.button1);
    }

    /** The text field that a dialog builds in code. */
    static EditText editText(Dialog dialog) {
        // Searches the dialog's whole window, since the field has no id to find it by.
        return find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first, parents before children; returns the first EditText met, or null when the tree
     * has none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
