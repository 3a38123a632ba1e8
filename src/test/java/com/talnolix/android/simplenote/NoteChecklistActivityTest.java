/*
 * Robolectric tests of the checklist note screen: creating a note and adding items, checking items
 * one by one or all at once, ordering by the sort dialog and by dragging, the completed-items
 * setting, note and item reminders in AlarmManager, and the item menu. checklist builds the launch
 * intent, with itemview_ds 2 and reg_sqno 0 for a new note or 1 with a saved note's number.
 * saveChecklist makes a note through the screen and returns its REG_SQNO for the test to open. row
 * idles the looper before reading a holder, so list redraws land before each read; rows and header
 * read what the screen shows, while Screens.query reads the database.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.editText;
import static com.talnolix.android.simplenote.Screens.pickDateTime;
import static com.talnolix.android.simplenote.Screens.press;
import static com.talnolix.android.simplenote.Screens.query;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoteChecklistActivityTest {

    /**
     * The current year, so YEAR + 1 is always in the future and YEAR - 1 in the past for reminder
     * picks.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void newChecklistTakesItemsAndATapChecksAnItem() {
        // Adds a folder straight to the database; it becomes REG_SQNO 4, which memoFolderNo 4 then
        // selects.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO TB_CATEGORY_BSC (CATEGORY_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?, 4, 'N', 'N')", new Object[]{"Trips"});
        // Closed before the screen opens its own connection.
        db.close();
        Intent intent = checklist(2, 0);
        intent.putExtra("memoFolderNo", 4);
        NoteChecklistActivity activity = start(intent).get();
        // A new checklist first shows a notice dialog; button1 is its positive button.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.message_move_item), notice.getText().toString());
        press(android.R.id.button1);
        assertEquals("Trips", text(activity, R.id.xml_folder_name));

        ((TextView) activity.findViewById(R.id.xml_note_title)).setText("Trip");
        addItem(activity, "Passport");
        addItem(activity, "Tickets");
        // The newest item is shown first: Tickets, added second, is on top.
        assertEquals("[Tickets, Passport]", rows(activity).toString());
        assertEquals("0/2 (0%)", header(activity));
        // NOTE_CONTENT joins the items with " · " in shown order, and CATEGORY_REG_SQNO takes the
        // chosen folder.
        assertEquals("2|Trip|4|Tickets · Passport", query("SELECT NOTE_TYPE, NOTE_TITLE, CATEGORY_REG_SQNO, NOTE_CONTENT FROM TB_NOTE_DTL"));

        // Tapping Tickets checks it and, under the default move-to-bottom setting, moves it below
        // Passport; 1 of 2 gives 50%.
        row(activity, 0).performClick();
        assertEquals("1/2 (50%)", header(activity));
        assertEquals("[Passport, Tickets]", rows(activity).toString());
        assertEquals("Y", query("SELECT CHECK_YN FROM TB_CHECK_LST WHERE CHECK_CONTENT = 'Tickets'"));
        // The note is complete only when every item is checked.
        assertEquals("N", query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL"));

        // Row 0 is now Passport, the last open item, so this tap makes 2/2 and sets
        // CHLST_COMPLETE_YN to Y.
        row(activity, 0).performClick();
        assertEquals("2/2 (100%)", header(activity));
        assertEquals("Y", query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_checkbox_checked).getVisibility());
    }

    @Test
    public void checkAllMarksEveryItemAndASecondTapClearsThem() {
        // Opens the saved note "Pack" with items Socks and Shirt in view mode 1.
        NoteChecklistActivity activity = start(checklist(1, saveChecklist("Pack", "Socks", "Shirt"))).get();

        activity.findViewById(R.id.xml_check_all_layout).performClick();
        assertEquals("2/2 (100%)", header(activity));
        assertEquals("2 Y", query("SELECT COUNT(*) FROM TB_CHECK_LST WHERE CHECK_YN = 'Y'") + " " + query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL"));

        row(activity, 0); // the list redraws between the taps
        // With all items checked, the same control clears every item and the note's complete flag.
        activity.findViewById(R.id.xml_check_all_layout).performClick();
        assertEquals("0/2 (0%)", header(activity));
        assertEquals("0 N", query("SELECT COUNT(*) FROM TB_CHECK_LST WHERE CHECK_YN = 'Y'") + " " + query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL"));
    }

    @Test
    public void sortDialogAndDraggingStoreTheShownOrderInSortSq() {
        NoteChecklistActivity activity = start(checklist(1, saveChecklist("Pack", "Socks", "Boots", "Shirt"))).get();
        // Saved items show newest first, the reverse of the order they were added.
        assertEquals("[Shirt, Boots, Socks]", rows(activity).toString());

        activity.findViewById(R.id.xml_sort_layout).performClick();
        // Title sort shows items alphabetically and rewrites SORT_SQ as 1, 11, 21, steps of 10
        // from 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_radioButton_title).performClick();
        assertEquals("[Boots, Shirt, Socks]", rows(activity).toString());
        assertEquals("Boots|1, Shirt|11, Socks|21", query("SELECT CHECK_CONTENT, SORT_SQ FROM TB_CHECK_LST ORDER BY SORT_SQ"));

        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        // Drives the drag callback directly instead of by touch; onMove shifts Socks from position
        // 2 to 0, and clearView ends the drag, after which the order is stored.
        NoteChecklistActivity.ItemMoveCallback drag = activity.new ItemMoveCallback(activity.adapter);
        RecyclerView.ViewHolder socks = list.findViewHolderForAdapterPosition(2);
        drag.onMove(list, socks, list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, socks);
        assertEquals("[Socks, Boots, Shirt]", rows(activity).toString());
        assertEquals("Socks|1, Boots|11, Shirt|21", query("SELECT CHECK_CONTENT, SORT_SQ FROM TB_CHECK_LST ORDER BY SORT_SQ"));
        // The note's content text follows the new item order.
        assertEquals("Socks · Boots · Shirt", query("SELECT NOTE_CONTENT FROM TB_NOTE_DTL"));
        // Dragging the footer up leaves the items where they are.
        Screens.dragFooterUp(list);
        assertEquals("[Socks, Boots, Shirt]", rows(activity).toString());
    }

    @Test
    public void completedItemsSettingKeepsMovesOrHidesCheckedItems() {
        NoteChecklistActivity activity = start(checklist(1, saveChecklist("Pack", "Socks", "Shirt"))).get();
        // Row 0 is Shirt; checking it moves it to the bottom under the default setting.
        row(activity, 0).performClick();
        assertEquals("[Socks, Shirt]", rows(activity).toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.move_completed));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The setting dialog starts on position 1, the move-to-bottom value.
        assertEquals(1, choice.getListView().getCheckedItemPosition());
        // Position 0 stores N, and the checked Shirt goes back to its sorted place at the top.
        choice.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("N", query("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'"));
        assertEquals("[Shirt, Socks]", rows(activity).toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.move_completed));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Position 2 stores H and hides the checked Shirt, while the header still counts it: 1 of
        // 2 gives 50%.
        ShadowLooper.idleMainLooper();
        assertEquals("H", query("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'"));
        assertEquals("[Socks]", rows(activity).toString());
        assertEquals("1/2 (50%)", header(activity));
    }

    @Test
    public void checklistReminderIsScheduledWithTheItemsUntilCleared() {
        NoteChecklistActivity activity = start(checklist(1, saveChecklist("Pack", "Socks"))).get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        activity.findViewById(R.id.xml_reminder_dtm_layout).performClick();
        // pickDateTime fills the pickers with the given year; the stored value shows it as January
        // 15 at 09:30:00 in yyyyMMddHHmmss form.
        pickDateTime(YEAR + 1);
        assertEquals("Y|" + (YEAR + 1) + "0115093000", query("SELECT ALARM_YN, ALARM_DTM FROM TB_NOTE_DTL"));
        assertEquals(Common.getTzdateYmdHm((YEAR + 1) + "0115093000"), text(activity, R.id.xml_reminder_dtm));
        // The alarm's saved intent targets the note receiver, with the note title and the items as
        // its extras.
        Intent fired = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NoteNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Pack|Socks", fired.getStringExtra("notificationTitle") + "|" + fired.getStringExtra("notificationContext"));

        // Clearing sets ALARM_YN to N and cancels the scheduled alarm.
        activity.findViewById(R.id.xml_clear_layout).performClick();
        assertEquals("N", query("SELECT ALARM_YN FROM TB_NOTE_DTL"));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void itemMenuEditsCopiesAndDeletesAnItem() {
        NoteChecklistActivity activity = start(checklist(1, saveChecklist("Pack", "Socks", "Shirt"))).get();

        // Rows are [Shirt, Socks], so position 1 opens the menu for Socks; the dialog is 280 dp
        // wide, within half a dp.
        Dialog menu = itemMenu(activity, 1);
        assertEquals("Socks", ((TextView) menu.findViewById(R.id.xml_checklist_content)).getText().toString());
        assertEquals(280, Screens.widthDp(menu), 0.5);
        menu.findViewById(R.id.xml_edit_layout).performClick();
        EditText edit = editText(ShadowDialog.getLatestDialog());
        assertEquals("Socks", edit.getText().toString());
        edit.setText("Wool socks");
        press(android.R.id.button1);
        // The edited item keeps its place in the list.
        assertEquals("[Shirt, Wool socks]", rows(activity).toString());
        assertEquals("1", query("SELECT COUNT(*) FROM TB_CHECK_LST WHERE CHECK_CONTENT = 'Wool socks'"));

        itemMenu(activity, 0).findViewById(R.id.xml_copy_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the item's text on the primary clip.
        assertEquals("Shirt", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        itemMenu(activity, 0).findViewById(R.id.xml_delete_layout).performClick();
        // Idling lets the list redraw after the removal before rows reads it.
        ShadowLooper.idleMainLooper();
        assertEquals("[Wool socks]", rows(activity).toString());
        assertEquals("0/1 (0%)", header(activity));
        assertEquals("Wool socks", query("SELECT CHECK_CONTENT FROM TB_CHECK_LST"));
    }

    @Test
    public void itemReminderIsSetFromTheMenuAndChangedOrDeletedFromItsBell() {
        NoteChecklistActivity activity = start(checklist(1, saveChecklist("Pack", "Socks"))).get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The note has one item, so this query gives that item's REG_SQNO.
        int item = Integer.parseInt(query("SELECT REG_SQNO FROM TB_CHECK_LST"));

        itemMenu(activity, 0).findViewById(R.id.xml_notification_layout).performClick();
        // A reminder in the past schedules no alarm.
        pickDateTime(YEAR - 1);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        itemMenu(activity, 0).findViewById(R.id.xml_notification_layout).performClick();
        pickDateTime(YEAR + 1);
        String when = (YEAR + 1) + "0115093000";
        assertEquals(when, query("SELECT ALARM_DTM FROM TB_CHECK_LST"));
        Intent fired = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NoteChecklistNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        // The request number is the item's REG_SQNO plus 500000000; an item numbered 7 gives
        // 500000007.
        assertEquals(item + 500000000, fired.getIntExtra("pendingIntentId", 0));
        assertEquals("Socks", fired.getStringExtra("notificationContext"));
        // Once set, the item row shows a bell.
        View bell = row(activity, 0).findViewById(R.id.xml_notification_icon_layout);
        assertEquals(View.VISIBLE, bell.getVisibility());
        Dialog menu = itemMenu(activity, 0);
        // The menu hides its reminder entry while the item already has a reminder.
        assertEquals(View.GONE, menu.findViewById(R.id.xml_notification_layout).getVisibility());
        menu.dismiss();

        bell.performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(280, Screens.widthDp(reminder), 0.5);
        assertEquals(Common.getTzdateYmdHm(when), ((TextView) reminder.findViewById(R.id.xml_reminder_dtm)).getText().toString());
        // Change replaces the time, so there is still one alarm and it fires at the new time.
        reminder.findViewById(R.id.xml_change_layout).performClick();
        pickDateTime(YEAR + 2);
        assertEquals((YEAR + 2) + "0115093000", query("SELECT ALARM_DTM FROM TB_CHECK_LST"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(Common.getDateFromString2((YEAR + 2) + "0115093000").getTime(), shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());

        bell.performClick();
        // Delete writes that fixed value to ALARM_DTM, cancels the alarm and hides the bell.
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_delete_layout).performClick();
        assertEquals("20010101010100", query("SELECT ALARM_DTM FROM TB_CHECK_LST"));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(View.GONE, bell.getVisibility());
    }

    /**
     * Makes a checklist through the screen like a user and returns its number for the caller to
     * open.
     */
    private static int saveChecklist(String title, String... items) {
        ActivityController<NoteChecklistActivity> controller = start(checklist(2, 0));
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice may not be showing, so it is pressed only when it is.
        if (notice != null && notice.isShowing()) {
            press(android.R.id.button1);
        }
        ((TextView) controller.get().findViewById(R.id.xml_note_title)).setText(title);
        for (String item : items) {
            addItem(controller.get(), item);
        }
        // Ends this screen's lifecycle before the test opens its own screen on the saved note.
        controller.pause().stop().destroy();
        // The new note has the highest REG_SQNO.
        return Integer.parseInt(query("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
    }

    private static Dialog itemMenu(NoteChecklistActivity activity, int position) {
        // The more icon on a row opens that item's menu dialog.
        row(activity, position).findViewById(R.id.xml_more_icon_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Intent checklist(int itemviewDs, int regSqno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteChecklistActivity.class);
        intent.putExtra("itemview_ds", itemviewDs);
        intent.putExtra("reg_sqno", regSqno);
        intent.putExtra("viewpager_ds", "0");
        intent.putExtra("ocu_dt", Common.getCurrentDate());
        intent.putExtra("search_word", "");
        intent.putExtra("checklist_reg_sqno", 0);
        return intent;
    }

    private static ActivityController<NoteChecklistActivity> start(Intent intent) {
        // setup() takes the screen through create, start and resume; idling then runs its posted
        // work, such as the notice dialog and the first list layout.
        ActivityController<NoteChecklistActivity> controller = Robolectric.buildActivity(NoteChecklistActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void addItem(NoteChecklistActivity activity, String content) {
        activity.findViewById(R.id.xml_insert_btn_layout).performClick();
        editText(ShadowDialog.getLatestDialog()).setText(content);
        press(android.R.id.button1);
    }

    private static View row(NoteChecklistActivity activity, int position) {
        // Moves the main looper 100 ms ahead so posted redraws and animations finish; a position
        // that is not laid out has no holder, and this line then throws.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(NoteChecklistActivity activity) {
        RecyclerView list = activity.findViewById(R.id.xml_recyclerview);
        List<String> texts = new ArrayList<>();
        // Reads every adapter entry but the last; two shown items give a count of 3 and reads of
        // positions 0 and 1.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            texts.add(((TextView) row(activity, i).findViewById(R.id.xml_checklist_content)).getText().toString());
        }
        return texts;
    }

    private static String header(NoteChecklistActivity activity) {
        // Gives the count and percent texts, for example "1/2 (50%)".
        return text(activity, R.id.xml_basym_memo_cnt) + " " + text(activity, R.id.xml_basym_memo_cnt_percent);
    }

    private static String text(NoteChecklistActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
