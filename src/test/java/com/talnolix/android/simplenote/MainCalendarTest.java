/*
 * Drives the calendar page of MainActivity, which is page 1 of its ViewPager, under Robolectric.
 * Notes are inserted straight into TB_NOTE_DTL, the page is opened on September 2024 through the
 * header's month picker, and each test then acts on grid cells, list rows and buttons. Results are
 * read back both from the screen (day labels with note counts, list titles, view visibility) and
 * from the database through Screens.query and Screens.complete. Grid cells are addressed by
 * adapter position, with 0 as the top-left cell. The helpers idle the main looper before reading,
 * so pending work is laid out first.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.confirm;
import static com.talnolix.android.simplenote.Screens.complete;
import static com.talnolix.android.simplenote.Screens.exec;
import static com.talnolix.android.simplenote.Screens.query;
import static com.talnolix.android.simplenote.Screens.row;
import static com.talnolix.android.simplenote.Screens.setSetting;
import static com.talnolix.android.simplenote.Screens.shownTitles;
import static com.talnolix.android.simplenote.Screens.startMain;
import static com.talnolix.android.simplenote.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// A tall screen keeps the whole month grid and the note list below it on screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MainCalendarTest {

    @Test
    public void theMonthGridCountsEachDaysNotesAndATappedDayListsOnlyThatDay() {
        september();
        // Shopping is set to VIEWPAGER_DS 0 and folder 3, so it is dated the 5th but is no longer
        // a calendar note. The 5th therefore shows 2 (Dentist and Pack), and the deleted Gone note
        // is never counted.
        exec("UPDATE TB_NOTE_DTL SET VIEWPAGER_DS = '0', CATEGORY_REG_SQNO = 3 WHERE REG_SQNO = ?", note("20240905", "Shopping", "1", "20240905090000"));
        // Font size setting 2 gives list titles 17 sp, which is checked below by dividing the
        // pixel size by scaledDensity.
        setSetting("SETTING_FONT_SIZE", "2");
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.xml_view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xml_basym_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.xml_category_name_layout).getVisibility());

        // September 1 2024 is a Sunday. With the default Sunday start, cell 0 holds the 1st, cell
        // 19 the 20th, and cell 30 onward the start of October.
        openMonth(activity, 2024, R.id.xml_basym_09);
        View page = page(activity);
        assertEquals("September 2024", ((TextView) activity.findViewById(R.id.xml_basym)).getText().toString());
        assertEquals("1 2 3 4 5(2) 6 7", days(activity, 0, 7));
        assertEquals("15 16 17 18 19 20(1) 21", days(activity, 14, 21));
        assertEquals("29 30 1 2 3 4 5", days(activity, 28, 35));
        // The month total counts the three live September calendar notes.
        assertEquals("3", ((TextView) page.findViewById(R.id.xml_basym_memo_cnt)).getText().toString());
        assertEquals("[Dentist, Pack, Rent]", titles(activity).toString());
        TextView title = row(list(activity), 0).findViewById(R.id.xml_note_title);
        assertEquals(17f, title.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        // Position 4 is the 5th. Tapping it narrows the list to that day and the folder count to
        // 2.
        tapDay(activity, 4);
        assertEquals("[Dentist, Pack]", titles(activity).toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.xml_category_memo_cnt)).getText().toString());
        // A cell outside the month carries no date: the whole month is listed again.
        tapDay(activity, 31);
        assertEquals("[Dentist, Pack, Rent]", titles(activity).toString());
    }

    @Test
    public void headerArrowsSwipesAndTheFoldButtonsChangeWhatTheCalendarShows() {
        september();
        MainActivity activity = start();
        openMonth(activity, 2024, R.id.xml_basym_09);
        TextView month = activity.findViewById(R.id.xml_basym);
        View page = page(activity);

        // The right arrow moves to October, whose only note is Party, and the left arrow comes
        // back.
        activity.findViewById(R.id.xml_basym_rightbtn_layout).performClick();
        assertEquals("October 2024", month.getText().toString());
        assertEquals("[Party]", titles(activity).toString());
        activity.findViewById(R.id.xml_basym_leftbtn_layout).performClick();
        assertEquals("September 2024", month.getText().toString());

        // A drag downward from y 100 to 300 goes back a month to August, which has no notes and
        // shows the empty view. The reverse drag returns to September.
        swipe(activity, 100, 300);
        assertEquals("August 2024", month.getText().toString());
        assertEquals("[]", titles(activity).toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_no_data).getVisibility());
        swipe(activity, 300, 100);
        assertEquals("September 2024", month.getText().toString());
        assertEquals("[Dentist, Pack, Rent]", titles(activity).toString());

        // The fold button hides the grid and the weekday row. The expand button shows both again,
        // along with the fold button.
        page.findViewById(R.id.xml_expand_less_layout).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.xml_gridview).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.xml_dow_layout).getVisibility());
        page.findViewById(R.id.xml_calendar_expand_layout).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_gridview).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_expand_less_layout).getVisibility());
    }

    @Test
    public void aLongPressOnADayStartsANoteOnThatDayAndAddWithoutADayUsesToday() {
        september();
        MainActivity activity = start();
        openMonth(activity, 2024, R.id.xml_basym_09);

        // Long-pressing position 19, the 20th, picks that day, so the list narrows to Rent, and
        // opens the add dialog. The memo choice starts NoteMemoActivity with the date as ocu_dt,
        // viewpager_ds 1 and folder number 2.
        Intent memo = longPressDayAndAdd(activity, 19, R.id.xml_memo_layout);
        assertEquals("[Rent]", titles(activity).toString());
        assertEquals(NoteMemoActivity.class.getName(), memo.getComponent().getClassName());
        assertEquals("2 1 20240920 2", memo.getIntExtra("itemview_ds", 0) + " " + memo.getStringExtra("viewpager_ds") + " "
                + memo.getStringExtra("ocu_dt") + " " + memo.getIntExtra("memoCategoryNo", 0));
        // The checklist choice starts NoteChecklistActivity with the same date and passes the
        // folder as memoFolderNo.
        Intent checklist = longPressDayAndAdd(activity, 19, R.id.xml_checklist_layout);
        assertEquals(NoteChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        assertEquals("20240920 2", checklist.getStringExtra("ocu_dt") + " " + checklist.getIntExtra("memoFolderNo", 0));

        // Tapping position 31, an October cell, clears the picked day, so adding from the insert
        // button falls back to today's date.
        tapDay(activity, 31);
        page(activity).findViewById(R.id.xml_insert_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_memo_layout).performClick();
        assertEquals(Common.getCurrentDate(), shadowOf(activity).getNextStartedActivity().getStringExtra("ocu_dt"));
    }

    @Test
    public void aLongPressedDayStaysPickedWhenTheFingerSlipsAndTheAddDialogIsCancelled() {
        int[] ids = september();
        MainActivity activity = start();
        openMonth(activity, 2024, R.id.xml_basym_09);
        View page = page(activity);

        // The finger slips 20 px after the long press has fired. After the add dialog is
        // cancelled, the 5th stays picked, as shown by the narrowed list, the insert date
        // 20240905, and check all completing only Dentist and Pack.
        holdDay(activity, 4);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("[Dentist, Pack]", titles(activity).toString());
        page.findViewById(R.id.xml_insert_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_memo_layout).performClick();
        assertEquals("20240905", shadowOf(activity).getNextStartedActivity().getStringExtra("ocu_dt"));
        page.findViewById(R.id.xml_check_all_layout).performClick();
        assertEquals("Y Y N", complete(ids[0]) + " " + complete(ids[1]) + " " + complete(ids[2]));
    }

    @Test
    public void selectedNotesAreCopiedAndMovedToAPickedDate() {
        int[] ids = september();
        MainActivity activity = start();
        openMonth(activity, 2024, R.id.xml_basym_09);
        View page = page(activity);

        // Long-pressing a row starts selection with that row chosen, shown as 1 out of 3 rows.
        row(list(activity), 0).performLongClick();
        assertEquals("1/3", ((TextView) page.findViewById(R.id.xml_multichoice_cnt)).getText().toString());
        page.findViewById(R.id.xml_multichoice_copy_layout).performClick();
        // DatePickerDialog counts months from 0, so 8 is September. Dentist is copied to 20240925
        // while the original stays on the 5th, the 25th (cell 24) now shows 1, and selection ends.
        pickDate(2024, 8, 25);
        assertEquals("20240905 Dentist, 20240925 Dentist", query("SELECT OCU_DT || ' ' || NOTE_TITLE FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Dentist' AND DEL_YN = 'N' ORDER BY 1"));
        assertEquals("22 23 24 25(1) 26 27 28", days(activity, 21, 28));
        assertEquals(View.GONE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());

        // The list now holds Dentist, Dentist, Pack and Rent, so row 3 is Rent. Moving it to month
        // 9, day 2 stores 20241002, removes it from September and clears the count on the 20th.
        row(list(activity), 3).performLongClick();
        page.findViewById(R.id.xml_multichoice_move_layout).performClick();
        pickDate(2024, 9, 2);
        assertEquals("20241002", query("SELECT OCU_DT FROM TB_NOTE_DTL WHERE REG_SQNO = " + ids[2]));
        assertEquals("[Dentist, Dentist, Pack]", titles(activity).toString());
        assertEquals("15 16 17 18 19 20 21", days(activity, 14, 21));
    }

    @Test
    public void theSelectActionSharesTheTappedTitlesAndDeletesThemToTheBin() {
        int[] ids = september();
        setSetting("SETTING_START_SCREEN", "1");
        // The controller is kept so the test can pause and resume the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        openMonth(activity, 2024, R.id.xml_basym_09);
        View page = page(activity);

        // The select menu item enters selection without a long press and hides the month selection
        // bar. Rows 0 and 2 are Dentist and Rent.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.xml_select_basym_layout).getVisibility());
        tap(list(activity), 0);
        tap(list(activity), 2);
        page.findViewById(R.id.xml_multichoice_share_layout).performClick();
        // The share button starts a chooser whose wrapped intent carries the tapped titles, one
        // per line, each after a dash.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("- Dentist\n- Rent", share.getStringExtra(Intent.EXTRA_TEXT));
        // Back from the share chooser, the page has left selection and shows its month bar again.
        controller.pause().resume();
        assertEquals(View.GONE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_select_basym_layout).getVisibility());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        tap(list(activity), 0);
        tap(list(activity), 2);
        // After confirm(), Dentist and Rent are marked DEL_YN Y with a DEL_DTM and Pack is left
        // alone, so the grid counts only Pack on the 5th.
        page.findViewById(R.id.xml_multichoice_delete_layout).performClick();
        confirm();
        assertEquals("Dentist Y 1, Pack N 0, Rent Y 1", query("SELECT NOTE_TITLE || ' ' || DEL_YN || ' ' || (DEL_DTM IS NOT NULL) FROM TB_NOTE_DTL WHERE REG_SQNO IN (" + ids[0] + "," + ids[1] + "," + ids[2] + ") ORDER BY REG_SQNO"));
        assertEquals("[Pack]", titles(activity).toString());
        assertEquals("1 2 3 4 5(1) 6 7", days(activity, 0, 7));
    }

    @Test
    public void checkAllCompletesTheTappedDaysNotesAndTheRowBoxTogglesOneNote() {
        int[] ids = september();
        // Shopping is dated the 5th but moved off the calendar, so check all on that day has to
        // leave it out.
        int shopping = note("20240905", "Shopping", "1", "20240905090000");
        exec("UPDATE TB_NOTE_DTL SET VIEWPAGER_DS = '0', CATEGORY_REG_SQNO = 3 WHERE REG_SQNO = ?", shopping);
        MainActivity activity = start();
        openMonth(activity, 2024, R.id.xml_basym_09);
        View page = page(activity);
        assertEquals(View.GONE, page.findViewById(R.id.xml_basym_layout).getVisibility());

        tapDay(activity, 4);
        // Check all on the picked 5th completes Dentist and Pack only. The header box and each
        // row's box then show checked, and a second press clears all of them.
        page.findViewById(R.id.xml_check_all_layout).performClick();
        assertEquals("Y Y N N", complete(ids[0]) + " " + complete(ids[1]) + " " + complete(ids[2]) + " " + complete(shopping));
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_checkbox_checked).getVisibility());
        assertEquals(View.VISIBLE, row(list(activity), 1).findViewById(R.id.xml_checkbox_checked).getVisibility());
        page.findViewById(R.id.xml_check_all_layout).performClick();
        assertEquals("N N N", complete(ids[0]) + " " + complete(ids[1]) + " " + complete(ids[2]));

        // With the day cleared, row 2 is Rent. Each press of its box writes CHLST_COMPLETE_YN,
        // first Y and then N, and swaps the checked and unchecked icons.
        tapDay(activity, 31);
        row(list(activity), 2).findViewById(R.id.xml_checkBox_layout).performClick();
        assertEquals("Y", complete(ids[2]));
        assertEquals(View.VISIBLE, row(list(activity), 2).findViewById(R.id.xml_checkbox_checked).getVisibility());
        assertEquals(View.GONE, row(list(activity), 2).findViewById(R.id.xml_checkbox).getVisibility());
        row(list(activity), 2).findViewById(R.id.xml_checkBox_layout).performClick();
        assertEquals("N", complete(ids[2]));
        assertEquals(View.VISIBLE, row(list(activity), 2).findViewById(R.id.xml_checkbox).getVisibility());

        // With no day picked: the shown month's calendar notes, not October's.
        page.findViewById(R.id.xml_check_all_layout).performClick();
        // Dentist, Pack and Rent are completed, while Shopping and October's Party stay N.
        assertEquals("Y Y Y N N", complete(ids[0]) + " " + complete(ids[1]) + " " + complete(ids[2]) + " "
                + complete(shopping) + " " + query("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Party'"));
        // October's only note is incomplete, so its header box shows the unchecked icon.
        activity.findViewById(R.id.xml_basym_rightbtn_layout).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_checkbox).getVisibility());
    }

    @Test
    public void aMondayWeekStartFillsTheCellsBeforeThe1stWithThePreviousMonthsLastDays() {
        september();
        // Week start 1 begins each row on Monday. The weekday labels keep their Sunday and
        // Saturday view ids but read Mon and Sun.
        setSetting("SETTING_WEEK_START_DAY", "1");
        MainActivity activity = start();
        openMonth(activity, 2024, R.id.xml_basym_09);
        View page = page(activity);

        assertEquals("Mon", ((TextView) page.findViewById(R.id.xml_dow_sun)).getText().toString());
        assertEquals("Sun", ((TextView) page.findViewById(R.id.xml_dow_sat)).getText().toString());
        // The grid has 42 cells, six rows of seven. The 1st is a Sunday, so it lands in cell 6
        // after August 26 to 31, and the last row starts with the 30th followed by October 1 to 6.
        assertEquals(42, ((GridView) page.findViewById(R.id.xml_gridview)).getCount());
        assertEquals("26 27 28 29 30 31 1", days(activity, 0, 7));
        assertEquals("2 3 4 5(2) 6 7 8", days(activity, 7, 14));
        assertEquals("30 1 2 3 4 5 6", days(activity, 35, 42));
    }

    // Three calendar notes in September 2024, one in October, one deleted; returns Dentist, Pack, Rent.
    private static int[] september() {
        int dentist = note("20240905", "Dentist", "1", "20240903090000");
        int pack = note("20240905", "Pack", "2", "20240902090000");
        int rent = note("20240920", "Rent", "1", "20240901090000");
        note("20241001", "Party", "1", "20240901090000");
        // Gone is dated the 5th but marked deleted, so the 5th still counts only Dentist and Pack.
        int gone = note("20240905", "Gone", "1", "20240904090000");
        exec("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y' WHERE REG_SQNO = ?", gone);
        return new int[]{dentist, pack, rent};
    }

    // A calendar note stored the way the editors insert one when started from the calendar.
    private static int note(String ocuDt, String title, String type, String updDtm) {
        // Each note is a calendar note (VIEWPAGER_DS 1) at 09:00, in folder 2 for both the current
        // and the previous folder column. One time value is used for REG_DTM, UPD_DTM and USE_DTM.
        // CAST stores the folder numbers as integers whatever type the argument is bound as.
        exec("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN)"
                + " VALUES ('1',?,?,'090000',CAST(? AS INTEGER),CAST(? AS INTEGER),?,'','1','N','N','N','N','N',?,?,?,'N')",
                type, ocuDt, 2, 2, title, updDtm, updDtm, updDtm);
        // The new row's number is read back as the highest REG_SQNO.
        return Integer.parseInt(query("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
    }

    private static MainActivity start() {
        // Start screen 1 opens the app on the calendar page.
        setSetting("SETTING_START_SCREEN", "1");
        return startMain();
    }

    private static View page(MainActivity activity) {
        return activity.findViewById(R.id.xml_viewpager1_frame);
    }

    // The header's month picker: step the year to the wanted one, then tap the month.
    private static void openMonth(MainActivity activity, int year, int monthButton) {
        // Clicking the month bar opens the picker dialog. The loop only steps the year back, so
        // the wanted year must not be later than the one the picker shows; otherwise the loop ends
        // at once.
        activity.findViewById(R.id.xml_basym_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView shownYear = dialog.findViewById(R.id.xml_bas_yy);
        while (Integer.parseInt(shownYear.getText().toString()) > year) {
            dialog.findViewById(R.id.xml_img_left_bas_yy).performClick();
        }
        dialog.findViewById(monthButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static GridView grid(MainActivity activity) {
        // Idling first lets month changes and adapter updates reach the grid before it is read.
        ShadowLooper.idleMainLooper();
        return page(activity).findViewById(R.id.xml_gridview);
    }

    // Day labels of the cells from..to-1, each with its note count in brackets when one shows.
    private static String days(MainActivity activity, int from, int to) {
        GridView grid = grid(activity);
        List<String> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            // Only laid-out cells exist as children, so a position becomes a child index by
            // subtracting the first visible position. The tall screen keeps every cell laid out.
            View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
            TextView count = cell.findViewById(R.id.xml_memo_cnt);
            out.add(((TextView) cell.findViewById(R.id.xml_day)).getText()
                    + (count.getVisibility() == View.VISIBLE ? "(" + count.getText() + ")" : ""));
        }
        return String.join(" ", out);
    }

    private static void tapDay(MainActivity activity, int position) {
        GridView grid = grid(activity);
        // performItemClick with the cell's own view drives the grid's item-click listener the way
        // a tap would.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
    }

    private static Intent longPressDayAndAdd(MainActivity activity, int position, int choice) {
        GridView grid = grid(activity);
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // A finger held on a day until the long press fires; it slips 20 px down before it lifts.
    private static void holdDay(MainActivity activity, int position) {
        GridView grid = grid(activity);
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The press lands in the centre of the cell.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper past the long-press timeout, plus 200 ms of slack, lets the grid
        // fire its long press while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // The finger then moves 20 px down and lifts there.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 20, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 20, 0));
        ShadowLooper.idleMainLooper();
    }

    // A quick vertical drag over the grid, from fromY to toY.
    private static void swipe(MainActivity activity, float fromY, float toY) {
        GridView grid = grid(activity);
        long now = SystemClock.uptimeMillis();
        // Only a down and an up are sent, 100 ms apart at x 100, with no move events between them.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, as Calendar does.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(MainActivity activity) {
        // Idles first so the list reflects the latest data.
        ShadowLooper.idleMainLooper();
        return page(activity).findViewById(R.id.xml_listview);
    }

    private static List<String> titles(MainActivity activity) {
        return shownTitles(list(activity));
    }
}
