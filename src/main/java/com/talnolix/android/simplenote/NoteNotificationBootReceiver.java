/*
 * Reschedules each pending alarm stored in the local database when this broadcast arrives.
 * onReceive runs two queries, one for whole notes with an alarm and one for checklist items with
 * their own alarm time. For each row it copies the columns into the instance fields and then calls
 * the matching register method. That method reads those fields to build a broadcast intent and set
 * an alarm clock. The fields are shared scratch state, so each register call must come right after
 * its row's assignments and sees only that row's values.
 */
package com.talnolix.android.simplenote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.Calendar;

public class NoteNotificationBootReceiver extends BroadcastReceiver {
    
    Context mContext;

    //알림 정보 설정하는 변수
    int v_reg_sqno;
    int v_checklist_reg_sqno;
    String v_note_content;
    String v_note_title;
    String v_alarm_yn;
    String v_alarm_dtm;
    String v_viewpager_ds;
    String v_note_type;
    /**
     * Request code for checklist alarms, derived in onReceive so it stays apart from the note
     * request codes taken from v_reg_sqno.
     */
    int v_pending_intent_id;


    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        DBHelper dbHelper = new DBHelper(mContext);
        SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();

        //일반노트
        StringBuilder sb1 = new StringBuilder();
        sb1.append("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE");
        // When a note's title is empty, the first 20 characters of its content stand in as the
        // notification title.
        sb1.append("     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE");
        sb1.append("     , A.NOTE_CONTENT");
        sb1.append("     , A.ALARM_YN, A.ALARM_DTM");
        sb1.append("  FROM TB_NOTE_DTL A");
        sb1.append("     , TB_CATEGORY_BSC B");
        // A row qualifies only when the note and its category both have DEL_YN 'N' and the note's
        // ALARM_YN is 'Y'.
        sb1.append(" WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO");
        sb1.append("   AND A.DEL_YN = 'N'");
        sb1.append("   AND B.DEL_YN = 'N'");
        sb1.append("   AND A.ALARM_YN = 'Y'");
        // The alarm time and the current time are compared as text, so only alarms sorting after
        // now are rescheduled; this matches time order only while both strings share one format
        // whose text order follows time order.
        sb1.append("   AND A.ALARM_DTM > '" + Common.getCurrentDateTime() + "'");
        Cursor cursor1 = dbWrite.rawQuery(sb1.toString(), null);
        while (cursor1.moveToNext()) {
            v_reg_sqno =  cursor1.getInt(0);
            v_viewpager_ds =  cursor1.getString(1);
            v_note_type =  cursor1.getString(2);
            v_note_title =  cursor1.getString(3);
            v_note_content =  cursor1.getString(4);
            v_alarm_yn =  cursor1.getString(5);
            v_alarm_dtm =  cursor1.getString(6);

            //Notification Register
            noteNotificationRegister();
        }
        cursor1.close();

        //Checklist
        StringBuilder sb2 = new StringBuilder();
        sb2.append("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE");
        sb2.append("     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE");
        sb2.append("     , C.CHECK_CONTENT");
        sb2.append("     , A.ALARM_YN, C.ALARM_DTM");
        sb2.append("     , C.REG_SQNO");
        sb2.append("  FROM TB_NOTE_DTL A");
        sb2.append("     , TB_CATEGORY_BSC B");
        sb2.append("     , TB_CHECK_LST C");
        sb2.append(" WHERE A.CATEGORY_REG_SQNO = B.REG_SQNO");
        sb2.append("   AND A.REG_SQNO = C.NOTE_REG_SQNO");
        sb2.append("   AND A.DEL_YN = 'N'");
        sb2.append("   AND B.DEL_YN = 'N'");
        // Checklist rows are picked by each item's own ALARM_DTM rather than the note's ALARM_YN,
        // so one note can yield several rows, one per item still due.
        sb2.append("   AND C.ALARM_DTM > '" + Common.getCurrentDateTime() + "'");
        Cursor cursor2 = dbWrite.rawQuery(sb2.toString(), null);
        while (cursor2.moveToNext()) {
            v_reg_sqno =  cursor2.getInt(0);
            v_viewpager_ds =  cursor2.getString(1);
            v_note_type =  cursor2.getString(2);
            v_note_title =  cursor2.getString(3);
            v_note_content =  cursor2.getString(4);
            v_alarm_yn =  cursor2.getString(5);
            v_alarm_dtm =  cursor2.getString(6);

            v_checklist_reg_sqno =  cursor2.getInt(7);
            // The 500000000 offset keeps checklist request codes out of the range of plain note
            // ids; checklist key 12 gives 500000012, which cannot match a note id below 500000000.
            v_pending_intent_id = v_checklist_reg_sqno + 500000000;

            //Notification Register
            noteChecklistNotificationRegister();
        }
        cursor2.close();

        dbWrite.close();
    }

    /**
     * Schedules a broadcast to the note receiver with the current row's id, title and content. The
     * request code is the note id and FLAG_UPDATE_CURRENT is set, so a second run for the same
     * note yields a matching PendingIntent with refreshed extras. The alarm manager then replaces
     * the earlier alarm instead of adding another.
     */
    public void noteNotificationRegister() {
        Intent alarmIntent = new Intent(mContext, NoteNotificationReceiver.class);
        alarmIntent.putExtra("notificationId", v_reg_sqno);
        alarmIntent.putExtra("notificationTitle", v_note_title);
        alarmIntent.putExtra("notificationContext", v_note_content);

        PendingIntent sender;

        // From API level S every PendingIntent must declare its mutability, so the flag is added
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(mContext, v_reg_sqno, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(mContext, v_reg_sqno, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //다음 알람 시간 설정
        Calendar calNotification = Calendar.getInstance();
        calNotification.setTime(Common.getDateFromString2(v_alarm_dtm));
        calNotification.set(calNotification.get(Calendar.YEAR), calNotification.get(Calendar.MONTH), calNotification.get(Calendar.DAY_OF_MONTH)
                ,calNotification.get(Calendar.HOUR_OF_DAY), calNotification.get(Calendar.MINUTE), calNotification.get(Calendar.SECOND));

        //알람 설정
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // One PendingIntent serves both as the alarm clock's show intent and as the operation
        // fired at the time; setAlarmClock delivers at the exact time even when the device is
        // idle.
        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calNotification.getTimeInMillis(), sender);
        am.setAlarmClock(ac, sender);
    }

    /**
     * Same scheduling as noteNotificationRegister, but it targets the checklist receiver. It uses
     * the offset v_pending_intent_id as request code and also passes it in the extras, along with
     * the note and checklist keys.
     */
    public void noteChecklistNotificationRegister() {
        Intent alarmIntent = new Intent(mContext, NoteChecklistNotificationReceiver.class);
        alarmIntent.putExtra("pendingIntentId", v_pending_intent_id);
        alarmIntent.putExtra("notificationId", v_reg_sqno);
        alarmIntent.putExtra("notificationChecklistId", v_checklist_reg_sqno);
        alarmIntent.putExtra("notificationTitle", v_note_title);
        alarmIntent.putExtra("notificationContext", v_note_content);

        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(mContext, v_pending_intent_id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else {
            sender = PendingIntent.getBroadcast(mContext, v_pending_intent_id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //다음 알람 시간 설정
        Calendar calNotification = Calendar.getInstance();
        calNotification.setTime(Common.getDateFromString2(v_alarm_dtm));
        calNotification.set(calNotification.get(Calendar.YEAR), calNotification.get(Calendar.MONTH), calNotification.get(Calendar.DAY_OF_MONTH)
                ,calNotification.get(Calendar.HOUR_OF_DAY), calNotification.get(Calendar.MINUTE), calNotification.get(Calendar.SECOND));

        //알람 설정
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calNotification.getTimeInMillis(), sender);
        am.setAlarmClock(ac, sender);
    }
}
