package com.talnolix.android.simplenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoteChecklistActivityTest {

    @Test
    public void newChecklistTakesItemsAndATapChecksAnItem() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?, 4, 'N', 'N')", new Object[]{"Trips"});
        db.close();
        ActivityController<NoteChecklistActivity> controller = start(newChecklist(4));
        NoteChecklistActivity activity = controller.get();
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.message_move_item), notice.getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Trips", text(activity, R.id.xml_folder_name));

        ((TextView) activity.findViewById(R.id.xml_note_title)).setText("Trip");
        addItem(activity, "Passport");
        addItem(activity, "Tickets");
        assertEquals("[Tickets, Passport]", rows(activity).toString());
        assertEquals("0/2 (0%)", header(activity));
        assertEquals("2|Trip|4|Tickets · Passport", query("SELECT NOTE_TYPE, NOTE_TITLE, CATEGORY_REG_SQNO, NOTE_CONTENT FROM TB_NOTE_DTL"));

        row(activity, 0).performClick();
        assertEquals("1/2 (50%)", header(activity));
        assertEquals("[Passport, Tickets]", rows(activity).toString());
        assertEquals("Y", query("SELECT CHECK_YN FROM TB_CHECK_LST WHERE CHECK_CONTENT = 'Tickets'"));
        assertEquals("N", query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL"));

        row(activity, 0).performClick();
        assertEquals("2/2 (100%)", header(activity));
        assertEquals("Y", query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_checkbox_checked).getVisibility());
    }

    private static Intent newChecklist(int folder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteChecklistActivity.class);
        intent.putExtra("itemview_ds", 2);
        intent.putExtra("reg_sqno", 0);
        intent.putExtra("viewpager_ds", "0");
        intent.putExtra("ocu_dt", Common.getCurrentDate());
        intent.putExtra("search_word", "");
        intent.putExtra("checklist_reg_sqno", 0);
        intent.putExtra("memoFolderNo", folder);
        return intent;
    }

    private static Intent openChecklist(int regSqno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteChecklistActivity.class);
        intent.putExtra("itemview_ds", 1);
        intent.putExtra("reg_sqno", regSqno);
        intent.putExtra("viewpager_ds", "0");
        intent.putExtra("ocu_dt", Common.getCurrentDate());
        intent.putExtra("search_word", "");
        intent.putExtra("checklist_reg_sqno", 0);
        return intent;
    }

    private static ActivityController<NoteChecklistActivity> start(Intent intent) {
        ActivityController<NoteChecklistActivity> controller = Robolectric.buildActivity(NoteChecklistActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void addItem(NoteChecklistActivity activity, String content) {
        activity.findViewById(R.id.xml_insert_btn_layout).performClick();
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(content);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static View row(NoteChecklistActivity activity, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(NoteChecklistActivity activity) {
        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            texts.add(((TextView) row(activity, i).findViewById(R.id.xml_checklist_content)).getText().toString());
        }
        return texts;
    }

    private static String header(NoteChecklistActivity activity) {
        return text(activity, R.id.xml_basym_memo_cnt) + " " + text(activity, R.id.xml_basym_memo_cnt_percent);
    }

    private static String text(NoteChecklistActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void pickDateTime(int year, int month, int day, int hour, int minute) {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        press(DialogInterface.BUTTON_POSITIVE);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String query(String sql) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        StringBuilder row = new StringBuilder();
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
        }
        cursor.close();
        db.close();
        return row.toString();
    }
}
