/*
 * Exercises NoteMemoActivity end to end under Robolectric and checks its results directly in the
 * TB_NOTE_DTL table through the Screens query and exec helpers. Each test builds an Intent with
 * openMemo or newMemo and starts the screen with start. It then edits fields through type and ends
 * with leave, which presses back before tearing the activity down, so the screen's save-on-leave
 * path runs. saveMemo reuses that same path to create fixture notes, and lastNote reads the newest
 * REG_SQNO so a later step can reopen the note it just wrote. Dialog buttons are pressed through
 * Screens.press with the platform ids button1 (positive) and button2 (negative).
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.addFolder;
import static com.talnolix.android.simplenote.Screens.editText;
import static com.talnolix.android.simplenote.Screens.exec;
import static com.talnolix.android.simplenote.Screens.pickDateTime;
import static com.talnolix.android.simplenote.Screens.press;
import static com.talnolix.android.simplenote.Screens.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NoteMemoActivityTest {

    @Test
    public void newMemoIsSavedOnLeavingInItsFolderAnEmptyOneIsNotAndSharedTextFillsOne() {
        int work = addFolder("Work");

        ActivityController<NoteMemoActivity> empty = start(newMemo(work));
        // A memo left with neither title nor content must not write a row, so the count stays at
        // 0.
        leave(empty);
        assertEquals("0", query("SELECT COUNT(*) FROM TB_NOTE_DTL"));

        ActivityController<NoteMemoActivity> memo = start(newMemo(work));
        assertEquals("Work", text(memo, R.id.xml_category_name));
        type(memo, R.id.xml_todo_title, "Groceries");
        type(memo, R.id.xml_todo_content, "milk, eggs");
        leave(memo);

        // NOTE_TYPE 1 comes from the note_type extra that openMemo sets, and the folder comes from
        // memoCategoryNo. DEL_YN N marks a live note.
        assertEquals("1|Groceries|milk, eggs|" + work + "|N",
                query("SELECT NOTE_TYPE, NOTE_TITLE, NOTE_CONTENT, CATEGORY_REG_SQNO, DEL_YN FROM TB_NOTE_DTL"));

        // Extras of the kind a share into the app carries: the subject is expected in the title
        // field and the text in the content field.
        Intent shared = newMemo(3);
        shared.putExtra(Intent.EXTRA_SUBJECT, "Link");
        shared.putExtra(Intent.EXTRA_TEXT, "https://example.org");
        memo = start(shared);
        assertEquals("Link|https://example.org", text(memo, R.id.xml_todo_title) + "|" + text(memo, R.id.xml_todo_content));
    }

    @Test
    public void backKeyWhileTypingSavesOnceAndLeavesWriteMode() {
        ActivityController<NoteMemoActivity> memo = start(newMemo(3));
        type(memo, R.id.xml_todo_content, "note to self");
        View content = memo.get().findViewById(R.id.xml_todo_content);
        // The back key is delivered before the input method sees it, as with a soft keyboard open.
        // The content field must save at once and give up focus.
        content.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("1", query("SELECT COUNT(*) FROM TB_NOTE_DTL"));
        assertFalse(content.hasFocus());

        leave(memo);
        // Leaving afterwards still leaves one row, so the second save updates the note instead of
        // inserting a duplicate.
        assertEquals("1|note to self", query("SELECT COUNT(*), NOTE_CONTENT FROM TB_NOTE_DTL"));
    }

    @Test
    public void openedMemoShowsTheNoteAndSavesOnlyRealEdits() {
        int work = addFolder("Work");
        int id = saveMemo(work, "Plan", "first draft");
        // Pins UPD_DTM to a known old value so the test can tell whether leaving rewrote the row.
        exec("UPDATE TB_NOTE_DTL SET UPD_DTM = '20200101000000'");

        ActivityController<NoteMemoActivity> memo = start(openMemo(id));
        assertEquals("Plan", text(memo, R.id.xml_todo_title));
        assertEquals("first draft", text(memo, R.id.xml_todo_content));
        assertEquals("Work", text(memo, R.id.xml_category_name));
        leave(memo);
        // Opening and leaving without edits must not touch UPD_DTM.
        assertEquals("20200101000000", query("SELECT UPD_DTM FROM TB_NOTE_DTL"));

        memo = start(openMemo(id));
        type(memo, R.id.xml_todo_content, "second draft");
        leave(memo);
        // The SQL comparison yields 1 when the new UPD_DTM sorts after the pinned one. These
        // fixed-width digit strings compare in time order as plain text.
        assertEquals("second draft|1", query("SELECT NOTE_CONTENT, UPD_DTM > '20200101000000' FROM TB_NOTE_DTL"));
    }

    @Test
    public void folderDialogMovesTheNoteAndTheCalendarNoteTakesAPickedDate() {
        int id = saveMemo(addFolder("Work"), "Plan", "");
        ActivityController<NoteMemoActivity> memo = start(openMemo(id));
        // Tapping the folder name opens the folder dialog. Its basic-category row moves the note
        // to folder 3, which the test expects to be labelled "Notes". Idling the looper lets work
        // posted by the dialog run before the label is read.
        memo.get().findViewById(R.id.xml_category_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_basic_category_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Notes", text(memo, R.id.xml_category_name));
        assertEquals("3", query("SELECT CATEGORY_REG_SQNO FROM TB_NOTE_DTL"));

        Intent intent = newMemo(2);
        // viewpager_ds "1" makes this the calendar variant for the day in ocu_dt. There the
        // folder-name view shows a date and opens a date picker instead of the folder dialog.
        intent.putExtra("viewpager_ds", "1");
        intent.putExtra("ocu_dt", "20240315");
        ActivityController<NoteMemoActivity> day = start(intent);
        type(day, R.id.xml_todo_title, "Dentist");
        leave(day);
        int dayId = lastNote();
        // Reuses the same Intent but turns it into an open of the saved note, with itemview_ds 1
        // and its REG_SQNO.
        intent.putExtra("itemview_ds", 1);
        intent.putExtra("reg_sqno", dayId);
        day = start(intent);
        day.get().findViewById(R.id.xml_category_name).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker starts at the note's own date, taken from the 20240315 in ocu_dt.
        assertEquals(2024, picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so month 2 is March and the stored OCU_DT becomes
        // 20240320.
        picker.updateDate(2024, 2, 20);
        press(android.R.id.button1);
        assertEquals("20240320", query("SELECT OCU_DT FROM TB_NOTE_DTL WHERE REG_SQNO = " + dayId));
        // Compares against Common's own formatting of that day, so the expected display format is
        // not hard-coded here.
        assertEquals(Common.getTzdateYmd("20240320010101", 4), text(day, R.id.xml_category_name));
    }

    @Test
    public void deleteAsksFirstThenMarksTheNoteDeletedAndCloses() {
        int id = saveMemo(3, "Old", "stuff");
        ActivityController<NoteMemoActivity> memo = start(openMemo(id));

        memo.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // Delete asks first; the negative button leaves the note live.
        press(android.R.id.button2);
        assertEquals("N", query("SELECT DEL_YN FROM TB_NOTE_DTL"));

        memo.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // The positive button only flags the row with DEL_YN Y instead of removing it, then closes
        // the screen.
        press(android.R.id.button1);
        assertEquals("Y", query("SELECT DEL_YN FROM TB_NOTE_DTL"));
        assertTrue(memo.get().isFinishing());
    }

    @Test
    public void menuRestoresUnsavedEditsSharesShowsInfoAndHighlightsASearch() {
        int id = saveMemo(3, "Plan", "buy paint and paint the door");
        ActivityController<NoteMemoActivity> memo = start(openMemo(id));
        NoteMemoActivity activity = memo.get();

        // After "scribble" is typed without saving, a menu action is expected to put the stored
        // content back. The delete dialog this opens is left unanswered.
        type(memo, R.id.xml_todo_content, "scribble");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        assertEquals("buy paint and paint the door", text(memo, R.id.xml_todo_content));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share goes through a chooser whose EXTRA_INTENT wraps an ACTION_SEND. Its text is the
        // title, a blank line, then the content.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Plan\n\nbuy paint and paint the door", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(Common.getTzdateYmdHm(query("SELECT REG_DTM FROM TB_NOTE_DTL")), ((TextView) info.findViewById(R.id.xml_reg_dtm)).getText().toString());
        // With no reminder set, the info dialog shows "-" in the reminder slot.
        assertEquals("-", ((TextView) info.findViewById(R.id.xml_reminder_dtm)).getText().toString());
        info.findViewById(R.id.xml_button_close).performClick();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        editText(ShadowDialog.getLatestDialog()).setText("paint");
        press(android.R.id.button1);
        Spanned content = (Spanned) ((TextView) activity.findViewById(R.id.xml_todo_content)).getText();
        BackgroundColorSpan[] spans = content.getSpans(0, content.length(), BackgroundColorSpan.class);
        // Each match of the search word gets a BackgroundColorSpan. "paint" occurs twice in "buy
        // paint and paint the door", at offsets 4 and 14, hence two spans with the asserted one
        // starting at 4.
        assertEquals(2, spans.length);
        assertEquals(4, content.getSpanStart(spans[0]));
    }

    @Test
    public void tapIntoTheTextTurnsLinksOffOnTheUiThreadButNotOnceBackInReadMode() throws InterruptedException {
        int id = saveMemo(3, "Site", "see https://example.org");
        ActivityController<NoteMemoActivity> memo = start(openMemo(id));
        TextView content = memo.get().findViewById(R.id.xml_todo_content);

        content.requestFocus();
        // Gaining focus starts DefaultMovementMethod worker threads. Once they have finished,
        // links are still on, so the worker only posts its change to the main thread, and idling
        // the looper applies it.
        joinLinkWorkers();
        assertEquals(Linkify.ALL, content.getAutoLinkMask());
        ShadowLooper.idleMainLooper();
        assertEquals(0, content.getAutoLinkMask());
        content.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // Focus followed at once by back means the posted switch-off arrives after read mode has
        // resumed. Links and LinkMovementMethod must still be on once the workers and the looper
        // have run.
        content.requestFocus();
        content.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        joinLinkWorkers();
        ShadowLooper.idleMainLooper();
        assertEquals(Linkify.ALL, content.getAutoLinkMask());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void bookmarkToggleWritesBookmarkYn() {
        int id = saveMemo(3, "Keep", "");
        ActivityController<NoteMemoActivity> memo = start(openMemo(id));
        View bookmark = memo.get().findViewById(R.id.xml_bookmark_layout);

        // Each tap writes BOOKMARK_YN immediately, without leaving the screen, and toggles the
        // checked icon.
        bookmark.performClick();
        assertEquals("Y", query("SELECT BOOKMARK_YN FROM TB_NOTE_DTL"));
        assertEquals(View.VISIBLE, memo.get().findViewById(R.id.xml_bookmark_checked).getVisibility());
        bookmark.performClick();
        assertEquals("N", query("SELECT BOOKMARK_YN FROM TB_NOTE_DTL"));
        assertEquals(View.GONE, memo.get().findViewById(R.id.xml_bookmark_checked).getVisibility());
    }

    @Test
    public void reminderRefusesAPastTimeThenSchedulesAFutureOneUntilCleared() {
        ActivityController<NoteMemoActivity> memo = start(newMemo(3));
        View reminder = memo.get().findViewById(R.id.xml_reminder_dtm_layout);
        // A reminder on an empty, unsaved note is refused with the need-save toast, and nothing is
        // written.
        reminder.performClick();
        assertEquals(memo.get().getString(R.string.message_need_save), ShadowToast.getTextOfLatestToast());
        assertEquals("0", query("SELECT COUNT(*) FROM TB_NOTE_DTL"));

        type(memo, R.id.xml_todo_title, "Call Ana");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Once a title is typed, the reminder tap saves the note; the row queried below exists
        // although the screen was never left.
        reminder.performClick();
        // A date a year in the past must be refused with a toast, leaving ALARM_YN N and no alarm
        // scheduled.
        pickDateTime(year - 1);
        assertEquals(memo.get().getString(R.string.note_notification_register_future), ShadowToast.getTextOfLatestToast());
        assertEquals("N", query("SELECT ALARM_YN FROM TB_NOTE_DTL"));
        AlarmManager alarms = (AlarmManager) memo.get().getSystemService(Context.ALARM_SERVICE);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        reminder.performClick();
        pickDateTime(year + 1);
        // pickDateTime is expected to choose 15 January at 09:30:00 of the given year, as this
        // string spells out.
        String when = (year + 1) + "0115093000";
        assertEquals("Y|" + when, query("SELECT ALARM_YN, ALARM_DTM FROM TB_NOTE_DTL"));
        assertEquals(Common.getTzdateYmdHm(when), text(memo, R.id.xml_reminder_dtm));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm must fire at exactly that instant, parsed by Common.getDateFromString2. Its
        // PendingIntent targets NoteNotificationReceiver and carries the title as
        // notificationTitle.
        assertEquals(Common.getDateFromString2(when).getTime(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NoteNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Call Ana", fired.getStringExtra("notificationTitle"));

        // Clearing resets ALARM_YN and cancels the scheduled alarm as well.
        memo.get().findViewById(R.id.xml_clear_layout).performClick();
        assertEquals("N", query("SELECT ALARM_YN FROM TB_NOTE_DTL"));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    /**
     * A new note is openMemo with REG_SQNO 0 and itemview_ds switched to 2. memoCategoryNo picks
     * its folder.
     */
    private static Intent newMemo(int folder) {
        Intent intent = openMemo(0);
        intent.putExtra("itemview_ds", 2);
        intent.putExtra("memoCategoryNo", folder);
        return intent;
    }

    /**
     * Defaults shared by every test: viewpager_ds "0", memo note_type "1", today's date and an
     * empty search word.
     */
    private static Intent openMemo(int regSqno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteMemoActivity.class);
        intent.putExtra("itemview_ds", 1);
        intent.putExtra("reg_sqno", regSqno);
        intent.putExtra("viewpager_ds", "0");
        intent.putExtra("note_type", "1");
        intent.putExtra("ocu_dt", Common.getCurrentDate());
        intent.putExtra("search_word", "");
        return intent;
    }

    private static ActivityController<NoteMemoActivity> start(Intent intent) {
        // setup runs the activity through create, start and resume. The looper is then idled so
        // work posted during startup has run before the test looks at views.
        ActivityController<NoteMemoActivity> controller = Robolectric.buildActivity(NoteMemoActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void leave(ActivityController<NoteMemoActivity> controller) {
        // onBackPressed runs before teardown so the screen's save-on-back happens exactly as for a
        // user.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
    }

    private static void type(ActivityController<NoteMemoActivity> controller, int id, String value) {
        TextView field = controller.get().findViewById(id);
        // Focuses the field before changing its text, as a tap would, so focus handling runs
        // before the edit.
        field.requestFocus();
        field.setText(value);
    }

    private static String text(ActivityController<NoteMemoActivity> controller, int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static int saveMemo(int folder, String title, String content) {
        ActivityController<NoteMemoActivity> memo = start(newMemo(folder));
        type(memo, R.id.xml_todo_title, title);
        type(memo, R.id.xml_todo_content, content);
        leave(memo);
        return lastNote();
    }

    /** Waits for the threads that a focus gain starts to switch links off. */
    private static void joinLinkWorkers() throws InterruptedException {
        // Thread.getAllStackTraces lists only live threads, so workers that have already finished
        // are simply not joined.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NoteMemoActivity.DefaultMovementMethod) {
                thread.join();
            }
        }
    }

    private static int lastNote() {
        // Relies on the newest note having the highest REG_SQNO; on an empty table, parseInt would
        // fail on the NULL result.
        return Integer.parseInt(query("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
    }
}
