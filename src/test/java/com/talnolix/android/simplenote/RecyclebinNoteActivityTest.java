/*
 * Checks that a single binned note opens from the bin in the right screen and that its restore and
 * delete actions work. binTwoNotesOfFolderTrip builds folder 4 holding "Packing" (a memo) and
 * "Tickets" (a checklist with the lines "train" and "bus") and bins both. noteFromBin then goes
 * through the real bin list, so each screen starts with exactly the Intent the bin sends, and
 * asserts which class that Intent names. choose picks a menu item and confirms its dialog.
 */
package com.talnolix.android.simplenote;

import static com.talnolix.android.simplenote.Screens.addFolder;
import static com.talnolix.android.simplenote.Screens.confirm;
import static com.talnolix.android.simplenote.Screens.insertNote;
import static com.talnolix.android.simplenote.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RecyclebinNoteActivityTest {

    /**
     * Makes folder "Trip" (4) with a memo and a checklist written as the editors write them, and
     * deletes both to the bin as the lists do; with folderDeleted the folder is deleted the way
     * folder management does it.
     */
    private static void binTwoNotesOfFolderTrip(boolean folderDeleted) {
        Context context = Robolectric.buildActivity(Activity.class).get();
        addFolder(context, "Trip", 4);
        insertNote(context, "0", "1", "20240105", 4, "Packing", "20240102100000", "tent and boots");
        insertNote(context, "0", "2", "20240105", 4, "Tickets", "20240101100000", "train", "bus");
        // Raw SQL sets the flags directly. Both notes get the same DEL_DTM, so in these tests row
        // 0 of the bin is Packing and row 1 is Tickets.
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        if (folderDeleted) {
            db.execSQL("UPDATE TB_CATEGORY_BSC SET DEL_YN = 'Y' WHERE REG_SQNO = 4");
        }
        db.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y', DEL_DTM = ? WHERE CATEGORY_REG_SQNO = 4", new String[]{"20240109100000"});
        db.close();
    }

    private static <T extends Activity> T openFromBin(Class<T> screen, int row) {
        return noteFromBin(screen, row).get();
    }

    /** Opens the bin, taps the given row and starts the note screen with the Intent the bin sent. */
    private static <T extends Activity> ActivityController<T> noteFromBin(Class<T> screen, int row) {
        RecyclebinActivity bin = Robolectric.buildActivity(RecyclebinActivity.class, new Intent()).setup().get();
        ListView list = bin.findViewById(R.id.xml_listview);
        // populateItems creates the list's item views so performItemClick has a row to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf(bin).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void choose(Activity activity, int menuItem) {
        activity.onOptionsItemSelected(new RoboMenuItem(menuItem));
        confirm();
    }

    @Test
    public void deletedMemoOpensFromTheBinAndRestoresIntoItsFolder() {
        binTwoNotesOfFolderTrip(false);
        RecyclebinNoteMemoActivity memo = openFromBin(RecyclebinNoteMemoActivity.class, 0);
        assertEquals("Packing", ((TextView) memo.findViewById(R.id.xml_todo_title)).getText().toString());
        assertEquals("tent and boots", ((TextView) memo.findViewById(R.id.xml_todo_content)).getText().toString());
        assertEquals("Trip", ((TextView) memo.findViewById(R.id.xml_category_name)).getText().toString());

        choose(memo, R.id.action_restore);
        assertTrue(memo.isFinishing());
        // Restore puts the memo back live in its own folder 4, while the checklist stays in the
        // bin.
        assertEquals("[N 4, Y 4]", rows(memo, "SELECT DEL_YN, CATEGORY_REG_SQNO FROM TB_NOTE_DTL ORDER BY REG_SQNO").toString());
    }

    @Test
    public void deletedChecklistShowsItsLinesAndRestoresIntoFolderThreeWhenItsFolderWasDeleted() {
        binTwoNotesOfFolderTrip(true);
        ActivityController<RecyclebinNoteChecklistActivity> screen = noteFromBin(RecyclebinNoteChecklistActivity.class, 1);
        RecyclebinNoteChecklistActivity checklist = screen.get();
        assertEquals("Tickets", ((TextView) checklist.findViewById(R.id.xml_note_title)).getText().toString());
        RecyclerView lines = checklist.findViewById(R.id.xml_recyclerview);
        // Measuring and laying out the RecyclerView makes it create the child rows that getChildAt
        // reads.
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        assertEquals("train", ((TextView) lines.getChildAt(0).findViewById(R.id.xml_checklist_content)).getText().toString());
        assertEquals("bus", ((TextView) lines.getChildAt(1).findViewById(R.id.xml_checklist_content)).getText().toString());
        // "0/2": neither of the two lines is checked.
        assertEquals("0/2", ((TextView) checklist.findViewById(R.id.xml_basym_memo_cnt)).getText().toString());
        Screens.dragFooterUp(lines);
        // After the drag, "train" is still first, so the bin view does not reorder lines.
        assertEquals("train", ((TextView) lines.getChildAt(0).findViewById(R.id.xml_checklist_content)).getText().toString());

        // A title edited before restoring is saved on leaving, in the folder restore chose.
        ((TextView) checklist.findViewById(R.id.xml_note_title)).setText("Tickets home");
        choose(checklist, R.id.action_restore);
        assertTrue(checklist.isFinishing());
        // The row is read after pause, the lifecycle step the test relies on to write the edited
        // title.
        screen.pause();
        // Folder 4 is deleted here, so the restored checklist lands in folder 3 while Packing
        // stays binned in folder 4.
        assertEquals("[Y 4 Packing, N 3 Tickets home]", rows(checklist, "SELECT DEL_YN, CATEGORY_REG_SQNO, NOTE_TITLE FROM TB_NOTE_DTL ORDER BY REG_SQNO").toString());
    }

    @Test
    public void deletedMemoEditedAndRestoredFromADeletedFolderGoesToFolderThree() {
        binTwoNotesOfFolderTrip(true);
        ActivityController<RecyclebinNoteMemoActivity> screen = noteFromBin(RecyclebinNoteMemoActivity.class, 0);
        ((TextView) screen.get().findViewById(R.id.xml_todo_content)).setText("tent, boots and map");
        choose(screen.get(), R.id.action_restore);
        screen.pause();
        // The edited content is kept, and the deleted folder sends the restored memo to folder 3.
        assertEquals("[N 3 tent, boots and map]", rows(screen.get(), "SELECT DEL_YN, CATEGORY_REG_SQNO, NOTE_CONTENT FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Packing'").toString());
    }

    @Test
    public void deleteForGoodRemovesTheOpenedMemoOrChecklist() {
        binTwoNotesOfFolderTrip(false);
        RecyclebinNoteChecklistActivity checklist = openFromBin(RecyclebinNoteChecklistActivity.class, 1);
        choose(checklist, R.id.action_delete);
        assertTrue(checklist.isFinishing());
        // Deleting for good removes the checklist's row, leaving only Packing with REG_SQNO 1.
        assertEquals("[1 Packing]", rows(checklist, "SELECT REG_SQNO, NOTE_TITLE FROM TB_NOTE_DTL").toString());

        // The bin now holds a single note, so row 0 is Packing.
        RecyclebinNoteMemoActivity memo = openFromBin(RecyclebinNoteMemoActivity.class, 0);
        choose(memo, R.id.action_delete);
        assertTrue(memo.isFinishing());
        assertEquals("[]", rows(memo, "SELECT REG_SQNO, NOTE_TITLE FROM TB_NOTE_DTL").toString());
    }
}
