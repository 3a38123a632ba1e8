/*
 * Lets the user reschedule or drop the reminder of one checklist item. onCreate reads the item's
 * stored ALARM_DTM once to show it, then wires two rows. The change row dismisses this dialog and
 * chains a date picker into a time picker. The date callback fills choiceDate; the time callback
 * fills choiceTime, checks that the moment is ahead, reads the note title and item text, stores
 * the new time, arms the alarm through noteChecklistNotificationRegister and reports "Y". The
 * delete row stores the past value, cancels the alarm under the same request code, reports "D" and
 * closes.
 */
package com.talnolix.android.simplenote;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Shows the reminder of one checklist item and lets the user change it or delete it. Both write
 * TB_CHECK_LST.ALARM_DTM and arm or cancel the item's alarm, request code item id + 500000000.
 */
public class NoteChecklistNotificationDialog extends Dialog {

    String color0;
    String color1;
    int note_reg_sqno;
    int checklist_reg_sqno;
    String alarmYn;
    /**
     * Holds yyyyMMdd from the date picker. The time callback and noteChecklistNotificationRegister
     * both read it, so the date callback must set it before either runs.
     */
    String choiceDate;
    /**
     * Holds HHmm from the time picker. Together with choiceDate and "00" it forms the 14-digit
     * value stored in ALARM_DTM.
     */
    String choiceTime;

    LinearLayout xml_first_linearlayout;
    TextView xml_reminder_dtm;
    LinearLayout xml_change_layout;
    LinearLayout xml_delete_layout;

    Context context;

    private NoteChecklistNotificationDialogListener onNoteChecklistNotificationDialogListener;

    /**
     * alarm_set_yn is "Y" after a new reminder time was stored, with that time as alarm_dtm, and
     * "D" after the reminder was deleted.
     */
    public interface NoteChecklistNotificationDialogListener {
        void noteChecklistNotificationDialogEvent(String alarm_set_yn, String alarm_dtm);
    }

    /**
     * alarmYn "Y" means the item has a reminder, so deleting it is offered.
     */
    public NoteChecklistNotificationDialog(Context context, String color0, String color1, int note_reg_sqno, int checklist_reg_sqno, String alarmYn, NoteChecklistNotificationDialogListener onNoteChecklistNotificationDialogListener) {
        super(context);
        this.context = context;
        this.color0 = color0;
        this.color1 = color1;
        this.note_reg_sqno = note_reg_sqno;
        this.checklist_reg_sqno = checklist_reg_sqno;
        this.alarmYn = alarmYn;
        this.onNoteChecklistNotificationDialogListener = onNoteChecklistNotificationDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_checklist_notification_dialog);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_reminder_dtm = findViewById(R.id.xml_reminder_dtm);
        xml_change_layout = findViewById(R.id.xml_change_layout);
        xml_delete_layout = findViewById(R.id.xml_delete_layout);

        // A writable handle is opened here only to read, and it is closed before any view is
        // filled.
        DBHelper helper = new DBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT ALARM_DTM FROM TB_CHECK_LST WHERE REG_SQNO = ?",
                new String[]{String.valueOf(checklist_reg_sqno)});

        // If the item has no row, alarmDtm is null, which takes the dash branch below.
        String alarmDtm = cursor.moveToFirst() ? cursor.getString(0) : null;

        cursor.close();
        db.close();

        // Only a reminder still ahead is shown; a missing or past one shows a dash.
        if (alarmDtm != null && Long.parseLong(Common.getCurrentDateTime()) < Long.parseLong(alarmDtm)) {
            // Both strings use the same digit layout, so comparing them as numbers orders them in
            // time. The value the delete row writes is in the past, so after a delete this branch
            // is not taken.
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(alarmDtm));
        } else {
            xml_reminder_dtm.setText("-");
        }

        // alarmYn must not be null; only "Y" offers the delete row.
        if (alarmYn.equals("Y")) {
            xml_delete_layout.setVisibility(View.VISIBLE);
        } else {
            xml_delete_layout.setVisibility(View.GONE);
        }

        xml_change_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the pickers open. Its fields stay reachable from the
                // picker callbacks, which still run after dismiss.
                dismiss();

                // The pickers open on today and the current time, as in the editors.
                Calendar cal = Calendar.getInstance();
                // Only year, month and day are read from this Calendar, so the appended time part
                // does not change the picker's start day.
                cal.setTime(Common.getDateFromString2(Common.getCurrentDate() + "010100"));

                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog takes, so it is
                // passed on unchanged.
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the + 1: month 0 and day 5
                        // become "0105" after the year.
                        choiceDate = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                        Calendar cal = Calendar.getInstance();
                        // Only the hour and minute of this Calendar are read, so the time picker
                        // starts at the current time.
                        cal.setTime(Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"));

                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        // false shows a 12-hour clock, but onTimeSet still receives hourOfDay from
                        // 0 to 23.
                        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Hour 9 and minute 5 give "0905", so choiceDate + choiceTime +
                                // "00" is 14 digits for a four-digit year.
                                choiceTime = String.format("%02d", hourOfDay) + String.format("%02d", minute);

                                // A time that is already past is refused.
                                if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                                    // A time equal to now passes, because only a strictly earlier
                                    // one is refused. On refusal nothing is stored, no alarm is
                                    // armed and the listener is not called, while this dialog is
                                    // already closed.
                                    Toast.makeText(context, context.getString(R.string.note_notification_register_future), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // A new handle is opened here because the one from onCreate was
                                // closed.
                                DBHelper helper = new DBHelper(context);
                                SQLiteDatabase db = helper.getWritableDatabase();

                                // The note title (or the start of its content) and the item text
                                // go into the notification.
                                Cursor cursor = db.rawQuery("SELECT CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE "
                                        + "     , B.CHECK_CONTENT "
                                        + "  FROM TB_NOTE_DTL A "
                                        + "     , TB_CHECK_LST B "
                                        + " WHERE A.REG_SQNO = B.NOTE_REG_SQNO "
                                        + "   AND A.REG_SQNO = ? "
                                        + "   AND B.REG_SQNO = ?",
                                        new String[]{String.valueOf(note_reg_sqno), String.valueOf(checklist_reg_sqno)});

                                // The row exists only when the item belongs to the note, since
                                // both ids and the join must match.
                                cursor.moveToFirst();

                                String v_note_title = cursor.getString(0);
                                String v_checklist_content = cursor.getString(1);

                                cursor.close();

                                // The note id in the WHERE clause limits the update to an item of
                                // this note.
                                db.execSQL("UPDATE TB_CHECK_LST "
                                                + "  SET ALARM_DTM = ? "
                                                + "WHERE REG_SQNO = ? "
                                                + "  AND NOTE_REG_SQNO = ?",
                                        new Object[]{choiceDate + choiceTime + "00", checklist_reg_sqno, note_reg_sqno});

                                // The database is closed before the alarm is armed; the register
                                // method uses only the values read above.
                                db.close();

                                // The request code is the item id + 500000000, the same value the
                                // delete row cancels and the receiver uses as its notification id.
                                noteChecklistNotificationRegister(checklist_reg_sqno + 500000000, note_reg_sqno, checklist_reg_sqno, v_note_title, v_checklist_content);

                                // The listener gets "Y" together with exactly the value just
                                // stored.
                                onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("Y", choiceDate + choiceTime + "00");
                            }
                        }, hour, minute, false).show();
                    }
                }, year, month, day).show();
            }
        });

        xml_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs without asking for confirmation, and the dialog stays open until
                // the end of this handler.
                DBHelper helper = new DBHelper(context);
                SQLiteDatabase db = helper.getWritableDatabase();

                // The same past value the editors store for a cleared reminder.
                db.execSQL("UPDATE TB_CHECK_LST "
                                + "  SET ALARM_DTM = ? "
                                + "WHERE REG_SQNO = ? "
                                + "  AND NOTE_REG_SQNO = ?",
                        new Object[]{"20010101010100", checklist_reg_sqno, note_reg_sqno});

                db.close();

                // Same receiver and request code as the registered alarm. Extras are not part of
                // PendingIntent matching, so a bare intent finds it.
                Intent intent = new Intent(context, NoteChecklistNotificationReceiver.class);

                PendingIntent pendingIntent;

                // From Android S a PendingIntent must state its mutability. The flags here are the
                // same as in noteChecklistNotificationRegister.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(context, checklist_reg_sqno + 500000000, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, checklist_reg_sqno + 500000000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Removes the alarm set for this PendingIntent; if none is armed, this has no
                // effect.
                alarmManager.cancel(pendingIntent);

                // The listener gets "D" together with the same past value written to the table.
                onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("D", "20010101010100");
                dismiss();
            }
        });
    }

    /**
     * Arms the item's alarm as NoteChecklistAdapter does. It reads choiceDate and choiceTime, so
     * these must be set first.
     */
    public void noteChecklistNotificationRegister(int pending_intent_sqno, int note_sq, int checklist_sq, String v_title, String v_content) {
        // These extras keys are the ones NoteChecklistNotificationReceiver reads; the item text
        // travels as "notificationContext".
        Intent notificationIntent = new Intent(context, NoteChecklistNotificationReceiver.class);
        notificationIntent.putExtra("pendingIntentId", pending_intent_sqno);
        notificationIntent.putExtra("notificationId", note_sq);
        notificationIntent.putExtra("notificationChecklistId", checklist_sq);
        notificationIntent.putExtra("notificationTitle", v_title);
        notificationIntent.putExtra("notificationContext", v_content);

        PendingIntent pendingIntent;

        // FLAG_UPDATE_CURRENT puts the new extras into the PendingIntent already held under the
        // same request code, so the new alarm replaces the old one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, pending_intent_sqno, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, pending_intent_sqno, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // choiceDate + choiceTime + "00" is the same string stored in ALARM_DTM, so the alarm
        // fires at the time the dialog reports.
        Calendar cal = Calendar.getInstance();
        cal.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setAlarmClock fires at the exact time. The same PendingIntent serves both as the alarm
        // and as the info's show intent.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent), pendingIntent);
    }
}
