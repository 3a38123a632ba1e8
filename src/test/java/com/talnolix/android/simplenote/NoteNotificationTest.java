/*
 * Follows reminders from both editors to posted notifications and through a device boot.
 * memoWithReminder and itemWithReminder create a memo, or a checklist line, with a reminder next
 * year through the real screens. The tests then either fire every scheduled alarm or send
 * ACTION_BOOT_COMPLETED, and inspect what the AlarmManager and NotificationManager shadows hold.
 * Memo notifications and alarms are expected under the note's REG_SQNO; checklist ones under the
 * item's REG_SQNO plus 500000000.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.editText;
import static com.talnolix.android.simplenote.Screens.exec;
import static com.talnolix.android.simplenote.Screens.pickDateTime;
import static com.talnolix.android.simplenote.Screens.press;
import static com.talnolix.android.simplenote.Screens.query;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoteNotificationTest {

    /**
     * Next year keeps the picked time of 15 January 09:30 in the future whenever the tests run.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void firedAlarmsPostNotificationsThatOpenTheNoteOrItsItem() {
        int note = memoWithReminder("Call Ana", "about Friday");
        int item = itemWithReminder("Pack", "Socks");
        // Iterates over a copy so the loop does not depend on the shadow's list staying unchanged
        // while alarms fire.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms()).getScheduledAlarms())) {
            shadowOf(alarms()).fireAlarm(alarm);
        }
        // Runs anything the receivers posted before the notifications are read.
        ShadowLooper.idleMainLooper();

        Notification memo = shadowOf(notifications()).getNotification(note);
        assertEquals("Call Ana|about Friday", memo.extras.getString(Notification.EXTRA_TITLE) + "|" + memo.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(memo.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the memo notification opens MainActivity with itemview_ds 3 and the note's
        // REG_SQNO.
        assertEquals("3|" + note, open.getIntExtra("itemview_ds", 0) + "|" + open.getIntExtra("reg_sqno", 0));

        // For example, item 1 is posted under id 500000001, so it cannot clash with memo 1.
        Notification check = shadowOf(notifications()).getNotification(item + 500000000);
        assertEquals("Pack|Socks", check.extras.getString(Notification.EXTRA_TITLE) + "|" + check.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(item, shadowOf(check.contentIntent).getSavedIntent().getIntExtra("checklist_reg_sqno", 0));
    }

    @Test
    public void afterABootOnlyRemindersStillAheadAreScheduledAgain() {
        // The first memo's alarm is backdated to 2020, so it is the only reminder in the past.
        int past = memoWithReminder("Yesterday", "");
        exec("UPDATE TB_NOTE_DTL SET ALARM_DTM = '20200101093000' WHERE REG_SQNO = " + past);
        int note = memoWithReminder("Call Ana", "");
        int item = itemWithReminder("Pack", "Socks");
        // Clears every alarm so anything scheduled afterwards comes from the boot receiver alone.
        alarms().cancelAll();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<String> scheduled = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            // Every rescheduled alarm must be at next year's time, which already proves the 2020
            // reminder was skipped.
            assertEquals(Common.getDateFromString2(NEXT_YEAR + "0115093000").getTime(), alarm.getTriggerAtMs());
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName() + " " + shadowOf(alarm.operation).getRequestCode());
        }
        // Sorting gives a stable order. Exactly two entries are expected, the checklist receiver's
        // and the future memo's, each with its request code.
        scheduled.sort(null);
        assertEquals("[.NoteChecklistNotificationReceiver " + (item + 500000000) + ", .NoteNotificationReceiver " + note + "]", scheduled.toString());
    }

    private static int memoWithReminder(String title, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteMemoActivity.class);
        intent.putExtra("itemview_ds", 2);
        intent.putExtra("viewpager_ds", "0");
        intent.putExtra("note_type", "1");
        intent.putExtra("ocu_dt", Common.getCurrentDate());
        intent.putExtra("search_word", "");
        ActivityController<NoteMemoActivity> memo = Robolectric.buildActivity(NoteMemoActivity.class, intent).setup();
        ((TextView) memo.get().findViewById(R.id.xml_todo_title)).setText(title);
        ((TextView) memo.get().findViewById(R.id.xml_todo_content)).setText(content);
        // Unlike the memo tests, this helper never presses back; the reminder tap itself saves the
        // titled note, and teardown follows.
        memo.get().findViewById(R.id.xml_reminder_dtm_layout).performClick();
        pickDateTime(NEXT_YEAR);
        memo.pause().stop().destroy();
        return Integer.parseInt(query("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
    }

    private static int itemWithReminder(String title, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteChecklistActivity.class);
        intent.putExtra("itemview_ds", 2);
        intent.putExtra("viewpager_ds", "0");
        intent.putExtra("ocu_dt", Common.getCurrentDate());
        intent.putExtra("search_word", "");
        ActivityController<NoteChecklistActivity> checklist = Robolectric.buildActivity(NoteChecklistActivity.class, intent).setup();
        // Accepts the dialog the checklist screen shows as it opens, before the title field is
        // filled.
        press(android.R.id.button1);
        ((TextView) checklist.get().findViewById(R.id.xml_note_title)).setText(title);
        // Adds one checklist line through the insert dialog, with the content as its text.
        checklist.get().findViewById(R.id.xml_insert_btn_layout).performClick();
        editText(ShadowDialog.getLatestDialog()).setText(content);
        press(android.R.id.button1);
        // Advances the looper by 100 ms so delayed work runs and the RecyclerView has a holder at
        // position 0.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = checklist.get().findViewById(R.id.xml_recyclerview);
        // The line's more icon opens its menu, whose notification row leads to the date and time
        // picker.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.xml_more_icon_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_notification_layout).performClick();
        pickDateTime(NEXT_YEAR);
        checklist.pause().stop().destroy();
        // Item ids come from TB_CHECK_LST, not from the note table.
        return Integer.parseInt(query("SELECT MAX(REG_SQNO) FROM TB_CHECK_LST"));
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
