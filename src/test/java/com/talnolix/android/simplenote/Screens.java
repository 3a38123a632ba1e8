package com.talnolix.android.simplenote;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/** Shared steps for the screen tests: seeding rows, reading tables, finding a dialog's field. */
final class Screens {

    private Screens() {
    }

    /** Adds a live folder after the fixed ones and returns its REG_SQNO. */
    static int addFolder(Context context, String name, int sortSq) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,?,'N','N')",
                new Object[]{name, sortSq});
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_CATEGORY_BSC", null);
        cursor.moveToFirst();
        int regSqno = cursor.getInt(0);
        cursor.close();
        db.close();
        return regSqno;
    }

    /** Adds a live memo (VIEWPAGER_DS '0') in the given folder. */
    static void addNote(Context context, int category, String bookmarkYn) {
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO,"
                + " BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN,"
                + " ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN)"
                + " VALUES ('0','1','20240105','0900',?,?,'t','c','1','N','N','N','N','N','20240105090000',"
                + "'20240105090000','20240105090000',?)", new Object[]{category, category, bookmarkYn});
        db.close();
    }

    /** Every row of the query, its columns joined by spaces. */
    static List<String> rows(Context context, String sql, String... args) {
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

    /** The text field that a name dialog builds in code. */
    static EditText editText(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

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
