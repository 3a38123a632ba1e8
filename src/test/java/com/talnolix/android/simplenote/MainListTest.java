/*
 * Tests the note list on the main screen's first pager page. Covers which notes a folder shows,
 * the folder picker in the toolbar header and in the page's own bar, adding a note, opening a note
 * by tapping its row, the done boxes, and multi-select copy, move, share and delete. Every test
 * seeds rows with note(), starts MainActivity through Screens.startMain, and then goes only
 * through views. It reads the outcome both from the widgets and from TB_NOTE_DTL. list() idles the
 * main looper before each read, so redraws that a click posted are already in the adapter.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.setSetting;
import static com.talnolix.android.simplenote.Screens.shownTitles;
import static com.talnolix.android.simplenote.Screens.addFolder;
import static com.talnolix.android.simplenote.Screens.complete;
import static com.talnolix.android.simplenote.Screens.exec;
import static com.talnolix.android.simplenote.Screens.query;
import static com.talnolix.android.simplenote.Screens.row;
import static com.talnolix.android.simplenote.Screens.setting;
import static com.talnolix.android.simplenote.Screens.startMain;
import static com.talnolix.android.simplenote.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    @Test
    public void listShowsTheChosenFolderAndTheHeaderPickerChangesAndSavesIt() {
        addFolder("Work");
        // Notes go in folder 3 (Notes) or folder 4, each with its own UPD_DTM. The list is
        // expected to put later UPD_DTM values higher.
        note(3, "Shopping", "1", "20240903090000", "N");
        note(4, "Report", "1", "20240902090000", "Y");
        note(4, "Ideas", "2", "20240901090000", "N");
        int old = note(3, "Old", "1", "20240904090000", "N");
        // Old is marked deleted, and Trip is moved to pager page '1' and folder 2. Neither may
        // appear on page 0 in any folder.
        exec("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y' WHERE REG_SQNO = ?", old);
        exec("UPDATE TB_NOTE_DTL SET VIEWPAGER_DS = '1', CATEGORY_REG_SQNO = 2 WHERE REG_SQNO = ?", note(3, "Trip", "1", "20240905090000", "N"));
        // Font size setting "2" is expected to give the title a 17sp size.
        setSetting("SETTING_FONT_SIZE", "2");
        MainActivity activity = startMain();
        TextView header = activity.findViewById(R.id.xml_category_name);

        assertEquals("[Shopping]", titles(activity).toString());
        TextView title = row(list(activity), 0).findViewById(R.id.xml_note_title);
        // getTextSize is in pixels. Dividing by scaledDensity turns it back into sp: 17sp gives 17
        // whatever the density.
        assertEquals(17f, title.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        pickFolder(activity, R.id.xml_all_category_layout);
        assertEquals("All", header.getText().toString());
        // All lists every live page-0 note across the folders, newest UPD_DTM first. Old and Trip
        // stay out.
        assertEquals("[Shopping, Report, Ideas]", titles(activity).toString());
        // Picking a folder also saves it: "0" is stored for All here and "2" for Bookmarks below.
        assertEquals("0", setting("SETTING_DEFAULT_CATEGORY"));

        pickFolder(activity, R.id.xml_bookmark_category_layout);
        assertEquals("Bookmarks", header.getText().toString());
        TextView pageLabel = activity.findViewById(R.id.xml_select_category_layout).findViewById(R.id.xml_category_name);
        assertEquals("Bookmarks", pageLabel.getText().toString());
        // Only Report has BOOKMARK_YN 'Y' among the live page-0 notes.
        assertEquals("[Report]", titles(activity).toString());
        assertEquals("2", setting("SETTING_DEFAULT_CATEGORY"));

        // The page's own folder bar names the folder in the toolbar too.
        activity.findViewById(R.id.xml_viewpager0_frame).findViewById(R.id.xml_category_name_layout).performClick();
        // The page bar opens the same picker dialog, so pickIn reuses the newest dialog that the
        // click created.
        pickIn(R.id.xml_all_category_layout);
        assertEquals("All All", header.getText() + " " + pageLabel.getText());
    }

    @Test
    public void addStartsANewMemoOrChecklistInTheShownFolderAndARowTapOpensItsNote() {
        addFolder("Work");
        // The app starts on folder 4, so a new note should land there.
        setSetting("SETTING_DEFAULT_CATEGORY", "4");
        int report = note(4, "Report", "1", "20240902090000", "N");
        int ideas = note(4, "Ideas", "2", "20240901090000", "N");
        MainActivity activity = startMain();

        Intent memo = add(activity, R.id.xml_memo_layout);
        assertEquals(NoteMemoActivity.class.getName(), memo.getComponent().getClassName());
        // A new memo carries reg_sqno 0 as no row yet, page "0", note type "1" and the shown
        // folder 4. The values are joined so that one assertion shows all five.
        assertEquals("2 0 0 1 4", memo.getIntExtra("itemview_ds", 0) + " " + memo.getIntExtra("reg_sqno", -1) + " "
                + memo.getStringExtra("viewpager_ds") + " " + memo.getStringExtra("note_type") + " " + memo.getIntExtra("memoCategoryNo", 0));
        assertEquals(Common.getCurrentDate(), memo.getStringExtra("ocu_dt"));

        Intent checklist = add(activity, R.id.xml_checklist_layout);
        assertEquals(NoteChecklistActivity.class.getName(), checklist.getComponent().getClassName());
        // The checklist editor gets the folder under the key memoFolderNo, not memoCategoryNo.
        assertEquals("2 0 4", checklist.getIntExtra("itemview_ds", 0) + " " + checklist.getIntExtra("reg_sqno", -1) + " " + checklist.getIntExtra("memoFolderNo", 0));

        // Row 0 is Report because its UPD_DTM is later than that of Ideas. Its type "1" opens the
        // memo editor, and type "2" in row 1 opens the checklist editor.
        tap(list(activity), 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteMemoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1 " + report, open.getIntExtra("itemview_ds", 0) + " " + open.getIntExtra("reg_sqno", 0));
        tap(list(activity), 1);
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteChecklistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ideas, open.getIntExtra("reg_sqno", 0));

        // All and Bookmarks are no home for a new note: it goes to Notes.
        pickFolder(activity, R.id.xml_all_category_layout);
        assertEquals(3, add(activity, R.id.xml_memo_layout).getIntExtra("memoCategoryNo", 0));
        assertEquals(3, add(activity, R.id.xml_checklist_layout).getIntExtra("memoFolderNo", 0));
    }

    @Test
    public void theRowBoxMarksANoteDoneAndCheckAllMarksTheWholeFolder() {
        addFolder("Work");
        // In the default Notes folder on page 0 only Milk and Bread are listed. Report is in
        // folder 4, and Trip and Fair are moved to page '1' below.
        int a = note(3, "Milk", "1", "20240903090000", "N");
        int b = note(3, "Bread", "1", "20240902090000", "N");
        int c = note(4, "Report", "1", "20240901090000", "Y");
        int trip = note(3, "Trip", "1", "20240904090000", "N");
        int fair = note(2, "Fair", "1", "20240904090000", "N");
        exec("UPDATE TB_NOTE_DTL SET VIEWPAGER_DS = '1' WHERE REG_SQNO IN (?, ?)", trip, fair);
        MainActivity activity = startMain();
        View page = activity.findViewById(R.id.xml_viewpager0_frame);

        row(list(activity), 0).findViewById(R.id.xml_checkBox_layout).performClick();
        assertEquals("Y", complete(a));
        assertTicked(row(list(activity), 0), true);
        assertTicked(row(list(activity), 1), false);
        // The page counter reads done/listed: one of the two shown notes is done.
        assertEquals("1/2", ((TextView) page.findViewById(R.id.xml_basym_memo_cnt)).getText().toString());
        row(list(activity), 0).findViewById(R.id.xml_checkBox_layout).performClick();
        assertEquals("N", complete(a));
        assertTicked(row(list(activity), 0), false);

        page.findViewById(R.id.xml_check_all_layout).performClick();
        // Check all marks only the notes the page lists. Report in another folder and Trip on
        // another page stay "N".
        assertEquals("Y Y N N", complete(a) + " " + complete(b) + " " + complete(c) + " " + complete(trip));
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_checkbox_checked).getVisibility());
        assertTicked(row(list(activity), 0), true);
        assertTicked(row(list(activity), 1), true);
        page.findViewById(R.id.xml_check_all_layout).performClick();
        // A second press clears the same set. Report was already "N", so it is listed to show it
        // was not touched.
        assertEquals("N N N", complete(a) + " " + complete(b) + " " + complete(c));
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_checkbox).getVisibility());

        // Bookmarks: the bookmarked note that the page lists, not folder 2's calendar note.
        pickFolder(activity, R.id.xml_bookmark_category_layout);
        page.findViewById(R.id.xml_check_all_layout).performClick();
        assertEquals("Y N", complete(c) + " " + complete(fair));
        pickFolder(activity, R.id.xml_all_category_layout);
        // Back on All, Milk and Bread are undone while Report is done, so the header box shows as
        // not all checked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_checkbox).getVisibility());
    }

    @Test
    public void longPressSelectsNotesAndCopyPutsThemWithTheirItemsInAnotherFolder() {
        addFolder("Work");
        setSetting("SETTING_DEFAULT_CATEGORY", "4");
        note(4, "Report", "1", "20240902090000", "N");
        int ideas = note(4, "Ideas", "2", "20240901090000", "N");
        // The CAST stores the note id as an integer, so the join on NOTE_REG_SQNO in the copy
        // check matches it.
        exec("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (CAST(? AS INTEGER),0,'Paper','N','20240901090000')", ideas);
        MainActivity activity = startMain();
        View page = activity.findViewById(R.id.xml_viewpager0_frame);
        TextView counter = page.findViewById(R.id.xml_multichoice_cnt);

        row(list(activity), 0).performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());
        // Selection mode replaces the add button with the selection bar. The counter reads
        // selected/listed.
        assertEquals(View.GONE, page.findViewById(R.id.xml_insert_btn_layout).getVisibility());
        assertEquals("1/2", counter.getText().toString());
        // In selection mode a tap adds the row to the selection instead of opening the note.
        tap(list(activity), 1);
        assertEquals("2/2", counter.getText().toString());

        page.findViewById(R.id.xml_multichoice_copy_layout).performClick();
        pickIn(R.id.xml_basic_category_layout);

        // A copy leaves the page on folder 4 with both originals in place, and it ends selection
        // mode.
        assertEquals("[Report, Ideas]", titles(activity).toString());
        assertEquals(View.GONE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());
        // The copies sit in Notes with BF_CATEGORY_REG_SQNO also 3, and the Ideas copy brings its
        // Paper item along. ORDER BY 1 sorts the joined texts.
        assertEquals("Ideas/Paper, Report/", query("SELECT A.NOTE_TITLE || '/' || IFNULL(C.CHECK_CONTENT, '') FROM TB_NOTE_DTL A LEFT JOIN TB_CHECK_LST C ON C.NOTE_REG_SQNO = A.REG_SQNO WHERE A.CATEGORY_REG_SQNO = 3 AND A.BF_CATEGORY_REG_SQNO = 3 ORDER BY 1"));
        assertEquals("2", query("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE CATEGORY_REG_SQNO = 4"));
    }

    @Test
    public void theSelectActionMovesTheTappedNotesAndBackLeavesSelectionWithoutClosing() {
        addFolder("Work");
        setSetting("SETTING_DEFAULT_CATEGORY", "4");
        int report = note(4, "Report", "1", "20240902090000", "N");
        note(4, "Ideas", "1", "20240901090000", "N");
        MainActivity activity = startMain();
        View page = activity.findViewById(R.id.xml_viewpager0_frame);

        // The toolbar's select action opens selection mode with nothing chosen yet.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        assertEquals(View.VISIBLE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertEquals("0/2", ((TextView) page.findViewById(R.id.xml_multichoice_cnt)).getText().toString());
        // Back first closes selection mode and does not finish the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.xml_multichoice_layout).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        tap(list(activity), 0);
        page.findViewById(R.id.xml_multichoice_move_layout).performClick();
        pickIn(R.id.xml_basic_category_layout);

        assertEquals("[Ideas]", titles(activity).toString());
        // The folder count drops to 1 once Report moves away.
        assertEquals("1", ((TextView) page.findViewById(R.id.xml_category_memo_cnt)).getText().toString());
        // A move sets both the current and the previous folder column to the target folder 3.
        assertEquals("3 3", query("SELECT CATEGORY_REG_SQNO || ' ' || BF_CATEGORY_REG_SQNO FROM TB_NOTE_DTL WHERE REG_SQNO = " + report));
    }

    @Test
    public void selectedNotesAreSharedAsTitlesAndDeletedToTheBin() {
        note(3, "Milk", "1", "20240903090000", "N");
        note(3, "Bread", "1", "20240902090000", "N");
        note(3, "Eggs", "1", "20240901090000", "N");
        MainActivity activity = startMain();
        View page = activity.findViewById(R.id.xml_viewpager0_frame);

        row(list(activity), 0).performLongClick();
        // Milk (row 0) and Eggs (row 2) are selected. The share text lists them in row order, each
        // after "- ", separated by newlines.
        tap(list(activity), 2);
        page.findViewById(R.id.xml_multichoice_share_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share is wrapped in a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("- Milk\n- Eggs", share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.xml_multichoice_delete_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[Bread]", titles(activity).toString());
        // Deleted notes keep their rows with DEL_YN 'Y' and a DEL_DTM set, which is the
        // recycle-bin state. Bread keeps 'N' with no DEL_DTM.
        assertEquals("Bread N 0, Eggs Y 1, Milk Y 1", query("SELECT NOTE_TITLE || ' ' || DEL_YN || ' ' || (DEL_DTM IS NOT NULL) FROM TB_NOTE_DTL ORDER BY 1"));
    }

    // A list note stored the way the editors insert one.
    private static int note(int folder, String title, String type, String updDtm, String bookmark) {
        // Splits updDtm at character 8 into OCU_DT and OCU_TM and reuses it for all three
        // timestamps. The CASTs store folder numbers as integers whatever type the argument is
        // bound as.
        exec("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN)"
                + " VALUES ('0',?,?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,'','1','N','N','N','N','N',?,?,?,?)",
                type, updDtm.substring(0, 8), updDtm.substring(8), folder, folder, title, updDtm, updDtm, updDtm, bookmark);
        // Returns the highest REG_SQNO, which the test takes as the id of the row just added.
        return Integer.parseInt(query("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
    }

    /**
     * Opens the picker from the toolbar header, then clicks the given row in it.
     */
    private static void pickFolder(MainActivity activity, int row) {
        activity.findViewById(R.id.xml_category_name_layout).performClick();
        pickIn(row);
    }

    /**
     * Clicks a view in the newest dialog and idles, so the dismissal and list reload have run
     * before the caller checks.
     */
    private static void pickIn(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the page's add button, picks memo or checklist in the dialog it shows, and returns the
     * intent that choice started.
     */
    private static Intent add(MainActivity activity, int choice) {
        activity.findViewById(R.id.xml_viewpager0_frame).findViewById(R.id.xml_insert_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView list(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.xml_viewpager0_frame).findViewById(R.id.xml_listview);
    }

    private static List<String> titles(MainActivity activity) {
        return shownTitles(list(activity));
    }

    /**
     * A done row shows the checked icon, hides the empty box and greys the title to #A4A4A4. An
     * open row shows the reverse with #424242.
     */
    private static void assertTicked(View row, boolean ticked) {
        assertEquals(ticked ? View.VISIBLE : View.GONE, row.findViewById(R.id.xml_checkbox_checked).getVisibility());
        assertEquals(ticked ? View.GONE : View.VISIBLE, row.findViewById(R.id.xml_checkbox).getVisibility());
        assertEquals(ticked ? Color.parseColor("#A4A4A4") : Color.parseColor("#424242"),
                ((TextView) row.findViewById(R.id.xml_note_title)).getCurrentTextColor());
    }
}
